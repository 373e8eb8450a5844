/*
 * Shows picture files in a zoomable grid where items can be selected, counted and deleted.
 * onCreate checks seven required views, builds a c_2 binding, and sets up a three-column
 * GridLayoutManager with a pinch-scale detector. It attaches item click, long-click and
 * child-click listeners to MultiItemAdapter2 and throttled click streams to four views.
 * loadPictures rebuilds the list from files on disk, clearing any selection and resetting the
 * count label. isSelecting, selectedCount, spanCount and scale are public state that the listener
 * classes can read and change.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.c_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NamedToggle;
import app.adapter.MultiItemAdapter2;
import app.listeners.TouchHandler;
import app.disposal.HabitUtils;
import app.data2.AppDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataPictureActivity extends AppCompatActivity {

	public static final int INITIAL_VALUE = 0;
	public boolean isSelecting = false;
	/**
	 * Number of selected items; loadPictures resets it to 0 together with the label in binding.f.
	 */
	public int selectedCount = 0;
	public c_2 binding;
	/**
	 * When true, loadPictures lists only AppDataUtils.listPictureFiles; when false, it also adds
	 * files from the app's external Pictures folder.
	 */
	public boolean useExternalScope = false;
	/**
	 * Initial column count of the grid; it is passed to the GridLayoutManager when that is
	 * created.
	 */
	public int spanCount = 3;
	/**
	 * Starts at 1.0; the value is shared with the scale listener through this public field.
	 */
	public float scale = 1.0f;
	public ScaleGestureDetector scaleDetector;
	public GridLayoutManager gridLayoutManager;

	public MultiItemAdapter2 adapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImmersionBar h = ImmersionBar.with(this);
		h.statusBarDarkFont(HabitUtils.isNightMode(getApplicationContext()) == false);
		h.init();
		View view = getLayoutInflater().inflate(R.layout.activity_data_picture, null, false);
		// Each required child view is looked up in turn; the first one missing is reported below
		int missingId = R.id.fl_delete;
		FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_delete);
		if (deleteLayout != null) {
			missingId = R.id.iv_close;
			ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
			if (closeView != null) {
				missingId = R.id.recycler_view;
				RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
				if (recyclerView != null) {
					missingId = R.id.tv_count;
					TextView countView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_count);
					if (countView != null) {
						missingId = R.id.tv_delete;
						TextView deleteView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
						if (deleteView != null) {
							missingId = R.id.tv_mode;
							TextView modeView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_mode);
							if (modeView != null) {
								missingId = R.id.tv_scope;
								TextView scopeView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_scope);
								if (scopeView != null) {
									LinearLayout root = (LinearLayout) view;
									binding = new c_2(root, deleteLayout, closeView, recyclerView, countView,
											deleteView, modeView, scopeView, 6);
									setContentView(binding.getRoot());

									// The detector reports pinch gestures to GestureScaleListener;
									// the RecyclerView's touch listener set below receives the raw
									// touches.
									GestureScaleListener scaleListener = new GestureScaleListener(this, INITIAL_VALUE);
									scaleDetector = new android.view.ScaleGestureDetector(this, scaleListener);

									gridLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
									((RecyclerView)binding.e).setLayoutManager(gridLayoutManager);
									adapter = new MultiItemAdapter2(4);
									((RecyclerView)binding.e).setAdapter(adapter);
									// Must run after the adapter is created and set and after
									// binding is assigned, because loadPictures calls
									// adapter.setList and writes to binding.f.
									loadPictures();
									// Child clicks are delivered only for registered ids, so
									// CallbackDispatcher4 sees taps on iv_selected only.
									adapter.addChildClickViewIds(R.id.iv_selected);
									adapter.setOnItemChildClickListener(new CallbackDispatcher4(this, 4));
									adapter.setOnItemClickListener(new AdapterClickListener(this, 6));
									adapter.setOnItemLongClickListener(new ActivityCallback2(this, 8));
									((RecyclerView)binding.e).setOnTouchListener(new TouchHandler(
											this, 2));

									// Each stream passes only the first click in a 300 ms window;
									// the index given to DataPictureActionHandler selects the
									// action.
									HabitUtils.clicksOf((ImageView) binding.d)
											.throttleFirst(300L, TimeUnit.MILLISECONDS)
											.subscribe(new DataPictureActionHandler(this, 0));

									HabitUtils.clicksOf((TextView) binding.i)
											.throttleFirst(300L, TimeUnit.MILLISECONDS)
											.subscribe(new DataPictureActionHandler(this, 1));

									HabitUtils.clicksOf((TextView) binding.h)
											.throttleFirst(300L, TimeUnit.MILLISECONDS)
											.subscribe(new DataPictureActionHandler(this, 2));

									HabitUtils.clicksOf((TextView) binding.g)
											.throttleFirst(300L, TimeUnit.MILLISECONDS)
											.subscribe(new DataPictureActionHandler(this, 3));
									return;
								}
							}
						}
					}
				}
			}
		}
		// missingId names the first view whose lookup returned null.
		String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
		throw new NullPointerException(message);
	}

	/**
	 * Lists the files, wraps each one as an unselected NamedToggle named by its absolute path, and
	 * resets the selection count to 0. It then replaces the adapter's list. An empty folder gives
	 * an empty grid and a count of 0.
	 */
	public final void loadPictures() {
		List<File> pictureFiles;
		if (useExternalScope) {
			pictureFiles = AppDataUtils.listPictureFiles(getApplicationContext());
		} else {
			Context context = getApplicationContext();
			// The result is copied into a new ArrayList, so adding the external folder's files
			// does not change the list that listPictureFiles returned.
			List<File> files = new ArrayList<>(AppDataUtils.listPictureFiles(context));
			AppDataUtils.addFiles(files, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			pictureFiles = files;
		}

		List<NamedToggle> imageItems = new ArrayList<>();
		for (File file : pictureFiles) {
			String path = file.getAbsolutePath();
			String fileName = file.getName();
			NamedToggle item = new NamedToggle();
			// Every reloaded item starts unselected, which is why the count is reset to 0 below.
			item.enabled = false;
			// The absolute path is stored as the name, so items from the two folders stay distinct
			// even when they share a file name.
			item.name = path;
			imageItems.add(item);
		}

		// The count is cleared before the list is replaced, so the label never shows a selection
		// left over from the old items.
		selectedCount = INITIAL_VALUE;
		((TextView)binding.f).setText(String.valueOf(INITIAL_VALUE));

		adapter.setList(imageItems);
	}
}
