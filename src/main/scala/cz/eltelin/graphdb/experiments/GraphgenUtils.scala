/*
 * Builds GraphStream graphs from a text model like "Name:arg1:arg2" and exposes them as an
 * InputStream. getModel resolves the generator class and constructor reflectively and converts the
 * arguments. generateGraph runs a fixed number of generator steps and ends the generator.
 * GrowingGraph keeps its generator open so callers can grow one graph on demand and then call
 * close.
 */
package cz.eltelin.graphdb.experiments

import java.io.InputStream
import org.graphstream.graph.implementations.SingleGraph
import scala.Array.canBuildFrom
import scala.util.Random
import org.graphstream.algorithm.generator.BaseGenerator
import java.lang.reflect.Constructor

object GraphgenUtils {
  class GrowingGraph(generator: BaseGenerator) {
    def ensured(size: Int): InputStream = {
      // Steps the generator until the graph holds at least size nodes, so repeated calls only add
      // the missing growth.
      while (graph.getNodeCount < size) {
        generator.nextEvents()
      }
      new GraphInputStream(graph, false)
    }

    /**
     * Random 10-character id; the sink attachment and begin() run once, at construction.
     */
    val graph = new SingleGraph(Random.alphanumeric.take(10).mkString)
    generator.addSink(graph)
    generator.begin()

    def close() = generator.end()
  }

  def getModel(modelDef: String) = {
    val modelDefParts = modelDef.split(":")
    //TODO: do something about hard-coded class path
    val generatorClass = Class.forName("org.graphstream.algorithm.generator." + modelDefParts.head);

    // Picks the first public constructor whose parameter count matches the arguments after the
    // class name, e.g. "X:3:true" needs a two-parameter constructor; .get throws if none matches.
    val generatorCtor = generatorClass.getConstructors.filter(_.getParameterTypes.size == modelDefParts.size - 1).headOption.get
    // Strings are converted positionally; a parameter type outside these four raises a MatchError.
    val generatorParams = generatorCtor.getParameterTypes zip modelDefParts.tail map {
      case (ptype, pvalue) => ptype match {
        case c if c == classOf[Int] => pvalue.toInt.asInstanceOf[AnyRef]
        case c if c == classOf[String] => pvalue
        case c if c == classOf[Boolean] => pvalue.toBoolean.asInstanceOf[AnyRef]
        case c if c == classOf[Long] => pvalue.toLong.asInstanceOf[AnyRef]
      }
    }

    (generatorCtor, generatorParams)
  }

  def generateGraph(model: (Constructor[_], Array[AnyRef]), steps: Int): InputStream = {
    generateGraph(model._1.newInstance(model._2: _*).asInstanceOf[BaseGenerator], steps)
  }

  def generateGraph(generator: BaseGenerator, steps: Int): InputStream = {
    val graph = new SingleGraph(Random.alphanumeric.take(10).mkString)
    generator.addSink(graph)

    generator.begin()
    for (i <- 1 to steps) {
      generator.nextEvents()
    }
    generator.end()

    new GraphInputStream(graph)
  }

  def generateGrowingGraph(model: (Constructor[_], Array[AnyRef])): GrowingGraph = {
    generateGrowingGraph(model._1.newInstance(model._2: _*).asInstanceOf[BaseGenerator])
  }

  def generateGrowingGraph(generator: BaseGenerator): GrowingGraph = {
    new GrowingGraph(generator)
  }
}
