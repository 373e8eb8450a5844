/*
 * Acts as one multi-purpose callback. A single class implements many listener and callback
 * interfaces, and the kind fixed at construction picks which behaviour each method runs on target.
 * Network results come in through onResponse and onFailure and go to the CloudRepository method
 * that fits the wrapped callback type. onSuccess and onError fan out to screen updates, partly
 * through onTaskFinished and onListLoaded, while list clicks, long clicks and child clicks drive
 * selection, copying, app launch and confirmation popups. The no-argument constructor instead
 * wraps a Reed-Solomon decoder that only correctErrors reads.
 */
package com.google.android.material.internal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.ActionHandler;
import app.adapter.CallbackDispatcher;
import app.bill.cloud.CloudCallback;
import cloud.melsatia.BloggerMutationCallback;
import cloud.melsatia.BloggerUpdateCallback;
import app.cloud.CategoryResultCallback;
import app.cloud.CloudResponseCallback;
import app.cloud.MovieResultCallback;
import app.cloud.MultiCallback;
import app.cloud.ResultCallback;
import app.contact.ContactMessageFragment;
import model.BeanParams;
import app.network.ImageSaver;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.sync.CloudRepository;
import app.storage.CloudIdCallback;
import app.storage.CloudWaterCallback;
import app.storage.WaterSyncCallback;
import app.storage.WaterTempSyncCallback;
import app.store.ControllerRegistry;
import app.store.StringUtils;
import app.typeface.TypefaceCallback;
import app.dispatch.UiHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.JsonObject;
import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AIActivity;
import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.AIMessageHistoryDetailActivity;
import com.quasavik.mylibrary.activity.AppOpenActivity;
import com.quasavik.mylibrary.activity.AppSceneHomeActivity;
import com.quasavik.mylibrary.activity.AppUsageLevelActivity;
import com.quasavik.mylibrary.activity.ArticleLinkManagerSettingActivity;
import com.quasavik.mylibrary.activity.BillClassChangeActivity;
import com.quasavik.mylibrary.activity.BillPlanActivity;
import com.quasavik.mylibrary.activity.BillRecurringActivity;
import com.quasavik.mylibrary.activity.BillRemarkMatchAddActivity;
import com.quasavik.mylibrary.activity.BillSettingActivity;
import com.quasavik.mylibrary.activity.BillWalletAddActivity;
import com.quasavik.mylibrary.activity.CalendarAnalysisAddActivity;
import com.quasavik.mylibrary.activity.CalendarTaskAddActivity;
import com.quasavik.mylibrary.activity.CalendarWeekAnalysisActivity;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.ContactActivity;
import com.quasavik.mylibrary.activity.CalendarTaskAddCallback2;
import com.quasavik.mylibrary.activity.AnchorAdapter;
import com.quasavik.mylibrary.activity.CalendarRoleCallback;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.ApiCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppUsageSelectTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.SelectionListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance serves one kind, and the same number means different things in different methods.
 * For example, kind 8 is an AppOpenActivity for onItemLongClick but a ControllerRegistry for
 * onFailure. Calling a method whose cases do not expect the instance's kind makes its cast of
 * target throw ClassCastException.
 */
public final class b_2 implements TypefaceCallback, OnItemClickListener, OnItemLongClickListener, OnItemChildClickListener, CloudCallback, StringValidator, SelectionListener, OperationCallback, WeekResultCallback, ResultCallback, app.sync2.ResultCallback, Callback {
    // Selects which of the shared callback behaviours the methods below perform for this instance.
    final public int kind;
    /**
     * The object the chosen kind acts on. It is stored as Object and cast inside each method, so
     * its real type must match what that method's case expects, such as a BillPlanActivity for
     * validate.
     */
    final public Object target;

