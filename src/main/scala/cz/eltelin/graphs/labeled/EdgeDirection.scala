/*
 * Three direction values, OUT, IN and UNDIRECTED, as an Enumeration.
 */
package cz.eltelin.graphs.labeled

object EdgeDirection extends Enumeration {
  type EdgeDirection = Value
  val OUT, IN, UNDIRECTED = Value
}
