package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.TargetBean;
import com.quasavik.mylibrary.bean.TargetProgressBean;
import com.quasavik.mylibrary.widget.CalendarTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The reading target: its page opens the target's detail, which lays its progress out day by day. */
@RunWith(AppTestRunner.class)
public class TargetScreensTest {

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void targetOpensTheDetailOfItsTarget() throws Exception {
        TargetActivity activity = (TargetActivity) Start.open(TargetActivity.class.getName());
        activity.findViewById(R.id.fl_task_1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, ((TargetBean) next.getSerializableExtra("bean")).getDay());
    }

    @Test
    public void targetDetailFillsEveryDayOfTheTargetFromItsProgressRecords() throws Exception {
        // The target that TargetActivity hands on: 608 pages in 21 days from 2025-01-09, three records.
        TargetBean bean = new TargetBean("book", "", "", 21, "2025-01-09", 608.0d, 200.0d, "2025-01-10,50;2025-01-11,100;2025-01-13,200;");
        TargetDetailActivity activity = (TargetDetailActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), TargetDetailActivity.class).putExtra("bean", bean));

        // The list's rows come first in the layout and have views of the same ids: the screen's own are read.
        assertEquals("book", text(activity.binding.entry));
        assertEquals("21 天", text(activity.binding.item));
        assertEquals("608", text(activity.binding.detail));
        assertEquals("200", text(activity.binding.subtitle));
        assertEquals("9.52", text(activity.binding.title));
        assertEquals("2025-01-29", text(activity.binding.section));
        // One row a day; a day with no record keeps the last recorded value.
        assertEquals(21, activity.adapter.getData().size());
        TargetProgressBean twelfth = (TargetProgressBean) activity.adapter.getData().get(3);
        assertEquals("2025-01-12", twelfth.getDate());
        assertEquals(100.0d, twelfth.getValue(), 0.001);
    }

    @Test
    public void targetDetailPacesAndLaysOutATargetLongerThanAMonth() throws Exception {
        // 450 km in 45 days from Thursday 2025-01-09, 10 a day; 100 km recorded on day 33.
        TargetBean bean = new TargetBean("run", "", "", 45, "2025-01-09", 450.0d, 100.0d, "2025-02-10,100;");
        TargetDetailActivity activity = (TargetDetailActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), TargetDetailActivity.class).putExtra("bean", bean));

        TargetProgressBean day33 = (TargetProgressBean) activity.adapter.getData().get(32);
        assertEquals("2025-02-10", day33.getDate());
        assertEquals(330.0d, day33.getExpectedValue(), 0.001);
        // The grid begins under the start's weekday: three blank cells (Mon-Wed), then the 45 days.
        assertEquals(48, ((CalendarTargetView) activity.binding.body).items.size());
    }
}
