/*
 * Holds the views of one overview screen as final fields, each set once by the constructor. Unlike
 * the neighbouring bindings it has no inflate method, so whoever creates it must inflate the
 * layout, find every view and pass them in the constructor's parameter order. Its widgets include
 * a RecyclerView, a CircleProgressView, two FoodBarView bars, a ViewPager2 and many LinearLayout
 * rows with TextView values.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.quasavik.mylibrary.widget.CircleProgressView;
import com.quasavik.mylibrary.widget.FoodBarView;

import androidx.viewbinding.ViewBinding;

/** View binding of TodayOverviewActivity's layout. */
public final class ActivityTodayOverviewBinding implements ViewBinding {
    /**
     * The top container of the bound layout, returned by getRoot.
     */
    public final LinearLayout root;
    /**
     * Despite its name this is an ordinary RecyclerView, and no calendar widget type is involved.
     */
    public final RecyclerView calendarView;
    public final CircleProgressView circleBillProgress;
    /**
     * Same class as waterBarProgress. The constructor takes the two far apart in its list, and
     * swapping them compiles without complaint.
     */
    public final FoodBarView foodBarProgress;
    public final LinearLayout itemFoodProgress;
    public final LinearLayout itemWaterProgress;
    public final ImageView ivTodayImage;
    public final LinearLayout llBillProgress;
    public final LinearLayout llCount;
    public final LinearLayout llDate;
    public final LinearLayout llHabitRow;
    public final LinearLayout llInfo;
    public final LinearLayout llInfoCountdown;
    public final LinearLayout llInfoDiary;
    public final LinearLayout llInfoGoods;
    public final LinearLayout llOther;
    public final LinearLayout llProgress;
    public final LinearLayout llProgressItems;
    public final LinearLayout llTodayImage;
    public final LinearLayout llTodoDayRow;
    public final LinearLayout llTodoRow;
    public final TextView tvBillExpense;
    public final TextView tvBillIncome;
    public final TextView tvDateDay;
    public final TextView tvDateMonth;
    public final TextView tvDateWeekday;
    public final TextView tvFoodProgressValue;
    public final TextView tvHabitUndoneCount;
    public final TextView tvInfoCountdownDays;
    public final TextView tvInfoCountdownName;
    public final TextView tvInfoDiaryStatus;
    public final TextView tvInfoGoodsDays;
    public final TextView tvInfoGoodsName;
    public final TextView tvNoImageData;
    public final TextView tvTodoDayCount;
    public final TextView tvTodoPinnedCount;
    public final TextView tvWaterProgressValue;
    public final ViewPager2 viewPagerDateProgress;
    public final FoodBarView waterBarProgress;

    /**
     * Takes 39 views in alphabetical order of parameter name, including sixteen LinearLayouts and
     * sixteen TextViews after root. Because so many neighbours share a type, the compiler cannot
     * catch an argument put in the wrong slot. No argument is checked for null, so a view that was
     * not found becomes a null final field.
     */
    public ActivityTodayOverviewBinding(LinearLayout root, RecyclerView calendarView, CircleProgressView circleBillProgress, FoodBarView foodBarProgress, LinearLayout itemFoodProgress, LinearLayout itemWaterProgress, ImageView ivTodayImage, LinearLayout llBillProgress, LinearLayout llCount, LinearLayout llDate, LinearLayout llHabitRow, LinearLayout llInfo, LinearLayout llInfoCountdown, LinearLayout llInfoDiary, LinearLayout llInfoGoods, LinearLayout llOther, LinearLayout llProgress, LinearLayout llProgressItems, LinearLayout llTodayImage, LinearLayout llTodoDayRow, LinearLayout llTodoRow, TextView tvBillExpense, TextView tvBillIncome, TextView tvDateDay, TextView tvDateMonth, TextView tvDateWeekday, TextView tvFoodProgressValue, TextView tvHabitUndoneCount, TextView tvInfoCountdownDays, TextView tvInfoCountdownName, TextView tvInfoDiaryStatus, TextView tvInfoGoodsDays, TextView tvInfoGoodsName, TextView tvNoImageData, TextView tvTodoDayCount, TextView tvTodoPinnedCount, TextView tvWaterProgressValue, ViewPager2 viewPagerDateProgress, FoodBarView waterBarProgress) {
        this.root = root;
        this.calendarView = calendarView;
        this.circleBillProgress = circleBillProgress;
        this.foodBarProgress = foodBarProgress;
        this.itemFoodProgress = itemFoodProgress;
        this.itemWaterProgress = itemWaterProgress;
        this.ivTodayImage = ivTodayImage;
        this.llBillProgress = llBillProgress;
        this.llCount = llCount;
        this.llDate = llDate;
        this.llHabitRow = llHabitRow;
        this.llInfo = llInfo;
        this.llInfoCountdown = llInfoCountdown;
        this.llInfoDiary = llInfoDiary;
        this.llInfoGoods = llInfoGoods;
        this.llOther = llOther;
        this.llProgress = llProgress;
        this.llProgressItems = llProgressItems;
        this.llTodayImage = llTodayImage;
        this.llTodoDayRow = llTodoDayRow;
        this.llTodoRow = llTodoRow;
        this.tvBillExpense = tvBillExpense;
        this.tvBillIncome = tvBillIncome;
        this.tvDateDay = tvDateDay;
        this.tvDateMonth = tvDateMonth;
        this.tvDateWeekday = tvDateWeekday;
        this.tvFoodProgressValue = tvFoodProgressValue;
        this.tvHabitUndoneCount = tvHabitUndoneCount;
        this.tvInfoCountdownDays = tvInfoCountdownDays;
        this.tvInfoCountdownName = tvInfoCountdownName;
        this.tvInfoDiaryStatus = tvInfoDiaryStatus;
        this.tvInfoGoodsDays = tvInfoGoodsDays;
        this.tvInfoGoodsName = tvInfoGoodsName;
        this.tvNoImageData = tvNoImageData;
        this.tvTodoDayCount = tvTodoDayCount;
        this.tvTodoPinnedCount = tvTodoPinnedCount;
        this.tvWaterProgressValue = tvWaterProgressValue;
        this.viewPagerDateProgress = viewPagerDateProgress;
        this.waterBarProgress = waterBarProgress;
    }

    /**
     * Returns the LinearLayout stored in root, typed as View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
