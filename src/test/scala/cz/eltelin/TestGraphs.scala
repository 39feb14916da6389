package cz.eltelin

import java.io.{ ByteArrayInputStream, File }

import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.trees.TreeNode

/** Graphs built from edge lists, and the checks of a tree decomposition. */
object TestGraphs {
  /** Directed edges labeled E between vertices v0 .. v(n-1) labeled V. */
  def graph(n: Int, edges: (Int, Int)*): Graph = {
    val text = s"${edges.size} $n\n" + edges.map { case (s, d) => s"D $s $d E\n" }.mkString +
      (0 until n).map(i => s"v$i V\n").mkString
    new Graph(new ByteArrayInputStream(text.getBytes))
  }

  val quickbbCommand = "java " + new File("stubs/quickbb/QuickBB.java").getAbsolutePath

  def width(td: TreeNode[Set[Int]]): Int = td.maxBy(_.size).data.size - 1

  /** Every vertex and edge is in a bag, and the bags holding any one vertex are connected. */
  def isDecomposition(td: TreeNode[Set[Int]], g: Graph): Boolean = {
    def tops(node: TreeNode[Set[Int]], parent: Set[Int], v: Int): Int =
      (if (node.data(v) && !parent(v)) 1 else 0) + node.children.map(tops(_, node.data, v)).sum
    g.vertices.forall(v => tops(td, Set(), v.id) == 1) &&
      g.edges.forall(e => td.find(b => b(e.source) && b(e.destination)).isDefined)
  }
}
