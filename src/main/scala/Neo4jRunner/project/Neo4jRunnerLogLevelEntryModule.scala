/*
 * Makes sbt log only warnings and errors, typed as a DslEntry rather than a settings definition.
 */
import sbt._
import sbt.internals.DslEntry

object Neo4jRunnerLogLevelEntryModule {
  def sbtdef: DslEntry = Keys.logLevel := Level.Warn
}
