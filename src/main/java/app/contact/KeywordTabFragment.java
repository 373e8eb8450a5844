/*
 * Shows a contact's emotion-trigger words as a wrapping list and writes edits back to the contact
 * table. All entries live in one column as comma-separated "content|score|attr" records. onCreate
 * reads the contact name from the arguments, onCreateView binds the views, and onViewCreated
 * builds the list, wires the item and add-button handlers, then loads. loadKeywords looks the
 * contact up by name and parses the column into items. saveEmotionTriggers serialises the
 * adapter's items back into the column and posts a "refreshMessage" event, which makes this
 * fragment reload while it is started.
 */
package app.contact;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.store.ControllerRegistry;
import blogger.EventDispatcher;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示人员情绪触发词条
 */
public class KeywordTabFragment extends Fragment {

    /**
     * Holds the root, the add row (second), the list (third) and the empty text (fourth); null
     * between onDestroyView and the next onCreateView.
     */
    public ControllerRegistry binding;
    public MultiTypeAdapter5 adapter;
    /**
     * Fetched again on every loadKeywords call; null until then or when no contact has the name,
     * and saveEmotionTriggers does nothing while it is null.
     */
    public ContactBean contact;
    public String contactName;

    /**
     * Equals View.VISIBLE, so the empty text shows when there are no entries.
     */
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives an empty name, and loadKeywords then returns without touching
            // the list.
            contactName = getArguments().getString("contact_name", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_detail_keyword_tab, container, false);
        // missingId is advanced before each lookup, so the exception names the first view the
        // layout lacks.
        int missingId = R.id.ll_add;
        LinearLayout llAdd = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_add);
        if (llAdd != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                missingId = R.id.tv_empty;
                TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
                if (tvEmpty != null) {
                    binding = new ControllerRegistry((LinearLayout) view, llAdd, recyclerView, tvEmpty, 27);
                    return binding.getRoot();
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Fails at inflation when the layout is missing a required child, rather than later with a
        // bare NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so refresh events reach the fragment only
        // while it is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean event) {
        // Both refresh messages reload the list; any other message is ignored.
        if (event.getMessage().equals("refresh") || event.getMessage().equals("refreshMessage")) {
            loadKeywords();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
        adapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) binding.third, layoutManager, 6);
        ((RecyclerView) binding.third).setAdapter(adapter);

        // 点击事件
        adapter.setOnItemClickListener(new AdapterItemListener(this, 22));

        // Taps within 300 ms of an accepted tap are dropped, so a quick double tap triggers the
        // add action once.
        HabitUtils.clicksOf((LinearLayout) binding.second)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EventDispatcher(this, 5));

        // Must follow adapter creation, because loadKeywords calls adapter.setList.
        loadKeywords();
    }

    /**
     * Rewrites the whole column from the adapter. For example, items ("late", 3, "neg") and
     * ("noise", 1, "pos") give "late|3|neg,noise|1|pos,". The trailing comma is harmless, because
     * String.split drops trailing empty strings on reload. Content and attr must not contain ','
     * or '|', or the record splits into the wrong number of parts and is skipped on the next load.
     */
    public static void saveEmotionTriggers(KeywordTabFragment fragment) {
        if (fragment.contact == null) return;
        StringBuilder triggerBuilder = new StringBuilder();
        for (SelfCognitionBean item : (List<SelfCognitionBean>) fragment.adapter.getData()) {
            // 格式：内容|分值|属性,
            triggerBuilder.append(item.getContent())
                    .append("|")
                    .append(item.getScore())
                    .append("|")
                    .append(item.getAttr())
                    .append(",");
        }

        // Opens a writable database for this call only, updates the row whose id matches the
        // contact, and closes the helper.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(fragment.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("emotion_trigger", triggerBuilder.toString());
        db.update("contact", values, "id = ?", new String[]{fragment.contact.getId()});
        dbHelper.close();

        // Other subscribers to this message, such as the relation tab, reload too.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ContactEventBean("refreshMessage"));
    }

    public final void loadKeywords() {
        // Without a name, the list and the empty text keep their current state.
        if (TextUtils.isEmpty(contactName)) return;
        contact = AppDataUtils.findContactByName(getContext(), contactName);
        ArrayList<SelfCognitionBean> models = new ArrayList<>();

        // A missing contact or an empty column leaves models empty, which shows the empty text.
        if (contact != null && !TextUtils.isEmpty(contact.getEmotionTrigger())) {
            String[] items = contact.getEmotionTrigger().split(",");
            for (String item : items) {
                String[] parts = item.split("\\|");
                // Records that do not split into exactly three parts, such as "late|3", are
                // skipped.
                if (parts.length == 3) {
                    String content = parts[0];
                    // A score that is not an integer throws NumberFormatException and aborts the
                    // whole load.
                    int score = Integer.parseInt(parts[1]);
                    String attr = parts[2];
                    // The content is passed as both the first and third constructor values, with a
                    // fixed type of 2.
                    models.add(new SelfCognitionBean(content, 2, content, score, attr));
                }
            }
        }

        adapter.setList(models);
        ((TextView) binding.fourth).setVisibility(models.isEmpty() ? defaultValue : View.GONE);
    }
}
