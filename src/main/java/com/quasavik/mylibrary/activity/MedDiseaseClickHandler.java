/*
 * Gives the disease list screen a single listener for its back action, row taps and each row's
 * more button. accept closes the screen. A row tap returns the tapped MedUserDiseaseBean to the
 * caller as the "selected_disease" extra with RESULT_OK, then finishes. Tapping iv_more opens
 * MedDiseaseAddActivity with the bean under "bean" and leaves the list open.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class MedDiseaseClickHandler implements OnItemClickListener, OnItemChildClickListener, ObjectConsumer {
    public final MedDiseaseListActivity activity;

    public MedDiseaseClickHandler(MedDiseaseListActivity medDiseaseListActivity) {
        this.activity = medDiseaseListActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int defaultValue = MedDiseaseListActivity.DEFAULT_VALUE;
        this.activity.finish();
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        int defaultValue = MedDiseaseListActivity.DEFAULT_VALUE;
        MedDiseaseListActivity medDiseaseListActivity = this.activity;
        medDiseaseListActivity.getClass();
        // The row is read from the adapter data by position; a null entry is ignored and the
        // screen stays open.
        MedUserDiseaseBean medUserDiseaseBean = (MedUserDiseaseBean) adapter.getData().get(position);
        if (medUserDiseaseBean != null) {
            Intent intent = new Intent();
            intent.putExtra("selected_disease", medUserDiseaseBean);
            // The result is set before finish, so it is the one delivered to the calling screen.
            medDiseaseListActivity.setResult(Activity.RESULT_OK, intent);
            medDiseaseListActivity.finish();
        }
    }

    @Override // com.chad.library.adapter.base.listener.OnItemChildClickListener
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        int defaultValue = MedDiseaseListActivity.DEFAULT_VALUE;
        MedDiseaseListActivity medDiseaseListActivity = this.activity;
        medDiseaseListActivity.getClass();
        // Child clicks on any view other than iv_more are ignored.
        if (view.getId() == R.id.iv_more) {
            MedUserDiseaseBean medUserDiseaseBean = (MedUserDiseaseBean) adapter.getData().get(position);
            if (medUserDiseaseBean != null) {
                int addDefault = MedDiseaseAddActivity.NONE;
                Intent intent = new Intent(medDiseaseListActivity, MedDiseaseAddActivity.class);
                intent.putExtra("bean", medUserDiseaseBean);
                // The add screen is started without asking for a result, and this list stays
                // underneath it.
                medDiseaseListActivity.startActivity(intent);
            }
        }
    }
}
