/*
 * Lets the user reorder and switch on or off the entries of three icon lists (search, buy and
 * map), filled from a saved preference string. onCreate inflates and checks the layout, then
 * builds three wrapping, draggable lists. It fills them by parsing
 * AppPreferences.getSearchContentSort, or falls back to loadDefaultItems when that string is empty
 * or fails to parse. loadDefaultItems is also the reset action and overwrites all three adapters
 * at once, so the adapters must exist before it runs. Leaving the screen reports RESULT_CANCELED
 * or RESULT_OK to the caller.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchContentSortActivity extends AppCompatActivity {
    /**
     * Created in onCreate before any setList call, because both the parser and loadDefaultItems
     * write through this field and the two sibling adapter fields.
     */
    public MultiTypeAdapter2 searchAdapter;
    /**
     * Passed as the zero arguments to applyFlexSettings and to each adapter constructor, so
     * changing it changes all those call sites together.
     */
    public final static int DEFAULT_VALUE = 0;
    public MultiTypeAdapter2 buyAdapter;
    public MultiTypeAdapter2 mapAdapter;

    public SixViewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar text is dark in day mode and light in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent, and every required child is looked up before the binding is
        // built, so a layout lacking an id fails here with that id's resource name.
        View view = getLayoutInflater().inflate(R.layout.activity_search_content_sort, null, false);
        ImageView ivClose = (ImageView) findRequiredView(view, R.id.iv_close);
        RecyclerView buyList = (RecyclerView) findRequiredView(view, R.id.recycler_view_buy);
        RecyclerView mapList = (RecyclerView) findRequiredView(view, R.id.recycler_view_map);
        RecyclerView searchList = (RecyclerView) findRequiredView(view, R.id.recycler_view_search);
        TextView tvClear = (TextView) findRequiredView(view, R.id.tv_clear);
        TextView tvSave = (TextView) findRequiredView(view, R.id.tv_save);
        // The layout root must be a LinearLayout or this cast throws ClassCastException.
        binding = new SixViewBinding((LinearLayout) view, ivClose, buyList, mapList, searchList, tvClear, tvSave, 25);
        setContentView(binding.getRoot());

        // Each list gets its own FlexboxLayoutManager because a RecyclerView layout manager can be
        // attached to only one RecyclerView. Items wrap across rows instead of stacking in one
        // column.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(layoutManager, DEFAULT_VALUE, 1, DEFAULT_VALUE);
        ((RecyclerView) binding.g).setLayoutManager(layoutManager);
        searchAdapter = new MultiTypeAdapter2(28, DEFAULT_VALUE);
        searchAdapter.setOnItemClickListener(new CallbackHub(this, 5));
        // With drag enabled the user can reorder entries in place.
        searchAdapter.getDraggableModule().setDragEnabled(true);
        ((RecyclerView) binding.g).setAdapter(searchAdapter);

        FlexboxLayoutManager buyLay = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(buyLay, DEFAULT_VALUE, 1, DEFAULT_VALUE);
        ((RecyclerView) binding.e).setLayoutManager(buyLay);
        buyAdapter = new MultiTypeAdapter2(28, DEFAULT_VALUE);
        buyAdapter.setOnItemClickListener(new CallbackDispatcher2(this, 8));
        buyAdapter.getDraggableModule().setDragEnabled(true);
        ((RecyclerView) binding.e).setAdapter(buyAdapter);

        FlexboxLayoutManager mapLay = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(mapLay, DEFAULT_VALUE, 1, DEFAULT_VALUE);
        ((RecyclerView) binding.f).setLayoutManager(mapLay);
        mapAdapter = new MultiTypeAdapter2(28, DEFAULT_VALUE);
        mapAdapter.setOnItemClickListener(new ReadyCallback(this, 18));
        mapAdapter.getDraggableModule().setDragEnabled(true);
        ((RecyclerView) binding.f).setAdapter(mapAdapter);

        // A null or empty string means nothing has been saved yet, so the defaults are shown.
        String content_sort = AppPreferences.getSearchContentSort(getApplicationContext());
        if (TextUtils.isEmpty(content_sort)) {
            loadDefaultItems();
        } else {
            // The expected shape is sections separated by ';', each written as name:entries with
            // comma-separated entries. For example "search:search_baidu1,search_bing0" gives the
            // section "search" with two entries.
            try {
                String[] sortList = content_sort.split(";");
                for (String s1 : sortList) {
                    // A section without ':' makes index 1 out of bounds. So does "search:", since
                    // split drops the trailing empty string and leaves only ["search"]. In both
                    // cases the catch below replaces everything with the defaults.
                    String name = s1.split(":")[0];
                    String lists = s1.split(":")[1];
                    if (name.equals("search")) {
                        String[] select = lists.split(",");
                        List<SearchContentSortBean> iws = new ArrayList<>();
                        for (String s : select) {
                            // Empty entries, such as one between two commas, are skipped. This
                            // also keeps the substring below from being asked for length -1.
                            if (!TextUtils.isEmpty(s)) {
                                // The last character is the selected flag and everything before it
                                // is the code. For example "search_bing0" gives code "search_bing"
                                // and select1 false, and only '1' counts as selected.
                                String code = s.substring(0, s.length() - 1);
                                boolean select1 = s.charAt(s.length() - 1) == '1';
                                // Codes not listed here are dropped silently. The list keeps the
                                // saved order, so the stored order becomes the display order.
                                switch (code) {
                                    case "search_baidu":
                                        iws.add(new SearchContentSortBean("百度", code, R.mipmap.logo_baidu, select1));
                                        break;
                                    case "search_bing":
                                        iws.add(new SearchContentSortBean("必应", code, R.mipmap.logo_bing, select1));
                                        break;
                                    case "search_bilibili":
                                        iws.add(new SearchContentSortBean("bilibili", code, R.mipmap.logo_bilibili, select1));
                                        break;
                                    case "search_douban":
                                        iws.add(new SearchContentSortBean("豆瓣", code, R.mipmap.logo_douban, select1));
                                        break;
                                    case "search_douyin":
                                        iws.add(new SearchContentSortBean("抖音", code, R.mipmap.logo_douyin, select1));
                                        break;
                                    case "search_xhs":
                                        iws.add(new SearchContentSortBean("小红书", code, R.mipmap.logo_xhs, select1));
                                        break;
                                    case "search_weibo":
                                        iws.add(new SearchContentSortBean("微博", code, R.mipmap.logo_weibo, select1));
                                        break;
                                    case "search_zhihu":
                                        iws.add(new SearchContentSortBean("知乎", code, R.mipmap.logo_zhihu, select1));
                                        break;
                                }
                            }
                        }
                        // Replaces the whole list, even with an empty one when no entry matched a
                        // known code.
                        searchAdapter.setList(iws);
                    } else if (name.equals("buy")) {
                        // Same entry format and parsing as the search section, matched against buy
                        // codes.
                        String[] select = lists.split(",");
                        List<SearchContentSortBean> bws = new ArrayList<>();
                        for (String s : select) {
                            if (!TextUtils.isEmpty(s)) {
                                String code = s.substring(0, s.length() - 1);
                                boolean select2 = s.charAt(s.length() - 1) == '1';
                                switch (code) {
                                    case "buy_elm":
                                        bws.add(new SearchContentSortBean("饿了么", code, R.mipmap.logo_elm, select2));
                                        break;
                                    case "buy_jd":
                                        bws.add(new SearchContentSortBean("京东", code, R.mipmap.logo_jd, select2));
                                        break;
                                    case "buy_meituan":
                                        bws.add(new SearchContentSortBean("美团", code, R.mipmap.logo_meituan, select2));
                                        break;
                                    case "buy_pinduoduo":
                                        bws.add(new SearchContentSortBean("拼多多", code, R.mipmap.logo_pinduoduo, select2));
                                        break;
                                    case "buy_xhs":
                                        bws.add(new SearchContentSortBean("小红书", code, R.mipmap.logo_xhs, select2));
                                        break;
                                    case "buy_taobao":
                                        bws.add(new SearchContentSortBean("淘宝", code, R.mipmap.logo_taobao, select2));
                                        break;
                                    case "buy_xianyu":
                                        bws.add(new SearchContentSortBean("闲鱼", code, R.mipmap.logo_xy, select2));
                                        break;
                                }
                            }
                        }
                        buyAdapter.setList(bws);
                    } else if (name.equals("map")) {
                        // Same entry format again, matched against map codes.
                        String[] select = lists.split(",");
                        List<SearchContentSortBean> mws = new ArrayList<>();
                        for (String s : select) {
                            if (!TextUtils.isEmpty(s)) {
                                String code = s.substring(0, s.length() - 1);
                                boolean select3 = s.charAt(s.length() - 1) == '1';
                                switch (code) {
                                    case "map_baidu":
                                        mws.add(new SearchContentSortBean("百度", code, R.mipmap.icon_baidu_map, select3));
                                        break;
                                    case "map_gaode":
                                        mws.add(new SearchContentSortBean("高德", code, R.mipmap.icon_gaode_map, select3));
                                        break;
                                    case "map_tencent":
                                        mws.add(new SearchContentSortBean("腾讯", code, R.mipmap.icon_tencent_map, select3));
                                        break;
                                }
                            }
                        }
                        mapAdapter.setList(mws);
                    }
                }
            } catch (Exception e) {
                // Any parse failure resets all three lists, discarding sections already applied
                // above.
                loadDefaultItems();
            }
        }

        // Each click stream lets through only the first click in a 300 ms window, so a double tap
        // cannot finish twice or run its action twice.
        HabitUtils.clicks((ImageView) binding.c)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // The ImageView handler leaves without changes and reports RESULT_CANCELED.
                    setResult(RESULT_CANCELED);
                    finish();
                });
        HabitUtils.clicks((TextView) binding.h)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // The result is set before finish so the caller sees RESULT_OK.
                    // SearchContentSortActionConsumer then runs with this activity and the click
                    // before the screen closes.
                    setResult(RESULT_OK);
                    new SearchContentSortActionConsumer(this, 1).accept(o);
                    finish();
                });
        // This handler reloads the defaults in place without leaving the screen.
        HabitUtils.clicks((TextView) binding.d)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> loadDefaultItems());
    }

    /**
     * Rebuilds all three lists in a fixed default order with every entry selected. It relies on
     * the adapters created in onCreate, so calling it before they exist throws
     * NullPointerException.
     */
    public void loadDefaultItems() {
        List<SearchContentSortBean> list1 = new ArrayList<>();
        list1.add(new SearchContentSortBean("小红书", "search_xhs", R.mipmap.logo_xhs, true));
        list1.add(new SearchContentSortBean("百度", "search_baidu", R.mipmap.logo_baidu, true));
        list1.add(new SearchContentSortBean("必应", "search_bing", R.mipmap.logo_bing, true));
        list1.add(new SearchContentSortBean("抖音", "search_douyin", R.mipmap.logo_douyin, true));
        list1.add(new SearchContentSortBean("知乎", "search_zhihu", R.mipmap.logo_zhihu, true));
        list1.add(new SearchContentSortBean("bilibili", "search_bilibili", R.mipmap.logo_bilibili, true));
        list1.add(new SearchContentSortBean("微博", "search_weibo", R.mipmap.logo_weibo, true));
        list1.add(new SearchContentSortBean("豆瓣", "search_douban", R.mipmap.logo_douban, true));
        searchAdapter.setList(list1);

        List<SearchContentSortBean> list2 = new ArrayList<>();
        list2.add(new SearchContentSortBean("淘宝", "buy_taobao", R.mipmap.logo_taobao, true));
        list2.add(new SearchContentSortBean("京东", "buy_jd", R.mipmap.logo_jd, true));
        list2.add(new SearchContentSortBean("拼多多", "buy_pinduoduo", R.mipmap.logo_pinduoduo, true));
        list2.add(new SearchContentSortBean("小红书", "buy_xhs", R.mipmap.logo_xhs, true));
        list2.add(new SearchContentSortBean("美团", "buy_meituan", R.mipmap.logo_meituan, true));
        list2.add(new SearchContentSortBean("饿了么", "buy_elm", R.mipmap.logo_elm, true));
        list2.add(new SearchContentSortBean("闲鱼", "buy_xianyu", R.mipmap.logo_xy, true));
        buyAdapter.setList(list2);

        List<SearchContentSortBean> list3 = new ArrayList<>();
        list3.add(new SearchContentSortBean("百度", "map_baidu", R.mipmap.icon_baidu_map, true));
        list3.add(new SearchContentSortBean("高德", "map_gaode", R.mipmap.icon_gaode_map, true));
        list3.add(new SearchContentSortBean("腾讯", "map_tencent", R.mipmap.icon_tencent_map, true));
        mapAdapter.setList(list3);
    }

    // Looks up a child of the inflated layout and fails when the layout lacks it
    private static View findRequiredView(View root, int id) {
        // Searches below root by id, where null means the layout has no such view.
        View child = g_2.findDescendantById(root, id);
        if (child == null) {
            // Turns the numeric id into its resource name so the error names the missing view.
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }
}
