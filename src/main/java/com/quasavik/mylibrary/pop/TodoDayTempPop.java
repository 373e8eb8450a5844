package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.kyleduo.switchbutton.SwitchButton;

import app.adapter.MultiTypeAdapter5;
import app.data2.AppDataUtils;
import app.home.MultiCallback;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TodoDayTempPop extends BasePopupWindow {
    public static final int defaultValue = 0;

    public TodoDayClickListener fragment;
    public boolean allSelected;
    public ImageView selectAllIcon;
    public SwitchButton allSwitch;
    public MultiTypeAdapter5 adapter;
    public ArrayList templates;
    public String date;


    public TodoDayTempPop(Context context) {
        super(context);
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Starts one full view height below its final place (a Y delta of 1 relative to itself)
        // and ends at 0 over 500 ms; the dismiss animation runs the same path in reverse.
        TranslateAnimation translateAnimationShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimationShow.setDuration(500);//设置动画持续时间
        translateAnimationShow.setFillAfter(true);//动画结束后保持结束状态

        return translateAnimationShow;
    }
    @Override
    public final Animation onCreateDismissAnimation() {
        TranslateAnimation translateAnimationDismiss = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimationDismiss.setDuration(500);//设置动画持续时间
        translateAnimationDismiss.setFillAfter(true);//动画结束后保持结束状态

        return translateAnimationDismiss;
    }


    // 筛选当天的模板
    public final void filterTemplates() {

        // date must be in yyyy-MM-dd form, otherwise LocalDate.parse throws.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate date_ = LocalDate.parse(date, formatter);

        // ISO day of week: 1 for Monday through 7 for Sunday.
        int dayOfWeek = date_.getDayOfWeek().getValue();
        int dayOfMonth = date_.getDayOfMonth();

        ArrayList list = new ArrayList<>();
        ArrayList<String> tempIds = new ArrayList<>();
        ArrayList<String> nameColors = new ArrayList<>();

        // With the switch on, every template is listed. Otherwise type 0 matches by weekday and
        // type 1 by day of month, and templates of any other type are left out.
        if (allSwitch.isChecked()) {
            for (TodoDayTempBean tempBean : (ArrayList<TodoDayTempBean>)templates) {
                list.add(tempBean.getName());
                tempIds.add(tempBean.getId());
                nameColors.add(tempBean.getColor());
            }
        } else {
            for (TodoDayTempBean tempBean : (ArrayList<TodoDayTempBean>)templates) {
                if(tempBean.getType() == 0){
                    // A plain substring test: a value of "1,3,5" matches Wednesday, 3. This works
                    // because every weekday is a single digit.
                    if (tempBean.getValue().contains(dayOfWeek + "")) {
                        list.add(tempBean.getName());
                        tempIds.add(tempBean.getId());
                        nameColors.add(tempBean.getColor());
                    }
                }else if(tempBean.getType() == 1){
                    // 检查日期是否匹配
                    String[] dates = tempBean.getValue().split(",");
                    if (Arrays.asList(dates).contains(dayOfMonth + "")) {
                        list.add(tempBean.getName());
                        tempIds.add(tempBean.getId());
                        nameColors.add(tempBean.getColor());
                    }
                }

            }
        }
        // 用筛选后的模板构建列表数据并更新显示
        List data = new ArrayList<>();

        // The three lists were filled in the same order, so index i in each belongs to the same
        // template.
        for(int i = 0;i < list.size();i++){
            String name =  (String) list.get(i);
            String id =  tempIds.get(i);
            String color =  nameColors.get(i);

            data.add(new TodoDayTempMonthBean(id,name,color));
        }
        adapter.setList(data);
        updateSelectAllIcon();
    }


    /**
     * Sets allSelected and the icon from the rows. The first unselected row shows the empty icon
     * and stops the scan, so only a list with no unselected row, including an empty list, shows
     * the selected icon.
     */
    public final void updateSelectAllIcon() {
        this.allSelected = true;
        Iterator it = adapter.getData().iterator();
        while(it.hasNext()) {
            TodoDayTempMonthBean t = (TodoDayTempMonthBean)it.next();
            if (!t.isSelect()) {
                this.selectAllIcon.setImageResource(R.drawable.icon_select_no_3);
                this.allSelected = false;
                return;
            }
        }
        if (this.allSelected) {
            this.selectAllIcon.setImageResource(R.drawable.icon_select_yes_3);
        }
    }

    /**
     * Runs onComplete and returns once index reaches the list size, which happens at once for an
     * empty list. Otherwise it inserts only the item at index; moving on to the next item is left
     * to MultiCallback, which receives the popup, the index, the list and onComplete.
     */
    public static void updateTodosSequentially(TodoDayTempPop pop,List todos, int index, Runnable onComplete) {
        if (index >= todos.size()) {
            onComplete.run();
            return;
        }
        AppDataUtils.createDataSource(pop.getContext().getApplicationContext(), false).insertTodoDay((TodoDayBean) todos.get(index), new MultiCallback(pop, index, todos, onComplete,5));

    }
}
