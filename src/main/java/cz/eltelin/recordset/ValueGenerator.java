package cz.eltelin.recordset;

import java.util.Iterator;

/**
 * Methods for automatic record set value update subscribed by record set clients.
 *
 * @param <T> Record value type.
 */
public interface ValueGenerator<T extends Comparable<T>> {

    /**
     * Returns key set for the change in record set described by the give update record.
     *
     * @param updateRecord Single record in the record set that is being updated.
     * @return The key set that should be updated.
     */
    Iterator<T> generate(Record<T> updateRecord);
}
