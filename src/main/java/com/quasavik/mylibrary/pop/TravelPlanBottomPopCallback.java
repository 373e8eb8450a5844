/*
 * Backs the travel-plan list popup. onSuccess receives the plans from a TravelCallback, attaches
 * contacts, sorts them and fills pop.adapter. Row taps switch to another plan, and child buttons
 * edit, share, list contacts or open a travel review. Every handler reads the bean from
 * pop.adapter by position and returns early if it is null.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ReviewActivity;
import com.quasavik.mylibrary.activity.TravelPlanAddActivity;
import com.quasavik.mylibrary.activity.TravelPlanPreviewActivity;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import calendar.SortComparator;
import app.disposal.HabitUtils;
import app.holder.MultiTaskCallback;
import travel.plan.TravelPlanHomeFragment;
import com.lxj.xpopup.XPopup;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class TravelPlanBottomPopCallback implements com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.listener.OnItemClickListener, TravelCallback {
  public final TravelPlanBottomPop pop;

  public TravelPlanBottomPopCallback(TravelPlanBottomPop pop) {
    this.pop = pop;
  }

  @Override
  public final void onError3(String msg) {
  }

  @Override
  public final void onSuccess(Object result) {
    List list = (List) result;
    if (list != null) {
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        TravelPlanBean bean = (TravelPlanBean) iterator.next();
        // contactId is a comma-separated id list. For example, "3,7" looks up contacts "3" and
        // "7", and plans with an empty id keep their current contact list.
        if (!TextUtils.isEmpty(bean.getContactId())) {
          String[] ids = bean.getContactId().split(",");
          bean.setContactBeans(AppDataUtils.findContactsByIds(pop.getContext(), Arrays.asList(ids)));
        }
      }
      com.chad.library.adapter.base.BaseQuickAdapter adapter = pop.adapter;
      // The copy is sorted so the incoming list keeps its order. The comparator gets the popup,
      // today's date and mode 1.
      ArrayList sorted = new ArrayList<>(list);
      String currentDate = AppUtils.todayDate();
      sorted.sort(new SortComparator(pop, currentDate, 1));
      adapter.setList(sorted);
    }
  }

  @Override
  public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int position) {
    TravelPlanBean bean = (TravelPlanBean) pop.adapter.getData().get(position);
    if (bean == null) return;

    if (pop.planListener != null) {
      TravelPlanHomeFragment fragment = pop.planListener.fragment;
      // Only a plan other than the fragment's current one opens a preview, and the hosting
      // activity is then finished so it is replaced. Without planListener nothing opens, but the
      // popup still closes.
      if (!TextUtils.equals(bean.getId(), fragment.plan.getId())) {
        TravelPlanPreviewActivity.launch(fragment.requireActivity(), bean);
        fragment.requireActivity().finish();
      }
    }
    pop.dismiss();
  }

  @Override
  public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int position) {
    TravelPlanBean bean = (TravelPlanBean) pop.adapter.getData().get(position);
    if (bean == null) return;

    if (view.getId() == R.id.iv_edit) {
      // The popup is dismissed before the edit screen starts, and only when an activity is
      // available.
      if (pop.getActivity() != null) {
        pop.dismiss();
        Activity activity = pop.getActivity();
        Intent intent = new Intent(activity, TravelPlanAddActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
      }
    } else if (view.getId() == R.id.iv_share) {
      Activity activity = pop.getActivity();
      if (activity != null) {
        pop.dismiss();
        TravelRepository tc = HabitUtils.createTravelPlanService(pop.getContext());
        // Sharing goes through removeInfos on a new travel-plan repository. What follows is done
        // by the MultiTaskCallback, which holds the popup, repository, bean, activity and codes 14
        // and 0.
        tc.removeInfos(new MultiTaskCallback(pop, tc, bean, activity, 14, 0), bean.getId());
      }
    } else if (view.getId() == R.id.fl_contact) {
      // getContactBeans must not be null here. Plans whose contactId was empty rely on the bean
      // already holding a list.
      if (!bean.getContactBeans().isEmpty()) {
        XPopup.Builder builder = new XPopup.Builder();
        builder.popupInfo.isDismissOnTouchOutside = Boolean.TRUE;
        builder.popupInfo.isDestroyOnDismiss = true;
        builder.popupInfo.isDismissOnBackPressed = Boolean.TRUE;
        ContactBottomPop contactPop = new ContactBottomPop(pop.getContext());
        contactPop.list = bean.getContactBeans();
        contactPop.onItemClickListener = new TodoPopCallbacks(this, 5);
        contactPop.popupInfo = builder.popupInfo;
        contactPop.show();
      }
    } else if (view.getId() == R.id.iv_analysis) {
      if (pop.contactListener != null) {
        pop.dismiss();
        Activity activity = pop.contactListener.fragment.requireActivity();
        // The review screen opens in "travel" mode with the plan under "travel_plan". Without
        // contactListener the tap does nothing.
        Intent intent = IntentBuilder.buildIntent(activity, ReviewActivity.class, "mode", "travel");
        intent.putExtra("travel_plan", bean);
        activity.startActivity(intent);
      }
    }
  }
}
