/*
 * Stand-in for the treewidth library's NVertexOrder (the library is not served by any registry):
 * an elimination order of a graph's vertices.
 */
package nl.uu.cs.treewidth.ngraph;

import java.util.ArrayList;
import java.util.List;

public class NVertexOrder<D> {
    public List<NVertex<D>> order;

    public NVertexOrder(int size) {
        order = new ArrayList<NVertex<D>>(size);
    }
}
