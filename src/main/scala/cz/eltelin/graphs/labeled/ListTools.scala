/*
 * Groups list items under several keys each, and merges lists already sorted by an Ordering to
 * drop repeats, unite or intersect them. The merge helpers walk their inputs once with
 * tail-recursive accumulators that are built in reverse and flipped at the end.
 */
package cz.eltelin.graphs.labeled

import scala.annotation.tailrec

object ListTools {

  implicit class ListToolsImpl[T](list: List[T]) {

    def groupByMultiple[K](criteria: T => List[K]): Map[K, List[T]] = ListTools.groupByMultiple(list, criteria)
    // Drops consecutive duplicates, so the list is expected to be sorted
    def sortedDistinct: List[T] = {
      @tailrec
      def doSortedDistinct(list: List[T], acc: List[T]): List[T] = {
        (list, acc) match {
          case (Nil, _) => acc.reverse
          // Compares only with the last kept element, so [1,1,2,1] becomes [1,2,1].
          case (x :: rest, last :: _) if x == last => doSortedDistinct(rest, acc)
          case (x :: rest, _) => doSortedDistinct(rest, x :: acc)
        }
      }

      doSortedDistinct(list, Nil)
    }
  }

  def groupByMultiple[T, K](list: List[T], criteria: T => List[K]): Map[K, List[T]] = {
    list.flatMap { item =>
      // An item appears under every key its criteria returns, and under no key if it returns none.
      criteria(item).map(_ -> item)
    }
    .groupBy(_._1)
    .mapValues(_.map(_._2))
  }

  // Both lists are expected to be sorted by ord
  def sortedUnion[T](a: List[T], b: List[T])(implicit ord:Ordering[T]): List[T] = {
    @tailrec
    def union(a: List[T], b: List[T], acc: List[T]): List[T] = (a, b) match {
      case (x :: xs, y :: ys) if x == y => union(xs, ys, x :: acc)
      case (x :: xs, y :: ys) if ord.lt(x, y) => union(xs, b, x :: acc)
      case (x :: xs, y :: ys) if ord.gt(x, y) => union(a, ys, y :: acc)
      // Once either list is empty, the other's remainder is appended as is, e.g. [1,3] and [2,3]
      // give [1,2,3].
      case _ => acc.reverse ::: a ::: b
    }
    union(a, b, Nil)
  }

  // Both lists are expected to be sorted by ord
  def sortedIntersect[T](a: List[T], b: List[T])(implicit ord:Ordering[T]): List[T] = {
    @tailrec
    def intersect(a: List[T], b: List[T], acc: List[T]): List[T] = (a, b) match {
      case (x :: xs, y :: ys) if x == y => intersect(xs, ys, x :: acc)
      case (x :: xs, y :: ys) if ord.lt(x, y) => intersect(xs, b, acc)
      case (x :: xs, y :: ys) if ord.gt(x, y) => intersect(a, ys, acc)
      // Stops as soon as either list runs out.
      case _ => acc.reverse
    }
    intersect(a, b, Nil)
  }
}
