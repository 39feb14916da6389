/*
 * Appends GraphStream's gs-ui 1.3 to the library dependencies, typed as a DslEntry rather than a
 * settings definition.
 */
import sbt._
import sbt.Keys._
import sbt.internals.DslEntry

object HostGraphGsUiDependencyModule {
  def sbtdef: DslEntry = libraryDependencies += "org.graphstream" % "gs-ui" % "1.3"
}
