/*
 * Builds the mood home page: a flex list of mood tags at the top and a flex list of mood types
 * below it, which ends in an "添加" entry with id -1. If the mood_type table is empty when the view
 * is created, seven default types are written and then read back so they carry database ids. The
 * types field holds the loaded list and is read by the click handlers, and getRealTypes returns
 * that list without the id -1 entry. refreshCommonTags and reloadTypes can be called again to
 * redraw either list after a change.
 */
package app.ui.callback;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiItemAdapter;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.dispatch.UiHelper;
import app.family.CallbackDispatcher;
import app.family.CallbackDispatcher2;
import callback.TaggedCallback;
import app.localdata.LocalDataUtils;

public class MoodHomeFragment extends Fragment {
    /**
     * A raw list of MoodTypeBean. It is null until onViewCreated loads it, in which case
     * getRealTypes returns an empty list.
     */
    public ArrayList types;
    public MultiItemAdapter homeAdapter;

    public MultiItemAdapter typeAdapter;
    public static final int initialCount = 0;

    /**
     * 返回已加载的心情类型，并排除 id 为 -1 的“添加”占位项。
     * @return 过滤后的心情类型列表。
     */
    public final ArrayList getRealTypes() {
        // Builds a new list, so callers can change it without touching types. For example, ids [1,
        // 2, -1] give the beans with ids 1 and 2.
        ArrayList realTypes = new ArrayList();
        if (types != null) {
            for (Object obj : types) {
                // The cast throws ClassCastException if types holds anything other than
                // MoodTypeBean.
                MoodTypeBean type = (MoodTypeBean) obj;
                if (type.getId() != -1) {
                    realTypes.add(type);
                }
            }
        }
        return realTypes;
    }


    /**
     * 重新加载上方的心情标签列表。
     * <p>
     * 1. 获取所有心情标签；
     * 2. 如果存在没有标签的心情，则在末尾追加一个“无标签”项；
     * 3. 刷新 Adapter。
     */
    public final void refreshCommonTags() {
        // 获取所有标签
        ArrayList tags = kotlin.reflect.w_2.getMoodTags(requireContext());

        // 存在没有标签的心情时，追加“无标签”项
        List noTags = AppDataUtils.getMoodsWithoutTag(requireContext());
        // The "无标签" entry is added only when at least one mood has no tag. Its name is the same
        // string MoodDetailFragment checks before loading untagged moods.
        if (!noTags.isEmpty()) {
            tags.add(new CommonClassBean("无标签", ""));
        }

        homeAdapter.setList(tags);
    }

    /**
     * 重新查询心情类型 `types`，并刷新类型列表。
     */
    public final void reloadTypes() {
        // 从数据库重新获取心情类型列表，并刷新适配器
        types = LocalDataUtils.queryMoodTypes(requireContext());
        // setList runs before the "添加" entry is added, so that entry always sits last.
        typeAdapter.setList(types);
        // 在末尾追加“添加”入口项
        typeAdapter.addData(new MoodTypeBean(-1, "添加", "", ""));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mood_home, container, false);
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // ---- 上部：心情标签列表 ----
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(requireContext());
        UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        homeAdapter = new MultiItemAdapter(7);
        // Tag clicks go to CallbackDispatcher2, built with this fragment.
        homeAdapter.setOnItemClickListener(new CallbackDispatcher2(this,16));
        recyclerView.setAdapter(homeAdapter);




        // ---- 下部：心情类型列表 ----
        // Flex 布局应用
        FlexboxLayoutManager flexTypeManager = new FlexboxLayoutManager(requireContext());
        UiHelper.applyFlexSettings(flexTypeManager,0,1,0);
        RecyclerView recyclerViewType = view.findViewById(R.id.recycler_view_type);
        recyclerViewType.setLayoutManager(flexTypeManager);
        typeAdapter = new MultiItemAdapter(8);
        // Short taps and long presses on a type go to separate handlers.
        typeAdapter.setOnItemClickListener(new TaggedCallback(this,15));
        typeAdapter.setOnItemLongClickListener(new CallbackDispatcher(this, 17));
        recyclerViewType.setAdapter(typeAdapter);

        // ---- 加载心情类型 ----
        // 从数据库获取心情类型
        types = LocalDataUtils.queryMoodTypes(requireContext());
        // Defaults are written only when the query returned no types, so types the user has
        // already added or edited are never overwritten.
        if (types.isEmpty()) {
            // 数据库中没有心情类型时，写入默认类型
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(requireContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            LocalDataUtils.insertMoodType(db, "愤怒", "#ff7f50");
            LocalDataUtils.insertMoodType(db, "悲伤", "#6699cc");
            LocalDataUtils.insertMoodType(db, "恐惧", "#c8a2c8");

            LocalDataUtils.insertMoodType(db, "喜悦", "#ffc300");
            LocalDataUtils.insertMoodType(db, "爱", "#ffb6c1");
            LocalDataUtils.insertMoodType(db, "惊讶", "#b2f2bb");

            LocalDataUtils.insertMoodType(db, "厌恶", "#6b8e23");
            // The rows are read back instead of building the beans directly, so each bean carries
            // the id stored in the table.
            Cursor cursor = db.query("mood_type", new String[]{"id", "name", "description", "color"}, null, null, null, null, null);
            ArrayList moodTypeList = new ArrayList<MoodTypeBean>();
            // The query gives no selection and no order, so rows arrive in whatever order SQLite
            // returns them.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));
                moodTypeList.add(new MoodTypeBean(id,name, description, color));
            }
            // The cursor is closed before the helper, and types then points at the newly read
            // list.
            cursor.close();
            types = moodTypeList;
            dbHelper.close();
        }

        // 填充类型列表
        typeAdapter.setList(types);
        // 末尾追加“添加”入口项
        typeAdapter.addData(new MoodTypeBean(-1, "添加", "", ""));
        // 加载上方的标签列表
        refreshCommonTags();

        // ---- 点击事件 ----
        // 月度统计
        app.disposal.HabitUtils.clicks(view.findViewById(R.id.ll_month)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodHomeClickHandler(this, 0));
        // 情绪回响
        app.disposal.HabitUtils.clicks(view.findViewById(R.id.ll_emotion_echo)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodHomeClickHandler(this, 1));
        // 情绪回响列表
        app.disposal.HabitUtils.clicks(view.findViewById(R.id.iv_emotion_echo_list)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodHomeClickHandler(this, 2));

    }
}
