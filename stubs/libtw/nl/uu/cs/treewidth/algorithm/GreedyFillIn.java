/*
 * Stand-in for the treewidth library's GreedyFillIn (the library is not served by any registry):
 * a treewidth upper bound. The vertex whose neighbourhood lacks fewest edges is eliminated again
 * and again; the bound is the largest neighbourhood at elimination, the permutation the order.
 */
package nl.uu.cs.treewidth.algorithm;

import java.util.Map;
import java.util.Set;

import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertex;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

public class GreedyFillIn<D> {
    private NGraph<D> graph;
    private int upperBound;
    private NVertexOrder<D> permutation;

    public void setInput(NGraph<D> graph) {
        this.graph = graph;
    }

    public void run() {
        Map<NVertex<D>, Set<NVertex<D>>> adj = graph.copyAdjacency();
        permutation = new NVertexOrder<D>(adj.size());
        upperBound = 0;
        while (!adj.isEmpty()) {
            NVertex<D> best = null;
            int bestFill = Integer.MAX_VALUE;
            for (Map.Entry<NVertex<D>, Set<NVertex<D>>> e : adj.entrySet()) {
                int fill = 0;
                for (NVertex<D> a : e.getValue()) {
                    for (NVertex<D> b : e.getValue()) {
                        if (a != b && !adj.get(a).contains(b)) {
                            fill++;
                        }
                    }
                }
                if (fill < bestFill) {
                    bestFill = fill;
                    best = e.getKey();
                }
            }
            upperBound = Math.max(upperBound, NGraph.eliminate(adj, best).size());
            permutation.order.add(best);
        }
    }

    public int getUpperBound() {
        return upperBound;
    }

    public NVertexOrder<D> getPermutation() {
        return permutation;
    }
}
