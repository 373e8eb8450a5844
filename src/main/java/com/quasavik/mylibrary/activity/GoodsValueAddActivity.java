/*
 * Form for adding a goods value entry or editing an existing one. After binding the views into
 * PanelHolder, onCreate looks for a "bean" extra on the intent. If present, it sets isEdit, fills
 * the fields from that GoodsValueBean and makes binding.titleView visible; otherwise it opens the
 * goods picker at once. Seven views send throttled clicks to GoodsValueAddConsumer, each with its
 * own integer code. While registered on EventBus, a GoodsPickEvent is refused with a toast in edit
 * mode, and otherwise schedules ActivityTaskRunnable 100 ms later. onDestroy always posts
 * GoodsHomeFragmentEventBean before unregistering.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsValueBean;
import com.quasavik.mylibrary.bean.message.GoodsHomeFragmentEventBean;
import com.quasavik.mylibrary.pop.GoodsListPop;
import app.disposal.HabitUtils;
import app.holder.PanelHolder;
import io.reactivex.rxjava3.core.Observable;
import model.GoodsPickEvent;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class GoodsValueAddActivity extends AppCompatActivity {

    public static final int DEFAULT_TYPE = 0;
    public PanelHolder binding;

    /**
     * Starts empty; in this class only edit mode fills it, from the bean's goods id.
     */
    public String goodsId = "";
    /**
     * True only when the launching intent carried "bean". In that case onMessageEvent refuses a
     * newly picked goods.
     */
    public boolean isEdit = false;

    /**
     * 显示物品选择列表弹窗
     * Shows the goods selection list pop-up
     */
    public final void showGoodsPicker() {
        // In onCreate this is called only when no "bean" extra is present.
        new GoodsListPop(getApplicationContext(), new ListenerAdapter(this, 3), false).showPopupWindow();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, which also posts a refresh event first.
        EventBus.getDefault().register(this);
        View view = getLayoutInflater().inflate(R.layout.activity_goods_value_add, null, false);
        // Bind every required child view; the id of the first missing one is reported below
        int missingId = R.id.et_price;
        EditText etPrice = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_price);
        if (etPrice != null) {
            missingId = R.id.et_remark;
            EditText etRemark = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_remark);
            if (etRemark != null) {
                missingId = R.id.iv_clear;
                ImageView ivClear = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_clear);
                if (ivClear != null) {
                    missingId = R.id.iv_close;
                    ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                    if (ivClose != null) {
                        missingId = R.id.iv_save;
                        ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                        if (ivSave != null) {
                            missingId = R.id.ll_date;
                            LinearLayout llDate = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_date);
                            if (llDate != null) {
                                missingId = R.id.ll_end_date;
                                LinearLayout llEndDate = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_end_date);
                                if (llEndDate != null) {
                                    missingId = R.id.ll_goods;
                                    LinearLayout llGoods = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_goods);
                                    if (llGoods != null) {
                                        missingId = R.id.tv_date;
                                        TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_date);
                                        if (tvDate != null) {
                                            missingId = R.id.tv_delete;
                                            TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
                                            if (tvDelete != null) {
                                                missingId = R.id.tv_end_date;
                                                TextView tvEndDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_end_date);
                                                if (tvEndDate != null) {
                                                    missingId = R.id.tv_name;
                                                    TextView tvName = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.tv_name);
                                                    if (tvName != null) {
                                                        missingId = R.id.tv_title;
                                                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                R.id.tv_title);
                                                        if (tvTitle != null) {
                                                            // activity_goods_value_add must have a LinearLayout
                                                            // root or this cast throws.
                                                            LinearLayout root = (LinearLayout) view;
                                                            binding = new PanelHolder(root, etPrice, etRemark, ivClear,
                                                                    ivClose, ivSave, llDate, llEndDate, llGoods, tvDate,
                                                                    tvDelete, tvEndDate, tvName, tvTitle);
                                                            setContentView(root);
                                                            // The presence of the extra alone picks edit mode
                                                            // over add mode.
                                                            if (getIntent().hasExtra("bean")) {
                                                                isEdit = true;
                                                                ((TextView) binding.valueOne).setText("编辑物品价值");
                                                                ((TextView) binding.titleView).setVisibility(View.VISIBLE);

                                                                // The extra must be a GoodsValueBean, otherwise the
                                                                // cast throws ClassCastException.
                                                                GoodsValueBean goodsBean = (GoodsValueBean) getIntent().getSerializableExtra("bean");
                                                                goodsId = goodsBean.getGoodsId();
                                                                ((TextView) binding.labelTwo).setText(goodsBean.getName());
                                                                binding.labelOne.setText(goodsBean.getCreateTime());
                                                                ((TextView) binding.subtitleView).setText(goodsBean.getEndTime());
                                                                ((EditText) binding.inputOne).setText(String.format("%.2f", goodsBean.getPrice()));
                                                                ((EditText) binding.inputTwo).setText(goodsBean.getRemark());
                                                            } else {
                                                                // In add mode the picker opens right away, before
                                                                // any click wiring below.
                                                                showGoodsPicker();
                                                            }

                                                            Observable closeClicks = HabitUtils.clicksOf((ImageView) binding.iconTwo);
                                                            TimeUnit unit = TimeUnit.MILLISECONDS;
                                                            // Each view gets the same 300 ms throttleFirst; the
                                                            // integer passed to GoodsValueAddConsumer is what
                                                            // tells the subscribers apart.
                                                            closeClicks.throttleFirst(300L, unit).subscribe(new GoodsValueAddConsumer(this, 0));
                                                            HabitUtils.clicksOf((LinearLayout) binding.extraView).throttleFirst(300L, unit)
                                                                    .subscribe(new GoodsValueAddConsumer(this, 1));
                                                            HabitUtils.clicksOf((LinearLayout) binding.listView).throttleFirst(300L, unit)
                                                                    .subscribe(new GoodsValueAddConsumer(this, 2));
                                                            HabitUtils.clicksOf((LinearLayout) binding.containerView).throttleFirst(300L, unit)
                                                                    .subscribe(new GoodsValueAddConsumer(this, 3));
                                                            HabitUtils.clicksOf((ImageView) binding.iconOne).throttleFirst(300L, unit)
                                                                    .subscribe(new GoodsValueAddConsumer(this, 6));
                                                            HabitUtils.clicksOf((TextView) binding.titleView).throttleFirst(300L, unit)
                                                                    .subscribe(new GoodsValueAddConsumer(this, 5));
                                                            HabitUtils.clicksOf((ImageView) binding.iconThree).throttleFirst(300L, unit)
                                                                    .subscribe(new GoodsValueAddConsumer(this, 4));
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // Posted without any condition and before unregistering, so listeners hear of this screen
        // closing whether or not anything was saved.
        EventBus.getDefault().post(new GoodsHomeFragmentEventBean());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which is what the Handler below binds
     * to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsPickEvent event) {
        // In edit mode the goods stays fixed; a pick only produces the toast.
        if (isEdit) {
            AppDataUtils.showLongToast(getApplicationContext(), "编辑时无法选择物品");
            return;
        }
        // new Handler() uses the current thread's Looper, here the main thread, and runs the task
        // after 100 ms.
        new Handler().postDelayed(new ActivityTaskRunnable(this, 6), 100);
    }
}
