/*
 * Reads graphs from the text format: a header of edge count then vertex count, one D or U line per
 * edge with colon-separated labels, then one name-and-labels line per vertex. A second test
 * round-trips a graph through DGF. It writes the DGF with writeDgf, converts it to the text format
 * with Graph.dgfToTdbf, and reads it back to compare names, edge ends, direction and labels.
 */
package cz.eltelin.graphs.labeled

import java.io.{ ByteArrayInputStream, File, FileInputStream, FileOutputStream }

import org.junit.Assert._
import org.junit.Test

class GraphTest {
  @Test def readsDirectedAndUndirectedEdges(): Unit = {
    val g = new Graph(new ByteArrayInputStream("2 3\nD 0 1 E:F\nU 1 2 E\na V\nb V:W\nc V\n".getBytes))
    // Vertices keep file order, and labels split on the colon, so "V:W" gives two labels.
    assertEquals(List("a", "b", "c"), g.vertices.map(_.name).toList)
    assertEquals(List("V", "W"), g.vertices(1).labels)
    assertEquals(List("E", "F"), g.edges.head.labels)
    assertEquals(List(1), g.vertices(0).outEdges.map(_.destination))
    assertEquals(Nil, g.vertices(0).inEdges)
    // the undirected edge is both incoming and outgoing at each end
    assertEquals(List(0, 2), g.vertices(1).inEdges.map(_.destination))
    assertEquals(List(2), g.vertices(1).outEdges.map(_.destination))
    assertEquals(List(1), g.vertices(2).inEdges.map(_.destination))
    assertEquals(List(1), g.vertices(2).outEdges.map(_.destination))
  }

  @Test def dgfRoundTripGivesTheSameGraph(): Unit = {
    val g = new Graph(new ByteArrayInputStream("2 3\nD 0 1 E\nD 1 2 E\nv0 V\nv1 V\nv2 V\n".getBytes))
    val dgf = File.createTempFile("graph", ".dgf")
    val tdbf = File.createTempFile("graph", ".txt")
    g.writeDgf(new FileOutputStream(dgf))
    Graph.dgfToTdbf(dgf.getPath, tdbf.getPath)
    val back = new Graph(new FileInputStream(tdbf))
    assertEquals(List("v0", "v1", "v2"), back.vertices.map(_.name).toList)
    assertEquals(List((0, 1), (1, 2)), back.edges.map(e => (e.source, e.destination)))
    assertTrue(back.edges.forall(e => e.directed && e.labels == List("E")))
  }
}
