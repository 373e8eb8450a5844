/*
 * Routes taps and pull-to-refresh from the emotion screen back into FamilyEmotionFragment. For
 * item taps, the type picks which of the fragment's three adapters the tapped bean is read from.
 * The bean is then passed as the "bean" extra to EmotionDetailActivity. Refresh ignores the type
 * and reloads the fragment's emotions.
 */
package app.family;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.EmotionDetailActivity;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class EmotionListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    public final int type;
    public final FamilyEmotionFragment fragment;

    public EmotionListener(FamilyEmotionFragment familyEmotionFragment, int i) {
        this.type = i;
        this.fragment = familyEmotionFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        FamilyEmotionFragment familyEmotionFragment = this.fragment;
        // The type must match the adapter this listener was registered on: 0 for the grid, 1 for
        // the category adapter, and anything else for the list adapter. The fragment leaves the
        // other two adapter fields null, so a mismatch fails on getData.
        switch (this.type) {
            case 0: {
                EmotionBean emotionBean = (EmotionBean) familyEmotionFragment.gridAdapter.getData().get(i);
                // A null bean, or a fragment no longer attached to an activity, leaves the tap
                // with no effect.
                if (emotionBean != null && familyEmotionFragment.getActivity() != null) {
                    Activity activity = familyEmotionFragment.getActivity();
                    int mode = EmotionDetailActivity.DEFAULT_MODE;
                    Intent intent = new Intent(activity, EmotionDetailActivity.class);
                    intent.putExtra("bean", emotionBean);
                    activity.startActivity(intent);
                }
                return;
            }
            case 1: {
                EmotionBean emotionBean2 = (EmotionBean) familyEmotionFragment.categoryAdapter.getData().get(i);
                if (emotionBean2 != null && familyEmotionFragment.getActivity() != null) {
                    Activity activity = familyEmotionFragment.getActivity();
                    int mode = EmotionDetailActivity.DEFAULT_MODE;
                    Intent intent = new Intent(activity, EmotionDetailActivity.class);
                    intent.putExtra("bean", emotionBean2);
                    activity.startActivity(intent);
                }
                return;
            }
            default: {
                EmotionBean emotionBean3 = (EmotionBean) familyEmotionFragment.listAdapter.getData().get(i);
                if (emotionBean3 != null && familyEmotionFragment.getActivity() != null) {
                    Activity activity = familyEmotionFragment.getActivity();
                    int mode = EmotionDetailActivity.DEFAULT_MODE;
                    Intent intent = new Intent(activity, EmotionDetailActivity.class);
                    intent.putExtra("bean", emotionBean3);
                    activity.startActivity(intent);
                }
                return;
            }
        }
    }

    @Override
    public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout smartRefreshLayout) {
        int i = FamilyEmotionFragment.DEFAULT_STYLE;
        this.fragment.loadEmotions();
    }
}
