/*
 * Routes callbacks from many screens through one listener class. Each instance is built around a
 * target object and an integer kind, and most methods switch on kind to decide which screen type
 * to cast the target to. Some methods ignore kind and assume one fixed target type. The handlers
 * open and close a database helper within a single call. Results, errors, clicks, media picks and
 * popup choices are all turned into updates on that one target: its lists, labels, flags, activity
 * results or finish calls.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.cloud2.ResultCallback;
import app.adapter.ContactItem;
import database.DbQueries;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import evaluate.EvaluateHolder;
import model.FlagState;
import model.RefreshEvent2;
import model.TimestampHolder;
import org.greenrobot.eventbus.EventBus;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import com.quasavik.mylibrary.utils.ProgressCallback;
import com.quasavik.mylibrary.pop.StringValidator;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import app.task3.TaskCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.bean.DecisionMakingBean;
import com.quasavik.mylibrary.bean.DecisionMakingCategoryBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountUpdateBean;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.LocationGoodsBean;
import com.quasavik.mylibrary.bean.NamedToggle;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.TitleCheckBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.DecisionMakingCategoryDetailBottomPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GoodsLocationChoosePop;
import com.quasavik.mylibrary.pop.GroupAddPop;
import com.quasavik.mylibrary.pop.GoodsLocationChooseListener;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.ValuePairListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.UpdateListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Each instance serves one screen. Every callback casts target to the type its kind expects, so
 * calling a method on an instance built with a kind meant for another method throws
 * ClassCastException. Methods such as execute, onValuesChanged, validate, onResult and
 * onWalletPicked read only target and never check kind.
 */
public final class AdapterClickListener implements OnItemClickListener, ResultCallback, OnItemChildClickListener, ProgressCallback, OnItemLongClickListener, DataCallback, UpdateListener, ValuePairListener, GoodsLocationChooseListener, ResultCallback2, StringValidator, OnResultCallbackListener<LocalMedia>, Resettable, BillWalletSelectListener, QueryListener, com.quasavik.mylibrary.data.ResultListener, app.sync3.ResultListener, app.countdown.OperationCallback, app.cloud.CategoryResultCallback {
    /**
     * Object the callbacks act on. Its runtime type depends on kind and on the method called, for
     * example a CountdownDayAddActivity for kind 5 in onSuccess, or a chain of wrapper objects in
     * the default branches.
     */
    public final Object target;
    /**
     * Selector read by every switch. The same number can mean different screens in different
     * methods: 7 is DataUsageDetailActivity in onItemLongClick but has no case in onItemClick.
     */
    public final int kind;

