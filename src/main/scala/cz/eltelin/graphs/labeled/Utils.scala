package cz.eltelin.graphs.labeled

import scala.io.Source
import java.io.PrintWriter
import java.io.File
import java.io.DataOutputStream
import java.net.URL
import java.net.HttpURLConnection
import java.io.BufferedReader
import java.io.InputStreamReader

object Utils {
  /**
   * Tries a local quickbb binary named by the quickbb system property, then a service at
   * quickbbUrl, and throws if neither is set; either way the last output line is parsed into
   * 0-based vertex numbers.
   */
  def quickbb(graph: Graph) = {
    import sys.process._
    (for (quickbb <- Option(System.getProperty("quickbb"))) yield {
      val cnfFile = File.createTempFile("treed", ".cnf")
      val out = new PrintWriter(cnfFile)
      out.println(s"p cnf ${graph.numVertices} ${graph.numEdges}")
      // Vertices are shifted to 1-based because 0 ends a clause, so edge 0→2 is written as "1 3
      // 0".
      for (edge <- graph.edges) out.println(s"${edge.source + 1} ${edge.destination + 1} 0")
      out.close
      val outFile = File.createTempFile("treed", ".qbbout")
      val devnull = (x: String) => ()
      // No shell runs the command; the logger drops its output.
      s"$quickbb --outfile ${outFile.getAbsolutePath} --cnffile ${cnfFile.getAbsolutePath}" ! ProcessLogger(devnull, devnull)
      // Only the last output line is used, shifted back to 0-based; an empty output file, as when
      // quickbb fails, makes last throw, and the files go all the same.
      val source = Source.fromFile(outFile)
      try source.getLines.toList.last.split(" ").map(_.toInt - 1)
      finally {
        source.close()
        cnfFile.delete()
        outFile.delete()
      }
    }) orElse (for (quickbbUrl <- Option(System.getProperty("quickbbUrl"))) yield {
      // Builds the same text as the file branch, joined by newlines, without writing it to disk.
      val cnf = (s"p cnf ${graph.numVertices} ${graph.numEdges}" :: graph.edges.map(edge => s"${edge.source + 1} ${edge.destination + 1} 0")).mkString("\n")
      val response = Utils.postRequest(quickbbUrl, cnf)
      // An empty response makes last throw.
      response.last.split(" ").map(_.toInt - 1)
    }) getOrElse (throw new Exception("QuickBB path has to be specified (either -Dquickbb or -DquickbbUrl)"))
  }

  def postRequest(url: String, data: String) = {
    val con = new URL(url).openConnection.asInstanceOf[HttpURLConnection]

    con.setRequestMethod("POST")
    con.setDoOutput(true)

    val out = new DataOutputStream(con.getOutputStream)
    // writeBytes keeps only the low byte of each char.
    out.writeBytes(data)
    out.flush()
    out.close()

    val in = new BufferedReader(new InputStreamReader(con.getInputStream))
    // Reads until readLine returns null at end of stream; toList forces all reads before the
    // reader closes.
    val lines = Stream.continually(Unit).map(_ => in.readLine).takeWhile(_ != null).toList
    in.close()
    lines
  }
}
