/*
 * Exercises the contact screens under Robolectric. Each test opens a screen with Start.open, types
 * into its fields and taps through tap. It then reads back the views and adapters, or the contact,
 * contact_note, contact_social and contact_relationship tables. addContact and addNote drive the
 * add forms as a user would, so later tests build their data through the same save paths. Contact
 * ids are made on save and are looked up by name through AppDataUtils.getAllContacts. The import
 * test installs DeviceContacts as the device's address book, and the ClickClock rule lets repeated
 * taps pass the click throttles.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactNoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.OutlineRingGraphView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.kyleduo.switchbutton.SwitchButton;
import app.contact.ContactListFragment;

/** Contacts: the add form stores the typed contact and wants a name; a contact's notes are written and listed pinned first; its social accounts want a platform; the search finds contacts by name; a message link hands its contact to the contact page; the info page shows a contact and its tags; the contact page lists them by letter and shows one opened from a message; the score graph rings a contact with its relatives; the detail page shows one contact and stays open while the store holds it; the import page adds the device's contacts not yet saved and wants one chosen. */
@RunWith(AppTestRunner.class)
public class ContactScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screens' click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Clicks, then moves the clock one second past the throttle and drains the main looper, so the
     * save, toast or finish that the click posts has run before the caller asserts.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the contact form (phone from the name's length, importance past its top) and saves it. */
    private ContactAddActivity addContact(String name) throws Exception {
        ContactAddActivity activity = (ContactAddActivity) Start.open(ContactAddActivity.class.getName());
        type(activity, R.id.et_name, name);
        // The phone is the name's length followed by 00, so Alice gets 500 and Bob 300; this tells
        // the stored rows apart.
        type(activity, R.id.et_phone, name.length() + "00");
        // 150 lies past the importance field's top; the saved row holds 100, as the assertions
        // below expect.
        type(activity, R.id.et_importance, "150");
        tap(activity, R.id.iv_save);
        return activity;
    }

    @Test
    public void contactAddStoresTwoTypedContactsAndRefusesAnEmptyName() throws Exception {
        // Only a phone is typed: the save must be refused with the empty-name toast, and the
        // screen must stay open.
        ContactAddActivity empty = (ContactAddActivity) Start.open(ContactAddActivity.class.getName());
        type(empty, R.id.et_phone, "555");
        tap(empty, R.id.iv_save);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());

        assertTrue(addContact("Alice").isFinishing());
        assertTrue(addContact("Bob").isFinishing());

        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Ordered by name so the rows come out as Alice then Bob, whatever order they were saved
        // in.
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT name, phone, importance FROM contact ORDER BY name", null);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // Alice has five letters, which gives phone 500, and her importance of 150 was held to
        // 100.
        assertEquals("Alice 500 100", rows.getString(0) + " " + rows.getString(1) + " " + rows.getInt(2));
        rows.moveToNext();
        assertEquals("Bob 300 100", rows.getString(0) + " " + rows.getString(1) + " " + rows.getInt(2));
        rows.close();
        helper.close();
    }

    /** Writes a note on the contact's note form, as the contact's page opens it. */
    private ContactNoteAddActivity addNote(String contactId, String content, boolean pinned) throws Exception {
        // The contact_id extra ties the note to that contact, as the contact's page passes it.
        ContactNoteAddActivity activity = (ContactNoteAddActivity) Start.open(new Intent(context, ContactNoteAddActivity.class).putExtra("contact_id", contactId));
        type(activity, R.id.et_content, content);
        ((SwitchButton) activity.findViewById(R.id.switch_pinned)).setChecked(pinned);
        tap(activity, R.id.iv_save);
        return activity;
    }

    /**
     * Counts only the notes stored under the given contact id, using a fresh helper that is closed
     * before returning.
     */
    private int notesOf(String contactId) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT id FROM contact_note WHERE contact_id = ?", new String[] {contactId});
        int count = rows.getCount();
        rows.close();
        helper.close();
        return count;
    }

    @Test
    public void contactNoteAddStoresTwoNotesOfTheContactAndRefusesBlankContent() throws Exception {
        // Content of spaces only counts as blank: the save is refused with the empty-content toast
        // and no note is stored for c1.
        assertTrue(!addNote("c1", "   ", false).isFinishing());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notesOf("c1"));

        // The trailing space is trimmed on save, as the pinned row's content checked below shows.
        assertTrue(addNote("c1", "Met at the cafe ", true).isFinishing());
        assertTrue(addNote("c1", "Likes tea", false).isFinishing());
        assertEquals(2, notesOf("c1"));
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Only the first note was saved pinned, so this query finds just that one.
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT content FROM contact_note WHERE is_pinned = 1", null);
        rows.moveToFirst();
        assertEquals("Met at the cafe", rows.getString(0));
        rows.close();
        helper.close();
    }

    @Test
    public void contactNoteListShowsTheContactsNotesPinnedFirst() throws Exception {
        // The pinned note is added second and a note of c2 is mixed in, so the list must both
        // filter by contact and put the pinned note first.
        addNote("c1", "Likes tea", false);
        addNote("c1", "Met at the cafe", true);
        addNote("c2", "Someone else", false);

        ContactNoteActivity activity = (ContactNoteActivity) Start.open(new Intent(context, ContactNoteActivity.class).putExtra("contact_id", "c1"));
        assertEquals(2, activity.noteAdapter.getData().size());
        assertEquals("Met at the cafe", ((ContactNoteBean) activity.noteAdapter.getData().get(0)).getContent());
        assertEquals("Likes tea", ((ContactNoteBean) activity.noteAdapter.getData().get(1)).getContent());
    }

    @Test
    public void contactSocialAddStoresTwoAccountsOfTheContactAndRefusesOneWithoutAPlatform() throws Exception {
        Intent intent = new Intent(context, ContactSocialAddActivity.class).putExtra("contact_id", "c1");
        ContactSocialAddActivity first = (ContactSocialAddActivity) Start.open(intent);
        // An account with no platform chosen: the save is refused with the choose-platform toast
        // and the screen stays open.
        type(first, R.id.et_account, "alice");
        tap(first, R.id.iv_save);
        assertEquals("请选择平台", ShadowToast.getTextOfLatestToast());
        assertTrue(!first.isFinishing());
        // select on ContactSocialAddHandler picks a platform by its position; positions 0 and 3
        // store the two platform names asserted below.
        new ContactSocialAddHandler(first, 4).select(0);
        type(first, R.id.et_url, "https://weibo.example/alice");
        tap(first, R.id.iv_save);
        assertTrue(first.isFinishing());

        // The same intent is reused, but each save needs a fresh screen because the first one has
        // finished.
        ContactSocialAddActivity second = (ContactSocialAddActivity) Start.open(intent);
        new ContactSocialAddHandler(second, 4).select(3);
        type(second, R.id.et_account, "alice_b");
        tap(second, R.id.iv_save);
        assertTrue(second.isFinishing());

        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Ordered by account, so alice sorts before alice_b.
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT platform, account, url FROM contact_social WHERE contact_id = ? ORDER BY account", new String[] {"c1"});
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("微博 alice https://weibo.example/alice", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
        rows.moveToNext();
        // The second account had no url typed, so only its platform and account are compared.
        assertEquals("B站 alice_b", rows.getString(0) + " " + rows.getString(1));
        rows.close();
        helper.close();
    }

    @Test
    public void contactSearchFindsTheContactsWhoseNameHoldsTheTextAndShowsWhenNoneDoes() throws Exception {
        // Alice and Alina both hold ali when case is ignored; Bob does not.
        addContact("Alice");
        addContact("Alina");
        addContact("Bob");
        ContactSearchActivity activity = (ContactSearchActivity) Start.open(ContactSearchActivity.class.getName());
        // Setting the text alone filters the list; no search button is tapped.
        type(activity, R.id.et_search, "ali");
        assertEquals(2, activity.adapter.getData().size());

        type(activity, R.id.et_search, "zed");
        assertEquals(0, activity.adapter.getData().size());
        // With no match, the list is empty and the empty text is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void contactMessageHandsTheContactToTheContactPageAndCloses() throws Exception {
        ContactBean contact = new ContactBean("c7", "Alice", "", "", "", "", "", "", "", "");
        // The screen finishes at once and starts ContactActivity, handing on the bean's id as
        // contact_id.
        ContactMessageActivity activity = (ContactMessageActivity) Start.open(new Intent(context, ContactMessageActivity.class).putExtra("bean", contact));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c7", next.getStringExtra("contact_id"));
    }

    @Test
    public void contactInfoShowsTheContactWithItsTwoTagsAndHidesAnEmptyEmail() throws Exception {
        // The last field holds two comma-separated tags, each made of three bar-separated parts,
        // which gives the two adapter entries checked below.
        ContactBean contact = new ContactBean("c7", "Alice", "Al", "", "Main St 1", "555", "", "", "", "work|3|stress,family|5|calm");
        // As the contact list opens it.
        ContactInfoActivity activity = (ContactInfoActivity) Start.open(new Intent(context, ContactInfoActivity.class).putExtra("bean", contact));
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("昵称：Al", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("555", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(2, activity.adapter.getData().size());
        // The empty email and birthday hide their rows with INVISIBLE, which keeps their space,
        // rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_email).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_birthday).getVisibility());
    }

    @Test
    public void contactListsTheContactsByLetterOpensTheSearchAndShowsAContactOpenedFromAMessage() throws Exception {
        addContact("Alice");
        addContact("Bob");
        ContactActivity activity = (ContactActivity) Start.open(ContactActivity.class.getName());
        ContactListFragment list = (ContactListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // The letter list fills after the screen opens, so it is polled; its entries are the first
        // letters of the saved names.
        Await.until(() -> list.letterAdapter.getData().size() == 2);
        assertEquals(Arrays.asList("A", "B"), list.letterAdapter.getData());
        // Opened without a contact, the toolbar shows search and hides more. Opened with one
        // below, the two are reversed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_more).getVisibility());
        tap(activity, R.id.iv_search);
        assertEquals(ContactSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String bobId = null;
        // Contact ids are made on save, so Bob's id is found by scanning all contacts for his
        // name.
        for (Object contact : AppDataUtils.getAllContacts(context)) if (((ContactBean) contact).getName().equals("Bob")) bobId = ((ContactBean) contact).getId();
        // As ContactActivity.launchWithContact opens it.
        ContactActivity shown = (ContactActivity) Start.open(new Intent(context, ContactActivity.class).putExtra("contact_id", bobId));
        // The contact named by the extra loads after opening, so the test waits for
        // selectedContact to be set.
        Await.until(() -> shown.selectedContact != null);
        assertEquals("Bob", shown.selectedContact.getName());
        assertEquals(View.GONE, shown.findViewById(R.id.iv_search).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_more).getVisibility());
    }

    @Test
    public void contactScoreLineRingsTheContactWithItsRelativesBothWaysByTheTypeAndClosesWithoutAContact() throws Exception {
        addContact("Alice");
        addContact("Bob");
        addContact("Carol");
        addContact("Dave");
        Map<String, String> ids = new HashMap<>();
        // Maps each saved name to its generated id, so the relation rows below can refer to the
        // contacts.
        for (Object contact : AppDataUtils.getAllContacts(context)) ids.put(((ContactBean) contact).getName(), ((ContactBean) contact).getId());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Alice names Bob as a friend, and Carol names Alice as a sister. One relation points from
        // Alice and the other points to her, so both directions are covered.
        helper.getWritableDatabase().execSQL("INSERT INTO contact_relationship (id, contact_id, relative_id, relationship) VALUES (?, ?, ?, ?)", new String[] {"1", ids.get("Alice"), ids.get("Bob"), "friend"});
        helper.getWritableDatabase().execSQL("INSERT INTO contact_relationship (id, contact_id, relative_id, relationship) VALUES (?, ?, ?, ?)", new String[] {"2", ids.get("Carol"), ids.get("Alice"), "sister"});
        helper.close();
        // As the relation tab opens it for the importance graph.
        ContactScoreLineActivity activity = (ContactScoreLineActivity) Start.open(new Intent(context, ContactScoreLineActivity.class).putExtra("contact_id", ids.get("Alice")).putExtra("type", 1));
        // The type extra of 1 selects the importance graph, whose title is checked here.
        assertEquals("重要度图谱", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        OutlineRingGraphView graph = activity.findViewById(R.id.graph_view);
        assertEquals(3, graph.slots.size());
        assertEquals(10, (int) graph.ringLevels.get(0));
        Map<String, String> labels = new HashMap<>();
        labels.put(ids.get("Bob"), "friend");
        labels.put(ids.get("Carol"), "sister");
        // Each relative's id maps to its relationship text, whichever side of the row the relative
        // was stored on.
        assertEquals(labels, graph.relationLabels);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // A contact with no relative gets the empty text.
        ContactScoreLineActivity alone = (ContactScoreLineActivity) Start.open(new Intent(context, ContactScoreLineActivity.class).putExtra("contact_id", ids.get("Dave")).putExtra("type", 1));
        // Dave has no relation rows, so the empty text is visible.
        assertEquals(View.VISIBLE, alone.findViewById(R.id.tv_empty).getVisibility());

        // Without a contact_id extra, the screen closes as soon as it opens.
        assertTrue(Start.open(ContactScoreLineActivity.class.getName()).isFinishing());
    }

    @Test
    public void contactDetailShowsTheChosenContactAmongOthersAndClosesWithoutAContact() throws Exception {
        addContact("Alice");
        addContact("Bob");
        String aliceId = null;
        for (Object contact : AppDataUtils.getAllContacts(context)) if (((ContactBean) contact).getName().equals("Alice")) aliceId = ((ContactBean) contact).getId();
        // As a contact's row opens it.
        ContactDetailActivity activity = (ContactDetailActivity) Start.open(new Intent(context, ContactDetailActivity.class).putExtra("contact_id", aliceId));
        // The contact loads after opening, so the test waits for it before reading the title.
        Await.until(() -> activity.contact != null);
        assertEquals("Alice", ((TextView) activity.binding.tvTitle).getText().toString());
        // Shows 100, the held value that addContact's 150 was saved as.
        assertEquals("100", ((TextView) activity.binding.tvImportanceValue).getText().toString());

        // Opened without a contact_id, the detail page finishes at once.
        assertTrue(Start.open(ContactDetailActivity.class.getName()).isFinishing());
    }

    @Test
    public void contactDetailStaysOpenWhileItsContactIsStoredAndClosesOnResumeOnceItIsGone() throws Exception {
        addContact("Alice");
        addContact("Bob");
        String aliceId = null;
        for (Object contact : AppDataUtils.getAllContacts(context)) if (((ContactBean) contact).getName().equals("Alice")) aliceId = ((ContactBean) contact).getId();
        // Clears the toasts left by the saves, so the null check below sees only toasts from this
        // screen.
        ShadowToast.reset();
        ActivityController<ContactDetailActivity> controller = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(context, ContactDetailActivity.class).putExtra("contact_id", aliceId)).setup();
        // Drains the looper so the check made when the page is shown has run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        ContactDetailActivity activity = controller.get();
        // Shown, the page checks its contact again in the store: Alice is there, so it stays, with no toast.
        assertEquals("Alice", ((TextView) activity.binding.tvTitle).getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // Deletes Alice while her page is open. Pausing and resuming makes the page look her up
        // again, and it then finishes.
        new AppDatabaseHelper(context).getWritableDatabase().delete("contact", "id = ?", new String[] {aliceId});
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The device's address book: Ann, Bob and Cy, each with one phone number. */
    public static final class DeviceContacts extends ContentProvider {
        /**
         * Each row holds an id, a display name and a phone number. Bob's number matches the 300
         * that addContact saves for Bob.
         */
        private static final String[][] PEOPLE = {{"1", "Ann", "138 0013-8000"}, {"2", "Bob", "300"}, {"3", "Cy", "139-0000"}};

        @Override public boolean onCreate() { return true; }
        /**
         * A path under /data/phones returns the number of the person whose id equals the first
         * selection argument. Any other path lists every person's id and display name. Phone
         * queries therefore need args with at least one entry.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor cursor = new MatrixCursor(phones ? new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] person : PEOPLE) {
                if (!phones) cursor.addRow(new Object[] {person[0], person[1]});
                else if (person[0].equals(args[0])) cursor.addRow(new Object[] {person[2]});
            }
            return cursor;
        }
        /**
         * The rest of the provider does nothing: no type is reported and writes change no rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactImportAddsTheDevicesContactsNotYetSavedAndWantsOneChosen() throws Exception {
        addContact("Bob");
        // Registers the provider under the contacts authority and grants READ_CONTACTS, so the
        // import screen reads these three people.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // As the contact page's import button opens it.
        ContactImportActivity activity = (ContactImportActivity) Start.open(ContactImportActivity.class.getName());
        // All three device people are listed, and none is chosen yet.
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("0/3", ((TextView) activity.findViewById(R.id.tv_selected_count)).getText().toString());
        // Confirming with nothing chosen is refused with the choose-contact toast.
        tap(activity, R.id.tv_confirm);
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

        // Select all picks only Ann and Cy, because Bob is already saved, so the count reads 2/3.
        tap(activity, R.id.ll_select_all);
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_selected_count)).getText().toString());
        tap(activity, R.id.tv_confirm);
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT name, phone FROM contact ORDER BY name", null);
        List<String> saved = new ArrayList<>();
        while (rows.moveToNext()) saved.add(rows.getString(0) + " " + rows.getString(1));
        rows.close();
        helper.close();
        // Numbers are stored without spaces or dashes, and Bob appears only once, with the 300
        // from addContact.
        assertEquals(Arrays.asList("Ann 13800138000", "Bob 300", "Cy 1390000"), saved);
    }

    @Test
    public void contactDetailShowsTheBillsThatMentionTheContactInItsBillTab() throws Exception {
        addContact("Alice");
        String aliceId = null;
        for (Object contact : AppDataUtils.getAllContacts(context)) if (((ContactBean) contact).getName().equals("Alice")) aliceId = ((ContactBean) contact).getId();
        // A bill whose remark mentions her, as the bill form saves it.
        com.quasavik.mylibrary.bean.BillPayBean bill = new com.quasavik.mylibrary.bean.BillPayBean();
        bill.setDate(com.quasavik.mylibrary.utils.AppUtils.todayDate() + " 10:00:00");
        bill.setType("0");
        bill.setMyClass("Food");
        bill.setSubclass("Snack");
        bill.setPrice(12);
        bill.setAccount("Cash");
        // The remark names Alice after an at sign, and that mention is what ties the bill to her
        // contact.
        bill.setRemark("lunch with @Alice ");
        bill.setBook("");
        // Saved through the bill form's own static save, so the bill is stored as the form would
        // store it.
        BillAddActivity.saveBill(context, bill, null, null, true, false, "");

        ContactDetailActivity activity = (ContactDetailActivity) Start.open(new Intent(context, ContactDetailActivity.class).putExtra("contact_id", aliceId));
        // The bill tab's fragment is created and resumed only after opening, so the test waits
        // before reading its view.
        Await.until(() -> activity.billFragment != null && activity.billFragment.isResumed());
        RecyclerView bills = activity.billFragment.requireView().findViewById(R.id.recycler_view);
        // The tab's list must reach exactly one bill, the one saved above.
        Await.until(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 1);
    }
}
