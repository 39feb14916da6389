/*
 * One entry of a ConsistencyList, pointing at a linked record and at its twin entry in the partner
 * record's list.
 */
package cz.eltelin.recordset;

public class ConsistencyRecord<T extends Comparable<T>>
{
	protected ConsistencyRecord<T> prev = null;
	protected ConsistencyRecord<T> next = null;
	protected ConsistencyRecord<T> twin = null;
	protected Record<T> record;
	protected ConsistencyList<T> list;
	protected boolean destroyed = false;
	
	public ConsistencyRecord(ConsistencyList<T> list, Record<T> record)
	{
		this.list = list;
		this.record = record;
	}

	public void forceRemove()
	{
		list.remove(this);
	}

	public void remove()
	{
		// Removes the twin first, then itself, so the link vanishes from both lists; forceRemove
		// alone leaves the twin.
		twin.forceRemove();
		forceRemove();
	}
	
	protected void destroy()
	{
		prev = null;
		next = null;
		twin = null;
		record = null;
		list = null;
		destroyed = true;
	}
}
