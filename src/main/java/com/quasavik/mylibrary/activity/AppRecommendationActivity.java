/*
 * Shows a fixed list of three recommended apps in a vertical RecyclerView with a footer, and
 * closes through a throttled click on the close icon. onCreate inflates the layout, looks up the
 * close icon and the list by ID, and wraps them with the root LinearLayout in a binding. It then
 * sets the content view, attaches the adapter and its listeners, and fills the list. If either
 * view is missing, setup stops and a NullPointerException names the resource that could not be
 * found.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppRecommendationBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;
import org.slf4j.helpers.g_2;

public class AppRecommendationActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
	
	public AIMessageDebugBinding binding;
	public MultiItemAdapter adapter;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//状态栏
		ImmersionBar immersionBar = ImmersionBar.with(this);
		// Dark status-bar icons are used only outside night mode, so they stay readable against
		// the light or dark background.
		immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
		immersionBar.init();
		View view = getLayoutInflater().inflate(R.layout.activity_app_recommendation, null, false);
		// id always holds the view currently being looked up, so the exception at the end names
		// whichever lookup failed; it is reassigned before each lookup.
		int id = R.id.iv_close;
		ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
		if (ivClose != null) {
			id = R.id.recycler_view;
			RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
			if (recyclerView != null) {
				// The cast assumes the layout's root is a LinearLayout; any other root type throws
				// ClassCastException here.
				LinearLayout root = (LinearLayout) view;
				binding = new AIMessageDebugBinding(root, ivClose, recyclerView, 1);
				setContentView(root);
				binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
				adapter = new MultiItemAdapter(10);
				//注册item子控件点击
				adapter.setOnItemClickListener(new CallbackDispatcher7(this, 2));
				// The adapter reports child clicks only for views whose IDs are registered, here
				// the download control in each row.
				adapter.addChildClickViewIds(R.id.rcf_download);
				//注册item点击
				adapter.setOnItemChildClickListener(new AppRecommendationClickHandler(this));
				binding.recyclerView.setAdapter(adapter);
				ArrayList<AppRecommendationBean> list = new ArrayList<>();
				// Entries are hard-coded; each tag list uses double-brace initialisation, an
				// anonymous ArrayList subclass whose initializer block adds the two tags.
				AppRecommendationBean item1 = new AppRecommendationBean("LocalSend", R.mipmap.bg_localsend, "", "v1.16.1", "将文件分享到附近的设备。\n免费、开源、跨平台。", new ArrayList<String>() {{
					add("免费");
					add("开源");
				}}, "https://files.app-mirror.example/LocalSend-1.16.1-android-arm64v8.apk", "https://github.com/localsend/localsend/releases/download/v1.16.1/LocalSend-1.16.1-android-arm64v8.apk");
				list.add(item1);
				AppRecommendationBean item2 = new AppRecommendationBean("微风天气", R.mipmap.bg_breezy_weather, "Breezy Weather", "v5.3.1", "一款非常注重设计的天气应用程序，具有简单、干净的用户体验、流畅的动画和材料设计，以及大量的可定制性。\n+ 天气数据\n+ 支持 50 多个天气源\n+ 屏幕小部件\n+ 深色模式", new ArrayList<String>() {{
					add("免费");
					add("开源");
				}}, "https://files.app-mirror.example/breezy-weather-v5.3.1_standard.apk", "https://github.com/breezy-weather/breezy-weather/releases/download/v5.3.1/breezy-weather-v5.3.1_standard.apk");
				list.add(item2);
				AppRecommendationBean item3 = new AppRecommendationBean("开源阅读", R.mipmap.bg_legado, "Legado", "v3.25.0", "一款适用于 Android 的免费开源小说阅读器。1.自定义书源，自己设置规则，抓取网页数据，规则简单易懂，软件内有规则说明。\n2.列表书架，网格书架自由切换。\n3.书源规则支持搜索及发现，所有找书看书功能全部自定义，找书更方便。\n4.订阅内容,可以订阅想看的任何内容,看你想看\n5.支持替换净化，去除广告替换内容很方便。\n6.支持本地TXT、EPUB阅读，手动浏览，智能扫描。\n7.支持高度自定义阅读界面，切换字体、颜色、背景、行距、段距、加粗、简繁转换等。\n8.支持多种翻页模式，覆盖、仿真、滑动、滚动等。\n9.软件开源，持续优化，无广告。", new ArrayList<String>() {{
					add("免费");
					add("开源");
				}}, "https://files.app-mirror.example/legado_app_3.25.apk", "https://github.com/gedoor/legado/releases/download/3.25/legado_app_3.25.apk");
				list.add(item3);
				//添加一个footview
				View footView = getLayoutInflater().inflate(R.layout.foot_app_recommendation, null, false);
				// The footer belongs to the adapter rather than to the data list, so setList below
				// replaces the rows without removing it.
				adapter.setFooterView(footView);
				adapter.setList(list);
				//关闭
				HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppRecommendationClickHandler(this));
				return;
			}
		}
		// Reached only when a lookup returned null; getResourceName turns the stored id into its
		// resource name for the message.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}
}
