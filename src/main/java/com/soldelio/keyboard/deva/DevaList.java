/*
 * Fixed ring buffer of 16 int codes, read newest first: head is the slot after the newest entry,
 * tail is the slot of the oldest, and head equal to tail means empty.
 */
package com.soldelio.keyboard.deva;

public class DevaList {

    private final int capacity = 16;
    public int[] buffer = new int[capacity];//list
    public int head;
    public int tail;

    public final void clear() {
        this.head = 0;
        this.tail = 0;
    }

    public final int size() {
        return this.head >= this.tail ? this.head - this.tail : this.head - this.tail + capacity;
    }

    public final int getAt(int i) {
        int result = 0;
        if (i < size()) {
            // Example: head 1 and tail 14 give size 3; getAt(0) reads slot 0, getAt(1) slot 15 and
            // getAt(2) slot 14.
            int slot = this.head - i - 1;
            if (slot < 0) {
                slot += capacity;
            }
            result = this.buffer[slot];
        }
        return result;
    }

}
