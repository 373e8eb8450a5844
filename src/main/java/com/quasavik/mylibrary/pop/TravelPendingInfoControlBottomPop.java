/*
 * Bottom sheet for one pending travel info. It shows the info's name, place and remark, and offers
 * one of two action sets. The constructor only stores the bean, the mode flags, the app name and
 * the listener. onCreate fills the views, hides the place and the remark when they are empty, and
 * chooses the actions: app mode shows the app action and, if canEdit, the edit action, while the
 * other mode shows map and search. Each of the five clickable views is throttled and bound to a
 * TravelPendingInfoActionHandler with its own index.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import app.disposal.HabitUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

import listeners.TravelInfoActionListener;

public class TravelPendingInfoControlBottomPop extends BottomPopupView {

    public final TravelInfoActionListener listener;

    public final TravelPlanInfoBean bean;

    /**
     * Label for the app action, used only in app mode; an empty or null value falls back to "应用".
     */
    public final String appName;

    /**
     * Picks the action set: true shows the app and edit actions, false shows map and search.
     */
    public final boolean isAppMode;

    /**
     * Only read in app mode; in the other mode the edit action is always hidden.
     */
    public final boolean canEdit;

    public TravelPendingInfoControlBottomPop(TravelPlanDetailActivity activity,
                                             TravelPlanInfoBean bean,
                                             boolean isAppMode,
                                             boolean canEdit,
                                             String appName,
                                             TravelInfoActionListener listener) {
        super(activity);
        this.bean = bean;
        this.isAppMode = isAppMode;
        this.canEdit = canEdit;
        this.appName = appName;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        // BottomPopupView inflates this layout, and onCreate looks up its views in it.
        return R.layout.pop_travel_pending_info_control_bottom;
    }

    @Override
    public final void onCreate() {
        TextView nameView = findViewById(R.id.tv_name);
        TextView placeView = findViewById(R.id.tv_place);
        TextView descView = findViewById(R.id.tv_desc);
        View mapActionView = findViewById(R.id.ll_action_map);
        TextView mapActionText = findViewById(R.id.tv_action_map);
        View searchActionView = findViewById(R.id.ll_action_search);
        TextView searchActionText = findViewById(R.id.tv_action_search);
        View appActionView = findViewById(R.id.ll_action_app);
        TextView appActionText = findViewById(R.id.tv_action_app);
        View editActionView = findViewById(R.id.ll_action_edit);
        TextView selectView = findViewById(R.id.tv_select);

        TravelPlanInfoBean bean = this.bean;
        nameView.setText(bean.getName());
        String placeName = bean.getPlaceName();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the place row instead of
        // showing a blank line.
        boolean hasPlace = !TextUtils.isEmpty(placeName);
        placeView.setVisibility(hasPlace ? View.VISIBLE : View.GONE);
        if (hasPlace) {
            placeView.setText(placeName);
        }
        String desc = bean.getRemark();
        boolean hasDesc = !TextUtils.isEmpty(desc);
        descView.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
        if (hasDesc) {
            descView.setText(desc);
        }

        // The two modes show disjoint action sets, so map/search and app/edit are never visible
        // together.
        if (isAppMode) {
            mapActionView.setVisibility(View.GONE);
            searchActionView.setVisibility(View.GONE);
            appActionView.setVisibility(View.VISIBLE);
            editActionView.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            appActionText.setText(TextUtils.isEmpty(appName) ? "应用" : appName);
        } else {
            mapActionView.setVisibility(View.VISIBLE);
            searchActionView.setVisibility(View.VISIBLE);
            appActionView.setVisibility(View.GONE);
            editActionView.setVisibility(View.GONE);
            mapActionText.setText("导航");
            searchActionText.setText("搜索");
        }

        // The handler's index selects which action it performs
        HabitUtils.clicks(mapActionView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPendingInfoActionHandler(this, 0));

        HabitUtils.clicks(searchActionView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPendingInfoActionHandler(this, 1));

        HabitUtils.clicks(appActionView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPendingInfoActionHandler(this, 2));

        HabitUtils.clicks(editActionView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPendingInfoActionHandler(this, 3));

        // The select view is never hidden by this method, so it is available in both modes.
        HabitUtils.clicks(selectView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new TravelPendingInfoActionHandler(this, 4));
    }
}
