/*
 * Shows a long form of personal-profile text fields and fills it from the newest saved record in
 * the local SQLite table personal_information. onCreate first sets the status bar, then inflates
 * the view binding, then loads the record, then subscribes click streams on three image views and
 * adds a global layout listener on the scroll view. Loading reads one row, parses its data column
 * as a JSON object of string to string with Gson, and copies each known key into its own input
 * field. The binding field is shared by onCreate and loadPersonalInformation, so it must be
 * assigned before loading runs.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callbacks.GlobalLayoutRunner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.bean.DateItem;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import app.holder.EditorFormHolder;
import app.dispatch.UiHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Screen activity whose only state beyond the framework's is the view binding and the two public
 * fields below; every form field is filled from stored JSON rather than kept in separate fields.
 */
public class PersonalInformationActivity extends AppCompatActivity {
    public static final int defaultState = 0;

    /**
     * Assigned once in onCreate from the inflated layout; loadPersonalInformation and the
     * listeners reach every input through it, so it is null until onCreate has run.
     */
    public EditorFormHolder binding;

    public int pageIndex = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first so the activity is attached before the bar and content
        // view are set up.
        super.onCreate(savedInstanceState);
        // The bar settings are collected on this builder and take effect only when init is called
        // below.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // Dark status bar icons are requested so they stay readable on the light bar colour set on
        // the next line.
        mImmersionBar.statusBarDarkFont(true);
        // The colour is written straight into the builder's bar parameters rather than through a
        // setter, so it is part of the settings that init applies.
        mImmersionBar.getBarParams().statusBarColor = Color.parseColor("#F0F8FF");
        mImmersionBar.init();

        // Inflating through the generated holder gives typed access to every view; the root is
        // then handed to setContentView so those same views are the ones shown.
        binding = EditorFormHolder.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs after the binding exists, because loading writes into binding.inputA and the other
        // inputs; called here it runs synchronously, so the database read happens on the main
        // thread before any click listener is attached.
        loadPersonalInformation();

