/*
 * Shows one recipe: a header with its name and cover, a one-line ingredient summary, and a list of
 * steps with a footer for adding steps. onCreate binds the layout and reads the CookBookBean from
 * the "bean" extra. It then renders the recipe and wires throttled clicks to shared listeners,
 * each given a distinct code. saveCookBook writes the step list through the note service for ids
 * that CookBookMarkdown.isNoteId accepts, and into the local cook_book table otherwise, and it
 * marks the screen changed. Edits made on other screens arrive as WorkQuery events on the main
 * thread, update the held bean and redraw only the affected part.
 */
package com.quasavik.mylibrary.activity;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CookBookStepAdapter;
import app.adapter.MultiCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.cloud2.NoteCloudService;
import app.holder.RowHolder;
import model.WorkQuery;
import app.disposal.HabitUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.data.CookBookMarkdown;
import com.quasavik.mylibrary.data.CookBookUploader;
import com.quasavik.mylibrary.pop.CookBookFoodIngredientsBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BasePopupView;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CookBookDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * The recipe being shown; it is null until onCreate reads the intent extra, so showHeader and
     * showFoodIngredientsText only work after that point.
     */
    public CookBookBean cookBook;
    public CookBookStepAdapter adapter;
    /**
     * Set by saveCookBook and checked in onDestroy to decide whether a WorkQuery refresh event is
     * posted.
     */
    public boolean changed = false;
    /**
     * Holds the nine views found in onCreate; the render methods and the click wiring reach them
     * through its fields.
     */
    public RowHolder binding;

    public final void showHeader() {
        ((TextView) binding.extra).setText(cookBook.getName());

        if (cookBook.getCover().startsWith("android://")) {
            Glide.with(this.getApplicationContext())
                    .load(AppDataUtils.getFileInFilesDir(getApplicationContext(), cookBook.getCover().substring(10)).getAbsolutePath())
                    .into((ImageView) findViewById(R.id.iv_cover));
        }
    }

    /**
     * Builds the label text as a joined list, e.g. Flour with 250 "g" and Salt with 0 give
     * 食材：Flour(250g)、Salt(若干); if getFoodIngredients() returns null, the label keeps its previous
     * text.
     */
    public final void showFoodIngredientsText() {
        StringBuilder foodIngredient = new StringBuilder();
        if (cookBook.getFoodIngredients() != null) {
            foodIngredient.append("食材：");
            for (int i = 0; i < cookBook.getFoodIngredients().size(); i++) {
                foodIngredient.append(cookBook.getFoodIngredients().get(i).getName());
                // A value of zero or below means no measured amount, so the placeholder (若干)
                // replaces both the number and the unit.
                if (cookBook.getFoodIngredients().get(i).getUnitValue() <= 0) {
                    foodIngredient.append("(若干)");
                } else {
                    // The "#.##" pattern prints at most two decimals and drops trailing zeros:
                    // 250.0 becomes 250, 1.5 stays 1.5 and 0.333 becomes 0.33.
                    DecimalFormat df = new DecimalFormat("#.##");
                    foodIngredient.append("(").append(df.format(cookBook.getFoodIngredients().get(i).getUnitValue())).append(cookBook.getFoodIngredients().get(i).getUnitName()).append(")");
                }

                // The separator goes only between entries, so a single ingredient gets none.
                if (i != cookBook.getFoodIngredients().size() - 1) {
                    foodIngredient.append("、");
                }

            }
            ((TextView) binding.label).setText(foodIngredient.toString());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens first so onMessageEvent can receive edits while the screen is
        // alive; onDestroy removes it.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean isDark = HabitUtils.isNightMode(getApplicationContext());
        // Status bar icons are dark only in day mode, so they stay readable against a light
        // background.
        immersionBar.statusBarDarkFont(!isDark);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_cook_book_detail, null, false);
        // id always names the view being looked up; if any lookup returns null, the nested ifs
        // fall through and the exception at the end reports that view's resource name.
        int id = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            id = R.id.iv_cover;
            ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
            if (ivCover != null) {
                id = R.id.iv_more;
                ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
                if (ivMore != null) {
                    id = R.id.iv_start;
                    ImageView ivStart = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_start);
                    if (ivStart != null) {
                        id = R.id.ll_top_bar;
                        LinearLayout llTopBar = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_top_bar);
                        if (llTopBar != null) {
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                            if (recyclerView != null) {
                                id = R.id.tv_food_ingredient;
                                TextView tvFoodIngredient = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_food_ingredient);
                                if (tvFoodIngredient != null) {
                                    id = R.id.tv_name;
                                    TextView tvName = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_name);
                                    if (tvName != null) {
                                        binding = new RowHolder((LinearLayout) view, ivClose, ivCover, ivMore, ivStart,
                                                llTopBar, recyclerView, tvFoodIngredient, tvName);
                                        setContentView(binding.getRoot());

                                        int statusBarHeight = 0;
                                        // The system status_bar_height dimension is looked up by
                                        // name; a missing resource leaves the height at 0, and the
                                        // top bar then gets no extra padding.
                                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                        if (resourceId > 0) {
                                            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                                        }
                                        // Padding the top bar by the status bar height pushes its
                                        // content below the status bar area.
                                        if (statusBarHeight > 0) {
                                            ((LinearLayout) binding.tertiary).setPadding(0, statusBarHeight, 0, 0);
                                        }

                                        ((RecyclerView) binding.detail).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                        // The adapter gets its footer and listeners before it is
                                        // attached; the step list is only set once cookBook has
                                        // been read.
                                        adapter = new CookBookStepAdapter();
                                        adapter.setOnItemClickListener(new CookBookItemClickListener(this));
                                        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_cook_book_detail, (RecyclerView) binding.detail, false);
                                        adapter.addFooterView(footerView);

                                        // throttleFirst passes the first click and drops further
                                        // clicks for 300 ms, so a double tap runs the action once;
                                        // codes 4 and 5 mark the two footer actions.
                                        HabitUtils.clicks(footerView.findViewById(R.id.tv_add)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookDetailClickListener(this, 4));

                                        TextView batchAdd = footerView.findViewById(R.id.tv_batch_add);
                                        // ORing in UNDERLINE_TEXT_FLAG keeps the paint's existing
                                        // flags and adds an underline.
                                        batchAdd.getPaint().setFlags(batchAdd.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                        HabitUtils.clicks(batchAdd).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookDetailClickListener(this, 5));

                                        ((RecyclerView) binding.detail).setAdapter(adapter);

                                        // The bean extra must be present, because showHeader and
                                        // the lines after it use cookBook without a null check.
                                        cookBook = (CookBookBean) getIntent().getSerializableExtra("bean");

                                        showHeader();

                                        showFoodIngredientsText();

                                        // Only the last step is marked as the end; with three
                                        // steps, indexes 0 and 1 get false and index 2 gets true.
                                        // An empty list skips the marking.
                                        if (!cookBook.getStep().isEmpty()) {
                                            for (CookBookBean.StepBean step : cookBook.getStep()) {
                                                step.setEnd(false);
                                            }
                                            cookBook.getStep().get(cookBook.getStep().size() - 1).setEnd(true);
                                        }

                                        adapter.setList(cookBook.getStep());

                                        // Codes 0 to 3 go to the three header images and the
                                        // ingredient label, so each CookBookDetailClickListener
                                        // knows which view was tapped.
                                        HabitUtils.clicks((ImageView) binding.leadingIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookDetailClickListener(this, 0));

                                        HabitUtils.clicks((TextView) binding.label).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookDetailClickListener(this, 1));

                                        HabitUtils.clicks((ImageView) binding.primary).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookDetailClickListener(this, 2));

                                        HabitUtils.clicks((ImageView) binding.secondary).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookDetailClickListener(this, 3));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup failed; getResourceName turns the last tried id into
        // a readable resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Opens the ingredient bottom popup for the current recipe. With an empty list it shows a long
     * toast instead and opens nothing. It requires getFoodIngredients() to be non-null.
     */
    public final void showFoodIngredients() {
        if (cookBook.getFoodIngredients().isEmpty()) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "后续版本将会支持「无食材」情况");
        } else {
            // The popup options are filled in on builder.popupInfo and then assigned to the popup before
            // it is shown.
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            // isDestroyOnDismiss releases the popup once it closes, so each call builds a fresh
            // CookBookFoodIngredientsBottomPop.
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;

            // ActivityCallback2 with code 4 is the popup's route back into this activity.
            ActivityCallback2 callback = new ActivityCallback2(this, 4);
            BasePopupView popupView = new CookBookFoodIngredientsBottomPop(this, cookBook, callback);
            popupView.popupInfo = popupInfo;
            popupView.show();
        }
    }

    /**
     * Sets changed before either branch runs, so onDestroy posts its refresh event whichever way
     * the step list is stored.
     */
    public static void saveCookBook(CookBookDetailActivity activity) {
        activity.changed = true;

        if (CookBookMarkdown.isNoteId(activity.cookBook.getId())) {
            // 联动更新笔记相应信息
            final Context context = activity.getApplicationContext();
            // The uploader takes the whole bean and a CookBookDetailCallback2 for this activity.
            // It is wrapped in a MultiCallback and passed to the request that creates the 菜谱 note
            // category.
            CookBookUploader uploader = new CookBookUploader(activity.cookBook, AppDataUtils.createNoteRepository(context), context, new CookBookDetailCallback2(activity));
            NoteCloudService noteService = AppDataUtils.createNoteRepository(context);
            MultiCallback callback = new MultiCallback(uploader, noteService, context, 4);
            noteService.createNoteCategory(callback, "菜谱");
        } else {
            // 本地更新
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // A recipe with no steps is stored as an empty string rather than the JSON text [].
            if (activity.cookBook.getStep().isEmpty()) {
                values.put("step", "");
            } else {
                values.put("step", new Gson().toJson(activity.cookBook.getStep()));
            }
            // Only the step column of the row with the matching id changes; if no row matches,
            // update affects zero rows and raises no error.
            db.update("cook_book", values, "id = ?", new String[]{activity.cookBook.getId()});
            dbHelper.close();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The refresh is a bare WorkQuery posted only after a save; unregistering afterwards stops
        // deliveries to the finished screen.
        if (changed) {
            EventBus.getDefault().post(new WorkQuery());
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WorkQuery event) {
        // Two reasons are handled: edit replaces the header fields, and editFoodIngredient, which
        // CookBookFoodIngredientsActivity.onDestroy posts, replaces the ingredient list. Any other
        // reason is ignored.
        if (event.reason.equals("edit")) {
            // A match on either stageId or statusFilter is accepted; the id is then set to
            // stageId, so a match through statusFilter moves the bean to the event's stageId.
            if (cookBook.getId().equals(event.stageId) || cookBook.getId().equals(event.statusFilter)) {
                cookBook.setId(event.stageId);
                cookBook.setName(event.groupId);
                cookBook.setLink(event.taskId);
                cookBook.setCover(event.keyword);
                showHeader();
            }
        } else if (event.reason.equals("editFoodIngredient")) {
            // Only stageId is compared here, and CookBookFoodIngredientsActivity fills it with the
            // recipe id.
            if (cookBook.getId().equals(event.stageId)) {
                cookBook.setFoodIngredients(event.stages);
                showFoodIngredientsText();
            }
        }
    }

}
