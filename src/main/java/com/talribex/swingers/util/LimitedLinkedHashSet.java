/*
 * Insertion-ordered set that, once setMaxSize is called, drops its oldest entries in one batch
 * when it grows half past the limit.
 */
package com.talribex.swingers.util;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * LinkedHashSet that evicts its oldest entries once a size threshold is reached.
 */
public class LimitedLinkedHashSet<E> extends LinkedHashSet<E> {

    private static final long serialVersionUID = -3175632973488352359L;

    private int evictCount = 50;
    private int maxSize = Integer.MAX_VALUE;
    private int evictThreshold = Integer.MAX_VALUE;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        // 自GC阈值：总容量1/2
        evictCount = (int) (this.maxSize * 0.5f);
        evictThreshold = maxSize + evictCount - 1;
    }

    @Override
    public boolean add(E e) {
        int currSize = super.size();
        // With setMaxSize(100), evictCount is 50 and the threshold 149, so the add that finds 149
        // entries first removes the 50 oldest, leaving 99, then adds. Before setMaxSize the
        // threshold is Integer.MAX_VALUE and nothing is evicted.
        if (currSize > 0 && currSize == evictThreshold) {
            // 删除前evictCount个数据
            Iterator<E> iterator = iterator();
            for (int i = 0; i < evictCount; i++) {
                if (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
        return super.add(e);
    }
}
