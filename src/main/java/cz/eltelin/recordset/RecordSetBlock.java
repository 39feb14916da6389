/*
 * A run of records in a RecordSet's block chain, stored in insertion order.
 */
package cz.eltelin.recordset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class RecordSetBlock<T extends Comparable<T>>
{
	protected RecordSetBlock<T> next = null;
	protected RecordSetBlock<T> previous = null;
	protected ArrayList<Record<T>> records;
	private Record<T> last = null;
	
	public RecordSetBlock()
	{
		records = new ArrayList<Record<T>>();
	}

	public Record<T> add(Record<T> record)
	{
		// Only the immediately preceding record is checked: adding [1,2] twice in a row keeps one,
		// but [1,2], [3,4], [1,2] keeps three.
		if (last != null) {
			boolean matches = true;
			for (int i=0; i<last.cells.length; i++) {
				if (last.cells[i].compareTo(record.cells[i]) != 0) {
					matches = false;
					break;
				}
			}
						
			if (matches) {
				// Callers get the kept instance back so that their links point at the stored
				// record.
				return last;
			}
		}
		records.add(record);
		last = record;
		return last;
	}

	public int size()
	{
		return records.size();
	}

	public Iterator<Record<T>> iterator()
	{
		return records.iterator();
	}

	public ListIterator<Record<T>> listIterator()
	{
		return records.listIterator();
	}

	public ListIterator<Record<T>> listIterator(int idx)
	{
		return records.listIterator(idx);
	}
}
