/*
 * Serves a graph as text bytes: a header line with the edge and node counts, then one "D a b E"
 * line per edge and one "v<index> V" line per node, each built only when the previous line's bytes
 * are used up. With randomize on, each edge's endpoints are swapped with probability one half.
 */
package cz.eltelin.graphdb.experiments;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;

public class GraphInputStream extends InputStream
{

	private Iterator<Edge> edgeIterator;
	private Iterator<Node> nodeIterator;
	private byte[] buffer = null;
	private int idx = 0;
	private boolean randomize;
	
	public GraphInputStream(SingleGraph graph)
	{
		this(graph, true);
	}
	
	public GraphInputStream(SingleGraph graph, boolean randomize)
	{
		this.randomize = randomize;
		buffer = String.format("%d %d\n", graph.getEdgeCount(), graph.getNodeCount()).getBytes();
		edgeIterator = graph.getEdgeIterator();
		nodeIterator = graph.getNodeIterator();
	}

	@Override
	public int read() throws IOException
	{
		if (buffer == null) {
			return 0;
		}
		if (idx < buffer.length) {
			return buffer[idx++];
		}
		
		// The buffer is exhausted, so build the next line and then serve its first byte.
		nextLine();
		
		if (buffer == null) {
			return 0;
		}
		if (idx < buffer.length) {
			return buffer[idx++];
		}
		
		return 0;
	}

	private void nextLine()
	{
		idx = 0;
		if (edgeIterator.hasNext()) {
			Edge e = edgeIterator.next();
			if (randomize && Math.random() >= 0.5) {
				// An edge from node 2 to node 5 comes out as either D 5 2 E or D 2 5 E.
				buffer = String.format("D %d %d E\n", e.getTargetNode().getIndex(), e.getSourceNode().getIndex()).getBytes();	
			} else {
				buffer = String.format("D %d %d E\n", e.getSourceNode().getIndex(), e.getTargetNode().getIndex()).getBytes();
			}
		} else if (nodeIterator.hasNext()) {
			Node n = nodeIterator.next();
			buffer = String.format("v%d V\n", n.getIndex()).getBytes();
		} else {
			buffer = null;
		}
	}

}
