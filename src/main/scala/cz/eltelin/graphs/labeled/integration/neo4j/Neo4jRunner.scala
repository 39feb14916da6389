/*
 * Loads a labeled graph into a Neo4j database over REST and builds Cypher pattern queries from a
 * graph's vertices and edges. ensureDB wipes the database, creates one node per vertex while
 * recording the node id the database assigns, then creates each edge between the recorded nodes,
 * so vertices must be created first. The query builders turn each edge into a pattern between
 * nodes named after vertex names and differ in where labels appear and what they return; query
 * runs the text and wraps failures.
 */
package cz.eltelin.graphs.labeled.integration.neo4j

import cz.eltelin.graphs.labeled.Graph
import org.anormcypher._

import scala.collection.mutable

object Neo4jRunner {
  /**
   * Implicit connection picked up by every Cypher execute and apply call below; lazy, so it is
   * opened on first use.
   */
  implicit lazy val connection = Neo4jREST

  /**
   * Relationships are deleted first because Neo4j refuses to delete a node that still has
   * relationships.
   */
  def emptyDB(): Unit = {
    Cypher(
      """
        |match ()-[r]-()
        |delete r
      """.stripMargin).execute()
    Cypher(
      """
        |match (n)
        |delete n
      """.stripMargin).execute()
  }

  def ensureDB(graph: Graph): Unit = {
    emptyDB
    // maps graph vertex ids to the node ids assigned by the database
    val vertexIds = mutable.Map.empty[Int, Long]
    for {
      vertex <- graph.vertices
    } {
      val labels = vertex.labels.map(":" + _).mkString
      // Reads id(n) from the returned row and maps vertex.id to it; edges later look up both
      // endpoints in this map.
      Cypher(
        s"""
          |create (n$labels {id: {nodeId}, name: {name}}) return id(n)
        """.stripMargin)
        .on("nodeId" -> vertex.id, "name" -> vertex.name)()
        .map(row => row[Long]("id(n)")).headOption.foreach(id => vertexIds(vertex.id) = id)
    }
    for {
      edge <- graph.edges
    } {
      val labels = edge.labels.map(":" + _).mkString
      // node({id}) finds the nodes by database id, not by the stored id property.
      Cypher(
        s"""
          |start m=node({id1}), n=node({id2})
          |create (m)-[r$labels]->(n)
        """.stripMargin)
        .on("id1" -> vertexIds(edge.source), "id2" -> vertexIds(edge.destination))
        .execute()
    }
  }

  def cypherQuery(graph: Graph): String = {
    val matchClause = {
      for {
        edge <- graph.edges
      } yield {
          val labelsList = edge.labels.map(":" + _)
          // No labels gives a bare arrow; labels a and b give "-[:a:b]->", e.g.
          // "(x:L)-[:a:b]->(y)".
          val labels = if (labelsList.isEmpty) "" else s"[${labelsList.mkString}]"
          s"${nodeWithLabels(edge.source, graph)}-$labels->${nodeWithLabels(edge.destination, graph)}"
        }
    }.mkString(", ")

    // Returns the name property of each vertex's pattern variable.
    val returnClause = (for {v <- graph.vertices} yield v.name + ".name").mkString(", ")

    s"""
      |match $matchClause
      |return $returnClause
    """.stripMargin
  }

  /**
   * Same patterns as cypherQuery but with no node or edge labels.
   */
  def cypherQueryNoLabels(graph: Graph): String = {
    val matchClause = {
      for {
        edge <- graph.edges
      } yield {
          s"${nodeName(edge.source, graph)}-->${nodeName(edge.destination, graph)}"
        }
    }.mkString(", ")

    val returnClause = (for {v <- graph.vertices} yield v.name + ".name").mkString(", ")

    s"""
      |match $matchClause
      |return $returnClause
    """.stripMargin
  }

  /**
   * Same match as cypherQuery, but returns only the number of matches.
   */
  def countingQuery(graph: Graph): String = {
    val matchClause = {
      for {
        edge <- graph.edges
      } yield {
          val labelsList = edge.labels.map(":" + _)
          val labels = if (labelsList.isEmpty) "" else s"[${labelsList.mkString}]"
          s"${nodeWithLabels(edge.source, graph)}-$labels->${nodeWithLabels(edge.destination, graph)}"
        }
    }.mkString(", ")
    s"""
      |match $matchClause
      |return count(*)
    """.stripMargin
  }

  /**
   * Labeled nodes go in match; edges become unlabeled-node pattern predicates joined with "and" in
   * where.
   */
  def cypherQuery2(graph: Graph): String = {
    val matchClause = { for {
      v <- graph.vertices
    } yield nodeOptLabels(v.id, true, graph)}.mkString(", ")

    val whereClause = {
      for {
        edge <- graph.edges
      } yield {
        val labelsList = edge.labels.map(":" + _)
        val labels = if (labelsList.isEmpty) "" else s"[${labelsList.mkString}]"
        s"${nodeOptLabels(edge.source, false, graph)}-$labels->${nodeOptLabels(edge.destination, false, graph)}"
      }
    }.mkString(" and ")

    val returnClause = (for {v <- graph.vertices} yield v.name + ".name").mkString(", ")

    s"""
      |match $matchClause
      |where $whereClause
      |return $returnClause
    """.stripMargin
  }

  /**
   * A failure is thrown on with the query, so that it isn't taken for a query with no matches.
   */
  def query(query: String): Seq[List[Any]] = {
    try {
      // view maps rows lazily to their column values.
      Cypher(query)().view.map(row => row.data)
    } catch {
      case t: Throwable => throw new RuntimeException(s"Cypher query failed: $query", t)
    }
  }

  private def nodeWithLabels(n: Int, graph: Graph): String = {
    val v = graph.vertices(n)
    val labels = v.labels.map(":" + _).mkString
    s"(${v.name}$labels)"
  }

  private def nodeName(n: Int, graph: Graph): String = {
    val v = graph.vertices(n)
    s"(${v.name})"
  }

  /**
   * labels true gives "(x:A:B)", false gives "(x)".
   */
  private def nodeOptLabels(n: Int, labels: Boolean, graph: Graph): String = {
    val v = graph.vertices(n)
    val nodeLabels = if (labels) v.labels.map(":" + _).mkString else ""
    s"(${v.name}$nodeLabels)"
  }
}
