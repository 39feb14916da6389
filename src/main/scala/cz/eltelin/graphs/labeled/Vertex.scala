/*
 * Represents a labeled-graph vertex by its incoming and outgoing edge records, indexed by label on
 * construction. getEdges intersects the per-label lists, so it relies on them being sorted by
 * EdgeRecord's ordering. Precomputed types the values held in precomputedVertices.
 */
package cz.eltelin.graphs.labeled

import cz.eltelin.graphs.labeled.ListTools._

class Vertex(val id:Int, val name:String, val labels : List[String], val inEdges : List[EdgeRecord], val outEdges : List[EdgeRecord]){
	/**
	 * The label indexes are built once, so getEdges does not rescan the edge lists.
	 */
	val labeledInEdges = inEdges.groupByMultiple(_.edge.labels)
	val labeledOutEdges = outEdges.groupByMultiple(_.edge.labels)

	// directed incoming, directed outgoing, then undirected edges
	val edges = (
			(inEdges.collect{case e if e.edge.directed==true => ExtendedEdgeRecord(EdgeDirection.IN,e.destination,e.edge)} : List[ExtendedEdgeRecord])
				++ (outEdges.collect{case e if e.edge.directed==true => ExtendedEdgeRecord(EdgeDirection.OUT,e.destination,e.edge)} : List[ExtendedEdgeRecord])
				++ (inEdges.collect{case e if e.edge.directed==false => ExtendedEdgeRecord(EdgeDirection.UNDIRECTED,e.destination,e.edge)} : List[ExtendedEdgeRecord])

			)
	val precomputedVertices = scala.collection.mutable.Map[(Int,Int),Precomputed]()
	// edges in the given direction carrying all of the given labels
	def getEdges(direction: EdgeDirection.EdgeDirection,labels : List[String]):List[EdgeRecord]={
		direction match {
			case EdgeDirection.IN => labels match {
				case Nil => inEdges
				// A label missing from the index gives an empty list, which empties the whole
				// intersection: labels a and b with no b edges yield Nil. Nil labels never reach
				// reduce, which throws on an empty list.
				case _ => (for( l <- labels) yield labeledInEdges.get(l).getOrElse(List[EdgeRecord]())).reduce(sortedIntersect(_,_))
			}
			case EdgeDirection.OUT => labels match {
				case Nil => outEdges
				case _ => (for( l <- labels) yield labeledOutEdges.get(l).getOrElse(List[EdgeRecord]())).reduce(sortedIntersect(_,_))
			}
			// Keeps only records present in both the IN and OUT results.
			case EdgeDirection.UNDIRECTED => sortedIntersect(getEdges(EdgeDirection.IN,labels),getEdges(EdgeDirection.OUT,labels))
		}
	}
}
// ordered by destination, then by edge id
case class EdgeRecord(destination: Int, edge : Edge) extends Ordered[EdgeRecord] {
	/**
	 * (3, edge 5) against (3, edge 7) gives -1.
	 */
	override def compare(that : EdgeRecord) : Int = if (this.destination < that.destination || this.destination == that.destination && this.edge.id < that.edge.id) -1 else if (this.destination == that.destination && this.edge.id == that.edge.id) 0 else 1
}
case class ExtendedEdgeRecord(direction:EdgeDirection.EdgeDirection,destination: Int, edge : Edge)

sealed abstract class Precomputed
case class SomeVertices(vertices: List[Int]) extends Precomputed
case object Unknown extends Precomputed
case object AnyVertex extends Precomputed
