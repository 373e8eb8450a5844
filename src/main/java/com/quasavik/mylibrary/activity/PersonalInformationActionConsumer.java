/*
 * Handles the personal information screen's actions by code: 0 closes the screen, 1 shows an info
 * bottom popup, and any other code saves the form. Saving reads every input field of the
 * activity's binding into a map keyed by a Chinese label, turns the map into JSON with Gson and
 * inserts it as a new row of the personal_information table. Each save adds a row with a fresh id
 * rather than changing an earlier one, then shows a success toast and closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PersonalInformationInfoBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import java.util.HashMap;
import java.util.UUID;

public final class PersonalInformationActionConsumer implements ObjectConsumer {
    public final int action;
    public final PersonalInformationActivity activity;

    public PersonalInformationActionConsumer(PersonalInformationActivity personalInformationActivity, int i) {
        this.action = i;
        this.activity = personalInformationActivity;
    }

    @Override
    public final void accept(Object value) {
        int i = this.action;
        PersonalInformationActivity activity = this.activity;
        switch (i) {
            case 0: {
                int state = PersonalInformationActivity.defaultState;
                activity.finish();
                return;
            }
            case 1: {
                int state = PersonalInformationActivity.defaultState;
                // The builder only supplies a PopupInfo; the popup is closed by an outside tap or
                // the back key and destroyed when dismissed.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo options = popupBuilder.popupInfo;
                options.isDismissOnTouchOutside = enabled;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = enabled;
                BasePopupView popupView = new PersonalInformationInfoBottomPop(activity);
                // Options are set on the popup before show so they take effect for this display.
                popupView.popupInfo = options;
                popupView.show();
                return;
            }

            default: {
                int state = PersonalInformationActivity.defaultState;
                // Raw HashMap, so the key order in the JSON follows the map's iteration order, not
                // the order the fields are read in.
                HashMap hashMap = new HashMap();
                // Each input is passed with its label to UiHelper.putTextInMap; the label becomes
                // the key under which that field is stored in the JSON.
                UiHelper.putTextInMap(activity.binding.inputA, hashMap, "身高");
                UiHelper.putTextInMap(activity.binding.inputB, hashMap, "体重");
                UiHelper.putTextInMap(activity.binding.inputC, hashMap, "肤色");
                UiHelper.putTextInMap(activity.binding.inputD, hashMap, "肤质");
                UiHelper.putTextInMap(activity.binding.inputE, hashMap, "护理重点");
                UiHelper.putTextInMap(activity.binding.inputF, hashMap, "发型");
                UiHelper.putTextInMap(activity.binding.inputG, hashMap, "适合发型");
                UiHelper.putTextInMap(activity.binding.inputH, hashMap, "特别标记");
                UiHelper.putTextInMap(activity.binding.inputI, hashMap, "体型");
                UiHelper.putTextInMap(activity.binding.inputJ, hashMap, "穿搭");
                UiHelper.putTextInMap(activity.binding.inputK, hashMap, "身体部位");
                UiHelper.putTextInMap(activity.binding.inputL, hashMap, "睡眠时间");
                UiHelper.putTextInMap(activity.binding.inputM, hashMap, "过敏食物");
                UiHelper.putTextInMap(activity.binding.inputN, hashMap, "擅长");
                UiHelper.putTextInMap(activity.binding.inputO, hashMap, "他人形容");
                UiHelper.putTextInMap(activity.binding.inputP, hashMap, "待改善");
                UiHelper.putTextInMap(activity.binding.inputQ, hashMap, "需避免场景");
                UiHelper.putTextInMap(activity.binding.inputR, hashMap, "情绪恢复");
                UiHelper.putTextInMap(activity.binding.inputS, hashMap, "独处充电");
                UiHelper.putTextInMap(activity.binding.inputT, hashMap, "社交充电");
                UiHelper.putTextInMap(activity.binding.inputU, hashMap, "核心性格");
                UiHelper.putTextInMap(activity.binding.inputV, hashMap, "压力人格");
                UiHelper.putTextInMap(activity.binding.inputW, hashMap, "被激怒");
                UiHelper.putTextInMap(activity.binding.inputX, hashMap, "情绪崩溃词");
                UiHelper.putTextInMap(activity.binding.inputY, hashMap, "穿搭公式");
                UiHelper.putTextInMap(activity.binding.inputZ, hashMap, "口味最爱");
                UiHelper.putTextInMap(activity.binding.inputAa, hashMap, "口味讨厌");
                UiHelper.putTextInMap(activity.binding.inputAb, hashMap, "音乐");
                UiHelper.putTextInMap(activity.binding.inputAc, hashMap, "单曲循环");
                UiHelper.putTextInMap(activity.binding.inputAd, hashMap, "影视类型");
                UiHelper.putTextInMap(activity.binding.inputAe, hashMap, "书籍/影视");
                UiHelper.putTextInMap(activity.binding.inputAf, hashMap, "艺术偏好");
                UiHelper.putTextInMap(activity.binding.inputAg, hashMap, "嗅觉倾向");
                // The labels are the only link between a stored value and its field, so renaming
                // one changes the key stored in new rows while earlier rows keep the old one.
                UiHelper.putTextInMap(activity.binding.inputAh, hashMap, "人生信条");
                UiHelper.putTextInMap(activity.binding.inputAi, hashMap, "交友不接受");
                UiHelper.putTextInMap(activity.binding.inputAj, hashMap, "交友品质");
                UiHelper.putTextInMap(activity.binding.inputAk, hashMap, "储蓄占比");
                UiHelper.putTextInMap(activity.binding.inputAl, hashMap, "投资倾向");
                UiHelper.putTextInMap(activity.binding.inputAm, hashMap, "终极命题");
                UiHelper.putTextInMap(activity.binding.inputAn, hashMap, "断绝关系");
                UiHelper.putTextInMap(activity.binding.inputAo, hashMap, "支付溢价");
                UiHelper.putTextInMap(activity.binding.inputAp, hashMap, "值得投资");
                UiHelper.putTextInMap(activity.binding.inputAq, hashMap, "道德红线");
                UiHelper.putTextInMap(activity.binding.inputAr, hashMap, "短期目标学习");
                UiHelper.putTextInMap(activity.binding.inputAs, hashMap, "短期目标旅行");
                UiHelper.putTextInMap(activity.binding.inputAt, hashMap, "理想聚居地");
                UiHelper.putTextInMap(activity.binding.inputAu, hashMap, "职业/生活状态");
                UiHelper.putTextInMap(activity.binding.inputAv, hashMap, "最想突破的能力短板");
                UiHelper.putTextInMap(activity.binding.inputAw, hashMap, "刻意练习的硬技能");
                UiHelper.putTextInMap(activity.binding.inputAx, hashMap, "仪式感小事");
                UiHelper.putTextInMap(activity.binding.inputAy, hashMap, "心流状态的领域");
                UiHelper.putTextInMap(activity.binding.inputAz, hashMap, "绝对不想成为的人");
                UiHelper.putTextInMap(activity.binding.inputBa, hashMap, "最愉悦");
                UiHelper.putTextInMap(activity.binding.inputBb, hashMap, "需暂停休息");
                UiHelper.putTextInMap(activity.binding.inputBc, hashMap, "维护方式");
                UiHelper.putTextInMap(activity.binding.inputBd, hashMap, "生产力爆棚的工作场景");
                UiHelper.putTextInMap(activity.binding.inputBe, hashMap, "完全放松的旅游目的地特质");
                UiHelper.putTextInMap(activity.binding.inputBf, hashMap, "理想居住城市必备要素");
                UiHelper.putTextInMap(activity.binding.inputBg, hashMap, "无法忍受的居住环境缺陷");
                UiHelper.putTextInMap(activity.binding.inputBh, hashMap, "社交能量满格的场合类型");
                UiHelper.putTextInMap(activity.binding.inputBi, hashMap, "沟通方式");
                UiHelper.putTextInMap(activity.binding.inputBj, hashMap, "深度社交次数");
                UiHelper.putTextInMap(activity.binding.inputBk, hashMap, "会让我产生抵触自检表");
                UiHelper.putTextInMap(activity.binding.inputBl, hashMap, "联系时机");
                UiHelper.putTextInMap(activity.binding.inputBm, hashMap, "会触发我的疏离机制");
                UiHelper.putTextInMap(activity.binding.inputBn, hashMap, "深度聊天启动密码话题");
                UiHelper.putTextInMap(activity.binding.inputBo, hashMap, "在群体中常扮演的角色");
                UiHelper.putTextInMap(activity.binding.inputBp, hashMap, "最想对什么时期");
                // This last field is stored directly with getText().toString(), so its key holds
                // exactly the field's text, an empty string included, instead of going through
                // putTextInMap.
                hashMap.put("说什么话", activity.binding.inputBq.getText().toString());
                // The whole form becomes one JSON string kept in a single data column.
                String json = new Gson().toJson(hashMap);
                // A new helper is opened for this save and closed right after the insert.
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // A random UUID string has 36 characters including 4 hyphens, so removing them
                // gives a 32-character hex id.
                String id = UUID.randomUUID().toString().replace("-", "");
                contentValues.put("id", id);
                contentValues.put("data", json);
                // create_time takes whatever AppUtils.now returns at the moment of saving.
                contentValues.put("create_time", AppUtils.now());
                // insert adds a new row each time; no earlier personal_information row is read or
                // replaced.
                writableDatabase.insert("personal_information", null, contentValues);
                // Closing the helper also closes the writable database obtained from it.
                appDatabaseHelper.close();
                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功");
                // The toast uses the application context, so it stays visible after the activity
                // finishes.
                activity.finish();
                return;
            }
        }
    }
}
