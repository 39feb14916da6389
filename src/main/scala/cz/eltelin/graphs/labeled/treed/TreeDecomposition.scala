/*
 * Builds tree decompositions of a labeled graph as TreeNode trees of vertex-id bags. One path runs
 * an external hypertree decomposer through temporary files and parses its GML output; the other
 * converts the result of TreeDecompositionWorker. The implicit addons then reshape a
 * decomposition: nice splits each parent-child step into single-vertex forget and introduce steps,
 * and emptyRoot peels the root bag down to an empty bag. optimizeFor and optimizeForKO compare
 * rootings and root-bag orders by per-vertex edge counts, then stack an introduce chain in the
 * chosen order.
 */
package cz.eltelin.graphs.labeled.treed

import java.io.File
import java.io.FileWriter
import java.io.PrintWriter

import scala.collection.JavaConverters._
import scala.math.Ordering.Implicits._
import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.trees.TreeNode
import org.graphstream.stream.file.FileSourceFactory
import org.graphstream.graph.Node
import org.graphstream.graph.implementations.SingleGraph
import nl.uu.cs.treewidth.ngraph.NVertex
import nl.uu.cs.treewidth.ngraph.NTDBag
import nl.uu.cs.treewidth.input.GraphInput.InputData
import scala.sys.process._

object TreeDecomposition {

	/**
	 * Compute hypertree decomposition using the external decomposer given by the "htdecomp" system property
	 */
	def computeHTD(graph: Graph): TreeNode[Set[Int]] = {
		val hgFile = File.createTempFile("treed", ".hg")
		val gmlFile = File.createTempFile("treed", ".gml")
		// deleted below once read, and at exit should the decomposer or the validation fail
		hgFile.deleteOnExit()
		gmlFile.deleteOnExit()
		val decomposer = System.getProperty("htdecomp")
		val hgOut = new PrintWriter(new FileWriter(hgFile))
		// Each edge becomes a hyperedge named by its index, so edge 0 from 3 to 5 is written
		// E0(V3,V5); the list ends with a period.
		hgOut.print(graph.edges.zipWithIndex.map{
			case (edge, idx) => s"E${idx}(V${edge.source},V${edge.destination})"
		}.mkString(",\n"))
		hgOut.print(".")
		hgOut.close()
		// !! waits for the decomposer to finish and throws on a nonzero exit, leaving the temp
		// files to deleteOnExit.
		s"${decomposer} -f ${hgFile.getAbsolutePath} -d DBE -o ${gmlFile.getAbsolutePath}".!!
		val tdGraph = new SingleGraph(gmlFile.getAbsolutePath)
		val source = FileSourceFactory.sourceFor(gmlFile.getAbsolutePath)
		source.addSink(tdGraph)
		source.readAll(gmlFile.getAbsolutePath);
		source.removeSink(tdGraph);
		// Node 0 of the parsed GML graph becomes the root.
		val decomposition = buildHTD(tdGraph.getNode(0))
		// validate decomposition
		graph.vertices.foreach{v =>
			decomposition.find(bag => bag.contains(v.id)).getOrElse(throw new Exception(s"Vertex ${v.id} is not covered"))
		}
		graph.edges.foreach{e =>
			decomposition.find(bag => Set(e.source, e.destination).subsetOf(bag)).getOrElse(throw new Exception("Edge not covered"))
		}
		hgFile.delete()
		gmlFile.delete()
		decomposition
	}

	/**
	 * Compute tree decomposition using TreeDecompositionWorker
	 */
	def compute(graph: Graph): TreeNode[Set[Int]] = {
		// Vertex 0 of the worker's result becomes the root.
		buildTD(TreeDecompositionWorker.compute(graph).getVertex(0))
	}

