/*
 * Holds one tree node: its links to parent and children, its bag of vertices and the relation
 * built for it. initBag derives the bag from the parent's so that bag positions line up with the
 * relation's columns.
 */
package cz.eltelin.graphdb.core;

import cz.eltelin.recordset.Record;
import cz.eltelin.recordset.RecordSet;

import java.util.Iterator;

public class TreedNode implements Comparable<TreedNode>
{
	public static final int BASE = 0;
	public static final int INTRODUCE = 1;
	public static final int FORGET = 2;
	
	public int id;
	public int parent;
	public int[] children;
	public int[] bag;
	public int operation;
	public int opVertex;
	private final int numEdgesAdded;
	public RecordSet<Integer> relation;
	
	protected Iterator<Record<Integer>> tupleIterator = null;
	protected Record<Integer> current = null; 
	
	public TreedNode(int id, int parent, int[] children, int bagSize, int operation, int opVertex, int numEdgesAdded)
	{
		this.id = id;
		this.parent = parent;
		this.children = children;
		this.bag = new int[bagSize];
		this.operation = operation;
		this.opVertex = opVertex;
		this.numEdgesAdded = numEdgesAdded;
		
		relation = new RecordSet<Integer>(Integer.class, bag.length);
	}
	
	public void initBag(TreedNode theParent)
	{
		if (operation == INTRODUCE) {
			for(int i=0; i<theParent.bag.length; i++) {
				bag[i] = theParent.bag[i];
			}
			// The bag must be one longer than the parent's; the introduced vertex takes the last
			// slot, where the new column goes.
			bag[bag.length - 1] = opVertex;
		} else if (operation == FORGET) {
			int j=0;
			for(int i=0; i<theParent.bag.length; i++) {
				if (theParent.bag[i] != opVertex) {
					bag[j++] = theParent.bag[i];
				}
			}
		}
	}
	
	@Override
	public int compareTo(TreedNode o)
	{
		// Negated so that more edges added sorts first: 5 against 3 gives -1.
		return -Integer.compare(numEdgesAdded, o.numEdgesAdded);
	}

}
