package com.soldelio.engine.commons;

import com.soldelio.utilities.ObjectUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class HashMapUtils
{

    /**
     * private constructor - not for instantiation.
     */
    private HashMapUtils()
    {
    }

    /**
     * Returns all keys whose value equals the given value.
     */
    public static <T, E> Set<T> findKeysByValue(Map<T, E> map, E toFind)
    {
        // If nothing matches, the set is empty. Each matching key appears once.
        final Set<T> sets = new HashSet<T>();
        for (final Map.Entry<T, E> entry : map.entrySet())
        {
            // toFind is passed first to safeEquals.
            if (ObjectUtil.safeEquals(toFind, entry.getValue()))
            {
                sets.add(entry.getKey());
            }
        }
        return sets;
    }

}
