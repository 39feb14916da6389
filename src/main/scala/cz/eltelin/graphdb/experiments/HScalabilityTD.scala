/*
 * Measures how the time to compute homomorphisms from a fixed generated graph G into generated
 * graphs H grows with H's size. G and its nice tree decomposition are built once and reused. The
 * series over H sizes then runs fifteen times. Each run prints one row of timings.
 */
package cz.eltelin.graphdb.experiments

import cz.eltelin.graphdb.core.Engine
import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.labeled.treed.TreeDecomposition._
import cz.eltelin.stopwatch.Stopwatch
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.charset.StandardCharsets

object HScalabilityTD extends App {

  // With fewer than six arguments it prints usage and exits with status 0.
  if (args.size < 6) {
    println("Usage: HScalabilityTD <g-model> <g-model-steps> <h-model> <h-model-steps-min> <h-model-steps-increment> <h-model-steps-max>")
    System.exit(0)
  }

  val modelGDef = args(0)
  val modelGSteps = args(1).toInt
  val modelHDef = args(2)
  val modelHStepsFrom = args(3).toInt
  val modelHStepsInc = args(4).toInt
  val modelHStepsTo = args(5).toInt
  val gModel = GraphgenUtils.getModel(modelGDef)
  val hModel = GraphgenUtils.getModel(modelHDef)

  Utils.log("Computation started")
  Utils.warmupJVM()

  val g = new Graph(GraphgenUtils.generateGraph(gModel, modelGSteps))

  /**
   * The decomposition is computed once for G, so its cost never enters the per-H timings.
   */
  val td = g.treeDecomposition.nice.optimizeFor(g)
  Utils.log(
    s"""
       |Tree decomposition of G:
       |$td
       |
     """.stripMargin)

  // The whole measurement series is repeated 15 times
  for (i <- 1 to 15) {
    // The range includes its end, so arguments 10, 5, 20 give H sizes 10, 15 and 20.
    for (steps <- modelHStepsFrom to modelHStepsTo by modelHStepsInc) {
      val h = new Graph(GraphgenUtils.generateGraph(hModel, steps))
      val gtw = td.maxBy(_.size).data.size - 1

      // Files are written only when the graphsDir system property is set, into a subdirectory
      // named by the step count.
      Option(System.getProperty("graphsDir")).map { d =>
        val dir = new File(s"$d/$steps")
        dir.mkdirs()

        g.writeDgf(new FileOutputStream(s"$d/$steps/graph_g.dgf"))
        h.writeDgf(new FileOutputStream(s"$d/$steps/graph_h.dgf"))
        Files.write(Paths.get(s"$d/$steps/graph_g_td.txt"), td.toString.getBytes(StandardCharsets.US_ASCII))
      }

      // Only the engine call is timed; generating H and writing files happen outside the measured
      // block.
      val (tdComputeTime, taskW) = Stopwatch.measure {
        Engine.computeHomomorphisms(g, h, td)
      }

      // Timings are space-separated; the semicolon after the inner loop ends each run's row.
      printf("%d ", tdComputeTime)
    }
    println(";")
  }
}
