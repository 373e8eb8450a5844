package com.quasavik.mylibrary.activity;

import android.view.View;

public final class TodayOverviewClickListener implements View.OnClickListener
{
    public final int mode;
    public final TodayOverviewActivity activity;

    public TodayOverviewClickListener(TodayOverviewActivity activity,int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Any mode outside 0 to 5, negatives included, lands in default and opens BillActivity, so
        // a wrong code opens the bill screen instead of failing.
        switch (mode)
        {
            case 0:
                TodayOverviewActivity activity0 = activity;
                int mode0 = TodayOverviewActivity.MODE_DEFAULT;
                // getClass() does not affect the result; it throws NullPointerException before
                // start is called if the activity is null.
                activity0.getClass();
                TodoDayActivity.start(activity0);
                break;
            case 1:
                TodayOverviewActivity activity1 = activity;
                int mode1 = TodayOverviewActivity.MODE_DEFAULT;
                activity1.getClass();
                TodoActivity.start(activity1);
                break;
            case 2:
                TodayOverviewActivity activity2 = activity;
                int mode2 = TodayOverviewActivity.MODE_DEFAULT;
                activity2.getClass();
                HabitActivity2.start(activity2);
                break;
            case 3:
                TodayOverviewActivity activity3 = activity;
                int mode3 = TodayOverviewActivity.MODE_DEFAULT;
                activity3.getClass();
                GoodsActivity.start(activity3);
                break;
            case 4:
                TodayOverviewActivity activity4 = activity;
                int mode4 = TodayOverviewActivity.MODE_DEFAULT;
                activity4.getClass();
                CountdownDayActivity.start(activity4);
                break;
            case 5:
                TodayOverviewActivity activity5 = activity;
                int mode5 = TodayOverviewActivity.MODE_DEFAULT;
                activity5.getClass();
                CardNoteActivity.start(activity5);
                break;
            default:
                TodayOverviewActivity activityB = activity;
                int modeB = TodayOverviewActivity.MODE_DEFAULT;
                activityB.getClass();
                BillActivity.start(activityB);
                break;
        }
    }
}
