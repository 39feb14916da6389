package cz.eltelin.util

import scala.collection.JavaConverters._

import org.junit.Assert._
import org.junit.Test

class LinkedListTest {
  @Test def addIterateAndRemove(): Unit = {
    val list = new LinkedList[String]
    val a = list.add("a")
    list.add("b")
    list.add("c")
    val d = list.add("d")
    assertEquals(List("a", "b", "c", "d"), list.asScala.toList)
    // through the iterator: the item last returned goes, iteration goes on
    val it = list.iterator
    assertEquals("a", it.next)
    assertEquals("b", it.next)
    it.remove()
    assertEquals("c", it.next)
    assertEquals(List("a", "c", "d"), list.asScala.toList)
    // through the entries, at both ends
    a.remove()
    d.remove()
    assertEquals(List("c"), list.asScala.toList)
    list.add("e")
    assertEquals(List("c", "e"), list.asScala.toList)
  }
}
