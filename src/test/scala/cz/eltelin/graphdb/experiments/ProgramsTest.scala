/*
 * Runs each experiment program's main with small arguments, captures standard output and parses
 * the rows that end in a semicolon into numbers. The quickbb property is set when the test
 * instance is built, before any program runs. The H-side tests point graphsDir at a fresh
 * temporary folder so the files written there can be checked.
 */
package cz.eltelin.graphdb.experiments

import java.io.{ ByteArrayOutputStream, File }
import java.nio.file.Files

import cz.eltelin.TestGraphs.quickbbCommand
import org.junit.Assert._
import org.junit.Test

/** Each program's main on small arguments, its rows read back. */
class ProgramsTest {
  System.setProperty("quickbb", quickbbCommand)

  /** The numbers of each printed row that ends with ";". */
  def rows(program: { def main(args: Array[String]): Unit }, args: String*): List[List[Long]] = {
    val out = new ByteArrayOutputStream
    Console.withOut(out)(program.main(args.toArray))
    // Rows are space-separated integers; a row with a non-numeric field throws here, and lines
    // without a trailing semicolon are ignored.
    out.toString.split("\n").toList.filter(_.trim.endsWith(";")).map(_.trim.dropRight(1).trim.split(" +").map(_.toLong).toList)
  }

  @Test def gScalability(): Unit = {
    val result = rows(GScalability, "BarabasiAlbertGenerator:2", "3", "BarabasiAlbertGenerator:3", "30")
    // The output is ten rounds of four rows, the first column counting 0 to 3 in each round;
    // column one is 30, taken from the arguments.
    assertEquals(10 * 4, result.size)
    assertEquals(List.fill(10)(0L to 3L).flatten, result.map(_.head))
    assertTrue(result.forall { case List(_, h, td, neo, _, _) => h == 30 && neo <= td })
    assertTrue(result.exists(_(3) > 0))
  }

  @Test def gScalabilityArtificial(): Unit = {
    // directed cycles have no homomorphism into the double chain, which has no cycle
    val result = rows(GScalabilityArtificial, "4", "3")
    assertEquals(List.fill(10)(List(3L, 4L)).flatten, result.map(_.head))
    assertTrue(result.forall { case List(_, h, td, neo, _, _) => h == 3 && td == 0 && neo == 0 })
  }

  @Test def hScalability(): Unit = {
    val dir = Files.createTempDirectory("graphs").toFile
    System.setProperty("graphsDir", dir.getPath)
    // graphsDir must be set before main runs, because the files it writes are looked up under that
    // folder afterwards.
    val result = rows(HScalability, "BarabasiAlbertGenerator:2", "4", "BarabasiAlbertGenerator:3", "20", "20", "40", "1")
    assertEquals(2, result.size)
    assertTrue(result.forall(r => r.size == 12 && r(5) >= r(6) && r(10) == 0 && r(11) == 0))
    assertTrue(new File(dir, "graph_g.dgf").length > 0 && new File(dir, "graph_g_td.txt").length > 0)
  }

  @Test def hScalabilityTD(): Unit = {
    val dir = Files.createTempDirectory("graphs").toFile
    System.setProperty("graphsDir", dir.getPath)
    val result = rows(HScalabilityTD, "BarabasiAlbertGenerator:2", "4", "BarabasiAlbertGenerator:3", "20", "20", "40")
    assertEquals(List.fill(15)(2), result.map(_.size))
    // Each step count given on the command line gets its own subfolder holding the G and H graphs
    // and G's decomposition.
    for (steps <- Seq("20", "40"); file <- Seq("graph_g.dgf", "graph_h.dgf", "graph_g_td.txt"))
      assertTrue(new File(dir, s"$steps/$file").length > 0)
  }

  @Test def tdChoiceEffect(): Unit = {
    val out = new ByteArrayOutputStream
    Console.withOut(out)(TDChoiceEffect.main(Array()))
    // TDChoiceEffect's first line is a header and its rows carry no semicolon, so they are parsed
    // here rather than through rows. For each of the 50 rows, the good choice's number must not
    // exceed the bad one's.
    val result = out.toString.split("\n").toList.tail.map(_.split(" ").map(_.toLong).toList)
    assertEquals((1L to 50L).toList, result.map(_.head))
    assertTrue(result.forall { case List(_, good, bad) => good <= bad })
  }
}