    /**
     * Nothing here ties target to kind, so a mismatch only appears as a cast failure when a
     * callback fires.
     */
    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    /**
     * Builds the decoder instance for correctErrors over ZXing's 64-element MaxiCode field. The
     * kind of 3 only fills the field; correctErrors never reads kind.
     */
    public b_2() {
        this.kind = 3;
        this.target = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    /**
     * Sends the interface's error entry to onError, so both share one per-kind switch.
     */
    @Override
    public void onError3(String message) {
        onError(message);
    }

    /**
     * Shows the failure message and, for some kinds, returns the screen to a usable state. Kinds
     * 12 and 13 ignore the error entirely. Any kind not listed falls to the ContactActivity case,
     * so target must be a ContactActivity there.
     */
    public void onError(String message) {
        Object obj1 = this.target;
        switch (this.kind) {
            case 12:
            case 13:
                break;
            // Here target wraps a CalendarRoleCallback. Even on error a SyncRequest is posted
            // before the activity closes, so subscribers refresh from whatever state was already
            // saved.
            case 22:
                androidx.activity.d_2 eventBusTask = (androidx.activity.d_2) obj1;
                AppDataUtils.showLongToast(((CalendarRoleCallback) eventBusTask.target).activity.getApplicationContext(), message);
                EventBus.getDefault().post(new SyncRequest());
                ((CalendarRoleCallback) eventBusTask.target).activity.finish();
                break;
            case 23:
                // Only shows a toast; unlike kind 22, the activity is not finished.
                CalendarTaskAddCallback2 calendarTaskCallback = (CalendarTaskAddCallback2) obj1;
                AppDataUtils.showLongToast(calendarTaskCallback.activity.getApplicationContext(), message);
                break;
            case 24:
                CalendarTaskAddActivity context2 = (CalendarTaskAddActivity) obj1;
                AppDataUtils.showLongToast(context2.getApplicationContext(), message);
                // The results are cleared and the list hidden, so earlier
                // suggestions do not stay on screen after a failed search.
                context2.searchResultAdapter.setList(new ArrayList());
                ((RecyclerView) context2.binding.h).setVisibility(View.GONE);
                break;
            // Clearing roleColors before redrawing leaves the chart without role colours instead
            // of stale ones. The three redraw calls run in the same order as after a successful
            // load in onListLoaded.
            case 26:
                CalendarWeekAnalysisActivity context = (CalendarWeekAnalysisActivity) obj1;
                context.roleColors.clear();
                AppDataUtils.showLongToast(context.getApplicationContext(), message);
                CalendarWeekAnalysisActivity.loadCompareChart(context);
                context.updateTabStyles();
                context.refreshData();
                break;
            case 28:
                // Only shows a toast; the popup that onSuccess dismisses stays open here.
                AnchorAdapter callback = (AnchorAdapter) obj1;
                AppDataUtils.showLongToast(callback.activity.getApplicationContext(), message);
                break;
            // Returns to the contact list after the toast, the same fallback onSuccess takes for a
            // null contact.
            default:
                ContactActivity context3 = (ContactActivity) obj1;
                AppDataUtils.showLongToast(context3.getApplicationContext(), message);
                context3.showContactList();
                break;
        }
    }

    /**
     * Accepts the text only if Integer.parseInt succeeds. Anything else, such as an empty string,
     * "12.5" or a number beyond int range, is caught, toasted and rejected with false. No range
     * check follows, so "150" or "-5" is saved and shown as "150%" or "-5%".
     */
    @Override
    public boolean validate(String str) {
        Object obj = this.target;
        try {
            int percent = Integer.parseInt(str);
            Context applicationContext = ((BillPlanActivity) obj).getApplicationContext();
            int[] iArr = AppPreferences.lightTypeColors;
            // PrefsStore takes the value before the key. The value is written to preferences
            // first, then to the activity field, then to the label.
            PrefsStore.getInstance(applicationContext).putInt(percent, "billSavingsPercentage");
            ((BillPlanActivity) obj).savingsPercentage = percent;
            ((TextView) ((BillPlanActivity) obj).binding.detail).setText(percent + "%");
            return true;
        } catch (Exception e) {
            AppDataUtils.showLongToast(((BillPlanActivity) obj).getApplicationContext(), "请输入正确的数字");
            return false;
        }
    }

    /**
     * Applies the resolved font to the collapsed title state only; target must be a
     * CollapsingTextHelper.
     */
    @Override
    public void onTypefaceResolved(Typeface typeface) {
        CollapsingTextHelper target = (CollapsingTextHelper) this.target;
        target.setCollapsedTypeface(typeface);
    }

    /**
     * Runs Reed-Solomon correction in place on a slice of buffer that starts at startOffset. With
     * delta 0, all dataBytes + numEcBytes bytes form one codeword. With delta 1 the even-indexed
     * bytes form a half-size codeword, and with delta 2 the odd-indexed ones. Only the data part
     * is written back, and a failed decode is rethrown as ChecksumException.
     */
    public void correctErrors(int startOffset, int dataBytes, int numEcBytes, int delta, byte[] buffer) throws ChecksumException {
        int totalCodewordBytes = dataBytes + numEcBytes;
        // With two interleaved halves, each byte goes to array index i / 2. Example: dataBytes 10,
        // numEcBytes 10 and delta 1 give totalCodewordBytes 20 and sizeInShorts 10, and bytes 0,
        // 2, …, 18 land in slots 0–9.
        int blocks = delta == 0 ? 1 : 2;
        int sizeInShorts = totalCodewordBytes / blocks;
        int[] receivedShorts = new int[sizeInShorts];
        for (int i = 0; i < totalCodewordBytes; i++) {
            if (delta == 0 || i % 2 == delta - 1) {
                // Masking with 0xFF turns the signed byte into a value from 0 to 255, the symbol
                // range the decoder works on.
                receivedShorts[i / blocks] = buffer[i + startOffset] & 0xFF;
            }
        }
        try {
            ((ReedSolomonDecoder) this.target).decode(receivedShorts, numEcBytes / blocks);
            // Copies back only the data positions of the chosen half. For delta 1 and dataBytes
            // 10, j = 0, 2, 4, 6, 8 take slots 0–4; the corrected check symbols are discarded.
            for (int j = 0; j < dataBytes; j++) {
                if (delta == 0 || j % 2 == delta - 1) {
                    buffer[j + startOffset] = (byte) receivedShorts[j / blocks];
                }
            }
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }
    }

    /**
     * Saves the chosen reminder day, refreshes the label, then broadcasts a BeanParams whose kind
     * is "day". Because the post comes last, subscribers that read the preference already see the
     * new value.
     */
    public void onRecurringRemindDayChanged(int day) {
        BillRecurringActivity context = (BillRecurringActivity) this.target;
        Context applicationContext = context.getApplicationContext();
        int[] iArr = AppPreferences.lightTypeColors;
        PrefsStore.getInstance(applicationContext).putInt(day, "billRecurringRemindDay");
        context.setDayText(day);
        EventBus eventBus = EventBus.getDefault();
        BeanParams bean = new BeanParams(0);
        bean.kind = "day";
        eventBus.post(bean);
    }

    /**
     * Reached from onSuccess for kinds 13, 22 and 23. Kind 13 does nothing, and kind 22 closes the
     * role screen. Any other kind is treated as a CalendarTaskAddCallback2 and also posts a flag
     * state before closing. In both closing branches the SyncRequest is posted before finish.
     */
    public void onTaskFinished(Void r1) {
        Object obj = this.target;
        switch (this.kind) {
            case 13:
                break;
            case 22:
                EventBus.getDefault().post(new SyncRequest());
                ((CalendarRoleCallback) ((androidx.activity.d_2) obj).target).activity.finish();
                break;
            default:
                EventBus.getDefault().post(new SyncRequest());
                UiHelper.postFlagState(EventBus.getDefault());
                ((CalendarTaskAddCallback2) obj).activity.finish();
                break;
        }
    }

    /**
     * Kind 24 filters search suggestions. Any other kind, which is 26 when called from onSuccess,
     * rebuilds the role-to-colour map and redraws the weekly analysis.
     */
    public void onListLoaded(List list) {
        Object obj = this.target;
        switch (this.kind) {
            case 24:
                CalendarTaskAddActivity context = (CalendarTaskAddActivity) obj;
                // Drops suggestions that are already chosen. List.remove(Object) removes only the
                // first element equal to each bean's name, so if a name appears twice in the
                // results one copy stays. This branch assumes list is non-null.
                for (CalendarWeekBean bean : (ArrayList<CalendarWeekBean>) context.beanList) {
                    list.remove(bean.getName());
                }
                context.searchResultAdapter.setList(list);
                ((RecyclerView) context.binding.h).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                return;
            default:
                CalendarWeekAnalysisActivity context2 = (CalendarWeekAnalysisActivity) obj;
                HashMap map = context2.roleColors;
                map.clear();
                // A null list leaves the map empty but still redraws, which matches the cleared
                // state onError produces.
                if (list != null) {
                    for (CalendarRoleBean it : (List<CalendarRoleBean>) list) {
                        String name = it.getName();
                        // Rows with an empty name are skipped, and a repeated name overwrites the
                        // earlier colour in the map.
                        if (!TextUtils.isEmpty(name)) {
                            String color = it.getColor();
                            int iColor;
                            if (TextUtils.isEmpty(color)) {
                                iColor = context2.getColor(R.color.color_blue);
                            } else {
                                try {
                                    // Stored colours may lack the hash: "FF8800" becomes "#FF8800"
                                    // before Color.parseColor. A missing colour, or one parseColor
                                    // rejects such as "#ZZZZZZ", falls back to R.color.color_blue.
                                    if (!color.startsWith("#")) {
                                        color = "#".concat(color);
                                    }
                                    iColor = Color.parseColor(color);
                                } catch (Exception e) {
                                    iColor = context2.getColor(R.color.color_blue);
                                }
                            }
                            map.put(name, iColor);
                        }
                    }
                }
                CalendarWeekAnalysisActivity.loadCompareChart(context2);
                context2.updateTabStyles();
                context2.refreshData();
                return;
        }
    }

    /**
     * Only clicks on the fl_type child open the type picker; other child clicks are ignored. The
     * popup gets the row's current type and an ActionHandler that carries this callback and the
     * row position.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.fl_type) {
            AppUsageLevelActivity context = (AppUsageLevelActivity) this.target;
            // The popup layout, vertical offset and gravity all depend on whether the tapped view
            // sits in the upper half. The upper half gets gravity 80 (Gravity.BOTTOM) and −20dp;
            // the lower half gets 48 (Gravity.TOP) and +10dp.
            boolean topHalf = app.net.AppUtils.isInUpperHalf(context, view);
            BasePopupWindow w = new AppUsageSelectTypePop(context.getApplicationContext(), topHalf ? R.layout.pop_app_usage_select_type : R.layout.pop_app_usage_select_type_bottom, ((AppUsageBean) context.adapter.getData().get(position)).type, new ActionHandler(this, position, 16));
            if (topHalf) {
                w.setOffsetY(-app.net.AppUtils.dpToPx(context.getApplicationContext(), 20.0f));
            } else {
                w.setOffsetY(app.net.AppUtils.dpToPx(context.getApplicationContext(), 10.0f));
            }
            w.setPopupGravity(topHalf ? 80 : 48);
            w.showPopupWindow(view);
        }
    }

    /**
     * No kind reacts to a plain position selection.
     */
    @Override
    public void onPositionSelected(int position) {
    }

    /**
     * A long press asks for confirmation before deleting. The delete itself runs in the
     * ActionHandler when OK is pressed, identified by the row position and handler kind 12 for a
     * template or 23 for a class. Kind 8 targets AppOpenActivity and any other kind targets
     * BillSettingActivity. Returning true marks the long press as consumed.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = this.target;
        switch (this.kind) {
            case 8:
                OkOrCancelPop pop = new OkOrCancelPop(((AppOpenActivity) obj).getApplicationContext(), "是否删除该模板？");
                pop.setOkCallback(new ActionHandler(this, position, 12));
                pop.showPopupWindow();
                return true;
            default:
                BillSettingActivity context = (BillSettingActivity) obj;
                // The prompt names the class taken from the row's SelectionState title and warns
                // that its subclasses are deleted with it.
                OkOrCancelPop pop2 = new OkOrCancelPop(context.getApplicationContext(), StringUtils.concat(new StringBuilder("是否删除大类 "), ((SelectionState) context.roleAdapter.getData().get(position)).title, " ?\n请注意，与之关联的小类都会被删除!"));
                pop2.setOkCallback(new ActionHandler(this, position, 23));
                pop2.showPopupWindow();
                return true;
        }
    }

    /**
     * position is ignored; only the colour string is stored on the wallet screen before it redraws
     * its colour.
     */
    @Override
    public void onValueChanged(int position, String color) {
        BillWalletAddActivity context = (BillWalletAddActivity) this.target;
        context.color = color;
        context.updateColor();
    }

    /**
     * Reached when no HTTP response arrived. th.getMessage() can be null, in which case the text
     * reads "null". Kind 0 treats a failure exactly like a response and posts a null success.
     */
    @Override
    public void onFailure(Call call, Throwable th) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                BloggerUpdateCallback eventBusTask = (BloggerUpdateCallback) obj;
                CloudRepository.postSuccess(eventBusTask.repository, eventBusTask.callback, null);
                return;
            // From kind 1 on, failures are reported as errors. Each message is a fixed prefix plus
            // th.getMessage(). The kinds differ in the holder type cast from target and in the
            // CloudRepository error method that fits that holder's callback type.
            case 1:
                BloggerUpdateCallback eventBusTask2 = (BloggerUpdateCallback) obj;
                CloudRepository bloggerClient = eventBusTask2.repository;
                String message = "云端更新失败: " + th.getMessage();
                bloggerClient.getClass();
                eventBusTask2.repository.notifyError(eventBusTask2.callback, message);
                return;
            case 2:
                BloggerUpdateCallback eventBusTask3 = (BloggerUpdateCallback) obj;
                CloudRepository bloggerClient2 = eventBusTask3.repository;
                String message2 = "云端更新失败: " + th.getMessage();
                bloggerClient2.getClass();
                eventBusTask3.repository.notifyError(eventBusTask3.callback, message2);
                return;
            case 3:
                BloggerMutationCallback eventBusTask4 = (BloggerMutationCallback) obj;
                CloudRepository bloggerClient3 = eventBusTask4.repository;
                String message3 = "云端删除失败: " + th.getMessage();
                bloggerClient3.getClass();
                eventBusTask4.repository.notifyError(eventBusTask4.callback, message3);
                return;
            case 4:
                BloggerMutationCallback eventBusTask5 = (BloggerMutationCallback) obj;
                CloudRepository bloggerClient4 = eventBusTask5.repository;
                String message4 = "云端删除失败: " + th.getMessage();
                bloggerClient4.getClass();
                eventBusTask5.repository.notifyError(eventBusTask5.callback, message4);
                return;
            case 5:
                BloggerMutationCallback eventBusTask6 = (BloggerMutationCallback) obj;
                CloudRepository bloggerClient5 = eventBusTask6.repository;
                String message5 = "云端删除失败: " + th.getMessage();
                bloggerClient5.getClass();
                eventBusTask6.repository.notifyError(eventBusTask6.callback, message5);
                return;
            case 6:
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) obj;
                ((CloudRepository) callbackDispatcher.target).postError((ResultCallback) callbackDispatcher.payload, "云端删除分类失败: " + th.getMessage());
                return;
            case 7:
                CallbackDispatcher callbackDispatcher2 = (CallbackDispatcher) obj;
                ((CloudRepository) callbackDispatcher2.target).postCategoryError((CategoryResultCallback) callbackDispatcher2.payload, "云端删除分类失败: " + th.getMessage());
                return;
            case 8:
                ControllerRegistry controllerRegistry = (ControllerRegistry) obj;
                ((CloudRepository) controllerRegistry.repository).dispatchErrorToListener((MovieResultCallback) controllerRegistry.callback, "云端更新失败: " + th.getMessage());
                return;
            case 9:
                CloudResponseCallback callbackimpleDispatcher = (CloudResponseCallback) obj;
                CloudRepository cloudRepository2 = callbackimpleDispatcher.repository;
                String message9 = "云端删除失败: " + th.getMessage();
                cloudRepository2.dispatchErrorToListener(callbackimpleDispatcher.callback, message9);
                return;
            case 10:
                CloudIdCallback callbackimpleDispatcher2 = (CloudIdCallback) obj;
                CloudRepository cloudRepository3 = callbackimpleDispatcher2.store;
                String message10 = "云端更新失败: " + th.getMessage();
                cloudRepository3.postCallbackError(callbackimpleDispatcher2.callback, message10);
                return;
            case 11:
                MultiCallback callbackmultiDispatcher = (MultiCallback) obj;
                ((CloudRepository) callbackmultiDispatcher.owner).postCallbackError((WaterSyncCallback) callbackmultiDispatcher.listener, "云端更新失败: " + th.getMessage());
                return;
            case 12:
                CloudWaterCallback callbackimplWater = (CloudWaterCallback) obj;
                CloudRepository cloudRepository4 = callbackimplWater.store;
                String message12 = "云端删除失败: " + th.getMessage();
                cloudRepository4.postCallbackError(callbackimplWater.callback, message12);
                return;
            case 13:
                MultiCallback callbackmultiDispatcher2 = (MultiCallback) obj;
                ((CloudRepository) callbackmultiDispatcher2.owner).postRefreshError((WaterTempSyncCallback) callbackmultiDispatcher2.listener, "云端更新失败: " + th.getMessage());
                return;
            case 14:
                app.sync.dispatch.MultiCallback syncMultiDispatcher = (app.sync.dispatch.MultiCallback) obj;
                ((CloudRepository) syncMultiDispatcher.owner).postRefreshError((WaterTempSyncCallback) syncMultiDispatcher.payload, "云端删除失败: " + th.getMessage());
                return;
            // Any other kind is an image download whose target is a Context, and the failure is
            // only shown as a toast.
            default:
                ImageSaver.showToast((Context) obj, "下载失败: " + th.getMessage());
                return;
        }
    }

    /**
     * What counts as success differs by kind. Kinds 6, 7, 9, 12 and 14 need only a 2xx status.
     * Kinds 10 and 13 also need a non-empty body and use only its first row; an empty list is
     * reported through describeHttpError, just like a bad status. Kinds 0–3 and 5 post a success with
     * null whatever the response.
     */
    @Override
    public void onResponse(Call call, Response response) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                BloggerUpdateCallback eventBusTask = (BloggerUpdateCallback) obj;
                CloudRepository.postSuccess(eventBusTask.repository, eventBusTask.callback, null);
                return;
            case 1:
                BloggerUpdateCallback eventBusTask2 = (BloggerUpdateCallback) obj;
                CloudRepository.postSuccess(eventBusTask2.repository, eventBusTask2.callback, null);
                return;
            case 2:
                BloggerUpdateCallback eventBusTask3 = (BloggerUpdateCallback) obj;
                CloudRepository.postSuccess(eventBusTask3.repository, eventBusTask3.callback, null);
                return;
            case 3:
                BloggerMutationCallback eventBusTask4 = (BloggerMutationCallback) obj;
                CloudRepository.postSuccess(eventBusTask4.repository, eventBusTask4.callback, null);
                return;
            case 4:
                // Kind 4 removes one tag from every matching blogger row. A failed status or a
                // null body skips the edits and still posts success further down.
                if (response.isSuccessful() && response.body() != null) {
                    // A one-element array lets every ApiCallback created in the loop share, and
                    // change, one count. It starts at the number of rows, so 3 rows give {3}.
                    int[] remaining = {((List) response.body()).size()};
                    // With no rows there are no requests to wait for, so success is posted at
                    // once.
                    if (remaining[0] == 0) {
                        BloggerMutationCallback eventBusTask5 = (BloggerMutationCallback) obj;
                        CloudRepository.postSuccess(eventBusTask5.repository, eventBusTask5.callback, null);
                        return;
                    }
                    for (JsonObject bloggerJson : (List<JsonObject>) response.body()) {
                        BloggerMutationCallback eventBusTask6 = (BloggerMutationCallback) obj;
                        String bloggerId = eventBusTask6.repository.getJsonString(bloggerJson, "blogger_id");
                        CloudRepository bloggerClient = eventBusTask6.repository;
                        String removeTagFromString = bloggerClient.getJsonString(bloggerJson, "tags");
                        bloggerClient.getClass();
                        String removeTagFromString2 = "";
                        // The tags string is split on runs of ASCII or full-width commas,
                        // enumeration commas or whitespace. Every trimmed tag equal to value is
                        // dropped, and the rest are rejoined with plain commas. Example: "a, b，c"
                        // with value "b" becomes "a,c". A null or empty tags string becomes "".
                        if (removeTagFromString != null && !removeTagFromString.isEmpty()) {
                            ArrayList arrayList = new ArrayList();
                            for (String str : removeTagFromString.split("[,，、\\s]+")) {
                                if (!str.trim().equals(eventBusTask6.value)) {
                                    arrayList.add(str.trim());
                                }
                            }
                            removeTagFromString2 = String.join(",", arrayList);
                        }
                        // The patch body replaces tags and stamps update_time. The query map
                        // limits the update to this user's row with this blogger_id, using eq.
                        // filters.
                        JsonObject jsonBody = new JsonObject();
                        jsonBody.addProperty("tags", removeTagFromString2);
                        jsonBody.addProperty("update_time", AppUtils.now());
                        HashMap hashMap = new HashMap();
                        hashMap.put("user_id", "eq." + bloggerClient.getUserId());
                        hashMap.put("blogger_id", "eq." + bloggerId);
                        // One asynchronous request is sent per row; reporting completion is left
                        // to the ApiCallbacks that share remaining.
                        bloggerClient.getApi().updateBlogger(bloggerClient.getApiKey(), bloggerClient.getAuthHeader(), hashMap, jsonBody).enqueue(new ApiCallback(this, remaining, 2));
                    }
                    return;
                }
                BloggerMutationCallback eventBusTask7 = (BloggerMutationCallback) obj;
                CloudRepository.postSuccess(eventBusTask7.repository, eventBusTask7.callback, null);
                return;
            case 5:
                BloggerMutationCallback eventBusTask8 = (BloggerMutationCallback) obj;
                CloudRepository.postSuccess(eventBusTask8.repository, eventBusTask8.callback, null);
                return;
            case 6:
                // Kinds 8 and 11 also check only the status. On success these kinds pass null to
                // the result method, so callers get no data back. On failure, describeHttpError
                // supplies the text after the prefix.
                if (response.isSuccessful()) {
                    CallbackDispatcher callbackDispatcher = (CallbackDispatcher) obj;
                    ((CloudRepository) callbackDispatcher.target).postSerializedResult((ResultCallback) callbackDispatcher.payload, null);
                    return;
                }
                CallbackDispatcher callbackDispatcher2 = (CallbackDispatcher) obj;
                ((CloudRepository) callbackDispatcher2.target).postError((ResultCallback) callbackDispatcher2.payload, "云端删除分类失败: " + ((CloudRepository) callbackDispatcher2.target).describeHttpError(response));
                return;
            case 7:
                if (response.isSuccessful()) {
                    CallbackDispatcher callbackDispatcher3 = (CallbackDispatcher) obj;
                    ((CloudRepository) callbackDispatcher3.target).postCategoryResult((CategoryResultCallback) callbackDispatcher3.payload, null);
                    return;
                }
                CallbackDispatcher callbackDispatcher4 = (CallbackDispatcher) obj;
                ((CloudRepository) callbackDispatcher4.target).postCategoryError((CategoryResultCallback) callbackDispatcher4.payload, "云端删除分类失败: " + ((CloudRepository) callbackDispatcher4.target).describeHttpError(response));
                return;
            case 8:
                if (!response.isSuccessful()) {
                    ControllerRegistry controllerRegistry = (ControllerRegistry) obj;
                    ((CloudRepository) controllerRegistry.repository).dispatchErrorToListener((MovieResultCallback) controllerRegistry.callback, "云端更新失败: " + ((CloudRepository) controllerRegistry.repository).describeHttpError(response));
                    return;
                }
                ControllerRegistry controllerRegistry2 = (ControllerRegistry) obj;
                CloudRepository.postMovieResult((CloudRepository) controllerRegistry2.repository, (MovieResultCallback) controllerRegistry2.callback, null);
                return;
            case 9:
                if (response.isSuccessful()) {
                    CloudResponseCallback callbackimpleDispatcher = (CloudResponseCallback) obj;
                    CloudRepository.postMovieResult(callbackimpleDispatcher.repository, callbackimpleDispatcher.callback, null);
                    return;
                }
                CloudResponseCallback callbackimpleDispatcher2 = (CloudResponseCallback) obj;
                CloudRepository cloudRepository2 = callbackimpleDispatcher2.repository;
                String message9 = "云端删除失败: " + callbackimpleDispatcher2.repository.describeHttpError(response);
                cloudRepository2.dispatchErrorToListener(callbackimpleDispatcher2.callback, message9);
                return;
            case 10:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    CloudIdCallback callbackimpleDispatcher3 = (CloudIdCallback) obj;
                    CloudRepository cloudRepository3 = callbackimpleDispatcher3.store;
                    WaterBean waterBean = CloudRepository.parseWater(cloudRepository3, (JsonObject) ((List) response.body()).get(0));
                    cloudRepository3.postWaterResult(callbackimpleDispatcher3.callback, waterBean);
                    return;
                }
                CloudIdCallback callbackimpleDispatcher4 = (CloudIdCallback) obj;
                CloudRepository cloudRepository4 = callbackimpleDispatcher4.store;
                String message10 = "云端更新失败: " + callbackimpleDispatcher4.store.describeHttpError(response);
                cloudRepository4.postCallbackError(callbackimpleDispatcher4.callback, message10);
                return;
            case 11:
                if (!response.isSuccessful()) {
                    MultiCallback callbackmultiDispatcher = (MultiCallback) obj;
                    ((CloudRepository) callbackmultiDispatcher.owner).postCallbackError((WaterSyncCallback) callbackmultiDispatcher.listener, "云端更新失败: " + ((CloudRepository) callbackmultiDispatcher.owner).describeHttpError(response));
                    return;
                }
                MultiCallback callbackmultiDispatcher2 = (MultiCallback) obj;
                ((CloudRepository) callbackmultiDispatcher2.owner).postWaterResult((WaterSyncCallback) callbackmultiDispatcher2.listener, null);
                return;
            case 12:
                if (response.isSuccessful()) {
                    CloudWaterCallback callbackimplWater = (CloudWaterCallback) obj;
                    callbackimplWater.store.postWaterResult(callbackimplWater.callback, null);
                    return;
                }
                CloudWaterCallback callbackimplWater2 = (CloudWaterCallback) obj;
                CloudRepository cloudRepository5 = callbackimplWater2.store;
                String message12 = "云端删除失败: " + callbackimplWater2.store.describeHttpError(response);
                cloudRepository5.postCallbackError(callbackimplWater2.callback, message12);
                return;
            case 13:
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    MultiCallback callbackmultiDispatcher3 = (MultiCallback) obj;
                    CloudRepository host = (CloudRepository) callbackmultiDispatcher3.owner;
                    host.postWaterTempResult((WaterTempSyncCallback) callbackmultiDispatcher3.listener, CloudRepository.parseWaterTemp(host, (JsonObject) ((List) response.body()).get(0)));
                    return;
                }
                MultiCallback callbackmultiDispatcher4 = (MultiCallback) obj;
                ((CloudRepository) callbackmultiDispatcher4.owner).postRefreshError((WaterTempSyncCallback) callbackmultiDispatcher4.listener, "云端更新失败: " + ((CloudRepository) callbackmultiDispatcher4.owner).describeHttpError(response));
                return;
            case 14:
                if (response.isSuccessful()) {
                    app.sync.dispatch.MultiCallback syncMultiDispatcher = (app.sync.dispatch.MultiCallback) obj;
                    ((CloudRepository) syncMultiDispatcher.owner).postWaterTempResult((WaterTempSyncCallback) syncMultiDispatcher.payload, null);
                    return;
                }
                app.sync.dispatch.MultiCallback syncMultiDispatcher2 = (app.sync.dispatch.MultiCallback) obj;
                ((CloudRepository) syncMultiDispatcher2.owner).postRefreshError((WaterTempSyncCallback) syncMultiDispatcher2.payload, "云端删除失败: " + ((CloudRepository) syncMultiDispatcher2.owner).describeHttpError(response));
                return;
            default:
                // A download counts as failed on a non-2xx status or a missing body, and the toast
                // then shows the numeric HTTP code.
                if (!response.isSuccessful() || response.body() == null) {
                    ImageSaver.showToast((Context) obj, "下载失败: " + response.code());
                    return;
                }
                // try-with-resources closes the body stream even when decoding or saving throws.
                // An IOException, including one from close, becomes a toast that shows its
                // message.
                try (InputStream bytes = ((ResponseBody) response.body()).byteStream()) {
                    // decodeStream returns null for data that is not a decodable image. That case
                    // gets its own toast and no save is attempted.
                    Bitmap stream = BitmapFactory.decodeStream(bytes);
                    if (stream != null) {
                        boolean image = ImageSaver.saveImage((Context) obj, stream);
                        ImageSaver.showToast((Context) obj, image ? "图片保存成功" : "图片保存失败");
                    } else {
                        ImageSaver.showToast((Context) obj, "图片解码失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ImageSaver.showToast((Context) obj, "保存图片出错: " + e.getMessage());
                }
                return;
        }
    }

    /**
     * Fans the success result out by kind. Kinds 13, 22 and 23 finish through onTaskFinished, 24
     * and 26 go to onListLoaded, 28 completes a category save, and 12 ignores its string. Every
     * other kind is a contact lookup on ContactActivity, so obj must have the type its kind
     * expects.
     */
    @Override
    public void onSuccess(Object obj) {
        Object obj1 = this.target;
        switch (this.kind) {
            case 12:
                String str = (String) obj;
                return;
            case 13:
                onTaskFinished((Void) obj);
                return;
            case 22:
                onTaskFinished((Void) obj);
                return;
            case 23:
                onTaskFinished((Void) obj);
                return;
            case 24:
                onListLoaded((List) obj);
                return;
            case 26:
                onListLoaded((List) obj);
                return;
            // Closes the edit popup first, then appends the saved name and posts a refresh with an
            // empty first argument and the new name. The MovieCategoryBean result is not used; the
            // name comes from the callback holder.
            case 28:
                MovieCategoryBean categoryBean = (MovieCategoryBean) obj;
                AnchorAdapter categorySaveCallback = (AnchorAdapter) obj1;
                categorySaveCallback.popup.dismiss(true);
                int i = CategoryEditActivity.DEFAULT_INDEX;
                CategoryEditActivity categoryEditActivity = categorySaveCallback.activity;
                String categoryName = categorySaveCallback.categoryName;
                categoryEditActivity.appendItem(categoryName);
                CategoryEditActivity.postRefreshCategory(categoryEditActivity, "", categoryName);
                return;
            default:
                ContactBean contactBean = (ContactBean) obj;
                // A found contact switches the screen into detail mode. Flags, selection and a
                // reset detailFragment are set before the UI changes, the tab row shrinks to one
                // contact tab, and two of the three header icons are hidden.
                if (contactBean != null) {
                    ContactActivity context = (ContactActivity) obj1;
                    context.showingDetail = true;
                    context.showingGraph = false;
                    context.selectedContact = contactBean;
                    context.detailFragment = null;
                    ArrayList tabs = context.tabs;
                    tabs.clear();
                    tabs.add(new StringPair("contact", contactBean.getName()));
                    context.tabAdapter.setList(tabs);
                    ((ImageView) context.binding.d).setVisibility(View.GONE);
                    ((ImageView) context.binding.e).setVisibility(View.GONE);
                    ((ImageView) context.binding.f).setVisibility(View.VISIBLE);
                    // A new ContactMessageFragment replaces whatever occupies fl_center, and the
                    // contact travels under the "bean" key through putSerializable. commit
                    // schedules the change rather than running it immediately.
                    FragmentManager supportFragmentManager = context.getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    FragmentTransaction aVar = supportFragmentManager.beginTransaction();
                    ContactMessageFragment contactMessageFragment = new ContactMessageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", contactBean);
                    contactMessageFragment.setArguments(bundle);
                    aVar.replace(R.id.fl_center, contactMessageFragment);
                    aVar.commit();
                } else {
                    ((ContactActivity) obj1).showContactList();
                }
                return;
        }
    }

    /**
     * The kind selects the screen. Kind 4 copies a chat message, 5 and 6 hand the tapped message
     * to their activity, and 9 launches an app. Kinds 11, 14, 17 and the default manage the
     * checked state of SelectionState rows.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj1 = this.target;
        switch (this.kind) {
            case 4:
                AIActivity aiActivity = (AIActivity) obj1;
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The copied text is the
                // tapped message's body, stored under the label "MyLibrary".
                ClipboardManager clipboardManager = (ClipboardManager) aiActivity.getApplicationContext().getSystemService("clipboard");
                MessageBean item = (MessageBean) aiActivity.chatAdapter.getData().get(position);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("MyLibrary", item.getMessage()));
                AppDataUtils.showLongToast(aiActivity.getApplicationContext(), "已复制到剪切板");
                return;
            case 5:
                AIMessageActivity aIMessageActivity = (AIMessageActivity) obj1;
                // The second argument is always null for list taps.
                aIMessageActivity.onMessageItemClick((AIMessageBean) aIMessageActivity.chatAdapter.getData().get(position), null);
                return;
            case 6:
                AIMessageHistoryDetailActivity context = (AIMessageHistoryDetailActivity) obj1;
                context.handleMessage((AIMessageBean) context.adapter.getData().get(position));
                return;
            case 9:
                AppSceneHomeActivity appSceneHomeActivity = (AppSceneHomeActivity) obj1;
                // getLaunchIntentForPackage returns null when the package has no launch entry, and
                // such a tap does nothing.
                Intent launchIntentForPackage2 = appSceneHomeActivity.getPackageManager().getLaunchIntentForPackage(((AppInfo) adapter.getData().get(position)).packageName);
                if (launchIntentForPackage2 != null) {
                    appSceneHomeActivity.startActivity(launchIntentForPackage2);
                    return;
                }
                return;
            case 11:
                ArticleLinkManagerSettingActivity context3 = (ArticleLinkManagerSettingActivity) obj1;
                // A single-choice toggle: the tapped title is chosen first, then any checked row
                // is unchecked. If the tapped row was itself checked, the choice is cleared to ""
                // and the method returns, so a second tap deselects. Example: with B checked,
                // tapping C unchecks B, checks C and selects C; tapping C again leaves nothing
                // checked.
                context3.currentTask = ((SelectionState) adapter.getData().get(position)).title;
                for (int i = 0; i < context3.viewAdapter.getItemCount(); i++) {
                    if (((SelectionState) context3.viewAdapter.getData().get(i)).checked) {
                        ((SelectionState) context3.viewAdapter.getData().get(i)).checked = false;
                        adapter.notifyItemChanged(i);
                        if (i == position) {
                            context3.currentTask = "";
                            return;
                        }
                    }
                }
                ((SelectionState) adapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
                return;
            case 14:
                BillClassChangeActivity context4 = (BillClassChangeActivity) obj1;
                // Same toggle as kind 11, for the class picker; a cleared choice sets
                // newClassLabel to "".
                context4.newClassLabel = ((SelectionState) adapter.getData().get(position)).title;
                for (int i2 = 0; i2 < adapter.getItemCount(); i2++) {
                    if (((SelectionState) adapter.getData().get(i2)).checked) {
                        ((SelectionState) adapter.getData().get(i2)).checked = false;
                        adapter.notifyItemChanged(i2);
                        if (i2 == position) {
                            context4.newClassLabel = "";
                            return;
                        }
                    }
                }
                ((SelectionState) adapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
                return;
            case 17:
                // Unlike the other pickers, a tap here never deselects. refreshSelection(false)
                // runs first, every checked row is unchecked, and the tapped row always ends up
                // checked.
                BillRemarkMatchAddActivity context5 = (BillRemarkMatchAddActivity) obj1;
                context5.selectedClass = ((SelectionState) adapter.getData().get(position)).title;
                context5.refreshSelection(false);
                for (int i3 = 0; i3 < adapter.getItemCount(); i3++) {
                    if (((SelectionState) adapter.getData().get(i3)).checked) {
                        ((SelectionState) adapter.getData().get(i3)).checked = false;
                        adapter.notifyItemChanged(i3);
                    }
                }
                ((SelectionState) adapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
                return;
            default:
                // Same toggle again, for the task chosen in CalendarAnalysisAddActivity; a second
                // tap on the chosen task clears selectedTask.
                CalendarAnalysisAddActivity context6 = (CalendarAnalysisAddActivity) obj1;
                context6.selectedTask = ((SelectionState) adapter.getData().get(position)).title;
                for (int i4 = 0; i4 < adapter.getItemCount(); i4++) {
                    if (((SelectionState) adapter.getData().get(i4)).checked) {
                        ((SelectionState) adapter.getData().get(i4)).checked = false;
                        adapter.notifyItemChanged(i4);
                        if (i4 == position) {
                            context6.selectedTask = "";
                            return;
                        }
                    }
                }
                ((SelectionState) adapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
                return;
        }
    }
}
