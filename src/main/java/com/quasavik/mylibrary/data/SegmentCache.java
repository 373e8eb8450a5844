/*
 * Keeps an ordered list of ranges and looks up handlers by type in the same list. A new batch of
 * ranges is merged into the current tail when the two touch. The list is null after the no-arg
 * constructor or mode 1 until addRanges first allocates it.
 */
package com.quasavik.mylibrary.data;

import java.util.ArrayList;
import java.util.List;


public final class SegmentCache {
    public ArrayList ranges;
    
    public static SegmentCache instance;

    public SegmentCache(int mode) {
        // Any mode other than 1 allocates the list up front.
        if (mode != 1) {
            this.ranges = new ArrayList();
        }
    }
    
    public void addRanges(List rangesToAdd) {
        // An empty batch returns early and never allocates the list.
        if (rangesToAdd.isEmpty()) return;
        if (this.ranges == null) {
            this.ranges = new ArrayList();
        }

        if (this.ranges.isEmpty()) {
            this.ranges.addAll(rangesToAdd);
        } else {
            int lastIndex = this.ranges.size() - 1;
            Region lastRange = (Region) this.ranges.get(lastIndex);
            Region firstNewRange = (Region) rangesToAdd.get(0);

            // 检查是否可以与列表中的最后一个范围合并
            if (lastRange.start + lastRange.length == firstNewRange.start) {
                int newRegionLength = lastRange.length + firstNewRange.length;
                // 创建合并后的新范围
                this.ranges.set(lastIndex, new Region(lastRange.tag, lastRange.data, lastRange.start, newRegionLength));
                // 添加 rangesToAdd 中剩余的部分
                this.ranges.addAll(rangesToAdd.subList(1, rangesToAdd.size()));
            } else {
                this.ranges.addAll(rangesToAdd);
            }
        }
    }

    public synchronized ResourceHandler findByType(Class pageInterfaceClass) {
        int N = this.ranges.size();
        for (int i = 0; i < N; ++i) {
            RegistryEntry regionAndFragment = (RegistryEntry) this.ranges.get(i);
            // Matches when the entry's type is the given class or a supertype of it. The first
            // match in list order wins, and null means none.
            if (regionAndFragment.type.isAssignableFrom(pageInterfaceClass)) {
                return regionAndFragment.handler;
            }
        }
        return null;
    }

    public SegmentCache() {}
}
