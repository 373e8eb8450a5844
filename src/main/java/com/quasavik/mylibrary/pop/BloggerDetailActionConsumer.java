/*
 * Reacts to actions from the blogger detail bottom popup, choosing by the mode fixed at
 * construction: open the blogger's link, open the card note screen for that author, or start a
 * markdown search for that author. The incoming object is cast to kotlin.Unit, so the event
 * carries no data and everything comes from the popup's blogger and context.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;

import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.MarkdownSearchActivity;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;

public final class BloggerDetailActionConsumer implements ObjectConsumer {
    public final BloggerDetailBottomPop pop;
    public final int mode;

    public BloggerDetailActionConsumer(BloggerDetailBottomPop bloggerDetailBottomPop, int mode) {
        this.mode = mode;
        this.pop = bloggerDetailBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        int mode = this.mode;
        BloggerDetailBottomPop bloggerDetailBottomPop = this.pop;
        switch (mode) {
            case 0: {
                kotlin.Unit event = (kotlin.Unit) obj;
                int defaultRank = BloggerDetailBottomPop.DEFAULT_RANK;
                // Opening the link leaves the popup showing, while the other two modes dismiss it
                // first.
                LocalDataUtils.openUrl((Activity) bloggerDetailBottomPop.getContext(), bloggerDetailBottomPop.blogger.getLink());
                break;
            }
            case 1: {
                kotlin.Unit event = (kotlin.Unit) obj;
                int defaultRank = BloggerDetailBottomPop.DEFAULT_RANK;
                bloggerDetailBottomPop.dismiss();
                Activity activity = (Activity) bloggerDetailBottomPop.getContext();
                String name = bloggerDetailBottomPop.blogger.getName();
                int defaultTabIndex = CardNoteActivity.DEFAULT_TAB_INDEX;
                UiHelper.startActivityWithExtra(activity, CardNoteActivity.class, "author", name);
                break;
            }
            default: {
                kotlin.Unit event = (kotlin.Unit) obj;
                int defaultRank = BloggerDetailBottomPop.DEFAULT_RANK;
                bloggerDetailBottomPop.dismiss();
                // Any mode other than 0 or 1 lands here; the query is the prefix author: followed
                // by the name, so a name X gives author:X.
                MarkdownSearchActivity.startSearch((Activity) bloggerDetailBottomPop.getContext(), "author:" + bloggerDetailBottomPop.blogger.getName());
                break;
            }
        }
    }
}
