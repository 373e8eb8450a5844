/*
 * Binding holder over three views: an outer FrameLayout, a rounded-corner frame and a
 * RecyclerView. It also stores a caller-supplied kind that nothing in the class reads.
 * getFrameView and getRoot both return the outer FrameLayout, so either serves as the view to
 * attach.
 */
package app.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

public final class FrameListHolder2 implements androidx.viewbinding.ViewBinding {

    public final int kind;
    public final FrameLayout frameView;
    public final RoundedCornerFrameLayout cardView;
    public final RecyclerView listView;

    public FrameListHolder2(FrameLayout frameLayout, RoundedCornerFrameLayout roundedCornerFrameLayout, RecyclerView recyclerView, int kind) {
        this.kind = kind;
        frameView = frameLayout;
        cardView = roundedCornerFrameLayout;
        listView = recyclerView;
    }

    public final FrameLayout getFrameView() {
        return frameView;
    }

    @Override
    public final View getRoot() {
        return frameView;
    }
}
