/*
 * Turns clicks and selections from the main medication fragment into screen launches. accept picks
 * its action from kind, which is fixed at construction: 4 opens the medicine editor, 3 opens the
 * disease editor, and any other value opens the disease list. The list callbacks open the disease
 * editor from the more icon and show a tapped disease in MedActivity. onMedicineSelected opens the
 * medicine editor with the chosen medicine. Every action reads its Activity from the owning
 * fragment at call time.
 */
package app.medication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MedActivity;
import com.quasavik.mylibrary.activity.MedDiseaseAddActivity;
import com.quasavik.mylibrary.activity.MedDiseaseListActivity;
import com.quasavik.mylibrary.activity.MedMedicineAddActivity;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;

import app.adapter.MedicineSelectListener;
import app.dispatch.UiHelper;

import kotlin.Unit;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class MedDetailListener implements
        ObjectConsumer,
        MedicineSelectListener,
        OnItemClickListener,
        OnItemChildClickListener {

    public final MedMainFragment fragment;
    /**
     * Chooses the branch in accept; the other callbacks ignore it.
     */
    public final int kind;

    public MedDetailListener(MedMainFragment owner, int tag) {
        kind = tag;
        fragment = owner;
    }

    @Override
    public void accept(Object value) {
        // The argument is only cast, never read; anything other than Unit or null throws
        // ClassCastException.
        Unit event = (Unit) value;
        switch (kind) {
            case 4:
                MedMainFragment f2 = fragment;
                UiHelper.startFragmentActivity(f2.requireActivity(),
                        MedMedicineAddActivity.class);
                break;
            case 3:
                MedMainFragment f3 = fragment;
                UiHelper.startFragmentActivity(f3.requireActivity(), MedDiseaseAddActivity.class);
                break;
            default:
                MedMainFragment f1 = fragment;
                // Inside MedActivity the list opens through its resultLauncher, so that activity
                // can receive a result; any other host starts it plainly.
                if (f1.requireActivity() instanceof MedActivity) {
                    MedActivity ma = (MedActivity) f1.requireActivity();
                    Intent it = new Intent(ma, MedDiseaseListActivity.class);
                    ma.resultLauncher.launch(it);
                } else {
                    UiHelper.startFragmentActivity(f1.requireActivity(), MedDiseaseListActivity.class);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MedMainFragment f1 = fragment;
        // Only the more icon reacts; the item at position must be a MedUserDiseaseBean, which is
        // passed as the "bean" extra.
        if (view.getId() == R.id.iv_more) {
            MedUserDiseaseBean disease = (MedUserDiseaseBean) adapter.getData().get(position);
            if (disease != null) {
                MedMainFragment f2 = f1;
                Activity ctx = f2.requireActivity();
                Intent intent = new Intent(ctx, MedDiseaseAddActivity.class);
                intent.putExtra("bean", disease);
                ctx.startActivity(intent);
            }
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MedMainFragment f1 = fragment;
        MedUserDiseaseBean disease = (MedUserDiseaseBean) adapter.getData().get(position);
        if (disease != null) {
            MedMainFragment f2 = f1;
            // getActivity returns null when the fragment is detached, which fails the instanceof
            // check, so nothing happens.
            if (f2.getActivity() instanceof MedActivity) {
                ((MedActivity) f2.getActivity()).showDisease(disease);
            }
        }
    }

    @Override
    public void onMedicineSelected(MedMedicineBean medicineBean) {
        // A null selection is ignored.
        if (medicineBean != null) {
            MedMainFragment f = fragment;
            Activity ctx = f.requireActivity();
            Intent intent = new Intent(ctx, MedMedicineAddActivity.class);
            intent.putExtra("bean", medicineBean);
            ctx.startActivity(intent);
        }
    }
}
