/*
 * Drives a screen for moving the app database between the device and OneDrive. onCreate checks
 * five required views, binds them, starts OneDriveAuthRunnable on a new thread, and routes three
 * throttled click streams to DataByOneDriveActionTask with indexes 0 to 2. writeDatabaseFile
 * copies an incoming stream over the local "mydatabase.db" file. It then reports success or the
 * caught exception back on the UI thread.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class DataByOneDriveActivity extends AppCompatActivity {
	public static final int INITIAL_VALUE = 0;

	public androidx.appcompat.widget.FiveViewBinding binding;
	/**
	 * Declared for the OneDrive client, but nothing in this file assigns it.
	 */
	public IMultipleAccountPublicClientApplication oneDriveClient;
	/**
	 * Starts empty rather than null, so code that reads it before any message is set gets an empty
	 * string.
	 */
	public String pendingMessage = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImmersionBar h = ImmersionBar.with(this);
		h.statusBarDarkFont(HabitUtils.isNightMode(getApplicationContext()) == false);
		h.init();
		View view = getLayoutInflater().inflate(R.layout.activity_data_by_one_drive, null, false);
		// Each required child view is looked up in turn; the first one missing is reported below
		int missingId = R.id.iv_close;
		ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
		if (closeView != null) {
			missingId = R.id.ll_to_local;
			LinearLayout toLocalLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_to_local);
			if (toLocalLayout != null) {
				missingId = R.id.ll_to_online;
				LinearLayout toOnlineLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_to_online);
				if (toOnlineLayout != null) {
					missingId = R.id.progress_bar;
					ProgressBar progressBar = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(view, R.id.progress_bar);
					if (progressBar != null) {
						missingId = R.id.tv_hint;
						TextView hintView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_hint);
						if (hintView != null) {
							binding = new androidx.appcompat.widget.FiveViewBinding((FrameLayout) view, closeView, toLocalLayout,
									toOnlineLayout, progressBar, hintView, 10);
							setContentView(binding.getRoot());

							// The auth work runs on its own thread, so onCreate returns and the
							// screen draws without waiting for it.
							new Thread(new OneDriveAuthRunnable(this)).start();

							HabitUtils.clicksOf((ImageView) binding.c)
									.throttleFirst(300L, TimeUnit.MILLISECONDS)
									.subscribe(new DataByOneDriveActionTask(this, 0));

							HabitUtils.clicksOf((LinearLayout) binding.d)
									.throttleFirst(300L, TimeUnit.MILLISECONDS)
									.subscribe(new DataByOneDriveActionTask(this, 1));

							HabitUtils.clicksOf((LinearLayout) binding.e)
									.throttleFirst(300L, TimeUnit.MILLISECONDS)
									.subscribe(new DataByOneDriveActionTask(this, 2));
							return;
						}
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/**
	 * Replaces the database file by writing the stream into it from the start. Only the output
	 * stream is closed here, so the caller still owns inputStream and must close it.
	 */
	public final void writeDatabaseFile(InputStream inputStream) {
		File destination = getDatabasePath("mydatabase.db");
		File parent = destination.getParentFile();
		// If the parent folder is missing and cannot be created, the method prints a message and
		// returns with no UI callback, so the screen is not told of this failure.
		if (!parent.exists() && !parent.mkdirs()) {
			System.out.println("Failed to create directories for database at " + parent.getAbsolutePath());
			return;
		}
		try (OutputStream out = new FileOutputStream(destination)) {
			byte[] buffer = new byte[4096];
			int length;
			// Copies in chunks of up to 4096 bytes; read returns -1 at the end of the stream,
			// which ends the loop.
			while ((length = inputStream.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}

			out.flush();
			// The success callback is posted with runOnUiThread because this method may run off
			// the main thread, and views must be touched only from the UI thread.
			runOnUiThread(new ActivityTaskRunnable(DataByOneDriveActivity.this, 1));
		} catch (Exception e) {
			// Any exception from opening, reading, writing or flushing is handed to
			// BackgroundTask2 on the UI thread; the file may already be partly overwritten by
			// then.
			runOnUiThread(new BackgroundTask2(DataByOneDriveActivity.this, e,5));
		}
	}

}
