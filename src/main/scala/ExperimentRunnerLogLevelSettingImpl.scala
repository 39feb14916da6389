/*
 * Sets logLevel to Warn, so only warnings and errors reach the build log.
 */
import sbt._
import sbt.Keys._

object ExperimentRunnerLogLevelSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = logLevel := Level.Warn
}
