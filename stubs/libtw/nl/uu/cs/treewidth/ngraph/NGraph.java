/*
 * Stand-in for the treewidth library's NGraph (the library is not served by any registry):
 * an undirected graph whose vertices are numbered in the order they were added.
 */
package nl.uu.cs.treewidth.ngraph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NGraph<D> {
    private final List<NVertex<D>> vertices = new ArrayList<NVertex<D>>();

    public NVertex<D> getVertex(int i) {
        return vertices.get(i);
    }

    public List<NVertex<D>> getVertices() {
        return vertices;
    }

    public NVertex<D> addVertex(D data) {
        NVertex<D> v = new NVertex<D>(data);
        vertices.add(v);
        return v;
    }

    public void addEdge(NVertex<D> u, NVertex<D> v) {
        if (u != v) {
            u.getNeighbors().add(v);
            v.getNeighbors().add(u);
        }
    }

    /** A copy of the adjacency, for algorithms that eliminate or contract vertices. */
    public Map<NVertex<D>, Set<NVertex<D>>> copyAdjacency() {
        Map<NVertex<D>, Set<NVertex<D>>> adj = new LinkedHashMap<NVertex<D>, Set<NVertex<D>>>();
        for (NVertex<D> v : vertices) {
            adj.put(v, new LinkedHashSet<NVertex<D>>(v.getNeighbors()));
        }
        return adj;
    }

    /** Eliminates v from an adjacency: its neighbours are joined to each other; gives them. */
    public static <D> Set<NVertex<D>> eliminate(Map<NVertex<D>, Set<NVertex<D>>> adj, NVertex<D> v) {
        Set<NVertex<D>> neighbours = adj.remove(v);
        for (NVertex<D> w : neighbours) {
            Set<NVertex<D>> wn = adj.get(w);
            wn.remove(v);
            wn.addAll(neighbours);
            wn.remove(w);
        }
        return neighbours;
    }
}
