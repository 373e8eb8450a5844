/*
 * Routes switch toggles from several screens through one listener, where mode decides what primary
 * and secondary are cast to and what gets updated. Each branch first writes the new checked state
 * into a model or into preferences. It then refreshes the UI that depends on that state: the
 * category edit list and its saved menuHidden config, a workout plan's nested action list, the
 * bill remark point list, the contact detail fragments, or the link manage pinned list. Callers
 * must pass objects of the types the chosen mode casts to; otherwise a ClassCastException is
 * thrown when the switch changes.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.activity.ContactDetailHandler;
import com.quasavik.mylibrary.activity.LinkItemLongClickListener;
import com.quasavik.mylibrary.bean.MenuItemBean;
import com.quasavik.mylibrary.bean.WorkoutAIActionBean;
import com.quasavik.mylibrary.bean.WorkoutAIPlanBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillRemarkPointPop;
import com.quasavik.mylibrary.pop.ContactDetailSettingPop;
import com.quasavik.mylibrary.pop.LinkManageSettingPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.MenuConfigUtil;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object primary;
    public final Object secondary;
    /**
     * Picks the branch in onCheckedChanged: values 0 to 3 each have their own case, and every
     * other value goes to the link manage branch.
     */
    public final int mode;

    public CheckedChangeListener(Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                MovieCategoryEditAdapter categoryEditAdapter = (MovieCategoryEditAdapter) primary;
                SelectionState menuItem = (SelectionState) secondary;
                // The flag is set before the editListener null check, so when there is no listener
                // the item still changes but nothing is persisted.
                menuItem.visible = isChecked;
                var listener = categoryEditAdapter.editListener;
                if (listener != null) {
                    CategoryEditActivity editActivity = listener.activity;
                    // Only unchecking can leave no visible item, so the guard runs only when the
                    // switch turns off.
                    if (!isChecked) {
                        // 至少需要保留另一项可见
                        boolean anotherVisible = false;
                        for (SelectionState other : editActivity.adapter.getData()) {
                            if (other != null && other != menuItem && other.visible) {
                                anotherVisible = true;
                                break;
                            }
                        }
                        // If this was the last visible item, the toggle is undone: visible goes
                        // back to true and the row is redrawn so its switch shows checked again. A
                        // toast explains why, and the method returns before the saved config is
                        // touched.
                        if (!anotherVisible) {
                            menuItem.visible = true;
                            int indexOf = editActivity.adapter.getData().indexOf(menuItem);
                            if (indexOf >= 0) {
                                editActivity.adapter.notifyItemChanged(indexOf);
                            }
                            AppDataUtils.showToast(editActivity.getApplicationContext(), "至少保留一项功能");
                            return;
                        }
                    }
                    // The hidden list is rebuilt from every row rather than patched, so the saved
                    // array mirrors the adapter's current flags. Rows whose title maps to an empty
                    // key are skipped.
                    ArrayList<String> hiddenKeys = new ArrayList<>();
                    for (SelectionState item : editActivity.adapter.getData()) {
                        if (item != null && !item.visible) {
                            String key = MenuConfigUtil.keyForLabel(item.title);
                            if (!TextUtils.isEmpty(key)) {
                                hiddenKeys.add(key);
                            }
                        }
                    }
                    Context applicationContext = editActivity.getApplicationContext();
                    JSONObject config = AppPreferences.getConfigJson(applicationContext);
                    JSONArray array = new JSONArray();
                    for (String key : hiddenKeys) {
                        if (!TextUtils.isEmpty(key)) {
                            // Only keys present in MenuConfigUtil.keys are stored.
                            if (!new ArrayList<>(MenuConfigUtil.keys).contains(key)) {
                                continue;
                            }
                            array.put(key);
                        }
                    }
                    try {
                        // Replaces any earlier menuHidden array, and the whole config object is
                        // then written back.
                        config.put("menuHidden", array);
                    } catch (JSONException e) {
                    }
                    AppPreferences.saveConfigJson(applicationContext, config);
                }
                break;
            }
            case 1:
                var w = (WorkoutAIPlanBean) primary;
                var holder = (BaseViewHolder) secondary;
                // Selecting the plan cascades to its actions, except those marked existing, which
                // keep their own selection.
                w.setSelected(isChecked);
                if (w.getActions() != null) {
                    for (WorkoutAIActionBean action : w.getActions()) {
                        if (!action.isExisting()) {
                            action.setSelected(isChecked);
                        }
                    }
                }
                // The nested action list is refreshed only when its adapter is a
                // WorkoutActionAdapter, so the action checkboxes follow the plan's new state.
                RecyclerView rv = holder.getView(R.id.rv_actions);
                var adapter = rv.getAdapter();
                if (adapter instanceof WorkoutActionAdapter)
                    ((WorkoutActionAdapter) adapter).refresh();
                break;
            case 2:
                var pop = (BillRemarkPointPop) primary;
                var activity = (Context) secondary;
                // The filter flag is stored first. The point list is then rebuilt from the pop's
                // remark text and point list, using the switch's current checked state.
                PrefsStore.getInstance(activity).putBoolean("billRemarkPointFilter", isChecked);
                boolean checked = pop.switchButton.isChecked();
                var hashSet = BillRemarkPointPop.parsePoints(pop.remarkText, pop.pointList, checked);
                // The parsed points are copied into a fresh ArrayList that replaces the list the
                // pop's adapter shows.
                pop.pointAdapter.setList(new ArrayList<>(hashSet));
                break;
            case 3:
                var p = (ContactDetailSettingPop) primary;
                var lc = (ContactDetailHandler) secondary;
                // The contact detail setting is read, changed and saved as a whole object, so its
                // other fields are kept.
                var settings = AppPreferences.getContactDetailSetting(p.getContext());
                settings.enabled = isChecked;
                AppPreferences.saveContactDetailSetting(p.getContext(), settings);

                // With no handler, only the stored setting changes. Otherwise the activity's
                // previousSettings is re-read from storage so it matches what was just saved.
                if (lc != null) {
                    ContactDetailActivity detailActivity = lc.activity;
                    detailActivity.previousSettings = AppPreferences.getContactDetailSetting(detailActivity.getApplicationContext());
                    // Each of the eight fragments reloads only if it exists and its binding is
                    // non-null; fragments without a binding are skipped.
                    var infoPanel = detailActivity.emotionFragment;
                    if (infoPanel != null && infoPanel.binding != null) {
                        infoPanel.loadEmotions();
                    }
                    var infoCard = detailActivity.billFragment;
                    if (infoCard != null && infoCard.binding != null) {
                        infoCard.refreshBills();
                    }
                    var infoBlock = detailActivity.todoDayFragment;
                    if (infoBlock != null && infoBlock.binding != null) {
                        infoBlock.loadTodoDays();
                    }
                    var recordPanel = detailActivity.scheduleFragment;
                    if (recordPanel != null && recordPanel.binding != null) {
                        recordPanel.loadSchedules();
                    }
                    var recordCard = detailActivity.keywordFragment;
                    if (recordCard != null && recordCard.binding != null) {
                        recordCard.loadKeywords();
                    }
                    var recordBlock = detailActivity.relationFragment;
                    if (recordBlock != null && recordBlock.binding != null) {
                        recordBlock.loadRelations();
                    }
                    var recordList = detailActivity.diseaseFragment;
                    if (recordList != null && recordList.binding != null) {
                        recordList.loadDiseases();
                    }
                    var recordView = detailActivity.moodFragment;
                    if (recordView != null && recordView.binding != null) {
                        recordView.loadMoods();
                    }
                }
                break;
            // Any mode other than 0 to 3 lands here, with LinkManageSettingPop and
            // LinkItemLongClickListener expected.
            default:
                var p2 = (LinkManageSettingPop) primary;
                var lc2 = (LinkItemLongClickListener) secondary;
                PrefsStore.getInstance(p2.getContext()).putBoolean("linkManageShowTop", isChecked);
                // 立即切换置顶列表的显示
                lc2.activity.searchMode = isChecked;
                // The pinned list is shown only when the switch is on, the search box is empty and
                // the top adapter has at least one item; in every other case it is hidden.
                if (isChecked && android.text.TextUtils.isEmpty(lc2.activity.binding.etSearch.getText()) && lc2.activity.topAdapter.getItemCount() > 0) {
                    lc2.activity.binding.rvTop.setVisibility(View.VISIBLE);
                } else {
                    lc2.activity.binding.rvTop.setVisibility(View.GONE);
                }
                break;
        }
    }
}
