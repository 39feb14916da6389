/*
 * Stand-in for the treewidth library's NTDBag (the library is not served by any registry):
 * one bag of a tree decomposition, the set of graph vertices it holds.
 */
package nl.uu.cs.treewidth.ngraph;

import java.util.Set;

public class NTDBag<D> {
    public Set<NVertex<D>> vertices;

    public NTDBag(Set<NVertex<D>> vertices) {
        this.vertices = vertices;
    }
}
