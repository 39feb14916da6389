/*
 * Holds one edge's index, direction flag, endpoint vertex ids and labels.
 */
package cz.eltelin.graphs.labeled

class Edge(val id: Int, val directed: Boolean, val source: Int, val destination: Int, val labels: List[String])
