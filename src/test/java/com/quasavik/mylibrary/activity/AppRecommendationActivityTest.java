package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

        View download = new View(activity);
        download.setId(R.id.rcf_download);
        new AppRecommendationClickHandler(activity).onItemChildClick(activity.adapter, download, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(((AppRecommendationBean) activity.adapter.getData().get(1)).getDownloadUrl(), next.getDataString());
    }
}
