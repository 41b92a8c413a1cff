/*
 * Keeps up to 16 int code points in a circular array. Its head and tail indexes are public, so
 * callers write buffer entries and advance head themselves, and reads count backward from head.
 */
package com.soldelio.keyboard.dynamickbd;

/**
 * Ring buffer of typed code points; get(0) is the most recent one.
 */
public class CombineList {
    private final int capacity = 16;
    public int[] buffer;
    public int head;
    public int tail;


    public CombineList() {
        buffer = new int[capacity];
    }

    public final void clear() {
        head = tail = 0;
    }

    public final int size() {
        // Head equal to tail reads as empty, so size ranges from 0 to 15; head 2 with tail 14
        // gives 2 - 14 + 16 = 4.
        return head >= tail ? (head - tail) : head - tail + capacity;
    }


    public final int get(int index) {
        // An index at or past size returns 0 instead of throwing.
        if (index >= size())
            return 0;
        // Slot head - 1 holds index 0, wrapping below zero: head 1 with index 2 gives -2 + 16 =
        // 14.
        int pos = head - index - 1;
        if (pos < 0) {
            pos += capacity;
        }

        return buffer[pos];
    }
}
