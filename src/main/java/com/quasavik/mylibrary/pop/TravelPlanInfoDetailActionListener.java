/*
 * Performs the actions of a TravelPlanInfoDetailPop for one travel plan item. action picks the
 * task: 0 asks to confirm deletion, 1 calls openMap, 2 calls openSearch, 3 starts the edit screen,
 * 4 calls openWebsite, 5 starts a prefilled bill, 6 selects the item's day, 7 shows a reminder
 * popup, and any other value runs pop.selectListener. Cases 0 to 7 take the item and its hosting
 * fragment from the pop's clickListener, a BillCategoryClickListener whose mode gives the fragment
 * type: 0 TravelPlanInfoFragment, 1 TravelTimelineFragment, anything else
 * PlanInfoCategoryFragment. Every branch dismisses the pop at the end.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BasePopupView;


import app.localdata.LocalDataUtils;

import function.ObjectConsumer;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.core.PopupInfo;

import travel.plan.BillCategoryClickListener;
import travel.plan.PlanInfoCategoryFragment;
import travel.plan.TravelPlanInfoFragment;
import travel.plan.TravelTimelineFragment;

import java.util.List;

public final class TravelPlanInfoDetailActionListener implements ObjectConsumer {

    /**
     * Picks which task accept runs; it is fixed at construction, so each button needs its own
     * instance.
     */
    public final int action;

    /**
     * Source of clickListener and selectListener, and the pop every branch dismisses.
     */
    public final TravelPlanInfoDetailPop pop;

    public TravelPlanInfoDetailActionListener(TravelPlanInfoDetailPop pop, int i) {
        this.action = i;
        this.pop = pop;
    }

    /**
     * Each branch casts the argument to kotlin.Unit first, so any other argument throws
     * ClassCastException before work starts.
     */
    @Override
    public final void accept(Object o) {
        // Day selected in case 6 when no usable day is found.
        int defaultDay = 1;
        switch (action) {
            case 0: {
                final kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                // clickListener must be a BillCategoryClickListener or the cast throws
                // ClassCastException. When it is null, only e() runs.
                final Marker listener = pop.clickListener;
                if (listener != null) {
                    BillCategoryClickListener handler = (BillCategoryClickListener) listener;
                    int type = handler.mode;
                    Object item = handler.listHost;
                    Fragment owner = handler.fragment;
                    // owner must match mode and listHost must be a TravelPlanInfoBean, or the
                    // casts throw ClassCastException. requireContext and requireActivity throw
                    // IllegalStateException if the fragment is not attached.
                    switch (type) {
                        case 0: {
                            // The confirmation prompt includes the item name.
                            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(((TravelPlanInfoFragment) owner).requireContext(),
                                    "是否删除：" + ((TravelPlanInfoBean) item).getName()
                                    + "\n（相关事件也会同步删除）");
                            // Each mode wires a different OK callback class around the same
                            // handler, each with its own int argument. Nothing is deleted here;
                            // that happens only if OK is pressed.
                            okOrCancelPop.setOkCallback(new app.reflection.CallbackDispatcher(handler, 0));
                            okOrCancelPop.showPopupWindow();
                        }

                        break;

                        case 1: {
                            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(((TravelTimelineFragment) owner).requireContext(),
                                    "是否删除：" + ((TravelPlanInfoBean) item).getName()
                                    + "\n（相关事件也会同步删除）");
                            okOrCancelPop.setOkCallback(new travel.plan.TaskCallback(handler, 14));
                            okOrCancelPop.showPopupWindow();
                        }

                        break;

                        default: {
                            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(((PlanInfoCategoryFragment) owner).requireContext(),
                                    "是否删除：" + ((TravelPlanInfoBean) item).getName()
                                    + "\n（相关事件也会同步删除）");
                            okOrCancelPop.setOkCallback(new TodoDayCallback(handler, 3));
                            okOrCancelPop.showPopupWindow();
                        }

                        break;
                    }
                }
                // The detail pop is dismissed after the confirmation is shown, so only the
                // confirmation stays open.
                pop.dismiss();
            }

            break;

            case 1: {
                kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                final Marker listener = pop.clickListener;
                if (listener != null) {
                    BillCategoryClickListener handler = (BillCategoryClickListener) listener;
                    int type = handler.mode;
                    Object item = handler.listHost;
                    Fragment owner = handler.fragment;
                    // The item name is passed to openMap from the owner's activity. When
                    // clickListener is null, nothing opens and the pop is only dismissed.
                    switch (type) {
                        case 0:
                            LocalDataUtils.openMap(((TravelPlanInfoFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getName());
                            break;
                        case 1:
                            LocalDataUtils.openMap(((TravelTimelineFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getName());
                            break;
                        default:
                            LocalDataUtils.openMap(((PlanInfoCategoryFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getName());
                            break;
                    }
                }
                pop.dismiss();
            }

            break;

            case 2: {
                kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                final Marker listener = pop.clickListener;
                if (listener != null) {
                    BillCategoryClickListener handler = (BillCategoryClickListener) listener;
                    int type = handler.mode;
                    Object item = handler.listHost;
                    Fragment owner = handler.fragment;
                    // Same dispatch as case 1, but the item name goes to openSearch.
                    switch (type) {
                        case 0:
                            LocalDataUtils.openSearch(((TravelPlanInfoFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getName());
                            break;
                        case 1:
                            LocalDataUtils.openSearch(((TravelTimelineFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getName());
                            break;
                        default:
                            LocalDataUtils.openSearch(((PlanInfoCategoryFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getName());
                            break;
                    }
                }
                pop.dismiss();
            }

            break;

            case 3: {
                kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                final Marker listener = pop.clickListener;
                if (listener != null) {
                    BillCategoryClickListener handler = (BillCategoryClickListener) listener;
                    int type = handler.mode;
                    Object item = handler.listHost;
                    Fragment owner = handler.fragment;
                    // The edit screen gets the item bean itself, started from the owner's
                    // activity.
                    switch (type) {
                        case 0:
                            TravelPlanInfoAddActivity.startWithBean(((TravelPlanInfoFragment) owner).requireActivity(), (TravelPlanInfoBean) item);
                            break;
                        case 1:
                            TravelPlanInfoAddActivity.startWithBean(((TravelTimelineFragment) owner).requireActivity(), (TravelPlanInfoBean) item);
                            break;
                        default:
                            TravelPlanInfoAddActivity.startWithBean(((PlanInfoCategoryFragment) owner).requireActivity(), (TravelPlanInfoBean) item);
                            break;
                    }
                }
                pop.dismiss();
            }

            break;

            case 4: {
                kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                final Marker listener = pop.clickListener;
                if (listener != null) {
                    BillCategoryClickListener handler = (BillCategoryClickListener) listener;
                    int type = handler.mode;
                    Object item = handler.listHost;
                    Fragment owner = handler.fragment;
                    // Unlike cases 1 and 2, this passes the item's link instead of its name.
                    switch (type) {
                        case 0:
                            LocalDataUtils.openWebsite(((TravelPlanInfoFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getLink());
                            break;
                        case 1:
                            LocalDataUtils.openWebsite(((TravelTimelineFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getLink());
                            break;
                        default:
                            LocalDataUtils.openWebsite(((PlanInfoCategoryFragment) owner).requireActivity(), ((TravelPlanInfoBean) item).getLink());
                            break;
                    }
                }
                pop.dismiss();
            }

            break;

            case 5: {
                kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                final Marker listener = pop.clickListener;
                if (listener != null) {
                    BillCategoryClickListener handler = (BillCategoryClickListener) listener;
                    int type = handler.mode;
                    Object item = handler.listHost;
                    Fragment owner = handler.fragment;
                    // Each mode builds the same BillPayBean and differs only in which fragment
                    // type owner is cast to.
                    switch (type) {
                        case 0: {
                            Fragment fragment = (TravelPlanInfoFragment) owner;
                            Context context = fragment.requireContext();
                            TravelPlanInfoBean bean = (TravelPlanInfoBean) item;
                            // The bill class is looked up by the item's type, and its class and
                            // subclass are copied into the new bill.
                            BillClassBean billClass = AppPreferences.getBillClassBean(context, bean.getType());
                            BillPayBean billPay = new BillPayBean();
                            billPay.setMyClass(billClass.getMyClass());
                            billPay.setSubclass(billClass.getSubclass());
                            // The remark is the item name and the account is the saved one, so the
                            // bill screen opens prefilled.
                            billPay.setRemark(bean.getName());
                            billPay.setAccount(AppPreferences.getAccount(fragment.requireContext()));
                            BillAddActivity.start(fragment.requireActivity(), billPay);
                        }

                        break;

                        case 1: {
                            Fragment fragment = (TravelTimelineFragment) owner;
                            Context context = fragment.requireContext();
                            TravelPlanInfoBean bean = (TravelPlanInfoBean) item;
                            BillClassBean billClass = AppPreferences.getBillClassBean(context, bean.getType());
                            BillPayBean billPay = new BillPayBean();
                            billPay.setMyClass(billClass.getMyClass());
                            billPay.setSubclass(billClass.getSubclass());
                            billPay.setRemark(bean.getName());
                            billPay.setAccount(AppPreferences.getAccount(fragment.requireContext()));
                            BillAddActivity.start(fragment.requireActivity(), billPay);
                        }

                        break;

                        default: {
                            Fragment fragment = (PlanInfoCategoryFragment) owner;
                            Context context = fragment.requireContext();
                            TravelPlanInfoBean bean = (TravelPlanInfoBean) item;
                            BillClassBean billClass = AppPreferences.getBillClassBean(context, bean.getType());
                            BillPayBean billPay = new BillPayBean();
                            billPay.setMyClass(billClass.getMyClass());
                            billPay.setSubclass(billClass.getSubclass());
                            billPay.setRemark(bean.getName());
                            billPay.setAccount(AppPreferences.getAccount(fragment.requireContext()));
                            BillAddActivity.start(fragment.requireActivity(), billPay);
                        }

                        break;
                    }
                }
                pop.dismiss();
            }

            break;

            case 6: {
                kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                final Marker listener = pop.clickListener;
                if (listener != null) {
                    BillCategoryClickListener handler = (BillCategoryClickListener) listener;
                    int type = handler.mode;
                    // -1 marks no match. The loop takes the first event that is not a first-date
                    // entry and whose infoId equals the item's id, then stops.
                    int day = -1;
                    Object item = handler.listHost;
                    Fragment owner = handler.fragment;
                    switch (type) {
                        case 0: {
                            TravelPlanInfoFragment infoFragment = (TravelPlanInfoFragment) owner;
                            for (TravelEventBean bean : infoFragment.events) {
                                if (!bean.isFirstDate()
                                        && bean.getInfoId().equals(((TravelPlanInfoBean) item).getId())) {
                                    day = bean.getDay();
                                    break;
                                }
                            }
                            // selectDay runs only inside a TravelPlanDetailActivity. A day of 0 or
                            // less falls back to defaultDay, so no match selects 1 and a match
                            // with day 3 selects 3.
                            if (infoFragment.requireActivity() instanceof TravelPlanDetailActivity) {
                                ((TravelPlanDetailActivity) infoFragment.requireActivity()).selectDay(day > 0 ? day : defaultDay);
                            }
                        }

                        break;

                        case 1: {
                            TravelTimelineFragment timelineFragment = (TravelTimelineFragment) owner;
                            // Same search as mode 0, over the timeline fragment's events list.
                            for (TravelEventBean bean : (List<TravelEventBean>) timelineFragment.events) {
                                if (!bean.isFirstDate()
                                        && bean.getInfoId().equals(((TravelPlanInfoBean) item).getId())) {
                                    day = bean.getDay();
                                    break;
                                }
                            }
                            if (timelineFragment.requireActivity() instanceof TravelPlanDetailActivity) {
                                ((TravelPlanDetailActivity) timelineFragment.requireActivity()).selectDay(day > 0 ? day : defaultDay);
                            }
                        }

                        break;

                        // Other modes select nothing; only the dismiss below runs.
                        default:
                            break;
                    }
                }
                pop.dismiss();
            }

            break;

            case 7: {
                kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                final Marker listener = pop.clickListener;
                if (listener != null) {
                    BillCategoryClickListener handler = (BillCategoryClickListener) listener;
                    int type = handler.mode;
                    Object item = handler.listHost;
                    Fragment owner = handler.fragment;
                    switch (type) {
                        case 0: {
                            TravelPlanInfoFragment infoFragment = (TravelPlanInfoFragment) owner;
                            TravelPlanInfoBean bean = (TravelPlanInfoBean) item;
                            String[] labels = TravelPlanInfoFragment.LABELS;
                            // Mode 0 reads the time with getEventTimestamp, mode 1 with
                            // getRemindTime.
                            Long remindTime = infoFragment.getEventTimestamp(bean);
                            // The popup appears only when a time exists and P accepts it.
                            // Otherwise the toast after this block runs.
                            if (remindTime != null && com.bumptech.glide.c_2.P(remindTime)) {
                                // 距提醒时间的分钟数，向上取整且至少为 1
                                int minutes = (int) Math.max(1L,
                                        (remindTime.longValue() - System.currentTimeMillis() + 59999L) / 60000L);
                                infoFragment.requireActivity();
                                // The popup closes on outside touch or back press and is destroyed
                                // on dismiss. These options are set on the builder's PopupInfo and
                                // assigned to the view directly before show().
                                XPopup.Builder builder = new XPopup.Builder();
                                Boolean enabled = Boolean.TRUE;
                                PopupInfo options = builder.popupInfo;
                                options.isDismissOnTouchOutside = enabled;
                                options.isDestroyOnDismiss = true;
                                options.isDismissOnBackPressed = enabled;
                                Context context = infoFragment.requireContext();
                                String name = bean.getName();
                                BasePopupView view = new NotificationBottomPop(context, name, minutes);
                                view.popupInfo = options;
                                view.show();
                                // This break leaves the inner switch, so the toast below is
                                // skipped once the popup is shown.
                                break;
                            }
                            // Reached when the time is null or fails the P check.
                            AppDataUtils.showLongToast(infoFragment.requireContext(), "当前时间不可提醒");
                        }

                        break;

                        case 1: {
                            TravelTimelineFragment timelineFragment = (TravelTimelineFragment) owner;
                            TravelPlanInfoBean bean = (TravelPlanInfoBean) item;
                            int defaultValue = TravelTimelineFragment.DEFAULT_VALUE;
                            Long remindTime = timelineFragment.getRemindTime(bean);
                            if (remindTime != null && com.bumptech.glide.c_2.P(remindTime)) {
                                // 距提醒时间的分钟数，向上取整且至少为 1
                                int minutes = (int) Math.max(1L,
                                        (remindTime.longValue() - System.currentTimeMillis() + 59999L) / 60000L);
                                timelineFragment.requireActivity();
                                XPopup.Builder builder = new XPopup.Builder();
                                Boolean enabled = Boolean.TRUE;
                                PopupInfo options = builder.popupInfo;
                                options.isDismissOnTouchOutside = enabled;
                                options.isDestroyOnDismiss = true;
                                options.isDismissOnBackPressed = enabled;
                                Context context = timelineFragment.requireContext();
                                String name = bean.getName();
                                BasePopupView view = new NotificationBottomPop(context, name, minutes);
                                view.popupInfo = options;
                                view.show();
                                break;
                            }
                            AppDataUtils.showLongToast(timelineFragment.requireContext(), "当前时间不可提醒");
                        }

                        break;

                        // Modes other than 0 and 1 show nothing; only the dismiss below runs.
                        default:
                            break;
                    }
                }
                pop.dismiss();
            }

            break;

            default: {
                kotlin.Unit event = (kotlin.Unit) o;
                TravelPlanInfoDetailPop pop = this.pop;
                // selectListener must be non-null. It runs before the pop is dismissed.
                pop.selectListener.run();
                pop.dismiss();
            }

            break;
        }
    }
}
