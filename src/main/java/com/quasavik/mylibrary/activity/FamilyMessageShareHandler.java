package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BloggerSelectListener;
import com.quasavik.mylibrary.pop.CountdownDayListener;
import com.quasavik.mylibrary.pop.FamilyMessageAddSelectPop;
import com.quasavik.mylibrary.pop.ListCallback;
import com.quasavik.mylibrary.pop.ListLoadCallback;
import com.quasavik.mylibrary.pop.ListResultCallback2;
import com.quasavik.mylibrary.pop.MovieCallback;
import com.lxj.xpopup.core.BasePopupView;
import function.ObjectConsumer;
import helper.UrlUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FamilyMessageShareHandler implements ObjectConsumer, ListCallback, ListResultCallback2, MovieCallback, CountdownDayListener, ListLoadCallback, BloggerSelectListener {
    public final int shareType;
    public final FamilyMessageActivity activity;

    public FamilyMessageShareHandler(FamilyMessageActivity activity, int shareType) {
        this.shareType = shareType;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        FamilyMessageActivity activity = this.activity;
        switch (shareType) {
            // Opens the add-item picker. The panel is hidden and keyboard resizing is turned off
            // before the popup shows, so the layout doesn't jump under it.
            case 0: {
                int i = FamilyMessageActivity.NO_VALUE;
                activity.hideAddPanel();
                activity.popupOpen = true;
                activity.inputModeAdjusted = true;
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                activity.hideKeyboard();
                // Holds the option picked in the popup so the dismiss callback can read it
                ToggleOption[] selected = new ToggleOption[1];
                XPopup.Builder builder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo options = builder.popupInfo;
                options.isDismissOnTouchOutside = enabled;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = enabled;
                // The popup opens with no dimmed background and without popping up the keyboard.
                options.hasShadowBg = options.autoOpenSoftInput = Boolean.FALSE;
                options.xPopupCallback = new FamilyMessageTask(activity, selected);
                // ActivityActionCallback and FamilyMessageTask get the same one-element array. A
                // Java inner class can't reassign a captured local, so the array cell carries the
                // pick to the dismiss callback.
                BasePopupView popupView = new FamilyMessageAddSelectPop(activity, activity.addItems, new ActivityActionCallback(selected, 17));
                // The configured options replace the popup's own popupInfo before show, so they
                // are in place when it opens.
                popupView.popupInfo = options;
                popupView.show();
                break;
            }
            case 1: {
                int i = FamilyMessageActivity.NO_VALUE;
                activity.finish();
                break;
            }
            case 2: {
                int i = FamilyMessageActivity.NO_VALUE;
                activity.startActivity(new Intent(activity, FamilyActivity.class));
                break;
            }
            // One button acts three ways. With text in the input it sends. With no text it shows
            // the add panel if that panel is gone. Otherwise it focuses the input and raises the
            // keyboard.
            default: {
                if (!TextUtils.isEmpty(activity.contentInput.getText().toString().trim())) {
                    // A send already in flight makes this press do nothing, with no toast.
                    if (!activity.requestPending) {
                        String content = CommonHelper.getTrimmedText(activity.contentInput);
                        // The trimmed text from the helper is checked again. If it comes back
                        // empty, a toast is shown instead of sending.
                        if (TextUtils.isEmpty(content)) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8bf7\u8f93\u5165\u5185\u5bb9");
                        } else if (activity.ensureCloudLogin()) {
                            activity.requestPending = true;
                            activity.hideKeyboard();
                            FamilyMessageBean familyMessageBean = new FamilyMessageBean();
                            // UUID text without its four dashes leaves 32 hex characters as the
                            // message id.
                            familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
                            familyMessageBean.setType("text");
                            familyMessageBean.setContent(content);
                            familyMessageBean.setUserId(activity.selfAccount);
                            familyMessageBean.resolveItemType(activity.selfAccount);
                            // The text send reports back through FamilyMessageHandler in mode 4.
                            // The blogger send below uses mode 3.
                            activity.presenter.sendMessage(familyMessageBean, new FamilyMessageHandler(activity, 4));
                        }
                    }
                } else if (activity.addPanel.getVisibility() == View.GONE) {
                    activity.contentInput.clearFocus();
                    activity.hideKeyboard();
                    activity.addPanel.setVisibility(View.VISIBLE);
                } else {
                    activity.contentInput.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getSystemService can return null, so the keyboard is only requested when the
                    // service exists.
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(activity.contentInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onBloggerSelected(BloggerBean bloggerBean) {
        FamilyMessageActivity activity = this.activity;
        // Short-circuit order matters: with a request pending, ensureCloudLogin is never called.
        if (activity.requestPending || !activity.ensureCloudLogin()) {
            return;
        }
        if (bloggerBean == null || TextUtils.isEmpty(bloggerBean.getName())) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "\u535a\u4e3b\u4e3a\u7a7a");
            return;
        }
        String avatar = bloggerBean.getAvatar();
        String prepareValidPhotoValue = AppDataUtils.resolveImagePath(activity.getApplicationContext(), avatar);
        // A set avatar that doesn't resolve to an http address is blanked. For example, a value
        // whose resolved path doesn't start with http gives an empty avatar. With no avatar at
        // all, the resolved value is kept as returned.
        if (!TextUtils.isEmpty(avatar) && (TextUtils.isEmpty(prepareValidPhotoValue) || !prepareValidPhotoValue.startsWith("http"))) {
            prepareValidPhotoValue = "";
        }
        activity.requestPending = true;
        // Null fields become empty strings, so every query key is always present in the link. The
        // avatar expression yields the checked value, or an empty string when that value is null
        // or was blanked above.
        Uri.Builder builderAppendQueryParameter = new Uri.Builder().scheme("mylibrary").authority("share_blogger").appendQueryParameter("id", bloggerBean.getId() != null ? bloggerBean.getId() : "").appendQueryParameter("name", bloggerBean.getName() != null ? bloggerBean.getName() : "").appendQueryParameter("category", bloggerBean.getCategory() != null ? bloggerBean.getCategory() : "").appendQueryParameter("tags", bloggerBean.getTags() != null ? bloggerBean.getTags() : "").appendQueryParameter("platform", bloggerBean.getPlatform() != null ? bloggerBean.getPlatform() : "").appendQueryParameter("url", bloggerBean.getLink() != null ? bloggerBean.getLink() : "").appendQueryParameter("updateFrequency", bloggerBean.getUpdateFrequency() != null ? bloggerBean.getUpdateFrequency() : "").appendQueryParameter("avatar", !TextUtils.isEmpty(avatar) && TextUtils.isEmpty(prepareValidPhotoValue) ? "" : prepareValidPhotoValue != null ? prepareValidPhotoValue : "");
        FamilyMessageBean familyMessageBean = new FamilyMessageBean();
        familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
        familyMessageBean.setType("text");
        // The visible content is just the blogger's name. The other details travel only in the
        // link.
        familyMessageBean.setContent(bloggerBean.getName());
        familyMessageBean.setLink(builderAppendQueryParameter.build().toString());
        familyMessageBean.setUserId(activity.selfAccount);
        familyMessageBean.resolveItemType(activity.selfAccount);
        activity.presenter.sendMessage(familyMessageBean, new FamilyMessageHandler(activity, 3));
    }

    @Override
    public final void onListLoaded(List items) {
        switch (shareType) {
        case 5:
            FamilyMessageActivity activity = this.activity;
            if (activity.requestPending || !activity.ensureCloudLogin()) {
                return;
            }
            // An empty selection shows a toast and returns before requestPending is set, so the
            // user can pick again.
            if (items.isEmpty()) {
                AppDataUtils.showLongToast(activity.getApplicationContext(), "请先选择待办");
                return;
            }
            activity.requestPending = true;
            FamilyMessageBean familyMessageBean = new FamilyMessageBean();
            familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
            familyMessageBean.setType("text");
            JSONObject jsonMeta = new JSONObject();
            JSONObject jsonSummary = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            try {
                jsonSummary.put("count", Math.min(items.size(), 100));
                jsonMeta.put("summary", jsonSummary);
                int limit = Math.min(items.size(), 4);
                for (int i = 0; i < limit; i++) {
                    TodoBean item = (TodoBean) items.get(i);
                    // Null entries among the first four are skipped, so the preview array can hold
                    // fewer than four.
                    if (item != null) {
                        JSONObject jSONObjectTodoToJson = AppDataUtils.todoToJson(item);
                        jSONArray.put(jSONObjectTodoToJson);
                    }
                }
                jsonMeta.put("items", jSONArray);
            } catch (JSONException ignored) {
            }
            familyMessageBean.setContent(jsonMeta.toString());
            // The link is built from the whole list, not just the four preview entries.
            familyMessageBean.setLink(AppDataUtils.buildShareTodoUri(items));
            familyMessageBean.setUserId(activity.selfAccount);
            familyMessageBean.resolveItemType(activity.selfAccount);
            activity.presenter.sendMessage(familyMessageBean, new FamilyMessageActivityHandler(activity, 0));
            break;
        default:
            FamilyMessageActivity activity2 = this.activity;
            if (activity2.requestPending || !activity2.ensureCloudLogin()) {
                return;
            }
            if (items.isEmpty()) {
                AppDataUtils.showLongToast(activity2.getApplicationContext(), "请先选择账单记录");
                return;
            }
            activity2.requestPending = true;
            ArrayList<BillPayBean> preparedBills = new ArrayList<>();
            // Works on t.clone() and rewrites the image there, so this loop doesn't set the image
            // on the caller's beans. Null entries are dropped.
            for (BillPayBean t : (List<BillPayBean>) items) {
                if (t == null) {
                    continue;
                }
                BillPayBean cloudBean = t.clone();
                String prepareValidImageValue = AppDataUtils.resolveImagePath(activity2.getApplicationContext(), cloudBean.getImage());
                // Images that don't resolve to an http address become empty strings in the copy.
                if (TextUtils.isEmpty(prepareValidImageValue) || !prepareValidImageValue.startsWith("http")) {
                    prepareValidImageValue = "";
                }
                cloudBean.setImage(prepareValidImageValue);
                preparedBills.add(cloudBean);
            }
            FamilyMessageBean familyMessageBean2 = new FamilyMessageBean();
            familyMessageBean2.setId(UUID.randomUUID().toString().replace("-", ""));
            familyMessageBean2.setType("text");
            JSONObject jsonMeta2 = new JSONObject();
            JSONObject jsonSummary2 = new JSONObject();
            JSONArray jSONArray2 = new JSONArray();
            try {
                // Counted after nulls are dropped. For example, 6 bills with one null give count 5
                // and four preview items.
                jsonSummary2.put("count", Math.min(preparedBills.size(), 100));
                jsonMeta2.put("summary", jsonSummary2);
                int limit2 = Math.min(preparedBills.size(), 4);
                for (int i2 = 0; i2 < limit2; i2++) {
                    BillPayBean bill = preparedBills.get(i2);
                    if (bill != null) {
                        JSONObject billJson = com.bumptech.glide.d_2.billToJson(bill);
                        jSONArray2.put(billJson);
                    }
                }
                jsonMeta2.put("items", jSONArray2);
            } catch (JSONException ignored) {
            }
            familyMessageBean2.setContent(jsonMeta2.toString());
            // The link is built from the prepared copies, so it carries the filtered image values.
            familyMessageBean2.setLink(com.bumptech.glide.d_2.buildShareUri(preparedBills));
            familyMessageBean2.setUserId(activity2.selfAccount);
            familyMessageBean2.resolveItemType(activity2.selfAccount);
            activity2.presenter.sendMessage(familyMessageBean2, new FamilyMessageActivityHandler(activity2, 0));
            break;
        }
    }

    @Override
    public final void onDaySelected(CountdownDayBean countdownDayBean) {
        FamilyMessageActivity activity = this.activity;
        if (activity.requestPending || !activity.ensureCloudLogin()) {
            return;
        }
        // Both name and date must be non-empty. Otherwise the toast at the end runs and
        // requestPending stays unset.
        if (countdownDayBean != null && !TextUtils.isEmpty(countdownDayBean.getName()) && !TextUtils.isEmpty(countdownDayBean.getDate())) {
            activity.requestPending = true;
            // offsetDays is the daysUntil result narrowed to int and written as decimal text. The
            // date parameter comes from findNextTravelDate, not the raw stored date.
            String strBuild = new Uri.Builder().scheme("mylibrary").authority("share_countdown_day").appendQueryParameter("name", countdownDayBean.getName()).appendQueryParameter("date", AppDataUtils.findNextTravelDate(countdownDayBean.getDate())).appendQueryParameter("offsetDays", String.valueOf((int)AppDataUtils.daysUntil(countdownDayBean.getDate()))).build().toString();
            FamilyMessageBean familyMessageBean = new FamilyMessageBean();
            familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
            familyMessageBean.setType("text");
            familyMessageBean.setContent(countdownDayBean.getName());
            familyMessageBean.setLink(strBuild);
            familyMessageBean.setUserId(activity.selfAccount);
            familyMessageBean.resolveItemType(activity.selfAccount);
            activity.presenter.sendMessage(familyMessageBean, new FamilyMessageActivityHandler(activity, 3));
            // Returning skips the empty-day toast below.
            return;
        }
        AppDataUtils.showLongToast(activity.getApplicationContext(), "\u5012\u6570\u65e5\u4e3a\u7a7a");
    }

    @Override
    public final void onListLoaded3(List items) {
        int i = FamilyMessageActivity.NO_VALUE;
        FamilyMessageActivity activity = this.activity;
        ArrayList contacts = (ArrayList) items;
        // An empty list returns silently, before the pending and login checks and without a toast.
        if (contacts.isEmpty()) {
            return;
        }
        // Only the first contact in the list is shared.
        ContactBean contactBean = (ContactBean) contacts.get(0);
        if (activity.requestPending || !activity.ensureCloudLogin()) {
            return;
        }
        if (contactBean == null || TextUtils.isEmpty(contactBean.getName())) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8054\u7cfb\u4eba\u4e3a\u7a7a");
            return;
        }
        String prepareValidPhotoValue = AppDataUtils.resolveImagePath(activity.getApplicationContext(), contactBean.getPhoto());
        // currentName is the resolved photo when it starts with http, otherwise an empty string.
        // It is written back onto the bean taken from the list.
        String currentName = (TextUtils.isEmpty(prepareValidPhotoValue) || !prepareValidPhotoValue.startsWith("http")) ? "" : prepareValidPhotoValue;
        contactBean.setPhoto(currentName);
        activity.requestPending = true;
        FamilyMessageBean familyMessageBean = new FamilyMessageBean();
        familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
        familyMessageBean.setType("text");
        JSONObject jSONObject = new JSONObject();
        try {
            // The content is a small JSON card with name, relationship and a validated photo, with
            // nulls turned into empty strings.
            jSONObject.put("name", contactBean.getName() != null ? contactBean.getName() : "");
            jSONObject.put("relationship", contactBean.getRelationship() != null ? contactBean.getRelationship() : "");
            jSONObject.put("photo", UrlUtils.validHttpUrl(contactBean.getPhoto()));
        } catch (JSONException ignored) {
        }
        familyMessageBean.setContent(jSONObject.toString());
        // The link also carries birthday and phone, which the content JSON leaves out.
        familyMessageBean.setLink(new Uri.Builder().scheme("mylibrary").authority("share_contact").appendQueryParameter("name", contactBean.getName() != null ? contactBean.getName() : "").appendQueryParameter("relationship", contactBean.getRelationship() != null ? contactBean.getRelationship() : "").appendQueryParameter("photo", UrlUtils.validHttpUrl(contactBean.getPhoto())).appendQueryParameter("birthday", contactBean.getBirthday() != null ? contactBean.getBirthday() : "").appendQueryParameter("phone", contactBean.getPhone() != null ? contactBean.getPhone() : "").build().toString());
        familyMessageBean.setUserId(activity.selfAccount);
        familyMessageBean.resolveItemType(activity.selfAccount);
        activity.presenter.sendMessage(familyMessageBean, new FamilyMessageCallback2(activity, 0));
    }

    @Override
    public final void onMovieSelected(MovieBean movieBean) {
        FamilyMessageActivity activity = this.activity;
        if (activity.requestPending || !activity.ensureCloudLogin()) {
            return;
        }
        // movieBean must be non-null here. Only an empty or null title is turned away with a
        // toast.
        if (TextUtils.isEmpty(movieBean.getTitle())) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "观影为空");
            return;
        }
        activity.requestPending = true;
        Uri.Builder builderD = new Uri.Builder().scheme("mylibrary").authority("share_movie");
        String strAppendQueryParameter = movieBean.getId();
        Uri.Builder builderAppendQueryParameter = builderD.appendQueryParameter("id", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        strAppendQueryParameter = movieBean.getTitle();
        Uri.Builder builderAppendQueryParameter2 = builderAppendQueryParameter.appendQueryParameter("name", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        strAppendQueryParameter = movieBean.getOriginalTitle();
        Uri.Builder builderAppendQueryParameter3 = builderAppendQueryParameter2.appendQueryParameter("originalName", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        strAppendQueryParameter = movieBean.getOverview();
        Uri.Builder builderAppendQueryParameter4 = builderAppendQueryParameter3.appendQueryParameter("remark", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        strAppendQueryParameter = movieBean.getBackdropPath();
        Uri.Builder builderAppendQueryParameter5 = builderAppendQueryParameter4.appendQueryParameter("cover", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        strAppendQueryParameter = movieBean.getPosterPath();
        Uri.Builder builderAppendQueryParameter6 = builderAppendQueryParameter5.appendQueryParameter("poster", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        strAppendQueryParameter = movieBean.getStatus();
        Uri.Builder builderAppendQueryParameter7 = builderAppendQueryParameter6.appendQueryParameter("status", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        strAppendQueryParameter = movieBean.getAttr();
        Uri.Builder builderAppendQueryParameter8 = builderAppendQueryParameter7.appendQueryParameter("category", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        strAppendQueryParameter = movieBean.getMediaType();
        Uri.Builder builderAppendQueryParameter9 = builderAppendQueryParameter8.appendQueryParameter("mediaType", strAppendQueryParameter == null ? "" : strAppendQueryParameter);
        // progress is added only for status "1" with a non-empty progress value. For example,
        // status "1" with progress "12" adds progress=12, while status "2" adds nothing.
        if ("1".equals(movieBean.getStatus()) && !TextUtils.isEmpty(movieBean.getProgress())) {
            builderAppendQueryParameter9.appendQueryParameter("progress", movieBean.getProgress());
        }
        FamilyMessageBean familyMessageBean = new FamilyMessageBean();
        familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
        familyMessageBean.setType("text");
        familyMessageBean.setContent(movieBean.getTitle());
        familyMessageBean.setLink(builderAppendQueryParameter9.build().toString());
        familyMessageBean.setUserId(activity.selfAccount);
        familyMessageBean.resolveItemType(activity.selfAccount);
        // The movie send reports through FamilyMessageCallback2 in mode 2. The contact send uses
        // mode 0.
        activity.presenter.sendMessage(familyMessageBean, new FamilyMessageCallback2(activity, 2));
    }

}
