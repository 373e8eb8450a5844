/*
 * Hosts a vertical ViewPager2 of child pages for one month and tells the registered DateFilterable
 * pages which year and month to show. The month comes from the year and month arguments, with the
 * current month as fallback. The selected page survives recreation through onSaveInstanceState.
 * notifyMonthChanged runs after the view is built and again on every resume, calling filterByDate
 * on each non-null entry of listeners.
 */
package app.reflection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.PageFragmentAdapter;

import java.util.Calendar;

import blogger.stats.DateFilterable;

/**
 * 单月博客
 */
public class ReflectionMonthBloggerFragment extends Fragment {

    public ViewPager2 viewPager;
    /**
     * This page index is kept up to date by the page-change callback and written to saved state,
     * because the pager's own state saving is turned off.
     */
    public int currentPosition = 0;
    
    public int year;
    public int month;
    
    // 子 Fragment 列表，用于通知数据刷新
    public final DateFilterable[] listeners = new DateFilterable[10];
    
    // 标记数据是否已加载
    public boolean dataLoaded = false;
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_position", currentPosition);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // 恢复状态
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("current_position", 0);
        }
        
        // 解析参数
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt("year", 0);
            month = args.getInt("month", 0);
        }
        
        // Missing or non-positive values fall back to today's year and month; Calendar.MONTH
        // counts from 0, hence the +1.
        if (year <= 0 || month <= 0) {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
        }

        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // 禁用状态保存/恢复
        viewPager.setSaveEnabled(false);
        
        viewPager.setAdapter(new PageFragmentAdapter(this, getChildFragmentManager(), getLifecycle(), 3));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Asks the parent not to intercept touches while the pager scrolls, so an
                // enclosing scrollable container does not take over the vertical swipes.
                if (viewPager != null){
                    ViewParent parent = viewPager.getParent();
                    if (parent != null){
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (viewPager != null){
                    ViewParent parent = viewPager.getParent();
                    if (parent != null){
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        });
        
        // Restores the saved page without animation; the index is 0 on first creation.
        viewPager.setCurrentItem(currentPosition, false);

        // 通知当前加载的子 Fragment（如果 fragment 已经被创建）
        notifyMonthChanged();
    }

    @Override
    public final void onResume(){
        super.onResume();
        // 确保 fragment 变为可见时刷新数据
        notifyMonthChanged();
    }
    
    /**
     * 通知当前加载的子 Fragment 刷新数据
     */
    public final void notifyMonthChanged() {
        // Returns without setting dataLoaded while the fragment is detached or has no Context, so
        // dataLoaded becomes true only after a notification pass has run.
        if (!isAdded()) {
            return;
        }
        
        // 确保 Context 可用
        Context context = getContext();
        if (context == null) {
            return;
        }
        
        // 标记数据已加载
        dataLoaded = true;

        // Every non-null slot gets the same year and month. Because this runs from both
        // onViewCreated and onResume, a listener may receive the same values more than once.
        for (DateFilterable listener : listeners) {
            if (listener != null) {
                // 通知所有 listener 刷新
                listener.filterByDate(year, month);
            }
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reflection_month_blogger, container, false);
    }
}
