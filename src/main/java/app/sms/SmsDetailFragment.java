/*
 * Lists the inbox messages that belong to one sender group, passed in as the "group_name"
 * argument. onCreate reads the group name, onCreateView builds the binding around the recycler
 * view, and onViewCreated queries the SMS provider, filters the rows and gives the result to the
 * adapter. The query is a coarse text match, and each row is kept only when the sender extracted
 * from its body equals the group exactly.
 */
package app.sms;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.utils.SmsUtils;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter5;

import app.holder.ListRowHolder;

import org.slf4j.helpers.g_2;

public class SmsDetailFragment extends Fragment {
    /**
     * Read from the "group_name" argument, the key SmsFragmentCallbacks.onItemClick writes; it
     * stays null when the fragment has no arguments.
     */
    public String groupName;
    public ListRowHolder binding;
    public MultiTypeAdapter5 adapter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupName = getArguments().getString("group_name");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_detail, container, false);
        // The recycler view is the only required child; if it is absent the exception names its
        // resource id.
        RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView == null) {
            String resourceName = view.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new ListRowHolder((LinearLayout) view, recyclerView, 5);
        return binding.getRowLayout();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        adapter = new MultiTypeAdapter5(9);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);

        // 加载该组的历史短信
        ArrayList<SmsBean> historySmsList = new ArrayList<>();
        String targetGroup = groupName;
        // Reads only the inbox, and only the id, body and date columns that the loop below uses.
        Uri SMS_INBOX = Uri.parse("content://sms/inbox");
        String[] projection = new String[]{"_id", "body", "date"};

        // try-with-resources closes the cursor even if reading a column throws.
        try (Cursor cursor = requireContext().getContentResolver().query(
                SMS_INBOX,
                projection,
                "body LIKE ?",
                new String[]{CommonHelper.concatThree("%", targetGroup, "%")},
                "date DESC LIMIT 100")) {

            // query may return null, in which case the list stays empty and the adapter gets an
            // empty list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    String content = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("date"));

                    String sender = SmsUtils.extractSender(content);
                    // A body can contain the group name without coming from that sender, so the
                    // exact sender match discards those rows, and fewer than 100 items may remain.
                    if (targetGroup.equals(sender)) {
                        String code = SmsUtils.extractVerificationCode(content);
                        String formattedTime = SmsUtils.formatTime(time);
                        // Argument order follows the SmsBean constructor: body, extracted code,
                        // formatted time, raw timestamp, sender, row id.
                        historySmsList.add(new SmsBean(
                                content,
                                code,
                                formattedTime,
                                time,
                                sender,
                                id
                        ));
                    }
                }
            }
        }
        adapter.setList(historySmsList);
    }
}
