/*
 * Lists a recipe's ingredients for editing, taken from the CookBookBean in the "bean" extra. Taps
 * on list items go to CookBookIngredientClickListener, and the two toolbar images go to
 * CookBookIngredientsCallback with codes 0 and 1. saveFoodIngredients stores the list through the
 * note service for note ids, and in the food_ingredients column of the local cook_book table
 * otherwise. It also sets changed, so onDestroy posts an editFoodIngredient WorkQuery that
 * CookBookDetailActivity uses to redraw its ingredient text.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FoodIngredientAdapter;
import app.adapter.MultiCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.cloud2.NoteCloudService;
import app.holder.DataViewBinding;
import model.WorkQuery;
import app.disposal.HabitUtils;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.data.CookBookMarkdown;
import com.quasavik.mylibrary.data.CookBookUploader;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CookBookFoodIngredientsActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    public DataViewBinding binding;
    public FoodIngredientAdapter adapter;
    public CookBookBean cookBook;
    /**
     * Set by saveFoodIngredients; onDestroy posts the update event only when it is true.
     */
    public boolean changed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean isDark = HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(!isDark);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_cook_book_food_ingredients, null, false);
        // id names the view being looked up, so the exception below reports whichever lookup
        // returned null.
        int id = R.id.iv_add;
        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    LinearLayout root = (LinearLayout) view;
                    binding = new DataViewBinding(root, ivAdd, ivClose, recyclerView, 0);
                    setContentView(root);

                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    adapter = new FoodIngredientAdapter(false);
                    adapter.setOnItemClickListener(new CookBookIngredientClickListener(this));
                    binding.recyclerView.setAdapter(adapter);

                    cookBook = (CookBookBean) getIntent().getSerializableExtra("bean");
                    // The bean's ingredient list is passed to the adapter through a raw List cast;
                    // cookBook must be non-null, so the activity needs the bean extra.
                    adapter.setNewInstance((java.util.List) cookBook.getFoodIngredients());

                    HabitUtils.clicks(binding.imageView2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookIngredientsCallback(this, 0));
                    HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookIngredientsCallback(this, 1));
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }


    /**
     * Sets changed first, then takes the note-service branch when CookBookMarkdown.isNoteId
     * accepts the recipe id, and the local database branch otherwise.
     */
    public static void saveFoodIngredients(CookBookFoodIngredientsActivity activity) {
        activity.changed = true;

        if (CookBookMarkdown.isNoteId(activity.cookBook.getId())) {
            // 联动更新笔记相应信息
            final Context context = activity.getApplicationContext();
            // AdapterClickListener with code 3 is the upload's route back into this activity; as
            // in CookBookDetailActivity.saveCookBook, it is wrapped in a MultiCallback for the 菜谱
            // category request.
            CookBookUploader uploader = new CookBookUploader(activity.cookBook, AppDataUtils.createNoteRepository(context), context, new AdapterClickListener(activity, 3));
            NoteCloudService noteService = AppDataUtils.createNoteRepository(context);
            MultiCallback callback = new MultiCallback(uploader, noteService, context, 4);
            noteService.createNoteCategory(callback, "菜谱");
        } else {
            // 本地更新
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // An empty ingredient list is stored as an empty string rather than the JSON text [].
            if (activity.cookBook.getFoodIngredients().isEmpty()) {
                values.put("food_ingredients", "");
            } else {
                values.put("food_ingredients", new Gson().toJson(activity.cookBook.getFoodIngredients()));
            }
            // Only the row whose id matches is updated; with no match, nothing changes.
            db.update("cook_book", values, "id = ?", new String[]{activity.cookBook.getId()});
            dbHelper.close();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (changed) {
            // These are the fields the detail screen reads for editFoodIngredient: stageId to
            // match the recipe and stages for the new list.
            WorkQuery event = new WorkQuery(0);
            event.stageId = cookBook.getId();
            event.stages = cookBook.getFoodIngredients();
            event.reason = "editFoodIngredient";
            EventBus.getDefault().post(event);
        }
    }

}
