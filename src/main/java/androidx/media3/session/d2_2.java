/*
 * Callback and view-binding holder whose behaviour depends on the mode number a. The five Object
 * slots b to f mean different things in each mode. Mode 4 runs a fallback when a list comes back
 * empty and otherwise loads the records for a month. Mode 5 filters movies by keyword, builds a
 * movie_search link with a JSON preview, and either returns the link to the calling activity or
 * sends it as a family message. The default success path adds an unchecked to-do item to a
 * markdown checklist note and starts a note query. The two text callbacks drive the AI chat
 * screen's tool-selection step, and modes 7 to 28 return the root view stored in b.
 */
package androidx.media3.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.FamilyMovieSearchActivity;
import com.quasavik.mylibrary.activity.HabitCalendarCallback;
import com.quasavik.mylibrary.activity.MultiCallback;
import com.quasavik.mylibrary.activity.TextInputCallback;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.CountingCallback;
import com.quasavik.mylibrary.data.MarkdownChecklist;
import com.quasavik.mylibrary.data.ResultForwardCallback;
import com.quasavik.mylibrary.data.TodoItem;

import route.ToolRouteResult;
import app.cloud.MovieResultCallback;
import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;
import app.habit.task.ResultListener;
import androidx.viewbinding.ViewBinding;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class d2_2 implements TextInputCallback, ResultListener,
        MovieResultCallback, ResultCallback, ViewBinding {
    /**
     * Mode selector that every callback switches on, so an instance must be built with the mode
     * that matches the callback it will receive.
     */
    public final int a;
    /**
     * Holds the AIMessageActivity for the text callbacks, the FamilyMovieSearchActivity in mode 5,
     * and a ResultCallback on the default onSuccess path and in the default onError branch.
     */
    public Object f;
    /**
     * Holds the optional Runnable in mode 4, the keyword in mode 5, the checklist group name on
     * the default onSuccess path, the stage-log JSONArray for the text callbacks, and the root
     * view in the view-binding modes.
     */
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    /**
     * Stores each argument in the slot of the same name. The mode comes last, and f is the fifth
     * argument even though it is declared first.
     */
    public d2_2(Object b, Object c, Object d, Object e, Object f, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    /**
     * Puts the activity in f and the three strings in c, d and e, and leaves b untyped for the
     * caller to fill.
     */
    public d2_2(AppCompatActivity f, Object b, String c, String d, String e, int a) {
        this.a = a;
        this.f = f;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (a) {
            case 4:
                e((List) obj);
                return;
            case 5:
                e((List) obj);
                return;
            default:
                // Any mode other than 4 and 5 treats the result as a note. A null note is parsed
                // as empty content, so the checklist starts with no groups.
                NoteBean noteBean = (NoteBean) obj;
                String content = noteBean != null ? noteBean.content : "";
                LinkedHashMap groups = MarkdownChecklist.parse(content);
                String str = (String) b;
                // Creates the group on first use. An existing group keeps its items, and the new
                // item is appended after them.
                if (!groups.containsKey(str)) {
                    groups.put(str, new ArrayList());
                }
                List items = (List) groups.get(str);
                String str2 = (String) c;
                items.add(new TodoItem(str2, false));
                Context context = (Context) d;
                String str3 = (String) e;
                // Formatting happens after the item is added, so the updated text contains it. For
                // example, an empty note with group b and item c yields a single group holding one
                // unchecked item.
                String updatedContent = MarkdownChecklist.format(groups);
                ResultCallback callback = (ResultCallback) f;
                NoteCloudService svc = AppDataUtils.createNoteRepository(context);
                // The counter is given the context, the string e, the updated content and the
                // outer callback. The ResultForwardCallback with code 3 receives the result of the
                // note query for e and is built with that counter.
                CountingCallback counter = new CountingCallback(context, str3, updatedContent, callback);
                svc.queryNotesByContent(new ResultForwardCallback(3, context, counter), str3);
                return;
        }
    }

    /**
     * MovieResultCallback names its error callback onError3; it takes the same path as onError.
     */
    @Override
    public final void onError3(String str) {
        onError(str);
    }

    @Override
    public final void onError(String str) {
        // Mode 4 runs the optional Runnable in b as its fallback. Mode 5 clears the activity's
        // loading flag and shows the message as a long toast. Every other mode passes the message
        // to the ResultCallback in f.
        Object obj = f;
        int i = a;
        if (i != 4) {
            if (i == 5) {
                FamilyMovieSearchActivity familyMovieSearchActivity = (FamilyMovieSearchActivity) obj;
                familyMovieSearchActivity.loading = false;
                AppDataUtils.showLongToast(familyMovieSearchActivity.getApplicationContext(), str);
                return;
            }
            ((ResultCallback) obj).onError(str);
            return;
        }
        Runnable runnable = (Runnable) b;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void onTextSubmitted(String rawResponse) {
        // Shows the raw response with a fixed fallback text, attaching the stage log serialized
        // from b.
        AIMessageActivity.showAssistantReply((AIMessageActivity) f, rawResponse, "请求失败，请稍后重试", ((JSONArray) b).toString());
    }

    @Override
    public final void onTextPairSubmitted(String rawResponse, String sanitized) {
        Object obj = f;
        try {
            // Parses the sanitized text. The raw text is what gets logged and stored with the
            // reply, which is why both are passed in.
            ToolRouteResult response = AIMessageActivity.parseToolsResponse((AIMessageActivity) obj, sanitized);
            AIMessageActivity.addStageLog((JSONArray) b, "tool_selection_response", rawResponse);
            // Matches the tools named in the response against the activity's tool groups.
            ArrayList resolved = AIMessageActivity.resolveToolGroups((AIMessageActivity) obj, (List) response.tools);
            // With no resolved tool, the assistant answers directly and the loop does not start.
            // The reply text is the model's reply, or, if that is empty, one of two fixed texts
            // chosen by response.completed; the completed flag is stored as 1 or 0.
            if (resolved.isEmpty()) {
                String str = TextUtils.isEmpty(response.reply) ? response.completed ? "已处理完成" : "还需要更多信息" : response.reply;
                ((AIMessageActivity) obj).addMessage("assistant", str, ((JSONArray) b).toString(), rawResponse, "", response.completed ? 1 : 0, "", (String) c);
                ((AIMessageActivity) obj).scrollChatToBottom();
                return;
            }
            // Logs the resolved tool names as the selection-result stage before the follow-up
            // prompt is built.
            AIMessageActivity.addStageLog((JSONArray) b, "tool_selection_result", AIMessageActivity.joinToolNames((AIMessageActivity) obj, resolved));
            ArrayList messages = new ArrayList();
            // The system prompt is built from the text in d and the resolved tools. The user
            // message repeats d, appends the user input from e, and adds an instruction to use
            // only the provided tools; the loop then starts at step 0.
            messages.add(AIMessageActivity.buildChatMessage("system", AIMessageActivity.buildSystemPrompt((AIMessageActivity) obj, (String) d, resolved)));
            messages.add(AIMessageActivity.buildChatMessage("user", ((String) d) + "\n用户输入：" + ((String) e) + "\n请只使用以上已提供功能的链接和规则继续处理。"));
            ((AIMessageActivity) obj).continueToolLoop(messages, (JSONArray) b, 0, (String) c);
        } catch (Exception e2) {
            // Any exception thrown while parsing or starting the loop falls back to a failure
            // reply that carries the raw response.
            AIMessageActivity.showAssistantReply((AIMessageActivity) obj, "处理失败", "处理失败，请重试", rawResponse);
        }
    }

    @Override
    public final View getRoot() {
        // Mode 12 returns b as a CoordinatorLayout. The FrameLayout modes go through c(), and the
        // remaining modes, including any unlisted one, go through d(). Every path returns b
        // itself, so the view stored in b must match the cast for its mode.
        switch (a) {
            case 7:
                return d();
            case 8:
                return d();
            case 9:
                return d();
            case 10:
                return d();
            case 11:
                return c();
            case 12:
                return (CoordinatorLayout) b;
            case 13:
                return c();
            case 14:
                return c();
            case 15:
                return d();
            case 16:
                return c();
            case 17:
                return d();
            case 18:
                return c();
            case 19:
                return d();
            case 20:
                return c();
            case 21:
                return d();
            case 22:
                return c();
            case 23:
                return c();
            case 24:
                return d();
            case 25:
                return d();
            case 26:
                return d();
            case 27:
                return c();
            case 28:
                return c();
            default:
                return d();
        }
    }

    /**
     * Every branch returns b cast to FrameLayout; the per-mode cases do not change the result.
     */
    public final FrameLayout c() {
        switch (a) {
            case 11:
                return (FrameLayout) b;
            case 13:
                return (FrameLayout) b;
            case 14:
                return (FrameLayout) b;
            case 16:
                return (FrameLayout) b;
            case 18:
                return (FrameLayout) b;
            case 20:
                return (FrameLayout) b;
            case 22:
                return (FrameLayout) b;
            case 23:
                return (FrameLayout) b;
            case 27:
                return (FrameLayout) b;
            default:
                return (FrameLayout) b;
        }
    }

    /**
     * Every branch returns b cast to LinearLayout, whatever the mode.
     */
    public final LinearLayout d() {
        switch (a) {
            case 7:
                return (LinearLayout) b;
            case 8:
                return (LinearLayout) b;
            case 9:
                return (LinearLayout) b;
            case 10:
                return (LinearLayout) b;
            case 15:
                return (LinearLayout) b;
            case 17:
                return (LinearLayout) b;
            case 19:
                return (LinearLayout) b;
            case 21:
                return (LinearLayout) b;
            case 24:
                return (LinearLayout) b;
            case 25:
                return (LinearLayout) b;
            case 26:
                return (LinearLayout) b;
            default:
                return (LinearLayout) b;
        }
    }

    /**
     * Finishes the list result: mode 4 takes the record path, and any other mode takes the movie
     * path.
     */
    public final void e(List list) {
        switch (a) {
            case 4:
                // When nothing was found, the optional fallback Runnable in b runs and the method
                // stops without loading anything.
                if (list.isEmpty()) {
                    Runnable runnable = (Runnable) b;
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                // The string in c must match yyyy-MM-dd with a two-digit month and day; any other
                // form makes LocalDate.parse throw DateTimeParseException.
                LocalDate date = LocalDate.parse((String) c, formatter);
                int year = date.getYear();
                int monthValue = date.getMonthValue();
                int dayOfMonth = date.getDayOfMonth();
                // Loads the month's records and passes this instance, the list, the day, the year
                // and the month on to the HabitCalendarCallback.
                com.bumptech.glide.c_2.t(((Context) d).getApplicationContext())
                        .loadMonthRecords(year, monthValue, new HabitCalendarCallback(this, list, dayOfMonth, year, monthValue));
                return;
            default:
                FamilyMovieSearchActivity familyMovieSearchActivity = (FamilyMovieSearchActivity) f;
                String str = (String) b;
                int i = FamilyMovieSearchActivity.DEFAULT_MODE;
                ArrayList arrayList = new ArrayList();
                // A null list leaves the result empty and an empty keyword keeps every movie.
                // Otherwise a movie stays when its title, original title or overview matches the
                // keyword lowercased in the default locale.
                if (list != null) {
                    if (TextUtils.isEmpty(str)) {
                        arrayList.addAll(list);
                    } else {
                        String lowerCase = str.toLowerCase(Locale.getDefault());
                        for (MovieBean movieBean : (List<MovieBean>) list) {
                            if (FamilyMovieSearchActivity.matchesKeyword(movieBean.getTitle(), lowerCase)
                                    || FamilyMovieSearchActivity.matchesKeyword(movieBean.getOriginalTitle(), lowerCase)
                                    || FamilyMovieSearchActivity.matchesKeyword(movieBean.getOverview(), lowerCase)) {
                                arrayList.add(movieBean);
                            }
                        }
                    }
                }
                // The count placed in the link is capped at 100, so 250 matches give count=100.
                // The JSON preview below lists at most four items.
                int count = Math.min(arrayList.size(), 100);
                String str2 = (String) c;
                String str3 = (String) d;
                String str4 = (String) e;
                String str5 = (String) b;
                Uri.Builder uriBuilder = new Uri.Builder().scheme("mylibrary").authority("movie_search");
                if (!TextUtils.isEmpty(str2)) {
                    uriBuilder.appendQueryParameter("status", str2);
                }
                if (!TextUtils.isEmpty(str3)) {
                    uriBuilder.appendQueryParameter("mediaType", str3);
                }
                if (!TextUtils.isEmpty(str4)) {
                    uriBuilder.appendQueryParameter("category", str4);
                }
                if (!TextUtils.isEmpty(str5)) {
                    uriBuilder.appendQueryParameter("keyword", str5);
                }
                uriBuilder.appendQueryParameter("count", String.valueOf(count));
                String builder = uriBuilder.build().toString();
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                try {
                    jsonObject2.put("count", Math.max(count, 0));
                    jsonObject.put("summary", jsonObject2);
                    // The preview comes from the first four matches. A null bean is skipped, so
                    // fewer than four entries can appear, and any null field is written as an
                    // empty string.
                    int min = Math.min(arrayList.size(), 4);
                    for (int i2 = 0; i2 < min; i2++) {
                        MovieBean bean = (MovieBean) arrayList.get(i2);
                        if (bean != null) {
                            JSONObject jsonObject3 = new JSONObject();
                            String str6 = "";
                            jsonObject3.put("title", bean.getTitle() != null ? bean.getTitle() : str6);
                            jsonObject3.put("poster_path", bean.getPosterPath() != null ? bean.getPosterPath() : str6);
                            jsonObject3.put("status", bean.getStatus() != null ? bean.getStatus() : str6);
                            jsonObject3.put("status_name", bean.getStatusString() != null ? bean.getStatusString() : str6);
                            jsonArray.put(jsonObject3);
                        }
                    }
                    jsonObject.put("items", jsonArray);
                } catch (JSONException ignored) {}
                String jSONObject = jsonObject.toString();
                // In note mode the link is returned to the calling activity with RESULT_OK and the
                // activity closes; no message is sent.
                if (familyMovieSearchActivity.noteMode) {
                    familyMovieSearchActivity.loading = false;
                    familyMovieSearchActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("note_link", builder));
                    familyMovieSearchActivity.finish();
                    return;
                }
                FamilyMessageBean familyMessageBean = new FamilyMessageBean();
                // The message id is a random UUID with its dashes removed, which leaves 32 hex
                // characters.
                familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
                familyMessageBean.setType("text");
                familyMessageBean.setContent(jSONObject);
                familyMessageBean.setLink(builder);
                familyMessageBean.setUserId(familyMovieSearchActivity.userId);
                familyMessageBean.resolveItemType(familyMovieSearchActivity.userId);
                // The send result goes to a MultiCallback bound to the activity with code 20.
                familyMovieSearchActivity.statusListener.sendMessage(familyMessageBean, new MultiCallback(familyMovieSearchActivity, 20));
                return;
        }
    }
}
