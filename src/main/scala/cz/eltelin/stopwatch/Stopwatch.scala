package cz.eltelin.stopwatch

/**
 * simple wrapper for performance timing
 */
object Stopwatch
{
  /**
   * Returns (elapsed millis, result); a throwing block yields no timing.
   */
  def measure[T](block: => T) = {
    val start = System.currentTimeMillis
    // The by-name block runs exactly once here, between both timestamps.
    val result = block
    val end = System.currentTimeMillis
    (end - start, result)
  }
}
