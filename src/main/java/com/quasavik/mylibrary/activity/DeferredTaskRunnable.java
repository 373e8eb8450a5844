/*
 * Runs one of many small deferred jobs, chosen by an integer task id, each of which casts owner
 * and argument to the types that job expects. The constructor stores the three values, and run
 * switches on taskId. Several jobs do slow work first (reading audio artwork, writing a CSV
 * export, copying pictures into the recycle bin, writing a backup, saving a bitmap) and then post
 * a follow-up through runOnUiThread. Some of these follow-ups are new instances of this class with
 * another id, such as 6 posting 7 and 20 posting 21. Other jobs change views or pops directly, and
 * ids 27, 28 and the default forward a CloudCallbackResult to a callback.
 */
package com.quasavik.mylibrary.activity;
import app.store.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeMultiTypeAdapter;
import app.adapter.ItemAdapter;
import app.adapter.MediaAdapter;
import app.adapter.OutlineItem;
import travel.plan.MultiCallback;
import app.net.AppUtils;
import dispatch.ActionRunnable;
import org.greenrobot.eventbus.EventBus;
import model.TokenHolder;
import app.dispatch.UiHelper;
import cloud.melsatia.CloudCallbackResult;
import app.task2.SwitchRunnable;
import app.family.DispatchTask;
import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.bean.MonthCalendar;
import com.quasavik.mylibrary.bean.TravelPlanAIEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.CloudCallback;
import com.quasavik.mylibrary.data.CloudOperation;
import com.quasavik.mylibrary.data.Task;
import com.quasavik.mylibrary.pop.BackupFailedPop;
import com.quasavik.mylibrary.pop.ContactInfoPop;
import com.quasavik.mylibrary.pop.DataExportPop;
import com.quasavik.mylibrary.pop.EmotionShareClickHandler;
import com.quasavik.mylibrary.pop.EmotionSharePop;
import com.quasavik.mylibrary.pop.OutlineMindMapPop;
import com.quasavik.mylibrary.pop.PopDataHolder;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.pop.TravelPlanExportPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.DeletedItem;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.RecycleBin;
import com.quasavik.mylibrary.utils.RequestSpec;
import com.quasavik.mylibrary.utils.SyncSqlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Callers must pair each id with owner and argument objects of the runtime types its branch casts
 * to; a mismatch surfaces as a ClassCastException inside run.
 */
public final class DeferredTaskRunnable implements Runnable {
    /**
     * Selects the branch in run; 0 to 28 have dedicated cases, and any other value falls to the
     * default, which treats owner as a CloudCallback.
     */
    public final int taskId;
    /**
     * The object the chosen branch acts on: an activity, or a callback or holder whose target
     * field leads to one.
     */
    public final Object owner;
    /**
     * Payload for the branch; its type (list, string, Uri, bitmap, exception, set, pop) depends
     * entirely on taskId and may be null where a branch checks for it.
     */
    public final Object argument;

    /**
     * The id comes last in the argument order, after owner and argument.
     */
    public DeferredTaskRunnable(Object owner, Object argument, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.argument = argument;
    }

    // Marks which messages show a timestamp: on a conversation change or after a gap of more than 10 minutes
    private final void updateAiMessageTimes() {
        // The owner is the callback that wraps the chat screen; the argument is the full message
        // list, which is regrouped here and then handed to the adapter.
        AIMessageCallback4 callback = (AIMessageCallback4) owner;
        List messages = (List) argument;
        AIMessageActivity activity = callback.activity;
        for (AIMessageBean message : (List<AIMessageBean>) messages) {
            // Item types are resolved for every message before any timestamp decision, so the
            // adapter receives beans whose type is already set.
            message.resolveItemType();
        }
        activity.getClass();
        // An empty list skips grouping but is still passed to setList below, which clears the chat
        // view.
        if (!messages.isEmpty()) {
            // Each createTime must match this exact pattern; a value in any other form makes
            // LocalDateTime.parse throw, which ends the method before the adapter is updated.
            java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            ((AIMessageBean) messages.get(0)).setShowTime(true);
            // previousTime is the anchor: the time of the latest message that shows a timestamp,
            // not of the message just before. With times 10:00, 10:06 and 10:12, the 10:06 message
            // is 6 minutes from the anchor and hidden, while 10:12 is measured against 10:00,
            // gives 12 minutes and is shown.
            java.time.LocalDateTime previousTime = java.time.LocalDateTime.parse(((AIMessageBean) messages.get(0)).getCreateTime(), formatter);
            for (int index = 1; index < messages.size(); index++) {
                AIMessageBean previous = (AIMessageBean) messages.get(index - 1);
                AIMessageBean current = (AIMessageBean) messages.get(index);
                // If either neighbour is null, the conversation check is skipped and only the
                // time-gap rule below applies.
                if (previous != null && current != null) {
                    String previousId = AIMessageActivity.trimOrEmpty(previous.getConversationId());
                    String currentId = AIMessageActivity.trimOrEmpty(current.getConversationId());
                    // When both ids are non-empty, a change means the ids differ. Otherwise a new
                    // conversation is assumed when the previous message has finish equal to 1 and
                    // the current one comes from the user.
                    boolean conversationChanged = !TextUtils.isEmpty(previousId) && !TextUtils.isEmpty(currentId)
                            ? !previousId.equals(currentId)
                            : previous.getFinish() == 1 && current.isFromUser();
                    // A conversation change forces the timestamp on and moves the anchor to this
                    // message, bypassing the gap rule.
                    if (conversationChanged) {
                        current.setShowTime(true);
                        previousTime = java.time.LocalDateTime.parse(current.getCreateTime(), formatter);
                        continue;
                    }
                }
                java.time.LocalDateTime currentTime = java.time.LocalDateTime.parse(current.getCreateTime(), formatter);
                // toMinutes truncates, so the gap must reach 11 whole minutes: a gap of 10 minutes
                // 59 seconds gives 10 and is not greater than 10, so the time stays hidden.
                current.setShowTime(java.time.Duration.between(previousTime, currentTime).toMinutes() > 10);
                // The anchor moves only when a timestamp is shown, so a run of closely spaced
                // messages keeps measuring from the first shown one.
                if (current.isShowTime()) {
                    previousTime = currentTime;
                }
            }
        }
        // The list is bound before scrolling, so the scroll helper sees the new items.
        activity.chatAdapter.setList(messages);
        activity.scrollToLatestIfNotEmpty();
    }