        // Throttled clicks on the close, more and save buttons
        HabitUtils.clicks(binding.imageOne)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PersonalInformationActionConsumer(this, 0));

        // Same throttling pattern as the first button, with index 1 passed to the shared consumer
        // type.
        HabitUtils.clicks(binding.imageTwo)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PersonalInformationActionConsumer(this, 1));

        // Third stream, with index 2; the three subscriptions differ only in the view they watch
        // and the index they pass.
        HabitUtils.clicks(binding.imageThree)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PersonalInformationActionConsumer(this, 2));

        // An OnGlobalLayoutListener is called on every layout pass of the view tree until it is
        // removed, so this runner is invoked repeatedly, not only once after the first layout.
        binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutRunner(this, 6));
    }

    /**
     * Reads at most one row and fills the form from it; when there is no row, the data is empty,
     * or a key is missing, the matching fields keep whatever the layout gave them.
     */
    public final void loadPersonalInformation() {
        // The application context, not the activity, is given to the helper, so the helper does
        // not hold on to this activity.
        Context context = getApplicationContext();
        // A new helper is created on every call and closed at the end of this method, so no
        // database handle outlives the load.
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        // Only reads are done here, so a readable database is enough.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Only these three columns are fetched, and they must exist in the table because
        // getColumnIndexOrThrow below throws IllegalArgumentException for any missing name.
        String[] projection = {
                "id",
                "data",
                "create_time"
        };

        // Ordering by create_time descending and taking one row selects the newest record: with
        // rows whose create_time values are 100 and 250, only the 250 row is returned.
        String sortOrder = "create_time DESC";
        // SQLiteDatabase.query takes the limit as a string, so "1" caps the result at a single
        // row.
        String limit = "1";

        // The null arguments mean no WHERE clause, no selection arguments, no GROUP BY and no
        // HAVING, so the whole table is sorted and cut to one row.
        Cursor cursor = db.query(
                "personal_information",    // 表名
                projection,
                null,
                null,
                null,
                null,
                sortOrder,               // 排序
                limit                    // 限制返回的结果数量
        );

        // Stays null when the cursor is empty, which is how the rest of the method detects that
        // nothing has been saved yet.
        DateItem item = null;
        // moveToFirst returns false for an empty result, so an empty table skips building the
        // item.
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            String create_time = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            // Values are copied out into the item before the cursor is closed, so they stay usable
            // after the close below.
            item = new DateItem(id, data, create_time);
        }
        // The cursor is closed before the helper so its resources are released while the database
        // is still open.
        cursor.close();
        dbHelper.close();

        // Everything after this point only touches the UI; with no stored row the method ends
        // without changing any field.
        if (item != null) {
            String jsonString = item.data;
            // TextUtils.isEmpty is true for both null and "", so a row whose data column is null
            // or blank leaves the form unchanged.
            if (!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a map of
                // string keys to string values instead of a raw map.
                Map<String, String> map = gson.fromJson(jsonString, new TypeToken<Map<String, String>>() {
                }.getType());
                // Each block below copies one fixed key into one field, 69 in all, running in
                // order from inputA to inputBq; a key absent from the map leaves its field
                // untouched, and the cursor helper is called only after text has been set.
                if (map.containsKey("身高")) {
                    binding.inputA.setText(map.get("身高"));
                    UiHelper.moveCursorToEnd(binding.inputA);
                }
                if (map.containsKey("体重")) {
                    binding.inputB.setText(map.get("体重"));
                    UiHelper.moveCursorToEnd(binding.inputB);
                }
                if (map.containsKey("肤色")) {
                    binding.inputC.setText(map.get("肤色"));
                    UiHelper.moveCursorToEnd(binding.inputC);
                }
                if (map.containsKey("肤质")) {
                    binding.inputD.setText(map.get("肤质"));
                    UiHelper.moveCursorToEnd(binding.inputD);
                }
                if (map.containsKey("护理重点")) {
                    binding.inputE.setText(map.get("护理重点"));
                    UiHelper.moveCursorToEnd(binding.inputE);
                }
                if (map.containsKey("发型")) {
                    binding.inputF.setText(map.get("发型"));
                    UiHelper.moveCursorToEnd(binding.inputF);
                }
                if (map.containsKey("适合发型")) {
                    binding.inputG.setText(map.get("适合发型"));
                    UiHelper.moveCursorToEnd(binding.inputG);
                }
                if (map.containsKey("特别标记")) {
                    binding.inputH.setText(map.get("特别标记"));
                    UiHelper.moveCursorToEnd(binding.inputH);
                }
                if (map.containsKey("体型")) {
                    binding.inputI.setText(map.get("体型"));
                    UiHelper.moveCursorToEnd(binding.inputI);
                }
                if (map.containsKey("穿搭")) {
                    binding.inputJ.setText(map.get("穿搭"));
                    UiHelper.moveCursorToEnd(binding.inputJ);
                }
                // Keys are matched exactly, so a stored key spelled differently from this literal
                // is ignored and its field stays blank.
                if (map.containsKey("身体部位")) {
                    binding.inputK.setText(map.get("身体部位"));
                    UiHelper.moveCursorToEnd(binding.inputK);
                }
                if (map.containsKey("睡眠时间")) {
                    binding.inputL.setText(map.get("睡眠时间"));
                    UiHelper.moveCursorToEnd(binding.inputL);
                }
                if (map.containsKey("过敏食物")) {
                    binding.inputM.setText(map.get("过敏食物"));
                    UiHelper.moveCursorToEnd(binding.inputM);
                }
                if (map.containsKey("擅长")) {
                    binding.inputN.setText(map.get("擅长"));
                    UiHelper.moveCursorToEnd(binding.inputN);
                }
                if (map.containsKey("他人形容")) {
                    binding.inputO.setText(map.get("他人形容"));
                    UiHelper.moveCursorToEnd(binding.inputO);
                }
                if (map.containsKey("待改善")) {
                    binding.inputP.setText(map.get("待改善"));
                    UiHelper.moveCursorToEnd(binding.inputP);
                }
                if (map.containsKey("需避免场景")) {
                    binding.inputQ.setText(map.get("需避免场景"));
                    UiHelper.moveCursorToEnd(binding.inputQ);
                }
                if (map.containsKey("情绪恢复")) {
                    binding.inputR.setText(map.get("情绪恢复"));
                    UiHelper.moveCursorToEnd(binding.inputR);
                }
                if (map.containsKey("独处充电")) {
                    binding.inputS.setText(map.get("独处充电"));
                    UiHelper.moveCursorToEnd(binding.inputS);
                }
                if (map.containsKey("社交充电")) {
                    binding.inputT.setText(map.get("社交充电"));
                    UiHelper.moveCursorToEnd(binding.inputT);
                }
                if (map.containsKey("核心性格")) {
                    binding.inputU.setText(map.get("核心性格"));
                    UiHelper.moveCursorToEnd(binding.inputU);
                }
                if (map.containsKey("压力人格")) {
                    binding.inputV.setText(map.get("压力人格"));
                    UiHelper.moveCursorToEnd(binding.inputV);
                }
                if (map.containsKey("被激怒")) {
                    binding.inputW.setText(map.get("被激怒"));
                    UiHelper.moveCursorToEnd(binding.inputW);
                }
                if (map.containsKey("情绪崩溃词")) {
                    binding.inputX.setText(map.get("情绪崩溃词"));
                    UiHelper.moveCursorToEnd(binding.inputX);
                }
                if (map.containsKey("穿搭公式")) {
                    binding.inputY.setText(map.get("穿搭公式"));
                    UiHelper.moveCursorToEnd(binding.inputY);
                }
                if (map.containsKey("口味最爱")) {
                    binding.inputZ.setText(map.get("口味最爱"));
                    UiHelper.moveCursorToEnd(binding.inputZ);
                }
                if (map.containsKey("口味讨厌")) {
                    binding.inputAa.setText(map.get("口味讨厌"));
                    UiHelper.moveCursorToEnd(binding.inputAa);
                }
                if (map.containsKey("音乐")) {
                    binding.inputAb.setText(map.get("音乐"));
                    UiHelper.moveCursorToEnd(binding.inputAb);
                }
                if (map.containsKey("单曲循环")) {
                    binding.inputAc.setText(map.get("单曲循环"));
                    UiHelper.moveCursorToEnd(binding.inputAc);
                }
                if (map.containsKey("影视类型")) {
                    binding.inputAd.setText(map.get("影视类型"));
                    UiHelper.moveCursorToEnd(binding.inputAd);
                }
                // The slash is part of the key string itself and not a path separator, so the
                // stored JSON must contain this exact key.
                if (map.containsKey("书籍/影视")) {
                    binding.inputAe.setText(map.get("书籍/影视"));
                    UiHelper.moveCursorToEnd(binding.inputAe);
                }
                if (map.containsKey("艺术偏好")) {
                    binding.inputAf.setText(map.get("艺术偏好"));
                    UiHelper.moveCursorToEnd(binding.inputAf);
                }
                if (map.containsKey("嗅觉倾向")) {
                    binding.inputAg.setText(map.get("嗅觉倾向"));
                    UiHelper.moveCursorToEnd(binding.inputAg);
                }
                if (map.containsKey("人生信条")) {
                    binding.inputAh.setText(map.get("人生信条"));
                    UiHelper.moveCursorToEnd(binding.inputAh);
                }
                if (map.containsKey("交友不接受")) {
                    binding.inputAi.setText(map.get("交友不接受"));
                    UiHelper.moveCursorToEnd(binding.inputAi);
                }
                if (map.containsKey("交友品质")) {
                    binding.inputAj.setText(map.get("交友品质"));
                    UiHelper.moveCursorToEnd(binding.inputAj);
                }
                if (map.containsKey("储蓄占比")) {
                    binding.inputAk.setText(map.get("储蓄占比"));
                    UiHelper.moveCursorToEnd(binding.inputAk);
                }
                if (map.containsKey("投资倾向")) {
                    binding.inputAl.setText(map.get("投资倾向"));
                    UiHelper.moveCursorToEnd(binding.inputAl);
                }
                if (map.containsKey("终极命题")) {
                    binding.inputAm.setText(map.get("终极命题"));
                    UiHelper.moveCursorToEnd(binding.inputAm);
                }
                if (map.containsKey("断绝关系")) {
                    binding.inputAn.setText(map.get("断绝关系"));
                    UiHelper.moveCursorToEnd(binding.inputAn);
                }
                if (map.containsKey("支付溢价")) {
                    binding.inputAo.setText(map.get("支付溢价"));
                    UiHelper.moveCursorToEnd(binding.inputAo);
                }
                if (map.containsKey("值得投资")) {
                    binding.inputAp.setText(map.get("值得投资"));
                    UiHelper.moveCursorToEnd(binding.inputAp);
                }
                if (map.containsKey("道德红线")) {
                    binding.inputAq.setText(map.get("道德红线"));
                    UiHelper.moveCursorToEnd(binding.inputAq);
                }
                if (map.containsKey("短期目标学习")) {
                    binding.inputAr.setText(map.get("短期目标学习"));
                    UiHelper.moveCursorToEnd(binding.inputAr);
                }
                if (map.containsKey("短期目标旅行")) {
                    binding.inputAs.setText(map.get("短期目标旅行"));
                    UiHelper.moveCursorToEnd(binding.inputAs);
                }
                if (map.containsKey("理想聚居地")) {
                    binding.inputAt.setText(map.get("理想聚居地"));
                    UiHelper.moveCursorToEnd(binding.inputAt);
                }
                // Another key that contains a slash; it maps to inputAu like any other key.
                if (map.containsKey("职业/生活状态")) {
                    binding.inputAu.setText(map.get("职业/生活状态"));
                    UiHelper.moveCursorToEnd(binding.inputAu);
                }
                if (map.containsKey("最想突破的能力短板")) {
                    binding.inputAv.setText(map.get("最想突破的能力短板"));
                    UiHelper.moveCursorToEnd(binding.inputAv);
                }
                if (map.containsKey("刻意练习的硬技能")) {
                    binding.inputAw.setText(map.get("刻意练习的硬技能"));
                    UiHelper.moveCursorToEnd(binding.inputAw);
                }
                if (map.containsKey("仪式感小事")) {
                    binding.inputAx.setText(map.get("仪式感小事"));
                    UiHelper.moveCursorToEnd(binding.inputAx);
                }
                if (map.containsKey("心流状态的领域")) {
                    binding.inputAy.setText(map.get("心流状态的领域"));
                    UiHelper.moveCursorToEnd(binding.inputAy);
                }
                if (map.containsKey("绝对不想成为的人")) {
                    binding.inputAz.setText(map.get("绝对不想成为的人"));
                    UiHelper.moveCursorToEnd(binding.inputAz);
                }
                if (map.containsKey("最愉悦")) {
                    binding.inputBa.setText(map.get("最愉悦"));
                    UiHelper.moveCursorToEnd(binding.inputBa);
                }
                if (map.containsKey("需暂停休息")) {
                    binding.inputBb.setText(map.get("需暂停休息"));
                    UiHelper.moveCursorToEnd(binding.inputBb);
                }
                if (map.containsKey("维护方式")) {
                    binding.inputBc.setText(map.get("维护方式"));
                    UiHelper.moveCursorToEnd(binding.inputBc);
                }
                if (map.containsKey("生产力爆棚的工作场景")) {
                    binding.inputBd.setText(map.get("生产力爆棚的工作场景"));
                    UiHelper.moveCursorToEnd(binding.inputBd);
                }
                if (map.containsKey("完全放松的旅游目的地特质")) {
                    binding.inputBe.setText(map.get("完全放松的旅游目的地特质"));
                    UiHelper.moveCursorToEnd(binding.inputBe);
                }
                if (map.containsKey("理想居住城市必备要素")) {
                    binding.inputBf.setText(map.get("理想居住城市必备要素"));
                    UiHelper.moveCursorToEnd(binding.inputBf);
                }
                if (map.containsKey("无法忍受的居住环境缺陷")) {
                    binding.inputBg.setText(map.get("无法忍受的居住环境缺陷"));
                    UiHelper.moveCursorToEnd(binding.inputBg);
                }
                if (map.containsKey("社交能量满格的场合类型")) {
                    binding.inputBh.setText(map.get("社交能量满格的场合类型"));
                    UiHelper.moveCursorToEnd(binding.inputBh);
                }
                if (map.containsKey("沟通方式")) {
                    binding.inputBi.setText(map.get("沟通方式"));
                    UiHelper.moveCursorToEnd(binding.inputBi);
                }
                if (map.containsKey("深度社交次数")) {
                    binding.inputBj.setText(map.get("深度社交次数"));
                    UiHelper.moveCursorToEnd(binding.inputBj);
                }
                if (map.containsKey("会让我产生抵触自检表")) {
                    binding.inputBk.setText(map.get("会让我产生抵触自检表"));
                    UiHelper.moveCursorToEnd(binding.inputBk);
                }
                if (map.containsKey("联系时机")) {
                    binding.inputBl.setText(map.get("联系时机"));
                    UiHelper.moveCursorToEnd(binding.inputBl);
                }
                if (map.containsKey("会触发我的疏离机制")) {
                    binding.inputBm.setText(map.get("会触发我的疏离机制"));
                    UiHelper.moveCursorToEnd(binding.inputBm);
                }
                if (map.containsKey("深度聊天启动密码话题")) {
                    binding.inputBn.setText(map.get("深度聊天启动密码话题"));
                    UiHelper.moveCursorToEnd(binding.inputBn);
                }
                if (map.containsKey("在群体中常扮演的角色")) {
                    binding.inputBo.setText(map.get("在群体中常扮演的角色"));
                    UiHelper.moveCursorToEnd(binding.inputBo);
                }
                // The last two keys fill inputBp and inputBq; a new profile entry needs its own
                // block here with a new key and input.
                if (map.containsKey("最想对什么时期")) {
                    binding.inputBp.setText(map.get("最想对什么时期"));
                    UiHelper.moveCursorToEnd(binding.inputBp);
                }
                // Final mapping; no field outside these 69 is filled from the stored JSON.
                if (map.containsKey("说什么话")) {
                    binding.inputBq.setText(map.get("说什么话"));
                    UiHelper.moveCursorToEnd(binding.inputBq);
                }
            }
        }
    }
}
