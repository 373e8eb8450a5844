/*
 * Handles clicks on HomeFragment's shortcuts, with actionId choosing the destination. Value 0
 * opens the owner's travel plan preview, value 1 opens MedActivity, and any other value opens
 * LockSettingActivity. The owner's fields are read at click time, so the result follows the
 * fragment's current data.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.dispatch.UiHelper;

import com.quasavik.mylibrary.activity.LockSettingActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.MedActivity;
import com.quasavik.mylibrary.activity.TravelPlanPreviewActivity;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;

public final class NavigationClickListener implements View.OnClickListener {
    public final HomeFragment owner;

    public NavigationClickListener(HomeFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final int defaultFlag = HomeFragment.defaultFlag;
        // actionId 0 skips this block and falls through to the travel-plan branch below.
        if (this.actionId != 0) {
            if (this.actionId != 1) {
                MainActivity activity = owner.getMainActivity();
                int lockFlag = LockSettingActivity.defaultFlag;
                UiHelper.startMainActivity(activity, LockSettingActivity.class);
                return;
            } else {
                // With homeCount above 1, MedActivity opens without a disease. With at most one
                // and a stored disease, that disease is passed under the extra key "disease".
                // Otherwise it opens plainly.
                if (owner.homeCount > 1) {
                    MedActivity.start(owner.getMainActivity());
                } else if (owner.medUserDisease != null) {
                    Activity activity = owner.getMainActivity();
                    MedUserDiseaseBean disease = owner.medUserDisease;
                    int medFlag = MedActivity.defaultFlag;
                    Intent intent = new Intent(activity, MedActivity.class);
                    intent.putExtra("disease", disease);
                    activity.startActivity(intent);
                } else {
                    MedActivity.start(owner.getMainActivity());
                }
                return;
            }
        }
        // With no travel plan loaded, the click does nothing.
        if (owner.travelPlan != null) {
            TravelPlanPreviewActivity.launch(owner.getMainActivity(), owner.travelPlan);
        }
    }

    public final int actionId;
}
