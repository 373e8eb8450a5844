/*
 * Handles the buttons of OpenSourceActivity with one consumer class, where the action code fixed
 * at construction picks the behaviour. Code 0 closes the activity. Code 1 opens one external page
 * through LocalDataUtils, and every other code opens a second page.
 */
package com.quasavik.mylibrary.activity;

public final class OpenSourceConsumer implements function.ObjectConsumer {
    public final int action;
    public final OpenSourceActivity activity;

    public OpenSourceConsumer(OpenSourceActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        OpenSourceActivity activity = this.activity;
        // Only the action code chooses the branch, so any code above 1 lands in the default
        // branch. The argument is cast to Unit first, so passing a non-Unit object throws
        // ClassCastException before anything runs.
        switch (i) {
            case 0: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int requestCode = OpenSourceActivity.requestCode;
                activity.finish();
                return;
            }
            case 1: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int requestCode = OpenSourceActivity.requestCode;
                activity.getClass();
                // The activity is the context the external link is launched from.
                app.localdata.LocalDataUtils.openExternalLink(activity, "https://github.com/PhilJay/MPAndroidChart");
                return;
            }
            default: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int requestCode = OpenSourceActivity.requestCode;
                activity.getClass();
                app.localdata.LocalDataUtils.openExternalLink(activity, "https://www.umeng.com/page/policy");
                return;
            }
        }
    }
}
