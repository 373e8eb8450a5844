package app.dispatch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.h1_2;
import androidx.media3.session.e3_2;
import androidx.media3.session.g2_2;
import androidx.media3.session.l2_2;
import androidx.media3.session.o0_2;
import androidx.media3.session.s2_2;
import androidx.media3.session.v1_2;

import com.google.common.util.concurrent.FutureCallback;
import com.quasavik.mylibrary.activity.AIMessageHistoryAdapter;
import com.quasavik.mylibrary.activity.AIMessageHistoryDetailActivity;
import com.quasavik.mylibrary.activity.ActivityCallback;
import com.quasavik.mylibrary.activity.ActivityTaskRunnable;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.ArticleLinkManageActivity;
import com.quasavik.mylibrary.activity.BillBookEditActivity;
import com.quasavik.mylibrary.activity.BillBookEditCallbacks;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.activity.ConfirmCallback;
import com.quasavik.mylibrary.activity.ContactInfoActivity;
import com.quasavik.mylibrary.activity.DataPictureActivity;
import com.quasavik.mylibrary.activity.FoodAddActivity;
import com.quasavik.mylibrary.activity.FoodAddCallback;
import com.quasavik.mylibrary.activity.ListenerAdapter;
import com.quasavik.mylibrary.activity.MovieSearchActivity;
import com.quasavik.mylibrary.activity.MultiActionCallback;
import com.quasavik.mylibrary.activity.PinActivity;
import com.quasavik.mylibrary.activity.ProjectActivity;
import com.quasavik.mylibrary.activity.QuizQuestionActivity;
import com.quasavik.mylibrary.activity.ReadLaterHomeActivity;
import com.quasavik.mylibrary.activity.RefreshCallback;
import com.quasavik.mylibrary.activity.ReviewTodayActivity;
import com.quasavik.mylibrary.activity.SaveCallback;
import com.quasavik.mylibrary.activity.TargetCallback;
import com.quasavik.mylibrary.activity.TaskCallback;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoLabelActivity;
import com.quasavik.mylibrary.activity.TodoListener;
import com.quasavik.mylibrary.activity.TravelPlanColorSettingActivity;
import com.quasavik.mylibrary.activity.UiCallback;
import com.quasavik.mylibrary.activity.WaterSettingCallback;
import com.quasavik.mylibrary.bean.CountedList;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.HabitChangeEvent;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.PictureFileBean;
import com.quasavik.mylibrary.bean.PinBean;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodEventBean;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;
import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.ItemClickListener;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActions;
import com.quasavik.mylibrary.pop.PopConfirmListener;
import com.quasavik.mylibrary.pop.PositionSelectCallback;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SelectionCallback2;
import com.quasavik.mylibrary.pop.SelectionListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.HabitDotWidgetProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.adapter.HabitMonthAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.Row;
import app.adapter.TodoListItem;

import app.cloud.MovieDataSource;
import app.cloud.MovieResultCallback;
import app.cloud2.CloudSyncRepository;
import app.cloud2.ResultCallback;
import app.common.ColorStops;
import app.common.EventBus;
import app.extractor.ExtractorInput;
import app.extractor.PositionSeeker;
import app.extractor.PositionTracker;
import app.extractor.SeekResult;
import app.extractor.StreamState;
import app.factory.ItemFactory;
import app.family.FamilyMovieFragment;
import app.family.HabitDateListener;
import app.habit.ui.HabitYearFragment;
import app.contact.KeywordTabFragment;
import app.keyword.SaveResultCallback;
import app.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import app.network.SupabaseClients;
import app.pool.Pools;
import app.repo.DataRepository;
import app.res.ColorStateListAttrs;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.task2.EventData;
import app.task2.EventSource;
import app.task2.EventTarget;
import app.task2.ListenerEntry;
import app.task2.LoadInfo;
import app.task2.MediaEventRunnable;
import app.task2.PayloadValue;
import app.task2.SwitchRunnable;
import app.task3.ConnectionRequestCallback;
import app.task3.DispatchUtils;
import app.task3.FixedBuffer;
import app.theme.ThemeUtils;

import model.PinDeletedEvent;
import model.SupplementChangedEvent;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One handler type serves many callbacks, and kind selects the behavior in every switch. The roles
 * of holder, payload and position depend on kind and on the constructor used. Position may be a
 * list index, an item id, a cached color, a sparse-array cursor or a frame start marker.
 */
public final class MultiTaskHandler implements PositionSeeker, FutureCallback, OnItemClickListener, StringValidator, PopConfirmListener, Resettable, MovieResultCallback, CancelCallback2, ResultCallback, ItemClickListener, SelectionListener, SupplementCallback, SelectionCallback2, PopActions, PositionSelectCallback {
    public int kind;
    public final Object payload;
    public int position;
    public final Object holder;

    public MultiTaskHandler(Object holder, int position, Object payload, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
        this.payload = payload;
    }

    public MultiTaskHandler(Object payload, Object holder, int position, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.holder = holder;
        this.position = position;
    }

    public MultiTaskHandler(Object holder, Object payload, int position, int kind, int unused) {
        this.kind = kind;
        this.holder = holder;
        this.payload = payload;
        this.position = position;
    }

    public MultiTaskHandler(androidx.media3.common.p_2 removeCallback) {
        this.kind = 3;
        this.payload = new SparseArray();
        this.holder = removeCallback;
        this.position = -1;
    }

    /**
     * Only swaps the argument order and delegates, so both orders build the same stream-scanning
     * handler.
     */
    public MultiTaskHandler(StreamState streamState, int frameStartMarker) {
        this(frameStartMarker, streamState);
    }

    public MultiTaskHandler(int frameStartMarker, StreamState streamState) {
        this.kind = 5;
        this.payload = streamState;
        this.position = frameStartMarker;
        this.holder = new PositionTracker();
    }

    /**
     * The default handler keeps its listener entries in a CopyOnWriteArrayList. Dispatch loops
     * iterate over a snapshot, so listeners can be added or removed during dispatch without an
     * exception.
     */
    public MultiTaskHandler() {
        this(new CopyOnWriteArrayList(), 0, null, 2);
    }

