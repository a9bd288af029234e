package com.bytedance.privacy.toolkit.utils;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A first-in first-out queue that keeps at most limit elements: adding to a full queue drops the
 * oldest element, so the head is the oldest of the last limit additions.
 */
public class LimitQueue<E> extends LinkedList<E> {

    private final int limit;

    public LimitQueue(int limit) {
        // With a limit of 0, every element added is dropped straight away.
        this.limit = limit;
    }

    @Override
    public boolean add(E element) {
        super.add(element);
        // Trims from the head, so the oldest elements go first.
        while (size() > limit) {
            super.poll();
        }
        // True even when the element was dropped again at once.
        return true;
    }

    @Override
    public boolean offer(E element) {
        return add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        if (elements == null) {
            return false;
        }
        for (E element : elements) {
            add(element);
        }
        // True for any non-empty collection, even if elements were dropped.
        return !elements.isEmpty();
    }
}
