/*
 * Handles two actions of the personal information popup: index 0 opens a fixed external link
 * through LocalDataUtils and leaves the popup open, any other index closes it and opens the
 * history page.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.PersonalInformationHistoryActivity;

import app.localdata.LocalDataUtils;
import function.ObjectConsumer;
import text.IntentBuilder;

// 个人信息弹窗的点击事件，按 i 分派
public final class PersonalInfoActions implements ObjectConsumer {

    public final int i;
    public final PersonalInformationInfoBottomPop post;

    public PersonalInfoActions(PersonalInformationInfoBottomPop post, int i) {
        this.i = i;
        this.post = post;
    }

    @Override
    public final void accept(Object object) {
        int i = this.i;
        PersonalInformationInfoBottomPop post = this.post;
        switch (i) {
            case 0:
                int i1 = PersonalInformationInfoBottomPop.DEFAULT_VALUE;
                LocalDataUtils.openExternalLink(post.getActivity(), "https://xhslink.com/m/example");
                break;
            default:
                int j = PersonalInformationInfoBottomPop.DEFAULT_VALUE;
                // Calls dismiss() with no argument, unlike the dismiss(true) used elsewhere, and
                // dismisses before starting the history activity.
                post.dismiss();
                IntentBuilder.startActivity(post.getActivity(), PersonalInformationHistoryActivity.class);
                break;
        }
    }
}
