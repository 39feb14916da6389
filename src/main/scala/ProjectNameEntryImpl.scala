/*
 * Supplies the name "Project" as a DslEntry rather than a bare settings definition.
 */
import sbt._
import sbt.Keys._

object ProjectNameEntryImpl {
  def sbtdef: sbt.internals.DslEntry = sbt.internals.DslEntry.fromSettingsDef(
    name := "Project"
  )
}
