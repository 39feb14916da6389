/*
 * Compares how the choice of tree decomposition affects homomorphism computation between an
 * eight-vertex directed cycle g and layered graphs h of growing length. Two decompositions of g
 * with identical root bags are built: a path-shaped one and a branching one. For each length from
 * 1 to 50, the engine runs once per decomposition, and the resulting tuple counts are printed side
 * by side.
 */
package cz.eltelin.graphdb.experiments

import cz.eltelin.graphs.labeled.Graph
import org.graphstream.graph.implementations._
import org.graphstream.graph.{ Edge, Node }
import cz.eltelin.graphdb.core.Engine
import cz.eltelin.graphs.labeled.treed.TreeDecomposition
import cz.eltelin.graphs.trees.TreeNode

object TDChoiceEffect extends App {
    
      // Layered graph: n levels of two nodes each, every node linked to both nodes of the next level
      def hGraph(n: Int) = {
      val graph = new SingleGraph("H:" + n + "}")
      /**
       * Level i contributes nodes "i.1" and "i.2", so n = 3 gives six nodes.
       */
      val vertices = (1 to n).toList.map(i=>List(graph.addNode[Node](i+".1"), graph.addNode[Node](i+".2")))
      // Zipping with the tail pairs each level with the next, giving 4(n-1) directed edges; n = 1
      // yields none.
      vertices.zip(vertices.tail).foreach{
          case (l1,l2) => l1.foreach(v1=>
            l2.foreach(
              v2=>graph.addEdge[Edge](v1.getId + "-->" + v2.getId, v1, v2, true)
            )
          )
      }
      new GraphInputStream(graph, false)
    }
          
    // Directed cycle on n vertices
    def gGraph(n: Int) = {
      val graph = new SingleGraph("H:" + n)
      val vertices = (1 to n).toArray.map(i => graph.addNode[Node]("v" + i.toString))
      (0 to n - 1).foreach(i => graph.addEdge[Edge]("v" + i.toString + "-->" + "v" + ((i + 1) % n).toString, vertices(i), vertices((i + 1) % n), true))
      new GraphInputStream(graph, false)
    }
    import TreeDecomposition.TreeDecompositionAddons
    val g = new Graph(gGraph(8))
    /**
     * The fold wraps bags {0,i,i+1} around the previous node, so i = 2 gives {0,2,3} over {0,1,2},
     * ending in a path of six bags rooted at {0,6,7}.
     */
    val goodTd = ((2 to 6).foldLeft(new TreeNode(Set(0,1,2), List()))((n,i)=>new TreeNode(Set(0,i,i+1),List(n)))).optimizeFor(g)
    val badTd = new TreeNode(Set(0,6,7),List(
      new TreeNode(Set(0,4,6),List(
        new TreeNode(Set(4,5,6),List()),
        new TreeNode(Set(0,2,4),List(
          new TreeNode(Set(0,1,2),List()),
          new TreeNode(Set(2,3,4),List())
        ))
      ))
    ))
    println("Legend: H-length, GoodTD-tuples, BadTD-tuples")
    (1 to 50).foreach{length=>
      val h = new Graph(hGraph(length))
      val goodTdTuples = Engine.computeHomomorphisms(g, h, goodTd).countTuples
      // Clears data precomputed on h during the first run, so the second decomposition starts from
      // the same state.
      h.cleanPrecomputedData
      val badTdTuples = Engine.computeHomomorphisms(g, h, badTd).countTuples
      // One row per length: length, good-decomposition tuples, bad-decomposition tuples.
      printf("%d %d %d\n",length,goodTdTuples,badTdTuples)
    }
}
