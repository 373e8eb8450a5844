/*
 * Serves OldPeopleActivity in two roles. As a Consumer it finishes the activity, whatever value
 * arrives. As the item-click listener of the activity's adapter, it reads the tapped LabelEntry
 * and matches its label against a fixed set of module names. The matching screen is launched
 * either through that screen's own static start or launch helper or through a plain explicit
 * Intent.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.bean.LabelEntry;

public final class OldPeopleCallback implements com.chad.library.adapter.base.listener.OnItemClickListener, io.reactivex.rxjava3.functions.Consumer {
    /**
     * Both interface methods act on this activity; onItemClick also reads its adapter field.
     */
    public final OldPeopleActivity activity;

    public OldPeopleCallback(OldPeopleActivity oldPeopleActivity) {
        this.activity = oldPeopleActivity;
    }

    @Override
    public final void accept(Object obj) {
        this.activity.finish();
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        OldPeopleActivity oldPeopleActivity = this.activity;
        // position indexes the adapter's own data list, so it must be within getData()'s size, or
        // List.get throws IndexOutOfBoundsException.
        LabelEntry labelEntry = (LabelEntry) oldPeopleActivity.adapter.getData().get(position);
        // A null entry at that position is ignored and nothing opens.
        if (labelEntry != null) {
            String str = labelEntry.label;
            // A null label throws NullPointerException here, before the switch is reached.
            str.getClass();
            // Opens the module whose label was tapped
            switch (str) {
                // Labels compare by exact string equality, so text with extra spaces or other
                // wording matches no case.
                case "习惯":
                    HabitActivity2.start(oldPeopleActivity);
                    break;
                case "动态":
                    EmotionActivity.start(oldPeopleActivity);
                    break;
                case "图表":
                    oldPeopleActivity.startActivity(new Intent(oldPeopleActivity, DataViewActivity.class));
                    break;
                case "待办":
                    TodoActivity.start(oldPeopleActivity);
                    break;
                case "情绪":
                    oldPeopleActivity.startActivity(new Intent(oldPeopleActivity, MoodActivity.class));
                    break;
                case "日程":
                    CalendarActivity.start(oldPeopleActivity);
                    break;
                case "物品":
                    GoodsActivity.start(oldPeopleActivity);
                    break;
                case "经期":
                    MenstrualRecordActivity.start(oldPeopleActivity);
                    break;
                case "菜谱":
                    oldPeopleActivity.startActivity(new Intent(oldPeopleActivity, CookBookActivity.class));
                    break;
                case "观影":
                    oldPeopleActivity.startActivity(new Intent(oldPeopleActivity, MovieActivity.class));
                    break;
                case "评价":
                    EvaluateActivity.start(oldPeopleActivity);
                    break;
                case "账本":
                    BillActivity.start(oldPeopleActivity);
                    break;
                // Drink and diet both open HealthActivity, through different entry helpers,
                // startFromDrink and startFromDiet.
                case "饮水":
                    HealthActivity.startFromDrink(oldPeopleActivity);
                    break;
                case "饮食":
                    HealthActivity.startFromDiet(oldPeopleActivity);
                    break;
                case "倒数日":
                    CountdownDayActivity.start(oldPeopleActivity);
                    break;
                case "日待办":
                    TodoDayActivity.start(oldPeopleActivity);
                    break;
                case "联系人":
                    ContactActivity.start(oldPeopleActivity);
                    break;
                case "博主管理":
                    BloggerManagerActivity.launch(oldPeopleActivity);
                    break;
                case "图标日历":
                    oldPeopleActivity.startActivity(new Intent(oldPeopleActivity, IconCalendarActivity.class));
                    break;
                case "文件管理":
                    FileManagerActivity.launch(oldPeopleActivity);
                    break;
                case "用药记录":
                    MedActivity.start(oldPeopleActivity);
                    break;
                case "穿搭公式":
                    oldPeopleActivity.startActivity(new Intent(oldPeopleActivity, OutfitActivity.class));
                    break;
                case "自我认知":
                    oldPeopleActivity.startActivity(new Intent(oldPeopleActivity, SelfCognitionActivity.class));
                    break;
                // An unknown label opens nothing and raises no error.
                default:
                    break;
            }
        }
    }
}
