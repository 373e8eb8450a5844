/*
 * Bottom-sliding popup for one storage location that groups the goods bound to it by sub-location.
 * The caller sets location and childAdapter, then calls loadLocationBindings. That method reads
 * the location's rows from goods_location_binding and writes the total into tv_total_count. It
 * then gives childAdapter one group per sub-location name, plus a leading group for bindings with
 * no sub-location. Show and dismiss use matching 500 ms vertical slides.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ListFilterPredicate2;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.GoodsLocationBindingBean;
import com.quasavik.mylibrary.bean.GoodsLocationChildBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.adapter.ItemTypeAdapter;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import razerdp.basepopup.BasePopupWindow;

public class GoodsLocationDetailPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT = 0;

    public ItemTypeAdapter childAdapter;
    public GoodsLocationBean location;
    /** location under the name GoodsLocationChildActions reads (taken in onShowing). */
    public GoodsLocationBean locationBean;

    public GoodsLocationDetailPop(Context context) {
        super(context);
    }

    /**
     * Moves the content down by its own full height over 500 ms; setFillAfter holds the final
     * frame so the content does not jump back before the window closes.
     */
    @Override
    public final Animation onCreateDismissAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f
        );
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Mirror of the dismiss slide: the content starts one full height below its place and rises
     * into position over 500 ms.
     */
    @Override
    public final Animation onCreateShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
        );
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }


    /**
     * 加载该存放地点的所有物品数据
     */
    public final void loadLocationBindings() {
        // A new helper and readable database are opened on each call and closed once the cursor
        // has been read.
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "goods_location_id = ?";
        // location must already be set, since its id is bound as the only selection argument.
        String[] selectionArgs = new String[]{location.getId()};

        Cursor cursor = db.query(
                "goods_location_binding",
                new String[]{"id", "goods_id", "goods_location_id", "goods_location_name",
                            "goods_location_child_name", "attr"},
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        List<GoodsLocationBindingBean> bindingBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = IntentBuilder.readColumns(cursor, "id", "goods_id");
            String locationId = IntentBuilder.readColumns(cursor, "goods_location_id", "goods_location_name");
            String childName = cursor.getString(cursor.getColumnIndexOrThrow("goods_location_child_name"));
            String attr = cursor.getString(cursor.getColumnIndexOrThrow("attr"));

            GoodsLocationBindingBean bindingBean = new GoodsLocationBindingBean(id, locationId, childName);
            bindingBeans.add(bindingBean);
        }
        cursor.close();
        dbHelper.close();

        TextView tvTotalCount = findViewById(R.id.tv_total_count);
        // The total counts every binding row, including rows whose sub-location matches no group
        // below.
        tvTotalCount.setText("共有 " + bindingBeans.size() + " 个物品");

        // The sub-location names are split on single spaces, and each piece passes through
        // FieldExtractor(2) and ListFilterPredicate2(23) before it becomes a group.
        List<String> childNames = (List<String>) Arrays.stream(location.getChildNames().split(" ")).map(new FieldExtractor(2)).filter(new ListFilterPredicate2(23)).collect(Collectors.toList());
        ItemTypeAdapter instance = this.childAdapter;

        List beans = new ArrayList<>();
        // Lets each name find its group quickly. If a name appears twice, both groups are listed,
        // but only the later one sits in the map and receives bindings.
        Map<String, GoodsLocationChildBean> childBeanHashMap = new HashMap<>();
        for (String childName : childNames) {
            GoodsLocationChildBean childBean = new GoodsLocationChildBean(childName);
            childBeanHashMap.put(childName, childBean);
            beans.add(childBean);
        }

        // Group for bindings with a null or empty sub-location. It is created on the first such
        // binding and inserted at index 0 so it shows first.
        GoodsLocationChildBean noChildNameBindingBean = null;
        for (GoodsLocationBindingBean bindingBean : bindingBeans) {
            String childName = bindingBean.locationChildName;

            // 如果存放点属性为空只显示当前标签
            if (Objects.isNull(childName) || childName.isEmpty()) {

                if (noChildNameBindingBean == null) {
                    noChildNameBindingBean = new GoodsLocationChildBean(null);
                    beans.add(0, noChildNameBindingBean);
                }
                noChildNameBindingBean.getBindingBeans().add(bindingBean);
            } else {
                // A name that is not among the split sub-location names finds no group, so its
                // binding appears in no group even though the total counted it.
                GoodsLocationChildBean classBean = childBeanHashMap.get(childName);
                if (Objects.nonNull(classBean)) {
                    classBean.getBindingBeans().add(bindingBean);
                }
            }
        }

        if ((Objects.nonNull(noChildNameBindingBean) && noChildNameBindingBean.getBindingBeans().isEmpty())) {
            beans.remove(noChildNameBindingBean);
        }

        // Replaces the adapter's whole list, and groups without bindings stay in it. Example:
        // names "A B" with bindings named "A", "" and "C" give a total of 3 and the list
        // [no-name(1), A(1), B(0)].
        instance.setList(beans);
    }

    /**
     * Copies location into locationBean each time the popup starts showing, so location must be
     * set before show for that field to be non-null.
     */
    @Override
    public void onShowing() {
        super.onShowing();
        locationBean = location;
    }
}
