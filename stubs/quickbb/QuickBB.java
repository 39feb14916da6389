/*
 * Stand-in for the QuickBB program (not to be had here): an exact elimination order of least
 * width, by dynamic programming over vertex subsets, for graphs of up to 20 vertices. A larger
 * graph gets the order of least fill-in, as QuickBB answers when stopped before it has proved a
 * better one.
 *
 *   java QuickBB.java --cnffile F --outfile O   reads "p cnf N M" and "u v 0" lines (1-based),
 *                                              writes the order, 1-based, as O's last line
 *   java QuickBB.java --serve PORT              answers a POST of that text on localhost
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class QuickBB {

    public static void main(String[] args) throws Exception {
        String cnf = null, out = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--cnffile")) cnf = args[i + 1];
            if (args[i].equals("--outfile")) out = args[i + 1];
            if (args[i].equals("--serve")) {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[i + 1])), 0);
                server.createContext("/", exchange -> {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    byte[] answer = (order(body) + "\n").getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, answer.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(answer);
                    }
                });
                server.start();
                return;
            }
        }
        Files.write(Paths.get(out), (order(new String(Files.readAllBytes(Paths.get(cnf)))) + "\n").getBytes());
    }

    /** The most vertices whose exact order is found within seconds. */
    static final int EXACT_LIMIT = 20;

    /** The elimination order of least width of the graph in CNF text, 1-based, space-separated. */
    static String order(String cnf) {
        int n = 0;
        boolean[][] adj = null;
        for (String line : cnf.split("\n")) {
            String[] t = line.trim().split("\\s+");
            if (t[0].equals("p")) {
                n = Integer.parseInt(t[2]);
                adj = new boolean[n][n];
            } else if (t.length >= 2 && !t[0].equals("c") && !t[0].isEmpty()) {
                int u = Integer.parseInt(t[0]) - 1, v = Integer.parseInt(t[1]) - 1;
                adj[u][v] = adj[v][u] = u != v;
            }
        }
        if (n > EXACT_LIMIT) return leastFillIn(adj, n);
        // width[S]: least width of eliminating S first; last[S]: the vertex of S eliminated last.
        int[] width = new int[1 << n];
        int[] last = new int[1 << n];
        width[0] = -1;
        for (int s = 1; s < 1 << n; s++) {
            width[s] = Integer.MAX_VALUE;
            for (int v = 0; v < n; v++) {
                if ((s & 1 << v) != 0) {
                    int rest = s & ~(1 << v);
                    int w = Math.max(width[rest], reachableOutside(adj, n, rest, v));
                    if (w < width[s]) {
                        width[s] = w;
                        last[s] = v;
                    }
                }
            }
        }
        StringBuilder order = new StringBuilder();
        for (int s = (1 << n) - 1; s != 0; s &= ~(1 << last[s])) {
            order.insert(0, (last[s] + 1) + (order.length() > 0 ? " " : ""));
        }
        return order.toString();
    }

    /** The order that eliminates, again and again, the vertex whose neighbourhood lacks fewest edges. */
    static String leastFillIn(boolean[][] adj, int n) {
        boolean[] gone = new boolean[n];
        StringBuilder order = new StringBuilder();
        for (int step = 0; step < n; step++) {
            int best = -1;
            long bestFill = Long.MAX_VALUE;
            for (int v = 0; v < n; v++) {
                if (gone[v]) continue;
                int[] nb = neighbours(adj, gone, n, v);
                long fill = 0;
                for (int a = 0; a < nb.length; a++)
                    for (int b = a + 1; b < nb.length; b++)
                        if (!adj[nb[a]][nb[b]]) fill++;
                if (fill < bestFill) {
                    bestFill = fill;
                    best = v;
                }
            }
            int[] nb = neighbours(adj, gone, n, best);
            for (int a : nb)
                for (int b : nb)
                    adj[a][b] = a != b;
            gone[best] = true;
            order.append(order.length() > 0 ? " " : "").append(best + 1);
        }
        return order.toString();
    }

    static int[] neighbours(boolean[][] adj, boolean[] gone, int n, int v) {
        int[] nb = new int[n];
        int k = 0;
        for (int w = 0; w < n; w++)
            if (adj[v][w] && !gone[w]) nb[k++] = w;
        return java.util.Arrays.copyOf(nb, k);
    }

    /** The vertices outside s and v that v reaches through paths inside s: v's neighbours when eliminated after s. */
    static int reachableOutside(boolean[][] adj, int n, int s, int v) {
        int seen = 1 << v, count = 0;
        int[] stack = new int[n];
        int top = 0;
        stack[top++] = v;
        while (top > 0) {
            int u = stack[--top];
            for (int w = 0; w < n; w++) {
                if (adj[u][w] && (seen & 1 << w) == 0) {
                    seen |= 1 << w;
                    if ((s & 1 << w) != 0) stack[top++] = w;
                    else count++;
                }
            }
        }
        return count;
    }
}
