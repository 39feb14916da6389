package cz.eltelin.recordset;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A bidirectional iterator for record set implementation.
 * <p>
 * The iterator is not fail-fast, i.e. it can be created before some modification of the record set
 * and then be used. However it is not guaranteed to work properly after changes in the list e.g.
 * removal of an iterated record may cause the iterator to skip some nodes or traverse a single
 * node twice.
 *
 * @param <T> Value type
 */
public class RecordSetIterator<T extends Comparable<T>> implements ListIterator<Record<T>> {

    /**
     * The current block.
     */
    private RecordSetBlock<T> block;

    /**
     * The first record of range. Iterator won't ever go behind this item.
     */
    private Record<T> start = null;

    /**
     * The last record of range. Iterator won't ever reach behind this item.
     */
    private Record<T> end = null;

    /**
     * The current iterator index.
     */
    private int idx = 0;

    /**
     * The block and index of the record last returned by next() or previous(), for set().
     */
    private RecordSetBlock<T> lastBlock = null;
    private int lastBlockIdx = 0;

    /**
     * The index within the current block.
     */
    private int blockIdx = 0;

    /**
     * Creates a new iterator starting from the given block.
     *
     * @param block The records block.
     */
    public RecordSetIterator(final RecordSetBlock<T> block) {
        // Skip leading empty blocks so the iterator starts on the first block that holds a record.
        // It stops at the last block even if that one is empty too.
        RecordSetBlock<T> tmpBlock = block;

        while (tmpBlock.records.size() == 0 && tmpBlock.next != null) {
            tmpBlock = tmpBlock.next;
        }

        this.block = tmpBlock;
        // start stays null when every reached block is empty.
        this.start = tmpBlock.records.size() == 0
                ? null
                : tmpBlock.records.get(0);
    }

    /**
     * Creates a new iterator starting from the given block and index.
     *
     * @param block  The records block.
     * @param idx    The start index.
     * @param offset The start offset.
     */
    public RecordSetIterator(final RecordSetBlock<T> block, final int idx, final int offset) {
        this(block);
        this.idx = idx;
        this.blockIdx = offset;
        // start is the record at offset in the given block, or null when offset is past its
        // records.
        this.start = offset >= block.records.size()
                ? null
                : block.records.get(offset);
    }

    public boolean hasNext() {
        if (block == null) {
            return false;
        }
        // end is exclusive. Iteration stops before the end record, so it is never returned by
        // next().
        return blockIdx < block.records.size() ? block.records.get(blockIdx) != end : false;
    }

    public Record<T> next() {
        if (block == null || blockIdx >= block.records.size()) {
            throw new NoSuchElementException();
        }

        lastBlock = block;
        lastBlockIdx = blockIdx;
        final Record<T> retVal = block.records.get(blockIdx++);

        // After taking the last record of a block, move to the next non-empty block at index 0. On
        // the last block, blockIdx stays equal to the size, so hasNext() then returns false.
        if (blockIdx >= block.size() && block.next != null) {
            blockIdx = 0;
            do {
                if (block.next == null) {
                    break;
                }
                block = block.next;
            } while (block.size() <= 0);
        }
        idx++;
        return retVal;
    }

    /**
     * Returns the current record without moving the iterator.
     *
     * @return The current record.
     * @throws NoSuchElementException if the iterator doesn't point to a record.
     */
    public Record<T> current() {
        if (block == null || blockIdx >= block.records.size()) {
            throw new NoSuchElementException();
        }
        return block.records.get(blockIdx);
    }

    public boolean hasPrevious() {
        if (block == null) {
            return false;
        }

        // A cursor resting on the start record has nothing before it, even if earlier blocks hold
        // records.
        if (blockIdx < block.records.size() && block.records.get(blockIdx) == start) {
            return false;
        }

        if (blockIdx - 1 >= 0) {
            return true;
        } else {
            // At index 0 a previous record exists only if some earlier block is non-empty.
            RecordSetBlock<T> tmpBlock = block.previous;
            while (tmpBlock != null && tmpBlock.records.size() == 0) {
                tmpBlock = tmpBlock.previous;
            }
            return tmpBlock != null;
        }
    }

    public Record<T> previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }

        // Crossing a block boundary skips empty blocks and lands on the last record of the
        // previous non-empty block.
        if (--blockIdx < 0) {
            do {
                if (block.previous == null) {
                    idx--;
                    return block.records.get(blockIdx);
                }

                block = block.previous;
            } while (block.records.size() <= 0);
            blockIdx = block.records.size() - 1;
        }
        idx--;
        lastBlock = block;
        lastBlockIdx = blockIdx;
        return block.records.get(blockIdx);
    }

    public int nextIndex() {
        return idx;
    }

    public int previousIndex() {
        return idx - 1;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void set(Record<T> tRecord) {
        // Replaces the record last returned by next() or previous().
        lastBlock.records.set(lastBlockIdx, tRecord);
    }

    public void add(Record<T> tRecord) {
        throw new UnsupportedOperationException();
    }

    public void setEnd(final Record<T> end) {
        this.end = end;
    }

    public void setStart(final Record<T> start) {
        this.start = start;
    }

    @Override
    public RecordSetIterator<T> clone() {
        // The copy keeps the block, position and range.
        final RecordSetIterator<T> copy = new RecordSetIterator<T>(block, idx, blockIdx);
        copy.start = start;
        copy.end = end;
        return copy;
    }
}
