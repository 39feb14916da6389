/*
 * Fills in the relation of each tree node below the root, visiting a node only after its parent,
 * since children enter the queue once their parent is done. An introducing node extends its
 * parent's relation with a column generated by the task; a forgetting node drops its vertex's
 * column. The root is read as it stands, so its bag and relation must be ready before run.
 */
package cz.eltelin.graphdb.core;

import cz.eltelin.recordset.Record;
import cz.eltelin.recordset.ValueGenerator;

import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;

public class ExecutionEngine
{
	public static void compute(TaskWrapper task)
	{
		new ExecutionEngine(task).run();
	}
	
	private TaskWrapper task;

	
	public ExecutionEngine(TaskWrapper task)
	{
		this.task = task;
	}
	
	public void run()
	{
		Queue<Integer> opened = new PriorityQueue<>(task.numNodes(), new Comparator<Integer>()
		{
			@Override
			public int compare(Integer o1, Integer o2)
			{
				// With coefficient 1, nodes with more edges added come out first; -1 reverses
				// that.
				return task.nodeOrderingCoefficient() * task.getNode(o1).compareTo(task.getNode(o2));
			}
		});
		
		TreedNode root = task.getNode(task.rootId());
		
		for (final int i : root.children) {
			opened.add(i);
		}
		
		while (!opened.isEmpty()) {
			final TreedNode node = task.getNode(opened.poll());
			final TreedNode parent = task.getNode(node.parent);
			
			node.initBag(parent);
			
			if (node.operation == TreedNode.INTRODUCE) {
				node.relation = parent.relation.addColumn(node.bag.length - 1, new ValueGenerator<Integer>() {
					@Override
					public Iterator<Integer> generate(Record<Integer> record)
					{
						return task.extend(parent.bag, record.getData(), node.opVertex);
					}
				});
			} else if (node.operation == TreedNode.FORGET) {
				int idx = -1;
				for(int i=0; i<parent.bag.length; i++) {
					if (parent.bag[i] == node.opVertex) {
						idx = i;
						break;
					}
				}
				node.relation = parent.relation.removeColumn(idx);
			}
			
			task.database().cleanPrecomputedData();
			
			for (final int i : node.children) {
				opened.add(i);
			}
		}
	}
}
