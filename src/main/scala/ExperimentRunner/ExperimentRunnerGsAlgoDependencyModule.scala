/*
 * Supplies an sbt setting that appends GraphStream's gs-algo 1.3 to the library dependencies.
 */
import sbt._
import sbt.Keys._

object ExperimentRunnerGsAlgoDependencyModule {
  def sbtdef: Def.SettingsDefinition = libraryDependencies += "org.graphstream" % "gs-algo" % "1.3"
}
