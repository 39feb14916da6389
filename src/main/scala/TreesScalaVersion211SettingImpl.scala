/*
 * Pins scalaVersion to 2.11.4; TreesScalaVersionSettingImpl holds the 2.10.2 alternative for the
 * same key.
 */
import sbt._
import sbt.Keys._

object TreesScalaVersion211SettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = scalaVersion := "2.11.4"
}
