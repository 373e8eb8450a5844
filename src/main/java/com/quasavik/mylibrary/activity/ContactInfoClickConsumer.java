/*
 * Handles several click actions on the contact detail screen, with `action` chosen at
 * construction: closing, editing, dialing, emailing, offering a birthday countdown, a two-tap
 * delete, adding to a group, and, for any other value, requesting chat topics from an AI service.
 * Every branch works on the shared state of one ContactInfoActivity, such as `contact`, `binding`,
 * `presenter` and `adapter`. The AI branch builds a prompt from the adapter's SelfCognitionBean
 * entries and posts it as a chat-completions JSON request with OkHttp. It hands the asynchronous
 * result to ContactInfoHandler.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GroupAddPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.store.StringUtils;

import function.ObjectConsumer;


import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class ContactInfoClickConsumer implements ObjectConsumer {
    public final int action;
    public final ContactInfoActivity contactInfoActivity;

    public ContactInfoClickConsumer(ContactInfoActivity contactInfoActivity, int action) {
        this.action = action;
        this.contactInfoActivity = contactInfoActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int action = this.action;
        // set when any liked or disliked entry carries a degree value
        int hasScore = 0;
        ContactInfoActivity contactInfoActivity = this.contactInfoActivity;
        switch (action) {
            case 0:
                int initialValue = ContactInfoActivity.INITIAL_VALUE;
                contactInfoActivity.finish();
                return;
            case 1:
                ContactAddActivity.launch(contactInfoActivity, contactInfoActivity.contact, false);
                return;
            case 2:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is involved. An empty number shows a toast instead.
                if (!TextUtils.isEmpty(contactInfoActivity.contact.getPhone())) {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + contactInfoActivity.contact.getPhone()));
                    contactInfoActivity.startActivity(intent);
                    return;
                }
                AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), "电话号码为空");
                return;
            case 3:
                if (!TextUtils.isEmpty(contactInfoActivity.contact.getEmail())) {
                    Intent intent2 = new Intent("android.intent.action.SENDTO");
                    intent2.setData(Uri.parse("mailto:" + contactInfoActivity.contact.getEmail()));
                    // The resolveActivity check avoids ActivityNotFoundException when no app
                    // handles mailto. An empty email address does nothing at all.
                    if (intent2.resolveActivity(contactInfoActivity.getPackageManager()) != null) {
                        contactInfoActivity.startActivity(intent2);
                        return;
                    } else {
                        AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), "没有找到邮件应用");
                        return;
                    }
                }
                return;
            case 4:
                if (!TextUtils.isEmpty(contactInfoActivity.contact.getBirthday())) {
                    // An existing countdown is found by the row name, which is the contact name
                    // followed by "的生日". If any row matches, only a toast is shown. Otherwise a
                    // confirm popup opens with ContactInfoHandler as its OK callback.
                    String[] strArr = {contactInfoActivity.contact.getName() + "的生日"};
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(contactInfoActivity.getApplicationContext());
                    if (StringUtils.hasRows(appDatabaseHelper.getReadableDatabase().query("countdown_day", new String[]{"id"}, "name = ?", strArr, null, null, null), appDatabaseHelper)) {
                        AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), "已存在生日倒数日");
                        return;
                    } else {
                        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(contactInfoActivity.getApplicationContext(), "是否添加生日倒数日？");
                        okOrCancelPop.setOkCallback(new ContactInfoHandler(contactInfoActivity));
                        okOrCancelPop.showPopupWindow();
                        return;
                    }
                }
                return;
            case 5:
                // firstLoad makes delete a two-tap action. The first tap turns the label into a
                // red prompt and clears its paint flags. The second tap, with firstLoad now false,
                // calls presenter.onContactOpened with a ContactInfoHandler2 callback.
                if (contactInfoActivity.firstLoad) {
                    contactInfoActivity.firstLoad = false;
                    contactInfoActivity.binding.tvDelete.setText("是否删除");
                    contactInfoActivity.binding.tvDelete.getPaint().setFlags(0);
                    contactInfoActivity.binding.tvDelete.setTextColor(contactInfoActivity.getColor(R.color.white));
                    contactInfoActivity.binding.flDelete.setBackgroundColor(contactInfoActivity.getColor(R.color.color_red));
                    return;
                }
                contactInfoActivity.presenter.onContactOpened(contactInfoActivity.contact, new ContactInfoHandler2(contactInfoActivity, 0));
                return;
            case 6:
                int initialValue2 = ContactInfoActivity.INITIAL_VALUE;
                GroupAddPop groupAddPop = new GroupAddPop(contactInfoActivity);
                groupAddPop.setOkListener(new ContactInfoHandler(contactInfoActivity));
                groupAddPop.showPopupWindow();
                return;
            default:
                // The guards run in order. With fewer than 10 entries (for example 9), or with no
                // "key" preference set, a toast is shown and no request is made.
                if (contactInfoActivity.adapter.getItemCount() < 10) {
                    AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), "请补充更多信息");
                } else if (TextUtils.isEmpty(AppPreferences.getString(contactInfoActivity.getApplicationContext(), "key"))) {
                    AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), "请先在设置中配置 AI");
                } else {
                    // The progress overlay is shown before the request is built. The over-length
                    // path below hides it again through hideLoading.
                    contactInfoActivity.binding.flProgress.setVisibility(View.VISIBLE);
                    okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    // A new client with 15-second connect, read and write timeouts is built on
                    // every tap.
                    clientBuilder.connectTimeout(15L, unit);
                    clientBuilder.readTimeout(15L, unit);
                    clientBuilder.writeTimeout(15L, unit);
                    okhttp3.OkHttpClient client = clientBuilder.build();
                    StringBuilder builder = new StringBuilder();
                    for (SelfCognitionBean bean : (List<SelfCognitionBean>) contactInfoActivity.adapter.getData()) {
                        // Attr codes "0" to "3" add fixed prefixes. Any other attr value appends
                        // the content with no prefix.
                        if (bean.getAttr().equals("0")) {
                            builder.append("喜欢：");
                        } else if (bean.getAttr().equals("1")) {
                            builder.append("讨厌：");
                        } else if (bean.getAttr().equals("2")) {
                            builder.append("陈述：");
                        } else if (bean.getAttr().equals("3")) {
                            builder.append("未知：");
                        }
                        builder.append(bean.getContent());
                        // Only attr "0" and "1" carry a degree in parentheses. They set hasScore,
                        // which adds the 0-to-3 scale note to the prompt.
                        if (bean.getAttr().equals("0") || bean.getAttr().equals("1")) {
                            builder.append("(程度");
                            builder.append(bean.getScore());
                            builder.append(")");
                            hasScore = 1;
                        }
                        // The id follows the content or degree directly with no separator. Every
                        // entry, including the last, ends with a comma.
                        builder.append(bean.getId());
                        builder.append(",");
                    }
                    String prompt = new StringBuilder("请根据下面的语句返回5个纯文本格式的聊天话题(不需要序号)")
                            .append(hasScore != 0 ? "，程度的值为0轻度，3重度" : "")
                            .append("，以换行作为分割语句为：")
                            .append(builder.toString()).toString();
                    // The 50000-character cap applies only when isInputLimited returns true. The
                    // prompt is never null at this point.
                    if (AppPreferences.isInputLimited(contactInfoActivity.getApplicationContext()) && prompt != null && prompt.length() > 50000) {
                        AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), "输入超过 50000 字限制");
                        contactInfoActivity.hideLoading();
                    } else {
                        HashMap body = new HashMap<>();
                        String model = AppPreferences.getString(contactInfoActivity.getApplicationContext(), "model");
                        // When the model or url preference is empty, a built-in default model name
                        // and endpoint are used.
                        body.put("model", TextUtils.isEmpty(model) ? "deepseek-v4-flash" : model);
                        HashMap message = new HashMap<>();
                        message.put("role", "user");
                        message.put("content", prompt);
                        // The body serialises to {"model":…,
                        // "messages":[{"role":"user","content":prompt}]} through Gson.
                        body.put("messages", Collections.singletonList(message));
                        String json = new Gson().toJson(body);
                        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json; charset=utf-8"), json);
                        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                        String url = AppPreferences.getString(contactInfoActivity.getApplicationContext(), "url");
                        requestBuilder.url(TextUtils.isEmpty(url) ? "https://api.deepseek.com/chat/completions" : url);
                        requestBuilder.post(requestBody);
                        // The same "key" preference checked above is sent as a Bearer token.
                        requestBuilder.addHeader("Authorization",
                                "Bearer " + AppPreferences.getString(contactInfoActivity.getApplicationContext(), "key"));
                        // enqueue returns at once. ContactInfoHandler acts as the OkHttp Callback,
                        // so its response and failure methods run on an OkHttp worker thread, not
                        // the main thread.
                        client.newCall(requestBuilder.build()).enqueue(new ContactInfoHandler(contactInfoActivity));
                    }
                }
                return;
        }
    }
}
