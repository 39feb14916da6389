package cz.eltelin.graphdb.experiments

import cz.eltelin.graphdb.core.Engine
import cz.eltelin.graphs.labeled.integration.neo4j.Neo4jRunner
import cz.eltelin.graphs.labeled.Graph
import com.ning.http.client.AsyncHttpClient
import dispatch._
import org.graphstream.algorithm.generator.BarabasiAlbertGenerator
import org.graphstream.graph.implementations.SingleGraph

object Utils {
  /**
   * Failures are swallowed so that every round always runs and warmup itself never throws.
   */
  def warmupJVM(times: Int = 10): Unit = {
    val graph: SingleGraph = new SingleGraph("warmup graph")
    val gen = new BarabasiAlbertGenerator(2)
    gen.addSink(graph)
    gen.begin()
    // Each nextEvents call grows the generated graph, so four calls keep it small.
    for (i <- 1 to 4) {
      gen.nextEvents()
    }
    gen.end()
    val hGraph = new Graph(new GraphInputStream(graph))
    for (i <- 1 to times) {
      try {
        Engine.computeHomomorphisms(hGraph, hGraph)
        Neo4jRunner.ensureDB(hGraph)
        Neo4jRunner.query(Neo4jRunner.cypherQuery(hGraph))
      } catch {
        case t: Throwable =>
      }
    }
  }

  /**
   * Only with -DloggerEndpoint; each message has a client of its own, released at once, so that
   * no client thread holds the program open when it ends or stops on an error.
   */
  def log(message: String): Unit = for (endpoint <- Option(System.getProperty("loggerEndpoint"))) {
    val http = new Http(new AsyncHttpClient)
    try {
      val myRequest = url(endpoint).POST.addParameter("msg", message)
      // The trailing () waits for the response, and any failure is ignored.
      http(myRequest > as.String)(Defaults.executor)()
    } catch {
      case t: Throwable => // ignore
    } finally http.shutdown()
  }

}
