/*
 * Callback that hands over a view together with an optional list of untyped items.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 接收视图和列表的回调接口。
 */
public interface ItemsCallback {
    void onItemsChanged(@NonNull View holder, @Nullable List<?> items);
}
