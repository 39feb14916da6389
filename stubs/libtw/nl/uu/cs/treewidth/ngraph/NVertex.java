/*
 * Stand-in for the treewidth library's NVertex (the library is not served by any registry):
 * a vertex carrying its data and its set of neighbours.
 */
package nl.uu.cs.treewidth.ngraph;

import java.util.LinkedHashSet;
import java.util.Set;

public class NVertex<D> {
    public D data;
    private final Set<NVertex<D>> neighbors = new LinkedHashSet<NVertex<D>>();

    public NVertex(D data) {
        this.data = data;
    }

    public Set<NVertex<D>> getNeighbors() {
        return neighbors;
    }
}
