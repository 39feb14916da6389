/*
 * Folds each subproject's ordered setting entries into a map from key name to value, then prints
 * chosen keys and dependencies per subproject. `applied` walks the entries left to right and hands
 * each definition the key's current value, so a later `:=` wins and `+=` extends whatever sequence
 * earlier entries built. `dependencies` reads the folded map and uses its scalaVersion to name
 * cross-versioned modules. `main` runs both for every pair of `subprojects`, in listing order.
 */
import sbt.internals.DslEntry

/**
 * Applies each subproject's setting objects in order, as sbt does (`:=` replaces, `+=` appends),
 * and prints the settings that result.
 */
object BuildSettings {
  /**
   * Order inside each sequence matters because the fold applies entries first to last: for a key
   * set twice with `:=`, the later entry's value is kept. The subproject names are only printed
   * labels.
   */
  val subprojects: Seq[(String, Seq[DslEntry])] = Seq(
    "Project" -> Seq(ProjectNameEntryImpl.sbtdef, ProjectNameSettingImpl.sbtdef,
      ProjectScalaVersionEntryImpl.sbtdef, ProjectVersionSettingImpl.sbtdef),
    "Core" -> Seq(CoreLogLevelSettingsModule.sbtdef, CoreScalaVersionSettingImpl.sbtdef, CoreVersionSettingModule.sbtdef),
    "ExperimentRunner" -> Seq(ExperimentRunnerGsAlgoDependencyModule.sbtdef, ExperimentRunnerNameSettingsModule.sbtdef,
      ExperimentRunnerScalaVersionModule.sbtdef, ExperimentRunnerDispatchDependencyImpl.sbtdef,
      ExperimentRunnerGraphStreamDependencyImpl.sbtdef, ExperimentRunnerLogLevelSettingImpl.sbtdef,
      ExperimentRunnerVersionSettingImpl.sbtdef),
    "HostGraph" -> Seq(HostGraphGsAlgoDependencyModule.sbtdef, HostGraphGsUiDependencyModule.sbtdef,
      HostGraphNameSettingsModule.sbtdef, HostGraphScalaVersionModule.sbtdef),
    "Neo4jRunner" -> Seq(Neo4jRunnerNameEntryModule.sbtdef, Neo4jRunnerVersionEntryModule.sbtdef,
      Neo4jRunnerVersionSettingsModule.sbtdef, TreedQueryNeo4jRunnerVersionSettingsModule.sbtdef,
      Neo4jRunnerLogLevelEntryModule.sbtdef),
    "TreedQuery" -> Seq(TreedQueryVersionSettingImpl.sbtdef),
    "Trees" -> Seq(TreesNameSettingImpl.sbtdef, TreesProjectLogLevelSettingImpl.sbtdef,
      TreesScalaVersion211SettingImpl.sbtdef, TreesScalaVersionSettingImpl.sbtdef, TreesVersionSettingImpl.sbtdef),
    "(no subproject)" -> Seq(GraphStreamLibraryDependencyModule.sbtdef, ScalaVersionSettingModule.sbtdef,
      WarnLogLevelSettingModule.sbtdef))

  def applied(entries: Seq[DslEntry]): Map[String, Any] =
    // The fold starts from an empty map, so each key's first definition sees None. For `+=` that
    // means appending to an empty sequence, so two `+=` entries on libraryDependencies give a
    // two-element Seq.
    entries.foldLeft(Map.empty[String, Any]) { (settings, entry) =>
      val d = entry.definition
      settings + (d.key -> d.update(settings.get(d.key)))
    }

  /** Dependencies as group:artifact:version, `%%` ones with the suffix of the scalaVersion. */
  def dependencies(settings: Map[String, Any]): Seq[String] =
    // A subproject without libraryDependencies prints no dependency lines. Without scalaVersion,
    // an empty string is passed to nameFor.
    settings.getOrElse("libraryDependencies", Seq.empty).asInstanceOf[Seq[sbt.ModuleID]].map { m =>
      s"${m.organization}:${m.nameFor(settings.getOrElse("scalaVersion", "").toString)}:${m.revision}"
    }

  def main(args: Array[String]): Unit = for ((subproject, entries) <- subprojects) {
    val settings = applied(entries)
    println(subproject)
    // Keys print in this fixed order, and a key the subproject never set is skipped rather than
    // printed empty.
    for (key <- Seq("name", "version", "scalaVersion", "logLevel"); value <- settings.get(key))
      println(s"  $key: $value")
    dependencies(settings).foreach(d => println(s"  libraryDependencies += $d"))
  }
}
