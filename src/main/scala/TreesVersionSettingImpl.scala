/*
 * Setting that assigns version "1.0"; applying it after another version setting makes "1.0" win.
 */
import sbt._
import sbt.Keys._

object TreesVersionSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = version := "1.0"
}
