/*
 * Keeps, for one record, a doubly linked list of the records in one other record set that it is
 * linked to. Every link is stored twice, once in each record's list, with the two entries pointing
 * at each other as twins so removing one removes both. When a list empties, its owning record is
 * marked inconsistent, which truncates the owner's other lists and can cascade further.
 */
package cz.eltelin.recordset;

import java.util.Iterator;

public class ConsistencyList<T extends Comparable<T>> implements Iterable<Record<T>>
{
	private ConsistencyRecord<T> head = null;
	private ConsistencyRecord<T> tail = null;
	private Record<T> selfRecord;
	
	private int numRecords = 0;
		
	public ConsistencyList(Record<T> selfRecord) {
		this.selfRecord = selfRecord;
	}
	
	public void add(RecordSet<T> rs1, Record<T> r1, RecordSet<T> rs2, Record<T> r2)
	{
		// The mirror entry goes in r2's list keyed by rs1, pointing back at r1.
		ConsistencyList<T> that = r2.consistentTuples.get(rs1);
		if (that == null) {
			that = new ConsistencyList<T>(r2);
			r2.consistentTuples.put(rs1, that);
		}
		
		ConsistencyRecord<T> cr1 = new ConsistencyRecord<T>(this, r2);
		ConsistencyRecord<T> cr2 = new ConsistencyRecord<T>(that, r1);
		cr1.twin = cr2;
		cr2.twin = cr1;

		add(cr1);
		that.add(cr2);
	}

	private void add(ConsistencyRecord<T> record)
	{
		numRecords++;
		if (head == null) {
			head = record;
			tail = record;
		} else {
			tail.next = record;
			record.prev = tail;
			tail = record;
		}
	}

	protected void remove(ConsistencyRecord<T> record)
	{
		record.twin = null;
		numRecords--;
		if (record == head && record == tail) {
			head = null;
			tail = null;
			this.selfRecord.markInconsistent();
		} else if (record == head) {
			head = record.next;
			record.next.prev = null;
		} else if (record == tail) {
			tail = record.prev;
			record.prev.next = null;
		} else {
			record.prev.next = record.next;
			record.next.prev = record.prev;
		}

		record.destroy();
	}

	protected void truncate()
	{
		ConsistencyRecord<T> curr = null;
		ConsistencyRecord<T> next = head;
		
		while (next != null) {
			// The next pointer is read first because remove destroys curr and clears its links.
			curr = next;
			next = curr.next;
			curr.remove();
		}
	}
	

	
	private class ConsistencyListIterator implements Iterator<Record<T>>
	{
		private ConsistencyRecord<T> current;
		private boolean prehead;

		private ConsistencyListIterator(ConsistencyRecord<T> head)
		{
			this.prehead = true;
			this.current = head;
		}
		
		@Override
		public boolean hasNext()
		{
			// Before the first next the head is offered; afterwards only a successor of the
			// current entry.
			return (prehead && head != null) || (current != null && current.next != null);
		}

		@Override
		public Record<T> next()
		{
			if (prehead) {
				prehead = false;
			} else {
				current = current.next;
			}
			return current.record;
		}

		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public Iterator<Record<T>> iterator()
	{
		return new ConsistencyListIterator(head);
	}
}