    /**
     * Both fields are final, so an instance's binding cannot change after construction.
     */
    public AdapterClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object unused) {
        // Kinds 2, 9 and 18 treat the payload as a List and pass it to handleResults. There, 9 and
        // 18 have their own branches and 2 falls to the CookBookActivity default.
        switch (kind) {
            case 2: {
                handleResults((List) unused);
                break;
            }
            case 18: {
                handleResults((List) unused);
                break;
            }
            case 10: {
                // The success payload is ignored here; saving and finishing are left to
                // DrinkAddActivity's static helper.
                DrinkAddActivity.saveGoodsAndFinish((DrinkAddActivity) target);
                break;
            }
            // Kind 3 accepts success without any action, and onError3 also ignores its errors.
            case 3:
                break;
            case 11: {
                ((AlnoVoActivity) target).finish();
                break;
            }
            case 9: {
                handleResults((List) unused);
                break;
            }
            case 5: {
                // Both events are posted before finish is called, while the adding screen is still
                // alive.
                EventBus.getDefault().post(new RefreshEvent2());
                UiHelper.postFlagState(EventBus.getDefault());
                ((CountdownDayAddActivity) target).finish();
                break;
            }
            case 19:
            // Kinds 19 and 20 share one case and split again on kind inside it.
            case 20: {
                if (this.kind == 19) {
                    FamilyTodoDayInviteActivity activity = (FamilyTodoDayInviteActivity) target;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    FamilyTodoSearchActivity activity = (FamilyTodoSearchActivity) target;
                    // pendingRefresh is cleared before finishing. The kind 20 error branch clears
                    // it too, so the flag is reset however the call ends.
                    activity.pendingRefresh = false;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            }
            // Any unlisted kind lands here. The target must be a MultiActionCallback2 wrapping an
            // RecordingController. That RecordingController's target is the GoodsAddActivity, its payload is
            // the class and its extra is the GetTextPop. The outer payload is the item.
            default: {
                GoodsAddActivity goodsAddActivity = ((GoodsAddActivity) ((RecordingController) ((MultiActionCallback2) target).target).target);
                goodsAddActivity.myClass = ((String) ((RecordingController) ((MultiActionCallback2) target).target).payload);
                goodsAddActivity.subclass = ((String) ((MultiActionCallback2) target).arg);
                // The class and item are assigned before refreshLabels, because it reads the new
                // selection.
                goodsAddActivity.refreshLabels();
                // Reads the same activity again through the same chain; it is the object already
                // updated above.
                goodsAddActivity = (GoodsAddActivity) ((RecordingController) ((MultiActionCallback2) target).target).target;
                // Marks the form as having unsaved changes after the class selection changed.
                goodsAddActivity.dirty = true;
                // 确保弹窗退出
                ((GetTextPop) ((RecordingController) ((MultiActionCallback2) target).target).value).dismiss(true);
                break;
            }
        }
    }

    /**
     * Ignores kind; the target must be an ErrorActivity. The message is handed with the number 9
     * to a DeferredTaskRunnable, which runs on that activity's UI thread.
     */
    @Override
    public void onComplete() {
        ((ErrorActivity) target).runOnUiThread(new DeferredTaskRunnable(this, "已经是最新版本了。", 9));
    }

    // 删除当前物品
    @Override
    public void execute() {
        // The target must be an ImportCallback. The goods item and the GoodsActivity are both
        // read from the object it wraps.
        GoodsBean goodsBean = (GoodsBean) ((androidx.media3.exoplayer.b_2) ((ImportCallback) target).target).c;
        // The deletion call is given a CallbackDispatcher4 holding this instance and the number
        // 20, so any result it reports goes through that dispatcher.
        org.slf4j.helpers.g_2.deleteGoods(((GoodsActivity) ((androidx.media3.exoplayer.b_2) ((ImportCallback) target).target).d), goodsBean, new CallbackDispatcher4(this, 20));
    }

    /**
     * Ignores kind. The target must be an ImportCallback whose target is a MultiCallback wrapping
     * the GoodsAddActivity. Class and subclass are set before refreshLabels so the labels show the
     * new pair, and only then is dirty set.
     */
    @Override
    public void onValuesChanged(String text, String text2) {
        ((GoodsAddActivity) ((MultiCallback) ((ImportCallback) target).target).target).myClass = text;
        ((GoodsAddActivity) ((MultiCallback) ((ImportCallback) target).target).target).subclass = text2;
        ((GoodsAddActivity) ((MultiCallback) ((ImportCallback) target).target).target).refreshLabels();
        ((GoodsAddActivity) ((MultiCallback) ((ImportCallback) target).target).target).dirty = true;
    }

    @Override
    public void onError(String text) {
        // Delegates so that both error interfaces share the per-kind handling in onError3.
        onError3(text);
    }

    @Override
    public void onError3(String text) {
        // Kinds 2, 3 and 9 drop the error silently. Unlisted kinds use the same wrapper chain as
        // the default branch of onSuccess to find the activity that shows the toast.
        switch (kind) {
            case 18: {
                AppDataUtils.showLongToast(((FamilyMovieSearchActivity) target).getApplicationContext(), text);
                break;
            }
            case 11: {
                AppDataUtils.showLongToast((AlnoVoActivity) target, text);
                break;
            }
            case 5: {
                AppDataUtils.showLongToast(((CountdownDayAddActivity) target).getApplicationContext(), text);
                break;
            }
            case 10: {
                // After its toast, kind 10 continues into the case 9 block, which only breaks.
                AppDataUtils.showLongToast(((DrinkAddActivity) target).getApplicationContext(), text);
            }
            case 9: {
                break;
            }
            case 2:
            case 3: {
                break;
            }
            case 19: {
                AppDataUtils.showLongToast(((FamilyTodoDayInviteActivity) target).getApplicationContext(), text);
                break;
            }
            case 20: {
                // pendingRefresh is cleared before the toast, matching the success path for this
                // kind.
                FamilyTodoSearchActivity activity = (FamilyTodoSearchActivity) target;
                activity.pendingRefresh = false;
                AppDataUtils.showLongToast(activity.getApplicationContext(), text);
                break;
            }
            default: {
                AppDataUtils.showLongToast(((GoodsAddActivity) ((RecordingController) ((MultiActionCallback2) target).target).target).getApplicationContext(), text);
                break;
            }
        }
    }

    @Override
    public boolean validate(String text) {
        // Returns true only when a non-empty name was inserted. Empty or null text returns false
        // without opening the database. A name already present in the selected category shows a
        // toast and returns false.
        if (!TextUtils.isEmpty(text)) {
            // A new helper is opened per call and closed on both branches before returning.
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(((EvaluateActivity) target).getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (app.localdata.LocalDataUtils.evaluateClassExists(db, text, ((EvaluateActivity) target).selectedCategory)) {
                AppDataUtils.showLongToast(((EvaluateActivity) target).getApplicationContext(), "大类已存在");
                dbHelper.close();
                return false;
            } else {
                // 保存到数据库
                ContentValues values = new ContentValues();
                values.put("category", ((EvaluateActivity) target).selectedCategory);
                values.put("class", text);

                // The row stores the currently selected category with the entered class name. The
                // insert's return value is not checked.
                db.insert("evaluate_class", null, values);
                dbHelper.close();

                // 通知当前的 EvaluateHolder 刷新
                Fragment fragment = ((EvaluateActivity) target).getSupportFragmentManager().findFragmentById(R.id.fl_center);
                if (fragment instanceof EvaluateHolder) {
                    ((EvaluateHolder) fragment).refresh();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // Kind 4 handles countdown date taps, 12 handles emotion image taps, and every other kind
        // is treated as the goods price trend list.
        switch (kind) {
            case 4: {
                int id = view.getId();
                // Only the ll_date child reacts for kind 4; taps on other child views do nothing.
                if (id == R.id.ll_date) {
                    CountdownDayActivity activity = (CountdownDayActivity) target;
                    CountdownDayBean data = (CountdownDayBean) activity.adapter.getData().get(i);

                    // The picker opens on the next occurrence computed from the stored date. When
                    // isValidDate rejects that result, today's date is used instead.
                    String nextDate = AppDataUtils.findNextTravelDate(data.getDate());
                    // 获取当前年月日
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    int currentMonth = calendar.get(Calendar.MONTH);
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                    // 验证日期格式并解析
                    int year, month, day;
                    if (AppDataUtils.isValidDate(nextDate)) {
                        // Fields are cut by fixed positions: characters 0 to 3 give the year, 5 to
                        // 6 the month and 8 to 9 the day, skipping separators at indexes 4 and 7.
                        // One is subtracted from the month because Calendar and DatePickerDialog
                        // count months from 0.
                        year = Integer.parseInt(nextDate.substring(0, 4));
                        month = Integer.parseInt(nextDate.substring(5, 7)) - 1;
                        day = Integer.parseInt(nextDate.substring(8, 10));
                    } else {
                        year = currentYear;
                        month = currentMonth;
                        day = currentDay;
                    }

                    // 显示日历
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            activity,
                            new DateSetHandler3(activity, nextDate, data, 0),
                            year,
                            month,
                            day
                    );
                    // The chosen date is handled by DateSetHandler3, which was given the activity,
                    // the computed next date, the bean and 0.
                    datePickerDialog.show();
                }
                break;
            }
            case 12: {
                EmotionSearchActivity activity = (EmotionSearchActivity) target;
                // An item with no images ignores the tap. Only the first image is looked up in the
                // cache: a cached file plays as video, otherwise every image opens in the viewer
                // starting at index 0.
                if (!((EmotionBean) activity.imageAdapter.getData().get(i)).getImages().isEmpty()) {
                    String firstImage = ((EmotionBean) activity.imageAdapter.getData().get(i)).getImages().get(0);
                    File cachedImage = AppDataUtils.findCachedImageFile(activity.getApplicationContext(), firstImage);
                    if (cachedImage != null) {
                        VideoPlayActivity.launch(activity, cachedImage.getAbsolutePath());
                    } else {
                        // 查看所有图片
                        ImageListActivity.start(activity, ((EmotionBean) activity.imageAdapter.getData().get(i)).getImages(), 0);
                    }
                }
                break;
            }
            default: {
                // Only the iv_link child reacts. A record with an empty or null billId opens
                // BillSearchActivity with its goods_id. A record that has one is unlinked in
                // memory, in the database and on screen.
                if (view.getId() == R.id.iv_link) {
                    GoodsPriceTrendActivity activity = (GoodsPriceTrendActivity) target;
                    if (TextUtils.isEmpty(((GoodsCountUpdateBean) activity.adapter.getData().get(i)).billId)) {
                        String goodsId = ((GoodsCountUpdateBean) activity.adapter.getData().get(i)).id;
                        Intent intent = new Intent(activity, BillSearchActivity.class);
                        intent.putExtra("goods_id", goodsId);
                        activity.startActivity(intent);
                    } else {
                        ((GoodsCountUpdateBean) activity.adapter.getData().get(i)).billId = "";
                        ((GoodsCountUpdateBean) activity.adapter.getData().get(i)).billPayBean = null;
                        activity.adapter.notifyItemChanged(i + 1);
                        // 保存数据库
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        // Only the bill_id column is written, matched by the record's id; the
                        // billPayBean cleared in memory has no column written here.
                        db.update("goods_count_update", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("bill_id", "")), "id = ?", new String[]{((GoodsCountUpdateBean) activity.adapter.getData().get(i)).id});
                        dbHelper.close();

                        // 刷新界面
                        EventBus.getDefault().post(new FlagState());
                        // Runs after the FlagState event so the chart is rebuilt from the record
                        // that was just unlinked.
                        activity.refreshChart();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        int position = i;
        // There is no default branch, so kinds not listed here ignore item clicks.
        switch (kind) {
            case 0: {
                ContactInfoActivity activity = (ContactInfoActivity) target;
                SelfCognitionBean data = (SelfCognitionBean) activity.adapter.getData().get(i);
                GroupAddPop pop = new GroupAddPop(activity, data);
                // The OK listener gets this instance, the bean, adapter, position and 7; the
                // delete listener gets 11 and 0. What they do is defined in those classes.
                pop.setOkListener(new TaskCallback(this, data, adapter, position, 7));
                pop.setDeleteListener(new MultiTaskHandler(this, adapter, position, 11, 0));
                pop.showPopupWindow();
                break;
            }
            case 1: {
                ContactSearchActivity activity = (ContactSearchActivity) target;
                ContactItem contactItem = (ContactItem) activity.adapter.getData().get(i);
                // A null entry is skipped. The keyboard is hidden before the detail screen opens.
                if (contactItem != null) {
                    activity.hideKeyboard();
                    ContactDetailActivity.startActivityForContact(activity, contactItem.contact, 0, false);
                }
                break;
            }
            case 23: {
                FileManagerSearchActivity activity = (FileManagerSearchActivity) target;
                // Tapping a folder posts a TimestampHolder carrying the folder id and closes the
                // search screen. Tapping a file opens a preview.
                if (((AndroidFileCommonBean) activity.adapter.getData().get(position)).isFolder()) {
                    EventBus eventBus = EventBus.getDefault();
                    eventBus.post(new TimestampHolder(((AndroidFileCommonBean) activity.adapter.getData().get(position)).getId()));
                    // 关闭页面
                    activity.finish();
                } else {
                    String mediaPath = ((AndroidFileCommonBean) activity.adapter.getData().get(position)).getPath();
                    // The order of checks sets which viewer wins: cached file, then video, audio,
                    // image, .xlsx by a case-insensitive suffix, and finally a toast. Video and
                    // audio resolve the stored path inside the files directory, while image and
                    // Excel get mediaPath unchanged.
                    File cachedFile = AppDataUtils.findCachedImageFile(activity.getApplicationContext(), mediaPath);

                    if (cachedFile != null) {
                        VideoPlayActivity.launch(activity, cachedFile.getAbsolutePath());
                    } else if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(mediaPath)) {
                        File videoFile = com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(activity.getApplicationContext(), mediaPath);
                        VideoPlayActivity.launch(activity, videoFile.getAbsolutePath());
                    } else if (AppDataUtils.isAudioFileName(mediaPath)) {
                        ArrayList<String> audioList = new ArrayList<>();
                        audioList.add(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(activity.getApplicationContext(), mediaPath).getAbsolutePath());
                        AudioPlayActivity.launch(activity, audioList, 0);
                    } else if (com.quasavik.mylibrary.data.AppDataUtils.isImageFileName(mediaPath)) {
                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.add(mediaPath);
                        ImageListActivity.start(activity, imageList, 0);
                    } else if (mediaPath.toLowerCase().endsWith(".xlsx")) {
                        // 使用 ExcelPreviewActivity 并传递文件路径
                        ExcelPreviewActivity.start(activity, mediaPath);
                    } else {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无支持此格式");
                    }
                }
                break;
            }
            case 8: {
                DecisionMakingActivity activity = (DecisionMakingActivity) target;
                // Decisions are matched to the tapped category by exact, case-sensitive name
                // equality across the whole decisionAdapter list. A category with no matches still
                // opens the popup with an empty list.
                String title = ((DecisionMakingCategoryBean) activity.categoryAdapter.getData().get(position)).getName();
                List<DecisionMakingBean> datas = new ArrayList<>();
                for (DecisionMakingBean bean : (List<DecisionMakingBean>) activity.decisionAdapter.getData()) {
                    if (bean.getCategory().equals(title)) {
                        datas.add(bean);
                    }
                }
                // The options allow closing by outside touch or back press and enable dragging.
                // They are attached to the popup before show.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                PopupInfo popupOptions = popupBuilder.popupInfo;
                popupOptions.isDismissOnTouchOutside = Boolean.TRUE;
                popupOptions.enableDrag = true;
                popupOptions.isDismissOnBackPressed = Boolean.TRUE;
                DecisionMakingCategoryBean category = (DecisionMakingCategoryBean) activity.categoryAdapter.getData().get(position);
                DecisionMakingCategoryDetailBottomPop pop = new DecisionMakingCategoryDetailBottomPop(activity);
                pop.showDetail = true;
                pop.category = category;
                pop.decisions = datas;
                pop.popupInfo = popupOptions;
                pop.show();
                break;
            }
            case 15: {
                // Fills the title field, moves the cursor to the end of the text, then passes the
                // same title to selectTitle.
                EvaluateAddActivity activity = (EvaluateAddActivity) target;
                ((EditText) activity.binding.etTitle).setText(((TitleCheckBean) activity.titleAdapter.getData().get(position)).title);
                ((EditText) activity.binding.etTitle).setSelection(((TitleCheckBean) activity.titleAdapter.getData().get(position)).title.length());
                activity.selectTitle(((TitleCheckBean) activity.titleAdapter.getData().get(position)).title);
                break;
            }
            case 6: {
                // NamedToggle.name is used as a file path. A missing path or a directory shows a
                // toast and leaves the case early.
                DataPictureActivity dataPictureActivity = (DataPictureActivity) target;
                NamedToggle item = (NamedToggle) dataPictureActivity.adapter.getData().get(position);
                File selectedFile = new File(item.name);

                if (!selectedFile.exists() || selectedFile.isDirectory()) {
                    AppDataUtils.showLongToast(dataPictureActivity.getApplicationContext(), "暂不支持预览");
                    break;
                }

                String filename = selectedFile.getName();
                // The cache is searched by bare file name, so two files with the same name in
                // different folders share one cache lookup.
                File cachedMediaFile = AppDataUtils.findCachedImageFile(dataPictureActivity.getApplicationContext(), filename);

                // 动态照片：从 jpg 中取出内嵌的视频
                if (cachedMediaFile == null && app.data2.AppDataUtils.isJpeg(filename) && selectedFile.exists() && selectedFile.length() != 0) {
                    String lowerName = selectedFile.getName().toLowerCase();
                    if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg")) {
                        String xmpContent = com.bumptech.glide.d_2.readFileHeadAsString(selectedFile);
                        if (xmpContent != null && !xmpContent.isEmpty()) {
                            if (com.bumptech.glide.d_2.containsXmlTrueAttribute(xmpContent, "MotionPhoto") ||
                                    com.bumptech.glide.d_2.containsXmlTrueAttribute(xmpContent, "MicroVideo")) {
                                cachedMediaFile = com.bumptech.glide.d_2.getLiveVideoFile(dataPictureActivity.getApplicationContext(), filename);
                                if (!cachedMediaFile.exists() || cachedMediaFile.length() <= 0) {
                                    cachedMediaFile = com.bumptech.glide.d_2.extractMotionPhotoVideo(dataPictureActivity.getApplicationContext(), selectedFile);
                                }
                            }
                        }
                    }
                }

                // Any cached or recovered video wins over the other checks, and break ends the
                // case.
                if (cachedMediaFile != null) {
                    VideoPlayActivity.launch(dataPictureActivity, cachedMediaFile.getAbsolutePath());
                    break;
                }

                if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(filename)) {
                    VideoPlayActivity.launch(dataPictureActivity, selectedFile.getAbsolutePath());
                    break;
                }

                // Audio is checked after video. Any file that matches neither falls through to the
                // image viewer below, whatever its type.
                if (AppDataUtils.isAudioFileName(filename)) {
                    ArrayList<String> audioList = new ArrayList<>();
                    audioList.add(selectedFile.getAbsolutePath());
                    AudioPlayActivity.launch(dataPictureActivity, audioList, 0);
                    break;
                }

                ArrayList<String> imageList = new ArrayList<>(Collections.singletonList(selectedFile.getAbsolutePath()));
                ImageListActivity.start(dataPictureActivity, imageList, 0);
                break;
            }
        }
    }

    /**
     * Cancellation is ignored.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Progress values are ignored.
     */
    @Override
    public void onUpdate(long j) {
    }

    /**
     * Ignores kind; only the picked wallet's name is shown on the invite screen.
     */
    @Override
    public void onWalletPicked(BillWalletBean bean2) {
        ((FamilyBillInviteActivity) target).accountText.setText(bean2.getName());
    }

    @Override
    public void onGoodsLocationChosen(GoodsLocationChoosePop pop, GoodsLocationBean goodsLocationBean, String text) {
        // The popup is dismissed first. The label shows "location-sub" when a sub-location was
        // given, for example a location named Box with text Top reads Box-Top.
        pop.dismiss(true);
        if (TextUtils.isEmpty(text)) {
            ((GoodsLocationDataActivity) target).binding.tvLocation.setText(goodsLocationBean.getName());
        } else {
            ((GoodsLocationDataActivity) target).binding.tvLocation.setText(goodsLocationBean.getName() + "-" + text);
        }
        GoodsLocationDataActivity activity = (GoodsLocationDataActivity) target;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The sub-location filter is applied only when text is non-empty. The goods ids from the
        // matching rows are loaded as goods and replace the adapter's list, all through one
        // readable database that is closed at the end.
        List list = TextUtils.isEmpty(text) ? DbQueries.queryLocationGoods(db, goodsLocationBean.getId())
                : DbQueries.queryLocationGoodsWithSub(db, goodsLocationBean.getId(), text);
        ArrayList goodsIds = new ArrayList<>();
        for (LocationGoodsBean item : (List<LocationGoodsBean>) list) {
            goodsIds.add(item.goodsId);
        }
        activity.adapter.setList(org.slf4j.helpers.g_2.getGoodsByIds(db, goodsIds));
        dbHelper.close();
    }

    /**
     * Called from onSuccess with its List payload. Each kind decides how the list updates its
     * screen.
     */
    public void handleResults(List list) {
        switch (kind) {
            case 18: {
                FamilyMovieSearchActivity activity = (FamilyMovieSearchActivity) target;
                FamilyMovieSearchActivity.showCategoryPopup(activity, list, activity.mediaTypeView, activity.mediaTypeLayout);
                break;
            }
            case 9: {
                // An empty list changes nothing. The value is adopted only if every entry shares
                // it: [250, 250] sets 250, [250, 300] returns early, and [0, 0] is ignored because
                // only positive values are applied.
                if (!list.isEmpty()) {
                    int value = ((WaterBean) list.get(0)).getValue();
                    // 仅当所有记录的值都相同时才采用该值
                    for (Object o : list) {
                        WaterBean data = (WaterBean) o;
                        if (data.getValue() != value) {
                            return;
                        }
                    }
                    if (value > 0) {
                        // For this kind the target chain is RecordingController, then
                        // CallbackDispatcher4, then DrinkAddActivity.
                        DrinkAddActivity activity = (DrinkAddActivity) ((CallbackDispatcher4) ((RecordingController) target).target).target;
                        activity.value = value;
                        activity.updateProgress();
                    }
                }
                break;
            }
            default: {
                ((CookBookActivity) target).adapter.setList(list);
                break;
            }
        }
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        FileManagerMenuListener menuListener = (FileManagerMenuListener) target;
        if (menuListener.activity.cloudMode) {
            java.util.ArrayList<android.net.Uri> uriList = new java.util.ArrayList<>();
            for (LocalMedia media : result) {
                uriList.add(android.net.Uri.parse(media.getPath()));
            }
            menuListener.activity.startUpload(uriList);
            return;
        }
        if (!result.isEmpty()) {
            List<String> newFileNames = new ArrayList<>();
            List<String> actualTimes = new ArrayList<>();
            for (LocalMedia media : result) {
                Uri uri = Uri.parse(media.getPath());

                // Each pick is resolved to a file path and copied into the files directory. Only
                // copies that exist are recorded, so names and times stay index-aligned.
                String filePath = com.quasavik.mylibrary.data.AppDataUtils.getFilePathFromUri(menuListener.activity.getApplicationContext(), uri);
                File originalFile = new File(filePath);

                // 复制文件到目标文件夹
                File newFile = AppDataUtils.copyToFilesDir(menuListener.activity.getApplicationContext(), originalFile);

                if (newFile.exists()) {
                    String fileName = newFile.getAbsolutePath();
                    // Keeps the text after the last slash, for example a copy at /data/files/a.jpg
                    // is recorded as a.jpg.
                    int lastSlashIndex = newFile.getAbsolutePath().lastIndexOf('/');
                    if (lastSlashIndex != -1) {
                        fileName = fileName.substring(lastSlashIndex + 1);
                    }
                    newFileNames.add(fileName);
                    // actual_time is stored as an empty string, one per recorded name.
                    actualTimes.add("");
                }
            }

            // 准备插入数据库
            String currentTime = AppUtils.now();

            AppDatabaseHelper dbHelper = new AppDatabaseHelper(menuListener.activity.getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                // All inserts share one transaction. If any of them throws, the exception is
                // printed, setTransactionSuccessful is skipped, and endTransaction rolls back the
                // whole batch. The helper is closed in finally either way.
                db.beginTransaction();
                for (int i = 0; i < newFileNames.size(); i++) {
                    String insertSql = "INSERT INTO android_file " +
                            "(name, folder_id, path_name, created_time, modified_time, actual_time) " +
                            "VALUES (?, ?, ?, ?, ?, ?)";

                    // The display name drops only the last extension: "a.b.jpg" becomes "a.b", and
                    // a name with no dot is kept whole.
                    int lastDotIndex = newFileNames.get(i).lastIndexOf('.');
                    String name = (lastDotIndex != -1) ? newFileNames.get(i).substring(0, lastDotIndex) : newFileNames.get(i);

                    db.execSQL(insertSql, new Object[]{
                        name,  // name
                        Long.valueOf(menuListener.activity.currentFolderId),  // folder_id
                        newFileNames.get(i),  // path_name
                        currentTime,  // created_time
                        currentTime,  // modified_time
                        actualTimes.get(i)  // actual_time
                    });
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                dbHelper.close();
            }

            // The list is refreshed even when the transaction rolled back.
            menuListener.activity.refreshList();
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // default is listed first, but Java still matches case 7 by value, so only kind 7 reaches
        // the data usage branch.
        switch (kind) {
            default: {
                FileManagerActivity activity = (FileManagerActivity) target;
                // In choose-file mode no control popup appears, but true is still returned, so the
                // long press is consumed.
                if (!activity.chooseFileMode) {
                    AndroidFileCommonBean item = (AndroidFileCommonBean) activity.gridAdapter.getData().get(position);
                    activity.showControlPop(view, item.getId(), item.getName(), activity.currentFolderId, item.isFolder(), item.isFavorite());
                }
                return true;
            }
            case 7: {
                DataUsageDetailActivity activity = (DataUsageDetailActivity) target;
                DataUsageBean item = null;
                // A position outside the data leaves item null, and nothing happens.
                if (position >= 0) {
                    if (position < activity.adapter.getData().size()) {
                        item = (DataUsageBean) activity.adapter.getData().get(position);
                    }
                }
                if (item != null && !activity.adapter.selectionMode) {
                    // Type 5 offers restore and delete through a popup whose handler holds the
                    // activity, the item and 20. Other types go straight to confirmDelete with a
                    // one-item list. Selection mode blocks both.
                    if (activity.type == 5) {
                        String[] actions = {"恢复", "删除"};
                        List<String> actionList = Arrays.asList(actions);
                        TextChoosePop popup = new TextChoosePop(activity, null, actionList, null);
                        popup.layoutHolder = new androidx.media3.session.ActivityActionHandler(activity, item, 20);
                        popup.showPopupWindow(view);
                    } else {
                        List<DataUsageBean> toDelete = Collections.singletonList(item);
                        activity.confirmDelete(toDelete);
                    }
                }
                // Both branches return true, so every long press is reported as handled.
                return true;
            }
        }
    }
}
