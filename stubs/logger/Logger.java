/*
 * Stand-in for the progress log receiver (not to be had here): listens on localhost, prints the
 * form field "msg" of each request it receives, decoded, and answers 200.
 *
 *   java Logger.java <port>     then run a program with -DloggerEndpoint=http://localhost:<port>/
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class Logger {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                if (field.startsWith("msg=")) {
                    System.out.println(URLDecoder.decode(field.substring(4), StandardCharsets.UTF_8));
                    System.out.flush();
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }
}
