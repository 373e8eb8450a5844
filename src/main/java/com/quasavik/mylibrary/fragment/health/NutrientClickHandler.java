/*
 * Routes the supplement home screen's controls back to their owning SupplementHomeFragment, and
 * the constructor's kind chooses which action runs. As an ObjectConsumer it receives the Unit
 * emitted by a throttled click stream. Kind 0 opens the nutrient view for the fragment's current
 * period, kinds 1 to 3 switch the period, kind 4 opens the requirement editor and any other kind
 * opens an empty supplement editor. As list listeners, a long press opens the editor for the
 * pressed row's supplement id, and a tap replaces the health activity's center pane with that
 * supplement's detail.
 */
package com.quasavik.mylibrary.fragment.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.SupplementItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.activity.SupplementEditActivity;
import com.quasavik.mylibrary.activity.SupplementRequirementEditActivity;
import com.quasavik.mylibrary.bean.StringPair;

import function.ObjectConsumer;

import kotlin.Unit;

import app.dispatch.UiHelper;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class NutrientClickHandler implements ObjectConsumer, OnItemLongClickListener, OnItemClickListener {
    public final SupplementHomeFragment owner;
    /**
     * Selects the branch in accept. The fragment creates one instance per throttled control,
     * passing 0 to 5.
     */
    public final int kind;

    public NutrientClickHandler(SupplementHomeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        SupplementHomeFragment fragment;
        // The Unit payload carries no data, so each branch casts it and then acts only on the
        // owner's state.
        switch (this.kind) {
            case 0:
                Unit unit = (Unit) o;
                fragment = this.owner;
                // Only a HealthActivity host can show the nutrient view. Any other host, or a
                // detached fragment whose activity is null, makes this click do nothing.
                if (fragment.getActivity() instanceof HealthActivity) {
                    ((HealthActivity) fragment.getActivity()).showSupplementNutrient(fragment.period);
                    return;
                }
                return;
            case 1:
                Unit unit2 = (Unit) o;
                fragment = this.owner;
                // PERIOD_TODAY is 0, the same value as PERIOD_DAY, so this selects the single-day
                // period. selectPeriod ignores a repeat of the current period.
                fragment.selectPeriod(SupplementHomeFragment.PERIOD_TODAY);
                return;
            case 2:
                Unit unit3 = (Unit) o;
                fragment = this.owner;
                fragment.selectPeriod(1);
                return;
            case 3:
                Unit unit4 = (Unit) o;
                fragment = this.owner;
                fragment.selectPeriod(2);
                return;
            case 4:
                Unit unit5 = (Unit) o;
                fragment = this.owner;
                // A detached fragment has no activity to start from, so the click is dropped.
                if (fragment.getActivity() != null) {
                    UiHelper.startFragmentActivity(fragment.getActivity(), SupplementRequirementEditActivity.class);
                    return;
                }
                return;
            // Kind 5 comes from the floating add button, and it lands here along with any other
            // unlisted kind. The editor is opened without a supplement_id extra.
            default:
                Unit unit6 = (Unit) o;
                fragment = this.owner;
                if (fragment.getActivity() != null) {
                    fragment.startActivity(new Intent(fragment.getActivity(), SupplementEditActivity.class));
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Returns true only when an editor was launched, which marks the long press as handled.
        // With no activity it returns false.
        boolean z = false;
        if (this.owner.getActivity() != null) {
            // Position i is looked up in the intake adapter's current data, and the row's id
            // becomes the supplement_id extra.
            SupplementItem item = (SupplementItem) this.owner.intakeAdapter.getData().get(i);
            Activity activity = this.owner.getActivity();
            int i2 = item.id;
            int i3 = SupplementEditActivity.NO_ID;
            Intent intent = new Intent(activity, SupplementEditActivity.class);
            intent.putExtra("supplement_id", i2);
            activity.startActivity(intent);
            z = true;
        }
        return z;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (this.owner.getActivity() instanceof HealthActivity) {
            SupplementItem item = (SupplementItem) this.owner.intakeAdapter.getData().get(i);
            HealthActivity healthActivity = (HealthActivity) this.owner.getActivity();
            int i2 = item.id;
            // Puts the host into mode 5 and rebuilds its tab items as two entries, the category
            // and then the supplement's name, before pushing them to the host's tab adapter.
            healthActivity.currentMode = 5;
            healthActivity.tabItems.clear();
            healthActivity.tabItems.add(new StringPair("health_category", "保健品"));
            healthActivity.tabItems.add(new StringPair("supplement_detail", item.name));
            healthActivity.adapter.setList(healthActivity.tabItems);
            ((ImageView) healthActivity.viewBinding.d).setVisibility(View.VISIBLE);
            ((ImageView) healthActivity.viewBinding.e).setVisibility(View.GONE);
            // Replaces whatever fills fl_center with a new detail fragment whose arguments hold
            // the id under supplement_id. commit schedules the swap rather than running it
            // immediately.
            FragmentManager supportFragmentManager = healthActivity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            SupplementDetailFragment supplementDetailFragment = new SupplementDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("supplement_id", i2);
            supplementDetailFragment.setArguments(bundle);
            transaction.replace(R.id.fl_center, supplementDetailFragment);
            transaction.commit();
        }
    }
}
