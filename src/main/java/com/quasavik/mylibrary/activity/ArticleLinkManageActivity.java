/*
 * Shows saved links grouped by category: a list of distinct class names read through
 * LocalDataUtils sits beside a list of links read from the link_manager_v2 table. onCreate builds
 * the views, wires the adapters and click listeners, then calls loadLinks(true), which fills the
 * class list, reads every link row into links and picks a selected class. updateLinkList then
 * filters links down to that class and orders them by subclass. selectedClass and links are the
 * state shared between these steps, and an EventBus "refresh" message reruns loadLinks(false) so
 * the current class stays selected when it still exists.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.LinkManagerEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import org.slf4j.helpers.g_2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

public class ArticleLinkManageActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public SixViewBinding binding;

    public MultiTypeAdapter2 classAdapter;
    public MultiTypeAdapter2 linkAdapter;

    /**
     * Every row of link_manager_v2 from the last loadLinks call; updateLinkList only filters this
     * list and never rereads the database.
     */
    public ArrayList<LinkManagerV2Bean> links = new ArrayList();

    /**
     * Name of the class whose links are shown; empty until loadLinks picks one, and compared
     * against the part of each link's category before the first dash.
     */
    public String selectedClass = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so refresh events reach onMessageEvent
        // only while this screen exists.
        EventBus.getDefault().register(this);
        //初始化
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons in day mode, light ones in night mode.
        immersionBar.statusBarDarkFont(HabitUtils.isNightMode(this.getApplicationContext())?false:true);
        immersionBar.init();


        View view = getLayoutInflater().inflate(R.layout.activity_article_link_manage, null, false);
        // missingId always holds the ID of the view being looked up, so when a lookup returns null
        // the nested ifs fall through to the throw below with that ID; e.g. if iv_search is
        // absent, the message names iv_search rather than an earlier view.
        int missingId = R.id.iv_add;
        ImageView ivAdd = (ImageView) g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_search;
                ImageView ivSearch = (ImageView) g_2.findDescendantById(view, R.id.iv_search);
                if (ivSearch != null) {
                    missingId = R.id.iv_setting;
                    ImageView ivSetting = (ImageView) g_2.findDescendantById(view, R.id.iv_setting);
                    if (ivSetting != null) {
                        missingId = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            missingId = R.id.recycler_view_categories;
                            RecyclerView categoriesRecyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view_categories);
                            if (categoriesRecyclerView != null) {
                                binding = new SixViewBinding((LinearLayout) view, ivAdd, ivClose, ivSearch, ivSetting,
                                        recyclerView, categoriesRecyclerView, 8);
                                setContentView(binding.getRoot());

                                UiHelper.setLinearLayout(1, (RecyclerView) binding.h);

                                RecyclerView linkRecyclerView = (RecyclerView) binding.g;
                                linkRecyclerView.setLayoutManager(new LinearLayoutManager(this));

                                classAdapter = new MultiTypeAdapter2(3, 0);
                                ((RecyclerView) binding.h).setAdapter(classAdapter);

                                linkAdapter = new MultiTypeAdapter2(2, 0);
                                linkRecyclerView.setAdapter(linkAdapter);

                                linkAdapter.setOnItemClickListener(new ArticleLinkManageListener(this,0));

                                linkAdapter.setOnItemLongClickListener(new CallbackDispatcher7(this,4));

                                linkAdapter.addChildLongClickViewIds(R.id.ll_class);

                                linkAdapter.setOnItemChildLongClickListener(new ArticleLinkManageListener(this,1));

                                classAdapter.setOnItemClickListener(new DispatchListener(this,2));

                                classAdapter.setOnItemLongClickListener(new UiCallback(this,1));

                                // Must come after both adapters exist, since loadLinks hands lists
                                // to classAdapter and linkAdapter.
                                loadLinks(true);

                                // throttleFirst lets the first click through and drops further
                                // clicks on the same view for the next 300 ms, so a double tap
                                // does not run a handler twice.
                                HabitUtils.clicks((ImageView) binding.d)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ArticleLinkManageListener(this,2));

                                HabitUtils.clicks((ImageView) binding.e)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ArticleLinkManageListener(this,3));

                                HabitUtils.clicks((ImageView) binding.c)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ArticleLinkManageListener(this,4));

                                HabitUtils.clicks((ImageView) binding.f)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ArticleLinkManageListener(this,5));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup above returned null; getResourceName turns missingId into
        // its full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onDestroy() {
        // Guarded so destroying the activity never calls unregister for a subscriber EventBus no
        // longer holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // This method will be called when a LinkManagerEventBean is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LinkManagerEventBean event) {
        // 处理收到的消息，更新 UI
        if(event.getMessage().equals("refresh")){
            // false keeps the previously selected class checked if it is still among the classes;
            // messages other than "refresh" are ignored.
            loadLinks(false);
        }
    }
    /**
     * With isFirst true no class is checked while the list is built, so the first class is always
     * chosen afterwards; with false the method tries to keep selectedClass.
     */
    public final void loadLinks(boolean isFirst) {

        //重新加载Class

        ArrayList<LinkManagerClassBean> classBeans = LocalDataUtils.queryLinkManagerClasses(getApplicationContext());
        ArrayList<SelectionState> classItem = new ArrayList<>();


        // Class rows may repeat a name once per subclass, so names are kept in first-seen order
        // and each only once; e.g. rows Work/a, Work/b, Read/"" give the items Work, Read.
        ArrayList<String> classNoRepeat = new ArrayList<>();
        // Set only on a refresh that finds selectedClass among the names; it decides below whether
        // the old selection is kept or the first class is chosen.
        boolean isFound = false;


        for (LinkManagerClassBean bean : classBeans) {

            if(classNoRepeat.contains(bean.getMyClass())){
            }else {
                classNoRepeat.add(bean.getMyClass());

                if(!isFirst){
                    if (selectedClass.equals(bean.getMyClass())) {
                        classItem.add(new SelectionState(bean.getMyClass(), true));
                        isFound = true;

                    } else {
                        classItem.add(new SelectionState(bean.getMyClass(), false));
                    }
                }else {
                    classItem.add(new SelectionState(bean.getMyClass(), false));

                }

            }
        }

        classAdapter.setList(classItem);




        //重新加载链接
        Context context = this.getApplicationContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        // Reads all rows with no selection, grouping or ordering, so links follow whatever order
        // SQLite returns them in.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] projection = {
                "id",
                "name",
                "link",
                "describe",
                "category",
                "tags"
        };

        Cursor cursor = db.query(
                "link_manager_v2",
                projection,
                null,
                null,
                null,
                null,
                null
        );

        ArrayList<LinkManagerV2Bean> linkBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a projected column is
            // absent from the table.
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String describe = cursor.getString(cursor.getColumnIndexOrThrow("describe"));
            String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
            String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
            LinkManagerV2Bean bean = new LinkManagerV2Bean(id, name, link, describe, category, tags);
            linkBeans.add(bean);
        }
        // Cursor and helper are closed once all rows are copied into beans, before any adapter
        // work.
        cursor.close();
        dbHelper.close();

        links = linkBeans;

        // When the old class is not found, the item at DEFAULT_INDEX becomes the selection and is
        // flagged checked in place on the list already given to classAdapter; e.g. a first load
        // with items Work, Read selects Work.
        if(isFound){
            updateLinkList();
        }else {
            if(!classAdapter.getData().isEmpty()){
                selectedClass = ((SelectionState) classAdapter.getData().get(DEFAULT_INDEX)).title;
                ((SelectionState) classAdapter.getData().get(DEFAULT_INDEX)).checked = true;
                updateLinkList();
            }else{
                // With no classes at all both lists are emptied, and selectedClass keeps its old
                // value.
                classAdapter.setList(new ArrayList<>());
                linkAdapter.setList(new ArrayList<>());
            }
        }


    }

    /**
     * Builds the shown list from links whose category prefix before the first dash equals
     * selectedClass, so "Work-Docs" and "Work" both match Work; links with an empty subclass come
     * first in table order, then one block per non-empty subclass.
     */
    public final void updateLinkList() {
        ArrayList<LinkManagerV2Bean> list = new ArrayList<>();
        List<LinkManagerV2Bean> filteredList = links.stream()
                .filter(item -> selectedClass.equals(item.getCategory().split("-")[0]))
                .collect(Collectors.toList());

        // 分割有空subclass和无空subclass的列表
        List<LinkManagerV2Bean> noEmptySubclassList = filteredList.stream()
                .filter(item -> item.getSubclass().isEmpty())
                .collect(Collectors.toList());

        // groupingBy collects into a HashMap, so the order of the subclass blocks follows hash
        // iteration, not table order; within a block, beans keep table order.
        Map<String, List<LinkManagerV2Bean>> emptySubclassMap = filteredList.stream()
                .filter(item -> !item.getSubclass().isEmpty())
                .collect(Collectors.groupingBy(LinkManagerV2Bean::getSubclass, HashMap::new, Collectors.toList()));



        // 将subclass为空的列表放入list中
        list.addAll(noEmptySubclassList);

        // 遍历emptySubclassMap
        for (Map.Entry<String, List<LinkManagerV2Bean>> entry : emptySubclassMap.entrySet()) {
            // 如果entry不为空
            if (!entry.getValue().isEmpty()) {
                // 获取第一条bean
                LinkManagerV2Bean firstBean = entry.getValue().get(0);
                // 将第一条bean的class设置为entry的key值
                firstBean.setMyClass(entry.getKey());
            }
            // 将entry的value值全部加入list
            list.addAll(entry.getValue());
        }

        // The first bean of each subclass block carries the subclass name in its myClass before
        // the list goes to linkAdapter; these same bean objects live in links, so the value stays
        // set until the next loadLinks.
        linkAdapter.setList(list);

    }


}
