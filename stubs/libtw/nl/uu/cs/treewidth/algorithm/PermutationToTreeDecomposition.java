/*
 * Stand-in for the treewidth library's PermutationToTreeDecomposition (the library is not served
 * by any registry): the tree decomposition of an elimination order. Each vertex gets a bag of
 * itself and its neighbours at elimination, hung below the bag of the first of those eliminated;
 * the bags of separate components are joined to the last bag, which is vertex 0 of the result.
 */
package nl.uu.cs.treewidth.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NTDBag;
import nl.uu.cs.treewidth.ngraph.NVertex;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

public class PermutationToTreeDecomposition<D> {
    private final NVertexOrder<D> permutation;
    private NGraph<D> graph;
    private NGraph<NTDBag<D>> decomposition;

    public PermutationToTreeDecomposition(NVertexOrder<D> permutation) {
        this.permutation = permutation;
    }

    public void setInput(NGraph<D> graph) {
        this.graph = graph;
    }

    public void run() {
        Map<NVertex<D>, Set<NVertex<D>>> adj = graph.copyAdjacency();
        List<NVertex<D>> order = permutation.order;
        Map<NVertex<D>, Integer> position = new HashMap<NVertex<D>, Integer>();
        for (int i = 0; i < order.size(); i++) {
            position.put(order.get(i), i);
        }
        List<Set<NVertex<D>>> bags = new ArrayList<Set<NVertex<D>>>();
        int[] parent = new int[order.size()];
        for (int i = 0; i < order.size(); i++) {
            NVertex<D> v = order.get(i);
            Set<NVertex<D>> neighbours = NGraph.eliminate(adj, v);
            Set<NVertex<D>> bag = new LinkedHashSet<NVertex<D>>(neighbours);
            bag.add(v);
            bags.add(bag);
            parent[i] = -1;
            for (NVertex<D> w : neighbours) {
                if (parent[i] < 0 || position.get(w) < parent[i]) {
                    parent[i] = position.get(w);
                }
            }
        }
        decomposition = new NGraph<NTDBag<D>>();
        List<NVertex<NTDBag<D>>> nodes = new ArrayList<NVertex<NTDBag<D>>>();
        for (int i = bags.size() - 1; i >= 0; i--) {
            nodes.add(0, decomposition.addVertex(new NTDBag<D>(bags.get(i))));
        }
        for (int i = 0; i < bags.size() - 1; i++) {
            decomposition.addEdge(nodes.get(i), nodes.get(parent[i] < 0 ? bags.size() - 1 : parent[i]));
        }
    }

    public NGraph<NTDBag<D>> getDecomposition() {
        return decomposition;
    }
}
