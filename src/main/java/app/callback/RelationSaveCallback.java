package app.callback;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.ContactRelationshipBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.UUID;

import app.contact.RelationTabFragment;

/**
 * The confirm of RelationTabFragment's relation popup (PopActionListener case 13 hands it the
 * typed relation): an edit rewrites the relation's text, an add stores a new contact_relationship
 * row from the fragment's contact to relatedContactId. The list reloads after either.
 */
public final class RelationSaveCallback {
    public final RelationTabFragment fragment;
    public final boolean editMode;
    public final ContactRelationshipBean relation;
    public final String relatedContactId;

    public RelationSaveCallback(RelationTabFragment fragment, boolean editMode, ContactRelationshipBean relation, String relatedContactId) {
        this.fragment = fragment;
        this.editMode = editMode;
        this.relation = relation;
        this.relatedContactId = relatedContactId;
    }

    public void onRelation(String text) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(fragment.getContext());
        ContentValues values = new ContentValues();
        values.put("relationship", text);
        if (editMode) {
            helper.getWritableDatabase().update("contact_relationship", values, "id = ?", new String[]{relation.id});
        } else {
            values.put("id", UUID.randomUUID().toString().replace("-", ""));
            values.put("contact_id", fragment.contact.getId());
            values.put("relative_id", relatedContactId);
            helper.getWritableDatabase().insert("contact_relationship", null, values);
        }
        helper.close();
        fragment.loadRelations();
    }
}
