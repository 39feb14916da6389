/*
 * Setting that assigns version "1.0" with :=, replacing any earlier value for that key.
 */
import sbt._
import sbt.Keys._

object ExperimentRunnerVersionSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = version := "1.0"
}
