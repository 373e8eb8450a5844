package com.quasavik.mylibrary.activity;

import android.widget.LinearLayout;

import app.adapter.AiMessageAdapter;

import chat.ChatState;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.ActionResult;

import app.reflection.LoadCompletionTask;
import app.reflection.YearReflectionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import app.holder.MultiTaskCallback;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * Each Object field holds a different type per kind, and each case casts it back, so a
     * constructor and its case must agree on which field carries what or run throws
     * ClassCastException.
     */
    public final Object items;
    public final Object callback;
    public final Object list;
    public final Object data;
    /**
     * Step number for kinds 0 and 1, priority for kind 2, adapter position for kind 3 and the
     * requested year for kind 4.
     */
    public final int index;
    public final Object text;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AIMessageActivity activity = (AIMessageActivity) this.owner;
                List toolUris = (List) this.items;
                JSONArray travel = (JSONArray) this.data;
                ChatState state = (ChatState) this.callback;
                String str = (String) this.text;
                List msgs = (List) this.list;
                int step = this.index;
                // Results are collected in the same order as the URIs, so the dispatcher can pair
                // each result with its URI by position.
                ArrayList toolResults = new ArrayList();
                // The tools run one after another on whichever thread executes this runnable; only
                // the final handoff at the end goes through mainHandler.
                for (String uri : (List<String>) toolUris) {
                    ActionResult result = activity.executeToolUri(uri);
                    toolResults.add(result);
                    // Each result is logged under a label that embeds its URI, so several calls in
                    // one step stay distinguishable in the log.
                    AIMessageActivity.addStageLog(travel, "tool_result[" + uri + "]", result.toJson());
                }
                activity.mainHandler.post(new AiMessageDispatcher(activity, state, toolResults, travel, str, toolUris, msgs, step));
                return;
            }
            case 1: {
                AIMessageActivity activity2 = (AIMessageActivity) this.owner;
                List toolUris2 = (List) this.items;
                ChatState choice = (ChatState) this.callback;
                ActionResult result2 = (ActionResult) this.list;
                JSONArray travel2 = (JSONArray) this.data;
                String str2 = (String) this.text;
                // The message list is changed in place, and the assistant's raw reply goes in
                // before the tool result so the history keeps request-then-response order.
                toolUris2.add(AIMessageActivity.buildChatMessage("assistant", choice.raw));
                // The tool result is sent back under the user role as JSON text, behind a fixed
                // prefix.
                toolUris2.add(AIMessageActivity.buildChatMessage("user", "工具执行结果：" + result2.toJson()));
                // The step count rises by one on each pass, so the loop reaches step n+1 after
                // handling step n.
                activity2.continueToolLoop(toolUris2, travel2, this.index + 1, str2);
                return;
            }
            case 2: {
                TodoAddActivity todoActivity = (TodoAddActivity) this.owner;
                String title = (String) this.text;
                String description = (String) this.items;
                String progress = (String) this.list;
                int priority = this.index;
                String label = (String) this.data;
                String time = (String) this.callback;
                CallbackDispatcher2 callbackDispatcher = new CallbackDispatcher2(todoActivity, 15);
                TodoBean todoBean = todoActivity.editingTodo;
                if (todoBean == null) {
                    // The id is a random UUID with its hyphens removed, so "1a2b-3c4d" becomes
                    // "1a2b3c4d". The same time value fills both the create and update time slots,
                    // and the remaining slots are empty strings.
                    TodoBean newTodo = new TodoBean(CommonHelper.randomUuidReplace("-", ""), title, description, todoActivity.status, progress, priority, "", label, time, time, "", "");
                    todoActivity.dataManager.insertTodo(newTodo, callbackDispatcher);
                    return;
                } else {
                    // An edit changes the existing bean in place. It sets only the update time and
                    // leaves the create time alone, and it takes status from the activity rather
                    // than from this runnable.
                    todoBean.setTitle(title);
                    todoActivity.editingTodo.setDescription(description);
                    todoActivity.editingTodo.setStatus(todoActivity.status);
                    todoActivity.editingTodo.setProgress(progress);
                    todoActivity.editingTodo.setPriority(priority);
                    todoActivity.editingTodo.setLabel(label);
                    todoActivity.editingTodo.setUpdateTime(time);
                    todoActivity.dataManager.updateTodo(todoActivity.editingTodo, callbackDispatcher);
                    return;
                }
            }
            case 3: {
                androidx.appcompat.widget.StepValues source = (androidx.appcompat.widget.StepValues) this.owner;
                String tag = (String) this.text;
                LinearLayout linearLayout = (LinearLayout) this.list;
                BaseViewHolder baseViewHolder = (BaseViewHolder) this.data;
                int[] sizes = (int[]) this.callback;
                List images = (List) this.items;
                // Only bind when the layout still belongs to the same item
                if (tag.equals(linearLayout.getTag())) {
                    ((AiMessageAdapter) source.g).bindImages(baseViewHolder, this.index, sizes, images);
                    return;
                }
                // When the tag differs, the row now shows another item, so nothing is bound.
                return;
            }
            default: {
                YearReflectionFragment reflectionFragment = (YearReflectionFragment) this.owner;
                AtomicInteger counter = (AtomicInteger) this.data;
                List requests = (List) this.items;
                int requestYear = this.index;
                List collected = (List) this.list;
                List habits = (List) this.callback;
                List extras = (List) this.text;
                // Every finished request increments the counter, but only the call that brings it
                // to requests.size() continues. With 3 requests, only the third completion passes.
                // That last call is also dropped if the fragment is detached or its year has
                // changed since the request.
                if (counter.incrementAndGet() == requests.size() && reflectionFragment.isAdded() && requestYear == reflectionFragment.year) {
                    ArrayList snapshot;
                    // Copies the list while holding its own monitor, so the copy is consistent
                    // with any writer that also synchronizes on it.
                    synchronized (collected) {
                        snapshot = new ArrayList(collected);
                    }
                    // Beans that are null or have a null id are left out here, because each query
                    // below needs an id.
                    ArrayList<HabitV2Bean> validHabits = new ArrayList<>();
                    for (HabitV2Bean habitV2Bean : (List<HabitV2Bean>) habits) {
                        if (habitV2Bean != null && habitV2Bean.getId() != null) {
                            validHabits.add(habitV2Bean);
                        }
                    }
                    if (validHabits.isEmpty()) {
                        // With no usable habit, rendering happens at once with an empty set, and
                        // no habit queries are made.
                        reflectionFragment.renderReflection(requests, snapshot, habits, extras, new HashSet());
                        return;
                    }
                    // This set is shared by every habit callback and so must allow concurrent
                    // adds; habitCounter lets LoadCompletionTask tell when the last habit query
                    // has returned.
                    Set setSynchronizedSet = Collections.synchronizedSet(new HashSet());
                    AtomicInteger habitCounter = new AtomicInteger(0);
                    // The year is read once, so every query and the completion task use the same
                    // value even if the fragment's year changes later.
                    int currentYear = reflectionFragment.year;
                    LoadCompletionTask loadCompletionTask = new LoadCompletionTask(reflectionFragment, habitCounter, validHabits, currentYear, requests, snapshot, habits, extras, setSynchronizedSet);
                    for (HabitV2Bean bean : validHabits) {
                        // Makes one query per valid habit, each for the year before the current
                        // one, so reflecting on year 2 loads habit data for year 1.
                        reflectionFragment.requestManager.queryHabitYear(currentYear - 1, new MultiTaskCallback(reflectionFragment, setSynchronizedSet, bean, loadCompletionTask, 11, 0), bean.getId());
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 1 layout: messages go in items, the chat state in callback, the tool result in list and
     * the stage log in data.
     */
    public ActionRunnable(int index, ChatState choice, AIMessageActivity activity, ActionResult result, String text, List messages, JSONArray travel) {
        this.kind = 1;
        this.owner = activity;
        this.items = messages;
        this.callback = choice;
        this.list = result;
        this.data = travel;
        this.index = index;
        this.text = text;
    }

    /**
     * Kind 0 layout: the tool URIs go in items, the message list in list, the chat state in
     * callback and the stage log in data.
     */
    public ActionRunnable(int index, ChatState choice, AIMessageActivity activity, String text, List toolUris, List messages, JSONArray travel) {
        this.kind = 0;
        this.owner = activity;
        this.items = toolUris;
        this.data = travel;
        this.callback = choice;
        this.text = text;
        this.list = messages;
        this.index = index;
    }

    /**
     * Kind 3 layout: the tag that must still match the layout goes in text, the row's layout in
     * list, and the adapter position in index.
     */
    public ActionRunnable(androidx.appcompat.widget.StepValues source, String tag, LinearLayout linearLayout, BaseViewHolder baseViewHolder, int position, int[] sizes, ArrayList images) {
        this.kind = 3;
        this.owner = source;
        this.text = tag;
        this.list = linearLayout;
        this.data = baseViewHolder;
        this.index = position;
        this.callback = sizes;
        this.items = images;
    }

    /**
     * Kind 2 layout: the single time string is later used as both the create time and the update
     * time.
     */
    public ActionRunnable(TodoAddActivity todoAddActivity, String title, String description, String progress, int priority, String label, String time) {
        this.kind = 2;
        this.owner = todoAddActivity;
        this.text = title;
        this.items = description;
        this.list = progress;
        this.index = priority;
        this.data = label;
        this.callback = time;
    }

    /**
     * Kind 4 layout: the shared completion counter goes in data and the requested year in index.
     */
    public ActionRunnable(YearReflectionFragment yearReflectionFragment, AtomicInteger atomicInteger, ArrayList requests, int year, ArrayList collected, ArrayList habits, ArrayList extras) {
        this.kind = 4;
        this.owner = yearReflectionFragment;
        this.data = atomicInteger;
        this.items = requests;
        this.index = year;
        this.list = collected;
        this.callback = habits;
        this.text = extras;
    }
}
