/*
 * Sets logLevel to Warn, so info and debug messages are left out of output.
 */
import sbt._
import sbt.Keys._

object TreesProjectLogLevelSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = logLevel := Level.Warn
}
