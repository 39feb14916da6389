/*
 * Stand-in for sbt 0.13 (a host program, not served by any registry): the members that the
 * build setting objects use. A setting definition names its key and how it changes the key's value.
 */
package sbt

final class Scope

class Init[S] {
  final class SettingsDefinition(val key: String, val update: Option[Any] => Any)
}

object Def extends Init[Scope]

class SettingKey[T](val label: String) {
  /** Replaces the value. */
  def :=(value: T): Def.SettingsDefinition = new Def.SettingsDefinition(label, _ => value)

  /** Appends to the value. */
  def +=[U](value: U)(implicit isSeq: Seq[U] <:< T): Def.SettingsDefinition =
    new Def.SettingsDefinition(label, old => old.getOrElse(Seq.empty[U]).asInstanceOf[Seq[U]] :+ value)
}

object Keys {
  val name = new SettingKey[String]("name")
  val version = new SettingKey[String]("version")
  val scalaVersion = new SettingKey[String]("scalaVersion")
  val logLevel = new SettingKey[Level.Value]("logLevel")
  val libraryDependencies = new SettingKey[Seq[ModuleID]]("libraryDependencies")
}

object Level extends Enumeration {
  val Warn = Value
}

/** A dependency; a cross-versioned one takes the Scala binary suffix of the subproject. */
case class ModuleID(organization: String, name: String, revision: String, crossVersioned: Boolean) {
  def nameFor(scalaVersion: String): String =
    if (crossVersioned) name + "_" + scalaVersion.split("\\.").take(2).mkString(".") else name
}

final class GroupID(organization: String) {
  def %(name: String) = new GroupArtifactID(organization, name, false)
  def %%(name: String) = new GroupArtifactID(organization, name, true)
}

final class GroupArtifactID(organization: String, name: String, crossVersioned: Boolean) {
  def %(revision: String) = ModuleID(organization, name, revision, crossVersioned)
}
