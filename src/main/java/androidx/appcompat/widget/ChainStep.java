package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.ActionRunnable;
import com.quasavik.mylibrary.activity.CalendarRoleAddActivity;
import com.quasavik.mylibrary.activity.TextInputCallback;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.ToolResultConsumer;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.MarkdownChecklist;
import com.quasavik.mylibrary.data.TodoItem;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.pop.TravelPlanLinkNotePop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.CellText;
import com.quasavik.mylibrary.widget.HabitWidgetProvider;

import org.json.JSONArray;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.habit.task.ResultListener;
import app.home.QuickActionHandler;
import app.supplement.SupplementCallback;
import app.supplement.SupplementNavigator;
import chat.ChatState;

/**
 * One step of the app's chained cloud and database calls; a is the kind, f_3 the screen that runs
 * the chain, c, d, e the values it carries and b its index or id. Each step's answer continues the
 * chain: 3 the AI chat's tool loop (an answer's links are run, or in explain mode listed for the
 * user to run), 4 CalendarRoleAddActivity's week updates, 5 TodoActivity's label updates, 9 the
 * supplement quick action (its item, then today's intake), 10 QuickActionHandler's deletions, 11
 * TravelPlanLinkNotePop's note loading, 13 the habit widget's day tap (the month's records, then
 * the day is toggled), 20 PredictionActivity's tap on a prediction (the day's checklist note, then
 * item b of section d is toggled and saved; c is told when it is saved). Without arguments it is the four-slot holder of SupplementNutrientFragment's
 * loads (b counts them); with a travel plan it is CellText's import state (b the next day number,
 * c the places, d day -> its places, e date -> day, f_3 the plan's start date).
 */
