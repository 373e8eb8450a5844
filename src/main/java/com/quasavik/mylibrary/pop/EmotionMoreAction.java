/*
 * Runs one of six actions for the emotion "more" popup, chosen by an action code, each time a Unit
 * is delivered. Codes 0 to 2 select the matching tab and ask the listener to switch the emotion
 * style to the same index. Code 3, code 4 and the default collect records with images from the
 * host EmotionActivity's tag list, place them in the EmotionRepository singleton, and open the
 * image page, the image list page or the timeline page, whose Intents carry no extras. Those three
 * branches always dismiss the popup, even when no listener is set or no record has images.
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;

import com.quasavik.mylibrary.activity.EmotionActivity;
import com.quasavik.mylibrary.activity.EmotionImageActivity;
import com.quasavik.mylibrary.activity.EmotionImageListActivity;
import com.quasavik.mylibrary.activity.EmotionTimelineActivity;
import com.quasavik.mylibrary.activity.MultiCallback;
import com.quasavik.mylibrary.data.AppDataUtils;

// 类摘要：把 EmotionMorePop 里多个按钮的点击动作收拢到同一个执行入口。
public final class EmotionMoreAction implements function.ObjectConsumer {
    /**
     * Fixed for each instance and read only by the switch in accept.
     */
    public final int action;
    public final EmotionMorePop pop;

    public EmotionMoreAction(EmotionMorePop emotionMorePop, int action) {
        this.action = action;
        this.pop = emotionMorePop;
    }

    @Override
    public final void accept(Object obj) {
        // Each branch casts the payload to Unit, so any other non-null payload throws
        // ClassCastException before the action runs.
        switch (this.action) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                EmotionMorePop emotionMorePop = this.pop;
                int defaultTabIndex = EmotionMorePop.ZERO;
                // The tab index and the style index stay equal, and the tab changes even when no
                // listener is set.
                emotionMorePop.selectTab(0);
                MultiCallback multiCallback = emotionMorePop.listener;
                if (multiCallback != null) {
                    multiCallback.switchEmotionStyle(0);
                }
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                EmotionMorePop emotionMorePop4 = this.pop;
                int defaultTabIndex4 = EmotionMorePop.ZERO;
                emotionMorePop4.selectTab(1);
                MultiCallback multiCallback4 = emotionMorePop4.listener;
                if (multiCallback4 != null) {
                    multiCallback4.switchEmotionStyle(1);
                }
                break;
            case 2:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                EmotionMorePop emotionMorePop2 = this.pop;
                int defaultTabIndex2 = EmotionMorePop.ZERO;
                emotionMorePop2.selectTab(2);
                MultiCallback multiCallback2 = emotionMorePop2.listener;
                if (multiCallback2 != null) {
                    multiCallback2.switchEmotionStyle(2);
                }
                break;
            case 3:
                kotlin.Unit event4 = (kotlin.Unit) obj;
                EmotionMorePop emotionMorePop7 = this.pop;
                MultiCallback multiCallback7 = emotionMorePop7.listener;
                if (multiCallback7 != null) {
                    // 取最多 25 条带图片的记录，倒序后进入图片页
                    java.util.List<com.quasavik.mylibrary.bean.EmotionBean> moreTags = new java.util.ArrayList<>();
                    // The listener's target is cast to EmotionActivity, so these branches need the
                    // popup to be driven from that activity. Any other target type throws
                    // ClassCastException.
                    EmotionActivity emotionActivity = ((EmotionActivity) multiCallback7.target);
                    for (com.quasavik.mylibrary.bean.EmotionBean bean : (java.util.List<com.quasavik.mylibrary.bean.EmotionBean>) emotionActivity.tagList) {
                        // Records are walked in tagList order, and getImages must not return null
                        // or the loop throws NullPointerException.
                        if (!bean.getImages().isEmpty()) {

                            moreTags.add(bean);
                            // Collection stops at 25 matches. With 40 image records, the first 25
                            // in list order are kept, then reversed so the 25th is shown first.
                            if (moreTags.size() >= 25) {
                                break;
                            }
                        }
                    }
                    // When no record has images, only a toast appears, shown through the
                    // application context, and no page is started.
                    if (moreTags.isEmpty()) {
                        AppDataUtils.showLongToast(emotionActivity.getApplicationContext(), "暂无图片");
                    } else {
                        java.util.Collections.reverse(moreTags);
                        int pageType = com.quasavik.mylibrary.activity.EmotionImageActivity.PAGE_TYPE_DEFAULT;
                        // The list travels through the repository singleton, not the Intent, so it
                        // has to be assigned before startActivity.
                        app.store.EmotionRepository.getInstance().data = moreTags;
                        Intent intent = new Intent(emotionActivity, EmotionImageActivity.class);
                        emotionActivity.startActivity(intent);
                    }
                }
                // Runs on every path of this branch, after any page launch.
                emotionMorePop7.dismiss(true);
                break;
            case 4:
                kotlin.Unit event5 = (kotlin.Unit) obj;
                EmotionMorePop emotionMorePop6 = this.pop;
                MultiCallback multiCallback6 = emotionMorePop6.listener;
                if (multiCallback6 != null) {
                    // 取全部带图片的记录进入图片列表页
                    java.util.List<com.quasavik.mylibrary.bean.EmotionBean> moreTags = new java.util.ArrayList<>();
                    // Unlike code 3, there is no cap and no reversal: every record with images is
                    // passed on in list order.
                    EmotionActivity emotionActivity = ((EmotionActivity) multiCallback6.target);
                    for (com.quasavik.mylibrary.bean.EmotionBean bean : (java.util.List<com.quasavik.mylibrary.bean.EmotionBean>) emotionActivity.tagList) {
                        if (!bean.getImages().isEmpty()) {
                            moreTags.add(bean);
                        }
                    }
                    if (moreTags.isEmpty()) {
                        AppDataUtils.showLongToast(emotionActivity.getApplicationContext(), "暂无图片");
                    } else {
                        int pageType = com.quasavik.mylibrary.activity.EmotionImageListActivity.PAGE_TYPE_DEFAULT;
                        app.store.EmotionRepository.getInstance().data = moreTags;
                        Intent intent = new Intent(emotionActivity, EmotionImageListActivity.class);
                        emotionActivity.startActivity(intent);
                    }
                }
                emotionMorePop6.dismiss(true);
                break;
            default:
                kotlin.Unit event6 = (kotlin.Unit) obj;
                EmotionMorePop emotionMorePop5 = this.pop;
                MultiCallback multiCallback5 = emotionMorePop5.listener;
                if (multiCallback5 != null) {
                    // 取最多 30 条带图片的记录，排序后进入时间线页
                    java.util.List<com.quasavik.mylibrary.bean.EmotionBean> moreTags = new java.util.ArrayList<>();
                    EmotionActivity emotionActivity = ((EmotionActivity) multiCallback5.target);
                    for (com.quasavik.mylibrary.bean.EmotionBean bean : (java.util.List<com.quasavik.mylibrary.bean.EmotionBean>) emotionActivity.tagList) {
                        if (!bean.getImages().isEmpty()) {

                            moreTags.add(bean);
                            // Capped at 30. The kept records are then re-sorted by
                            // IntSortComparator, so list order only decides which 30 are kept, not
                            // how they are shown.
                            if (moreTags.size() >= 30) {
                                break;
                            }
                        }
                    }
                    if (moreTags.isEmpty()) {
                        AppDataUtils.showLongToast(emotionActivity.getApplicationContext(), "暂无图片");
                    } else {
                        java.util.Collections.sort(moreTags, new app.dispatch2.IntSortComparator(27));
                        app.store.EmotionRepository.getInstance().data = moreTags;
                        Intent intent = new Intent(emotionActivity, EmotionTimelineActivity.class);
                        emotionActivity.startActivity(intent);
                    }
                }
                emotionMorePop5.dismiss(true);
                break;
        }
    }
}
