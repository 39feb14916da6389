/*
 * Adds dispatch-core 0.11.2; %% appends the project's Scala binary version to the artifact name.
 */
import sbt._
import sbt.Keys._

object ExperimentRunnerDispatchDependencyImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = libraryDependencies += "net.databinder.dispatch" %% "dispatch-core" % "0.11.2"
}
