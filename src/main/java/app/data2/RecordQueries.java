package app.data2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.ContactRelationshipBean;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

/**
 * The contact page's record reads: a contact's relations (contact_relationship) and the moods
 * that name the contact.
 */
public final class RecordQueries {
    private RecordQueries() {
    }

    /** The relations from one contact, in row order. */
    public static ArrayList<ContactRelationshipBean> queryContactRelationships(Context context, String contactId) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().query("contact_relationship", new String[]{"id", "contact_id", "relative_id", "relationship", "description"},
                "contact_id = ?", new String[]{contactId}, null, null, null);
        ArrayList<ContactRelationshipBean> relations = new ArrayList<>();
        while (cursor.moveToNext()) {
            ContactRelationshipBean relation = new ContactRelationshipBean();
            relation.id = cursor.getString(0);
            relation.contactId = cursor.getString(1);
            relation.relatedContactId = cursor.getString(2);
            relation.relationship = cursor.getString(3);
            relation.description = cursor.getString(4);
            relations.add(relation);
        }
        cursor.close();
        helper.close();
        return relations;
    }

    /** The moods that mention the contact by name or nickname (AppDataUtils.searchMoods). */
    public static ArrayList<MoodBean> searchMoods(Context context, String name, String nickname) {
        return com.quasavik.mylibrary.data.AppDataUtils.searchMoods(context, name, nickname);
    }
}
