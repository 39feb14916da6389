/*
 * Supplies a single sbt setting that fixes the project version at 1.0.
 */
import sbt._
import Keys._

object CoreVersionSettingModule{
def sbtdef = 
  version := "1.0"
}
