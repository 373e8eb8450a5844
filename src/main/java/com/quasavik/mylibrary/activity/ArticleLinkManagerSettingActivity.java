/*
 * Lets the user edit stored article link classes as plain text and shows those classes as list
 * items. onCreate binds the views and picks a horizontal or Flexbox layout for two lists. It then
 * fills the text box from LocalDataUtils with one "class:sub,sub" line per class. refresh reparses
 * that text through parseInput and rebuilds the distinct class list that editAdapter shows. Taps
 * on close, save, edit and view are throttled and passed to ArticleLinkManagerSaveAction with
 * indexes 0 to 3. refresh needs onCreate to have run first, because it uses binding and both
 * adapters.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.internal.b_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.zoom.ActivityWorkoutAiBinding;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ArticleLinkManagerSettingActivity extends AppCompatActivity {
    /**
     * Built in onCreate; parseInput reads etData through it, so it must be set before refresh or
     * parseInput runs.
     */
    public ActivityWorkoutAiBinding binding;
    /**
     * refresh resets both to "", so no role or task stays chosen after the text is reparsed.
     */
    public String currentRole = "", currentTask = "";
    public boolean modified = false;
    /**
     * Latest result of parseInput, one entry per class and subclass pair, replaced on each
     * refresh.
     */
    public ArrayList<LinkManagerClassBean> parsedLinks = new ArrayList<>();
    /**
     * One unselected entry per distinct class, in the order each class first appears in
     * parsedLinks; null until the first refresh.
     */
    public ArrayList<SelectionState> linkItems;
    /**
     * Attached to recyclerRole in onCreate; refresh gives it linkItems.
     */
    public MultiTypeAdapter5 editAdapter;
    /**
     * Attached to recyclerTask in onCreate; refresh passes it to CommonHelper.resetList after each
     * reparse.
     */
    public MultiTypeAdapter5 viewAdapter;

    /**
     * Rebuilds the class list from the current text, keeping only the first occurrence of each
     * class. For example, lines "A:x", "B:y" and "A:z" give parsedLinks (A,x), (B,y), (A,z) and
     * give linkItems A then B, each unselected. The seen list is searched once for each parsed
     * item.
     */
    public final void refresh() {
        currentRole = "";
        currentTask = "";
        parsedLinks = parseInput();
        linkItems = new ArrayList<>();
        ArrayList<String> seen = new ArrayList<>();
        for (LinkManagerClassBean item : parsedLinks) {
            if (!seen.contains(item.getMyClass())) {
                seen.add(item.getMyClass());
                linkItems.add(new SelectionState(item.getMyClass(), false));
            }
        }

        // linkItems is complete at this point, so the adapter receives the whole deduplicated list
        // in one call.
        editAdapter.setList(linkItems);
        CommonHelper.resetList(viewAdapter);
    }

    /**
     * Turns the text box into class and subclass pairs. Full-width colons and commas are first
     * replaced by ASCII ones, so "A：x，y" parses like "A:x,y". A line with one colon gives one pair
     * per comma piece, so "A:x,y" yields (A,x) and (A,y). A line with no colon yields (line, "").
     * A line with two or more colons is skipped.
     */
    public final ArrayList<LinkManagerClassBean> parseInput() {
        ArrayList<LinkManagerClassBean> list = new ArrayList<>();
        String text = ((EditText) binding.etData).getText().toString()
                .replace('：', ':')
                .replace('，', ',');
        // split drops trailing empty strings, so a final newline adds no line. A blank line in the
        // middle still forms one empty part and so gives an entry whose class is empty.
        for (String line : text.split("\\r?\\n")) {
            // Trailing empty pieces are dropped here too, so "A:" splits into just "A" and falls
            // into the one-part branch as (A, "").
            String[] parts = line.split(":");
            if (parts.length == 2) {
                String mc = parts[0];
                // Empty pieces between commas are kept, so "A:x,,y" gives (A,x), (A,""), (A,y). A
                // trailing comma adds nothing.
                for (String sub : parts[1].split(",")) {
                    list.add(new LinkManagerClassBean(mc, sub));
                }
            } else if (parts.length == 1) {
                list.add(new LinkManagerClassBean(parts[0], ""));
            }
        }
        return list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons in day mode, light ones in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent; the binding below casts the root to FrameLayout.
        View root = getLayoutInflater().inflate(R.layout.activity_article_link_manager_setting, null, false);
        // Look up every required view; the id of the first missing one is reported
        int missingId = R.id.et_data;
        EditText etData = (EditText) g_2.findDescendantById(root, R.id.et_data);
        if (etData != null) {
            // Each level sets missingId before its lookup and only goes deeper on success. A null
            // result therefore falls out of the nesting with that view's id still set.
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(root, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_save;
                ImageView ivSave = (ImageView) g_2.findDescendantById(root, R.id.iv_save);
                if (ivSave != null) {
                    missingId = R.id.ll_edit;
                    LinearLayout llEdit = (LinearLayout) g_2.findDescendantById(root, R.id.ll_edit);
                    if (llEdit != null) {
                        missingId = R.id.ll_view;
                        LinearLayout llView = (LinearLayout) g_2.findDescendantById(root, R.id.ll_view);
                        if (llView != null) {
                            missingId = R.id.recycler_role;
                            RecyclerView recyclerRole = (RecyclerView) g_2.findDescendantById(root, R.id.recycler_role);
                            if (recyclerRole != null) {
                                missingId = R.id.recycler_task;
                                RecyclerView recyclerTask = (RecyclerView) g_2.findDescendantById(root, R.id.recycler_task);
                                if (recyclerTask != null) {
                                    missingId = R.id.tv_activity_title;
                                    TextView tvActivityTitle = (TextView) g_2.findDescendantById(root, R.id.tv_activity_title);
                                    if (tvActivityTitle != null) {
                                        missingId = R.id.tv_edit;
                                        TextView tvEdit = (TextView) g_2.findDescendantById(root, R.id.tv_edit);
                                        if (tvEdit != null) {
                                            missingId = R.id.tv_view;
                                            TextView tvView = (TextView) g_2.findDescendantById(root, R.id.tv_view);
                                            if (tvView != null) {
                                                // Reached only once every lookup has succeeded; root
                                                // must be a FrameLayout or the cast throws
                                                // ClassCastException.
                                                binding = new ActivityWorkoutAiBinding((FrameLayout) root, etData,
                                                        ivClose, ivSave, llEdit, llView, recyclerRole, recyclerTask,
                                                        tvActivityTitle, tvEdit, tvView, 4);
                                                setContentView(binding.getRoot());

                                                // The preference is read once for each list. Each
                                                // list gets either one horizontal scrolling row or a
                                                // FlexboxLayoutManager with the same three settings
                                                // as the other list.
                                                if (AppPreferences.isHorizontalScroll(getApplicationContext())) {
                                                    LinearLayoutManager lm = new LinearLayoutManager(this);
                                                    lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                                                    ((RecyclerView) binding.recyclerRole).setLayoutManager(lm);
                                                } else {
                                                    FlexboxLayoutManager flm = new FlexboxLayoutManager(this);
                                                    flm.setFlexDirection(0);
                                                    flm.setFlexWrap(1);
                                                    flm.setJustifyContent(0);
                                                    ((RecyclerView) binding.recyclerRole).setLayoutManager(flm);
                                                }
                                                editAdapter = new MultiTypeAdapter5(15);
                                                editAdapter.setOnItemClickListener(new DispatchListener(this, 4));
                                                editAdapter.setOnItemLongClickListener(new UiCallback(this, 3));
                                                ((RecyclerView) binding.recyclerRole).setAdapter(editAdapter);

                                                if (AppPreferences.isHorizontalScroll(getApplicationContext())) {
                                                    LinearLayoutManager lm = new LinearLayoutManager(this);
                                                    lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                                                    ((RecyclerView) binding.recyclerTask).setLayoutManager(lm);
                                                } else {
                                                    FlexboxLayoutManager lm = new FlexboxLayoutManager(this);
                                                    lm.setFlexDirection(0);
                                                    lm.setFlexWrap(1);
                                                    lm.setJustifyContent(0);
                                                    ((RecyclerView) binding.recyclerTask).setLayoutManager(lm);
                                                }
                                                // The task list follows the role list's layout
                                                // choice but gets its own adapter and its own
                                                // listener objects.
                                                viewAdapter = new MultiTypeAdapter5(15);
                                                viewAdapter.setOnItemClickListener(new b_2(this, 11));
                                                viewAdapter.setOnItemLongClickListener(new CallbackDispatcher7(this, 5));
                                                ((RecyclerView) binding.recyclerTask).setAdapter(viewAdapter);

                                                // Group the stored links by class, one "class:sub,sub" line per class
                                                ArrayList<LinkManagerClassBean> all = LocalDataUtils.queryLinkManagerClasses(getApplicationContext());
                                                // LinkedHashMap keeps classes in the order they are
                                                // first met. For example, stored (A,x), (B,y), (A,z)
                                                // become the line "A:x,z" followed by "B:y".
                                                Map<String, List<String>> grouped = new LinkedHashMap<>();
                                                for (LinkManagerClassBean item : all) {
                                                    grouped.computeIfAbsent(item.getMyClass(), k -> new ArrayList<>()).add(item.getSubclass());
                                                }
                                                StringBuilder sb = new StringBuilder();
                                                for (Map.Entry<String, List<String>> e : grouped.entrySet()) {
                                                    // Each class line ends with System.lineSeparator(),
                                                    // and parseInput splits on \r?\n, so this text
                                                    // parses back into the same pairs. An empty subclass
                                                    // writes "A:", which parses back as (A, "").
                                                    sb.append(e.getKey()).append(":").append(String.join(",", e.getValue())).append(System.lineSeparator());
                                                }
                                                ((EditText) binding.etData).setText(sb.toString());

                                                // throttleFirst passes the first tap in each 300 ms
                                                // window and drops the rest, so a quick double tap
                                                // fires once. The index given to
                                                // ArticleLinkManagerSaveAction differs for each of
                                                // the four buttons.
                                                HabitUtils.clicks((ImageView) binding.ivClose)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ArticleLinkManagerSaveAction(this, 0));
                                                HabitUtils.clicks((ImageView) binding.ivSave)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ArticleLinkManagerSaveAction(this, 1));
                                                HabitUtils.clicks((TextView) binding.tvEdit)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ArticleLinkManagerSaveAction(this, 2));
                                                HabitUtils.clicks((TextView) binding.tvView)
                                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                        .subscribe(new ArticleLinkManagerSaveAction(this, 3));
                                                // Success ends here; only a failed lookup reaches
                                                // the throw below.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id into its resource name so the exception names the missing view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
