/*
 * Turns one cell into text; Record.toString joins these per cell.
 */
package cz.eltelin.recordset;

public interface CellFormat<T>
{
	public String format(T cell);
}
