/*
 * Benchmarks counting homomorphisms from a directed cycle G into a layered double chain H,
 * comparing a tree-decomposition engine against a Cypher query run through Neo4j. Each of 15
 * rounds sweeps cycle lengths from 3 to the first argument, building G and H, deriving a nice tree
 * decomposition, then timing full enumeration and the Neo4j query. Only rounds six onward query
 * Neo4j and print results.
 */
package cz.eltelin.graphdb.experiments

import org.graphstream.graph.implementations._
import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.labeled.treed.TreeDecomposition._
import cz.eltelin.graphdb.core.Engine
import org.graphstream.graph.{ Edge, Node }
import cz.eltelin.graphs.labeled.integration.neo4j.Neo4jRunner
import cz.eltelin.stopwatch.Stopwatch

object GScalabilityArtificial extends App {
  if (args.length < 2) {
    println("Usage: GScalabilityArtificial G-max_length, H-length")
    System.exit(0)
  }

  Utils.warmupJVM(20)

  def hGraph(n: Int) = {
    val g = new SingleGraph("H:" + n + "}")
    val vertices = for (i <- 1 to n toList) yield {
      g.addNode[Node](i + ".1") :: g.addNode[Node](i + ".2") :: List()
    }
    // Each level's two nodes point to both nodes of the next level, so n=3 yields 8 edges.
    for ((l1, l2) <- vertices zip vertices.tail) {
      for (v1 <- l1) {
        for (v2 <- l2) {
          g.addEdge[Edge](v1.getId + "-->" + v2.getId, v1, v2, true)
        }
      }
    }
    new GraphInputStream(g, false)
  }

  def gGraph(n: Int) = {
    val g = new SingleGraph("H:" + n)
    val vertices = for (i <- (1 to n).toArray) yield {
      g.addNode[Node]("v" + i)
    }
    for (i <- 0 until n) {
      // The modulo closes the cycle: for n=3 the edges join indices 0→1, 1→2 and 2→0.
      g.addEdge[Edge]("v" + i + "-->" + "v" + (i + 1) % n, vertices(i), vertices((i + 1) % n), true)
    }
    new GraphInputStream(g, false)
  }

  println("Legend: G-length_of_cycle, H-length_of_double_chain, TreedQuery-results, Neo4j-results, TreedQuery-time, Neo4j-time")

  val h = new Graph(hGraph(args(1).toInt))
  Neo4jRunner.ensureDB(h)

  for (i <- 1 to 15) {
    for (length <- 3 to args(0).toInt) {
      val g = new Graph(gGraph(length))
      val h = new Graph(hGraph(args(1).toInt))
      val td = g.treeDecomposition.nice.optimizeFor(g)
      Utils.log(s"$length\n   ${td.toString}")
      var query = Neo4jRunner.cypherQuery(g)

      var tdCount = 0
      var neoCount = 0

      val (tdTime, _) = Stopwatch.measure {
        val tw = Engine.computeHomomorphisms(g, h, td)
        tw.enumerated.foreach { x =>
          tdCount = tdCount + 1
        }
        tw
      }

      val (neoTime, _) = Stopwatch.measure {
        // Rounds one to five time an empty block here, serving as warm-up.
        if (i > 5) {
          Neo4jRunner.query(query).foreach { x => neoCount = neoCount + 1 }
        }
      }
      if (i > 5) {
        printf("%d %d %d %d %d %d;\n", length, args(1).toInt, tdCount, neoCount, tdTime, neoTime)
      }
    }
  }
}
