/*
 * Bundles the callbacks a TravelPlanHomeFragment registers: activity results, scroll changes,
 * click-event consumers and one reset action. onActivityResult and accept branch on the caseId
 * fixed at construction, so each instance must be built with the number that matches where it is
 * registered. onScrollChange and execute act the same for every caseId. All actions work through
 * fields and methods of the fragment, such as plan, planInfos, repository and its launchers.
 */
package travel.plan;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.widget.NestedScrollView;

import app.net.AppUtils;

import callback.IntCallback;

import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.activity.TravelPlanEntryActivity;
import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.activity.TravelPlanPreviewActivity;
import com.quasavik.mylibrary.activity.TravelPlanSearchActivity;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.ObjectStorageClient;

import function.ObjectConsumer;

import java.util.List;

// One instance per callback; caseId selects which action it performs.
public final class TravelPlanCallbacks implements ActivityResultCallback, NestedScrollView.OnScrollChangeListener, ObjectConsumer, Resettable {
    /**
     * onActivityResult uses the values 0, 1 and anything else; accept uses 4 to 17 and anything
     * else.
     */
    public final int caseId;
    public final TravelPlanHomeFragment fragment;

    public TravelPlanCallbacks(TravelPlanHomeFragment fragment, int i) {
        this.caseId = i;
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int i = TravelPlanHomeFragment.BASE_FLAG;
        // Runs on every scroll change, whatever the caseId.
        fragment.updateScrollHeader();
    }

