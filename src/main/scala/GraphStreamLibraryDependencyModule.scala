/*
 * Supplies a single sbt setting that appends the GraphStream gs-ui 1.3 library dependency.
 */
import sbt._
import Keys._

object GraphStreamLibraryDependencyModule{
def sbtdef = 
  libraryDependencies += "org.graphstream" % "gs-ui" % "1.3"
}
