/*
 * Draws a ring graph centred on one contact, given by the "contact_id" extra, together with each
 * contact linked to it in the contact_relationship table in either direction. The "type" extra
 * chooses the title and is copied into the graph view as its display type. Types 1 and 2 get their
 * own titles, and any other value gets the default title. loadGraph does all the reading. It runs
 * at the end of onCreate and again in every onResume, so the graph loads twice when the screen
 * first appears. It builds the contact list and the relation labels, and shows the empty text when
 * no related contact is found.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.session.d2_2;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.OutlineRingGraphView;

import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 好感/亲密度/重要度图谱统一承载页。
 */
public class ContactScoreLineActivity extends AppCompatActivity {
    public static final int NO_TYPE = 0;

    public d2_2 binding;
    public String contactId;
    /**
     * Defaults to NO_TYPE (0) when the extra is missing, which selects the default title.
     */
    public int graphType = NO_TYPE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_contact_score_line, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // view that was not found.
        int missingId = R.id.graph_view;
        OutlineRingGraphView graphView = (OutlineRingGraphView) g_2.findDescendantById(view, R.id.graph_view);
        if (graphView != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.tv_empty;
                TextView tvEmpty = (TextView) g_2.findDescendantById(view, R.id.tv_empty);
                if (tvEmpty != null) {
                    missingId = R.id.tv_title;
                    TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        // binding is assigned before the contactId check, so it is already set
                        // even if the screen finishes right away.
                        binding = new d2_2((LinearLayout) view, graphView, ivClose, tvEmpty, tvTitle, 10);
                        setContentView(binding.d());

                        contactId = getIntent().getStringExtra("contact_id");
                        graphType = getIntent().getIntExtra("type", NO_TYPE);
                        // With no contact id there is nothing to draw, so the listeners and the
                        // first load are skipped.
                        if (contactId == null) {
                            finish();
                            return;
                        }

                        ((TextView) binding.f).setText(graphType == 1 ? "重要度图谱" : graphType == 2 ? "亲密度图谱" : "好感图谱");
                        ((OutlineRingGraphView) binding.c).setOnContactClickListener(new ContactScoreLineFinishTask(this));

                        // The graph's contact clicks and the throttled clicks on binding.d both go
                        // to a ContactScoreLineFinishTask that holds this activity.
                        HabitUtils.clicks((View) binding.d)
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new ContactScoreLineFinishTask(this));

                        loadGraph();
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Guarded on binding, which onCreate assigns before any early return. Each resume rebuilds
        // the graph from the database and the preferences.
        if (binding != null) {
            loadGraph();
        }
    }