    @Override
    public void onActivityResult(Object result) {
        int caseId = this.caseId;
        TravelPlanHomeFragment f = this.fragment;
        switch (caseId) {
            case 0:
                // Case 0 expects an ActivityResult whose data may carry an "info_bean" extra and a
                // "day" extra.
                ActivityResult activityResult = (ActivityResult) result;
                int i = TravelPlanHomeFragment.BASE_FLAG;
                f.getClass();
                // Cancelled or failed results are ignored.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        TravelPlanInfoBean infoBean = (TravelPlanInfoBean) data.getSerializableExtra("info_bean");
                        // A missing day reads as -1, which takes the else branch just as 0 does.
                        int day = data.getIntExtra("day", -1);
                        if (infoBean != null) {
                            if (day > 0) {
                                // A positive day scrolls only when the host is a
                                // TravelPlanDetailActivity; in any other host the result does
                                // nothing.
                                if (f.requireActivity() instanceof TravelPlanDetailActivity) {
                                    ((TravelPlanDetailActivity) f.requireActivity()).scrollToPage(day);
                                }
                            } else {
                                // A day of 0 or an absent day opens the add screen prefilled with
                                // the returned bean.
                                TravelPlanInfoAddActivity.startWithBean(f.requireActivity(), infoBean);
                            }
                        }
                    }
                }
                return;
            case 1:
                ActivityResult activityResult2 = (ActivityResult) result;
                int i2 = TravelPlanHomeFragment.BASE_FLAG;
                // Case 1 ignores the result code; the context check keeps requireContext from
                // throwing on a detached fragment.
                if (f.getContext() != null) {
                    if (AppPreferences.getTravelPlanConfig(f.requireContext()).isPreviewMode()) {
                        TravelPlanPreviewActivity.launch(f.requireActivity(), f.plan);
                        // After opening the preview, the current activity is finished, so the
                        // preview takes its place.
                        f.requireActivity().finish();
                    }
                }
                return;
            default:
                // The default case handles a Boolean result, the outcome of a permission request.
                Boolean granted = (Boolean) result;
                int i3 = TravelPlanHomeFragment.BASE_FLAG;
                f.getClass();
                if (granted) {
                    f.showQuickRecordNotification();
                } else {
                    if (f.getContext() != null) {
                        AppDataUtils.showLongToast(f.requireContext(), "请开启通知权限");
                    }
                }
                return;
        }
    }

    @Override
    public void execute() {
        TravelPlanHomeFragment f = this.fragment;
        // Does nothing without a plan; a missing helper stops before refreshing is set, so the
        // flag is never left on.
        if (f.plan != null) {
            ObjectStorageClient travelPlanHelper = AppDataUtils.createTravelPlanHelper(f.requireContext());
            if (travelPlanHelper == null) {
                AppDataUtils.showLongToast(f.requireContext(), "请先完成图床配置");
                return;
            }
            // refreshing is set before the asynchronous removeInfos call starts.
            f.refreshing = true;
            AppDataUtils.showLongToast(f.requireContext(), "开始上传图片");
            f.repository.removeInfos(new MultiCallback(f, travelPlanHelper, 1), f.plan.getId());
        }
    }

    @Override
    public final void accept(Object obj) {
        int caseId = this.caseId;
        int i = 0;
        TravelPlanHomeFragment f = this.fragment;
        switch (caseId) {
            case 4:
                // accept ignores its Unit payload; only caseId decides the action.
                kotlin.Unit detail = (kotlin.Unit) obj;
                int i2 = TravelPlanHomeFragment.BASE_FLAG;
                // The last start argument is the entry mode: cases 4 and 8 pass 1, cases 5 and 9
                // pass 2, cases 6 and 10 pass 3, and case 7 and the default pass 0.
                TravelPlanEntryActivity.start(f.requireActivity(), f.plan, 1);
                return;
            case 5:
                kotlin.Unit detail2 = (kotlin.Unit) obj;
                int i3 = TravelPlanHomeFragment.BASE_FLAG;
                TravelPlanEntryActivity.start(f.requireActivity(), f.plan, 2);
                return;
            case 6:
                kotlin.Unit detail3 = (kotlin.Unit) obj;
                int i4 = TravelPlanHomeFragment.BASE_FLAG;
                TravelPlanEntryActivity.start(f.requireActivity(), f.plan, 3);
                return;
            case 7:
                kotlin.Unit detail4 = (kotlin.Unit) obj;
                int i5 = TravelPlanHomeFragment.BASE_FLAG;
                TravelPlanEntryActivity.start(f.requireActivity(), f.plan, 0);
                return;
            case 8:
                kotlin.Unit detail5 = (kotlin.Unit) obj;
                int i6 = TravelPlanHomeFragment.BASE_FLAG;
                TravelPlanEntryActivity.start(f.requireActivity(), f.plan, 1);
                return;
            case 9:
                kotlin.Unit detail6 = (kotlin.Unit) obj;
                int i7 = TravelPlanHomeFragment.BASE_FLAG;
                TravelPlanEntryActivity.start(f.requireActivity(), f.plan, 2);
                return;
            case 10:
                kotlin.Unit detail7 = (kotlin.Unit) obj;
                int i8 = TravelPlanHomeFragment.BASE_FLAG;
                TravelPlanEntryActivity.start(f.requireActivity(), f.plan, 3);
                return;
            case 11:
                kotlin.Unit detail8 = (kotlin.Unit) obj;
                // Case 11 counts the distinct place names and the plan infos, using 0 when
                // planInfos is null, and passes both to the IntCallback. For example, names giving
                // 3 distinct places and 5 infos build IntCallback(3, f, 5, 6).
                int size = com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(f.plan.getPlaceNames()).size();
                List list = f.planInfos;
                if (list != null) {
                    i = list.size();
                }
                f.repository.deleteDayPlaces(new IntCallback(size, f, i, 6), f.plan.getId());
                return;
            case 12:
                kotlin.Unit detail9 = (kotlin.Unit) obj;
                int i9 = TravelPlanHomeFragment.BASE_FLAG;
                // The search screen gets the current plan infos and events and is started through
                // imagePickLauncher, so its result returns to whatever callback that launcher
                // holds.
                Intent intentCreateIntent = TravelPlanSearchActivity.createIntent(f.requireContext(), f.planInfos, f.events);
                f.imagePickLauncher.launch(intentCreateIntent);
                return;
            case 13:
                kotlin.Unit detail10 = (kotlin.Unit) obj;
                int i10 = TravelPlanHomeFragment.BASE_FLAG;
                // Cases 13 and 14 both open the plan menu.
                f.showPlanMenu();
                return;
            case 14:
                kotlin.Unit detail11 = (kotlin.Unit) obj;
                int i11 = TravelPlanHomeFragment.BASE_FLAG;
                f.showPlanMenu();
                return;
            case 15:
                kotlin.Unit detail12 = (kotlin.Unit) obj;
                int i12 = TravelPlanHomeFragment.BASE_FLAG;
                // Cases 15, 16 and 17 switch to tabs 1, 0 and 2.
                f.openTab(1);
                return;
            case 16:
                kotlin.Unit detail13 = (kotlin.Unit) obj;
                int i13 = TravelPlanHomeFragment.BASE_FLAG;
                f.openTab(0);
                return;
            case 17:
                kotlin.Unit detail14 = (kotlin.Unit) obj;
                int i14 = TravelPlanHomeFragment.BASE_FLAG;
                f.openTab(2);
                return;
            default:
                kotlin.Unit detail15 = (kotlin.Unit) obj;
                int i15 = TravelPlanHomeFragment.BASE_FLAG;
                TravelPlanEntryActivity.start(f.requireActivity(), f.plan, 0);
                return;
        }
    }
}
