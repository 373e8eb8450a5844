/*
 * Builds a bottom sheet that lists three map apps, each with its name, package string and icon,
 * and passes item clicks to a listener. MAP_APPS and MAP_ICONS are parallel arrays matched by
 * index, and the address given to the constructor is kept in a field.
 */
package com.quasavik.mylibrary.pop;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.adapter.NavItem;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图应用选择底部弹窗。
 */
public class MapAppBottomPop extends BottomPopupView {

    public final String address;

    public MapAppBottomPop(FragmentActivity context, String address) {
        super(context);
        // A null address is stored as an empty string, so the field never holds null.
        this.address = address != null ? address : "";
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bound_app_list_bottom;
    }

    @Override
    public final void onCreate() {
        List<NavItem> apps = new ArrayList<>();
        String pkgName, appName;
        // The bound is a fixed 3, not MAP_APPS.length, so adding an app means changing MAP_APPS,
        // MAP_ICONS and this bound together. Column 0 of each row is the display name and column 1
        // the package; column 2 is not read here.
        for (int i = 0; i < 3; i++){
            pkgName = MAP_APPS[i][1];
            appName = MAP_APPS[i][0];
            apps.add(new NavItem(pkgName, appName,
                    getContext().getDrawable(MAP_ICONS[i])));
        }

        ItemAdapter adapter = new ItemAdapter(4);
        adapter.setList(apps);
        adapter.setOnItemClickListener(new PopActionListener2(this,29));

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
    }


    /** 地图应用定义：应用名 / 包名 / Scheme 前缀 */
    public static final String[][] MAP_APPS = {
            //------------------高德地图-----------------
            {"高德地图", "",
                    "androidamap://poi?sourceApplication=mylibrary&keywords="},
            //------------------百度地图-----------------
            {"百度地图", "com.baidu.BaiduMap",
                    "baidumap://map/geocoder?address="},
            //------------------腾讯地图-----------------
            {"腾讯地图", "com.tencent.map",
                    "qqmap://map/geocoder?address="},
    };

    //------------------地图应用对应图标-----------------
    public static final int[] MAP_ICONS = {
            R.mipmap.icon_gaode_map,
            R.mipmap.icon_baidu_map,
            R.mipmap.icon_tencent_map
    };

}
