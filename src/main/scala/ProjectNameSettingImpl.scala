/*
 * Supplies the name "Project" as a plain SettingsDefinition, unlike the DslEntry form in
 * ProjectNameEntryImpl.
 */
import sbt._
import sbt.Keys._

object ProjectNameSettingImpl {
  def sbtdef: Init[Scope]#SettingsDefinition = name := "Project"
}
