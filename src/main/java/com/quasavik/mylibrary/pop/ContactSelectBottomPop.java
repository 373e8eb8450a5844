/*
 * Shows a bottom sheet listing every contact that AppDataUtils loads, with each contact pre-marked
 * when its id matches one in the caller's list. onCreate first wires the list adapter and then
 * flags the matches before handing the list over. It then sets up the contact and submit buttons,
 * each throttled so only the first tap in any 300 ms window reaches its ContactSelectListener.
 * Item taps and button taps go to helper listeners that are given this popup, so they read
 * selectedContacts, contactAdapter and callback from it.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 底部联系人选择Pop
 */
public class ContactSelectBottomPop extends BottomPopupView {
    public static final int NONE;
    //已选中的联系人
    public final List<ContactBean> selectedContacts;
    /**
     * Created in onCreate, so it stays null until the popup's content has been built.
     */
    public ItemAdapter contactAdapter;

    //是否隐藏提交按钮
    public final boolean hideSubmit;
    //是否显示联系人按钮
    public final boolean showContact;

    public final ListResultCallback2 callback;

    static {
        NONE = 0;
    }

    /**
     * The two flags are read once in onCreate, and together they decide which footer buttons
     * appear.
     */
    public ContactSelectBottomPop(Context context, List<ContactBean> selectedContacts, boolean hideSubmit, boolean showContact, ListResultCallback2 callback) {
        super(context);
        this.selectedContacts = selectedContacts;
        this.hideSubmit = hideSubmit;
        this.showContact = showContact;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_contact_bottom_select;
    }

    @Override
    public final void onCreate() {
        //联系人列表
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        contactAdapter = new ItemAdapter(28);
        contactAdapter.setOnItemClickListener(new PopupCallbacks(this, 17));
        recyclerView.setAdapter(contactAdapter);

        //标记已选中的联系人
        ArrayList<ContactBean> contactList = AppDataUtils.getAllContacts(getContext());
        // A nested scan costs up to n×m id comparisons for n loaded and m selected contacts. The
        // break stops at the first match, so duplicate ids in selectedContacts mark a contact only
        // once. Loaded contacts need a non-null id, because equals is called on it.
        for (ContactBean contact : contactList) {
            for (ContactBean selected : selectedContacts) {
                if (contact.getId().equals(selected.getId())) {
                    contact.setSelected(true);
                    break;
                }
            }
        }

        // The list is set after the flags are applied, so the rows show their selection state from
        // the first bind.
        contactAdapter.setList(contactList);

        //提交按钮
        TextView tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setVisibility(hideSubmit ? View.GONE : View.VISIBLE);
        //联系人按钮
        TextView tvContact = findViewById(R.id.tv_contact);
        tvContact.setVisibility(showContact ? View.VISIBLE : View.GONE);
        clicksOf(tvContact).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ContactSelectListener(this, 0));

        // The footer is the contact button's parent and holds both buttons. It is hidden only when
        // hideSubmit is true and showContact is false, because then neither button would be
        // visible.
        if (hideSubmit && !showContact) {
            //隐藏底部布局
            ((View) tvContact.getParent()).setVisibility(View.GONE);
        }

        clicksOf(tvSubmit).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ContactSelectListener(this, 1));
    }
}
