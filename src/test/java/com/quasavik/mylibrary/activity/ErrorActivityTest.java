package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The crash screen shows the stored error, copies it, and a retry clears it and goes home. */
@RunWith(AppTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void errorScreenShowsAndCopiesTheErrorAndRetryClearsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String error = "java.lang.IllegalStateException: boom\n\tat a.b.C.run(C.java:3)";
        AppPreferences.saveErrorInfo(context, error, true);

        ErrorActivity activity = (ErrorActivity) Start.open(ErrorActivity.class.getName());
        assertEquals(error, ((TextView) activity.findViewById(R.id.tv_error_info)).getText().toString());

        activity.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(error, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals("", PrefsStore.getInstance(context).prefs.getString("errorInfo", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
