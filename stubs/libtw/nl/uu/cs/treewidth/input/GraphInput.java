/*
 * Stand-in for the treewidth library's GraphInput (the library is not served by any registry):
 * a source of a graph whose vertices carry their number in the input.
 */
package nl.uu.cs.treewidth.input;

import nl.uu.cs.treewidth.ngraph.NGraph;

public interface GraphInput {

    NGraph<InputData> get() throws java.io.IOException;

    class InputData {
        public final int id;
        public String name;

        public InputData(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return Integer.toString(id);
        }
    }
}
