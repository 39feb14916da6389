/*
 * Sets the project version to "1.0", typed as a DslEntry rather than a settings definition.
 */
import sbt._
import sbt.internals.DslEntry

object Neo4jRunnerVersionEntryModule {
  def sbtdef: DslEntry = Keys.version := "1.0"
}
