/*
 * Serves the help center's click sources. Action 0 closes the activity, and every other action
 * opens one fixed documentation article through LocalDataUtils.openExternalLink, with the activity
 * as the context. Actions 1 to 10 open articles 01 to 10 in order. Any other value, negative or 11
 * and above, falls to the default branch and opens article 11.
 */
package com.quasavik.mylibrary.activity;

import app.localdata.LocalDataUtils;

import function.ObjectConsumer;

public final class HelpCenterActivityHandler implements ObjectConsumer {
    /**
     * The action is final and set at construction, so one handler always opens the same target.
     */
    public final int action;
    public final HelpCenterActivity activity;
    public HelpCenterActivityHandler(HelpCenterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        HelpCenterActivity activity = this.activity;
        switch (action){
            case 0:
                activity.finish();
                return;
            case 1:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-01");
                return;
            case 2:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-02");
                return;
            case 3:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-03");
                return;
            case 4:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-04");
                return;
            case 5:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-05");
                return;
            case 6:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-06");
                return;
            case 7:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-07");
                return;
            case 8:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-08");
                return;
            case 9:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-09");
                return;
            case 10:
                LocalDataUtils.openExternalLink(activity, "https://docs.example/wiki/article-10");
                return;
            default:
                // The default branch reads the field again into its own local, which refers to the
                // same activity as the shared local above.
                final HelpCenterActivity activity1 = this.activity;
                LocalDataUtils.openExternalLink(activity1, "https://docs.example/wiki/article-11");
                return;
        }
    }
}
