/*
 * Adds gs-core 1.3 with a single %, so no Scala version suffix is appended.
 */
import sbt._
import sbt.Keys._

object ExperimentRunnerGraphStreamDependencyImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = libraryDependencies += "org.graphstream" % "gs-core" % "1.3"
}
