package com.soldelio.engine.commons;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * A bidirectional map backed by two <code>Map</code> objects.
 */
public final class SimpleDualHashBidiMap<K, V>
{

    /**
     * The <code>Map</code> of key to values.
     */
    protected final Map<K, V> forward;

    /**
     * The <code>Map</code> of value to key.
     */
    protected final Map<V, K> backward;

    /**
     * Constructor that uses the given forward and reverse maps.
     */
    private SimpleDualHashBidiMap(final Map<K, V> normalMap, final Map<V, K> reverseMap)
    {
        // Both maps are kept as given; keeping them the inverse of each other is up to the code
        // that fills them.
        this.forward = normalMap;
        this.backward = reverseMap;
    }

    /**
     * Constructor that uses two <code>HashMap</code> instances.
     */
    public SimpleDualHashBidiMap()
    {
        // Both directions start as empty HashMaps.
        this(new HashMap<K, V>(), new HashMap<V, K>());
    }

    @Override
    public final boolean equals(final Object val)
    {
        // equals, hashCode and toString all delegate to the forward map only; backward is never
        // consulted.
        if (val instanceof SimpleDualHashBidiMap)
        {
            return this.forward.equals(((SimpleDualHashBidiMap<?, ?>) val).forward);
        }
        return this.forward.equals(val);
    }

    @Override
    public final int hashCode()
    {
        return this.forward.hashCode();
    }

    @Override
    public final String toString()
    {
        return this.forward.toString();
    }

}
