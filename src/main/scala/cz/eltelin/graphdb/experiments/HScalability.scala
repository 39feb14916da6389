/*
 * Benchmarks homomorphism search from a pattern graph G into host graphs H of growing size,
 * comparing the tree-decomposition Engine with a Cypher query run on Neo4j. Command-line arguments
 * choose the generator models, the step counts and the number of iterations. Each iteration builds
 * G and its decomposition once, optionally dumps both, then sweeps the H sizes. For each H it
 * times the Engine's computation and enumeration, times the Neo4j query, checks each returned
 * mapping against H's edges, and prints one row. Iteration 0 only warms up: its mappings are not
 * verified and its rows are not printed.
 */
package cz.eltelin.graphdb.experiments

import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Paths

import cz.eltelin.graphdb.core.Engine
import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.labeled.integration.neo4j.Neo4jRunner
import cz.eltelin.graphs.labeled.treed.TreeDecomposition.TreeDecompositionAddons
import cz.eltelin.stopwatch.Stopwatch

import GraphgenUtils._
import Utils._

/**
  * Debug graphs:
  *   -DgraphsDir=<path>
  */
object HScalability extends App {
  // With fewer than seven arguments the program prints the usage line and exits with status 0.
  if (args.length < 7) {
    println("Usage: HScalability <g-model> <g-model-steps> <h-model> <h-model-steps-min> <h-model-steps-increment> <h-model-steps-max> <iterations>")
    System.exit(0)
  }

  val modelGDef = args(0)
  val modelGSteps = args(1).toInt

  val modelHDef = args(2)

  val modelHStepsFrom = args(3).toInt
  val modelHStepsInc = args(4).toInt
  val modelHStepsTo = args(5).toInt

  val iterations = args(6).toInt

  val gModel = getModel(modelGDef)
  val hModel = getModel(modelHDef)

  log("Computation started")
  warmupJVM()

  println("Legend: G-treewidth, G-numvertices, G-numedges, H-numvertices, H-numedges, TreedQuery-results, Neo4j-results,")
  println("        TreedQuery-DBconstructTime, TreedQuery-EnumerateTime, Neo4j-time, TreedQuery-invalid_results, Neo4j-invalid_results")
  // for each iteration
  for (i <- 0 to iterations) {
    // generate G and compute its tree decomposition
    val g = new Graph(generateGraph(gModel, modelGSteps))
    // The decomposition is built once per iteration and reused for every H in the inner sweep.
    val td = g.treeDecomposition.nice.optimizeFor(g)

    (Option(System.getProperty("graphsDir")) map { d =>
      val dir = new File(d)
      dir.mkdirs()

      g.writeDgf(new FileOutputStream(s"$d/graph_g.dgf"))
      Files.write(Paths.get(s"$d/graph_g_td.txt"), td.toString.getBytes(StandardCharsets.US_ASCII))
    })

    log(s"""
         |Tree decomposition of G:
         |$td
         |
       """.stripMargin)

    // The range is inclusive: from 10, increment 5, to 20 runs steps 10, 15 and 20.
    for (steps <- modelHStepsFrom to modelHStepsTo by modelHStepsInc) {
      // generate graph H
      val h = new Graph(generateGraph(hModel, steps))

      // checks that every edge of G is mapped onto an out-edge of H
      def verify(result: Map[String, String]): Boolean = {
        // The first character of each vertex name is dropped and the rest parsed as an Int, so
        // "x3" becomes 3. A non-numeric remainder throws NumberFormatException.
        val iResult = result.map { case (k, v) => (k.drop(1).toInt, v.drop(1).toInt) }

        // Yields false at the first G edge whose mapped endpoints are not joined by an out-edge in
        // H. It yields true when none fails, including when G has no edges.
        g.edges find { e =>
          !h.vertices(iResult(e.source)).outEdges.find(_.destination == iResult(e.destination)).isDefined
        } map (_ => false) getOrElse(true)
      }

      // Treewidth is the largest bag size minus one, so a largest bag of 4 vertices gives 3.
      val gtw = td.maxBy(_.size).data.size - 1

      // Compute using TreeD
      val (tdComputeTime, taskW) = Stopwatch.measure(Engine.computeHomomorphisms(g, h, td))
      var tdResultCount = 0L
        // Counting walks the enumeration once inside the timed block. The block then returns it
        // for verification, which runs outside the timing.
        val (tdEnumerateTime, enumeration) = Stopwatch.measure {
          taskW.enumerated.foreach(_ => tdResultCount += 1)
          taskW.enumerated
        }
      var tdInvalids = 0
      enumeration.foreach { result =>
        //ignore first warmup run
        if (i > 0) {
          if (!verify(result)) {
            tdInvalids += 1
          }
        }
      }

      // Run using Neo4j
      Neo4jRunner.ensureDB(h)
      val query = Neo4jRunner.cypherQuery(g)
      var neoInvalids = 0
      val (neoEnumerateTime, neoCount) = Stopwatch.measure {
        var count = 0L
        for (row <- Neo4jRunner.query(query)) {
          //ignore first warmup run
          if (i > 0) {
            // Vertex names and row columns are paired by position, following the order of
            // g.vertices.
            val result = Map(g.vertices.map(_.name).toList.zip(row.map(_.asInstanceOf[String])) :_*)
            if (!verify(result)) {
              neoInvalids += 1
            }
          }
          count += 1
        }
        count
      }
      // The Neo4j count is formatted with %s, and all the other fields with %d.
      if (i > 0) {
        printf("%d %d %d %d %d %d %s %d %d %d %d %d;\n", gtw, g.numVertices, g.numEdges,
          h.numVertices, h.numEdges, tdResultCount, neoCount, tdComputeTime, tdEnumerateTime, neoEnumerateTime, tdInvalids, neoInvalids)
      }
      // The reported TDB time is compute plus enumeration time, and its result count comes from
      // taskW.count.
      log(s"""
          |   G = ${g.numVertices} vertices, ${g.numEdges} edges, treewidth=$gtw
          |   H = ${h.numVertices} vertices, ${h.numEdges} edges ($steps generation steps)
          |   ==============================================================================================================================================
          |   TDB:    %12d ms  ($tdComputeTime+$tdEnumerateTime)
          |   Neo4j:  %12d ms
          |   TDB:    %12d results
          |   Neo4j:  %12s results
          |
          |
        """.stripMargin.format(tdComputeTime+tdEnumerateTime, neoEnumerateTime, taskW.count, neoCount))
      (1 to 5).foreach(_ => System.gc()); Thread.sleep(2000)
    }
  }
}
