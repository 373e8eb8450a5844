/*
 * Sends a tap on one of the time-progress cards to the screen that card stands for.
 * TimeProgressFragment builds one listener per card with a fixed index from 0 to 8 and subscribes
 * it to that card's throttled click stream. accept ignores the click payload and switches on the
 * index. It then either starts an activity through UiHelper.startFragmentActivity or builds an
 * Intent itself when the screen needs extras.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.activity.FamilyMessageActivity;
import com.quasavik.mylibrary.activity.GrowthActivity;
import com.quasavik.mylibrary.activity.PersonalNoteListActivity;
import com.quasavik.mylibrary.activity.ProgressVisualizationListActivity;
import com.quasavik.mylibrary.activity.ReviewActivity;
import com.quasavik.mylibrary.activity.ReviewTodayActivity;
import com.quasavik.mylibrary.activity.UndoneStatsActivity;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;

public final class CardClickListener
implements function.ObjectConsumer {
    /**
     * Set once at construction. Indexes 0 to 7 each have their own case, and every other value,
     * including 8, falls through to the UndoneStatsActivity launch after the switch.
     */
    public final int cardIndex;
    public final TimeProgressFragment fragment;

    public CardClickListener(TimeProgressFragment timeProgressFragment, int n) {
        this.cardIndex = n;
        this.fragment = timeProgressFragment;
    }

    /**
     * Each case returns after starting one screen, so a tap opens at most one. The fragment must
     * still be attached, because getActivity gives null once it is detached.
     */
    @Override
    public final void accept(Object object) {
        int n;
        switch (this.cardIndex) {
            case 0: {
                n = TimeProgressFragment.defaultValue;
                FragmentActivity activity = this.fragment.getActivity();
                n = ReviewTodayActivity.defaultIndex;
                UiHelper.startFragmentActivity(activity, ReviewTodayActivity.class);
                return;
            }
            case 1: {
                n = TimeProgressFragment.defaultValue;
                Activity activity = this.fragment.getActivity();
                n = ReviewActivity.SENTINEL;
                // Cases 1 to 3 open the same ReviewActivity and differ only in extras: review_mode
                // is 1, 3 or 4, and only case 1 adds content_type 4.
                Intent intent = new Intent(activity, ReviewActivity.class);
                intent.putExtra("review_mode", 1);
                intent.putExtra("content_type", 4);
                activity.startActivity(intent);
                return;
            }
            case 2: {
                n = TimeProgressFragment.defaultValue;
                Activity activity = this.fragment.getActivity();
                n = ReviewActivity.SENTINEL;
                Intent intent = new Intent(activity, ReviewActivity.class);
                intent.putExtra("review_mode", 3);
                activity.startActivity(intent);
                return;
            }
            case 3: {
                n = TimeProgressFragment.defaultValue;
                // requireActivity throws IllegalStateException when the fragment is detached,
                // whereas the getActivity calls in the other cases would return null instead.
                Activity activity = this.fragment.requireActivity();
                n = ReviewActivity.SENTINEL;
                Intent intent = new Intent(activity, ReviewActivity.class);
                intent.putExtra("review_mode", 4);
                activity.startActivity(intent);
                return;
            }
            case 4: {
                n = TimeProgressFragment.defaultValue;
                FragmentActivity activity = this.fragment.getActivity();
                n = ProgressVisualizationListActivity.DEFAULT_CODE;
                UiHelper.startFragmentActivity(activity, ProgressVisualizationListActivity.class);
                return;
            }
            case 5: {
                n = TimeProgressFragment.defaultValue;
                // TextUtils.isEmpty treats a null userId and an empty one alike. With no cloud
                // user stored, the tap opens the login screen and the family messages are not
                // shown.
                if (TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(this.fragment.getActivity()).userId)) {
                    CloudLoginActivity.start(this.fragment.getActivity());
                    return;
                }
                FragmentActivity activity = this.fragment.getActivity();
                n = FamilyMessageActivity.NO_VALUE;
                UiHelper.startFragmentActivity(activity, FamilyMessageActivity.class);
                return;
            }
            case 6: {
                n = TimeProgressFragment.defaultValue;
                FragmentActivity activity = this.fragment.getActivity();
                n = PersonalNoteListActivity.DEFAULT_VALUE;
                UiHelper.startFragmentActivity(activity, PersonalNoteListActivity.class);
                return;
            }
            case 7: {
                n = TimeProgressFragment.defaultValue;
                FragmentActivity activity = this.fragment.getActivity();
                n = GrowthActivity.DEFAULT_TYPE;
                UiHelper.startFragmentActivity(activity, GrowthActivity.class);
                return;
            }
        }
        // Reached for index 8 and for any other index outside 0 to 7.
        n = TimeProgressFragment.defaultValue;
        FragmentActivity activity = this.fragment.getActivity();
        n = UndoneStatsActivity.DEFAULT_VALUE;
        UiHelper.startFragmentActivity(activity, UndoneStatsActivity.class);
    }
}
