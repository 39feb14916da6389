/*
 * Stand-in for AnormCypher (not served by any registry): the members that Neo4jRunner calls,
 * running Cypher on an embedded Neo4j 3.1.9 instead of a Neo4j server.
 */
package org.anormcypher

import java.nio.file.Files

import org.neo4j.graphdb.GraphDatabaseService
import org.neo4j.graphdb.factory.GraphDatabaseFactory
import org.neo4j.io.fs.FileUtils

import scala.collection.JavaConverters._

/** The connection: a fresh embedded database in a temporary folder, shut down when the JVM exits. */
object Neo4jREST {
  lazy val db: GraphDatabaseService = {
    val dir = Files.createTempDirectory("neo4j").toFile
    val db = new GraphDatabaseFactory().newEmbeddedDatabaseBuilder(dir)
      .setConfig("dbms.udc.enabled", "false")
      .newGraphDatabase()
    sys.addShutdownHook { db.shutdown(); FileUtils.deleteRecursively(dir) }
    db
  }
}

object Cypher {
  def apply(query: String): CypherStatement = CypherStatement(query)
}

case class CypherStatement(query: String, params: Map[String, Any] = Map.empty) {
  def on(args: (String, Any)*): CypherStatement = copy(params = params ++ args)

  /** Runs the statement and gives its rows, columns in the query's order. */
  def apply()(implicit connection: Neo4jREST.type): Seq[CypherResultRow] = {
    val result = connection.db.execute(query, params.mapValues(_.asInstanceOf[AnyRef]).asJava)
    val columns = result.columns.asScala.toList
    try result.asScala.map(row => CypherResultRow(columns, columns.map(row.get))).toList
    finally result.close()
  }

  /** Runs the statement and says whether it succeeded. */
  def execute()(implicit connection: Neo4jREST.type): Boolean =
    try { apply(); true } catch { case _: Exception => false }
}

case class CypherResultRow(columns: List[String], data: List[Any]) {
  def apply[T](column: String): T = data(columns.indexOf(column)).asInstanceOf[T]
}
