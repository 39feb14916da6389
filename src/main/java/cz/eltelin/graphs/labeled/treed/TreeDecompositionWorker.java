/*
 * Computes a tree decomposition of a graph by writing it as DGF to a temporary file, reading it
 * back as the treewidth library's graph, and choosing a vertex elimination order to convert. Any
 * exception is printed and yields null.
 */
package cz.eltelin.graphs.labeled.treed;

import cz.eltelin.graphs.labeled.Graph;
import cz.eltelin.graphs.labeled.Utils;

import java.io.File;
import java.io.FileOutputStream;

import nl.uu.cs.treewidth.algorithm.GreedyFillIn;
import nl.uu.cs.treewidth.algorithm.MaximumMinimumDegreePlusLeastC;
import nl.uu.cs.treewidth.algorithm.PermutationToTreeDecomposition;
import nl.uu.cs.treewidth.input.DgfReader;
import nl.uu.cs.treewidth.input.GraphInput;
import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NTDBag;
import nl.uu.cs.treewidth.ngraph.NVertexOrder;

public class TreeDecompositionWorker
{
	public static NGraph<NTDBag<GraphInput.InputData>> compute(Graph graph)
	{
		try {
			File dgfFile = File.createTempFile("treed", ".dgf");
			graph.writeDgf(new FileOutputStream(dgfFile));
			
			NGraph<GraphInput.InputData> g = new DgfReader(dgfFile.getAbsolutePath()).get();
			// The file is only needed until the reader has built the graph.
			dgfFile.delete();
			
			MaximumMinimumDegreePlusLeastC<GraphInput.InputData> lbAlgo = new MaximumMinimumDegreePlusLeastC<GraphInput.InputData>();
			lbAlgo.setInput(g);
			lbAlgo.run();
			final int lowerbound = lbAlgo.getLowerBound();
			
			GreedyFillIn<GraphInput.InputData> ubAlgo = new GreedyFillIn<GraphInput.InputData>();
			ubAlgo.setInput(g);
			ubAlgo.run();
			final int upperbound = ubAlgo.getUpperBound();
			
			NVertexOrder<GraphInput.InputData> permutation = null;

			// Greedy fill-in's order reaches width upperbound; when that equals a lower bound, no
			// order does better, so it is used directly.
			if (lowerbound == upperbound) {
				permutation = ubAlgo.getPermutation();
			} else {
				int[] order = Utils.quickbb(graph);
				permutation = new NVertexOrder<>(order.length);
				// Each entry of quickbb's order is passed to getVertex of the graph read from the
				// file.
				for(int v : order) {
					permutation.order.add(g.getVertex(v));
				}
			}
			
			PermutationToTreeDecomposition<GraphInput.InputData> convertor = new PermutationToTreeDecomposition<GraphInput.InputData>(permutation);
			convertor.setInput(g);
			convertor.run();
			
			return convertor.getDecomposition();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