	implicit class TreeDecompositionAddons(tree: TreeNode[Set[Int]]) {
		def nice : TreeNode[Set[Int]] = {
			def forgets(parent: Set[Int], node: TreeNode[Set[Int]]) = parent.diff(node.data)
			def introduces(parent: Set[Int], node: TreeNode[Set[Int]]) = node.data.diff(parent)
			def shared(parent: Set[Int], node: TreeNode[Set[Int]]) = parent.intersect(node.data)
			// The child's full bag, with its own children made nice, sits at the bottom; each
			// level above drops one introduced vertex, so the top holds only the shared vertices.
			def introduced(parent: Set[Int], node: TreeNode[Set[Int]]) : TreeNode[Set[Int]] = {
				introduces(parent, node).foldLeft(TreeNode(node.data, node.children.flatMap(niceify(node.data)))){
					case (acc, i) => TreeNode(acc.data - i, List(acc))
				}
			}
			def niceify(parent: Set[Int])(node: TreeNode[Set[Int]]) : List[TreeNode[Set[Int]]] = {
				// The top of each built chain always holds the parent's bag, so it is dropped as a
				// duplicate. For example, parent {1,2} and child {2,3} become {2}, forgetting 1,
				// above {2,3}, introducing 3. A child with the parent's bag is itself that top, so
				// its own children take its place.
				forgets(parent, node).foldLeft(introduced(parent, node)){
					case (acc, f) => TreeNode(acc.data + f, List(acc))
				}.children
			}

			// The root keeps its bag; only the steps below it are split.
			TreeNode(tree.data, tree.children.flatMap(niceify(tree.data)))
		}

		def emptyRoot : TreeNode[Set[Int]] = {
			// Root {1,2} becomes a chain {} over {1} or {2} over {1,2}, removing vertices in the
			// set's iteration order.
			tree.data.foldLeft(tree){case (acc, v) => TreeNode(acc.data - v, List(acc))}
		}

		// reroots the tree and orders the root bag so that the per-vertex edge counts are greatest
		def optimizeFor(g: Graph) : TreeNode[Set[Int]] = {
			// Counts edges between u and any vertex of v in either direction; parallel edges count
			// once each.
			def numEdges(u: Int, v: Set[Int]) : Int = {
				g.edges.filter(e => (e.source == u && v.contains(e.destination)) ||
									(e.destination == u && v.contains(e.source))).length
			}
			// Merges by taking the larger head first, so [5,1] and [3,2] give [5,3,2,1].
			def interleave(alist: List[Int], blist: List[Int]) : List[Int] = {
				(alist, blist) match {
					case (Nil, bs) => bs
					case (as, Nil) => as
					case (a :: as, b :: bs) => if (a > b) a :: interleave(as, blist) else b :: interleave(alist, bs)
				}
			}
			// A node with a smaller bag than its parent forgets and adds nothing; any other node
			// is taken to introduce one vertex, the head of the difference, and adds that vertex's
			// edge count to the parent bag.
			def nodeSequence(node: TreeNode[Set[Int]], parentBag: Set[Int]) : List[Int] = {
				if (node.data.size < parentBag.size) node.children.map(nodeSequence(_, node.data)).foldLeft(List.empty[Int])(interleave)
				else numEdges(node.data.diff(parentBag).head, parentBag) :: node.children.map(nodeSequence(_, node.data)).foldLeft(List.empty[Int])(interleave)
			}
			// Through the Ordering.Implicits import, maxBy compares these List[Int] scores
			// lexicographically.
			val (_, bestRoot, bestInitSequence) = tree.mapToList{ n =>
				val rooted = tree.rooted(n).get
				val (initSequence, initCost) = rooted.data.toSeq.permutations.map{ perm =>
					val (_, costs) = perm.foldLeft((Set.empty[Int], List.empty[Int])){
						// For order (a,b,c) the costs are 0, the edges from b to {a}, and the
						// edges from c to {a,b}.
						case ((prev, seq), v) => (prev + v, numEdges(v, prev) :: seq)}
					perm -> costs.reverse
				}.maxBy(_._2)
				(initCost ::: rooted.children.map(nodeSequence(_, rooted.data))
					.foldLeft(List.empty[Int])(interleave), n, initSequence)
			}.maxBy(_._1)
			val rooted = tree.rooted(bestRoot).get
			// Removing vertices in reverse order leaves an empty bag on top, so reading downward
			// introduces the vertices in the chosen order; order (a,b) gives {} over {a} over
			// {a,b}.
			bestInitSequence.reverse.foldLeft(rooted){case (tree, v) =>
				TreeNode(tree.data - v, List(tree))
			}
		}

		// reroots the tree and orders the root bag so that the per-vertex edge counts are smallest
		def optimizeForKO(g: Graph) : TreeNode[Set[Int]] = {
			def numEdges(u: Int, v: Set[Int]) : Int = {
				g.edges.filter(e => (e.source == u && v.contains(e.destination)) ||
									(e.destination == u && v.contains(e.source))).length
			}
			def interleave(alist: List[Int], blist: List[Int]) : List[Int] = {
				(alist, blist) match {
					case (Nil, bs) => bs
					case (as, Nil) => as
					// Takes the smaller head first, the mirror of interleave in optimizeFor.
					case (a :: as, b :: bs) => if (a < b) a :: interleave(as, blist) else b :: interleave(alist, bs)
				}
			}
			def nodeSequence(node: TreeNode[Set[Int]], parentBag: Set[Int]) : List[Int] = {
				// Unlike optimizeFor, a forget node still adds an entry here, a 0.
				val i = if (node.data.size < parentBag.size) 0 else numEdges(node.data.diff(parentBag).head, parentBag)
				i :: node.children.map(nodeSequence(_, node.data)).foldLeft(List.empty[Int])(interleave)
			}
			// Picks the lexicographically smallest score, where optimizeFor picks the largest.
			val (_, bestRoot, bestInitSequence) = tree.mapToList{ n =>
				val rooted = tree.rooted(n).get
				val (initSequence, initCost) = rooted.data.toSeq.permutations.map{ perm =>
					val (_, costs) = perm.foldLeft((Set.empty[Int], List.empty[Int])){
						case ((prev, seq), v) => (prev + v, numEdges(v, prev) :: seq)}
					perm -> costs.reverse
				}.minBy(_._2)
				(initCost ::: rooted.children.map(nodeSequence(_, rooted.data))
					.foldLeft(List.empty[Int])(interleave), n, initSequence)
			}.minBy(_._1)
			val rooted = tree.rooted(bestRoot).get
			bestInitSequence.reverse.foldLeft(rooted){case (tree, v) =>
				TreeNode(tree.data - v, List(tree))
			}
		}
	}

