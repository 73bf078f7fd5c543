package com.miletro.EarthworksAssistant.Utility;

import java.util.List;

/**
 * Provides utility methods for list functionality.
 */

public final class ListExtensions
{
    /**
     * @param list      Many.
     * @param predicate A predicate.
     * @param <E>       Generic.
     * @return True if any item in the list match the predicate.
     */
    public static <E> boolean any(List<E> list, Predicate<E> predicate)
    {
        // Stops at the first match. An empty list gives false.
        for (E e : list)
        {
            if (predicate.invoke(e))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * @param list      Many to search.
     * @param predicate A Predicate.
     * @param <E>       Generic.
     * @return List item or null
     */
    public static <E> E firstOrDefault(List<E> list, Predicate<E> predicate)
    {
        // A null result is ambiguous: either nothing matched, or the matching element is itself
        // null.
        for (E e : list)
        {
            if (predicate.invoke(e))
            {
                return e;
            }
        }

        // List does not contain single item that matches the predicate.
        return null;
    }

    public interface Predicate<E>
    {
        boolean invoke(E e);
    }

    /**
     * @param list      Many to search.
     * @param predicate A Predicate.
     * @param <E>       Generic.
     * @return Index or -1.
     */
    public static <E> int findIndex(List<E> list, Predicate<E> predicate)
    {
        // Returns the index of the first match. Uses get(i) at each step, so the cost depends on
        // the list's random access.
        for (int i = 0; i < list.size(); i++)
        {
            E e = list.get(i);

            if (predicate.invoke(e))
            {
                return i;
            }
        }

        // List does not contain single item that matches the predicate.
        return -1;
    }
}
