/*
 * Checks tree decompositions of small graphs. treeDecomposition must cover every vertex and edge
 * at the expected width, and nice, emptyRoot, optimizeFor and optimizeForKO must keep a valid
 * decomposition whose adjacent bags differ by one vertex. rooted must keep the bags of equal
 * siblings. The quickbb test runs the solver both as a local command and as a service on a free
 * port, and the hypertree test runs htdecomp through a command property. withProperty sets each
 * system property only around its body.
 */
package cz.eltelin.graphs.labeled.treed

import java.io.File
import java.net.{ ServerSocket, Socket }

import cz.eltelin.TestGraphs._
import cz.eltelin.graphdb.core.Engine
import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.labeled.treed.TreeDecomposition._
import cz.eltelin.graphs.trees.TreeNode
import org.junit.Assert._
import org.junit.Test

class TreeDecompositionTest {
  val path = graph(4, 0 -> 1, 1 -> 2, 2 -> 3)
  val cycle = graph(5, 0 -> 1, 1 -> 2, 2 -> 3, 3 -> 4, 4 -> 0)
  val clique = graph(4, 0 -> 1, 0 -> 2, 0 -> 3, 1 -> 2, 1 -> 3, 2 -> 3)
  val twoComponents = graph(5, 0 -> 1, 1 -> 2, 2 -> 0, 3 -> 4)
  val bowtie = graph(5, 0 -> 1, 1 -> 2, 2 -> 0, 2 -> 3, 3 -> 4, 4 -> 2)
  // its treewidth lower bound is 4 and greedy fill-in's upper bound 5; its treewidth is 4
  val boundsDifferEdges = Seq(0 -> 1, 0 -> 4, 0 -> 6, 1 -> 2, 1 -> 3, 1 -> 5, 2 -> 3, 2 -> 4, 2 -> 5, 2 -> 6,
    3 -> 4, 3 -> 5, 3 -> 6, 4 -> 5, 5 -> 6)
  val boundsDiffer = graph(7, boundsDifferEdges: _*)
  // five copies of it: 35 vertices, more than the stand-in's exact search takes, and bounds 4 and 5
  val boundsDifferFiveTimes = graph(35, (0 until 35 by 7).flatMap(c => boundsDifferEdges.map { case (s, d) => (s + c, d + c) }): _*)

  @Test def decompositionHasTheGraphsTreewidth(): Unit = {
    // Expected widths are path 1, cycle 2 and 4-clique 3; for two components, the triangle gives
    // 2.
    for ((g, treewidth) <- Seq(path -> 1, cycle -> 2, clique -> 3, twoComponents -> 2)) {
      val td = g.treeDecomposition
      assertTrue(isDecomposition(td, g))
      assertEquals(treewidth, width(td))
    }
  }

  /**
   * In a nice decomposition, each tree edge adds or drops exactly one vertex, so the symmetric
   * difference of parent and child bags must have size 1; this is checked recursively.
   */
  def steps(node: TreeNode[Set[Int]]): Boolean =
    node.children.forall(c => (node.data.diff(c.data) ++ c.data.diff(node.data)).size == 1 && steps(c))

  @Test def niceEmptyRootAndOptimizeForKeepTheDecomposition(): Unit = {
    val nice = bowtie.treeDecomposition.nice
    assertTrue(steps(nice) && isDecomposition(nice, bowtie))
    val rooted = nice.emptyRoot
    assertEquals(Set(), rooted.data)
    assertTrue(steps(rooted) && isDecomposition(rooted, bowtie))
    for (optimized <- Seq(nice.optimizeFor(bowtie), nice.optimizeForKO(bowtie))) {
      assertEquals(Set(), optimized.data)
      assertTrue(steps(optimized) && isDecomposition(optimized, bowtie))
    }
    // Counting bowtie into itself through the optimized decomposition must agree with the default
    // route through computeHomomorphisms.
    assertEquals(Engine.computeHomomorphisms(bowtie, bowtie).count,
      Engine.computeHomomorphisms(bowtie, bowtie, nice.optimizeFor(bowtie)).count)
  }

  @Test def niceKeepsWhatHangsBelowAChildWithItsParentsBagAndRerootingKeepsEqualSiblings(): Unit = {
    val g = graph(4, 0 -> 1, 1 -> 2, 1 -> 3)
    // The root's first child repeats {0,1} and carries both leaves, while the second repeats it
    // with nothing below. nice must keep the leaves under the first child.
    val td = TreeNode(Set(0, 1), List(
      TreeNode(Set(0, 1), List(TreeNode(Set(1, 2), Nil), TreeNode(Set(1, 3), Nil))), TreeNode(Set(0, 1), Nil)))
    assertTrue(steps(td.nice) && isDecomposition(td.nice, g))
    assertEquals(Engine.computeHomomorphisms(g, g).count, Engine.computeHomomorphisms(g, g, td).count)
    val branch = TreeNode(Set(1, 2), List(TreeNode(Set(2, 3), Nil)))
    val tree = TreeNode(Set(0, 1), List(branch, branch))
    // Rerooting happens at a leaf whose bag {2,3} appears twice, and the bags afterwards must
    // match the original ones, so neither equal branch is lost.
    val rerooted = tree.rooted(TreeNode(Set(2, 3), Nil)).get
    assertEquals(Set(2, 3), rerooted.data)
    // Bags are sorted by their string form, so only which bags occur, with repeats, is compared,
    // not their place in the tree.
    assertEquals(tree.mapToList(_.data).sortBy(_.toString), rerooted.mapToList(_.data).sortBy(_.toString))
  }

  def withProperty(name: String, value: String)(body: => Unit): Unit = {
    System.setProperty(name, value)
    // Clearing in finally keeps a failed assertion from leaving the property set for later tests.
    try body finally System.clearProperty(name)
  }

  @Test def quickbbGivesTheExactOrderLocallyAndAsAService(): Unit = {
    withProperty("quickbb", quickbbCommand) {
      val td = boundsDiffer.treeDecomposition
      assertTrue(isDecomposition(td, boundsDiffer))
      assertEquals(4, width(td))
      // The five-copy graph is only checked for being a decomposition, not for its width.
      assertTrue(isDecomposition(boundsDifferFiveTimes.treeDecomposition, boundsDifferFiveTimes))
    }
    // Binding port 0 reveals a free port; the socket is then closed so the service can bind that
    // port.
    val port = { val s = new ServerSocket(0); try s.getLocalPort finally s.close() }
    val service = new ProcessBuilder("java", new File("stubs/quickbb/QuickBB.java").getAbsolutePath, "--serve", port.toString)
      .inheritIO.start()
    try {
      def listening = try { new Socket("localhost", port).close(); true } catch { case _: java.io.IOException => false }
      val deadline = System.currentTimeMillis + 60000
      // Polls every 200 ms for up to a minute until the service accepts a connection; if it never
      // does, the loop ends and the calls below still run.
      while (!listening && System.currentTimeMillis < deadline) Thread.sleep(200)
      withProperty("quickbbUrl", s"http://localhost:$port/") {
        val td = boundsDiffer.treeDecomposition
        assertTrue(isDecomposition(td, boundsDiffer))
        assertEquals(4, width(td))
      }
    } finally service.destroy()
  }

  @Test def hypertreeDecompositionCoversTheGraph(): Unit = {
    withProperty("htdecomp", "java " + new File("stubs/htdecomp/HtDecomp.java").getAbsolutePath) {
      for (g <- Seq(cycle, bowtie)) {
        assertTrue(isDecomposition(TreeDecomposition.computeHTD(g), g))
      }
    }
  }
}
