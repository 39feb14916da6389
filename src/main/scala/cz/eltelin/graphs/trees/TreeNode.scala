/*
 * Builds an immutable rooted tree where each node holds a value and an ordered list of children.
 * It supports re-rooting, top-down and bottom-up mapping, pre-order listing and search, finding
 * the largest or smallest value, and indented printing. Each operation recurses over children and
 * returns new nodes, leaving the receiver unchanged. Equality is structural, so matching compares
 * value and subtree.
 */
package cz.eltelin.graphs.trees

case class TreeNode[T](data: T, children: List[TreeNode[T]]) {
  // Re-hangs the tree so that newRoot becomes its root, turning the path to it upside down
  def rooted(newRoot: TreeNode[T]) : Option[TreeNode[T]] = {
    def root(accumulator: TreeNode[T], current: TreeNode[T]): Option[TreeNode[T]] = {
      if (newRoot == current) Some(accumulator)
      else {
        // diff removes one sibling equal to child, so an equal sibling stays.
        current.children.flatMap(child =>
          root(TreeNode(child.data, TreeNode(current.data, accumulator.children.diff(List(child))) :: child.children), child)).headOption
      }
    }

    // Starts with the whole tree as the accumulator; for example, A(B(C)) re-rooted at C yields
    // C(B(A)), and None is returned when no node equals newRoot.
    root(this, this)
  }

  def map[U](mapper: T => U): TreeNode[U] = TreeNode(mapper(this.data), this.children.map(child => child.map(mapper)))
  def map[U](mapper: (T, Option[T], List[U]) => U): TreeNode[U] = {
    def doMap(node: TreeNode[T], parent: Option[T]): TreeNode[U] ={
      val children = node.children.map(doMap (_, Some(node.data)))
      // Children are mapped first, so mapper sees the parent's original value and the children's
      // already mapped values.
      TreeNode(mapper(node.data, parent, children.map(_.data)), children)
    }
    doMap(this, None)
  }
  def mapToList[U](mapper: TreeNode[T] => U): List[U] = mapper(this) :: this.children.flatMap(_.mapToList(mapper))
  /**
   * Returns the first match in pre-order, but List.flatMap is strict, so every subtree is still
   * searched.
   */
  def find(query: T => Boolean): Option[TreeNode[T]] = if(query(this.data)) Some(this) else this.children.flatMap(_.find(query)).headOption
  def flatMap[U](mapper: (T, Option[T], List[TreeNode[U]]) => TreeNode[U]): TreeNode[U] = {
    def doMap(node: TreeNode[T], parent: Option[T]): TreeNode[U] = mapper(node.data, parent, node.children.map(doMap(_, Some(node.data))))
    doMap(this, None)
  }

  def maxBy[U](fn: T => U)(implicit ord: Ordering[U]): TreeNode[T] = {
    val subtreeRes = children.map(_.maxBy(fn))

    if(subtreeRes.isEmpty)
      this
    else {
      val subtreeMax = subtreeRes.maxBy(n => fn(n.data))
      // Strict gt means a tie goes to the subtree's node; minBy below does the same with lt.
      if (ord.gt(fn(data), fn(subtreeMax.data)))
        this
      else
        subtreeMax
    }
  }

  def minBy[U](fn: T => U)(implicit ord: Ordering[U]): TreeNode[T] =  {
    val subtreeRes = children.map(_.minBy(fn))

    if(subtreeRes.isEmpty)
      this
    else {
      val subtreeMin = subtreeRes.minBy(n => fn(n.data))
      if (ord.lt(fn(data), fn(subtreeMin.data)))
        this
      else
        subtreeMin
    }
  }

  def print() =
  {
    def doPrint(node: TreeNode[T], prefix: String): Unit = {
      println(prefix + node.data)
      node.children.foreach(doPrint(_, prefix + " |= "))
    }
    doPrint(this, "")
  }
}
