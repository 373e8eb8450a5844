/*
 * Handles taps on the contacts screen, one action per instance, chosen by the type given at
 * construction. Type 0 opens a home popup, 2 starts contact search and 3 shows an add menu. Every
 * other type shows the relationship graph options when the graph is visible, and otherwise opens
 * the selected contact's details. The add menu's three buttons each get a handler of type 5 with
 * index 0, 1 or 2, the same indices handleMenuChoice maps to add, import and graph. onItemClick
 * serves the tab list and only reacts to the tab keyed "contact".
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import static app.disposal.HabitUtils.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactGraphSettingBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.ContactAddChoosePop;
import com.quasavik.mylibrary.pop.ContactAddChoosePopConsumer;
import com.quasavik.mylibrary.pop.ContactGraphAction;
import com.quasavik.mylibrary.pop.ContactGraphMorePop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import function.ObjectConsumer;
import toggle.SwitchCheckListener;

import java.util.concurrent.TimeUnit;

public final class ContactClickHandler implements ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final int type;
    public final ContactActivity activity;


    public ContactClickHandler(ContactActivity activity, int callbackType) {
        this.type = callbackType;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // Types 1, 4 and 5 have no case of their own and fall to the default branch.
        switch (type) {
            case 0:
                HomeOpenPop pop = new HomeOpenPop(activity, "contact");
                pop.setPopupGravity(80);
                pop.showPopupWindow(((TextView) activity.binding.h));
                break;
            case 2:
                activity.startActivity(new Intent(activity, ContactSearchActivity.class));
                break;
            case 3:
                Context context = activity.getApplicationContext();
                // One handler of type 5 is shared by all three menu buttons, and each button's
                // consumer gets it together with its own index.
                ContactClickHandler choiceHandler = new ContactClickHandler(activity, 5);
                ContactAddChoosePop pop0 = new ContactAddChoosePop(context);
                pop0.setContentView(R.layout.pop_contact_add_choose);
                // Taps within 300 ms of an accepted tap are dropped, so a double tap cannot run a
                // menu action twice.
                clicks(pop0.findViewById(R.id.tv_add))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new ContactAddChoosePopConsumer(pop0, choiceHandler, 0));

                clicks(pop0.findViewById(R.id.tv_import))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new ContactAddChoosePopConsumer(pop0, choiceHandler, 1));

                clicks(pop0.findViewById(R.id.tv_favorability))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new ContactAddChoosePopConsumer(pop0, choiceHandler, 2));

                pop0.setPopupGravity(80);
                pop0.showPopupWindow(((ImageView) activity.binding.e));
                break;
            default:
                if (activity.showingGraph) {
                    //加载默认记住的种类
                    ContactGraphSettingBean setting = AppPreferences.getContactGraphSetting(activity.getApplicationContext());
                    final int graphType = setting.getType();
                    final boolean ascending = setting.isAscending();
                    final boolean hideNoAvatar = setting.isHideNoAvatar();
                    ContactGraphMorePop pop1 = new ContactGraphMorePop(activity);
                    pop1.setContentView(R.layout.pop_contact_graph_more);
                    final TextView typeFav = pop1.tabOne = (TextView) pop1.findViewById(R.id.tv_type_favorability);
                    final TextView typeImp = pop1.tabTwo = (TextView) pop1.findViewById(R.id.tv_type_importance);
                    final TextView typeInt = pop1.tabThree = (TextView) pop1.findViewById(R.id.tv_type_intimacy);
                    final TextView sortDesc = pop1.toggleLeft = (TextView) pop1.findViewById(R.id.tv_sort_desc);
                    final TextView sortAsc = pop1.toggleRight = (TextView) pop1.findViewById(R.id.tv_sort_asc);
                    final SwitchButton hideNoAvatarSwitch = (SwitchButton) pop1.findViewById(R.id.switch_hide_no_avatar);
                    // The saved type, sort order and hide flag are put into the popup before
                    // highlightTab and toggleStyle run, so it opens showing the remembered state.
                    pop1.selectedTab = graphType;
                    pop1.flagStart = ascending;
                    pop1.flagEnd = hideNoAvatar;
                    pop1.highlightTab(graphType);
                    pop1.toggleStyle(pop1.flagStart);
                    hideNoAvatarSwitch.setChecked(pop1.flagEnd);

                    // Indices 0 to 2 go to the three type tabs, and 3 and 4 go to descending and
                    // ascending sort; each tab is throttled to 300 ms.
                    clicks(typeFav)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new ContactGraphAction(pop1, 0));
                    clicks(typeImp)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new ContactGraphAction(pop1, 1));
                    clicks(typeInt)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new ContactGraphAction(pop1, 2));
                    clicks(sortDesc)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new ContactGraphAction(pop1, 3));
                    clicks(sortAsc)
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new ContactGraphAction(pop1, 4));
                    hideNoAvatarSwitch.setOnCheckedChangeListener(new SwitchCheckListener(pop1, 8));
                    // The selection listener gets the setting object loaded above, along with the
                    // activity.
                    pop1.selectionListener = new androidx.media3.session.ActivityActionHandler(activity, setting, 18);
                    pop1.setPopupGravity(81);
                    pop1.showPopupWindow(((ImageView) activity.binding.f));

                } else {
                    // Outside the graph view, a tap does nothing until a contact is selected; the
                    // selected contact is passed as the "bean" extra.
                    if (activity.selectedContact != null) {
                        Intent intent = new Intent(activity, ContactInfoActivity.class);
                        intent.putExtra("bean", activity.selectedContact);
                        activity.startActivity(intent);
                    }
                }
                break;
        }

    }

    /**
     * Maps 0 to the add screen, 1 to the import screen and 2 to the relationship graph; any other
     * value is ignored.
     */
    public final void handleMenuChoice(int select) {
        if (select == 0) {
            Intent intent = new Intent(activity, ContactAddActivity.class);
            activity.startActivity(intent);
        } else if (select == 1) {
            Intent intent = new Intent(activity, ContactImportActivity.class);
            activity.startActivity(intent);
        } else if (select == 2) {
            //关系图
            activity.showGraph();
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The position indexes straight into the tab adapter's data, so it must be a valid index
        // into that list; a null entry is skipped.
        StringPair it = (StringPair) activity.tabAdapter.getData().get(i);
        if (it != null) {
            // Comparing from the literal means a null key cannot throw; any other key does nothing
            // here.
            if ("contact".equals(it.first)) {
                activity.showContactList();
            }
        }
    }
}