    // Same timestamp grouping as above, then shortens each create time to "HH:mm"
    private final void updateHistoryMessageTimes() {
        // The history screen is reached through the dispatcher's target field, and its adapter
        // receives the list after grouping and time shortening.
        CallbackDispatcher7 dispatcher = (CallbackDispatcher7) owner;
        List messages = (List) argument;
        AIMessageHistoryDetailActivity activity = (AIMessageHistoryDetailActivity) dispatcher.target;
        for (AIMessageBean message : (List<AIMessageBean>) messages) {
            message.resolveItemType();
        }
        activity.getClass();
        if (!messages.isEmpty()) {
            java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            ((AIMessageBean) messages.get(0)).setShowTime(true);
            java.time.LocalDateTime previousTime = java.time.LocalDateTime.parse(((AIMessageBean) messages.get(0)).getCreateTime(), formatter);
            for (int index = 1; index < messages.size(); index++) {
                AIMessageBean previous = (AIMessageBean) messages.get(index - 1);
                AIMessageBean current = (AIMessageBean) messages.get(index);
                if (previous != null && current != null) {
                    // Ids are normalised inline: an empty id, or one whose trimmed text is the
                    // word null in any letter case, becomes the empty string, and any other id is
                    // trimmed.
                    String previousId = previous.getConversationId();
                    previousId = TextUtils.isEmpty(previousId) || "null".equalsIgnoreCase(previousId.trim())
                            ? ""
                            : previousId.trim();
                    String currentId = current.getConversationId();
                    currentId = TextUtils.isEmpty(currentId) || "null".equalsIgnoreCase(currentId.trim())
                            ? ""
                            : currentId.trim();
                    // The same rule as on the chat screen: compare ids when both are present,
                    // otherwise use the finished-then-user-message heuristic.
                    boolean conversationChanged = !TextUtils.isEmpty(previousId) && !TextUtils.isEmpty(currentId)
                            ? !previousId.equals(currentId)
                            : previous.getFinish() == 1 && current.isFromUser();
                    if (conversationChanged) {
                        current.setShowTime(true);
                        previousTime = java.time.LocalDateTime.parse(current.getCreateTime(), formatter);
                        continue;
                    }
                }
                java.time.LocalDateTime currentTime = java.time.LocalDateTime.parse(current.getCreateTime(), formatter);
                // The same 10-minute threshold with truncated minutes, measured from the last
                // shown timestamp.
                current.setShowTime(java.time.Duration.between(previousTime, currentTime).toMinutes() > 10);
                if (current.isShowTime()) {
                    previousTime = currentTime;
                }
            }
        }
        // Shortening must come after grouping, because the grouping loop parses the full pattern;
        // cutting the text first would make those parses fail.
        for (AIMessageBean message : (List<AIMessageBean>) messages) {
            String createTime = message.getCreateTime();
            // Only strings of at least 16 characters are cut; in the full pattern, characters 11
            // to 15 hold the hour, colon and minutes, so the label becomes HH:mm. Shorter values
            // are left as they are.
            if (createTime != null && createTime.length() >= 16) {
                message.setCreateTime(createTime.substring(11, 16));
            }
        }
        // The adapter gets the same list objects whose createTime fields were just overwritten.
        activity.adapter.setList(messages);
    }

