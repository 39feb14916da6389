/*
 * An ordered table of equal-width records kept in a chain of blocks, from which new tables are
 * derived by dropping or inserting a column. Each derived record is linked back to the records it
 * came from through consistency links. The grouping and merging in removeColumn and addColumn
 * assume the records are sorted lexicographically.
 */
package cz.eltelin.recordset;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class RecordSet<T extends Comparable<T>> implements Iterable<Record<T>>
{
	private RecordSetBlock<T> head = null;
	private RecordSetBlock<T> tail = null;
	private Class<T> clazz;
	private int length;
	
	public RecordSet(Class<T> clazz, int length)
	{
		this.clazz = clazz;
		this.length = length;
	}
	
	public RecordSetBlock<T> addBlock()
	{
		return addBlock(new RecordSetBlock<T>());
	}

	public void add(T[] data)
	{
		if (tail == null) {
			addBlock();
		}
		tail.add(new Record<T>(data));
	}
	
	private RecordSetBlock<T> addBlock(RecordSetBlock<T> block)
	{
		if (tail == null) {
			head = block;
			tail = block;
		} else {
			tail.next = block;
			block.previous = tail;
			tail = block;
		}
		return block;
	}
	
	private RecordSet<T> removeLastColumn()
	{
		RecordSet<T> result = new RecordSet<T>(clazz, length - 1);
		RecordSetBlock<T> block = result.addBlock();
		// Dropping the last column keeps the order, and equal neighbours collapse in block.add:
		// [1,2,5] and [1,2,7] both map to one [1,2], which is linked to each.
		for (Record<T> record : this) {
			T[] data = (T[]) Array.newInstance(clazz, record.length() - 1);
			for (int i=record.length() - 2; i >= 0; i--) {
				data[i] = record.cells[i];
			}
			Record<T> newRecord = new Record<>(data);
			Record<T> added = block.add(newRecord);
			record.createConsistencyRecord(this, record, result, added);
		}
		return result;

	}
	
	public RecordSet<T> removeColumn(int column)
	{

		if (column + 1 == length) {
			return removeLastColumn();
		}

		int ops = 0;
		
		RecordSet<T> result = new RecordSet<T>(clazz, length - 1);
		RecordSetBlock<T> block = result.addBlock();
		
		RecordSetIterator<T> optionSeeker = rsIterator();
		
		
		while (optionSeeker.hasNext()) {
		

			// Peek at the first record of the next group, then step back so the inner loop reads
			// it again.
			Record<T> groupLeader = optionSeeker.next();
			optionSeeker.previous();
			
			// Build 'sections', a list of (option, optionStartIterator) tuples. These tuples
			// are ordered by 'option' and all other columns except the column being forgotten
			// are matching.
			// These 'sections' are then merge-sorted into one ordered list.
			LinkedList<Tuple<T, RecordSetIterator<T>>> sections = new LinkedList<>();
			
			sections.add(new Tuple<>(groupLeader.cells[column], optionSeeker.clone()));
			
			while (optionSeeker.hasNext()) {
				Record<T> next = optionSeeker.next();
				Tuple<T, RecordSetIterator<T>> lastSection = sections.get(sections.size() - 1);
				
				// A group is a run of records equal in every column before the dropped one; a
				// record outside it ends the last section and the group.
				if (!prefixMatch(groupLeader, next, column)) {
					optionSeeker.previous();
					lastSection._2.setEnd(next);
					break;
				}
				
				// A new value in the dropped column starts a new section, so each section is a
				// sorted run with one value.
				if (next.cells[column].compareTo(lastSection._1) != 0) {
					lastSection._2.setEnd(next);
					optionSeeker.previous();
					sections.add(new Tuple<>(next.cells[column], optionSeeker.clone()));
				}
			}
			
			// Merge the sections by the columns after the dropped one: with column 1, [1,a,3],
			// [1,a,5] and [1,b,3] give [1,3], linked to both rows ending in 3, then [1,5].
			while (!sections.isEmpty()) {
				Iterator<Tuple<T, RecordSetIterator<T>>> it = sections.iterator();
				Record<T> smallest = null;
				while (it.hasNext()) {
					ops++;
					Tuple<T, RecordSetIterator<T>> section = it.next();
					
					if (smallest == null || suffixCompare(smallest, section._2.current(), column + 1) > 0) {
						smallest = section._2.current();
					}
				}
				
				T[] data = (T[]) Array.newInstance(clazz, length - 1);
				
				for (int i=0, j=0; j<length; j++) {
					// j skips the dropped column: length 3 and column 1 copies cells 0 and 2.
					data[i++] = smallest.cells[j == column ? ++j : j];
				}
				
				Record<T> added = block.add(new Record<>(data));
				
				it = sections.iterator();
				while (it.hasNext()) {
					Tuple<T, RecordSetIterator<T>> section = it.next();
					
					if (suffixCompare(smallest, section._2.current(), column + 1) == 0) {
						Record<T> current = section._2.current();
						current.createConsistencyRecord(this, current, result, added);
						section._2.next();
						if (!section._2.hasNext()) {
							// An exhausted section is removed, so the merge ends when every
							// section is drained.
							it.remove();
						}
					}
				}
			}
		}
		
		return result;
	}

	private RecordSet<T> addLastColumn(ValueGenerator<T> generator)
	{
		RecordSet<T> result = new RecordSet<>(clazz, length + 1);
		RecordSetBlock<T> block = result.addBlock();
			
		for (Record<T> record : this) {
			// Inconsistent rows yield nothing; a row for which the generator yields no value is
			// marked inconsistent, which propagates through its links.
			if (!record.isConsistent()) {
				continue;
			}
			
			Iterator<T> it = generator.generate(record);
			if (!it.hasNext()) {
				record.markInconsistent();
				continue;
			}
			
			while (it.hasNext()) {
				T[] data = (T[]) Array.newInstance(clazz, length + 1);
				for (int i=0; i < length; i++) {
					data[i] = record.cells[i];
				}
				data[length] = it.next();
				
				Record<T> added = block.add(new Record<>(data));
				record.createConsistencyRecord(this, record, result, added);
			}
		}
		return result;

	}
	
	public RecordSet<T> addColumn(int column, ValueGenerator<T> generator)
	{
		if (column == length) {
			return addLastColumn(generator);
		}

		RecordSet<T> result = new RecordSet<>(clazz, length + 1);
		
		RecordSetIterator<T> it = rsIterator();
		
		while (it.hasNext()) {
			Record<T> groupLeader = it.next();
			it.previous();
			// One section per inserted value, each its own block, kept in ascending value order.
			LinkedList<Tuple<T, RecordSetBlock<T>>> sections = new LinkedList<>();
			while (it.hasNext()) {
				Record<T> current = it.next();
				if (!prefixMatch(groupLeader, current, column)) {
					it.previous();
					break;
				}
				
				Iterator<T> values = generator.generate(current);
				if (!values.hasNext()) {
					current.markInconsistent();
				}
				// The section iterator is not rewound between values of one record, so placement
				// relies on the generator yielding ascending values.
				ListIterator<Tuple<T, RecordSetBlock<T>>> sectionsIterator = sections.listIterator();

				while (values.hasNext()) {
					boolean updated = false;
					T value = values.next();
					T[] data = (T[]) Array.newInstance(clazz, length + 1);
					// Inserts the value at column: cells [4,9], column 1 and value 7 give [4,7,9].
					for (int i=0, j=0; i<=length; ) {
						if (i == column) {
							data[i++] = value;
							continue;
						}
						data[i++] = current.cells[j++]; 
					}

					Record<T> newRecord = new Record<>(data);
					Record<T> added = null;
					
					while (sectionsIterator.hasNext()) {
						Tuple<T, RecordSetBlock<T>> section = sectionsIterator.next();
						if (value.compareTo(section._1) == 0) {
							added = section._2.add(newRecord);
							updated = true;
							break;
						} else if (value.compareTo(section._1) < 0) {
							// Step back so that a new block for a smaller value is inserted before
							// this section.
							sectionsIterator.previous();
							break;
						}
					}
					
					if (!updated) {
						RecordSetBlock<T> block = new RecordSetBlock<>();
						added = block.add(newRecord);
						sectionsIterator.add(new Tuple<>(value, block));
					}
					current.createConsistencyRecord(this, current, result, added);

				}
			}
			
			// Blocks are appended in value order, so within a group the result is sorted by the
			// new column.
			for (Tuple<T, RecordSetBlock<T>> section : sections) {
				result.addBlock(section._2);
			}
		}
		return result;
	}

	public RecordSet<T> empty(int length)
	{
		return new RecordSet<>(clazz, length);
	}
	
	private boolean prefixMatch(Record<T> a, Record<T> b, int length)
	{
		if (a == null || b == null) {
			return false;
		}
		// With length 0 every pair matches, so inserting or dropping column 0 treats the whole set
		// as one group.
		for (int i=0; i<length; i++) {
			if (a.cells[i].compareTo(b.cells[i]) != 0) {
				return false;
			}
		}
		return true;
	}
	
	private int suffixCompare(Record<T> a, Record<T> b, int from)
	{
		for (int i=from; i<a.cells.length; i++) {
			int cmp = a.cells[i].compareTo(b.cells[i]);
			if (cmp != 0) {
				return cmp;
			}
		}
		return 0;
	}

	@Override
	public Iterator<Record<T>> iterator()
	{
		return rsIterator();
	}
	
	public RecordSetIterator<T> rsIterator()
	{
		return new RecordSetIterator<T>(this.head);
	}
}
