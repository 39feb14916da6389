/*
 * Supplies an sbt setting that sets the project name to "ExperimentRunner".
 */
import sbt._

object ExperimentRunnerNameSettingsModule {
  def sbtdef: Def.SettingsDefinition = Keys.name := "ExperimentRunner"
}
