/*
 * Setting that assigns version "1.0"; being a def, sbtdef builds a new definition per call.
 */
import sbt._
import sbt.Keys._

object TreedQueryVersionSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = version := "1.0"
}
