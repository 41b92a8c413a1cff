package com.soldelio.utilities;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A LinkedList that holds at most capacity elements. Appending drops the oldest elements from the
 * head; inserting at the head drops elements from the tail.
 */
public class BoundedLinkedList<E> extends LinkedList<E> {
    private static final int DEFAULT_CAPACITY = 16;

    private final int capacity;

    public BoundedLinkedList() {
        this(DEFAULT_CAPACITY);
    }

    public BoundedLinkedList(int capacity) {
        super();
        this.capacity = Math.max(1, capacity);
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean isFull() {
        return size() >= capacity;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > capacity) {
            super.removeFirst();
        }
        return true;
    }

    @Override
    public void addLast(E e) {
        add(e);
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        trimFromTail();
    }

    @Override
    public void addFirst(E e) {
        super.addFirst(e);
        trimFromTail();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        for (E e : c) {
            add(e);
        }
        return !c.isEmpty();
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        boolean changed = super.addAll(index, c);
        trimFromTail();
        return changed;
    }

    private void trimFromTail() {
        while (size() > capacity) {
            super.removeLast();
        }
    }
}
