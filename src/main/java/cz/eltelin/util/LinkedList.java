package cz.eltelin.util;

import java.util.Iterator;

/**
 * A fast implementation of linked list.
 * <p>
 * The list doesn't allow random access and can only add an item at tail; items can be removed
 * through the iterator or through the entry returned by <code>add()</code>.
 *
 * @param <T> The data type.
 */
public class LinkedList<T> implements Iterable<T> {

    /**
     * Sentinel nodes bounding the list.
     */
    private final Entry<T> head = new Entry<T>(null, null, null);
    /**
     * Head and tail sentinels always bound the list, so add and unlink never meet a null
     * neighbour.
     */
    private final Entry<T> tail = new Entry<T>(null, null, null);
    private int size;

    /**
     * Creates an empty list.
     */
    public LinkedList() {
        head.next = tail;
        tail.previous = head;
    }

    /**
     * Adds an item to the tail of the list.
     *
     * @param data The data.
     * @return The entry holding the added item.
     */
    public Entry<T> add(final T data) {
        // The new entry is linked between the current last item (or head) and the tail sentinel.
        Entry<T> entry = new Entry<T>(data, tail.previous, tail);
        tail.previous.next = entry;
        tail.previous = entry;
        size++;
        return entry;
    }

    public Iterator<T> iterator() {
        return new Itr();
    }

    /**
     * Iterator that can remove a record (using current iterator).
     */
    private class Itr implements Iterator<T> {

        /**
         * Current node.
         */
        private Entry<T> current;

        public Itr() {
            // Iteration starts at the head sentinel and next() advances before reading. remove()
            // therefore acts on the entry last returned.
            current = head;
        }

        public boolean hasNext() {
            return current.next != tail;
        }

        public T next() {
            current = current.next;
            return current.get();
        }

        public void remove() {
            current.remove();
        }
    }

    public static class Entry<T> {
        private final T data;
        private Entry<T> previous;
        private Entry<T> next;

        private Entry(final T data, final Entry<T> previous, final Entry<T> next) {
            this.data = data;
            this.previous = previous;
            this.next = next;
        }

        /**
         * Unlinks by joining the two neighbours. The removed entry keeps its own previous and next
         * links.
         */
        public void remove() {
            this.next.previous = previous;
            this.previous.next = next;
        }

        public T get() {
            return data;
        }
    }
}
