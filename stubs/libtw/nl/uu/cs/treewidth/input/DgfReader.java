/*
 * Stand-in for the treewidth library's DgfReader (the library is not served by any registry):
 * reads "p edge N M", "n <id> <name>" and "e <u> <v>" lines; vertex i is the one the file numbers i.
 */
package nl.uu.cs.treewidth.input;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertex;

public class DgfReader implements GraphInput {
    private final String path;

    public DgfReader(String path) {
        this.path = path;
    }

    public NGraph<InputData> get() throws IOException {
        NGraph<InputData> graph = new NGraph<InputData>();
        for (String line : Files.readAllLines(Paths.get(path))) {
            String[] t = line.trim().split("\\s+");
            if (t[0].equals("p")) {
                for (int i = 0, n = Integer.parseInt(t[2]); i < n; i++) {
                    graph.addVertex(new InputData(i, Integer.toString(i)));
                }
            } else if (t[0].equals("n")) {
                graph.getVertex(Integer.parseInt(t[1])).data.name = t[2];
            } else if (t[0].equals("e")) {
                NVertex<InputData> u = graph.getVertex(Integer.parseInt(t[1]));
                graph.addEdge(u, graph.getVertex(Integer.parseInt(t[2])));
            }
        }
        return graph;
    }
}
