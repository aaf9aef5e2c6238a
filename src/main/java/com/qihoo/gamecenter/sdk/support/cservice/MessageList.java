package com.qihoo.gamecenter.sdk.support.cservice;

import java.util.LinkedList;
import java.util.List;

/**
 * The chat's lines, oldest first, at most capacity of them: adding newer ones drops the oldest.
 */
class MessageList {
    private final int capacity;
    private final LinkedList<ChatItem> items = new LinkedList<ChatItem>();

    MessageList(int capacity) {
        this.capacity = capacity;
    }

    /** Lines after the newest one, oldest first. */
    synchronized void addNewer(List list) {
        for (Object item : list)
            items.addLast((ChatItem) item);
        while (items.size() > capacity)
            items.removeFirst();
    }

    /** Lines before the oldest one, oldest first. */
    synchronized void addOlder(List list) {
        for (int i = list.size() - 1; i >= 0 && items.size() < capacity; i--)
            items.addFirst((ChatItem) list.get(i));
    }

    synchronized Object[] toArray() {
        return items.toArray();
    }

    synchronized Object getOldest() {
        return items.isEmpty() ? null : items.getFirst();
    }

    synchronized Object getNewest() {
        return items.isEmpty() ? null : items.getLast();
    }

    synchronized void clear() {
        items.clear();
    }
}
