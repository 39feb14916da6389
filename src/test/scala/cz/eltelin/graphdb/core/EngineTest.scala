/*
 * Tests Engine.computeHomomorphisms on small edge-list graphs. Each test compares its count with
 * the size of its enumeration and with hand-counted mappings, both with and without an explicit
 * decomposition and in both orders, and checks that edge labels and directions restrict matches.
 * The last test drives RecordSet and RecordSetIterator directly: block ranges, cloning
 * mid-iteration and replacing records through set.
 */
package cz.eltelin.graphdb.core

import java.io.ByteArrayInputStream

import cz.eltelin.TestGraphs._
import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.trees.TreeNode
import cz.eltelin.recordset.{ Record, RecordSet, RecordSetIterator }
import org.junit.Assert._
import org.junit.Test

class EngineTest {
  // 0->1, 1->2, 2->0, 0->2: walks of length two are 0-1-2, 0-2-0, 1-2-0, 2-0-1, 2-0-2
  def host = graph(3, 0 -> 1, 1 -> 2, 2 -> 0, 0 -> 2)

  /**
   * The pattern is a directed path of two edges, so its images are exactly the host's walks of
   * length two. Each enumerated map sends pattern vertex names to host vertex names.
   */
  @Test def countsAndEnumeratesThePathThroughItsOwnDecomposition(): Unit = {
    val tw = Engine.computeHomomorphisms(graph(3, 0 -> 1, 1 -> 2), host)
    assertTrue(tw.hasResult)
    assertEquals(5L, tw.count)
    val found = tw.enumerated.map(m => (m("v0"), m("v1"), m("v2"))).toSet
    assertEquals(Set(("v0", "v1", "v2"), ("v0", "v2", "v0"), ("v1", "v2", "v0"), ("v2", "v0", "v1"), ("v2", "v0", "v2")), found)
  }

  @Test def branchingDecompositionCountsTheSameBothWays(): Unit = {
    // 0->1, 1->2, 1->3: for each image b of 1, in-degree(b) * out-degree(b)^2 = 4 + 1 + 2
    val g = graph(4, 0 -> 1, 1 -> 2, 1 -> 3)
    // Bags {0,1}, {1,2} and {1,3} share only vertex 1, so both leaves hang off the root, and both
    // settings of reverse must give the same count.
    val td = TreeNode(Set(0, 1), List(TreeNode(Set(1, 2), Nil), TreeNode(Set(1, 3), Nil)))
    for (reverse <- Seq(false, true)) {
      val tw = Engine.computeHomomorphisms(g, host, td, reverse)
      assertEquals(7L, tw.count)
      assertEquals(7, tw.enumerated.size)
      // Turning each mapping into a set of pairs and deduplicating catches an enumeration that
      // repeats a mapping while still reaching the right count.
      assertEquals(7, tw.enumerated.map(_.toSet).toSet.size)
    }
  }

  /**
   * A directed 3-cycle cannot map into a path with no cycle, so the result reports none and both
   * count and enumeration are empty instead of failing.
   */
  @Test def noHomomorphismOfACycleIntoAPath(): Unit = {
    val tw = Engine.computeHomomorphisms(graph(3, 0 -> 1, 1 -> 2, 2 -> 0), graph(3, 0 -> 1, 1 -> 2))
    assertFalse(tw.hasResult)
    assertEquals(0L, tw.count)
    assertTrue(tw.enumerated.isEmpty)
  }

  @Test def edgeLabelsAndDirectionsMustMatch(): Unit = {
    // H: 0 -E-> 1 -F-> 2 and an undirected 2 - 0; G: a -F-> b
    val h = new Graph(new ByteArrayInputStream("3 3\nD 0 1 E\nD 1 2 F\nU 2 0 E\nx0 V\nx1 V\nx2 V\n".getBytes))
    val g = new Graph(new ByteArrayInputStream("1 2\nD 0 1 F\na V\nb V\n".getBytes))
    // G's single F edge can only land on x1 -F-> x2, so exactly one mapping is found.
    assertEquals(List(Map("a" -> "x1", "b" -> "x2")), Engine.computeHomomorphisms(g, h).enumerated.toList)
    val undirected = new Graph(new ByteArrayInputStream("1 2\nU 0 1 E\na V\nb V\n".getBytes))
    // An undirected E edge of G matches only H's undirected 2 - 0 edge, not the directed 0 -E-> 1,
    // and is found in both orientations.
    assertEquals(Set(Map("a" -> "x2", "b" -> "x0"), Map("a" -> "x0", "b" -> "x2")),
      Engine.computeHomomorphisms(undirected, h).enumerated.toSet)
  }

  @Test def recordSetIteratorCloneKeepsTheRangeAndSetReplacesTheReturnedRecord(): Unit = {
    // two blocks: [0, 1] and [2, 3]
    val rs = new RecordSet[Integer](classOf[Integer], 1)
    // Each record holds one Integer; addBlock is called before that block's values are added, and
    // its result is kept per block.
    val blocks = for (block <- Seq(0 to 1, 2 to 3)) yield {
      val added = rs.addBlock()
      block.foreach(v => rs.add(Array[Integer](v)))
      added
    }
    // A fresh iterator is taken on each call, so records reflects the contents after any set.
    def records = { val it = rs.rsIterator; Iterator.continually(it).takeWhile(_.hasNext).map(_.next).toList }
    val all = records
    val it = rs.rsIterator
    // The range covers records 1 through 3, so three next calls exhaust it. The clone must keep
    // both position and range, stepping back only as far as record 1.
    it.setStart(all(1))
    it.setEnd(all(3))
    (1 to 3).foreach(_ => it.next())
    val copy = it.clone()
    assertFalse(copy.hasNext)
    assertTrue((copy.previous() eq all(2)) && (copy.previous() eq all(1)))
    assertFalse(copy.hasPrevious)
    // starts at the second record of the second block, the fourth overall
    assertFalse(new RecordSetIterator(blocks(1), 3, 1).hasPrevious)
    val setter = rs.rsIterator
    val second = new Record[Integer](Array[Integer](10))
    val last = new Record[Integer](Array[Integer](11))
    // set replaces the record last returned by next, here the second and then the fourth, while
    // records 0 and 2 stay the same objects.
    setter.next(); setter.next(); setter.set(second)
    setter.next(); setter.next(); setter.set(last)
    assertEquals(List(all(0), second, all(2), last), records)
  }
}
