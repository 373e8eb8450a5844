package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The launcher opens on the home page: today's date, the add button and the module grid. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheHomePage() throws Exception {
        Activity activity = Start.open(Start.MAIN);
        List<String> texts = Start.texts(activity.getWindow().getDecorView());

        assertTrue(texts.toString(), texts.containsAll(List.of("添加", "日程", "日待办", "待办", "习惯", "账本", "首页")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith(AppUtils.todayDate().substring(5, 7).replaceFirst("^0", "") + "月")));
    }
}
