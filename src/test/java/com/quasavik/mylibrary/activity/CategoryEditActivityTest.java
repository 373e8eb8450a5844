package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.SelectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.media3.session.ActivityActionHandler;

/** The category editor adds typed blogger tags to its list and storage, once per name. */
@RunWith(AppTestRunner.class)
public class CategoryEditActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> titles(CategoryEditActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Object item : activity.adapter.getData()) titles.add(((SelectionState) item).title);
        return titles;
    }

    @Test
    public void categoryEditAddsTwoTagsAndRefusesOneAlreadyThere() throws Exception {
        // As CategoryEditActivity.launch opens it for the blogger tags.
        Intent intent = new Intent(context, CategoryEditActivity.class).putExtra("type", "blogger_tag").putExtra("extra", "").putExtra("extra2", "");
        CategoryEditActivity activity = (CategoryEditActivity) Start.open(intent);
        // What the add pop's OK hands its text to.
        ActivityActionHandler add = new ActivityActionHandler(activity, null, 17);
        assertTrue(add.validate("Travel"));
        assertTrue(add.validate(" Food "));
        assertEquals(Arrays.asList("Travel", "Food"), titles(activity));

        assertTrue(!add.validate("Travel"));
        assertEquals("该Tag已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Travel", "Food"), titles((CategoryEditActivity) Start.open(intent)));
    }
}
