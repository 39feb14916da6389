/*
 * Sets the project name to "Neo4jRunner", typed as a DslEntry rather than a settings definition.
 */
import sbt._
import sbt.internals.DslEntry

object Neo4jRunnerNameEntryModule {
  def sbtdef: DslEntry = Keys.name := "Neo4jRunner"
}
