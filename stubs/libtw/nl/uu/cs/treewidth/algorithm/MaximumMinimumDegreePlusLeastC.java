/*
 * Stand-in for the treewidth library's MaximumMinimumDegreePlusLeastC (the library is not served
 * by any registry): a treewidth lower bound. A vertex of least degree is taken again and again,
 * the bound is the largest such degree, and the vertex is contracted into the neighbour with which
 * it shares fewest neighbours.
 */
package nl.uu.cs.treewidth.algorithm;

import java.util.Map;
import java.util.Set;

import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertex;

public class MaximumMinimumDegreePlusLeastC<D> {
    private NGraph<D> graph;
    private int lowerBound;

    public void setInput(NGraph<D> graph) {
        this.graph = graph;
    }

    public void run() {
        Map<NVertex<D>, Set<NVertex<D>>> adj = graph.copyAdjacency();
        lowerBound = 0;
        while (adj.size() > 1) {
            NVertex<D> v = null;
            for (Map.Entry<NVertex<D>, Set<NVertex<D>>> e : adj.entrySet()) {
                if (v == null || e.getValue().size() < adj.get(v).size()) {
                    v = e.getKey();
                }
            }
            Set<NVertex<D>> neighbours = adj.remove(v);
            lowerBound = Math.max(lowerBound, neighbours.size());
            NVertex<D> into = null;
            int least = Integer.MAX_VALUE;
            for (NVertex<D> w : neighbours) {
                adj.get(w).remove(v);
                int common = 0;
                for (NVertex<D> x : adj.get(w)) {
                    if (neighbours.contains(x)) {
                        common++;
                    }
                }
                if (common < least) {
                    least = common;
                    into = w;
                }
            }
            for (NVertex<D> w : neighbours) {
                if (w != into) {
                    adj.get(into).add(w);
                    adj.get(w).add(into);
                }
            }
        }
    }

    public int getLowerBound() {
        return lowerBound;
    }
}
