/*
 * Stand-in for sbt 0.13 (a host program, not served by any registry): the "group" % "artifact"
 * module syntax that `import sbt._` brings in.
 */
import scala.language.implicitConversions

package object sbt {
  implicit def toGroupID(organization: String): GroupID = new GroupID(organization)
}
