/*
 * Setting that names the project "Trees" through name :=, overriding earlier names.
 */
import sbt._
import sbt.Keys._

object TreesNameSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = name := "Trees"
}
