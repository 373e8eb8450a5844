/*
 * Handles events from the AI chat screen: taps on parts of a message, links inside messages, and a
 * no-argument action chosen by `kind`. Link taps are checked against a fixed series of `mylibrary`
 * URI hosts, and the first match opens its screen. The send action (kind 5) reads the input and
 * picks or creates a conversation id. It then saves the user message, builds a two-message prompt
 * and passes it to `requestChatCompletion`. Kind 6 resumes the batch task held in `popupWidget` on
 * the activity's executor. All state lives in the shared activity, including the `busy` flag that
 * guards sending.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.adapter.LinkClickListener;
import chat.ChatState;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.store.StringUtils;

import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import function.ObjectConsumer;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class AIMessageCallback implements LinkClickListener, OnItemChildClickListener, ObjectConsumer {
    /**
     * Only `accept` reads this value to pick a branch; the listener methods ignore it.
     */
    public final int kind;
    public final AIMessageActivity activity;

    public AIMessageCallback(AIMessageActivity aIMessageActivity, int i) {
        this.kind = i;
        this.activity = aIMessageActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemChildClickListener
    public void onItemChildClick(BaseQuickAdapter g2, View view, int i) {
        AIMessageActivity aIMessageActivity = this.activity;
        // `i` is the adapter position, and the entry at that index is cast to `AIMessageBean`. The
        // tapped view is passed on, whereas `onSelect` passes null for the view.
        aIMessageActivity.onMessageItemClick((AIMessageBean) aIMessageActivity.chatAdapter.getData().get(i), view);
    }

    @Override // app.adapter.LinkClickListener
    public void onSelect(String msgId) {
        // "View all" on a card: the message with that id is opened as a tap on it would be.
        for (Object item : activity.chatAdapter.getData()) {
            // A null id matches nothing. Only the first matching message is opened, and if no
            // message matches, nothing happens.
            if (msgId != null && msgId.equals(((AIMessageBean) item).getId())) {
                activity.onMessageItemClick((AIMessageBean) item, null);
                return;
            }
        }
    }

    @Override // app.adapter.LinkClickListener
    public void onLinkClick(String str) {
        int i = AIMessageActivity.DEFAULT_FLAG;
        AIMessageActivity aIMessageActivity = activity;
        aIMessageActivity.getClass();
        // A null or empty link does nothing.
        if (!TextUtils.isEmpty(str)) {
            Uri uri = null;
            if (!TextUtils.isEmpty(str)) {
                // If parsing fails, `uri` stays null, so this branch is skipped and the later
                // checks still run.
                try {
                    uri = Uri.parse(str);
                } catch (Exception ignored) {
                }
            }

            if (uri != null && "mylibrary".equals(uri.getScheme()) && "calendar_week_search".equals(uri.getHost())) {
                CalendarActivity.start(aIMessageActivity);
                return;
            }
            if (AIMessageActivity.isTodoSearchUri(str)) {
                Uri todoUri = Uri.parse(str);
                String name = todoUri.getQueryParameter("name");
                String tag = todoUri.getQueryParameter("tag");
                // A missing query parameter becomes "". For example, a link with `tag=work` and no
                // `name` passes tag "work", name "" and a new empty list.
                TodoSearchActivity.start(aIMessageActivity, tag == null ? "" : tag, name == null ? "" : name, new ArrayList());
            } else {
                if (!TextUtils.isEmpty(str)) {
                    Uri contactUri = null;
                    try {
                        contactUri = Uri.parse(str);
                    } catch (Exception ignored) {
                    }
                    if (contactUri != null && "mylibrary".equals(contactUri.getScheme()) && "contact_search".equals(contactUri.getHost())) {
                        String name2 = Uri.parse(str).getQueryParameter("name");
                        if (!TextUtils.isEmpty(name2)) {
                            ContactBean contactBean = AppDataUtils.findContactByName(aIMessageActivity.getApplicationContext(), name2);
                            if (contactBean != null) {
                                ContactActivity.launchWithContact(aIMessageActivity, contactBean);
                                return;
                            }
                        }
                        ContactActivity.launch(aIMessageActivity);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    Uri movieUri = null;
                    try {
                        movieUri = Uri.parse(str);
                    } catch (Exception ignored) {
                    }
                    if (movieUri != null && "mylibrary".equals(movieUri.getScheme()) && "movie_search".equals(movieUri.getHost())) {
                        int i2 = MovieActivity.defaultFlag;
                        // The movie screen opens with no extras, so the link's query parameters
                        // are not used.
                        aIMessageActivity.startActivity(new Intent(aIMessageActivity, MovieActivity.class));
                        return;
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    Uri habitUri = null;
                    try {
                        habitUri = Uri.parse(str);
                    } catch (Exception ignored) {
                    }
                    if (habitUri != null && "mylibrary".equals(habitUri.getScheme()) && "habit_search".equals(habitUri.getHost())) {
                        HabitActivity2.start(aIMessageActivity);
                        return;
                    }
                }
                // The whole link string is handed on, and nothing is parsed here.
                if (AIMessageActivity.isBillSearchUri(str)) {
                    BillSearchActivity.startWithMessage(aIMessageActivity, str);
                }
            }
        }
    }

    @Override
    public void accept(Object obj) {
        // The cast runs before the switch, so every kind throws `ClassCastException` on an
        // argument that is not `kotlin.Unit`.
        final kotlin.Unit produce = (kotlin.Unit) obj;
        switch (kind) {
            case 4:
                int i = AIMessageActivity.DEFAULT_FLAG;
                activity.finish();
                return;
            case 5:
                // While `busy` is true a send does nothing. It is set to true below, before the
                // request starts, so a second tap during a request is ignored.
                if (!activity.busy) {
                    String trimmedText = CommonHelper.getTrimmedText(activity.binding.etContent);

                    // Blank input shows a toast and returns before `busy` is set, so the user can
                    // type and send again.
                    if (TextUtils.isEmpty(trimmedText)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入内容");
                        return;
                    }

                    activity.busy = true;
                    activity.runOnUiThread(new AIMessageUpdater(activity, 1));
                    activity.hideKeyboard();
                    AIMessageActivity.logDebug("USER_INPUT", trimmedText);

                    BaseQuickAdapter chatAdapter = activity.chatAdapter;
                    AIMessageBean latestBubble = null;
                    // These checks stop `getFromEnd` from being called on a null or empty list. An
                    // empty chat leaves `latestBubble` null, so a fresh id is made.
                    if (!(chatAdapter == null || chatAdapter.getData() == null || chatAdapter.getData().isEmpty())) {
                        latestBubble = (AIMessageBean) StringUtils.getFromEnd(chatAdapter.getData(), 1);
                    }
                    String updateSessionId = null;
                    // The id is reused only when the latest bubble is an assistant reply with
                    // `finish` 0 and a non-blank trimmed conversation id. For example, an
                    // unfinished reply under "c1" makes this input join "c1". A user bubble, or a
                    // reply with `finish` 1, gets a new id from `randomUuidReplace`.
                    if (latestBubble != null && !latestBubble.isFromUser() && latestBubble.getFinish() == 0) {
                        String conversationId = AIMessageActivity.trimOrEmpty(latestBubble.getConversationId());
                        if (!TextUtils.isEmpty(conversationId)) {
                            updateSessionId = conversationId;
                        }
                    }
                    if (updateSessionId == null) {
                        updateSessionId = CommonHelper.randomUuidReplace("-", "");
                    }
                    // The message is saved after the id is chosen, so the stored user message
                    // carries the same id that goes to the completion callback.
                    activity.saveMessage("user", trimmedText, trimmedText, 0, "", "", "", "user", updateSessionId);
                    activity.binding.etContent.setText("");

                    JSONArray jSONArray = new JSONArray();
                    // The stage log starts with the `user_input` entry and is passed on to the
                    // completion callback.
                    AIMessageActivity.addStageLog(jSONArray, "user_input", trimmedText);

                    LocalDateTime now = LocalDateTime.now();
                    int hour = now.getHour();
                    String autoLoginTime = AppUtils.now();
                    String currentWeekday;
                    // The weekday label comes from `LocalDateTime`. For example, Wednesday at
                    // 14:05 gives `current_weekday=周三` and `current_hour=14`, since `getHour`
                    // ranges from 0 to 23.
                    switch (now.getDayOfWeek()) {
                        case MONDAY:
                            currentWeekday = "周一";
                            break;
                        case TUESDAY:
                            currentWeekday = "周二";
                            break;
                        case WEDNESDAY:
                            currentWeekday = "周三";
                            break;
                        case THURSDAY:
                            currentWeekday = "周四";
                            break;
                        case FRIDAY:
                            currentWeekday = "周五";
                            break;
                        case SATURDAY:
                            currentWeekday = "周六";
                            break;
                        case SUNDAY:
                            currentWeekday = "周日";
                            break;
                        default:
                            currentWeekday = "";
                            break;
                    }
                    // This context block goes into both the system prompt and the user message.
                    String currentContext = "当前时间上下文：\n" +
                            "current_time=" + autoLoginTime + "\n" +
                            "current_weekday=" + currentWeekday + "\n" +
                            "current_hour=" + hour;
                    ArrayList arrayList = new ArrayList<>();
                    // The system prompt asks for a JSON-only reply with `finish`, `message` and
                    // `tools`. Each tool's `type` and `name` must come from the groups listed
                    // below.
                    StringBuilder builder = new StringBuilder().append("你是 MyLibrary 的应用助手。\n").append(currentContext).append("\n当前只给你开放功能分组，不给具体链接。\n"
                                    + "你要先判断用户这次请求需要哪些功能分组，可能是一个，也可能是多个。\n"
                                    + "你必须只返回 JSON，不要解释，不要 markdown。\n"
                                    + "返回格式固定为："
                                    + "{\"finish\":true/false,\"message\":\"给用户看的简短中文消息\",\"tools\":[{\"type\":\"功能type1\",\"name\":\"功能名1\"},{\"type\":\"功能type2\",\"name\":\"功能名2\"}]}\n"
                                    + "规则：\n"
                                    + "1. tools 里每一项都必须同时包含 type 和 name，且只能从下面开放的功能分组里选择，不能编造。\n"
                                    + "2. 如果当前请求不需要使用任何功能链接，并且你已经可以直接回复用户，返回 finish=true，tools=[]。\n"
                                    + "3. 如果当前还需要用户补充信息，返回 finish=false，tools=[]。\n"
                                    + "4. 如果需要后续查看具体链接和规则，返回对应的 tools，finish 先固定为 false。\n"
                                    + "开放的功能分组：\n");
                    // A null or empty group list still ends the prompt with a single "- 无" line.
                    // Otherwise each group becomes a line such as "- type=X，name=Y".
                    if (activity.toolGroups == null || activity.toolGroups.isEmpty()) {
                        builder.append("- 无\n");
                    } else {
                        for (AIFunctionGroup aIFunctionGroup : (ArrayList<AIFunctionGroup>) activity.toolGroups) {
                            builder.append("- type=").append(aIFunctionGroup.type)
                                    .append("，name=").append(aIFunctionGroup.name)
                                    .append("\n");
                        }
                    }
                    // The message order is the system prompt first, then the user input prefixed
                    // with the time context.
                    arrayList.add(AIMessageActivity.buildChatMessage("system", builder.toString()));
                    arrayList.add(AIMessageActivity.buildChatMessage("user", currentContext + "\n用户输入：" + trimmedText));

                    final String stableConversationId = updateSessionId;
                    // The callback receives the activity, the stage log, the chosen conversation
                    // id, the context, the input text and the value 3.
                    activity.requestChatCompletion(arrayList, new androidx.media3.session.d2_2(activity, jSONArray, stableConversationId, currentContext, trimmedText, 3));
                }
                return;
            case 6:
                androidx.appcompat.widget.StepValues aIChatBatchTask = activity.popupWidget;
                // If `popupWidget` is null, nothing happens, not even the UI update.
                if (aIChatBatchTask != null) {
                    activity.runOnUiThread(new AIMessageUpdater(activity, 1));
                    List list = (List) aIChatBatchTask.d;
                    // A list with exactly one entry runs `m_2` with that string and a
                    // `ToolResultConsumer` built from the task's other fields. A list with zero or
                    // several entries goes whole to `ActionRunnable`.
                    if (list.size() == 1) {
                        activity.executor.execute(new androidx.emoji2.text.m_2(activity, 15, (String) list.get(0), new ToolResultConsumer(activity, (JSONArray) aIChatBatchTask.f_3, (ChatState) aIChatBatchTask.c, (String) aIChatBatchTask.g, (List) aIChatBatchTask.e, aIChatBatchTask.b)));
                    } else {
                        activity.executor.execute(new ActionRunnable(aIChatBatchTask.b, (ChatState) aIChatBatchTask.c, activity, (String) aIChatBatchTask.g, list, (List) aIChatBatchTask.e, (JSONArray) aIChatBatchTask.f_3));
                    }
                }
                return;
            default:
                int j = AIMessageActivity.DEFAULT_FLAG;
                activity.getClass();
                // Any kind other than 4, 5 or 6 opens `AIMessageInfoActivity`.
                activity.startActivity(new Intent(activity, AIMessageInfoActivity.class));
                return;


        }
    }
}