public final class ChainStep implements TextInputCallback, WeekResultCallback, OperationCallback, SupplementCallback,
        ResultListener, app.cloud2.ResultCallback, todo.data.DataCallback {
    public final int a;
    public int b;
    public Object c;
    public Object d;
    public Object e;
    public Object f_3;

    public ChainStep() {
        this.a = 0;
    }

    public ChainStep(TravelPlanBean plan) {
        this.a = 0;
        this.b = 1;
        this.c = new LinkedHashSet<String>();
        this.d = new LinkedHashMap<Integer, LinkedHashSet<String>>();
        this.e = new HashMap<String, Integer>();
        this.f_3 = plan == null ? null : CellText.parseIsoDate(plan.getStartDate());
    }

    public ChainStep(Object f_3, Object c, Object d, int b, Object e, int a) {
        this.a = a;
        this.f_3 = f_3;
        this.c = c;
        this.d = d;
        this.b = b;
        this.e = e;
    }

    public ChainStep(int b, Object f_3, Object c, Object d, Object e) {
        this(f_3, c, d, b, e, 20);
    }

    public ChainStep(Object f_3, Object c, int b, Object d, Object e, int a) {
        this(f_3, c, d, b, e, a);
    }

    public ChainStep(Object f_3, Object c, Object d, Object e, int b, int a) {
        this(f_3, c, d, b, e, a);
    }

    @Override
    public void onSuccess(Object result) {
        switch (a) {
            case 4: {
                CalendarRoleAddActivity activity = (CalendarRoleAddActivity) f_3;
                activity.saveBeansRecursively(b + 1, (Runnable) e, (List) c, (List) d);
                return;
            }
            case 5:
                ((TodoActivity) f_3).updateLabel((List) c, b + 1, (String) d, (String) e);
                return;
            case 9: {
                // The item arrived; today's intake of it decides what the quick action does.
                SupplementItemBean item = (SupplementItemBean) result;
                if (item == null) return;
                ((SupplementNavigator) d).fetchItemIntakeLogs(b, new TaggedCallback(this, item, 9), AppUtils.todayDate());
                return;
            }
            case 10:
                QuickActionHandler.recordSupplementsSequentially((QuickActionHandler) f_3, (SupplementNavigator) c, (List) d, b + 1, (Runnable) e);
                return;
            case 11: {
                if (result != null) ((List) c).add((NoteBean) result);
                ((TravelPlanLinkNotePop) f_3).loadIdsThen(b + 1, (Runnable) e, (List) d, (List) c);
                return;
            }
            case 13:
                HabitWidgetProvider.toggleDate((HabitWidgetProvider) f_3, (Context) c, b, (HabitV2Bean) d, (HabitMonthBean) result, (LocalDate) e);
                return;
            case 20: {
                NoteBean note = (NoteBean) result;
                LinkedHashMap sections = MarkdownChecklist.parse(note.content);
                TodoItem item = (TodoItem) ((List) sections.get(d)).get(b);
                item.checked = !item.checked;
                AppDataUtils.createNoteRepository((Context) f_3).updateNoteContent(note.id, MarkdownChecklist.format(sections), (app.cloud2.ResultCallback) c);
                return;
            }
            default:
        }
    }

    @Override
    public void onError(String message) {
        onError3(message);
    }

    @Override
    public void onError3(String message) {
        switch (a) {
            case 4:
                AppDataUtils.showLongToast(((CalendarRoleAddActivity) f_3).getApplicationContext(), message);
                return;
            case 5:
                AppDataUtils.showLongToast(((TodoActivity) f_3).getApplicationContext(), message);
                return;
            case 9:
            case 10: {
                QuickActionHandler handler = (QuickActionHandler) f_3;
                if (handler.host.isAdded()) AppDataUtils.showLongToast(handler.host.requireContext(), message);
                // A failed deletion does not stop the others.
                if (a == 10) QuickActionHandler.recordSupplementsSequentially(handler, (SupplementNavigator) c, (List) d, b + 1, (Runnable) e);
                return;
            }
            case 13:
                AppDataUtils.showLongToast((Context) c, message);
                return;
            case 11:
                // A note that cannot be read is left out.
                ((TravelPlanLinkNotePop) f_3).loadIdsThen(b + 1, (Runnable) e, (List) d, (List) c);
                return;
            default:
        }
    }

    /** Kind 3: the request failed; text is the raw reply. */
    @Override
    public void onTextSubmitted(String text) {
        AIMessageActivity.showAssistantReply((AIMessageActivity) f_3, text, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", ((JSONArray) c).toString());
    }

    /** Kind 3: the model's answer, raw and cleaned. */
    @Override
    public void onTextPairSubmitted(String raw, String sanitized) {
        AIMessageActivity activity = (AIMessageActivity) f_3;
        JSONArray stages = (JSONArray) c;
        String originalQuery = (String) d;
        List messages = (List) e;
        try {
            ChatState state = AIMessageActivity.parseFinishResponse(activity, sanitized);
            AIMessageActivity.addStageLog(stages, "tool_response", raw);
            // uris wins over uri when both are given.
            List<String> uris = new ArrayList<>(state.uris);
            if (uris.isEmpty() && !TextUtils.isEmpty(state.uri)) uris.add(state.uri);
            if (uris.isEmpty()) {
                // Nothing to run: the answer is final, or the model asks the user for more.
                String text = !TextUtils.isEmpty(state.message) ? state.message
                        : state.finish ? "\u5df2\u5904\u7406\u5b8c\u6210" : "\u8fd8\u9700\u8981\u66f4\u591a\u4fe1\u606f";
                activity.addMessage("assistant", text, stages.toString(), raw, "", state.finish ? 1 : 0, "", originalQuery);
                // hideLoading also scrolls the chat to the new message.
                activity.hideLoading();
                return;
            }
            if (activity.aiEnabled) {
                // Explain mode: the links are listed and wait for the execute button.
                activity.popupWidget = new StepValues(b, state, uris, messages, stages, originalQuery);
                ArrayList<String> lines = new ArrayList<>();
                for (String uri : uris) lines.add(activity.describeToolUri(uri));
                activity.runOnUiThread(() -> {
                    activity.explainAdapter.setList(lines);
                    ((View) activity.binding.progressBar).setVisibility(View.GONE);
                    ((View) activity.binding.tvLoadingText).setVisibility(View.GONE);
                    ((View) activity.binding.rvExplain).setVisibility(View.VISIBLE);
                    ((View) activity.binding.tvExecute).setVisibility(View.VISIBLE);
                });
                return;
            }
            if (uris.size() == 1) {
                activity.executor.execute(new androidx.emoji2.text.m_2(activity, 15, uris.get(0),
                        new ToolResultConsumer(activity, stages, state, originalQuery, messages, b)));
            } else {
                activity.executor.execute(new ActionRunnable(b, state, activity, originalQuery, uris, messages, stages));
            }
        } catch (Exception ex) {
            AIMessageActivity.showAssistantReply(activity, "\u5904\u7406\u5931\u8d25", "\u5904\u7406\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", raw);
        }
    }
}