    /**
     * Dispatches on taskId; every case returns directly, so no branch falls through into the next.
     */
    @Override
    public final void run() {
        int kind = this.taskId;
        switch (kind) {
            case 0: {
                updateAiMessageTimes();
                return;
            }
            case 1: {
                AIMessageHistoryActivity activity = (AIMessageHistoryActivity) owner;
                // The set of dates that have records is kept on the activity before the calendars
                // are built, and each month calendar tags its dates from that same set.
                activity.dateSet = (java.util.Set) argument;
                java.util.ArrayList calendars = new java.util.ArrayList<>();
                // One MonthCalendar is created for each month from 1 to 12 of the activity's
                // current year, so the list always holds twelve entries.
                for (int month = 1; month <= 12; month++) {
                    calendars.add(new MonthCalendar(activity.year, month));
                }
                for (MonthCalendar calendar : (java.util.ArrayList<MonthCalendar>) calendars) {
                    // Each calendar marks the dates found in dateSet with this fixed colour
                    // string.
                    calendar.tagDates("#5673ff", activity.dateSet);
                }
                HomeMultiTypeAdapter adapter = activity.adapter;
                // The adapter's selectedValue is built from the year through StringUtils, while
                // currentYear receives activity.date; both are set before setList so items bind
                // with them.
                adapter.selectedValue = StringUtils.appendIntAndGet(new StringBuilder(), activity.year, "");
                adapter.currentYear = activity.date;
                activity.adapter.setList(calendars);
                return;
            }
            case 2: {
                updateHistoryMessageTimes();
                return;
            }
            case 3: {
                Activity activity = (AudioPlayActivity) owner;
                String audioUrl = (String) argument;
                // Reads embedded cover art from the audio source; the argument string is passed
                // straight to setDataSource.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                byte[] artworkData = null;
                // Any failure in setDataSource or getEmbeddedPicture is swallowed and leaves
                // artworkData null, which means nothing is posted to the UI.
                try {
                    retriever.setDataSource(audioUrl);
                    byte[] artwork = retriever.getEmbeddedPicture();
                    artworkData = artwork;
                } catch (Exception exception) {
                } finally {
                    // release runs in finally so the retriever's native resources are freed on
                    // both paths, and an error from release itself is ignored.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
                // Only when artwork bytes exist is a bitmap decoded and posted back to the
                // activity's UI thread together with the audio URL.
                if (artworkData != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
                    activity.runOnUiThread(new androidx.emoji2.text.m_2(activity, 18, bitmap, audioUrl));
                }
                return;
            }
            case 4: {
                CallbackDispatcher5 callback = (CallbackDispatcher5) owner;
                String message = (String) argument;
                CalendarFloatingTaskActivity activity = (CalendarFloatingTaskActivity) callback.target;
                // The toast is skipped once the activity is finishing; it uses the application
                // context, so it does not depend on the activity window.
                if (!activity.isFinishing()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                }
                return;
            }
            case 5: {
                CalendarWeekAnalysisActivity activity = (CalendarWeekAnalysisActivity) owner;
                int[] gradientColors = (int[]) argument;
                // The text gradient runs horizontally across the measured width of the current
                // label text.
                String text = String.valueOf(activity.binding.tvCategoryValue.getText());
                float textWidth = activity.binding.tvCategoryValue.getPaint().measureText(text);
                // measureText returns 0 for empty text, so the view's own width is used instead.
                if (textWidth <= 0.0f) {
                    textWidth = activity.binding.tvCategoryValue.getWidth();
                }
                // gradientColors must hold at least two entries; the first is the colour at the
                // left edge and the second at the measured width, and CLAMP repeats the edge
                // colours beyond that span.
                LinearGradient gradient = new LinearGradient(0.0f, 0.0f, textWidth, 0.0f,
                        gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
                activity.binding.tvCategoryValue.getPaint().setShader(gradient);
                // The shader is set on the paint directly, so invalidate is needed to redraw the
                // text with it.
                activity.binding.tvCategoryValue.invalidate();
                return;
            }
            case 6: {
                CloudDataExportActivity activity = (CloudDataExportActivity) owner;
                List tables = (List) argument;
                // This job writes the selected tables into one CSV file and then posts id 7 with
                // the file's Uri, or with null on failure.
                Context appContext = activity.getApplicationContext();
                String userId = activity.senderUserId;
                java.util.HashMap querySpecs = SyncSqlUtils.queries;
                File exportFile = null;
                // With a null or empty table list, or an empty sender user id, no file is written;
                // exportFile stays null and id 7 shows the failure toast.
                if (tables != null && !tables.isEmpty() && userId != null && !userId.isEmpty()) {
                    AppDatabaseHelper databaseHelper = new AppDatabaseHelper(appContext);
                    SQLiteDatabase database = databaseHelper.getReadableDatabase();
                    FileWriter writer = null;
                    try {
                        // The output has a fixed name in the app's external files directory, so
                        // each export overwrites the one before.
                        exportFile = new File(appContext.getExternalFilesDir(null), "cloud_export_multi.csv");
                        writer = new FileWriter(exportFile);
                        for (String tableName : (List<String>) tables) {
                            // Table names without an entry in SyncSqlUtils.queries are skipped
                            // entirely, header included.
                            RequestSpec spec = (RequestSpec) querySpecs.get(tableName);
                            if (spec == null) {
                                continue;
                            }
                            writer.write("=== Table: " + tableName + " ===\n\n");
                            Cursor cursor = null;
                            try {
                                // spec.name is run as the SQL text with the user id as its only
                                // bind argument, so each registered query must contain exactly one
                                // placeholder.
                                cursor = database.rawQuery(spec.name, new String[]{userId});
                                SyncSqlUtils.writeCsv(cursor, writer);
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            writer.write("\n\n");
                        }
                    } catch (java.io.IOException exception) {
                        exception.printStackTrace();
                        exportFile = null;
                    } finally {
                        // The writer is closed before the database helper, and a close error is
                        // only printed.
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (java.io.IOException closeException) {
                                closeException.printStackTrace();
                            }
                        }
                        databaseHelper.close();
                    }
                }
                // The Uri is resolved here, off the UI thread, and passed as the argument of task
                // 7.
                Uri targetUri = exportFile == null ? null : SyncSqlUtils.getFileUri(activity.getApplicationContext(), exportFile);
                activity.runOnUiThread(new DeferredTaskRunnable(activity, targetUri, 7));
                return;
            }
            case 7: {
                CloudDataExportActivity activity = (CloudDataExportActivity) owner;
                Uri targetUri = (Uri) argument;
                // A null Uri shows a long failure toast; otherwise the Uri is handed to
                // AppUtils.data.
                if (targetUri == null) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "导出失败");
                } else {
                    activity.getClass();
                    AppUtils.data(activity, targetUri);
                }
                return;
            }
            case 8: {
                ContactInfoActivity activity = (ContactInfoActivity) owner;
                String details = (String) argument;
                activity.getClass();
                // The details text is split on newlines and each line filtered through
                // ListFilterPredicate2 before the remaining lines are shown in the contact pop.
                java.util.List lines = (java.util.List) java.util.Arrays.stream(details.split("\n"))
                        .filter(new ListFilterPredicate2(6)).collect(java.util.stream.Collectors.toList());
                new ContactInfoPop(activity, lines).showPopupWindow();
                return;
            }
            case 9: {
                AdapterClickListener holder = (AdapterClickListener) owner;
                String message = (String) argument;
                // The holder's target is cast to ErrorActivity, which also serves as the toast's
                // context.
                AppDataUtils.showLongToast((ErrorActivity) holder.target, message);
                return;
            }
            case 10: {
                FileManagerActivity activity = (FileManagerActivity) owner;
                FileItemBean item = (FileItemBean) argument;
                activity.getClass();
                // The detail pop's confirmed delete: the file's key is deleted; the list is then refreshed.
                activity.deleteItems(java.util.Collections.singletonList(FileManagerActivity.buildItemKey(item.id, false)));
                activity.refreshList();
                return;
            }
            case 11: {
                androidx.appcompat.widget.SixViewBinding holder = (androidx.appcompat.widget.SixViewBinding) owner;
                String message = (String) argument;
                // The holder field is cast to MainActivity and used as the toast context.
                AppDataUtils.showLongToast((MainActivity) holder.h, message);
                return;
            }
            case 12: {
                ActivityHolder holder = (ActivityHolder) owner;
                String message = (String) argument;
                // Here the holder's target is itself the binding whose field leads to
                // MainActivity.
                AppDataUtils.showLongToast((MainActivity) ((androidx.appcompat.widget.SixViewBinding) holder.target).h, message);
                return;
            }
            case 13: {
                MultiActionCallback holder = (MultiActionCallback) owner;
                String message = (String) argument;
                AppDataUtils.showLongToast((MainActivity) holder.target, message);
                return;
            }
            case 14: {
                MarkdownTestActivity activity = (MarkdownTestActivity) owner;
                Runnable callback = (Runnable) argument;
                // Each finished save lowers pendingSaves, clamped at 0 so an extra completion
                // cannot drive it negative; progress is refreshed before the optional follow-up
                // callback runs.
                activity.pendingSaves = java.lang.Math.max(0, activity.pendingSaves - 1);
                activity.updateProgress();
                if (callback != null) {
                    callback.run();
                }
                return;
            }
            case 15: {
                MarkdownTestActivity activity = (MarkdownTestActivity) owner;
                List headings = (List) argument;
                activity.getClass();
                // Builds and shows a two-level outline mind map from the heading list in the
                // argument.
                OutlineMindMapPop pop = new OutlineMindMapPop(activity);
                pop.setContentView(R.layout.pop_outline_mindmap);
                LinearLayout contentGroup = (LinearLayout) pop.findViewById(R.id.ll_mindmap_content);
                contentGroup.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(pop.getContext());
                java.util.ArrayList nodes = new java.util.ArrayList<>();
                PopDataHolder currentNode = null;
                // Level-1 headings become nodes; level-2 headings attach to the latest node
                for (OutlineItem item : (List<OutlineItem>) headings) {
                    if (item.level == 1) {
                        currentNode = new PopDataHolder();
                        currentNode.items = new java.util.ArrayList<>();
                        currentNode.header = item;
                        nodes.add(currentNode);
                        continue;
                    }
                    // A level-2 heading that appears before any level-1 heading has no node and is
                    // dropped; headings of other levels are ignored.
                    if (item.level == 2 && currentNode != null) {
                        currentNode.items.add(item);
                    }
                }
                // With no level-1 headings, no lines or rows are added, but the pop is still
                // configured and shown with an empty content area.
                if (!nodes.isEmpty()) {
                    View verticalLine = new View(pop.getContext());
                    verticalLine.setBackgroundColor(pop.getContext().getResources().getColor(R.color.color_bg_2));
                    // The vertical trunk is 2 dp wide and fills the content height; the post below
                    // adjusts it against the node column.
                    android.widget.LinearLayout.LayoutParams lineParams = new android.widget.LinearLayout.LayoutParams(
                            pop.dpToPx(2), android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
                    verticalLine.setLayoutParams(lineParams);
                    LinearLayout nodeGroup = new LinearLayout(pop.getContext());
                    nodeGroup.setOrientation(LinearLayout.VERTICAL);
                    nodeGroup.setGravity(Gravity.START);
                    for (PopDataHolder nodeHolder : (java.util.ArrayList<PopDataHolder>) nodes) {
                        LinearLayout item = new LinearLayout(pop.getContext());
                        item.setOrientation(LinearLayout.HORIZONTAL);
                        item.setGravity(Gravity.CENTER_VERTICAL);
                        // Each node row is horizontal: a 16 dp connector, the title, a trailing
                        // accent, and then the indented level-2 children when there are any.
                        item.setPadding(0, pop.dpToPx(6), 0, pop.dpToPx(6));
                        View horizontalLine = new View(pop.getContext());
                        horizontalLine.setBackgroundColor(pop.getContext().getResources().getColor(R.color.color_bg_2));
                        android.widget.LinearLayout.LayoutParams horizontalLineParams = new android.widget.LinearLayout.LayoutParams(
                                pop.dpToPx(16), pop.dpToPx(2));
                        horizontalLine.setLayoutParams(horizontalLineParams);
                        item.addView(horizontalLine);
                        View titleView = inflater.inflate(R.layout.item_outline_mindmap_h1, item, false);
                        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                        titleParams.setMarginStart(pop.dpToPx(6));
                        // Title width is estimated as 16 dp per character plus 24 dp, capped at
                        // 160 dp; a 5-character title gets 104 dp, while a 9-character one would
                        // get 168 dp and is capped at 160.
                        int estimatedWidth = Math.min(nodeHolder.header.title.length() * 16 + 24, 160);
                        titleParams.width = pop.dpToPx(estimatedWidth);
                        titleView.setLayoutParams(titleParams);
                        TextView titleTextView = titleView.findViewById(R.id.tv_h1_title);
                        titleTextView.setText(nodeHolder.header.title);
                        int lineNumber = nodeHolder.header.line;
                        // throttleFirst lets one tap through and ignores further taps for 300 ms;
                        // the subscriber receives the heading's line number.
                        HabitUtils.clicks(titleView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new androidx.media3.exoplayer.u_2(pop, lineNumber, 23));
                        item.addView(titleView);
                        View bottomAccent = new View(pop.getContext());
                        bottomAccent.setBackgroundColor(pop.getContext().getResources().getColor(R.color.color_bg_2));
                        android.widget.LinearLayout.LayoutParams accentParams = new android.widget.LinearLayout.LayoutParams(
                                pop.dpToPx(16), pop.dpToPx(2));
                        bottomAccent.setLayoutParams(accentParams);
                        item.addView(bottomAccent);
                        // The children column is indented 8 dp and built only for nodes that have
                        // level-2 headings.
                        if (!nodeHolder.items.isEmpty()) {
                            LinearLayout childGroup = new LinearLayout(pop.getContext());
                            childGroup.setOrientation(LinearLayout.VERTICAL);
                            ViewGroup.MarginLayoutParams groupParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            groupParams.setMarginStart(pop.dpToPx(8));
                            childGroup.setLayoutParams(groupParams);
                            for (OutlineItem child : (java.util.ArrayList<OutlineItem>) nodeHolder.items) {
                                View childView = inflater.inflate(R.layout.item_outline_mindmap_h2, childGroup, false);
                                TextView childTitle = childView.findViewById(R.id.tv_h2_title);
                                childTitle.setText(child.title);
                                int childLine = child.line;
                                HabitUtils.clicks(childView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new androidx.media3.exoplayer.u_2(pop, childLine, 23));
                                childGroup.addView(childView);
                            }
                            item.addView(childGroup);
                        }
                        nodeGroup.addView(item);
                    }
                    contentGroup.addView(verticalLine);
                    contentGroup.addView(nodeGroup);
                    // The trunk adjustment is posted on the node column, so it runs after the rows
                    // just added have had a chance to be laid out.
                    nodeGroup.post(new DispatchTask(nodeGroup, verticalLine, 22));
                }
                pop.mindMap = new MarkdownActionHandler(activity, 27);
                // Gravity 17 is Gravity.CENTER, so the mind map opens in the middle of the screen.
                pop.setPopupGravity(17);
                pop.showPopupWindow();
                return;
            }
            case 16: {
                ActionRunnable runnable = (ActionRunnable) owner;
                EmotionBean emotion = (EmotionBean) argument;
                MessageItemClickListener holder = (MessageItemClickListener) runnable.target;
                // The share pop is built on the application context, and it is shown only when
                // that context is not null.
                Context appContext = holder.activity.getApplicationContext();
                if (appContext != null) {
                    EmotionSharePop pop = new EmotionSharePop(appContext);
                    pop.setContentView(R.layout.pop_emotion_share);
                    pop.emotion = emotion;
                    pop.tvEvaluate = (TextView) pop.findViewById(R.id.tv_evaluate);
                    pop.llEvaluate = (LinearLayout) pop.findViewById(R.id.ll_evaluate);
                    pop.tvScore = (TextView) pop.findViewById(R.id.tv_score);
                    pop.tvCreateTime = (TextView) pop.findViewById(R.id.tv_create_time);
                    // The image list is hidden when the emotion has no images.
                    if (emotion.getImages().isEmpty()) {
                        pop.findViewById(R.id.recycler_image).setVisibility(View.GONE);
                    }
                    String content = emotion.getContent();
                    // Tags are @-prefixed runs of non-whitespace; find is called once to test for
                    // any match, and reset is needed so the loop restarts from the first one. For
                    // "see @abc and @def" the tags are abc and def, without the @ sign.
                    Matcher matcher = Pattern.compile("@\\S+").matcher(content);
                    boolean found = matcher.find();
                    java.util.ArrayList tags = new java.util.ArrayList<>();
                    if (found) {
                        matcher.reset();
                        while (matcher.find()) {
                            tags.add(content.substring(matcher.start() + 1, matcher.end()));
                        }
                    }
                    if (!tags.isEmpty()) {
                        RecyclerView tagRecyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
                        UiHelper.setLinearLayout(1, tagRecyclerView);
                        // Tag names are resolved to contacts and shown in a one-column list, and
                        // the list is made visible only when at least one tag was found.
                        List contacts = AppDataUtils.findContactsByNames(pop.getContext(), tags);
                        BaseQuickAdapter tagAdapter = new ItemAdapter(25);
                        tagAdapter.setOnItemClickListener(new MultiCallback(pop, tagAdapter, 26));
                        tagRecyclerView.setAdapter(tagAdapter);
                        tagAdapter.setList(contacts);
                        tagRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // The close, search and point icons share one handler type, each with its own
                    // action index and a 300 ms tap throttle.
                    HabitUtils.clicks(pop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new EmotionShareClickHandler(pop, 0));
                    HabitUtils.clicks(pop.findViewById(R.id.iv_search)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new EmotionShareClickHandler(pop, 1));
                    HabitUtils.clicks(pop.findViewById(R.id.iv_point)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new EmotionShareClickHandler(pop, 2));
                    ((TextView) pop.findViewById(R.id.tv_title)).setText(emotion.getContent());
                    EmotionBean bean = pop.emotion;
                    // A happiness value of 0 means no score: placeholder text in the dimmer title
                    // colour is shown instead of a number.
                    if (bean.getHappinessValue() == 0) {
                        pop.tvScore.setText("暂无评分");
                        pop.tvScore.setTextColor(pop.getContext().getColor(R.color.color_title_4));
                    } else {
                        pop.tvScore.setText("" + bean.getHappinessValue());
                    }
                    pop.tvCreateTime.setText(bean.getDate());
                    // Tags are stored with a trailing separator that is cut off here
                    ((TextView) pop.findViewById(R.id.tv_tag)).setText(!bean.getTags().isEmpty()
                            ? bean.getTags().substring(0, bean.getTags().length() - 1)
                            : "");
                    // The evaluation is looked up only when an evaluate id is present, and its row
                    // is shown only if the lookup returns a record.
                    if (!TextUtils.isEmpty(bean.getEvaluateId())) {
                        pop.evaluate = org.slf4j.helpers.g_2.getEvaluateById(pop.getContext(), bean.getEvaluateId());
                        if (pop.evaluate != null) {
                            pop.llEvaluate.setVisibility(View.VISIBLE);
                            String evaluatorName = pop.evaluate.getName();
                            pop.tvEvaluate.setText(evaluatorName);
                        }
                    }
                    RecyclerView imageRecyclerView = (RecyclerView) pop.findViewById(R.id.recycler_image);
                    // Exactly four images use a two-column grid with the two-up item layout,
                    // giving a 2 by 2 block; any other count uses three columns.
                    imageRecyclerView.setLayoutManager(
                            new GridLayoutManager(pop.getContext(), pop.emotion.getImages().size() == 4 ? 2 : 3));
                    BaseQuickAdapter imageAdapter = new MediaAdapter(
                            pop.emotion.getImages().size() == 4 ? R.layout.item_image_two_with_video : R.layout.item_image_with_video);
                    imageAdapter.setOnItemClickListener(new PopupCallbacks(pop, 22));
                    imageRecyclerView.setAdapter(imageAdapter);
                    imageAdapter.setList(pop.emotion.getImages());
                    // Gravity 80 is Gravity.BOTTOM, so the share pop opens from the bottom edge.
                    pop.setPopupGravity(80);
                    pop.showPopupWindow();
                }
                return;
            }
            case 17: {
                PictureClearActivity activity = (PictureClearActivity) owner;
                List pictures = (List) argument;
                activity.getClass();
                // remainingPictures collects the pictures whose backup copy succeeded, and
                // recyclePaths maps each of their Uris to its recycle-bin item id, in insertion
                // order.
                java.util.ArrayList remainingPictures = new java.util.ArrayList<>();
                Map recyclePaths = new java.util.LinkedHashMap<>();
                for (ImagePickResult picture : (List<ImagePickResult>) pictures) {
                    String imagePath = picture.path;
                    Context appContext = activity.getApplicationContext();
                    Uri imageUri = picture.uri;
                    String displayName = null;
                    // The file name from the path is tried first; when it is empty, the content
                    // resolver's display name is queried, and failing that, image.jpg is used.
                    if (imagePath != null) {
                        displayName = new java.io.File(imagePath).getName();
                    }
                    DeletedItem item = null;
                    // Copies the picture into the recently deleted folder and records it
                    synchronized (RecycleBin.lock) {
                        // A picture with no Uri is not copied, so it ends up in neither
                        // collection.
                        if (imageUri != null) {
                            File recycleDir = new File(appContext.getFilesDir(), "recently_deleted");
                            // The recently_deleted folder under the app's files directory is
                            // created on first use; if it cannot be created, the picture is
                            // skipped.
                            if (recycleDir.exists() || recycleDir.mkdirs()) {
                                if (TextUtils.isEmpty(displayName)) {
                                    String queriedName = null;
                                    try (Cursor cursor = appContext.getContentResolver().query(imageUri,
                                            new String[]{"_display_name"}, null, null, null)) {
                                        if (cursor != null && cursor.moveToFirst()) {
                                            queriedName = cursor.getString(0);
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                        queriedName = null;
                                    }
                                    displayName = queriedName;
                                }
                                if (TextUtils.isEmpty(displayName)) {
                                    displayName = "image.jpg";
                                }
                                DeletedItem deletedItem = new DeletedItem(displayName, imagePath);
                                deletedItem.originalUri = imageUri.toString();
                                ContentResolver contentResolver = appContext.getContentResolver();
                                deletedItem.mimeType = contentResolver.getType(imageUri);
                                // The backup file's name comes from DeletedItem.getStoredFileName.
                                File backupFile = new File(recycleDir, deletedItem.getStoredFileName());
                                boolean copied = false;
                                try (InputStream input = appContext.getContentResolver().openInputStream(imageUri);
                                     OutputStream output = new FileOutputStream(backupFile)) {
                                    if (input != null) {
                                        RecycleBin.copyStream(input, output);
                                        copied = true;
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    backupFile.delete();
                                    copied = false;
                                }
                                // Only a complete copy is registered with the recycle bin; the
                                // lock around this block keeps bin updates from different threads
                                // from interleaving.
                                if (copied) {
                                    RecycleBin.addToBin(appContext, deletedItem);
                                    item = deletedItem;
                                }
                            }
                        }
                    }
                    if (item != null) {
                        remainingPictures.add(picture);
                        recyclePaths.put(picture.uri, item.id);
                    }
                }
                // Both lists and the Uri-to-id map are handed to the UI thread in one task.
                activity.runOnUiThread(new SwitchRunnable(activity, remainingPictures, pictures, recyclePaths, 8));
                return;
            }
            case 18: {
                PodcastActivity activity = (PodcastActivity) ((ListenerAdapter) owner).target;
                activity.getClass();
                return;
            }
            case 19: {
                SynchronizationActivity activity = (SynchronizationActivity) owner;
                Uri selectedUri = (Uri) argument;
                // The import runs on the calling thread; only the follow-up StorageSizeTask runs
                // on the UI thread.
                AppUtils.importBackup(activity.getApplicationContext(), selectedUri);
                activity.runOnUiThread(new StorageSizeTask(activity, 1));
                return;
            }
            case 20: {
                SynchronizationActivity activity = (SynchronizationActivity) owner;
                String path = (String) argument;
                activity.getClass();
                try {
                    // backupIncludeImage chooses between zipping images with the database and
                    // exporting the database alone, and backupMultiple is passed on to either
                    // export call.
                    boolean exportImages = PrefsStore.getInstance(activity.getApplicationContext()).prefs.getBoolean("backupIncludeImage", false);
                    boolean exportAsset = PrefsStore.getInstance(activity.getApplicationContext()).prefs.getBoolean("backupMultiple", false);
                    if (exportImages) {
                        Uri sourceDatabaseUri = AppUtils.zipImages(activity.getApplicationContext(), activity.getDatabasePath("mydatabase.db"));
                        Uri exportedDatabaseUri = app.data2.AppDataUtils.exportBackup(activity, Uri.parse(path), sourceDatabaseUri, exportAsset);
                        // A null result from either export path is turned into an IOException, so
                        // it reaches the same failure pop as any thrown error.
                        if (exportedDatabaseUri == null) {
                            throw new java.io.IOException("备份操作失败");
                        }
                    } else {
                        Uri exportedDatabaseUri = SynchronizationActivity.exportDatabase(activity, Uri.parse(path), exportAsset);
                        if (exportedDatabaseUri == null) {
                            throw new java.io.IOException("备份操作失败");
                        }
                    }
                    // The success follow-up is posted only after the export call has returned a
                    // non-null Uri.
                    activity.runOnUiThread(new StorageSizeTask(activity, 2));
                } catch (Exception exception) {
                    // Any exception, including the IOException above, is passed as the argument of
                    // task 21 on the UI thread.
                    activity.runOnUiThread(new DeferredTaskRunnable(activity, exception, 21));
                }
                return;
            }
            case 21: {
                SynchronizationActivity activity = (SynchronizationActivity) owner;
                Exception exception = (Exception) argument;
                activity.getClass();
                // The pop shows the exception's message, which for a null export result is the
                // text thrown above.
                new BackupFailedPop(activity, exception.getMessage(), true).showPopupWindow();
                return;
            }
            case 22: {
                Activity activity = (SynchronizationActivity) owner;
                DataExportPop dialog = (DataExportPop) argument;
                activity.getClass();
                // The export pop's result is cleared with a null value and false before the long
                // failure toast is shown.
                dialog.setExportResult(null, false);
                AppDataUtils.showLongToast(activity.getApplicationContext(), "导出失败");
                return;
            }
            case 23: {
                CallbackDispatcher6 callback = (CallbackDispatcher6) owner;
                java.util.Set indexes = (java.util.Set) argument;
                TravelPlanAIActivity activity = (TravelPlanAIActivity) ((RecordingController) callback.target).target;
                activity.getClass();
                // prompts is rebuilt from scratch: pending events are always kept, and other
                // events are kept only when their info index is in the selected set, in the order
                // of activity.infos.
                activity.prompts = new java.util.ArrayList<>();
                for (TravelPlanAIEventBean event : activity.infos) {
                    if (event.isPending()) {
                        activity.prompts.add(event);
                    } else if (indexes.contains(event.getInfoIndex())) {
                        activity.prompts.add(event);
                    }
                }
                // With nothing selected, all pages are told to refresh and the activity closes
                // with RESULT_OK.
                if (activity.prompts.isEmpty()) {
                    AppDataUtils.showLongToast(activity, "信息已确认，但没有可添加的天安排");
                    EventBus.getDefault().post(new TokenHolder("refreshAll"));
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // Otherwise the adapter is given the new prompt list before the prompt region
                    // is shown.
                    activity.infoAdapter.setNewInstance((List) activity.prompts);
                    activity.showPromptRegion();
                }
                return;
            }
            case 24: {
                TravelPlanBrowseActivity activity = (TravelPlanBrowseActivity) owner;
                View targetView = (View) argument;
                // Scrolls so the target sits 16 dp below the top, clamped at 0; a view at 100 px
                // on a 2x screen gives 100 minus 32, or 68. getTop is relative to the view's
                // parent, so the offset is right only when that parent is the scroll content.
                int scrollY = Math.max(targetView.getTop() - AppUtils.dpToPx(activity, 16.0F), 0);
                ((NestedScrollView) activity.binding.i).scrollTo(0, scrollY);
                return;
            }
            case 25: {
                TravelPlanExportImageActivity activity = (TravelPlanExportImageActivity) owner;
                Bitmap bitmap = (Bitmap) argument;
                activity.getClass();
                // The file name includes the current time in milliseconds, so repeated exports go
                // to separate files in the cache directory.
                java.io.File imageFile = new java.io.File(activity.getCacheDir(), "travel_plan_" + System.currentTimeMillis() + ".jpg");
                boolean saved = false;
                try (java.io.FileOutputStream stream = new java.io.FileOutputStream(imageFile)) {
                    // saved reflects what compress returns, at JPEG quality 100, and stays false
                    // if opening or writing the stream throws.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // The bitmap, the saved flag and the file are handed to the UI thread together.
                activity.runOnUiThread(new androidx.media3.session.u1_2(activity, bitmap, saved, imageFile, 3));
                return;
            }
            case 26: {
                TravelPlanShareActivity activity = (TravelPlanShareActivity) owner;
                TravelPlanExportPop dialog = (TravelPlanExportPop) argument;
                // Nothing is touched once the activity is finishing or destroyed; the dialog is
                // optional, and the toast is shown even when it is null.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (dialog != null) {
                        dialog.setLoading(null, false);
                    }
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "导出失败");
                }
                return;
            }
            case 27: {
                CloudOperation operation = (CloudOperation) owner;
                CloudCallbackResult result = (CloudCallbackResult) argument;
                // Ids 27, 28 and the default only forward the result; they differ solely in the
                // callback type owner is cast to.
                operation.execute(result);
                return;
            }
            case 28: {
                Task task = (Task) owner;
                CloudCallbackResult result = (CloudCallbackResult) argument;
                task.run(result);
                return;
            }
            default: {
                // Any id outside 0 to 28 lands here, so owner must be a CloudCallback.
                CloudCallback task = (CloudCallback) owner;
                CloudCallbackResult result = (CloudCallbackResult) argument;
                task.run(result);
                return;
            }
        }
    }
}
