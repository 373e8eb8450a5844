/*
 * The breadcrumbs list is the navigation state, with each entry a (key, title) pair.
 * navigator.showBreadcrumbs copies it into shownCrumbs, pageStack and the crumb adapter, and
 * showPage swaps the fragment in fl_content. popPage and onBackPressed drop the last crumb and
 * rebuild the page from the new last key, and "detail" passes the crumb title as group_name. The
 * home crumb is added in onCreate and never removed, because popPage stops at one crumb.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SmsPreviewMessageBean;
import com.quasavik.mylibrary.bean.StringPair;

import app.disposal.HabitUtils;
import app.sms.SmsCodeFragment;
import app.sms.SmsDetailFragment;
import app.sms.SmsHomeFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Messages: the grouped inbox (SmsHomeFragment), a group's messages (SmsDetailFragment) and the
 * codes (SmsCodeFragment) in one content frame, with a breadcrumb row above it. The home
 * fragment opens the other pages and sets the crumbs through navigator; tapping a crumb goes
 * back a page.
 */
public class SmsActivity extends AppCompatActivity {

    /**
     * Filled by findViewById in onCreate; null until then.
     */
    public Binding binding;
    /** The crumbs as (key, title): "home", then "detail" or "code". */
    public final ArrayList<StringPair> breadcrumbs = new ArrayList<>();
    /** The pages the crumb row shows, one per crumb, keyed by label. */
    public final ArrayList<SmsPreviewMessageBean> pageStack = new ArrayList<>();
    /**
     * The crumb row does not watch breadcrumbs, so code that changes the list must call
     * showBreadcrumbs with a copy to redraw it.
     */
    public final Navigator navigator = new Navigator();
    /**
     * Shows pageStack; crumb taps go to SmsActionHandler kind 2.
     */
    public BaseQuickAdapter<SmsPreviewMessageBean, BaseViewHolder> adapter;

    /** The views this screen and its handlers read. */
    public static final class Binding {
        public ImageView ivBack;
        public ImageView btnMenu;
        public TextView tvHint;
        public RecyclerView rvBreadcrumb;
        public FrameLayout flContent;
    }

    /** Shows a list of crumbs in the crumb row. */
    public final class Navigator {
        /**
         * setList gets a fresh list, so later changes to pageStack do not alter the adapter's
         * data.
         */
        public final void showBreadcrumbs(ArrayList<StringPair> crumbs) {
            shownCrumbs = crumbs;
            pageStack.clear();
            for (StringPair crumb : crumbs) {
                // Only the key goes into the bean; convert looks the title up again in shownCrumbs
                // by position.
                pageStack.add(new SmsPreviewMessageBean(crumb.first));
            }
            adapter.setList(new ArrayList<>(pageStack));
        }
    }

    /**
     * Replaced by each showBreadcrumbs call; convert reads titles from it by index.
     */
    private ArrayList<StringPair> shownCrumbs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_sms);
        binding = new Binding();
        binding.ivBack = findViewById(R.id.iv_back);
        binding.btnMenu = findViewById(R.id.btn_menu);
        binding.tvHint = findViewById(R.id.tv_hint);
        binding.rvBreadcrumb = findViewById(R.id.rv_breadcrumb);
        binding.flContent = findViewById(R.id.fl_content);

        adapter = new BaseQuickAdapter<SmsPreviewMessageBean, BaseViewHolder>(R.layout.item_sms_breadcrumb) {
            @Override
            public void convert(BaseViewHolder holder, SmsPreviewMessageBean item) {
                // indexOf gives the first equal item's position, so two equal beans both get that
                // position.
                int position = getData().indexOf(item);
                // A position that has a crumb shows the crumb's title, and any other shows the
                // bean's label; crumbs [home/短信, detail/X] show "短信" then "> X".
                String title = position >= 0 && position < shownCrumbs.size() ? shownCrumbs.get(position).second : item.label;
                holder.setText(R.id.tv_name, position > 0 ? "> " + title : title);
            }
        };
        adapter.setOnItemClickListener(new SmsActionHandler(this, 2));
        binding.rvBreadcrumb.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvBreadcrumb.setAdapter(adapter);

        // The back icon closes the screen at once, unlike the system back key, which pops a crumb
        // first.
        HabitUtils.clicks(binding.ivBack).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(o -> finish());
        HabitUtils.clicks(binding.btnMenu).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new SmsActionHandler(this, 0));
        HabitUtils.clicks(binding.tvHint).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new SmsActionHandler(this, 1));

        // The root crumb, which popPage never removes.
        breadcrumbs.add(new StringPair("home", "短信"));
        // A copy keeps shownCrumbs separate from breadcrumbs, so removing a crumb changes the row
        // only when showBreadcrumbs runs again.
        navigator.showBreadcrumbs(new ArrayList<>(breadcrumbs));
        showPage(new SmsHomeFragment());
    }

    /** Goes back one page: drops the last crumb and shows the page of the one before. */
    public final void popPage() {
        // With only the home crumb left there is no page to go back to.
        if (breadcrumbs.size() <= 1) {
            return;
        }
        breadcrumbs.remove(breadcrumbs.size() - 1);
        navigator.showBreadcrumbs(new ArrayList<>(breadcrumbs));
        // The new last crumb picks the page; a fresh fragment is made each time, so the page's
        // earlier state is not kept.
        StringPair last = breadcrumbs.get(breadcrumbs.size() - 1);
        if ("code".equals(last.first)) {
            showPage(new SmsCodeFragment());
        } else if ("detail".equals(last.first)) {
            SmsDetailFragment fragment = new SmsDetailFragment();
            Bundle bundle = new Bundle();
            // The detail page takes its group from the crumb title, so a detail crumb's title must
            // be the group name.
            bundle.putString("group_name", last.second);
            fragment.setArguments(bundle);
            showPage(fragment);
        } else {
            showPage(new SmsHomeFragment());
        }
    }

    private void showPage(Fragment fragment) {
        // replace drops the current page and adds no back stack entry, so going back works only
        // through breadcrumbs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Pops crumbs until only home is left; after that, back behaves as usual.
        if (breadcrumbs.size() > 1) {
            popPage();
            return;
        }
        super.onBackPressed();
    }
}
