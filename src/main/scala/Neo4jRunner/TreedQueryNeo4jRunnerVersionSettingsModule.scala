/*
 * Supplies an sbt setting that sets the project version to "1.0".
 */
import sbt._

object TreedQueryNeo4jRunnerVersionSettingsModule {
  def sbtdef: Def.SettingsDefinition = Keys.version := "1.0"
}
