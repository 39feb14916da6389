/*
 * Supplies a single sbt setting that limits sbt logging to warnings and above.
 */
import sbt._
import Keys._

object WarnLogLevelSettingModule{
def sbtdef = 
  logLevel := Level.Warn
}
