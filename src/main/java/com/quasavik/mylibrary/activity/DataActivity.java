/*
 * Builds a data screen of one icon, a progress bar and two text actions. onCreate checks the four
 * required views, wraps them in a d2_2 binding and sets its root as the content. It then attaches
 * throttled click streams to three of the views: two go to DataExportListener with indexes 0 and
 * 1, and one goes to a TargetlessCallback. The progress bar is bound, but nothing in this file
 * uses it.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.session.d2_2;
import androidx.media3.session.TargetlessCallback;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class DataActivity extends AppCompatActivity {

	/**
	 * Not read anywhere in this class.
	 */
	public static final int INITIAL_VALUE = 0;

	public d2_2 binding;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImmersionBar h = ImmersionBar.with(this);
		h.statusBarDarkFont(HabitUtils.isNightMode(getApplicationContext()) == false);
		h.init();
		View view = getLayoutInflater().inflate(R.layout.activity_data, null, false);
		// Each required child view is looked up in turn; the first one missing is reported below
		int missingId = R.id.iv_close;
		ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
		if (closeView != null) {
			missingId = R.id.progress_bar;
			ProgressBar progressBar = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(view, R.id.progress_bar);
			if (progressBar != null) {
				missingId = R.id.tv_export_config;
				TextView exportConfigView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_export_config);
				if (exportConfigView != null) {
					missingId = R.id.tv_export_picture;
					TextView exportPictureView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_export_picture);
					if (exportPictureView != null) {
						binding = new d2_2((FrameLayout) view, closeView, progressBar, exportConfigView,
								exportPictureView, 11);
						setContentView(binding.c());

						// Each stream keeps the first click in a 300 ms window and drops the rest,
						// so a quick double tap cannot start the same export twice.
						HabitUtils.clicksOf((ImageView) binding.c)
								.throttleFirst(300L, TimeUnit.MILLISECONDS)
								.subscribe(new DataExportListener(this, 0));

						HabitUtils.clicksOf((TextView) binding.f)
								.throttleFirst(300L, TimeUnit.MILLISECONDS)
								.subscribe(new TargetlessCallback(13));

						HabitUtils.clicksOf((TextView) binding.e)
								.throttleFirst(300L, TimeUnit.MILLISECONDS)
								.subscribe(new DataExportListener(this, 1));
						// Returning skips the error below, which runs only when one of the four
						// lookups failed.
						return;
					}
				}
			}
		}
		// missingId was last set to the id whose lookup returned null, so the exception names the
		// first missing view.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

}
