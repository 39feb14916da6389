/*
 * Checks that Utils.log posts its message, URL-encoded as a msg form field, to the loggerEndpoint
 * property. It must neither throw nor send when the endpoint is down or unset, and must leave no
 * non-daemon thread running.
 */
package cz.eltelin.graphdb.experiments

import java.net.{ InetSocketAddress, URLDecoder }
import java.util.concurrent.LinkedBlockingQueue

import scala.collection.JavaConverters._

import com.sun.net.httpserver.{ HttpExchange, HttpHandler, HttpServer }
import org.junit.Assert._
import org.junit.Test

class UtilsTest {
  @Test def logDeliversTheMessageAndIgnoresFailures(): Unit = {
    def nonDaemonThreads = Thread.getAllStackTraces.keySet.asScala.filterNot(_.isDaemon).toSet
    val threadsBefore = nonDaemonThreads
    val received = new LinkedBlockingQueue[String]
    // Port 0 lets the system choose a free port, which is read back after start.
    val server = HttpServer.create(new InetSocketAddress("localhost", 0), 0)
    server.createContext("/", new HttpHandler {
      def handle(exchange: HttpExchange): Unit = {
        received.add(scala.io.Source.fromInputStream(exchange.getRequestBody).mkString)
        exchange.sendResponseHeaders(200, -1)
        exchange.close()
      }
    })
    server.start()
    val port = server.getAddress.getPort
    try {
      System.setProperty("loggerEndpoint", s"http://localhost:$port/")
      Utils.log("tree decomposition:\n  a & b = 100%")
      // received.take blocks until the handler has stored a body, so the assertion waits for
      // delivery.
      assertEquals("msg=tree decomposition:\n  a & b = 100%", URLDecoder.decode(received.take, "UTF-8"))
    } finally server.stop(0)
    // This message is sent after the server stopped, so nothing can arrive; the queue staying
    // empty shows these calls fail quietly.
    Utils.log("nothing listens")
    System.clearProperty("loggerEndpoint")
    Utils.log("no endpoint")
    assertTrue(received.isEmpty)
    // no client thread is left to hold a program open
    assertEquals(threadsBefore.map(_.getName), nonDaemonThreads.map(_.getName))
  }
}
