/*
 * Supplies scalaVersion 2.11.4 wrapped as a DslEntry through fromSettingsDef.
 */
import sbt._
import sbt.Keys._

object ProjectScalaVersionEntryImpl {
  def sbtdef: sbt.internals.DslEntry = sbt.internals.DslEntry.fromSettingsDef(
    scalaVersion := "2.11.4"
  )
}
