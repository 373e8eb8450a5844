/*
 * Routes callbacks from six listener interfaces through one class: `target` holds whatever object
 * the firing callback expects, and `accept` uses `mode` to pick a branch. The other callbacks cast
 * `target` to the type they need, mostly an activity or a dispatcher that wraps one. `onText`
 * serves two roles and forwards to `onTextPicked` when `mode` is 13. A wrong pairing of `target`
 * and callback fails with a ClassCastException when the callback fires, not when the object is
 * built.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarWeekSelectListener;
import com.quasavik.mylibrary.pop.OnTextPickedListener;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import model.RefreshState;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ActivityActionCallback implements ObjectConsumer, CalendarWeekSelectListener, OnItemClickListener, TextSelectCallback, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, OnTextPickedListener {
    /**
     * Untyped receiver of the callback: an activity, a wrapping dispatcher, or a `String[]` of tab
     * titles, depending on the interface that fires.
     */
    public final Object target;
    /**
     * Branch selector. Only `accept` and `onText` read it; the other callbacks ignore it.
     */
    public final int mode;

    public ActivityActionCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    /**
     * Reached through `onText` with mode 13, where `target` is a `MultiActionCallback2` whose own
     * `target` is the `EmotionActivity`.
     */
    public void onTextPicked(String text) {
        MultiActionCallback2 _this = (MultiActionCallback2) target;
        EmotionActivity emotionActivity = (EmotionActivity) _this.target;
        // The two fixed labels map to flag states: "全部" means no tag and no search, "收藏" means no
        // tag with `enableSearch` on. Any other text becomes the tag name.
        if ("全部".equals(text)) {
            emotionActivity.tagName = "";
            emotionActivity.enableSearch = false;
        } else if ("收藏".equals(text)) {
            emotionActivity.tagName = "";
            emotionActivity.enableSearch = true;
        } else {
            emotionActivity.tagName = text;
            emotionActivity.enableSearch = false;
        }
        // 生成 filter 项
        String filterName;
        // The label is rebuilt from the state just set, not from `text`. For example, picking "工作"
        // gives tagName "工作" and the filter ("tag", "工作"), while picking "收藏" gives ("tag", "收藏").
        if (emotionActivity.enableSearch) {
            filterName = "收藏";
        } else if (!TextUtils.isEmpty(emotionActivity.tagName)) {
            filterName = emotionActivity.tagName;
        } else {
            filterName = "全部";
        }
        ArrayList<StringPair> filters = new ArrayList<>();
        filters.add(new StringPair("tag", filterName));
        // The adapter is replaced with a single-item list before `loadMonthImages` reloads using
        // the new tag and search flags.
        emotionActivity.tagAdapter.setNewInstance(filters);
        emotionActivity.loadMonthImages();
    }

    @Override
    public void accept(Object obj) {
        // Every listed mode except 7 casts `target` to its activity and finishes it. Any mode not
        // listed falls to the default branch, which casts to `MedRecordHistoryActivity`.
        switch (mode) {
            case 0: {
                AppRecommendHourListActivity _this = (AppRecommendHourListActivity) target;
                _this.finish();
                break;
            }
            case 1: {
                AppSceneCategorySortActivity _this = (AppSceneCategorySortActivity) target;
                _this.finish();
                break;
            }
            case 2: {
                AppSceneSortActivity _this = (AppSceneSortActivity) target;
                _this.finish();
                break;
            }
            case 3: {
                AppUsageLevelActivity _this = (AppUsageLevelActivity) target;
                _this.finish();
                break;
            }
            case 4: {
                BillBookEditActivity _this = (BillBookEditActivity) target;
                _this.finish();
                break;
            }
            case 5: {
                BillInvestDayDetailActivity _this = (BillInvestDayDetailActivity) target;
                _this.finish();
                break;
            }
            case 6: {
                BillRemarkMatchListActivity _this = (BillRemarkMatchListActivity) target;
                _this.finish();
                break;
            }
            case 7: {
                CalcActivity _this = (CalcActivity) target;
                String text = _this.resultView.getText().toString();
                // An empty result skips the copy. A non-numeric result makes `parseDouble` throw,
                // and the catch drops it silently, so no toast appears.
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // 仅当结果是合法数字时才复制
                        Double.parseDouble(text);
                        android.content.ClipboardManager cm = (android.content.ClipboardManager) _this.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(android.content.ClipData.newPlainText("label", text));
                        AppDataUtils.showLongToast(_this.getApplicationContext(), "已复制到剪贴板");
                    } catch (Exception ignored) {}
                }
                break;
            }
            case 9: {
                CalendarRoleYearActivity _this = (CalendarRoleYearActivity) target;
                _this.finish();
                break;
            }
            case 15: {
                EmotionImageActivity _this = (EmotionImageActivity) target;
                _this.finish();
                break;
            }
            case 16: {
                EmotionImageListActivity _this = (EmotionImageListActivity) target;
                _this.finish();
                break;
            }
            case 20: {
                GoodsMonthActivity _this = (GoodsMonthActivity) target;
                _this.finish();
                break;
            }
            case 22: {
                GoodsRemarkTableActivity _this = (GoodsRemarkTableActivity) target;
                _this.finish();
                break;
            }
            case 23: {
                GoodsSortActivity _this = (GoodsSortActivity) target;
                _this.finish();
                break;
            }
            case 24: {
                HabitSortActivity _this = (HabitSortActivity) target;
                _this.finish();
                break;
            }
            case 25: {
                HeartRateActivity _this = (HeartRateActivity) target;
                _this.finish();
                break;
            }
            case 26: {
                ImageListCommonActivity _this = (ImageListCommonActivity) target;
                _this.finish();
                break;
            }
            case 27: {
                ImageSingleActivity _this = (ImageSingleActivity) target;
                _this.finish();
                break;
            }
            // Covers every unlisted mode, including 8, 10–14, 17–19, 21 and anything above 27.
            default: {
                MedRecordHistoryActivity _this = (MedRecordHistoryActivity) target;
                _this.finish();
                break;
            }
        }
    }

    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        // `position` indexes the title array directly, so the array needs at least as many entries
        // as there are tabs.
        String[] items = (String[]) target;
        String selected = items[position];
        tab.setText(selected);
    }

    @Override
    public void onText(String text) {
        // Mode 13 is CategoryFilterPop's pick (OnTextPickedListener), handled by onTextPicked.
        if (mode == 13) {
            onTextPicked(text);
            return;
        }
        CardNoteSettingActivity _this = (CardNoteSettingActivity) ((CallbackDispatcher7) target).target;
        _this.viewBinding.textView.setText(text);
        Context ctx = _this.getApplicationContext();
        PrefsStore.getInstance(ctx).putString("cardNoteMovieMediaType", text);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // `target` is a `CallbackDispatcher5` wrapping the `CardActivity`. Its `emotionItems` list
        // is indexed by the adapter position.
        CardActivity card = (CardActivity) ((CallbackDispatcher5) target).target;
        EmotionSelection selection = (EmotionSelection) card.emotionItems.get(position);
        // A selected entry opens the emotion list, passing the card's emotion tag only when that
        // tag is non-null and non-empty.
        if (selection.selected) {
            String todoTag = card.cardConfig.getEmotionTag();
            Intent intent = new Intent(card, EmotionActivity.class);
            if (todoTag != null && !todoTag.isEmpty()) {
                intent.putExtra("tag", todoTag);
            }
            card.startActivity(intent);
        } else if (position >= 0 && position < card.emotionItems.size()) {
            EmotionSelection item = (EmotionSelection) card.emotionItems.get(position);
            // `item.position` picks one file out of the emotion's image list. It is also the start
            // index passed to `ImageListActivity` below.
            String fileName = item.emotion.getImages().get(item.position);
            String resolvedPath = AppDataUtils.resolveImagePath(card.getApplicationContext(), fileName);
            File cachedFile = AppDataUtils.findCachedImageFile(card.getApplicationContext(), resolvedPath);
            // A cached file wins and is played from its absolute path. Otherwise a video path is
            // played directly, and anything else opens the image gallery.
            if (cachedFile != null) {
                VideoPlayActivity.launch(card, cachedFile.getAbsolutePath());
            } else if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(resolvedPath)) {
                VideoPlayActivity.launch(card, resolvedPath);
            } else {
                ImageListActivity.start(card, item.emotion.getImages(), item.position);
            }
        }
    }

    @Override
    public void onWeekSelected(CalendarWeekBean week, int startRatio, double value) {
        CalendarFloatingTaskActivity _this = (CalendarFloatingTaskActivity) target;
        String role = week.getRole();
        String name = week.getName();
        // Saving and the refresh event both need a non-empty role and name. The activity finishes
        // either way.
        if (!TextUtils.isEmpty(role) && !TextUtils.isEmpty(name)) {
            Context ctx = _this.getApplicationContext();
            String third = com.quasavik.mylibrary.data.AppDataUtils.getCurrentRoundedTime();
            // The key joins role, name and the current rounded time through `buildKey`, and that
            // key alone is what gets saved.
            String key = com.quasavik.mylibrary.data.AppDataUtils.buildKey(role, name, third);
            AppPreferences.saveCalendarTimeData(ctx, key);
            EventBus.getDefault().post(new RefreshState());
        }
        _this.finish();
    }
}
