/*
 * Handles the actions of a card editing screen, with `kind`, chosen at construction, deciding what
 * accept runs: close, save, start avatar selection, add a social link or load emotion tags. Saving
 * copies the form's nickname, bio, avatar, social links, emotion tag and two switch states into
 * the activity's cardConfig. It then stores that config as JSON under the "myCardConfig"
 * preference key and closes the screen. The same class also acts as an option listener that sets
 * the avatar. It is also the item-child click listener of the social links list, which opens
 * either an edit popup or a delete confirmation.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.session.ActivityActionHandler;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardConfigBean;
import com.quasavik.mylibrary.bean.CardSocialLinkBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CardSocialEditPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class CardEditHandler implements function.ObjectConsumer, OnItemChildClickListener, OptionSelectListener {

    /**
     * Picks the branch of accept: 0 closes, 1 saves, 2 starts the avatar flow, 3 opens an empty
     * link popup, and any other value loads emotion tags.
     */
    public final int kind;
    public final CardEditActivity activity;

    public CardEditHandler(CardEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        final CardEditActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int min = CardEditActivity.DEFAULT_VALUE;
                activity.finish();
                return;
            }
            case 1: {
                activity.cardConfig.setNickname(activity.binding.etNickname.getText().toString().trim());
                activity.cardConfig.setBio(activity.binding.etBio.getText().toString().trim());
                activity.cardConfig.setAvatar(activity.avatarUrl);
                List links = activity.socialLinksAdapter.getData();
                // Renumbers sortOrder from each link's current list position, so the saved order
                // matches the displayed order; e.g. three links get 0, 1 and 2.
                int j = 0;
                while (j < links.size()) {
                    ((CardSocialLinkBean) links.get(j)).setSortOrder(j);
                    ++j;
                }
                activity.cardConfig.setSocialLinks(links);
                String emotion = activity.binding.tvTag.getText().toString();
                // The "do not show" label turns emotion display off and clears the tag; the "pick
                // a tag" placeholder keeps display on but saves an empty tag.
                if ("不展示".equals(emotion)) {
                    activity.cardConfig.setShowEmotion(false);
                    activity.cardConfig.setEmotionTag("");
                } else {
                    activity.cardConfig.setShowEmotion(true);
                    activity.cardConfig.setEmotionTag("选一个标签".equals(emotion) ? "" : emotion);
                }
                activity.cardConfig.setShowSchedule(activity.binding.switchSchedule.isChecked());
                activity.cardConfig.setShowTodoDay(activity.binding.switchTodoDay.isChecked());
                Context ctx = activity.getApplicationContext();
                CardConfigBean config = activity.cardConfig;
                int[] values = AppPreferences.lightTypeColors;
                // The whole config is serialized with Gson and written over any earlier value
                // under the same key; the toast and finish follow after putString is called.
                PrefsStore.getInstance(ctx).putString("myCardConfig", new Gson().toJson(config));
                AppDataUtils.showLongToast(activity.getApplicationContext(), "已保存");
                activity.finish();
                return;
            }
            case 2: {
                int min = CardEditActivity.DEFAULT_VALUE;
                // The callback passed here is a new handler of kind 6, which accept routes to its
                // default branch.
                com.bumptech.glide.d_2.runWithCallback(activity, activity, new CardEditHandler(activity, 6));
                return;
            }
            case 3: {
                int min = CardEditActivity.DEFAULT_VALUE;
                // A null bean opens the popup for a new link, whereas the edit path in
                // onItemChildClick passes the existing item.
                CardSocialEditPop pop = new CardSocialEditPop(activity, null);
                pop.sessionSecondary = new ActivityActionHandler(activity, pop, 14);
                pop.sessionPrimary = new ActivityActionHandler(activity, null, 15);
                pop.showPopupWindow();
                return;
            }
            default: {
                int min = CardEditActivity.DEFAULT_VALUE;
                com.bumptech.glide.d_2.createEmotionProvider(activity.getApplicationContext()).loadEmotionTags(new CallbackDispatcher7(activity, 27));
                return;
            }
        }
    }

    @Override
    public final void onItemSelected(OptionItem item) {
        int min = CardEditActivity.DEFAULT_VALUE;
        CardEditActivity activity = this.activity;
        // The option's text becomes the avatar value that saving stores, while its description is
        // what gets loaded for display.
        activity.avatarUrl = item.text;
        activity.loadAvatar(item.description);
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        CardEditActivity activity = this.activity;
        // The tapped link is looked up by adapter position before checking which child view was
        // hit, so a position outside the list throws here.
        CardSocialLinkBean item = (CardSocialLinkBean) activity.socialLinksAdapter.getData().get(position);
        if (v.getId() == R.id.iv_edit) {
            CardSocialEditPop pop = new CardSocialEditPop(activity, item);
            pop.sessionSecondary = new ActivityActionHandler(activity, pop, 14);
            pop.sessionPrimary = new ActivityActionHandler(activity, item, 15);
            pop.showPopupWindow();
            return;
        }
        if (v.getId() == R.id.iv_del) {
            OkOrCancelPop confirmPop = new OkOrCancelPop(activity, "确认删除该社交链接？");
            // Deletion happens only from the OK callback, which receives the position captured at
            // the time of this click.
            confirmPop.setOkCallback(new androidx.media3.exoplayer.u_2(activity, position, 7));
            confirmPop.showPopupWindow();
        }
    }
}
