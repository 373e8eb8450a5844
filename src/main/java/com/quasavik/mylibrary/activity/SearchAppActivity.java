/*
 * Hosts a search panel that sends a typed keyword to one of many apps or websites, chosen by a
 * type key such as "search_bing", "map_gaode" or "buy_jd", and stores each search in the
 * search_app_history table. onCreate builds the view binding, the blurred history overlay and two
 * lists, then reads the launch "type" extra to hide button rows or highlight one button. A tap on
 * a service button goes through onSearchClick, which checks the text and calls openSearchUrl; that
 * method launches an app scheme or a web fallback and then writes the history row. A long press
 * calls loadHistory, which reads rows for that type, fills historyAdapter and shows the overlay
 * that onBackPressed hides again.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SearchHistoryItem;

import app.adapter.MultiTypeAdapter2;
import text.IntentBuilder;
import adapter.HistoryAdapter;
import eightbitlab.com.blurview.BlurViewFacade;
import com.quasavik.mylibrary.utils.PrefsStore;
import databinding.SearchAppBinding;
import listener.GlobalLayoutHandler;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchAppActivity extends AppCompatActivity {
  /**
   * Mode value handed to the HistoryAdapter constructor in onCreate.
   */
  public static final int DEFAULT_MODE = 0;
  public SearchAppBinding binding;
  public HistoryAdapter historyAdapter;
  public MultiTypeAdapter2 appListAdapter;
  public GlobalLayoutHandler layoutListener;
  public List dataList;
  /**
   * Filled in onCreate from AppDataUtils.getAppManagerList, only when the launch "type" extra is
   * absent or reads as a non-null string.
   */
  public ArrayList installedApps;
  /**
   * Read only in openSearchUrl, and it only matters there when onTextChanged is true.
   */
  public boolean suppressClear = false; // 为true时搜索后不清空输入框
  /**
   * Set to true by loadHistory each time the overlay is shown.
   */
  public boolean showHistory = true;
  /**
   * An empty string here means the overlay is listing every type.
   */
  public String lastQuery = ""; // 最近一次加载的历史记录类型
  /**
   * Defaults to false when the preference has never been written.
   */
  public boolean searchInstalled = false; // 设置项 searchInstall 的值

  /**
   * Back first closes the history overlay if it is showing; only a back press with the overlay
   * gone reaches the default handling, which finishes the activity.
   */
  @Override
  public final void onBackPressed() {
    if (binding.blurView.getVisibility() == View.VISIBLE) {
      binding.blurView.setVisibility(View.GONE);
      return;
    }
    super.onBackPressed();
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Status bar icons are drawn dark in day mode and light in night mode, so they stay readable
    // against the page.
    com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
    boolean isNight = HabitUtils.isNightMode(getApplicationContext());
    immersionBar.statusBarDarkFont(!isNight);
    immersionBar.init();
    binding = SearchAppBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    layoutListener = new GlobalLayoutHandler(this, 4);

    // The listener is kept in a field so onDestroy can unregister this same instance.
    binding.root.getViewTreeObserver()
        .addOnGlobalLayoutListener(layoutListener);

    ViewGroup contentView = (ViewGroup) getWindow()
        .getDecorView();
    Drawable windowBackground = contentView.getBackground();
    // The blur view samples the whole decor view; the window background is set as the frame clear
    // drawable so transparent parts of the blurred frame show that background rather than nothing.
    BlurViewFacade blurSettings = binding.blurView.setupWith(contentView);
    blurSettings.setFrameClearDrawable(windowBackground);
    // 设置模糊半径
    blurSettings.setBlurRadius(10f);

    // 1.输入框获取焦点
    binding.etSearch.requestFocus();
    // 2.打开键盘
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // An implicit keyboard request made right after focus is requested, so the field is ready for
    // typing when the screen opens.
    imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT);

    // 初始化历史列表
    historyAdapter = new HistoryAdapter(8, DEFAULT_MODE);
    historyAdapter.itemClickListener = new AdapterItemListener(this, 27);
    binding.recyclerView.setLayoutManager(
        new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    binding.recyclerView.setAdapter(historyAdapter);

    // 初始化应用安装列表
    appListAdapter = new MultiTypeAdapter2(R.layout.item_app_list_3);
    appListAdapter.setOnItemClickListener(new AppItemListener(this, 16));
    // Installed apps are laid out four to a row.
    binding.recyclerViewInstall.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
    binding.recyclerViewInstall.setAdapter(appListAdapter);


    // 根据启动type设置相应的可视效果；type为null时跳过已安装App的初始化
    initInstalled:
    {
      // With no "type" extra the switch is skipped but the installed app loading below still runs;
      // an extra that is present but reads as null jumps past the whole block.
      if (getIntent().hasExtra("type")) {
        var type = getIntent().getStringExtra("type");
        if (type == null) break initInstalled;
        // "search", "map" and "buy" hide the other two rows of buttons; each specific key such as
        // "buy_jd" only paints its own button in color_blue; any other value changes nothing.
        switch (type) {
          case "search":
            binding.llBuy.setVisibility(View.GONE);
            binding.llMap.setVisibility(View.GONE);
            break;
          case "search_xhs":
            binding.rcfSearchXhs.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "search_baidu":
            binding.rcfSearchBaidu.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "search_bing":
            binding.rcfSearchBing.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "search_douyin":
            binding.rcfSearchDouyin.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "search_zhihu":
            binding.rcfSearchZhihu.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "search_bilibili":
            binding.rcfSearchBilibili.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "search_weibo":
            binding.rcfSearchWeibo.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "search_douban":
            binding.rcfSearchDouban.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "map":
            binding.llSearch.setVisibility(View.GONE);
            binding.llBuy.setVisibility(View.GONE);
            break;
          case "map_baidu":
            binding.rcfMapBaidu.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "map_gaode":
            binding.rcfMapGaode.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "map_tencent":
            binding.rcfMapTencent.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "buy":
            binding.llSearch.setVisibility(View.GONE);
            binding.llMap.setVisibility(View.GONE);
            break;
          case "buy_taobao":
            binding.rcfBuyTaobao.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "buy_pinduoduo":
            binding.rcfBuyPinduoduo.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "buy_jd":
            binding.rcfBuyJd.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "buy_xhs":
            binding.rcfBuyXhs.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "buy_meituan":
            binding.rcfBuyMeituan.setBackgroundColor(getColor(R.color.color_blue));
            break;
          case "buy_elm":
            binding.rcfBuyElm.setBackgroundColor(getColor(R.color.color_blue));
            break;
          default:
            break;
        }
      }

      // The loader runs on a new thread, while the settings and the installed app list are read on
      // the calling thread right after start().
      InstalledAppsLoader installedAppsLoader = new InstalledAppsLoader(this, 13);
      Thread installedAppsLoaderThread = new Thread(installedAppsLoader);
      installedAppsLoaderThread.start();
      // 读取设置并获取已安装APP列表
      PrefsStore settingsHelper = PrefsStore.getInstance(getApplicationContext());
      searchInstalled = settingsHelper.prefs.getBoolean("searchInstall", false);
      installedApps = app.data2.AppDataUtils.getAppManagerList(getApplicationContext(), getPackageManager());
    }

    // throttleFirst lets the first click through and drops any others within the next 300 ms, so a
    // double tap is handled once; every button below uses the same throttle.
    HabitUtils.clicks(binding.blurView)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new SearchAppClickConsumer(this, 0));
    // 清空按钮
    HabitUtils.clicks(binding.tvClear)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new SearchAppClickConsumer(this, 1));

    HabitUtils.clicks(binding.rcfPin)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new SearchAppClickConsumer(this, 2));
    // 更多按钮
    HabitUtils.clicks(binding.ivMore)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(new SearchAppClickConsumer(this, 3));

    ///////////////////////////////
    ///////////////////////////////
    //////////// SEARCH ///////////
    ///////////////////////////////
    ///////////////////////////////
    // 搜索输入框
    binding.etSearch.addTextChangedListener(new androidx.appcompat.widget.InstalledAppSearchWatcher(this, 9));
    binding.etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
    // Each service button passes its own type key to onSearchClick; the same keys drive the
    // highlight switch above, getAppIconRes and loadHistory, so a new service needs a matching key
    // in each.
    HabitUtils.clicks(binding.rcfSearchXhs)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("search_xhs"));
    HabitUtils.clicks(binding.rcfSearchBaidu)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("search_baidu"));
    HabitUtils.clicks(binding.rcfSearchBing)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("search_bing"));
    HabitUtils.clicks(binding.rcfSearchDouyin)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("search_douyin"));
    HabitUtils.clicks(binding.rcfSearchZhihu)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("search_zhihu"));
    HabitUtils.clicks(binding.rcfSearchBilibili)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("search_bilibili"));
    HabitUtils.clicks(binding.rcfSearchWeibo)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("search_weibo"));
    HabitUtils.clicks(binding.rcfSearchDouban)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("search_douban"));
    ///////////////////////////////
    ///////////////////////////////
    /////////////// BUY ///////////
    ///////////////////////////////
    ///////////////////////////////
    HabitUtils.clicks(binding.rcfBuyTaobao)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("buy_taobao"));
    HabitUtils.clicks(binding.rcfBuyPinduoduo)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("buy_pinduoduo"));
    HabitUtils.clicks(binding.rcfBuyJd)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("buy_jd"));
    HabitUtils.clicks(binding.rcfBuyXhs).throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("buy_xhs"));
    HabitUtils.clicks(binding.rcfBuyMeituan)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("buy_meituan"));
    HabitUtils.clicks(binding.rcfBuyElm)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("buy_elm"));
    ///////////////////////////////
    ///////////////////////////////
    /////////////// MAP ///////////
    ///////////////////////////////
    ///////////////////////////////
    HabitUtils.clicks(binding.rcfMapBaidu)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("map_baidu"));
    HabitUtils.clicks(binding.rcfMapGaode)
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("map_gaode"));
    HabitUtils.clicks(binding.rcfMapTencent).throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe(v -> onSearchClick("map_tencent"));

    // 长按事件：显示对应类型的搜索历史
    binding.rcfSearchXhs.setOnLongClickListener(v -> {
      // Returning true consumes the long press, so the platform does not also perform a click and
      // start a search; the history shown is limited to this button's type.
      loadHistory(this, "search_xhs");
      return true;
    });
    binding.rcfSearchBaidu.setOnLongClickListener(v -> {
      loadHistory(this, "search_baidu");
      return true;
    });
    binding.rcfSearchBing.setOnLongClickListener(v -> {
      loadHistory(this, "search_bing");
      return true;
    });
    binding.rcfSearchDouyin.setOnLongClickListener(v -> {
      loadHistory(this, "search_douyin");
      return true;
    });
    binding.rcfSearchZhihu.setOnLongClickListener(v -> {
      loadHistory(this, "search_zhihu");
      return true;
    });
    binding.rcfSearchBilibili.setOnLongClickListener(v -> {
      loadHistory(this, "search_bilibili");
      return true;
    });
    binding.rcfSearchWeibo.setOnLongClickListener(v -> {
      loadHistory(this, "search_weibo");
      return true;
    });
    binding.rcfSearchDouban.setOnLongClickListener(v -> {
      loadHistory(this, "search_douban");
      return true;
    });

    binding.rcfBuyTaobao.setOnLongClickListener(v -> {
      loadHistory(this, "buy_taobao");
      return true;
    });
    binding.rcfBuyPinduoduo.setOnLongClickListener(v -> {
      loadHistory(this, "buy_pinduoduo");
      return true;
    });
    binding.rcfBuyJd.setOnLongClickListener(v -> {
      loadHistory(this, "buy_jd");
      return true;
    });
    binding.rcfBuyXhs.setOnLongClickListener(v -> {
      loadHistory(this, "buy_xhs");
      return true;
    });
    binding.rcfBuyMeituan.setOnLongClickListener(v -> {
      loadHistory(this, "buy_meituan");
      return true;
    });
    binding.rcfBuyElm.setOnLongClickListener(v -> {
      loadHistory(this, "buy_elm");
      return true;
    });
    binding.rcfMapBaidu.setOnLongClickListener(v -> {
      loadHistory(this, "map_baidu");
      return true;
    });
    binding.rcfMapGaode.setOnLongClickListener(v -> {
      loadHistory(this, "map_gaode");
      return true;
    });
    binding.rcfMapTencent.setOnLongClickListener(v -> {
      loadHistory(this, "map_tencent");
      return true;
    });
  }

  /**
   * Maps a type key to its logo drawable and returns -1 for any key without one, including the
   * empty string loadHistory uses for all types; "search_xhs" and "buy_xhs" share one logo. type
   * must not be null, since a switch on a null String throws NullPointerException.
   */
  public static int getAppIconRes(String type) {
    return switch (type) {
      case "search_baidu" -> R.mipmap.logo_baidu;
      case "search_bing" -> R.mipmap.logo_bing;
      case "search_douyin" -> R.mipmap.logo_douyin;
      case "search_bilibili" -> R.mipmap.logo_bilibili;
      case "search_xhs" -> R.mipmap.logo_xhs;
      case "search_zhihu" -> R.mipmap.logo_zhihu;
      case "search_weibo" -> R.mipmap.logo_weibo;
      case "search_douban" -> R.mipmap.logo_douban;
      case "map_baidu" -> R.mipmap.icon_baidu_map;
      case "map_gaode" -> R.mipmap.icon_gaode_map;
      case "map_tencent" -> R.mipmap.icon_tencent_map;
      case "buy_taobao" -> R.mipmap.logo_taobao;
      case "buy_pinduoduo" -> R.mipmap.logo_pinduoduo;
      case "buy_jd" -> R.mipmap.logo_jd;
      case "buy_xhs" -> R.mipmap.logo_xhs;
      case "buy_meituan" -> R.mipmap.logo_meituan;
      case "buy_elm" -> R.mipmap.logo_elm;
      default -> -1;
    };
  }


  /**
   * Reads and trims the field and refuses blank input by putting an error on the field, so nothing
   * is launched or saved; e.g. "  cat " is sent as "cat" while "   " is rejected.
   */
  public final void onSearchClick(String type) {
    var keyword = binding.etSearch.getText()
        .toString()
        .trim();
    if (keyword.isEmpty()) {
      binding.etSearch.setError("请输入搜索内容");
      return;
    }
    // Passing true marks this as a call from the text field, so the field may be cleared and the
    // keyboard closed afterwards.
    openSearchUrl(type, keyword, true);
  }

  /**
   * Picks a branch by comparing type with equals, so type must not be null; the branch builds a
   * link from the percent-encoded keyword and launches it, and the search is then recorded even
   * when nothing opened. onTextChanged decides whether the input field is cleared and the keyboard
   * hidden at the end.
   */
  public final void openSearchUrl(String type, String keyword, boolean onTextChanged) {
    Intent intent;
    Uri uri;
    // Uri.encode escapes everything outside letters, digits and a few marks, e.g. "red shoes"
    // becomes "red%20shoes", so spaces and symbols cannot break the query string.
    String encoded = Uri.encode(keyword);
    if (type.equals("map_baidu")) {
      try {
        String baiduUri = "baidumap://map/geocoder?address=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baiduUri));
        // setPackage pins the intent to that one app; when it is not installed startActivity
        // throws ActivityNotFoundException, which the catch turns into a toast, as in the other
        // two map branches.
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);
      } catch (Exception e) {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "未安装百度地图");
      }
    } else if (type.equals("map_gaode")) {
      try {
        String gaodeUri = "androidamap://keyword?sourceApplication=appname&keyword=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gaodeUri));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
      } catch (Exception e) {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "未安装高德地图");
      }
    } else if (type.equals("map_tencent")) {
      try {
        String tencentUri = "qqmap://map/geocoder?address=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tencentUri));
        intent.setPackage("com.tencent.map");
        startActivity(intent);
      } catch (Exception e) {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "未安装腾讯地图");
      }
    } else if (type.equals("search_xhs")) {
      try {
        String xhsSchemeUrl = "xhsdiscover://search/result?keyword=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(xhsSchemeUrl));
        // resolveActivity returns null when no installed app handles the scheme; in that case the
        // same keyword is opened as an https search page instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        } else {
          String xhsWebUrl = "https://www.xiaohongshu.com/search_result?keyword=" + encoded;
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(xhsWebUrl));
          startActivity(intent);
        }
      } catch (Exception e) {
        // Failures in the search branches are only printed, with no message to the user.
        e.printStackTrace();
      }
    } else if (type.equals("search_baidu")) {
      try {
        String baiduSchemeUrl = "baidu://search?query=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baiduSchemeUrl));
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        } else {
          String baiduWebUrl = "https://www.baidu.com/s?wd=" + encoded;
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baiduWebUrl));
          startActivity(intent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (type.equals("search_bing")) {
      try {
        // This type has no app scheme and goes straight to the web page.
        String bingWebUrl = "https://www.bing.com/search?q=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bingWebUrl));
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (type.equals("search_douyin")) {
      try {
        String douyinSchemeUrl = "snssdk1128://search?keyword=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(douyinSchemeUrl));
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        } else {
          String douyinWebUrl = "https://www.douyin.com/search/" + encoded;
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(douyinWebUrl));
          startActivity(intent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (type.equals("search_zhihu")) {
      try {
        String zhihuSchemeUrl = "zhihu://search?q=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(zhihuSchemeUrl));
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        } else {
          String zhihuWebUrl = "https://www.zhihu.com/search?q=" + encoded;
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(zhihuWebUrl));
          startActivity(intent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (type.equals("search_bilibili")) {
      try {
        String biliSchemeUrl = "bilibili://search?keyword=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(biliSchemeUrl));
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        } else {
          String biliWebUrl = "https://search.bilibili.com/all?keyword=" + encoded;
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(biliWebUrl));
          startActivity(intent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (type.equals("search_weibo")) {
      try {
        uri = Uri.parse("weibo://search?keyword=" + encoded);
        intent = new Intent(Intent.ACTION_VIEW, uri);

        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        } else {
          Uri webUri = Uri.parse("https://s.weibo.com/weibo?q=" + encoded);
          intent = new Intent(Intent.ACTION_VIEW, webUri);
          startActivity(intent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (type.equals("search_douban")) {
      try {
        uri = Uri.parse("douban://douban.com/search?q=" + encoded);
        intent = new Intent(Intent.ACTION_VIEW, uri);

        // Unlike most search types there is no web fallback: without a handling app the user only
        // gets a toast, yet the history row below is still written.
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        } else {
          com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this, "未安装豆瓣APP");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (type.equals("buy_taobao")) {
      // Same app-first, web-second pattern as the search branches: the app scheme is tried and,
      // when nothing handles it, the store's search page is opened over https.
      var taobaoAppUri = "taobao://s.taobao.com/search?q=" + encoded;
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(taobaoAppUri));
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      } else {
        // 降级：H5 搜索页
        var h5 = "https://s.taobao.com/search?q=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(h5));
        startActivity(intent);
      }
    } else if (type.equals("buy_pinduoduo")) {
      // APP: scheme（搜索结果页）
      var pddAppUri =
          "pinduoduo://com.xunmeng.pinduoduo/search_result.html?search_key=" + encoded;
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pddAppUri));
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      } else {
        // WEB:  H5 搜索页
        var h5 = "https://mobile.yangkeduo.com/search_result.html?search_key=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(h5));
        startActivity(intent);
      }
    } else if (type.equals("buy_jd")) {
      // The keyword sits inside the url string of a JSON params value; because Uri.encode turns a
      // double quote into %22, a keyword such as a"b stays inside that string instead of ending
      // it.
      var openapp =
          "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\"https://so.m.jd.com/ware/search.action?keyword="
              + encoded + "\"}";
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openapp));
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      } else {
        // 降级：网页搜索
        var h5 = "https://search.jd.com/Search?keyword=" + encoded;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(h5));
        startActivity(intent);
      }
    } else if (type.equals("buy_xhs")) {
      String xhsSchemeUrl = "xhsdiscover://instore_search/result/?keyword=" + encoded;
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(xhsSchemeUrl));
      // With no handling app nothing opens and no toast appears, but the history row below is
      // still saved.
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      }
    } else if (type.equals("buy_meituan")) {
      var mtSchemeUrl = "imeituan://www.meituan.com/search/?q=" + encoded;
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtSchemeUrl));
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      } else {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this, "未安装美团APP");
      }
    } else if (type.equals("buy_elm")) {
      var elmSchemeUrl = "eleme://search?keyword=" + encoded;
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(elmSchemeUrl));
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      } else {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this, "未安装饿了么APP");
      }
    }
    // 数据库存储搜索的历史
    var searchDbHelper = new AppDatabaseHelper(getApplicationContext());
    var db = searchDbHelper.getWritableDatabase();
    var values = new ContentValues();
    IntentBuilder.putUuid("-", "", values, "id");
    values.put("type", type);
    values.put("value", keyword);
    // loadHistory sorts on this column, newest first.
    values.put("create_time", AppUtils.now());
    db.insert("search_app_history", null, values);
    searchDbHelper.close();
    // The field is cleared only for calls from the text field and only while suppressClear is
    // false; e.g. onSearchClick passes true, so with suppressClear false the text is erased after
    // each search.
    if (!suppressClear && onTextChanged) {
      binding.etSearch.setText("");
    }
    // 关闭键盘
    if (onTextChanged) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
        binding.etSearch.clearFocus();
      }
    }
  }

  /**
   * Static, so listeners can call it with the activity passed in. An empty type lists the history
   * of every type; any other value lists only rows whose type equals it, passed as a bound
   * argument rather than spliced into the SQL. Rows come newest first by create_time.
   */
  public static void loadHistory(
      SearchAppActivity that,
      String type) {
    var searchDbHelper = new AppDatabaseHelper(that.getApplicationContext());
    var db = searchDbHelper.getReadableDatabase();
    var columns = new String[]{"id",
        "type",
        "value",
        "create_time",
        "attr_1",
        "attr_2"
    };
    Cursor c;
    if (TextUtils.isEmpty(type)) {
      c = db.query(
          "search_app_history",
          columns,
          null,
          null,
          null,
          null,
          "create_time DESC");
    } else {
      var selection = "type = ?";
      String[] selectionArgs = {type};
      c = db.query(
          "search_app_history",
          columns,
          selection,
          selectionArgs,
          null,
          null,
          "create_time DESC"
      );
    }

    var historyList = new ArrayList<SearchHistoryItem>();
    while (c.moveToNext()) {
      var id = c.getString(c.getColumnIndexOrThrow("id"));
      var itemType = c.getString(c.getColumnIndexOrThrow("type"));
      var value = c.getString(c.getColumnIndexOrThrow("value"));
      var createTime =
          c.getString(c.getColumnIndexOrThrow("create_time"));
      var attr1 = c.getString(c.getColumnIndexOrThrow("attr_1"));
      var attr_2 = c.getString(c.getColumnIndexOrThrow("attr_2"));
      // Each row becomes a SearchHistoryItem holding its type, value and creation time.
      var data = new SearchHistoryItem();
      data.type = itemType;
      data.value = value;
      data.createTime = createTime;
      historyList.add(data);
    }
    // The cursor and helper are closed before any UI work, so the early return below leaves
    // nothing open.
    c.close();
    searchDbHelper.close();

    // With no rows the overlay is not shown, and the previous list contents and lastQuery stay as
    // they were.
    if (historyList.isEmpty()) {
      com.quasavik.mylibrary.data.AppDataUtils.showLongToast(that.getApplicationContext(), "暂无搜索记录");
      return;
    }
    // Flags the oldest row, last in DESC order, as the final item for the adapter; e.g. with three
    // rows only index 2 gets isLast.
    historyList.get(historyList.size() - 1).isLast = true;
    // 关闭键盘
    InputMethodManager imm =
        (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(that.binding.etSearch.getWindowToken(), 0);
      // 移除焦点
      that.binding.etSearch.clearFocus();
    }

    // 显示tip层
    that.lastQuery = type;
    // The clear button is restyled in red with its history-clearing label each time, and the
    // overlay is made visible so back press will close it first.
    that.showHistory = true;
    that.binding.tvClear.setText("清除搜索记录");
    that.binding.tvClear.setTextColor(that.getColor(R.color.color_red));
    that.binding.tvClear.setBackgroundResource(R.drawable.bg_transparent_border_red_corner_8);
    that.binding.blurView.setVisibility(View.VISIBLE);
    // 显示 icon
    var icon = getAppIconRes(type);
    // Unknown or empty types have no logo, so the logo view is hidden rather than left showing the
    // previous type's icon.
    if (icon == -1) {
      that.binding.ivLogo.setVisibility(View.GONE);
    } else {
      that.binding.ivLogo.setImageResource(icon);
      that.binding.ivLogo.setVisibility(View.VISIBLE);
    }
    // The adapter's clear option is on only in the all-types view; the flag is set before setItems
    // so it is in place when the new items arrive.
    that.historyAdapter.showClear = TextUtils.isEmpty(type);
    that.historyAdapter.setItems(historyList);
  }

  @Override
  public final void onDestroy() {
    // Removes the listener instance added in onCreate so the view tree stops calling into a
    // destroyed activity; the null check covers a listener that was never created.
    if (layoutListener != null) {
      binding.root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
    super.onDestroy();
  }
}
