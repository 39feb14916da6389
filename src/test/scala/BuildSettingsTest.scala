/*
 * Folding the ExperimentRunner entries must give the listed name, version, scalaVersion and
 * logLevel, and the cross-versioned dispatch module must take the 2.10 suffix from scalaVersion
 * 2.10.2.
 */
import org.junit.Assert._
import org.junit.Test

class BuildSettingsTest {
  @Test def experimentRunnerSettingsApplyTogether(): Unit = {
    val settings = BuildSettings.applied(BuildSettings.subprojects.toMap.apply("ExperimentRunner"))
    assertEquals("ExperimentRunner", settings("name"))
    assertEquals("1.0", settings("version"))
    assertEquals("2.10.2", settings("scalaVersion"))
    assertEquals(sbt.Level.Warn, settings("logLevel"))
    assertEquals(Seq("org.graphstream:gs-algo:1.3", "net.databinder.dispatch:dispatch-core_2.10:0.11.2",
      "org.graphstream:gs-core:1.3"), BuildSettings.dependencies(settings))
  }
}
