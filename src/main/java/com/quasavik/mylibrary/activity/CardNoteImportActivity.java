/*
 * Shows a batch of card notes, passed in through the list intent extra, ready for import. onCreate
 * checks the layout views, gives the notes to a MultiTypeAdapter4 in a vertical RecyclerView, and
 * fills the header from the first note. Close clicks and import clicks go to
 * CardNoteImportCallback instances with different integers, and the import button is throttled
 * longer than close.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import app.disposal.HabitUtils;
import app.holder.ActivityCardNoteImportBinding;
import io.reactivex.rxjava3.core.Observable;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardNoteBean;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CardNoteImportActivity extends AppCompatActivity {
    public static final int DEFAULT_TAB_INDEX;
    public MultiTypeAdapter4 adapter;
    /**
     * Starts empty, so the adapter and the header check still work when no list extra arrives; a
     * passed list replaces it.
     */
    public ArrayList beans = new ArrayList<>();
    public ActivityCardNoteImportBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean darkMode = HabitUtils.isNightMode(this.getApplicationContext());
        immersionBar.statusBarDarkFont(!darkMode);
        immersionBar.init();
        View view = this.getLayoutInflater().inflate(R.layout.activity_card_note_import, null, false);
        // Views are looked up one by one; the first missing one is reported by its resource name
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                missingId = R.id.tv_desc;
                TextView tvDesc = (TextView) g_2.findDescendantById(view, R.id.tv_desc);
                if (tvDesc != null) {
                    missingId = R.id.tv_import;
                    TextView tvImport = (TextView) g_2.findDescendantById(view, R.id.tv_import);
                    if (tvImport != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                        if (tvTitle != null) {
                            // The layout root must be a LinearLayout for this cast and for the
                            // binding.
                            LinearLayout root = (LinearLayout) view;
                            this.viewBinding = new ActivityCardNoteImportBinding(root, ivClose, recyclerView, tvDesc,
                                    tvImport, tvTitle, 2);
                            this.setContentView(root);
                            this.adapter = new MultiTypeAdapter4(3);
                            RecyclerView list = this.viewBinding.recyclerView;
                            this.getApplicationContext();
                            list.setLayoutManager(new LinearLayoutManager(this));
                            this.viewBinding.recyclerView.setAdapter(this.adapter);
                            // A missing extra yields null and keeps the empty default, and the
                            // header below then stays as the layout defines it.
                            ArrayList passedBeans = (ArrayList) this.getIntent().getSerializableExtra("list");
                            if (passedBeans != null) {
                                this.beans = passedBeans;
                            }

                            this.adapter.setList(this.beans);
                            // Source and author come from the first note only, and the count comes
                            // from the list size. Example: three notes by A give "A · 3个笔记".
                            if (!this.beans.isEmpty()) {
                                this.viewBinding.textView3.setText(((CardNoteBean) this.beans.get(0)).getSource());
                                this.viewBinding.textView.setText(((CardNoteBean) this.beans.get(0)).getAuthor() + " · " + this.beans.size() + "个笔记");
                            }

                            Observable closeClicks = HabitUtils.clicks(this.viewBinding.imageView);
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            closeClicks.throttleFirst(300L, unit).subscribe(new CardNoteImportCallback(this, DEFAULT_TAB_INDEX));
                            // The import button keeps only the first click per 1000 ms rather than
                            // 300 ms, so taps repeated within a second reach its callback once.
                            HabitUtils.clicks(this.viewBinding.textView2).throttleFirst(1000L, unit).subscribe(new CardNoteImportCallback(this, 1));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names the first missing view.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    static {
        DEFAULT_TAB_INDEX = 0;
    }
}
