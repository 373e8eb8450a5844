/*
 * Lists saved text templates from the local text_templates table, newest id first. onCreate sets
 * the status-bar font from night mode, inflates the layout and binds three views, throwing
 * NullPointerException with the resource name of the first one not found. It then wires a vertical
 * RecyclerView to MultiTypeAdapter5 with an empty view, item click, long-click and child-click
 * handlers, and throttled clicks on the two image views. loadTemplates fills the adapter in
 * onCreate and again in every onResume, so the list is re-read each time the screen comes back to
 * the foreground, and twice on first launch since onResume follows onCreate.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TextTemplateBean;
import com.quasavik.mylibrary.data.TemplateFieldParser;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.holder.TextTemplateListBinding;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TextTemplateListActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
  public TextTemplateListBinding binding;

  public MultiTypeAdapter5 adapter;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar immersionBar = ImmersionBar.with(this);
    boolean statusBarDarkFont = !HabitUtils.isNightMode(getApplicationContext());
    immersionBar.statusBarDarkFont(statusBarDarkFont);
    immersionBar.init();
    // Bind the views by ID; the first missing one is reported below
    View view = getLayoutInflater().inflate(R.layout.activity_text_template_list, null, false);
    // missingId is moved forward just before each lookup, so when one returns null it already
    // holds that view's ID; if iv_close is absent the message names iv_close, not iv_add.
    int missingId = R.id.iv_add;
    ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
    if (ivAdd != null) {
      missingId = R.id.iv_close;
      ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
      if (ivClose != null) {
        missingId = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView != null) {
          // The layout's root must be a FrameLayout; any other root type fails this cast with
          // ClassCastException.
          FrameLayout root = (FrameLayout) view;
          binding = new TextTemplateListBinding(root, ivAdd, ivClose, recyclerView, 2);
          setContentView(root);

          binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

          adapter = new MultiTypeAdapter5(18);
          // Passing the RecyclerView as parent with attachToRoot false gives the empty view proper
          // layout params without adding it to the list.
          View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_text_template_list, binding.recyclerView, false);
          adapter.setEmptyView(emptyView);

          adapter.addChildClickViewIds(R.id.iv_edit);

          binding.recyclerView.setAdapter(adapter);

          adapter.setOnItemClickListener(new CallbackHub(this, 10));

          adapter.setOnItemLongClickListener(new CallbackDispatcher2(this, 13));

          adapter.setOnItemChildClickListener(new TextTemplateListHandler(this, 0));

          // throttleFirst passes the first click in each 300 ms window and drops the rest, so a
          // quick double tap reaches the handler once.
          HabitUtils.clicksOf(binding.imageView2).throttleFirst(300, TimeUnit.MILLISECONDS)
              .subscribe(new TextTemplateListHandler(this, 1));
          HabitUtils.clicksOf(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS)
              .subscribe(new TextTemplateListHandler(this, 2));

          loadTemplates();
          return;
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  @Override
  public final void onResume() {
    super.onResume();
    loadTemplates();
  }

  /**
   * Reads every row on the calling thread, here the main thread, builds one TextTemplateBean per
   * row and replaces the adapter's list with the result; an empty table gives an empty list, not
   * null.
   */
  public final void loadTemplates() {
    final var adapter = this.adapter;
    final var applicationContext = getApplicationContext();
    final var helper = new AppDatabaseHelper(applicationContext);
    var db = helper.getReadableDatabase();
    var cursor = db.query("text_templates",
        new String[]{"id", "name", "description", "config", "is_active"},
        null, null, null, null, "id DESC");

    var templates = new ArrayList<TextTemplateBean>();

    while (cursor.moveToNext()) {
      var item = new TextTemplateBean();
      item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
      item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
      item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
      item.setConfig(cursor.getString(cursor.getColumnIndexOrThrow("config")));

      // Only a stored 1 counts as active; 0 or any other integer gives false.
      item.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) == 1);
      // The raw config string stays on the bean and is also parsed into its field list here, so
      // each reload re-parses every template.
      item.setFieldList(TemplateFieldParser.parseFields(item.getConfig()));
      templates.add(item);
    }
    // The cursor is closed before the helper that owns the database it reads from.
    cursor.close();
    helper.close();

    adapter.setList(templates);
  }
}
