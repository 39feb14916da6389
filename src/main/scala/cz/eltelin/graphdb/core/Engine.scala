/*
 * Computes homomorphisms from a query graph into a database graph by running a TaskWrapper through
 * ExecutionEngine and returning that wrapper.
 */
package cz.eltelin.graphdb.core

import cz.eltelin.graphs.labeled.Graph
import cz.eltelin.graphs.trees.TreeNode
import cz.eltelin.graphs.labeled.treed.TreeDecomposition._

object Engine {

  def computeHomomorphisms(query: Graph, database: Graph) : TaskWrapper = {
    computeHomomorphisms(query, database, query.treeDecomposition)
  }

  def computeHomomorphisms(query: Graph, database: Graph, 
    decomposition: TreeNode[Set[Int]], reverseHeuristics : Boolean = false) : TaskWrapper = {
      // The heuristics sign is 1 by default and becomes -1 only when reverseHeuristics is true.
      val tw = new TaskWrapper(query,database,decomposition.nice.emptyRoot,if (!reverseHeuristics) 1 else -1)
      ExecutionEngine.compute(tw)
      tw
    }

}