    public MultiTaskHandler(com.bumptech.glide.load.engine.p_2 engine) {
        this.kind = 7;
        // Kind 7 leaves position at 0. The holder is a thread-safe pool sized 150 whose items are
        // produced by an item factory bound to this handler.
        this.holder = Pools.threadSafe(150, new ItemFactory(this, 15));
        this.payload = engine;
    }

    public MultiTaskHandler(androidx.media3.common.w_2 format, int index, String label) {
        this.kind = 1;
        this.payload = format;
        this.position = index;
        this.holder = label;
    }

    // Inflates either a <selector> color state list or a <gradient> shader from an XML resource.
    public static MultiTaskHandler createFromXml(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlResourceParser xml = resources.getXml(resId);
        AttributeSet attributeSet = Xml.asAttributeSet(xml);
        int next;
        do {
            next = xml.next();
        } while (next != 2 && next != 1);
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = xml.getName();
        // Throws a NullPointerException right away if the parser reports no tag name.
        name.getClass();
        if (!name.equals("gradient")) {
            if (name.equals("selector")) {
                ColorStateList colorStateList = ColorStateListInflater.inflateSelector(resources, xml, attributeSet, theme);
                return new MultiTaskHandler(null, colorStateList, colorStateList.getDefaultColor(), 0);
            }
            throw new XmlPullParserException(xml.getPositionDescription() + ": unsupported complex color tag " + name);
        }
        String name2 = xml.getName();
        if (!name2.equals("gradient")) {
            throw new XmlPullParserException(xml.getPositionDescription() + ": invalid gradient color tag " + name2);
        }
        TypedArray attributes = app.net.AppUtils.obtainAttributes(resources, theme, attributeSet, ColorStateListAttrs.gradient);
        // Each attribute is read only when it is present in the XML, so a missing attribute
        // becomes 0. Because of this, a missing gradientRadius later fails the radial check.
        float startX = !app.net.AppUtils.hasAttribute(xml, "startX") ? 0.0f : attributes.getFloat(8, 0.0f);
        float startY = !app.net.AppUtils.hasAttribute(xml, "startY") ? 0.0f : attributes.getFloat(9, 0.0f);
        float endX = !app.net.AppUtils.hasAttribute(xml, "endX") ? 0.0f : attributes.getFloat(10, 0.0f);
        float endY = !app.net.AppUtils.hasAttribute(xml, "endY") ? 0.0f : attributes.getFloat(11, 0.0f);
        float centerX = !app.net.AppUtils.hasAttribute(xml, "centerX") ? 0.0f : attributes.getFloat(3, 0.0f);
        float centerY = !app.net.AppUtils.hasAttribute(xml, "centerY") ? 0.0f : attributes.getFloat(4, 0.0f);
        int type = !app.net.AppUtils.hasAttribute(xml, "type") ? 0 : attributes.getInt(2, 0);
        int startColor = !app.net.AppUtils.hasAttribute(xml, "startColor") ? 0 : attributes.getColor(0, 0);
        // Whether centerColor is present decides between a three-color and a two-color gradient
        // when no <item> children are given.
        boolean hasCenterColor = app.net.AppUtils.hasAttribute(xml, "centerColor");
        int centerColor = !app.net.AppUtils.hasAttribute(xml, "centerColor") ? 0 : attributes.getColor(7, 0);
        int endColor = !app.net.AppUtils.hasAttribute(xml, "endColor") ? 0 : attributes.getColor(1, 0);
        int tileModeValue = !app.net.AppUtils.hasAttribute(xml, "tileMode") ? 0 : attributes.getInt(6, 0);
        float gradientRadius = !app.net.AppUtils.hasAttribute(xml, "gradientRadius") ? 0.0f : attributes.getFloat(5, 0.0f);
        attributes.recycle();
        // Only <item> elements at the direct child depth of <gradient> are read. The loop ends at
        // the closing tag of <gradient> or at the end of the document. Deeper nested items are
        // ignored.
        int innerDepth = xml.getDepth() + 1;
        ArrayList offsets = new ArrayList(20);
        ArrayList colors = new ArrayList(20);
        while (true) {
            int event = xml.next();
            if (event == 1) {
                break;
            }
            int depth = xml.getDepth();
            if (depth < innerDepth && event == 3) {
                break;
            }
            if (event == 2 && depth <= innerDepth && xml.getName().equals("item")) {
                TypedArray itemAttributes = app.net.AppUtils.obtainAttributes(resources, theme, attributeSet, ColorStateListAttrs.gradientItem);
                boolean hasColor = itemAttributes.hasValue(0);
                boolean hasOffset = itemAttributes.hasValue(1);
                // Each item must carry both a color and an offset. A partial stop is rejected
                // rather than defaulted.
                if (!hasColor || !hasOffset) {
                    throw new XmlPullParserException(xml.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                }
                int itemColor = itemAttributes.getColor(0, 0);
                float itemOffset = itemAttributes.getFloat(1, 0.0f);
                itemAttributes.recycle();
                colors.add(Integer.valueOf(itemColor));
                offsets.add(Float.valueOf(itemOffset));
            }
        }
        // Any <item> stops take priority over startColor, centerColor and endColor, which are used
        // only when there are no items.
        ColorStops colorStops = colors.size() > 0 ? new ColorStops(colors, offsets) : null;
        if (colorStops == null) {
            colorStops = hasCenterColor ? new ColorStops(startColor, centerColor, endColor) : new ColorStops(startColor, endColor);
        }
        Shader shader;
        // Type 1 builds a radial gradient and 2 builds a sweep gradient. Any other value builds a
        // linear one. Tile mode 1 is REPEAT and 2 is MIRROR, and anything else falls back to
        // CLAMP. The sweep gradient takes no tile mode.
        if (type != 1) {
            if (type != 2) {
                shader = new LinearGradient(startX, startY, endX, endY, (int[]) colorStops.colors, (float[]) colorStops.offsets,
                        tileModeValue != 1 ? tileModeValue != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
            } else {
                shader = new SweepGradient(centerX, centerY, (int[]) colorStops.colors, (float[]) colorStops.offsets);
            }
        } else {
            // A radial gradient needs a positive radius, so zero and negative values are rejected.
            if (gradientRadius <= 0.0f) {
                throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
            }
            shader = new RadialGradient(centerX, centerY, gradientRadius, (int[]) colorStops.colors, (float[]) colorStops.offsets,
                    tileModeValue != 1 ? tileModeValue != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
        }
        return new MultiTaskHandler(shader, null, 0, 0);
    }

    /**
     * Media times arrive in microseconds and are stored in milliseconds in the event data.
     */
    public final void loadCanceled(LoadInfo loadInfo, int dataType, int trackType, androidx.media3.common.w_2 format, int reason, Object data, long startUs, long endUs) {
        loadCanceled(loadInfo, new EventData(dataType, trackType, format, reason, data, DispatchUtils.usToMs(startUs), DispatchUtils.usToMs(endUs)));
    }

    /**
     * Each listener gets its own runnable, which is posted to that listener's handler or run in
     * place. The same pattern repeats for the load completed, started and error events.
     */
    public final void loadCanceled(LoadInfo loadInfo, EventData eventData) {
        for (ListenerEntry listenerEntry : (CopyOnWriteArrayList<ListenerEntry>) this.holder) {
            EventTarget listener = listenerEntry.listener;
            MediaEventRunnable runnable = new MediaEventRunnable(this, listener, loadInfo, eventData, 0);
            DispatchUtils.postOrRun(listenerEntry.handler, runnable);
        }
    }

    public final void onDeleteConfirmed() {
        int kind = this.kind;
        Object payload = this.payload;
        Object holder = this.holder;
        switch (kind) {
            // The task is read from the adapter before it is removed, so the same object can be
            // both deleted from the database and kept for undo.
            case 16: {
                TargetCallback callback = (TargetCallback) holder;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((ProjectActivity) callback.target).getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                writableDatabase.delete("project_task", "id = ?", new String[]{((ProjectTaskBean) adapter.getData().get(this.position)).getId()});
                helper.close();
                ProjectActivity activity = (ProjectActivity) callback.target;
                activity.lastDeletedTask = (ProjectTaskBean) adapter.getData().get(this.position);
                adapter.getData().remove(activity.lastDeletedTask);
                adapter.notifyItemRemoved(this.position);
                ((LinearLayout) activity.binding.llUndo).setVisibility(0);
                Handler handler = activity.handler;
                ActivityTaskRunnable hideUndoRunnable = activity.hideUndoRunnable;
                // Removing any pending hide first restarts the 8-second undo window on every
                // delete, so an earlier timer cannot hide the bar early.
                handler.removeCallbacks(hideUndoRunnable);
                handler.postDelayed(hideUndoRunnable, 8000L);
                UiEvents.postRefresh(EventBus.getDefault());
                return;
            }
            default: {
                TaskCallback callback = (TaskCallback) holder;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((TodoLabelActivity) callback.target).getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                TodoLabelActivity activity = (TodoLabelActivity) callback.target;
                writableDatabase.delete("todo", "id = ?", new String[]{((TodoListItem) activity.adapter.getData().get(this.position)).todo.getId()});
                helper.close();
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                adapter.getData().remove(this.position);
                adapter.notifyItemRemoved(this.position);
                ArrayList todoList = activity.todoList;
                todoList.remove(((TodoListItem) activity.adapter.getData().get(this.position)).todo);
                TodoLabelActivity.notifyWidgets(activity);
                EventBus.getDefault().post(new RefreshRequest("refresh"));
                UiEvents.postRefresh(EventBus.getDefault());
                return;
            }
        }
    }

    /**
     * Resolves the color for the given view state and caches it in position. Returns true only
     * when the cached color actually changed, so callers redraw only on a real change.
     */
    public final boolean onStateChanged(int[] stateSet) {
        if (isStatefulColor()) {
            ColorStateList colorStateList = (ColorStateList) this.holder;
            int colorForState = colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor());
            if (colorForState != this.position) {
                this.position = colorForState;
                return true;
            }
        }
        return false;
    }

    public final void handleVoidResult(Void unused) {
        switch (this.kind) {
            case 25: {
                CloudSyncRepository repository = (CloudSyncRepository) this.holder;
                Map map = repository.queryParams();
                // The position holds the item id here. The "eq." prefix is the Supabase REST
                // filter for equality on item_id.
                map.put("item_id", "eq." + this.position);
                repository.execute(SupabaseClients.getService(repository.getBaseUrl()).deleteSupplementItems(repository.getApiKey(), repository.getAuthorization(), map), new CardNoteCallbackHub(this, 8));
                return;
            }
            default: {
                SupplementHomeFragment supplementHomeFragment = (SupplementHomeFragment) this.holder;
                // The fragment may have been detached before the async result arrives. In that
                // case nothing is touched, which avoids requireContext failing.
                if (supplementHomeFragment.isAdded()) {
                    supplementHomeFragment.intakeAdapter.notifyItemChanged(this.position);
                    supplementHomeFragment.loadData();
                    EventBus.getDefault().post(new SupplementChangedEvent());
                }
                return;
            }
        }
    }

    public final void handleListResult(List list) {
        int kind = this.kind;
        Object holder = this.holder;
        Object payload = this.payload;
        switch (kind) {
            case 6: {
                s2_2 session = ((e3_2) holder).g;
                Handler handler = session.l;
                g2_2 controller = (g2_2) payload;
                v1_2 task = new v1_2(this, this.position, list, controller, 1);
                DispatchUtils.postOrRun(handler, new l2_2(session, controller, task));
                return;
            }
            default: {
                Iterator iterator = list.iterator();
                NoteBean note;
                // Finds the first note whose type equals position. If there is none, note ends up
                // null and a new note is added; otherwise the user is asked to confirm before
                // adding to the existing one.
                do {
                    if (!iterator.hasNext()) {
                        note = null;
                        break;
                    }
                    note = (NoteBean) iterator.next();
                } while (note.type != this.position);
                ReviewTodayActivity activity = (ReviewTodayActivity) holder;
                String content = (String) payload;
                if (note == null) {
                    activity.noteRepository.addNote(activity.today, content, this.position, new TaskCallback(activity, 3));
                } else {
                    OkOrCancelPop pop = new OkOrCancelPop(activity,
                            "\u4eca\u65e5\u5df2\u6709\u968f\u7b14", "\u6dfb\u52a0\u5230\u6700\u540e",
                            "\u53d6\u6d88");
                    pop.setOnConfirmListener(new o0_2(this, 12, note, content));
                    // 80 is Gravity.BOTTOM.
                    pop.helper.gravity = 80;
                    pop.showAtView((ImageView) activity.binding.ivAdd);
                }
                return;
            }
        }
    }

    public final void upstreamDiscarded(EventData eventData) {
        EventSource mediaPeriodId = (EventSource) this.payload;
        // Fails with a NullPointerException before any listener is notified if no media period id
        // was supplied.
        mediaPeriodId.getClass();
        for (ListenerEntry listenerEntry : (CopyOnWriteArrayList<ListenerEntry>) this.holder) {
            EventTarget listener = listenerEntry.listener;
            SwitchRunnable runnable = new SwitchRunnable(this, listener, mediaPeriodId, eventData, 0);
            DispatchUtils.postOrRun(listenerEntry.handler, runnable);
        }
    }

    @Override
    public final void onError3(String str) {
        switch (this.kind) {
            case 14:
                AppDataUtils.showLongToast(((MovieSearchActivity) ((MultiActionCallback) this.holder).target).getApplicationContext(), str);
                return;
            case 19:
                AppDataUtils.showLongToast((ReviewTodayActivity) this.holder, str);
                return;
            case 25:
                ((CloudSyncRepository) this.holder).notifyError((SupplementCallback) this.payload, str);
                return;
            default: {
                // On failure the row is put back to checked and redrawn, but only while the
                // fragment is still attached.
                SupplementHomeFragment supplementHomeFragment = (SupplementHomeFragment) this.holder;
                if (supplementHomeFragment.isAdded()) {
                    ((Row) this.payload).checked = true;
                    supplementHomeFragment.intakeAdapter.notifyItemChanged(this.position);
                    AppDataUtils.showLongToast(supplementHomeFragment.requireContext(), str);
                }
                return;
            }
        }
    }

    @Override
    public final boolean validate(String str) {
        switch (this.kind) {
            case 9: {
                ArticleLinkManageActivity articleLinkManageActivity = (ArticleLinkManageActivity) this.holder;
                // An unchanged name is accepted without any writes. A name that already exists
                // under the same class is rejected, and returning false signals the input was
                // refused.
                if (!str.equals(((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getMyClass())) {
                    String[] classes = (String[]) this.payload;
                    if (LocalDataUtils.isSubclassExists(articleLinkManageActivity.getApplicationContext(), classes[0], str)) {
                        AppDataUtils.showLongToast(articleLinkManageActivity.getApplicationContext(), "该小类已经存在");
                        return false;
                    }
                    SQLiteOpenHelper helper = new AppDatabaseHelper(articleLinkManageActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("class", classes[0]);
                    contentValues.put("subclass", str);
                    // Both database updates match on the old subclass and old category, which are
                    // still in the adapter item at this point. They must run before setMyClass and
                    // the category loops rewrite those values.
                    writableDatabase.update("link_manager_class", contentValues, "subclass = ?", new String[]{((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getMyClass()});
                    ContentValues contentValues2 = new ContentValues();
                    // Categories are stored as "class-subclass". For example, class "A" renamed to
                    // subclass "B" becomes "A-B".
                    contentValues2.put("category", StringUtils.concat(new StringBuilder(), classes[0], "-", str));
                    writableDatabase.update("link_manager_v2", contentValues2, "category = ?", new String[]{((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getCategory()});
                    ((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).setMyClass(str);
                    articleLinkManageActivity.linkAdapter.notifyItemChanged(this.position);
                    // The full link list is matched against the adapter item's category while it
                    // still holds the old value. This loop must therefore run before the adapter
                    // loop below rewrites the categories.
                    for (LinkManagerV2Bean linkManagerV2Bean : (ArrayList<LinkManagerV2Bean>) articleLinkManageActivity.links) {
                        if (linkManagerV2Bean.getCategory().equals(((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getCategory())) {
                            linkManagerV2Bean.setCategory(classes[0] + "-" + str);
                            linkManagerV2Bean.setMyClass(str);
                        }
                    }
                    for (LinkManagerV2Bean linkManagerV2Bean2 : (List<LinkManagerV2Bean>) articleLinkManageActivity.linkAdapter.getData()) {
                        if (linkManagerV2Bean2.getCategory().equals(((LinkManagerV2Bean) articleLinkManageActivity.linkAdapter.getData().get(this.position)).getCategory())) {
                            linkManagerV2Bean2.setCategory(classes[0] + "-" + str);
                        }
                    }
                    helper.close();
                }
                return true;
            }
            default: {
                BillBookEditCallbacks billBookEditCallbacks = (BillBookEditCallbacks) this.holder;
                // Returns true without changes when the name is unchanged. A name matching any
                // existing book, including the one being edited, is refused.
                if (!str.equals(billBookEditCallbacks.activity.adapter.getData().get(this.position))) {
                    BillBookEditActivity billBookEditActivity = billBookEditCallbacks.activity;
                    Iterator it = billBookEditActivity.adapter.getData().iterator();
                    while (it.hasNext()) {
                        if (((String) it.next()).equals(str)) {
                            AppDataUtils.showLongToast(billBookEditActivity.getApplicationContext(), "同名账本已存在");
                            return false;
                        }
                    }
                    SQLiteOpenHelper helper = new AppDatabaseHelper(billBookEditActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", str);
                    String oldName = (String) this.payload;
                    // Book rows and their payment rows are renamed together, keyed by the old name
                    // held in payload, so payments stay attached to the renamed book.
                    writableDatabase.update("bill_book", contentValues, "name = ?", new String[]{oldName});
                    ContentValues values = new ContentValues();
                    values.put("book", str);
                    writableDatabase.update("bill_pay", values, "book = ?", new String[]{oldName});
                    helper.close();
                    billBookEditActivity.viewModel.renameBook(oldName, str, new UiCallback(this, 6));
                    // Compared against the adapter entry before it is replaced below. If the
                    // renamed book is the current one, the saved current book name follows the
                    // rename.
                    if (billBookEditActivity.bookId.equals(billBookEditActivity.adapter.getData().get(this.position))) {
                        billBookEditActivity.bookId = str;
                        Context applicationContext = billBookEditActivity.getApplicationContext();
                        int[] typeColors = AppPreferences.typeColors;
                        PrefsStore.getInstance(applicationContext).putString("billNowBook", str);
                        billBookEditActivity.editMode = true;
                    }
                    billBookEditActivity.adapter.setData(this.position, str);
                    UiEvents.postRefresh(EventBus.getDefault());
                    return true;
                }
                return true;
            }
        }
    }

    @Override
    public final void onConfirm() {
        int kind = this.kind;
        Object payload = this.payload;
        Object holder = this.holder;
        switch (kind) {
            case 11: {
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                adapter.removeAt(this.position);
                adapter.notifyItemRemoved(this.position);
                ActivityCallback callback = (ActivityCallback) holder;
                ContactInfoActivity.onContactsChanged((ContactInfoActivity) callback.target);
                ((ContactInfoActivity) callback.target).refreshView();
                return;
            }
            case 12: {
                PictureFileBean picture = (PictureFileBean) payload;
                File file = new File(picture.path);
                // A file that is already missing counts as deleted. Only a failed delete of an
                // existing file keeps the item in the list.
                if (file.exists() && !file.delete()) {
                    AppDataUtils.showLongToast(((DataPictureActivity) holder).getApplicationContext(), "\u5220\u9664\u5931\u8d25");
                } else {
                    DataPictureActivity activity = (DataPictureActivity) holder;
                    if (picture.counted) {
                        // The count is clamped so it never goes below zero.
                        activity.pictureCount = Math.max(0, activity.pictureCount - 1);
                        TextView countView = (TextView) activity.binding.tvCount;
                        UiEvents.setNumberText(new StringBuilder(), activity.pictureCount, "", countView);
                    }
                    activity.adapter.removeAt(this.position);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u5df2\u5220\u9664");
                }
                return;
            }
            case 13: {
                FoodAddCallback callback = (FoodAddCallback) holder;
                SQLiteOpenHelper helper = new AppDatabaseHelper(callback.activity.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                FoodAddActivity activity = callback.activity;
                // Eaten-food records referencing the food are deleted along with the food itself.
                // The id is read from the adapter before the item is removed at the end.
                writableDatabase.delete("food", "id = ?", new String[]{((FoodTypeBean) activity.adapter.e.get(this.position)).id});
                writableDatabase.delete("food_eat", "food_id = ?", new String[]{((FoodTypeBean) activity.adapter.e.get(this.position)).id});
                helper.close();
                EventBus eventBus = EventBus.getDefault();
                String foodId = ((FoodTypeBean) activity.adapter.e.get(this.position)).id;
                eventBus.post(new FitnessFoodEventBean(foodId));
                UiEvents.postRefresh(EventBus.getDefault());
                ((com.chad.library.adapter.base.BaseQuickAdapter) payload).removeAt(this.position);
                return;
            }
            case 15: {
                TargetCallback callback = (TargetCallback) holder;
                PinActivity activity = (PinActivity) callback.target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                writableDatabase.delete("pin", "id = ?", new String[]{((PinBean) activity.adapter.getData().get(this.position)).getId()});
                helper.close();
                EventBus.getDefault().post(new PinDeletedEvent());
                UiEvents.postRefresh(EventBus.getDefault());
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                adapter.removeAt(this.position);
                // After removal, the new last item is flagged as the end of the list. An empty
                // list is skipped.
                int lastIndex = adapter.getItemCount() - 1;
                if (lastIndex >= 0) {
                    ((PinBean) activity.adapter.getData().get(lastIndex)).setEnd(true);
                    activity.adapter.notifyItemChanged(lastIndex);
                }
                return;
            }
            case 18: {
                RefreshCallback callback = (RefreshCallback) holder;
                ReadLaterHomeActivity activity = (ReadLaterHomeActivity) callback.target;
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                writableDatabase.delete("read_later", "id = ?", new String[]{((ReadLaterBean) activity.adapter.e.get(this.position)).getId()});
                helper.close();
                com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) payload;
                adapter.getData().remove(this.position);
                adapter.notifyItemRemoved(this.position);
                UiEvents.postRefresh(EventBus.getDefault());
                return;
            }
            case 24: {
                WaterSettingCallback callback = (WaterSettingCallback) holder;
                WaterTempBean bean = (WaterTempBean) callback.activity.adapter.getData().get(this.position);
                Context applicationContext = callback.activity.getApplicationContext();
                AdapterItemListener listener = new AdapterItemListener(this, 3);
                // Deletion goes through the repository with a listener. The adapter is not changed
                // here.
                DataRepository.getInstance(applicationContext).deleteWaterTemp(bean, new ListenerAdapter(listener, 18));
                return;
            }
            default:
                ((FamilyMovieFragment) holder).adapter.e(this.position);
                return;
        }
    }

    // Adds a value for the given key; keys must be appended in non-decreasing order.
    public final void appendSpan(int key, PayloadValue value) {
        Object payload = this.payload;
        if (this.position == -1) {
            com.bumptech.glide.c_2.o(((SparseArray) payload).size() == 0);
            this.position = 0;
        }
        SparseArray spans = (SparseArray) payload;
        if (spans.size() > 0) {
            int lastKey = spans.keyAt(spans.size() - 1);
            com.bumptech.glide.c_2.h(key >= lastKey);
            // When the key repeats the last key, SparseArray.append replaces that entry. The value
            // being replaced is handed to the holder callback first so it is not silently dropped.
            if (lastKey == key) {
                ((ConnectionRequestCallback) this.holder).accept(spans.valueAt(spans.size() - 1));
            }
        }
        spans.append(key, value);
    }

    @Override
    public final void onDismiss() {
        MovieDataSource movieService = ((FamilyMovieFragment) this.holder).movieService;
        String id = ((MovieBean) this.payload).getId();
        movieService.deleteMovie(new CardNoteCallbackHub(this, 27), id);
    }

    @Override
    public final void onItemChosen(int i, String str, String str2) {
        SelfCognitionBean selfCognitionBean = (SelfCognitionBean) this.payload;
        selfCognitionBean.setContent(str);
        selfCognitionBean.setScore(i);
        selfCognitionBean.setAttr(str2);
        AdapterItemListener adapterItemListener = (AdapterItemListener) this.holder;
        ((KeywordTabFragment) adapterItemListener.target).adapter.notifyItemChanged(this.position);
        KeywordTabFragment.saveEmotionTriggers((KeywordTabFragment) adapterItemListener.target);
    }

    @Override
    public final void onItemDelete(int index) {
        HabitDateListener listener = (HabitDateListener) this.holder;
        HabitYearFragment fragment = (HabitYearFragment) listener.target;
        ((HabitMonthBean) fragment.adapter.e.get(this.position)).getDates().remove(((List) this.payload).get(index));
        String habitId = ((HabitMonthBean) fragment.adapter.e.get(this.position)).getHabitId();
        int year = ((HabitMonthBean) fragment.adapter.e.get(this.position)).getYear();
        int month = ((HabitMonthBean) fragment.adapter.e.get(this.position)).getMonth();
        String dates = TextUtils.join(",", ((HabitMonthBean) fragment.adapter.e.get(this.position)).getDates());
        HabitMonthBean bean = new HabitMonthBean(habitId, year, month, dates);
        com.bumptech.glide.c_2.t(fragment.requireContext().getApplicationContext()).saveHabitMonth(bean, new SaveResultCallback(this, 15));
        EventBus.getDefault().post(new HabitChangeEvent("changeDate"));
        Context context = fragment.requireContext();
        Context widgetContext = fragment.requireContext();
        // An explicit broadcast to the habit dot widget provider makes it refresh its view.
        context.sendBroadcast(new Intent(widgetContext, HabitDotWidgetProvider.class)
                .setAction("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT"));
        int maxCount = HabitYearFragment.countMax(fragment.adapter.e);
        HabitMonthAdapter adapter = fragment.adapter;
        // The adapter's maximum is never below 1, even when no month has any dates.
        if (maxCount <= 0) {
            adapter.maxCount = 1;
        } else {
            adapter.maxCount = maxCount;
        }
        fragment.adapter.d();
    }

    @Override
    public final SeekResult searchForTimestamp(ExtractorInput extractorInput, long targetSampleNumber) {
        long inputPosition = extractorInput.getPosition();
        long leftSampleNumber = findFrameSampleNumber(extractorInput);
        long leftPeekPosition = extractorInput.getPeekPosition();
        // Skipping at least 6 bytes keeps the second scan from finding the same frame header
        // again.
        extractorInput.advancePeekPosition(Math.max(6, ((StreamState) this.payload).minFrameSize));
        long rightSampleNumber = findFrameSampleNumber(extractorInput);
        long rightPeekPosition = extractorInput.getPeekPosition();
        if (leftSampleNumber <= targetSampleNumber && rightSampleNumber > targetSampleNumber) {
            return new SeekResult(-9223372036854775807L, leftPeekPosition, 0);
        }
        if (rightSampleNumber <= targetSampleNumber) {
            return new SeekResult(rightSampleNumber, rightPeekPosition, -2);
        }
        return new SeekResult(leftSampleNumber, inputPosition, -1);
    }

    @Override
    public final void onColorSelected(int color) {
        // Forces full opacity, so any alpha from the picker is discarded. For example, 0x00336699
        // becomes 0xFF336699 and is stored as "#336699".
        int opaqueColor = color & 0xffffff | 0xff000000;
        TravelPlanColorSettingActivity activity = (TravelPlanColorSettingActivity) this.holder;
        Context applicationContext = activity.getApplicationContext();
        int type = this.position;
        // Only types within the preference color table are saved. Light and dark mode keep
        // separate maps. The view is recolored and a refresh is posted for any type.
        if (type >= 0) {
            if (type < AppPreferences.typeColors.length) {
                TravelPlanConfigBean bean = AppPreferences.getTravelPlanConfig(applicationContext);
                if (ThemeUtils.isDarkMode(applicationContext)) {
                    bean.getTypeColorMapDark()
                            .put(String.valueOf(type), String.format("#%06X", Integer.valueOf(0xffffff & opaqueColor)));
                } else {
                    bean.getTypeColorMap()
                            .put(String.valueOf(type), String.format("#%06X", Integer.valueOf(0xffffff & opaqueColor)));
                }
                AppPreferences.saveTravelPlanConfig(applicationContext, bean);
            }
        } else {
            int[] typeColors = AppPreferences.typeColors;
        }
        View view = (View) this.payload;
        int noFlag = TravelPlanColorSettingActivity.NO_FLAG;
        TravelPlanColorSettingActivity.applyColor(view, opaqueColor);
        EventBus.getDefault().post(new model.TokenHolder("refreshEvent"));
    }

    @Override
    public final void onClose() {
        ((FamilyMovieFragment) this.holder).adapter.e(this.position);
    }

    public final void downstreamFormatChanged(int trackType, androidx.media3.common.w_2 format, int reason, Object data, long mediaTimeUs) {
        // A format change is a point event, so its end time is Long.MIN_VALUE + 1, the unset-time
        // value in media3.
        downstreamFormatChanged(new EventData(1, trackType, format, reason, data, DispatchUtils.usToMs(mediaTimeUs), -9223372036854775807L));
    }

    @Override
    public final void onItemSelected(int index, String value) {
    }

    public final void downstreamFormatChanged(EventData eventData) {
        for (ListenerEntry listenerEntry : (CopyOnWriteArrayList<ListenerEntry>) this.holder) {
            EventTarget listener = listenerEntry.listener;
            androidx.emoji2.text.m_2 runnable = new androidx.emoji2.text.m_2(this, 7, listener, eventData);
            DispatchUtils.postOrRun(listenerEntry.handler, runnable);
        }
    }

    @Override
    public final void onCancel() {
        ((OkOrCancelPop) this.payload).dismiss(true);
        ((QuizQuestionActivity) this.holder).binding.recyclerView.smoothScrollToPosition(this.position);
    }

    @Override
    public final void onClick(int i) {
        int kind = this.kind;
        Object obj = this.holder;
        switch (kind) {
            case 20: {
                TodoListener todoListener = (TodoListener) obj;
                // Nothing is written when the chosen status equals the current one.
                if (i != ((TodoBean) todoListener.activity.adapter.getData().get(this.position)).getStatus()) {
                    TodoActivity todoActivity = todoListener.activity;
                    TodoBean todoBean = (TodoBean) todoActivity.adapter.getData().get(this.position);
                    todoBean.setStatus(i);
                    todoBean.setUpdateTime(AppUtils.now());
                    todoActivity.todoRepository.updateTodo(todoBean, new RefreshCallback(this, 24));
                }
                return;
            }
            case 22: {
                CallbackHub callbackHub = (CallbackHub) obj;
                SQLiteOpenHelper helper = new AppDatabaseHelper(((TodoLabelActivity) callbackHub.target).getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", Integer.valueOf(i));
                // The update time is stored as local time in "yyyy-MM-dd HH:mm:ss" format.
                contentValues.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                TodoLabelActivity activity = (TodoLabelActivity) callbackHub.target;
                writableDatabase.update("todo", contentValues, "id = ?", new String[]{((TodoListItem) activity.adapter.getData().get(this.position)).todo.getId()});
                helper.close();
                ((TodoListItem) activity.adapter.getData().get(this.position)).todo.setStatus(i);
                activity.groupTodosByStatus();
                ((com.chad.library.adapter.base.BaseQuickAdapter) this.payload).notifyItemChanged(this.position);
                EventBus.getDefault().post(new RefreshRequest("refresh_label"));
                UiEvents.postRefresh(EventBus.getDefault());
                TodoLabelActivity.notifyWidgets(activity);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 6:
                handleListResult((List) result);
                return;
            case 14: {
                Boolean favorite = (Boolean) result;
                // A null result counts as not a favorite. A favorite is marked and a pop-up offers
                // to remove it; otherwise the movie is saved with status "0" and the current time.
                boolean isFavorite = Boolean.TRUE.equals(favorite);
                Object holder = this.holder;
                Object payload = this.payload;
                if (isFavorite) {
                    ((MovieBean) payload).setFavorite(true);
                    MultiActionCallback callback = (MultiActionCallback) holder;
                    ((MovieSearchActivity) callback.target).adapter.notifyItemChanged(this.position);
                    OkOrCancelPop pop = new OkOrCancelPop(((MovieSearchActivity) callback.target).getApplicationContext(),
                            "\u5df2\u6536\u85cf\uff0c\u662f\u5426\u53d6\u6d88\u6536\u85cf\uff1f",
                            "\u53d6\u6d88\u6536\u85cf", "\u5173\u95ed");
                    pop.setOnConfirmListener(new ConfirmCallback(this, 18));
                    pop.show();
                } else {
                    MovieBean bean = (MovieBean) payload;
                    bean.setStatus("0");
                    bean.setCreateTime(AppUtils.now());
                    ((MovieSearchActivity) ((MultiActionCallback) holder).target).movieRepository.saveMovie(bean, new SaveCallback(this, 26));
                }
                return;
            }
            case 19:
                handleListResult((List) result);
                return;
            case 25:
                handleVoidResult((Void) result);
                return;
            default:
                handleVoidResult((Void) result);
                return;
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
    }

    // Scans forward from the peek position for a valid frame header and returns its sample number.
    public final long findFrameSampleNumber(ExtractorInput extractorInput) {
        // Walks the peek position forward one byte at a time until two bytes match the frame start
        // marker and the following header validates, then returns that frame's sample number. If
        // no frame is found before the last 6 bytes, the peek position is moved to the end of the
        // input and the stream's total sample count is returned. The read position itself is never
        // moved; only the peek position changes.
        Object holder;
        Object payload;
        while (true) {
            long peekPosition = extractorInput.getPeekPosition();
            long limit = extractorInput.getLength() - 6L;
            holder = this.holder;
            payload = this.payload;
            if (peekPosition >= limit) {
                break;
            }
            StreamState streamState = (StreamState) payload;
            int frameStartMarker = this.position;
            PositionTracker sampleNumberHolder = (PositionTracker) holder;
            long framePeekPosition = extractorInput.getPeekPosition();
            byte[] header = new byte[2];
            int bytesPeeked = 0;
            extractorInput.peekFully(0, header, 2);
            // The two peeked bytes are read big-endian before comparing with the marker. For
            // example, bytes 0x12 0x34 give 0x1234.
            int highByte = (header[0] & 0xff) << 8;
            if ((header[1] & 0xff | highByte) == frameStartMarker) {
                FixedBuffer buffer = new FixedBuffer(16);
                System.arraycopy(header, 0, buffer.data, 0, 2);
                byte[] data = buffer.data;
                int read;
                // Collects up to 14 more header bytes after the 2 marker bytes, filling the
                // 16-byte buffer. A -1 from peek means end of input, so the loop stops with a
                // short buffer rather than failing.
                for (; bytesPeeked < 14; bytesPeeked += read) {
                    read = extractorInput.peek(2 + bytesPeeked, data, 14 - bytesPeeked);
                    if (read == -1) {
                        break;
                    }
                }
                buffer.setLimit(bytesPeeked);
                // Puts the peek position back on the candidate frame start before validating, so
                // the advance by one below always lands one byte past the candidate, whether or
                // not it matched.
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition((int) (framePeekPosition - extractorInput.getPosition()));
                if (kotlinx.coroutines.e0_2.d(buffer, streamState, frameStartMarker, sampleNumberHolder)) {
                    break;
                }
            } else {
                extractorInput.resetPeekPosition();
                extractorInput.advancePeekPosition((int) (framePeekPosition - extractorInput.getPosition()));
            }
            extractorInput.advancePeekPosition(1);
        }
        // Reaching the scan limit means no valid frame was found. The remaining bytes are consumed
        // so that the caller's next peek position sits at the end.
        if (extractorInput.getPeekPosition() >= extractorInput.getLength() - 6L) {
            extractorInput.advancePeekPosition((int) (extractorInput.getLength() - extractorInput.getPeekPosition()));
            return ((StreamState) payload).totalSamples;
        }
        return ((PositionTracker) holder).sampleNumber;
    }

    // Returns the value whose key range contains the given key, moving the cached index as needed.
    public final Object getValue(int key) {
        if (this.position == -1) {
            this.position = 0;
        }
        Object spans;
        while (true) {
            int index = this.position;
            spans = this.payload;
            if (index <= 0 || key >= ((SparseArray) spans).keyAt(index)) {
                break;
            }
            this.position--;
        }
        while (this.position < ((SparseArray) spans).size() - 1 && key >= ((SparseArray) spans).keyAt(this.position + 1)) {
            this.position++;
        }
        return ((SparseArray) spans).valueAt(this.position);
    }

    /**
     * Only a plain color can be stateful. A shader-backed result always reports false, as does a
     * missing color list.
     */
    public final boolean isStatefulColor() {
        if (((Shader) this.payload) == null) {
            ColorStateList colorStateList = (ColorStateList) this.holder;
            if (colorStateList != null && colorStateList.isStateful()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        Object obj = this.payload;
        // A count of -1 marks a cell with no day, and clicks on it are ignored.
        if (((CountedList) ((MultiTypeCalendarAdapter) obj).getData().get(i)).count == -1) {
            return;
        }
        AIMessageHistoryAdapter historyAdapter = (AIMessageHistoryAdapter) this.holder;
        // Builds "title-MM-DD" with month and day padded to two digits. For example, position 3
        // and count 7 give "title-03-07". The detail screen opens only when the history filter
        // contains that date.
        String str = new StringBuilder().append(historyAdapter.historyActivity.title).append("-")
                .append(this.position < 10 ? "0" + this.position : StringUtils.concatInt(new StringBuilder(), this.position, "")).append("-")
                .append(((CountedList) ((MultiTypeCalendarAdapter) obj).getData().get(i)).count < 10 ? (Object) ("0" + ((CountedList) ((MultiTypeCalendarAdapter) obj).getData().get(i)).count)
                        : (Object) Integer.valueOf(((CountedList) ((MultiTypeCalendarAdapter) obj).getData().get(i)).count)).toString();
        if (historyAdapter.historyActivity.filter != null && historyAdapter.historyActivity.filter.contains(str)) {
            Activity activity = historyAdapter.historyActivity;
            int noFlag = AIMessageHistoryDetailActivity.NO_FLAG;
            Intent intent = new Intent(activity, AIMessageHistoryDetailActivity.class);
            intent.putExtra("date", str);
            activity.startActivity(intent);
        }
    }

    public final void loadCompleted(LoadInfo loadInfo, int dataType, int trackType, androidx.media3.common.w_2 format, int reason, Object data, long startUs, long endUs) {
        loadCompleted(loadInfo, new EventData(dataType, trackType, format, reason, data, DispatchUtils.usToMs(startUs), DispatchUtils.usToMs(endUs)));
    }

    public final void loadCompleted(LoadInfo loadInfo, EventData eventData) {
        for (ListenerEntry listenerEntry : (CopyOnWriteArrayList<ListenerEntry>) this.holder) {
            EventTarget listener = listenerEntry.listener;
            MediaEventRunnable runnable = new MediaEventRunnable(this, listener, loadInfo, eventData, 1);
            DispatchUtils.postOrRun(listenerEntry.handler, runnable);
        }
    }

    public final void loadStarted(LoadInfo loadInfo, int dataType, int trackType, androidx.media3.common.w_2 format, int reason, Object data, long startUs, long endUs) {
        loadStarted(loadInfo, new EventData(dataType, trackType, format, reason, data, DispatchUtils.usToMs(startUs), DispatchUtils.usToMs(endUs)));
    }

    public final void loadStarted(LoadInfo loadInfo, EventData eventData) {
        for (ListenerEntry listenerEntry : (CopyOnWriteArrayList<ListenerEntry>) this.holder) {
            EventTarget listener = listenerEntry.listener;
            MediaEventRunnable runnable = new MediaEventRunnable(this, listener, loadInfo, eventData, 2);
            DispatchUtils.postOrRun(listenerEntry.handler, runnable);
        }
    }

    public final void loadError(LoadInfo loadInfo, int dataType, int trackType, androidx.media3.common.w_2 format, int reason, Object data, long startUs, long endUs,
            IOException error, boolean wasCanceled) {
        loadError(loadInfo, new EventData(dataType, trackType, format, reason, data, DispatchUtils.usToMs(startUs), DispatchUtils.usToMs(endUs)), error, wasCanceled);
    }

    public final void loadError(LoadInfo loadInfo, EventData eventData, IOException error, boolean wasCanceled) {
        for (ListenerEntry listenerEntry : (CopyOnWriteArrayList<ListenerEntry>) this.holder) {
            EventTarget listener = listenerEntry.listener;
            h1_2 runnable = new h1_2(this, listener, loadInfo, eventData, error, wasCanceled, 1);
            DispatchUtils.postOrRun(listenerEntry.handler, runnable);
        }
    }
}
