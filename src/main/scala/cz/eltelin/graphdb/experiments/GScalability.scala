/*
 * Benchmarks homomorphism counting from a random query graph G into a random target H, comparing
 * the tree-decomposition engine with a Cypher query run through Neo4j. Each of 15 rounds generates
 * a fresh H, loads it into Neo4j, then sweeps G's step count from 0 to the maximum. For each G it
 * times the two counts and prints them.
 */
package cz.eltelin.graphdb.experiments

import cz.eltelin.graphdb.core.Engine
import cz.eltelin.graphdb.experiments.GraphgenUtils._
import cz.eltelin.graphdb.experiments.Utils._
import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.labeled.integration.neo4j.Neo4jRunner
import cz.eltelin.graphs.labeled.treed.TreeDecomposition.TreeDecompositionAddons
import cz.eltelin.stopwatch.Stopwatch.measure

object GScalability extends App {
    // With fewer than four arguments it prints usage and exits with status 0; extra arguments are
    // ignored.
    if (args.length < 4) {
        println("Usage: GScalability <G-model> <G-steps-max> <H-model> <H-steps>")
        System.exit(0)
    }

    val gModel = getModel(args(0))
    val gStepsMax = args(1).toInt
    val hModel = getModel(args(2))
    val hSteps = args(3).toInt

  warmupJVM(20)
  
  println("Legend: G-steps, H-steps, TreedQuery-results, Neo4j-results, TreedQuery-time[ms], Neo4j-time[ms]")
  
  // Since output starts at round 6, each G size gets ten reported rows.
  for (i <- 1 to 15) {

    val h = new Graph(generateGraph(hModel, hSteps))
    Neo4jRunner.ensureDB(h)
    for (steps <- 0 to gStepsMax) {
      // regenerate until the query graph has exactly one homomorphism into itself
      val g = {
        var g: Option[Graph] = None
        while (!g.isDefined) {
          val tmp = new Graph(generateGraph(gModel, steps))
          if (Engine.computeHomomorphisms(tmp, tmp).count == 1)
            g = Some(tmp)
        }
        g.get
      }
      // Built before timing starts, so only homomorphism computation and enumeration are measured.
      val td = g.treeDecomposition.nice.optimizeFor(g)
      log(s"$steps\n   $td")
      val query = Neo4jRunner.cypherQuery(g)

      var tdCount = 0; var neoCount = 0;
      val (tdTime, tw) = measure {
        val tw = Engine.computeHomomorphisms(g, h, td)
        tw.enumerated.foreach { _ => tdCount += 1 }
        tw
      }
      // the first rounds only warm up; Neo4j is queried and results reported afterwards
      val (neoTime, _) = measure {
        // In rounds 1 to 5 the block does nothing, so neoCount stays 0.
        if (i > 5)
          Neo4jRunner.query(query).foreach { x => neoCount += 1 }
      }

      if (i > 5) {
        printf("%d %d %d %d %d %d;\n", steps, hSteps, tdCount, neoCount, tdTime, neoTime)
      }
    }

  }
}
