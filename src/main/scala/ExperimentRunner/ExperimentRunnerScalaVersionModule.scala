/*
 * Supplies an sbt setting that pins the project's Scala version to 2.10.2.
 */
import sbt._

object ExperimentRunnerScalaVersionModule {
  def sbtdef: Def.SettingsDefinition = Keys.scalaVersion := "2.10.2"
}
