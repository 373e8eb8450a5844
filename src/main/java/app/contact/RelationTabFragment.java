/*
 * Shows and edits the relationships between the named contact and other contacts. onViewCreated
 * wires the list and four throttled buttons to ContactActionListener instances with codes 0 to 4.
 * The add row opens a contact picker, and the three score buttons open ContactScoreLineActivity
 * with types 1, 2 and 0. loadRelations looks the contact up by name, queries its relationships and
 * fills in each related contact's name and photo. showRelationPopup builds the add or edit dialog,
 * sending confirm to RelationSaveCallback and, when editing, delete to ActionDispatcher. Refresh
 * events reload the list while the fragment is started.
 */
package app.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ContactScoreLineActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactRelationshipBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContactRelationAddPop;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.pop.PopActionListener2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.ItemAdapter;
import app.callback.RelationSaveCallback;
import app.data2.RecordQueries;
import app.family.TaskRunnable;
import app.holder.HabitLoader;
import app.disposal.HabitUtils;
import text.IntentBuilder;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示人员关系
 */
public class RelationTabFragment extends Fragment {

    /**
     * Exposes the bound views; null after onDestroyView, so code reading it must run while the
     * view exists.
     */
    public HabitLoader binding;
    public ItemAdapter adapter;
    /**
     * Set by loadRelations; while it is null, the add action and openScoreLine do nothing.
     */
    public ContactBean contact;
    public String contactName;
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contactName = getArguments().getString("contact_name", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_detail_relation_tab, container, false);
        // missingId is advanced before each lookup, so the exception names the first view the
        // layout lacks.
        int missingId = R.id.btn_favorability;
        TextView btnFavorability = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.btn_favorability);
        if (btnFavorability != null) {
            missingId = R.id.btn_importance;
            TextView btnImportance = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.btn_importance);
            if (btnImportance != null) {
                missingId = R.id.btn_intimacy;
                TextView btnIntimacy = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.btn_intimacy);
                if (btnIntimacy != null) {
                    missingId = R.id.ll_add;
                    LinearLayout llAdd = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_add);
                    if (llAdd != null) {
                        missingId = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            missingId = R.id.tv_empty;
                            TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
                            if (tvEmpty != null) {
                                binding = new HabitLoader((LinearLayout) view, btnFavorability, btnImportance,
                                        btnIntimacy, llAdd, recyclerView, tvEmpty);
                                // The returned root is the inflated view the holder was built
                                // from.
                                return binding.getContainer();
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone.
        binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean event) {
        // Also fires after the keyword tab saves, since it posts "refreshMessage".
        if (event.getMessage().equals("refresh") || event.getMessage().equals("refreshMessage")) {
            loadRelations();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((RecyclerView) binding.endDate).setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemAdapter(27);
        ((RecyclerView) binding.endDate).setAdapter(adapter);

        // Used only as an item-click listener, so its code 0 never reaches accept.
        adapter.setOnItemClickListener(new ContactActionListener(this, 0));

        // Code 1 opens the contact picker, but only once the contact is loaded.
        HabitUtils.clicksOf((LinearLayout) binding.startDate)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionListener(this, 1));

        // 点击好感度
        HabitUtils.clicksOf((TextView) binding.context)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionListener(this, 2));

        HabitUtils.clicksOf((TextView) binding.userId).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionListener(this, 3));

        // Code 4 falls into the default branch and opens the score line with type 0.
        HabitUtils.clicksOf((TextView) binding.latch).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ContactActionListener(this, 4));

        loadRelations();
    }

    /**
     * Passes the contact id and the chosen type as extras; does nothing before the contact is
     * loaded.
     */
    public final void openScoreLine(int type) {
        if (contact == null) return;
        FragmentActivity activity = requireActivity();
        Intent intent = IntentBuilder.buildIntent(activity, ContactScoreLineActivity.class, "contact_id", contact.getId());
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public final void loadRelations() {
        // The contact is fetched again on every call; if it is not found, the method returns and
        // the previously shown rows stay.
        if (TextUtils.isEmpty(contactName)) return;
        contact = AppDataUtils.findContactByName(getContext(), contactName);
        if (contact == null) {
            return;
        }
        ArrayList<ContactRelationshipBean> relations = RecordQueries.queryContactRelationships(getContext(), contact.getId());

        // 设置关联人信息
        for (ContactRelationshipBean relation : relations) {
            // A null related id is looked up as an empty string.
            ContactBean relatedContact = AppDataUtils.findContactById(getContext(),
                    relation.relatedContactId != null ? relation.relatedContactId : "");
            // When the related contact no longer exists, the row keeps whatever name and photo the
            // query returned.
            if (relatedContact != null) {
                relation.relatedName = relatedContact.getName(); // 关联人员名称
                relation.relatedPhoto = relatedContact.getPhoto(); // 关联人员头像
            }
        }

        adapter.setList(relations);
        // 没有数据显示empty view
        ((TextView) binding.resultHolder).setVisibility(relations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A chosen contact's relation popup: edits the shown relation to that contact, else adds one. */
    public final void showRelation(String sourceContactId, com.quasavik.mylibrary.bean.RelationBean matched) {
        // If several rows share the matched contact id, the loop keeps the last one; a null match
        // leaves relation null and opens the popup in add mode.
        ContactRelationshipBean relation = null;
        for (Object item : adapter.getData()) {
            // matched.contactId must be non-null whenever matched is, since equals is called on
            // it.
            if (matched != null && matched.contactId.equals(((ContactRelationshipBean) item).relatedContactId)) {
                relation = (ContactRelationshipBean) item;
            }
        }
        showRelationPopup(sourceContactId, relation);
    }

    /**
     * 打开关系弹窗
     */
    public final void showRelationPopup(String sourceContactId, ContactRelationshipBean relation) {
        // A null relation means add mode; a non-null one means edit mode, which also enables
        // delete.
        boolean isEditMode = (relation != null);

        String title = isEditMode ? "编辑关系" : "添加关系";
        // 获取关联人信息
        String contactNickname = "未知联系人";
        if (!TextUtils.isEmpty(sourceContactId)) {
            ContactBean relatedContact = AppDataUtils.findContactById(getContext(), sourceContactId);
            if (relatedContact != null) {
                contactNickname = relatedContact.getName();
            }
        }

        String content = null;
        // 编辑关系
        if (isEditMode) {
            // A null relationship text becomes empty, so content is non-null in every edit, which
            // keeps the delete button visible.
            content = (relation.relationship != null) ? relation.relationship : "";
        }

        ContactRelationAddPop pop = new ContactRelationAddPop(requireActivity());
        pop.selected = false;
        pop.setContentView(R.layout.pop_contact_relation_add);

        // 弹窗居中
        pop.setPopupGravity(Gravity.CENTER);
        pop.setKeyboardGravity(Gravity.CENTER);

        // 取消按钮点击事件
        HabitUtils.clicksOf(pop.findViewById(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener2(pop, 11));

        // 设置标题
        ((TextView) pop.findViewById(R.id.tv_title)).setText(title);
        // 设置联系人名称
        ((TextView) pop.findViewById(R.id.tv_relative_name)).setText(contactNickname);

        // 关系
        pop.nameInput = (EditText) pop.findViewById(R.id.et_relationship);
        TextView tvDelete = (TextView) pop.findViewById(R.id.tv_delete);
        // The popup keeps the delete view as its relationText.
        pop.relationText = tvDelete;
        View vDivider = pop.findViewById(R.id.v_divider_delete);
        // 处理编辑模式数据回显
        if (content == null) {
            tvDelete.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            pop.nameInput.setText(content);
            // Puts the cursor after the prefilled text.
            pop.nameInput.setSelection(content.length());
        }

        pop.setOutSideDismiss(true);
        // The keyboard opens for the relationship field when the popup shows.
        pop.setAutoShowKeyboard(pop.nameInput, true);
        pop.setBackPressEnable(true);
        // Runs a deferred step on the popup 200 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(pop, 24), 200);

        // 确定
        RelationSaveCallback relationSaveCallback = new RelationSaveCallback(this, isEditMode, relation, sourceContactId);
        // The confirm handler receives the mode, the row being edited (null when adding) and the
        // chosen contact id.
        HabitUtils.clicksOf(pop.findViewById(R.id.tv_ok))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(pop, relationSaveCallback, 13));

        // 编辑模式下添加删除按钮功能
        if (isEditMode) {
            // Delete is wired only in edit mode, where relation is non-null.
            ActionDispatcher deleteListener = new ActionDispatcher(this, relation, 10);
            HabitUtils.clicksOf(tvDelete)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new PopActionListener(pop, deleteListener, 14));
        }

        // Shown only after every handler is attached.
        pop.showPopupWindow();
    }
}
