/*
 * Setting that assigns version "1.0"; := overrides any earlier version in the same scope.
 */
import sbt._
import sbt.Keys._

object ProjectVersionSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = version := "1.0"
}
