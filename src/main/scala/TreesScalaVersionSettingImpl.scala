/*
 * Pins scalaVersion to 2.10.2, the alternative to TreesScalaVersion211SettingImpl's 2.11.4.
 */
import sbt._
import sbt.Keys._

object TreesScalaVersionSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = scalaVersion := "2.10.2"
}
