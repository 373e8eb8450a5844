/*
 * Supplies the pages of a ViewPager2 for four kinds of host, chosen by pageType. It sets pageData
 * to the host or the data bean, and the page count and each page are read from it when requested.
 * Contact-detail and travel-plan pages receive their inputs through argument bundles, and the main
 * screen's pages are fragments it already holds. The two monthly-statistics hosts get a new
 * fragment per position, which is registered in the host's listener array and handed current data
 * at once if the host already has it.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import blogger.stats.BloggerCalendarFragment;
import blogger.stats.BloggerCategoryFragment;
import blogger.stats.BloggerCategoryRadarFragment;
import blogger.stats.BloggerMigrationFragment;
import blogger.stats.BloggerOverviewFragment;
import blogger.stats.BloggerRankFragment;
import blogger.stats.BloggerScatterFragment;
import blogger.stats.BloggerStatusFragment;
import blogger.stats.DateFilterable;
import blogger.stats.HotTagsFragment;
import blogger.stats.VisitTrendFragment;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import app.family.ContactDetailFragment;
import app.reflection.ReflectionMonthBloggerFragment;
import app.reflection.ReflectionMonthFragment;
import app.schedule.BlackHoleFragment;
import app.schedule.CalendarFragment;
import app.schedule.CompassFragment;
import app.schedule.HeatMapFragment;
import app.schedule.OverviewFragment;
import app.schedule.ScheduleDataListener;
import app.schedule.ResultFragment;
import app.schedule.RoleDistributionFragment;
import app.schedule.TaskCalendarFragment;
import app.schedule.WeekHourScatterFragment;
import travel.plan.PlanInfoFragment;
import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelTimelineFragment;

public final class PageFragmentAdapter extends FragmentStateAdapter {
    /**
     * 0 contact detail, 1 main screen, 2 travel plan, 3 blogger statistics, and any other value
     * the monthly schedule statistics.
     */
    public final int pageType;
    /**
     * Host or bean cast in getItemCount and createFragment; its runtime type must match pageType
     * or a ClassCastException follows.
     */
    public Object pageData;

    /**
     * Only this constructor takes pageType from the caller; it is used for both statistics hosts,
     * and the fragment passed in must be the host type that pageType expects.
     */
    public PageFragmentAdapter(Fragment fragment, FragmentManager fragmentManager, Lifecycle lifecycle, int pageType) {
        super(fragmentManager,lifecycle);
        this.pageData = fragment;
        this.pageType = pageType;
    }

    public PageFragmentAdapter(FragmentActivity fragmentActivity, TravelPlanBean bean) {
        super(fragmentActivity);
        this.pageData = bean;
        this.pageType = 2;
    }

    public PageFragmentAdapter(FamilyContactDetailActivity fragment, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.pageData = fragment;
        this.pageType = 0;
    }

    public PageFragmentAdapter(MainActivity fragment) {
        super(fragment);
        this.pageData = fragment;
        this.pageType = 1;
    }

    @Override
    public int getItemCount() {
        // Page counts: the contact host's tab titles, the main screen's fragment list, 3
        // travel-plan pages, 10 blogger pages, or the schedule section titles.
        if (pageType == 0) {
            return ((FamilyContactDetailActivity) pageData).tabTitles.length;
        } else if (pageType == 1) {
            return ((MainActivity) pageData).fragments.size();
        } else if (pageType == 2) {
            return 3;
        } else if (pageType == 3) {
            return 10;
        }
        return ReflectionMonthFragment.sectionTitles.length;
    }

    @Override
    public Fragment createFragment(int position) {
        if (pageType == 0) {
            Fragment fragment = null;
            // Positions 1 to 3 become the same type number; position 0 and any higher position use
            // type 0.
            int type = 0;
            if (position == 1) {
                type = 1;
            } else if (position == 2) {
                type = 2;
            } else if (position == 3) {
                type = 3;
            }
            ((FamilyContactDetailActivity) pageData).contact.getName();
            String uid = ((FamilyContactDetailActivity) pageData).ownerUserId;
            fragment = new ContactDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            // Each contact page gets the host's owner user id under this key.
            bundle.putString("owner_user_id", uid);
            fragment.setArguments(bundle);
            return fragment;
        } else if (pageType == 1) {
            // Pages are the main screen's existing instances, so the adapter does not create them.
            return ((MainActivity) pageData).fragments.get(position);
        } else if (pageType == 2) {
            // Position 1 is the timeline, 2 the plan info, and 0 or any other position the home
            // page; each gets the same bean serialized into its arguments.
            Fragment fragment = null;
            if (position == 1) {
                fragment = new TravelTimelineFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (TravelPlanBean) pageData);
                fragment.setArguments(bundle);
            } else if (position == 2) {
                fragment = new PlanInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (TravelPlanBean) pageData);
                fragment.setArguments(bundle);
            } else {
                fragment = new TravelPlanHomeFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (TravelPlanBean) pageData);
                fragment.setArguments(bundle);
            }
            return fragment;
        } else if (pageType == 3) {
            Fragment fragment = null;
            DateFilterable currentListener;
            // Each blogger page is a DateFilterable, so the host can push a year and month to
            // every page that exists.
            switch (position) {
                case 0: BloggerOverviewFragment f0 = new BloggerOverviewFragment(); currentListener = f0; fragment = f0; break;
                case 1: BloggerCategoryRadarFragment f1 = new BloggerCategoryRadarFragment(); currentListener = f1; fragment = f1; break;
                case 2: VisitTrendFragment f2 = new VisitTrendFragment(); currentListener = f2; fragment = f2; break;
                case 3: BloggerCategoryFragment f3 = new BloggerCategoryFragment(); currentListener = f3; fragment = f3; break;
                case 4: BloggerRankFragment f4 = new BloggerRankFragment(); currentListener = f4; fragment = f4; break;
                case 5: HotTagsFragment f5 = new HotTagsFragment(); currentListener = f5; fragment = f5; break;
                case 6: BloggerStatusFragment f6 = new BloggerStatusFragment(); currentListener = f6; fragment = f6; break;
                case 7: BloggerScatterFragment f7 = new BloggerScatterFragment(); currentListener = f7; fragment = f7; break;
                case 8: BloggerCalendarFragment f8 = new BloggerCalendarFragment(); currentListener = f8; fragment = f8; break;
                case 9: BloggerMigrationFragment f9 = new BloggerMigrationFragment(); currentListener = f9; fragment = f9; break;
                default: BloggerOverviewFragment def = new BloggerOverviewFragment(); currentListener = def; fragment = def; break;
            }
            ReflectionMonthBloggerFragment host = (ReflectionMonthBloggerFragment) pageData;
            // A page recreated by the adapter overwrites the older entry at its position; position
            // must fit the host's listeners array.
            host.listeners[position] = currentListener;
            // Pages created after the host finished loading would otherwise stay unfiltered until
            // the next date change.
            if (host.dataLoaded) {
                currentListener.filterByDate(host.year, host.month);
            }
            return fragment;
        } else {
            Fragment fragment = null;
            ScheduleDataListener listener;
            // Positions 5, 6 and 7 are role distribution, week-hour scatter and heat map, in that
            // order.
            switch (position) {
                case 0:
                    OverviewFragment f0 = new OverviewFragment();
                    listener = f0;
                    fragment = f0;
                    break;
                case 1:
                    CompassFragment f1 = new CompassFragment();
                    listener = f1;
                    fragment = f1;
                    break;
                case 2:
                    BlackHoleFragment f2 = new BlackHoleFragment();
                    listener = f2;
                    fragment = f2;
                    break;
                case 3:
                    CalendarFragment f3 = new CalendarFragment();
                    listener = f3;
                    fragment = f3;
                    break;
                case 4:
                    TaskCalendarFragment f4 = new TaskCalendarFragment();
                    listener = f4;
                    fragment = f4;
                    break;
                case 5:
                    RoleDistributionFragment f6 = new RoleDistributionFragment();
                    listener = f6;
                    fragment = f6;
                    break;
                case 6:
                    WeekHourScatterFragment f7 = new WeekHourScatterFragment();
                    listener = f7;
                    fragment = f7;
                    break;
                case 7:
                    HeatMapFragment f5 = new HeatMapFragment();
                    listener = f5;
                    fragment = f5;
                    break;
                case 8:
                    ResultFragment f8 = new ResultFragment();
                    listener = f8;
                    fragment = f8;
                    // The result page gets a MultiCallback tied to this adapter before it is
                    // registered.
                    f8.healthFragment = new MultiCallback(this, 10);
                    break;
                default:
                    OverviewFragment fall = new OverviewFragment();
                    listener = fall;
                    fragment = fall;
            }
            ReflectionMonthFragment host = (ReflectionMonthFragment) pageData;
            // Registers the page so the host can push later data changes to it.
            host.pageFragments[position] = listener;
            // When the host marks data as pending, the new page receives the year, month, records
            // and cached records at once rather than waiting for the next push.
            if (host.needsRefresh) {
                listener.onDataChanged(host.year, host.month, host.records, host.cachedRecords);
            }
            // The result page at position 8 also receives the host's pending items each time it is
            // created.
            if (position == 8 && listener instanceof ResultFragment) {
                ((ResultFragment) listener).setResults(((ReflectionMonthFragment) pageData).pendingItems);
            }
            return fragment;
        }
    }
}
