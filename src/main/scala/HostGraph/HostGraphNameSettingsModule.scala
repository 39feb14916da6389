/*
 * Supplies an sbt setting that sets the project name to "HostGraph".
 */
import sbt._

object HostGraphNameSettingsModule {
  def sbtdef: Def.SettingsDefinition = Keys.name := "HostGraph"
}
