/*
 * Supplies a single sbt setting that pins the Scala version to 2.10.2.
 */
import sbt._
import Keys._

object ScalaVersionSettingModule{
def sbtdef = 
  scalaVersion := "2.10.2"
}
