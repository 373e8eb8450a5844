/*
 * Consumes kotlin.Unit events for a movie image list screen: mode 0 closes the activity, and any
 * other mode opens or closes an image search. The event value is only cast, so what happens
 * depends on the mode and the screen's current state.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ImageView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.widget.DraggableImageCanvas;

import function.ObjectConsumer;

public final class MovieImageListAction implements ObjectConsumer {
    public final int mode;
    public final MovieImageListActivity activity;

    public MovieImageListAction(MovieImageListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object arg) {
        int mode = this.mode;
        MovieImageListActivity activity = this.activity;
        switch (mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) arg;
                int i = MovieImageListActivity.DEFAULT_INDEX;
                activity.finish();
                break;
            default:
                kotlin.Unit event2 = (kotlin.Unit) arg;
                DraggableImageCanvas canvas = (DraggableImageCanvas) activity.binding.imageCanvas;
                // The canvas visibility is the toggle: when it is visible, the canvas is hidden,
                // the search icon reset and images emptied; when it is not visible, a text prompt
                // opens instead.
                if (canvas.getVisibility() == View.VISIBLE) {
                    DraggableImageCanvas canvas2 = (DraggableImageCanvas) activity.binding.imageCanvas;
                    canvas2.setVisibility(View.GONE);
                    ((ImageView) activity.binding.searchIcon).setImageResource(R.drawable.icon_search);
                    activity.images.clear();
                } else {
                    // ask for the search text
                    GetTextPop inputPop = new GetTextPop(activity.getApplicationContext(), "搜索内容");
                    // The prompt's OK result goes to a MultiActionCallback built with this
                    // activity and code 13.
                    inputPop.setOkListener(new MultiActionCallback(activity, 13));
                    inputPop.showPopupWindow();
                }
                break;
        }
    }
}
