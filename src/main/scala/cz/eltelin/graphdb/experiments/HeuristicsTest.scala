/*
 * Runs random experiments one after another without end, comparing two orderings of a tree
 * decomposition when computing homomorphisms from a small random graph G into a larger one H. Each
 * round builds both graphs with Barabási–Albert generators, derives G's treewidth, times the
 * computation once per ordering, then prints and logs one line of results in the legend's column
 * order.
 */
package cz.eltelin.graphdb.experiments

import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.labeled.treed.TreeDecomposition._
import cz.eltelin.graphdb.core.Engine
import org.graphstream.algorithm.generator.BarabasiAlbertGenerator
import scala.util.Random

object HeuristicsTest extends App {
  import GraphgenUtils._
  import Utils._
  import cz.eltelin.stopwatch.Stopwatch
  println("Legend: G-maxlinks, G-steps, G-treewidth, G-num_vertices, G-num_edges")
  println("        H-maxlinks, H-steps, H-num_vertices, H-num_edges, Hom(G,H)-size")
  println("        HeuristicA-tuples, HeuristicB-tuples")

  // Endless stream of random experiments, forced so that each one is run
  Stream.continually(Unit) map {
    _ =>
      // G's generator parameter falls in 2 to 4 and its steps in 4 to 10, while H's use 5 to 10
      // and 50 to 200.
      val gGeneratorParam = Random.nextInt(3) + 2
      val gGeneratorSteps = Random.nextInt(7) + 4
      val gGenerator = new BarabasiAlbertGenerator(gGeneratorParam)
      val hGeneratorParam = Random.nextInt(6) + 5
      val hGeneratorSteps = Random.nextInt(151) + 50
      val hGenerator = new BarabasiAlbertGenerator(hGeneratorParam)
      val g = new Graph(generateGraph(gGenerator, gGeneratorSteps))
      val h = new Graph(generateGraph(hGenerator, hGeneratorSteps))
      val td = g.treeDecomposition
      // Treewidth is the largest bag's size minus one, so a largest bag of 4 vertices gives 3.
      val treewidth = td.maxBy(_.size).data.size - 1
      val bestTd = td.optimizeFor(g)
      val worstTd = td.optimizeForKO(g)
      val (_, twBest) = Stopwatch.measure(Engine.computeHomomorphisms(g, h, bestTd))
      // Clears H's precomputed data so the second timed run starts without anything left by the
      // first.
      h.cleanPrecomputedData
      val (_, twWorst) = Stopwatch.measure(Engine.computeHomomorphisms(g, h, worstTd, true))
      val str = (f"$gGeneratorParam $gGeneratorSteps $treewidth ${g.numVertices} ${g.numEdges} " +
        f"$hGeneratorParam $hGeneratorSteps ${h.numVertices} ${h.numEdges} " +
        f"${twBest.count} " +
        f"${twBest.countTuples} ${twWorst.countTuples};")
      println(str)
      log(str)
      Unit
  } force
}
