/*
 * A row of cells compared lexicographically, plus links to rows in other record sets grouped by
 * set. Marking a row inconsistent removes all its links, which can empty the partners' lists and
 * mark them inconsistent in turn.
 */
package cz.eltelin.recordset;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Record<T extends Comparable<T>> implements Comparable<Record<T>>
{
	protected T[] cells;
	
	public Record(T[] cells)
	{
		this.cells = cells;
	}
	
	public int length()
	{
		return cells.length;
	}
	
	@Override
	public int compareTo(Record<T> o)
	{
		// Assumes o has at least as many cells; [1,2] against [1,3] returns a negative result at
		// index 1.
		for (int i=0; i<cells.length; i++) {
			int cmp = cells[i].compareTo(o.cells[i]);
			if (cmp != 0) {
				return cmp;
			}
		}
		return 0;
	}
	
	public String toString(CellFormat<T> format)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("[ ");
		for (T cell : cells) {
			buf.append(format.format(cell));
		}
		buf.append("] ");
		return buf.toString();
	}
	
	public T[] getData()
	{
		return cells;
	}
	
	protected Map<RecordSet, ConsistencyList<T>> consistentTuples = new HashMap<>();
	protected boolean consistent = true;
	public Object tempData;

	protected void markInconsistent()
	{
		consistent = false;
		
		for (ConsistencyList<T> list : consistentTuples.values()) {
			list.truncate();
		}
	}
	
	public boolean isConsistent()
	{
		return consistent;
	}

	protected void createConsistencyRecord(RecordSet<T> rs1,
			Record<T> r1, RecordSet<T> rs2, Record<T> r2)
	{
		ConsistencyList<T> list = consistentTuples.get(rs2);
		if (list == null) {
			list = new ConsistencyList<>(this);
			consistentTuples.put(rs2, list);
		}
		list.add(rs1, r1, rs2, r2);
	}
	
	public Iterator<Record<T>> getConsistentTuples(RecordSet<T> relation)
	{
		// The relation must already be linked to this record, or the lookup returns null.
		return consistentTuples.get(relation).iterator();
	}
	
}
