/*
 * Loads a host graph into the database with ensureDB. Each Cypher query built from the pattern
 * graph must return the five two-edge walks as rows of vertex names, and the counting query must
 * return 5.
 */
package cz.eltelin.graphs.labeled.integration.neo4j

import cz.eltelin.TestGraphs._
import org.junit.Assert._
import org.junit.Test

class Neo4jRunnerTest {
  @Test def queriesFindThePathsOfH(): Unit = {
    // paths of two distinct edges in 0->1, 1->2, 2->0, 0->2
    Neo4jRunner.ensureDB(graph(3, 0 -> 1, 1 -> 2, 2 -> 0, 0 -> 2))
    val g = graph(3, 0 -> 1, 1 -> 2)
    val expected = Set(List("v0", "v1", "v2"), List("v0", "v2", "v0"), List("v1", "v2", "v0"),
      List("v2", "v0", "v1"), List("v2", "v0", "v2"))
    for (query <- Seq(Neo4jRunner.cypherQuery(g), Neo4jRunner.cypherQuery2(g), Neo4jRunner.cypherQueryNoLabels(g))) {
      val rows = Neo4jRunner.query(query).toList
      assertEquals(5, rows.size)
      assertEquals(expected, rows.toSet)
    }
    assertEquals(List(List(5L)), Neo4jRunner.query(Neo4jRunner.countingQuery(g)).toList)

    // A second ensureDB call must replace the earlier contents: afterwards only two nodes exist,
    // and the single edge is the only match.
    Neo4jRunner.ensureDB(graph(2, 0 -> 1))
    assertEquals(List(List("v0", "v1")), Neo4jRunner.query(Neo4jRunner.cypherQuery(graph(2, 0 -> 1))).toList)
    assertEquals(List(List(2L)), Neo4jRunner.query("match (n) return count(n)").toList)
  }
}
