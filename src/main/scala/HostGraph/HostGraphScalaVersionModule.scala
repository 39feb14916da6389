/*
 * Supplies an sbt setting that pins the project's Scala version to 2.11.4.
 */
import sbt._

object HostGraphScalaVersionModule {
  def sbtdef: Def.SettingsDefinition = Keys.scalaVersion := "2.11.4"
}
