/*
 * Form for adding a link or editing an existing one, with text fields for name, link, description
 * and category and a wrapping list of category choices. onCreate checks that the layout's required
 * views exist, builds the binding and the link store, then fills the form from a "bean" extra,
 * which turns on edit mode, and the category list from a "categorys" extra. Two throttled icon
 * click streams go to a listener with codes 0 and 1. checkAndSave screens the link text for
 * full-width braces before saveLink either adds a link or updates one through the store, depending
 * on whether editingBean was set.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.holder.RowHolder;
import linkmanage.LinkStore;
import listhelpers.RecyclerHelper;
import app.disposal.HabitUtils;

public class LinkManagerAddActivity extends AppCompatActivity {
    public RowHolder binding;
    /**
     * Set only when the intent carries "bean". When it is non-null, saveLink updates rather than
     * adds, and its name serves as the key for the update.
     */
    public LinkManageBean editingBean;
    public LinkStore linkRepository;
    public MultiTypeAdapter5 categoryAdapter;
    /**
     * Built only when the intent carries "categorys". Without that extra it stays null.
     */
    public ArrayList categories;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        View view = getLayoutInflater().inflate(R.layout.activity_link_manager_add, null, false);
        // Each required child view is looked up in turn; a missing one ends in the exception below
        int id = R.id.et_category;
        EditText etCategory = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_category);
        if (etCategory != null) {
            id = R.id.et_link;
            EditText etLink = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_link);
            if (etLink != null) {
                id = R.id.et_name;
                EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
                if (etName != null) {
                    id = R.id.et_remark;
                    EditText etRemark = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_remark);
                    if (etRemark != null) {
                        id = R.id.iv_close;
                        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                        if (ivClose != null) {
                            id = R.id.iv_save;
                            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                            if (ivSave != null) {
                                id = R.id.recycler_view_category;
                                RecyclerView recyclerViewCategory = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                        R.id.recycler_view_category);
                                if (recyclerViewCategory != null) {
                                    id = R.id.tv_activity_title;
                                    TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                    if (tvActivityTitle != null) {
                                        this.setContentView((this.binding = new RowHolder((LinearLayout) view, etCategory,
                                                etLink, etName, etRemark, ivClose, ivSave, recyclerViewCategory,
                                                tvActivityTitle)).getRoot());
                                        this.linkRepository = HabitUtils.createQuickStartService(this.getApplicationContext());
                                        // Flexbox direction 0 is row, wrap 1 is wrap and justify 0
                                        // is flex-start, so category items run left to right, wrap
                                        // onto new lines and are packed at the start.
                                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
                                        layoutManager.setFlexDirection(0);
                                        layoutManager.setFlexWrap(1);
                                        layoutManager.setJustifyContent(0);
                                        MultiTypeAdapter5 adapter = RecyclerHelper.bindAdapter(
                                                (RecyclerView) this.binding.extra, layoutManager, 15);
                                        this.categoryAdapter = adapter;
                                        adapter.setOnItemClickListener(new ActionDispatcher3(this, 1));
                                        ((RecyclerView) this.binding.extra).setAdapter(adapter);
                                        // Edit mode: name, link, description and category are
                                        // copied from the bean, and each field's cursor is set to
                                        // the end of its text. The title text is replaced as well.
                                        if (this.getIntent().hasExtra("bean")) {
                                            this.editingBean = (LinkManageBean) this.getIntent().getSerializableExtra("bean");
                                            ((EditText) this.binding.tertiary).setText(this.editingBean.getName());
                                            ((EditText) this.binding.tertiary)
                                                    .setSelection(((EditText) this.binding.tertiary).length());
                                            ((EditText) this.binding.secondary).setText(this.editingBean.getLink());
                                            ((EditText) this.binding.secondary)
                                                    .setSelection(((EditText) this.binding.secondary).length());
                                            ((EditText) this.binding.detail).setText(this.editingBean.getDescribe());
                                            ((EditText) this.binding.detail)
                                                    .setSelection(((EditText) this.binding.detail).length());
                                            ((EditText) this.binding.primary).setText(this.editingBean.getCategory());
                                            ((EditText) this.binding.primary)
                                                    .setSelection(((EditText) this.binding.primary).length());
                                            ((TextView) this.binding.label).setText("编辑链接");
                                        }

                                        // Each name except one fixed literal entry is added to
                                        // categories as an unselected item, and the whole list
                                        // then goes to the adapter.
                                        if (this.getIntent().hasExtra("categorys")) {
                                            List categoryNames = this.getIntent().getStringArrayListExtra("categorys");
                                            this.categories = new ArrayList();
                                            Iterator iterator = categoryNames.iterator();

                                            while (iterator.hasNext()) {
                                                String name = (String) iterator.next();
                                                if (!name.equals("全部")) {
                                                    CommonHelper.addHabitBean(name, false, this.categories);
                                                }
                                            }

                                            this.categoryAdapter.setList(this.categories);
                                            // Read only inside the "categorys" branch. Because it
                                            // runs after the edit-mode block, it overwrites the
                                            // category that was copied from the bean.
                                            if (this.getIntent().hasExtra("nowCategory")) {
                                                ((EditText) this.binding.primary)
                                                        .setText(this.getIntent().getStringExtra("nowCategory"));
                                                ((EditText) this.binding.primary)
                                                        .setSelection(((EditText) this.binding.primary).length());
                                            }
                                        }

                                        TimeUnit unit = TimeUnit.MILLISECONDS;
                                        // The first click in each 300 ms window passes and later
                                        // ones are dropped, so a double tap does not trigger the
                                        // listener twice.
                                        HabitUtils.clicks((ImageView) this.binding.leadingIcon).throttleFirst(300L, unit)
                                                .subscribe(new LinkManageAddListener(this, 0));
                                        HabitUtils.clicks((ImageView) this.binding.trailingIcon).throttleFirst(300L, unit)
                                                .subscribe(new LinkManageAddListener(this, 1));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last ID tried, so the exception names the first view that was missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void checkAndSave(LinkManageBean bean) {
        String link = bean.getLink();
        if (!link.contains("｛") && !link.contains("｝")) {
            this.saveLink(bean);
        } else {
            // Full-width braces found: ask whether to replace them with half-width ones
            OkOrCancelPop pop = new OkOrCancelPop(this, "链接中包含全角大括号，是否替换为半角 { } ？");
            pop.setOkCallback(new androidx.media3.session.o0_2(this, 10, bean, link));
            pop.callback = new androidx.media3.session.ActivityActionHandler(this, bean, 28);
            // On this path the method itself saves nothing. Both popup callbacks were given the
            // bean, so whatever happens next is left to them.
            pop.showPopupWindow();
        }

    }

    /**
     * A single callback instance covers both the add and the update result.
     */
    public final void saveLink(LinkManageBean bean) {
        LinkAddCallback callback = new LinkAddCallback(this, bean, 1);
        if (this.editingBean == null) {
            this.linkRepository.addLink(bean, callback);
        } else {
            // The stored link is found by its old name. For example, editing "Docs" into "Manual"
            // calls updateLink("Docs", bean) with the bean's new name.
            this.linkRepository.updateLink(this.editingBean.getName(), bean, callback);
        }

    }
}
