/*
 * Stand-in for sbt 0.13's DslEntry (a host program, not served by any registry): an entry of a
 * build definition; a settings definition is accepted wherever an entry is expected.
 */
package sbt.internals

import scala.language.implicitConversions

import sbt.{ Init, Scope }

final class DslEntry(val definition: Init[Scope]#SettingsDefinition)

object DslEntry {
  implicit def fromSettingsDef(definition: Init[Scope]#SettingsDefinition): DslEntry = new DslEntry(definition)
}