    /**
     * 加载当前联系人及其关系人的图谱数据。
     */
    public final void loadGraph() {
        ContactBean contact = AppDataUtils.findContactById(getApplicationContext(), contactId);
        // A missing focus contact ends the load early and leaves the view as it was.
        if (contact == null) {
            return;
        }

        ArrayList<ContactBean> relatedContacts = new ArrayList<>();
        // The focus contact is always the first element. Related contacts follow in relatedIds
        // order, so a size of 1 means none were found.
        relatedContacts.add(contact);

        // 关系表中双向关联的联系人 id
        Context context = getApplicationContext();
        String focusId = contactId;
        // LinkedHashSet drops ids found in both directions and keeps the order in which they were
        // first seen, with forward links before reverse ones. For example, rows A→B, C→A and B→A
        // with focus A give [B, C].
        Set<String> relatedIds = new LinkedHashSet<>();
        if (focusId != null && !focusId.isEmpty()) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("contact_relationship", new String[]{"relative_id"},
                    "contact_id = ?", new String[]{focusId}, null, null, null);
            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 when the column is absent. Rows like that, and rows
                // with a null id, are skipped.
                int columnIndex = cursor.getColumnIndex("relative_id");
                if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                    relatedIds.add(cursor.getString(columnIndex));
                }
            }
            cursor.close();
            // The reverse lookup finds contacts that list the focus contact as their relative.
            Cursor reverseCursor = db.query("contact_relationship", new String[]{"contact_id"},
                    "relative_id = ?", new String[]{focusId}, null, null, null);
            while (reverseCursor.moveToNext()) {
                int columnIndex = reverseCursor.getColumnIndex("contact_id");
                if (columnIndex >= 0 && !reverseCursor.isNull(columnIndex)) {
                    relatedIds.add(reverseCursor.getString(columnIndex));
                }
            }
            reverseCursor.close();
            // One helper serves both queries and is closed once both cursors are closed.
            helper.close();
        }

        for (String relatedId : relatedIds) {
            // A self-link would appear in both queries. It is skipped so the focus contact is not
            // added a second time.
            if (relatedId.equals(contactId)) {
                continue;
            }
            ContactBean relation = AppDataUtils.findContactById(getApplicationContext(), relatedId);
            // Ids with no stored contact are dropped, so the graph holds only contacts that can be
            // found.
            if (relation != null) {
                relatedContacts.add(relation);
            }
        }

        OutlineRingGraphView graphView = (OutlineRingGraphView) binding.c;
        graphView.displayType = graphType;
        // displayType and ascending are written straight into the view before the contacts are
        // set. ascending is read again from preferences on every load.
        graphView.ascending = AppPreferences.getContactGraphSetting(getApplicationContext()).isAscending();
        ((OutlineRingGraphView) binding.c).setFocusContact(contactId);
        ((OutlineRingGraphView) binding.c).setContacts(relatedContacts);

        OutlineRingGraphView labelView = (OutlineRingGraphView) binding.c;
        HashMap<String, String> labels = new HashMap<>();
        // The labels are keyed on the stored contact's id, the same key the focus contact gets
        // below.
        String id = contact.getId();
        // 每个关系人只保留最早记录的关系名称
        Map<String, String> relationNames = new LinkedHashMap<>();
        if (id != null && !id.isEmpty()) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
            SQLiteDatabase db = helper.getReadableDatabase();
            // Forward rows are read first, in rowid order, and containsKey keeps only the first
            // name for each id, so a forward label beats any reverse one. For example, forward A→B
            // "friend" at rowid 9 and reverse B→A "colleague" at rowid 2 label B as "friend".
            Cursor cursor = db.query("contact_relationship", new String[]{"relative_id", "relationship"},
                    "contact_id = ?", new String[]{id}, null, null, "rowid ASC");
            while (cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex("relative_id");
                int relationIndex = cursor.getColumnIndex("relationship");
                if (idIndex >= 0 && relationIndex >= 0 && !cursor.isNull(idIndex) && !cursor.isNull(relationIndex)) {
                    String otherId = cursor.getString(idIndex);
                    String relationship = cursor.getString(relationIndex);
                    // Besides nulls, empty ids and empty relationship names are skipped, so they
                    // never take the slot of a later, non-empty name.
                    if (otherId != null && !otherId.isEmpty() && relationship != null && !relationship.isEmpty()
                            && !relationNames.containsKey(otherId)) {
                        relationNames.put(otherId, relationship);
                    }
                }
            }
            cursor.close();
            Cursor reverseCursor = db.query("contact_relationship", new String[]{"contact_id", "relationship"},
                    "relative_id = ?", new String[]{id}, null, null, "rowid ASC");
            while (reverseCursor.moveToNext()) {
                int idIndex = reverseCursor.getColumnIndex("contact_id");
                int relationIndex = reverseCursor.getColumnIndex("relationship");
                if (idIndex >= 0 && relationIndex >= 0 && !reverseCursor.isNull(idIndex)
                        && !reverseCursor.isNull(relationIndex)) {
                    String otherId = reverseCursor.getString(idIndex);
                    String relationship = reverseCursor.getString(relationIndex);
                    if (otherId != null && !otherId.isEmpty() && relationship != null && !relationship.isEmpty()
                            && !relationNames.containsKey(otherId)) {
                        relationNames.put(otherId, relationship);
                    }
                }
            }
            reverseCursor.close();
            helper.close();
        }
        labels.putAll(relationNames);
        // The focus contact's own relationship is put last, so it replaces any entry a self-link
        // left under the same id. An empty value adds nothing.
        if (!contact.getRelationship().isEmpty()) {
            labels.put(contact.getId(), contact.getRelationship());
        }
        // The label map reaches the view after setContacts. The empty text set next is visible
        // only when relatedContacts holds the focus contact alone.
        labelView.setRelationLabels(labels);

        ((TextView) binding.e).setVisibility(relatedContacts.size() <= 1 ? View.VISIBLE : View.GONE);
    }
}
