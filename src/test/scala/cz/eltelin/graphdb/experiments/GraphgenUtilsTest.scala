/*
 * A model string of generator class name and integer arguments must resolve to a constructor of
 * the graphstream generator, and generated graphs must read back as consistent Graphs with
 * in-range edge ends. An argument count that matches no constructor raises NoSuchElementException.
 */
package cz.eltelin.graphdb.experiments

import cz.eltelin.graphs.labeled.Graph
import org.junit.Assert._
import org.junit.Test

class GraphgenUtilsTest {
  @Test def modelByNameGeneratesGraphs(): Unit = {
    val model = GraphgenUtils.getModel("BarabasiAlbertGenerator:2")
    assertEquals("org.graphstream.algorithm.generator.BarabasiAlbertGenerator", model._1.getDeclaringClass.getName)
    assertEquals(List(2), model._2.toList)
    val g = new Graph(GraphgenUtils.generateGraph(model, 10))
    assertTrue(g.numVertices > 10)
    assertEquals(g.numEdges, g.edges.size)
    assertTrue(g.edges.forall(e => e.source < g.numVertices && e.destination < g.numVertices))
    assertTrue(new Graph(GraphgenUtils.generateGrowingGraph(model).ensured(25)).numVertices >= 25)
  }

  @Test(expected = classOf[NoSuchElementException])
  def modelWithoutSuchConstructorFails(): Unit = GraphgenUtils.getModel("BarabasiAlbertGenerator:2:3:4")
}
