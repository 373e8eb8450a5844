package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AppRecommendationBean;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The recommended apps page lists its apps and opens an app's download link. */
@RunWith(AppTestRunner.class)
public class AppRecommendationActivityTest {

    @Test
    public void appRecommendationListsTheAppsAndOpensTheDownloadLinkOfTheOneTapped() throws Exception {
        AppRecommendationActivity activity = (AppRecommendationActivity) Start.open(AppRecommendationActivity.class.getName());
        assertEquals(3, activity.adapter.getData().size());

        activity.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rcf_download).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(((AppRecommendationBean) activity.adapter.getData().get(1)).getDownloadUrl(), next.getDataString());
    }
}
