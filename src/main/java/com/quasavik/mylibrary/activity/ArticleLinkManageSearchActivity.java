/*
 * Searches saved links from a typed query: onCreate builds the views, focuses the search field
 * with the keyboard shown, and attaches a result adapter and listeners. performSearch reads the
 * field, clears the results on empty input, and otherwise fills the adapter from
 * AppDataUtils.searchLinks with the keyword passed along.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.KeyboardActionListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import app.holder.MessageAddBinding;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ArticleLinkManageSearchActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public MessageAddBinding binding;

    public MultiTypeAdapter4 searchAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //初始化
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(HabitUtils.isNightMode(this.getApplicationContext())?false:true);
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_article_link_manage_search, null, false);
        // missingId tracks the view being looked up so the NullPointerException below names the
        // first one that is missing.
        int missingId = R.id.et_search;
        EditText etSearch = (EditText) g_2.findDescendantById(view, R.id.et_search);
        if (etSearch != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.tv_search;
                    TextView tvSearch = (TextView) g_2.findDescendantById(view, R.id.tv_search);
                    if (tvSearch != null) {
                        LinearLayout root = (LinearLayout) view;
                        binding = new MessageAddBinding(root, etSearch, ivClose, recyclerView, tvSearch, 0);
                        setContentView(root);

                        // Focus goes to the search field and the soft input mode asks for a
                        // visible keyboard, so it opens on that field as soon as the window is
                        // shown.
                        binding.editText.requestFocus();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));


                        searchAdapter = new MultiTypeAdapter4(0);
                        binding.recyclerView.setAdapter(searchAdapter);

                        searchAdapter.setOnItemClickListener(new ArticleLinkClickHandler(this,2));


                        // Each throttled stream passes only the first click in any 300 ms window.
                        HabitUtils.clicks(binding.imageView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new ArticleLinkClickHandler(this,0));

                        // The keyboard's action key is handled by a KeyboardActionListener tied to
                        // this activity, separately from the throttled click streams.
                        binding.editText.setOnEditorActionListener(new KeyboardActionListener(this,1));

                        HabitUtils.clicks(binding.textView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new ArticleLinkClickHandler(this,1));
                        return;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }


    public final void performSearch() {
        String keywords = CommonHelper.getTrimmedText(binding.editText);


        // TextUtils.isEmpty is true for null or zero length, so an empty query clears the list
        // without running a search.
        if (TextUtils.isEmpty(keywords)) {
            //设置空白
            searchAdapter.setList(new ArrayList<>());
        }else {
            // The keyword is handed to the adapter before the new results, so it is already set
            // when those rows are supplied.
            searchAdapter.setKeyword(keywords);
            searchAdapter.setList(AppDataUtils.searchLinks(getApplicationContext(),keywords));
        }
    }


}
