/*
 * Turns taps on FormulaListFragment's list into navigation. A row tap opens the formula's detail
 * screen, and a tap on the row's more icon opens the add screen with the formula id. A long press
 * asks for delete confirmation, and accept opens the add screen with no id. Every item handler
 * reads the row from fragment.adapter at the given position.
 */
package app.outfit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.OutfitFormulaAddActivity;
import com.quasavik.mylibrary.activity.OutfitFormulaDetailActivity;
import com.quasavik.mylibrary.bean.FormulaItem;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.dispatch.UiHelper;

public final class FormulaListener implements OnItemClickListener, OnItemChildClickListener, OnItemLongClickListener, ObjectConsumer {
    public final FormulaListFragment fragment;

    public FormulaListener(FormulaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
        FormulaListFragment fragment = this.fragment;
        // getData().get throws for a position outside the list, and a null entry is skipped.
        FormulaItem formula = (FormulaItem) fragment.adapter.getData().get(i);
        if (formula != null) {
            Activity activity = fragment.requireActivity();
            Intent intent = new Intent(activity, OutfitFormulaDetailActivity.class);
            intent.putExtra("extra_formula_id", formula.id);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int i) {
        FormulaListFragment fragment = this.fragment;
        FormulaItem formula = (FormulaItem) fragment.adapter.getData().get(i);
        // Only the view with id iv_more reacts; other child clicks on the row are ignored.
        if (formula != null && view.getId() == R.id.iv_more) {
            Activity activity = fragment.requireActivity();
            Intent intent = new Intent(activity, OutfitFormulaAddActivity.class);
            // Passing the id is what separates this from accept, which starts the same activity
            // without one.
            intent.putExtra("extra_formula_id", formula.id);
            activity.startActivity(intent);
        }
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, int i) {
        FormulaListFragment fragment = this.fragment;
        FormulaItem formula = (FormulaItem) fragment.adapter.getData().get(i);
        if (formula != null) {
            OkOrCancelPop pop = new OkOrCancelPop(fragment.requireContext(), "确定删除该公式？");
            // The dispatcher with code 21 is registered as the OK action, so nothing is deleted
            // here directly.
            pop.setOkCallback(new ActionDispatcher(fragment, formula, 21));
            pop.showPopupWindow();
        }
        // Returning true marks the long press as handled even when the row is null.
        return true;
    }

    @Override
    public final void accept(Object obj) {
        FragmentActivity activity = fragment.requireActivity();
        UiHelper.startFragmentActivity(activity, OutfitFormulaAddActivity.class);
    }
}
