/*
 * Defines a setting that fixes scalaVersion to 2.10.2 wherever it is applied.
 */
import sbt._
import sbt.Keys._

object CoreScalaVersionSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = scalaVersion := "2.10.2"
}
