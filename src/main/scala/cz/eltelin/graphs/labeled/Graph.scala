/*
 * Parses a whitespace-separated graph format: the edge count, the vertex count, then one line per
 * edge (direction flag, source, destination, colon-joined labels), then one line per vertex (name,
 * colon-joined labels). Each vertex builds its incoming and outgoing edge records from the already
 * parsed edge list, so edges must come before vertices in the input. A graph can be written back
 * out as DGF, and the companion object converts DGF files into the parsed format.
 */
package cz.eltelin.graphs.labeled

import cz.eltelin.graphs.labeled.treed.TreeDecomposition
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.util.Scanner
import scala.collection.JavaConverters._
import java.util.List

class Graph(in: InputStream) {
  val sc = new Scanner(in)
  /**
   * The header gives the edge count before the vertex count, the order dgfToTdbf writes.
   */
  val numEdges = sc.nextInt()
  val numVertices = sc.nextInt()

  val edges: scala.List[Edge] = for (id ← (0 until numEdges).toList) yield {
    // Only the token D makes an edge directed; any other token makes it undirected.
    val directed = sc.next() == "D"
    val source = sc.nextInt()
    val destination = sc.nextInt()
    // A label token such as "A:B" gives List(A, B); a token with no colon gives one label.
    val labels = sc.next().split(":").toList
    new Edge(id, directed, source, destination, labels)
  }

  // undirected edges are recorded both as incoming and outgoing
  val vertices = (for (id ← (0 until numVertices).toArray) yield {
    val name = sc.next()
    val labels = sc.next().split(":").toList
    val inEdges = (edges.collect {
      case e if e.directed && e.destination == id ⇒ EdgeRecord(e.source, e)
      case e if !e.directed && e.destination == id ⇒ EdgeRecord(e.source, e)
      case e if !e.directed && e.source == id ⇒ EdgeRecord(e.destination, e)
    }).sorted
    val outEdges = (edges.collect {
      case e if e.directed && e.source == id ⇒ EdgeRecord(e.destination, e)
      // For an undirected edge the record names the other endpoint; a self-loop matches only the
      // first such case, so it appears once per list.
      case e if !e.directed && e.destination == id ⇒ EdgeRecord(e.source, e)
      case e if !e.directed && e.source == id ⇒ EdgeRecord(e.destination, e)
    }).sorted
    new Vertex(id, name, labels, inEdges, outEdges)
  })

  def treeDecomposition = TreeDecomposition.compute(this)

  def writeDgf(out: OutputStream): Unit = {
    // Only endpoints are written; labels and direction flags are dropped.
    val rawEdges = edges map { e ⇒ (e.source, e.destination) }
    val outW = new PrintWriter(out)
    outW.println(s"p edge $numVertices ${rawEdges.length}")
    for (v ← vertices) {
      outW.println(s"n ${v.id} ${v.name}")
    }
    for ((u, v) ← rawEdges) {
      outW.println(s"e $u $v")
    }
    // Closing the PrintWriter also closes the given stream.
    outW.close()
  }

  def getEdges: List[Edge] = edges.asJava

  def cleanPrecomputedData: Unit = {
    for (v ← vertices) {
      v.precomputedVertices.clear()
      if (v.precomputedVertices.size > 0)
        throw new Exception
    }
  }

}

object Graph {
  def dgfToTdbf(inFile: String, outFile: String): Unit = {
    val out = new PrintWriter(outFile)
    val in = scala.io.Source.fromFile(inFile)
    // Graph reads all edges before the vertices, so vertex lines wait until the file is read.
    val vertexLines = scala.collection.mutable.ListBuffer[String]()
    for (line ← in.getLines()) {
      if (line.startsWith("p")) {
        val Array(p, edge, v, e) = line.split(" ")
        // The two counts are swapped, so "p edge 5 7" becomes "7 5", edge count first.
        out.println(s"$e $v")
      } else if (line.startsWith("e")) {
        val Array(e, s, d) = line.split(" ")
        // Every DGF edge becomes directed with the single label E.
        out.println(s"D $s $d E")
      } else if (line.startsWith("n")) {
        val Array(n, id, label) = line.split(" ")
        // The vertex id is dropped, so vertices take their ids from their order in the file.
        vertexLines += s"$label V"
      }
    }
    in.close()
    vertexLines.foreach(out.println)
    out.close()
  }
}
