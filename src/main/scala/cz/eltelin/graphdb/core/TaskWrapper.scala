/*
 * Turns a tree decomposition of a query graph into an array of TreedNode objects, one per bag,
 * each linked to its parent and children and tagged as base, forget or introduce. extend and
 * ensurePrecomputed supply the host vertices that can extend a partial match, caching sorted
 * neighbour lists on the host vertices. enumerated and count then walk the nodes' relations from
 * the root down, using getConsistentTuples to find the child tuples that agree with a parent
 * tuple. In the constructor, bags are numbered before the array is sized and filled, and the root
 * relation is then given one empty tuple.
 */
package cz.eltelin.graphdb.core

import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.trees.TreeNode
import cz.eltelin.graphs.labeled.Precomputed
import cz.eltelin.graphs.labeled.SomeVertices
import cz.eltelin.graphs.labeled.ListTools
import cz.eltelin.graphs.labeled.ListTools.ListToolsImpl
import cz.eltelin.graphs.labeled.AnyVertex
import cz.eltelin.graphs.labeled.ExtendedEdgeRecord
import java.util.{ Iterator => JavaIterator }
import cz.eltelin.recordset.Record

class TaskWrapper(val query: Graph, val database: Graph,
  val decomposition: TreeNode[Set[Int]],
  val nodeOrderingCoefficient: Int) {

  import scala.collection.JavaConverters._

  /**
   * Incremented as a side effect of the map below, so ids run from 0 in the order map visits the
   * bags and numNodes ends as the bag count.
   */
  var numNodes = 0
  val decompositionWithIds = decomposition.map { f =>
    numNodes += 1
    (numNodes - 1, f)
  }
  val nodes = Array.fill[TreedNode](numNodes)(null)

  toTreedNodes(None, decompositionWithIds)
  
  val rootId = decompositionWithIds.data._1
  nodes(rootId).relation.add(Array.empty[Integer])

  private def toTreedNodes(parent: Option[TreeNode[(Int, Set[Int])]], node: TreeNode[(Int, Set[Int])]) {
    // number of query edges between vertex u and the vertices of v
    def numEdges(u: Int, v: Set[Int]): Int = {
      query.edges.filter { e =>
        e.source == u && v.contains(e.destination) || e.destination == u && v.contains(e.source)
      }.length
    }

    val id = node.data._1
    val children = node.children.map(_.data._1).toArray
    val bagSize = node.data._2.size
    // The root has parent -1. For any other bag, a vertex in the parent but not here makes it
    // FORGET. Otherwise it is INTRODUCE, storing the new vertex and its number of query edges into
    // the parent bag: parent {1,2} and child {1,2,3} give INTRODUCE 3. Only the head vertex is
    // kept, and a bag equal to its parent's makes introduces.head throw.
    nodes(node.data._1) = if (parent.isEmpty) new TreedNode(id, -1, children, bagSize, TreedNode.BASE, -1, 0) else {
      val forgets = parent.get.data._2.diff(node.data._2)
      val introduces = node.data._2.diff(parent.get.data._2)
      if (forgets.size > 0) {
        new TreedNode(id, parent.get.data._1, children, bagSize, TreedNode.FORGET, forgets.head, 0)
      } else {
        new TreedNode(id, parent.get.data._1, children, bagSize, TreedNode.INTRODUCE, introduces.head, numEdges(introduces.head, parent.get.data._2))
      }
    }

    node.children.foreach(toTreedNodes(Some(node), _))
  }

  def getNode(id: Int): TreedNode = {
    nodes(id)
  }

  def extend(queryVertices: Array[Int], hostVertices: Array[Integer], extensionVertex: Int): JavaIterator[Integer] = {
    queryVertices.zip(hostVertices).foreach { p =>
      ensurePrecomputed(p._1, extensionVertex, p._2)
    }

    // AnyVertex is the identity of intersect. Host lists {2,5,7} and {5,7,9} leave {5,7}, and
    // empty queryVertices leave every database vertex.
    val result = queryVertices.zip(hostVertices).foldLeft[Precomputed](AnyVertex) {
      case (a, (qv, hv)) =>
        ensurePrecomputed(qv, extensionVertex, hv)
        intersect(a, database.vertices(hv).precomputedVertices(qv -> extensionVertex))
    }

    val theResult = result match {
      case AnyVertex       => (0 until database.numVertices).view.map(new Integer(_)).toList
      case SomeVertices(v) => v.view.map(new Integer(_)).toList
    }
    theResult.iterator.asJava
  }

  def ensurePrecomputed(from: Int, to: Int, host: Int) {
    val hostVertex = database.vertices(host)
    if (!hostVertex.precomputedVertices.contains(from -> to)) {
      val fromVertex = query.vertices(from)
      // Each query edge from `from` to `to` gives the host's neighbours along the same direction
      // and labels. These are intersected, and no such edge leaves AnyVertex.
      hostVertex.precomputedVertices(from -> to) = fromVertex.edges.filter(_.destination == to).foldLeft[Precomputed](AnyVertex) {
        case (a, ExtendedEdgeRecord(dir, _, edge)) =>
          intersect(a, SomeVertices(hostVertex.getEdges(dir, edge.labels).map(_.destination).sortedDistinct))
      }
    }
  }

  def intersect(a: Precomputed, b: Precomputed): Precomputed = (a, b) match {
    case (AnyVertex, x)                     => x
    case (x, AnyVertex)                     => x
    // sortedIntersect works on the sorted, distinct lists built by ensurePrecomputed.
    case (SomeVertices(a), SomeVertices(b)) => SomeVertices(ListTools.sortedIntersect(a, b))
    case _ => throw new IllegalArgumentException
  }

  def hasResult = getNode(0).relation.iterator.next.isConsistent

  def enumerated: Iterator[Map[String, String]] = {
    if (hasResult) {
      new Iterator[Map[String, String]] {
        // Collects query vertex names mapped to host vertex names. Entries are overwritten in
        // place as iterators advance.
        private val tuple = collection.mutable.Map.empty[String, String]
        private val root = getNode(rootId)
        // Iterator state lives in the shared TreedNode fields tupleIterator and current, so
        // starting another enumeration resets this one.
        root.tupleIterator = root.relation.iterator
        initIterators(root)

        private var _hasNext: Boolean = true

        def hasNext: Boolean = {
          _hasNext
        }

        def next: Map[String, String] = {
          val result = tuple.toMap

          // The snapshot is taken before advancing, so the last match is still returned once
          // _hasNext turns false.
          _hasNext = advanceIterators(root, 0)

          result
        }

        private def initIterators(node: TreedNode) {
          node.current = node.tupleIterator.next
          if (node.operation == TreedNode.INTRODUCE) {
            tuple(query.vertices(node.opVertex).name) = database.vertices(node.current.getData.last).name
          }
          for (c <- node.children) {
            val child = getNode(c)
            child.tupleIterator = node.current.getConsistentTuples(child.relation)
            initIterators(child)
          }
        }

        // Works like an odometer. The first child that can still advance wins, and the children
        // before it restart from their first consistent tuple. If no child can advance, this node
        // moves to its next tuple and its whole subtree is reinitialised.
        private def advanceIterators(node: TreedNode, from: Int): Boolean = {
          // advance the first child (starting at "from") that can still advance, otherwise this node itself
          var i = from
          var found = false
          while (i < node.children.length && !found) {
            if (advanceIterators(getNode(node.children(i)), 0)) {
              found = true
            } else {
              i += 1
            }
          }
          if (found) {
            // reinitialize left brethren
            for (c <- 0 until i) {
              val child = getNode(node.children(c))
              child.tupleIterator = node.current.getConsistentTuples(child.relation)
              initIterators(child)
            }
            true
          } else {
            if (node.tupleIterator.hasNext) {
              initIterators(node)
              true
            } else {
              false
            }
          }
        }

      }
    } else {
      Iterator.empty
    }
  }

  def count: Long = {
    // number of results below the given tuple, cached in the tuple's tempData
    def doCount(node: TreedNode, tuple: Record[Integer]): Long = {
      if (tuple.tempData == null) {
        // The count for a tuple is the product, over its children, of the summed counts of their
        // consistent tuples. A leaf tuple counts as 1, and children with 2 and 3 leaf matches give
        // 6. The result is cached in tempData.
        tuple.tempData = new java.lang.Long(node.children.map(getNode(_)).map { child =>
          tuple.getConsistentTuples(child.relation).asScala.map(doCount(child, _)).sum
        }.foldLeft(1L)(_ * _))
      }
      tuple.tempData.asInstanceOf[java.lang.Long]
    }

    val root = getNode(rootId)
    if (hasResult) {
      doCount(root, root.relation.iterator.next)
    } else {
      0
    }
  }

  /**
   * Sums the number of tuples held in every node's relation.
   */
  def countTuples = nodes.map(_.relation.iterator.asScala.length).sum

}
