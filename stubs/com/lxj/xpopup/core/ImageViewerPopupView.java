// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a popup that pages through
// images; it holds the list and the position shown.
package com.lxj.xpopup.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    protected final List<Object> urls = new ArrayList<>();
    protected int position;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    /** The index of the image shown in the list of images. */
    public int getRealPosition() {
        return urls.isEmpty() ? 0 : position % urls.size();
    }
}