	private def buildHTD(vertex: Node) : TreeNode[Set[Int]] = {
		def traverse(vertex: Node, parent: Option[Node]) : TreeNode[Set[Int]] = {
			// Neighbours other than the node it came from become children, so the GML graph is
			// walked as a tree.
			val children = vertex.getNeighborNodeIterator[Node]().asScala.toList.collect{case node: Node if Some(node) != parent =>
				traverse(node, Some(vertex))
			}
			// Takes the text after the last '{', drops its final character, splits on commas and
			// drops each item's first character, the V prefix, so "{V1, V4}" gives {1,4}.
			val bag = vertex.getLabel("ui.label").toString.split("\\{").last.dropRight(1).split(",").map(_.trim.drop(1).toInt).toSet
			TreeNode(bag, children)
		}
		traverse(vertex, None)
	}

	private def buildTD(vertex: NVertex[NTDBag[InputData]]) : TreeNode[Set[Int]] = {
		def traverse(vertex: NVertex[NTDBag[InputData]], parent: Option[NVertex[NTDBag[InputData]]]) : TreeNode[Set[Int]] = {
			val children = vertex.getNeighbors.asScala.toList.collect{case v if Some(v) != parent =>
				traverse(v, Some(vertex))
			}
			// Each bag vertex's data is parsed as an integer vertex id through its string form.
			val bag = vertex.data.vertices.asScala.map(_.data.toString.toInt).toSet
			TreeNode(bag, children)
		}
		traverse(vertex, None)
	}
}
