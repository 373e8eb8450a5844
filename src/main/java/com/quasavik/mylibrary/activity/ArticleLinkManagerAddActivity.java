/*
 * Form for adding or editing one link: name, address, remark, a class and an optional subclass
 * picked from chip lists. onCreate checks every required view and hands off to setUpViews, which
 * chooses edit mode when the intent carries a "bean" or preselects a class from "myClass", builds
 * the class chips, loads subclass chips for the selected class, applies quick-add prefill and
 * wires the buttons. selectedClass and selectedSubclass hold the current choice and are read by
 * loadSubclasses to mark the checked chip. On back, if edited is true, a LinkManagerEventBean is
 * posted and UiHelper.postFlagState is called.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import databinding.ActivityCardNoteAddBinding;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.LinkManagerEventBean;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import org.slf4j.helpers.g_2;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ArticleLinkManagerAddActivity extends AppCompatActivity {

    public ActivityCardNoteAddBinding binding;
    public static final int DEFAULT_INDEX = 0;

    /**
     * One chip per distinct class name, rebuilt in setUpViews from classBeans.
     */
    public ArrayList<SelectionState> classItems;
    /**
     * Raw class rows, one per class/subclass pair as read by LocalDataUtils; loadSubclasses
     * filters these rather than querying again.
     */
    public ArrayList<LinkManagerClassBean> classBeans = new ArrayList<>();

    /**
     * Non-null only in edit mode; it also keeps quick-add prefill from overwriting the loaded
     * values.
     */
    public LinkManagerV2Bean editingBean;
    public MultiTypeAdapter5 classAdapter;
    public MultiTypeAdapter5 subclassAdapter;
    /**
     * Both start empty; an empty selectedSubclass means no subclass chip gets checked.
     */
    public String selectedClass = "";
    public String selectedSubclass = "";

    public boolean edited = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(HabitUtils.isNightMode(this.getApplicationContext())?false:true);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_article_link_manager_add, null, false);
        // missingId follows the lookup chain so the exception after the nested ifs names the first
        // of the eleven views that is missing.
        int missingId = R.id.et_link;
        EditText etLink = (EditText) g_2.findDescendantById(view, R.id.et_link);
        if (etLink != null) {
            missingId = R.id.et_name;
            EditText etName = (EditText) g_2.findDescendantById(view, R.id.et_name);
            if (etName != null) {
                missingId = R.id.et_remark;
                EditText etRemark = (EditText) g_2.findDescendantById(view, R.id.et_remark);
                if (etRemark != null) {
                    missingId = R.id.iv_add_class;
                    ImageView ivAddClass = (ImageView) g_2.findDescendantById(view, R.id.iv_add_class);
                    if (ivAddClass != null) {
                        missingId = R.id.iv_add_subclass;
                        ImageView ivAddSubclass = (ImageView) g_2.findDescendantById(view, R.id.iv_add_subclass);
                        if (ivAddSubclass != null) {
                            missingId = R.id.iv_close;
                            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                            if (ivClose != null) {
                                missingId = R.id.iv_point;
                                ImageView ivPoint = (ImageView) g_2.findDescendantById(view, R.id.iv_point);
                                if (ivPoint != null) {
                                    missingId = R.id.iv_save;
                                    ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                                    if (ivSave != null) {
                                        missingId = R.id.recycler_role;
                                        RecyclerView recyclerRole = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_role);
                                        if (recyclerRole != null) {
                                            missingId = R.id.recycler_task;
                                            RecyclerView recyclerTask = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_task);
                                            if (recyclerTask != null) {
                                                missingId = R.id.tv_activity_title;
                                                TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                                                if (tvActivityTitle != null) {
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view, etLink,
                                                            etName, etRemark, ivAddClass, ivAddSubclass, ivClose, ivPoint,
                                                            ivSave, recyclerRole, recyclerTask, tvActivityTitle, 2);
                                                    setContentView(binding.getRoot());
                                                    // Runs only once binding is built, since it reads
                                                    // the binding's views and the intent.
                                                    setUpViews();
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
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void setUpViews() {
        // "bean" wins over "myClass": with both extras only the edit branch runs.
        if (getIntent().hasExtra("bean")) {
            // 启用修改内容
            editingBean = (LinkManagerV2Bean) getIntent().getSerializableExtra("bean");
            binding.etName.setText(editingBean.getName());
            // setSelection with the text length places the cursor after the loaded text; the same
            // is done for each filled field.
            binding.etName.setSelection(binding.etName.length());

            binding.etLink.setText(editingBean.getLink());
            binding.etLink.setSelection(binding.etLink.length());

            binding.etRemark.setText(editingBean.getDescribe());
            binding.etRemark.setSelection(binding.etRemark.length());

            // The category is split at the first dash only: "Work-Docs-Old" gives class Work and
            // subclass Docs-Old, while "Work" gives class Work and an empty subclass.
            int dashIndex = editingBean.getCategory().indexOf('-');
            if (dashIndex == -1) {
                selectedClass = editingBean.getCategory();
                selectedSubclass = "";
            } else {
                selectedClass = editingBean.getCategory().substring(0, dashIndex);
                selectedSubclass = editingBean.getCategory().substring(dashIndex + 1);
            }
            binding.tvActivityTitle.setText("编辑链接");
        } else if (getIntent().hasExtra("myClass")) {
            // 启用新增内容页面
            selectedClass = getIntent().getStringExtra("myClass");
        }

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // Flexbox chips are laid out in a row, wrap onto new lines and are packed to the start.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);


        classAdapter = UiHelper.setFlexLayoutAndCreate(binding.recyclerRole, flexboxLayoutManager, 15);
        classAdapter.setOnItemClickListener(new DispatchListener(this,3));
        classAdapter.setOnItemLongClickListener(new UiCallback(this,2));
        binding.recyclerRole.setAdapter(classAdapter);

        // Names are kept in first-seen order and each only once; when a class was passed in or
        // loaded, only the chip with that exact name is checked, so a name no longer among the
        // rows leaves all chips unchecked.
        classBeans = LocalDataUtils.queryLinkManagerClasses(getApplicationContext());
        classItems = new ArrayList<>();
        ArrayList<String> noRepeat = new ArrayList();

        for (LinkManagerClassBean bean : classBeans) {
            if(noRepeat.contains(bean.getMyClass())){

            }else {
                noRepeat.add(bean.getMyClass());
                if (!selectedClass.isEmpty()) {
                    classItems.add(new SelectionState(bean.getMyClass(), bean.getMyClass().equals(selectedClass)));
                } else {
                    classItems.add(new SelectionState(bean.getMyClass(), false));
                }
            }
        }

        classAdapter.setList(classItems);


        //子分类
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(this);
        flexboxLayoutManager2.setFlexDirection(0);
        flexboxLayoutManager2.setFlexWrap(1);
        flexboxLayoutManager2.setJustifyContent(0);


        subclassAdapter = UiHelper.setFlexLayoutAndCreate(binding.recyclerTask,flexboxLayoutManager2,15);
        subclassAdapter.setOnItemClickListener(new ArticleLinkManagerAddListener(this));
        subclassAdapter.setOnItemLongClickListener(new ArticleLinkSubclassCallback(this));
        binding.recyclerTask.setAdapter(subclassAdapter);
        // Without a class there is nothing to filter by, so the subclass list stays empty until a
        // class is chosen.
        if (!selectedClass.isEmpty()) {
            loadSubclasses(true);
        }


        //快速添加 解析
        Map<String, String> startParams = QuickAddRouter.getPrefill(getIntent());
        // Prefill applies only to a new link, and each field is filled only when its value is
        // non-empty, so partial data leaves the other fields blank.
        if (startParams != null && !startParams.isEmpty() && editingBean == null) {
            if (!TextUtils.isEmpty(startParams.get("name"))) {
                binding.etName.setText(startParams.get("name"));
                binding.etName.setSelection(binding.etName.length());
            }

            if (!TextUtils.isEmpty(startParams.get("link"))) {
                binding.etLink.setText(startParams.get("link"));
                binding.etLink.setSelection(binding.etLink.length());
            }

            if (!TextUtils.isEmpty(startParams.get("describe"))) {
                binding.etRemark.setText(startParams.get("describe"));
                binding.etRemark.setSelection(binding.etRemark.length());
            }
        }


        // All five buttons use throttled click streams that drop repeat clicks within 300 ms of
        // the first.
        HabitUtils.clicks(binding.ivClose)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ArticleLinkManagerAddCallback(this,0));

        HabitUtils.clicks(binding.ivSave)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ArticleLinkManagerAddCallback(this,1));

        HabitUtils.clicks(binding.ivAddClass)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ArticleLinkManagerAddCallback(this,2));

        HabitUtils.clicks(binding.ivAddSubclass)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ArticleLinkManagerAddCallback(this,3));

        HabitUtils.clicks(binding.ivPoint)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ArticleLinkManagerAddCallback(this,4));

    }

    /**
     * Fills the subclass chips from classBeans for selectedClass, skipping empty and repeated
     * subclass names; isChecked true checks the chip equal to selectedSubclass, false leaves all
     * unchecked. Example: rows Work/Docs, Work/Docs, Work/"", Read/Books with class Work give the
     * single chip Docs.
     */
    public final void loadSubclasses(boolean isChecked) {
        // With no class selected the method returns before touching subclassAdapter, so its
        // current chips remain.
        if (selectedClass.isEmpty()) return;

        ArrayList<SelectionState> items = new ArrayList<>();
        ArrayList<String> subclassNoRepeat = new ArrayList<>();
        for (LinkManagerClassBean bean : classBeans) {
            if (bean.getMyClass().equals(selectedClass)
                    && !subclassNoRepeat.contains(bean.getSubclass())
                    && !TextUtils.isEmpty(bean.getSubclass())) {
                subclassNoRepeat.add(bean.getSubclass());


                if(isChecked&&!selectedSubclass.isEmpty()){
                    items.add(new SelectionState(bean.getSubclass(), bean.getSubclass().equals(selectedSubclass)));
                }else {
                    items.add(new SelectionState(bean.getSubclass(), false));
                }


            }
        }
        subclassAdapter.setList(items);
    }



    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view for its window token; with nothing focused the hide request is
        // skipped, but etRemark still loses focus.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        binding.etRemark.clearFocus();
    }

    @Override
    public final void onBackPressed() {
        // super runs first, so the event is posted while the activity is already finishing;
        // nothing is posted when edited is false.
        super.onBackPressed();
        if(edited){
            EventBus.getDefault().post(new LinkManagerEventBean());
            UiHelper.postFlagState(EventBus.getDefault());
        }
    }
}
