/*
 * Repeatedly generates two random graphs, loads the larger one, h, into Neo4j and runs a Cypher
 * query built from the smaller one, g. Each returned vertex mapping is then checked against h's
 * edges. The loop stops at the first round with an invalid mapping, after printing the query and
 * saving both graphs.
 */
package cz.eltelin.graphdb.experiments

import cz.eltelin.graphs.labeled.Edge
import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.labeled.integration.neo4j.Neo4jRunner
import cz.eltelin.graphs.trees.TreeNode
import java.io.FileOutputStream

object Neo4jTest extends App {

  // takeWhile over an endless stream, made strict by force, keeps running rounds while the body
  // yields true.
  Stream.continually(()).takeWhile { _ =>
    val g = new Graph(GraphgenUtils.generateGraph(GraphgenUtils.getModel("BarabasiAlbertGenerator:2"), 2))
    val h = new Graph(GraphgenUtils.generateGraph(GraphgenUtils.getModel("BarabasiAlbertGenerator:5"), 3))

    new TreeNode(Set[Int](), List(
      new TreeNode(Set(7), List(
        new TreeNode(Set(2, 7), List(
          new TreeNode(Set(2), List(
            new TreeNode(Set(1, 2), List(
              new TreeNode(Set(0, 1, 2), List(
                new TreeNode(Set(1, 2), List(
                  new TreeNode(Set(1, 2, 3), List(
                    new TreeNode(Set(3, 1), List(
                      new TreeNode(Set(3), List(
                        new TreeNode(Set(3, 4), Nil))))))))))))))))))),
      new TreeNode(Set(0, 2), List(
        new TreeNode(Set(0, 2, 5), List(
          new TreeNode(Set(5, 0), List(
            new TreeNode(Set(5), List(
              new TreeNode(Set(5, 6), Nil)))))))))))

    // true when every edge of g maps onto an out-edge of h under the vertex mapping
    def verify(result: Map[String, String]) = {
      // Each name loses its first character and is parsed as an Int, so "v3" becomes 3; a
      // non-numeric remainder throws NumberFormatException.
      val iResult = result.map { case (k, v) => (k.drop(1).toInt, v.drop(1).toInt) }
      val edgeIsMissing = (e: Edge) => !h.vertices(iResult(e.source)).outEdges.find(_.destination == iResult(e.destination)).isDefined
      g.edges.find(edgeIsMissing).map(_ => false).getOrElse(true)
    }

    Neo4jRunner.ensureDB(h)
    val query = Neo4jRunner.cypherQueryNoLabels(g)
    val results = Neo4jRunner.query(query)
    var neoInvalids = 0
    for (listResult <- results) {
      // Result columns are paired by position with g's vertex names, so the i-th column is the
      // image of the i-th vertex.
      val result = Map(g.vertices.map(_.name).toList.zip(listResult.map(_.asInstanceOf[String])): _*)
      if (!verify(result)) {
        println(result)
        neoInvalids += 1
      }
    }
    if (neoInvalids > 0) {
      println(query)
      g.writeDgf(new FileOutputStream("graph_g.dgf"))
      h.writeDgf(new FileOutputStream("graph_h.dgf"))
      Graph.dgfToTdbf("graph_g.dgf", "graph_g.txt")
      Graph.dgfToTdbf("graph_h.dgf", "graph_h.txt")
      // Returning false ends the loop once both graphs are written out.
      false
    } else {
      true
    }
  }.force

}
