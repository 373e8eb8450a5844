/*
 * An immutable pairing of a ProgressTaskBean with an int position. The constructor takes the task
 * first and the position second.
 */
package model;

import com.quasavik.mylibrary.bean.ProgressTaskBean;

/**
 * 关联任务与位置。
 */
public final class ProgressTaskItem {
    public final int position; // 位置。
    public final ProgressTaskBean task; // 目标。

    public ProgressTaskItem(ProgressTaskBean task, int position) { // 创建列表项。
        this.task = task; // 记录目标。
        this.position = position; // 记录位置。
    }
}
