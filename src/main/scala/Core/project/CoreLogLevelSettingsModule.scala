/*
 * Supplies an sbt setting that makes sbt log only warnings and errors.
 */
import sbt._

object CoreLogLevelSettingsModule {
  def sbtdef: Def.SettingsDefinition = Keys.logLevel := Level.Warn
}
