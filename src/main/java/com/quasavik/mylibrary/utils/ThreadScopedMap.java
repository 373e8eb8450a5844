/*
 * Each new instance registers itself as the current thread's instance in the thread-local,
 * replacing any earlier one, and holds an insertion-ordered string-to-integer map plus a counter.
 */
package com.quasavik.mylibrary.utils;

import java.util.LinkedHashMap;

/**
 * 线程绑定的有序映射容器，创建时登记为当前线程的实例。
 * 使用 {@link ThreadLocal} 保证线程隔离。
 */
public final class ThreadScopedMap {

    public static final ThreadLocal<ThreadScopedMap> instances = new ThreadLocal<>();

    public final LinkedHashMap<String, Integer> entries = new LinkedHashMap<>();

    public int count = 0;

    public ThreadScopedMap() {
        instances.set(this);
    }
}
