package tasks;

import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SynchronizationActivity;
import com.quasavik.mylibrary.utils.AppUtils;

/**
 * Kind 1: the storage sizes that StorageSizeTask measured, shown on the synchronization screen:
 * the total, then database, images, backup, recycle bin, cache, temp and other, in that order.
 */
public final class StorageResultRunnable implements Runnable {
    public static final String[] LABELS = {"数据库", "图片", "备份", "最近删除", "缓存", "临时", "其他"};

    public final SynchronizationActivity activity;
    public final long[] sizes;
    public final long total;
    public final int kind;

    public StorageResultRunnable(SynchronizationActivity activity, long[] sizes, long total, int kind) {
        this.activity = activity;
        this.sizes = sizes;
        this.total = total;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        TextView view = activity.findViewById(R.id.tv_storage_size);
        if (view == null) return;
        StringBuilder text = new StringBuilder("总计 ").append(AppUtils.formatFileSize(total));
        for (int i = 0; i < sizes.length && i < LABELS.length; i++) {
            text.append("\n").append(LABELS[i]).append(" ").append(AppUtils.formatFileSize(sizes[i]));
        }
        view.setText(text);
    }
}
