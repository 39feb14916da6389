/*
 * Stand-in for the hypertree decomposer (not to be had here), with one method whatever -d names:
 * reads a hypergraph file ("E0(V0,V1),", ..., the last hyperedge ending with "."), eliminates the
 * vertices of its primal graph by least fill-in, and writes the bags as a GML tree whose node
 * labels end with the bag, as "{V1, V3}".
 *
 *   java HtDecomp.java -f <file.hg> -d <method> -o <file.gml>
 */
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtDecomp {

    public static void main(String[] args) throws Exception {
        String in = null, out = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("-f")) in = args[i + 1];
            if (args[i].equals("-o")) out = args[i + 1];
        }
        Map<String, Set<String>> adj = new LinkedHashMap<>();
        Matcher edge = Pattern.compile("\\w+\\(([^)]*)\\)").matcher(new String(Files.readAllBytes(Paths.get(in))));
        while (edge.find()) {
            String[] vertices = edge.group(1).split("\\s*,\\s*");
            for (String u : vertices) {
                adj.computeIfAbsent(u.trim(), k -> new LinkedHashSet<>());
                for (String v : vertices) {
                    if (!u.trim().equals(v.trim())) adj.get(u.trim()).add(v.trim());
                }
            }
        }
        // Bag i holds the vertex eliminated i-th and its neighbours then; its parent is the bag of
        // the first of those neighbours to go, and bags with no parent hang below the last bag.
        List<String> order = new ArrayList<>();
        List<Set<String>> bags = new ArrayList<>();
        while (!adj.isEmpty()) {
            String best = null;
            int bestFill = Integer.MAX_VALUE;
            for (Map.Entry<String, Set<String>> e : adj.entrySet()) {
                int fill = 0;
                for (String a : e.getValue()) {
                    for (String b : e.getValue()) {
                        if (!a.equals(b) && !adj.get(a).contains(b)) fill++;
                    }
                }
                if (fill < bestFill) {
                    bestFill = fill;
                    best = e.getKey();
                }
            }
            Set<String> neighbours = adj.remove(best);
            for (String w : neighbours) {
                adj.get(w).remove(best);
                adj.get(w).addAll(neighbours);
                adj.get(w).remove(w);
            }
            Set<String> bag = new LinkedHashSet<>(neighbours);
            bag.add(best);
            order.add(best);
            bags.add(bag);
        }
        try (PrintWriter gml = new PrintWriter(out)) {
            gml.println("graph [");
            gml.println("  directed 0");
            for (int i = bags.size() - 1; i >= 0; i--) {
                gml.printf("  node [ id %d label \"B%d {%s}\" ]%n", i, i, String.join(", ", bags.get(i)));
            }
            for (int i = 0; i < bags.size() - 1; i++) {
                int parent = bags.size() - 1;
                for (int j = i + 1; j < bags.size(); j++) {
                    if (bags.get(i).contains(order.get(j))) {
                        parent = j;
                        break;
                    }
                }
                gml.printf("  edge [ source %d target %d ]%n", parent, i);
            }
            gml.println("]");
        }
    }
}
