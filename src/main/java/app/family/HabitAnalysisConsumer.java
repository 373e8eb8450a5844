/*
 * Runs one of two actions for a habit calendar fragment, chosen by the kind number stored at
 * construction; the value passed to accept is ignored. Kind 0 counts each habit's check-ins in the
 * current week and shows them in a popup. Any other kind reloads all habits from the cloud, or
 * shows a toast asking the user to log in.
 */
package app.family;

import android.text.TextUtils;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.HabitAnalysisItem;
import com.quasavik.mylibrary.pop.HabitAnalysisPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import function.ObjectConsumer;
import razerdp.basepopup.BasePopupWindow;

public final class HabitAnalysisConsumer implements ObjectConsumer {
    /**
     * 0 builds the weekly analysis popup; any other value runs the habit reload branch.
     */
    public final int type;
    public final HabitCalendarFragment owner;

    public HabitAnalysisConsumer(HabitCalendarFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        int type = this.type;
        HabitCalendarFragment habitCalendarFragment = this.owner;
        switch (type) {
            case 0:
                List<HabitV2Bean> list = habitCalendarFragment.heatMapAdapter.getData();
                // The week's day set is computed once and reused for every habit in the loop.
                HashSet currentWeekDays = habitCalendarFragment.getCurrentWeekDays();
                ArrayList items = new ArrayList();
                for (HabitV2Bean habitV2Bean : list) {
                    int countWeekCheckIns = habitCalendarFragment.countWeekCheckIns(habitV2Bean, currentWeekDays);
                    // Each popup row holds a habit's title, colour and number of check-ins this
                    // week.
                    items.add(new HabitAnalysisItem(habitV2Bean.getTitle(), habitV2Bean.getColor(), countWeekCheckIns));
                }
                BasePopupWindow habitAnalysisPop = new HabitAnalysisPop(habitCalendarFragment.getActivity(), items);
                habitAnalysisPop.setPopupGravity(80);
                // The popup is anchored to the viewBinding.third view, which is cast to TextView.
                habitAnalysisPop.showPopupWindow((TextView) habitCalendarFragment.viewBinding.third);

                break;
            default:
                int defaultValue = HabitCalendarFragment.DEFAULT_VALUE;
                UserSession userSession = AppPreferences.getCloudSupabaseConfig(habitCalendarFragment.requireContext().getApplicationContext());
                boolean isHabitFeatureEnabled = AppPreferences.isHabitFeatureEnabled(habitCalendarFragment.requireContext().getApplicationContext());
                // Loads when the habit feature flag is off or an access token is present. The
                // toast shows only when the flag is on and the token is empty. userSession must be
                // non-null to read its token.
                if (!isHabitFeatureEnabled || !TextUtils.isEmpty(userSession.accessToken)) {
                    // Calls loadAllHabits on the object that c_2.t returns for the application
                    // context, with CardNoteCallbackHub kind 26 as its callback.
                    com.bumptech.glide.c_2.t(habitCalendarFragment.requireContext().getApplicationContext()).loadAllHabits(new CardNoteCallbackHub(habitCalendarFragment, 26));
                    return;
                } else {
                    AppDataUtils.showLongToast(habitCalendarFragment.requireContext(), "请先登录云端账号");
                }
        }
    }
}
