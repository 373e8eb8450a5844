/*
 * Handles the actions on the screen for adding or editing a quick action, whose link carries a
 * phrase the user typed. Each instance is bound to one activity and a fixed id, and the id picks
 * what accept does: close the screen, save, edit the content field, open a popup, or delete.
 * Saving reads the name, content, chosen icon and schedule from the activity's binding and
 * adapter, inserts or updates the stored entry, posts a QuickActionEventBean on the default
 * EventBus, and finishes the activity. onItemSelected records a picked icon and onClick changes
 * the schedule type; a later save reads both of these.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.pop.QuickActionAppPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class QuickActionLinkClickHandler implements ObjectConsumer, OptionSelectListener, OnOptionSelectedListener {

    /**
     * Set at construction, so each instance always runs the same branch of accept; ids 8 and 9 are
     * only created here to be passed on as callbacks.
     */
    public final int id;
    public final QuickActionLinkActivity activity;

    public QuickActionLinkClickHandler(QuickActionLinkActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (id) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                // Validation stops at the first empty field, so the user sees one toast at a time;
                // only an empty name moves focus back to the name field.
                var userName = CommonHelper.getTrimmedText(activity.binding.etName);
                if (TextUtils.isEmpty(userName)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    activity.binding.etName.requestFocus();
                    break;
                }
                var usualWords = CommonHelper.getTrimmedText(activity.binding.etContent);
                if (TextUtils.isEmpty(usualWords)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入常用语");
                    break;
                }
                var quickLink = "mylibrary://link?content=" + Uri.encode(usualWords, ":/");
                var now = AppUtils.now();
                var item = new QuickActionBean();
                item.setName(userName);
                item.setActionLink(quickLink);
                item.setIconName(activity.iconName);
                item.setUpdateTime(now);
                // In add mode there is no existing bean, so a 32-character id is made from a UUID
                // with its dashes removed and the creation time is set. In edit mode the stored id
                // is reused and the creation time is left unset.
                QuickActionBean bean = activity.quickAction;
                if (bean == null) {
                    item.setId(UUID.randomUUID().toString().replace("-", ""));
                    item.setCreateTime(now);
                } else {
                    item.setId(bean.getId());
                }
                // The int type is stored as its decimal string, for example 2 becomes "2".
                item.setScheduleType(activity.scheduleType + "");
                // Comma-separated titles of the checked schedule entries
                var sbbset = new StringBuilder();
                // For example, checking 1 and 15 in month mode gives "1,15"; if nothing is
                // checked, or the type is "none" and the list has been reset, the value is an
                // empty string.
                for (SelectionState bean2 : (List<SelectionState>) activity.adapter.getData()) {
                    if (bean2.checked) {
                        if (sbbset.length() > 0) {
                            sbbset.append(",");
                        }
                        sbbset.append(bean2.title);
                    }
                }
                item.setScheduleValue(sbbset.toString());
                if (activity.quickAction == null) {
                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(activity.getApplicationContext(), item);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "添加成功");
                } else {
                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(activity.getApplicationContext(), item);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "修改成功");
                }
                // Listeners of QuickActionEventBean learn that the list changed before this screen
                // closes.
                EventBus.getDefault().post(new QuickActionEventBean());
                activity.finish();
                break;
            }
            case 2: {
                final String url = "https://";
                var currentText = activity.binding.etContent.getText().toString();
                if (currentText.startsWith(url)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已经以" + url + "开头");
                } else {
                    var newText = url + currentText;
                    activity.binding.etContent.setText(newText);
                    activity.binding.etContent.setSelection(url.length());
                }
                activity.binding.etContent.requestFocus();
                // Both shortcut buttons take focus back to the content field and then post the
                // same delayed task to it.
                activity.binding.etContent.post(new DelayedRunnable(activity, 14));
                break;
            }
            case 3: {
                final String url = ".com";
                var currentText = activity.binding.etContent.getText().toString();
                if (currentText.endsWith(url)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已经以" + url + "结尾");
                } else {
                    var newText = currentText + url;
                    activity.binding.etContent.setText(newText);
                    activity.binding.etContent.setSelection(newText.length());
                }
                activity.binding.etContent.requestFocus();
                activity.binding.etContent.post(new DelayedRunnable(activity, 14));
                break;
            }
            case 4: {
                // The chosen app is handled by a CallbackHub with id 1 on this activity.
                new QuickActionAppPop(activity.getApplicationContext(), new CallbackHub(activity, 1)).showPopupWindow();
                break;
            }
            case 5: {
                // In add mode there is nothing stored to delete, so the click is ignored.
                if (activity.quickAction != null) {
                    // The first click only asks for confirmation, the second one deletes
                    if (activity.isEnabled) {
                        activity.isEnabled = false;
                        activity.binding.tvDelete.setText("是否删除");
                        activity.binding.tvDelete.getPaint().setFlags(0);
                        activity.binding.tvDelete.setTextColor(activity.getColor(R.color.white));
                        activity.binding.flDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        // The second click removes the stored entry by its id, notifies listeners
                        // and closes the screen.
                        app.data2.AppDataUtils.deleteQuickAction(activity.getApplicationContext(), activity.quickAction.getId());
                        EventBus.getDefault().post(new QuickActionEventBean());
                        activity.finish();
                    }
                }
                break;
            }
            case 6: {
                // With no icon chosen yet, a handler with id 8 is passed as the callback.
                // Otherwise the user is asked to confirm restoring the default icon, and a
                // CallbackDispatcher2 with id 4 runs on OK.
                if (TextUtils.isEmpty(activity.iconName)) {
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new QuickActionLinkClickHandler(activity, 8));
                } else {
                    var pop = new OkOrCancelPop(activity.getApplicationContext(), "是否恢复默认图标?", "恢复");
                    pop.setOkCallback(new CallbackDispatcher2(activity, 4));
                    pop.showPopupWindow();
                }
                break;
            }
            // Every id not listed above opens the schedule type popup, anchored at the type label,
            // with the current type preselected and a handler with id 9 as its listener.
            default: {
                new HabitTempTypePop(activity.getApplicationContext(), activity.scheduleType,
                        new QuickActionLinkClickHandler(activity, 9)).showPopupWindow(activity.binding.tvTempType);
                break;
            }
        }
    }

    /**
     * Remembers the picked option's text as the icon name that case 1 saves, and loads its
     * description into the cover image, center-cropped with 5 dp rounded corners.
     */
    @Override
    public final void onItemSelected(OptionItem item) {
        activity.iconName = item.text;
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(),
                        new RoundedCorners(app.net.AppUtils.dpToPx(activity.getApplicationContext(), 5.0F)));
        Glide.with(activity.getApplicationContext())
                .load(item.description)
                .apply(options)
                .into(activity.binding.ivCover);
    }

    @Override
    public final void onClick(int position) {
        // Picking the type already in use returns early, so the list is not rebuilt and the
        // existing checks are kept.
        if (activity.scheduleType == position) {
            return;
        }
        // The type is stored even for a position other than 0 to 2, but in that case the label and
        // list are left unchanged.
        activity.scheduleType = position;
        if (position == 0) {
            activity.binding.tvTempType.setText("无");
            CommonHelper.resetList(activity.adapter);
            activity.binding.recyclerView.setVisibility(View.GONE);
            activity.binding.viewTempDivider.setVisibility(View.GONE);
        } else if (position == 1) {
            activity.binding.tvTempType.setText("周");
            ArrayList<SelectionState> currentItems = new ArrayList<>();
            // Week mode shows seven day labels, starting with the first one, each unchecked.
            List<String> days = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
            for (String day : days) {
                CommonHelper.addHabitBean(day, false, currentItems);
            }
            activity.adapter.setList(currentItems);
            activity.binding.recyclerView.setVisibility(View.VISIBLE);
            activity.binding.viewTempDivider.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            activity.binding.tvTempType.setText("月");
            ArrayList<SelectionState> currentItems = new ArrayList<>();
            // Month mode lists days 1 to 31 as strings, all unchecked, for every month.
            for (int i = 1; i < 32; i++) {
                currentItems.add(new SelectionState(i + "", false));
            }
            activity.adapter.setList(currentItems);
            activity.binding.recyclerView.setVisibility(View.VISIBLE);
            activity.binding.viewTempDivider.setVisibility(View.VISIBLE);
        }
    }
}
