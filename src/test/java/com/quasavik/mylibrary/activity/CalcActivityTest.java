/*
 * Drives the calculator through its key buttons and saves two evaluated results under names. It
 * then checks that a newly opened calculator loads both saved results and swaps them in for {name}
 * tokens when it evaluates. Saving an emptied input is refused with a toast, and the calc table
 * keeps its two rows.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The calculator: its keys build an expression, saved results stand in it as {name}, and an empty one is not saved. */
@RunWith(AppTestRunner.class)
public class CalcActivityTest {

    @Test
    public void calcReckonsWithTwoSavedResultsAndRefusesToSaveAnEmptyInput() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CalcActivity first = (CalcActivity) Start.open(CalcActivity.class.getName());
        for (int key : new int[] {R.id.btnTwo, R.id.btnAdd, R.id.btnThree}) first.findViewById(key).performClick();
        // The keys 2, + and 3 make the expression 2+3, and the result view already shows 5 without
        // equals being pressed.
        assertEquals("5", first.resultView.getText().toString());
        // The first result, 5, is stored under the name rent.
        CalcActivity.saveCalcData("rent", first, CalcActivity.evaluate(first), context);
        first.findViewById(R.id.btnClear).performClick();
        // Clearing first makes the second expression 1.5 on its own instead of adding to 2+3.
        for (int key : new int[] {R.id.btnOne, R.id.btnPoint, R.id.btnFive}) first.findViewById(key).performClick();
        CalcActivity.saveCalcData("food", first, CalcActivity.evaluate(first), context);

        // A second calculator reads the saved records when it opens, so both named results are
        // available to it.
        CalcActivity activity = (CalcActivity) Start.open(CalcActivity.class.getName());
        assertEquals(2, activity.records.size());
        // The text is set directly because the braces and names are not keys.
        activity.inputView.setText("{rent}*2+{food}");
        activity.findViewById(R.id.btnEquals).performClick();
        // {rent} is 5 and {food} is 1.5, so 5*2+1.5 evaluates to 11.5, and the answer replaces the
        // input text.
        assertEquals("11.5", activity.inputView.getText().toString());

        activity.findViewById(R.id.btnClear).performClick();
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // There are still two rows, so the refused save stored nothing.
        assertEquals(2, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "calc"));
        helper.close();
    }
}
