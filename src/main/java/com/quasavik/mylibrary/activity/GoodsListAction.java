package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.pop.DoubleStringCallback;
import com.quasavik.mylibrary.pop.GoodsActionListener;
import com.quasavik.mylibrary.pop.GoodsCountAddPop;
import com.quasavik.mylibrary.pop.GoodsCountListPop;
import com.quasavik.mylibrary.pop.ListCallback;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import function.ObjectConsumer;

/**
 * The handlers of GoodsListActivity and of the popups it opens; kind picks the action.
 * Clicks of the header (target the activity): 0 close, 1 add goods, 2 settings, 3 scan code.
 * Goods rows: 4 tap opens the detail, 5 the count buttons of a row (iv_reduce, tv_count, iv_increase,
 * iv_pk), 6 the loaded count records of that row. 12 is the detail popup's GoodsActionListener, 10 the
 * count list popup's change listener, 2 (with a goods) the count add popup's record, 13 the confirmed
 * delete. Target a GoodsCountListPop: 0 close, 1 add a record, 7 its record buttons, 14 a record tap.
 */
public class GoodsListAction implements ObjectConsumer, OnItemClickListener, OnItemChildClickListener, GoodsActionListener,
        ListCallback, DoubleStringCallback, View.OnClickListener, DataCallback, ResultListener, com.quasavik.mylibrary.data.ResultCallback2, Resettable {
    public final Object target;
    public final int kind;
    public GoodsBean bean;
    public int position;
    public List list;
    public int viewId;

    public GoodsListAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public GoodsListAction(GoodsListActivity activity, int position, GoodsBean bean, int kind) {
        this(activity, bean, position, null, kind);
    }

    public GoodsListAction(GoodsListActivity activity, GoodsBean bean, int position, int kind) {
        this(activity, bean, position, null, kind);
    }

    public GoodsListAction(GoodsListActivity activity, GoodsBean bean, int position, List list, int kind) {
        this(activity, kind);
        this.bean = bean;
        this.position = position;
        this.list = list;
    }

    @Override
    public void accept(Object unit) {
        GoodsListActivity activity = (GoodsListActivity) target;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Past 50 goods only members add more.
                if (activity.goodsCount > 50 && !AppPreferences.isMember(activity)) {
                    new ProPop(activity).showPopupWindow();
                    return;
                }
                Intent intent = new Intent(activity, GoodsAddActivity.class);
                intent.putExtra("myClass", activity.selectedClass);
                activity.startActivity(intent);
                return;
            case 2:
                activity.startActivity(new Intent(activity, GoodsSettingActivity.class));
                return;
            default:
                // The scan result comes back as a TitleSubtitle tagged "list".
                Intent scan = new Intent(activity, BarcodeScannerActivity.class);
                scan.putExtra("type", "list");
                activity.startActivity(scan);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (kind == 4) {
            ((GoodsListActivity) target).showGoodsDetail(position);
            return;
        }
        // A record tap in the count list edits nothing but the remark shown as a hint.
        GoodsCountBean record = (GoodsCountBean) adapter.getData().get(position);
        if (!record.getRemark().isEmpty()) Toast.makeText(view.getContext(), record.getRemark(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (kind == 5) {
            GoodsListActivity activity = (GoodsListActivity) target;
            GoodsBean goods = (GoodsBean) adapter.getData().get(position);
            if (view.getId() == R.id.iv_pk) {
                Intent intent = new Intent(activity, GoodsRemarkTableActivity.class);
                intent.putExtra("class", activity.selectedClass);
                intent.putExtra("subclass", goods.getSubclass());
                activity.startActivity(intent);
                return;
            }
            GoodsListAction loaded = new GoodsListAction(activity, goods, position, 6);
            loaded.viewId = view.getId();
            GoodsCountRepository.queryByParentId(activity, goods.getId(), loaded);
            return;
        }
        // kind 7: the buttons of one record in the count list popup.
        GoodsCountListPop pop = (GoodsCountListPop) target;
        GoodsListAction owner = (GoodsListAction) pop.onChanged;
        GoodsCountBean record = (GoodsCountBean) adapter.getData().get(position);
        double before = record.getCount();
        if (view.getId() == R.id.iv_del) {
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
            GoodsCountRepository.deleteGoodsCount(pop.getContext(), record, new GoodsListAction(owner.target, 8));
            owner.changeGoodsCount(-before);
        } else if (view.getId() == R.id.iv_increase || view.getId() == R.id.iv_reduce) {
            if (view.getId() == R.id.iv_increase) record.addCount(); else record.subtractCount();
            adapter.notifyItemChanged(position);
            GoodsCountRepository.updateGoodsCount(pop.getContext(), record, new GoodsListAction(owner.target, 8));
            owner.changeGoodsCount(record.getCount() - before);
        }
        pop.onChanged.onListLoaded(adapter.getData());
    }

    @Override
    public void onClick(View view) {
        GoodsCountListPop pop = (GoodsCountListPop) target;
        pop.dismiss();
        if (kind == 1) {
            GoodsListAction owner = (GoodsListAction) pop.onChanged;
            ((GoodsListActivity) owner.target).showCountAddPop(owner.bean, owner.position);
        }
    }

    /** Adds amount to the goods count of this row, saves the goods and redraws the row. */
    public void changeGoodsCount(double amount) {
        GoodsListActivity activity = (GoodsListActivity) target;
        bean.setCount(Math.max(0, bean.getCount() + amount));
        org.slf4j.helpers.g_2.updateGoods(activity, bean, new GoodsListAction(activity, 8));
        if (position < activity.goodsAdapter.getData().size()) activity.goodsAdapter.notifyItemChanged(position);
    }

    @Override
    public void onSuccess(Object data) {
        GoodsListActivity activity = (GoodsListActivity) target;
        switch (kind) {
            case 6: {
                List records = (List) data;
                if (viewId == R.id.iv_reduce && records.isEmpty()) return;
                if (records.isEmpty()) {
                    activity.showCountAddPop(bean, position);
                } else if (records.size() == 1 && viewId != R.id.tv_count) {
                    // One record: it is counted up or down in place.
                    GoodsCountBean record = (GoodsCountBean) records.get(0);
                    double before = record.getCount();
                    if (viewId == R.id.iv_increase) record.addCount(); else record.subtractCount();
                    GoodsCountRepository.updateGoodsCount(activity, record, new GoodsListAction(activity, 8));
                    changeGoodsCount(record.getCount() - before);
                } else {
                    activity.showCountListPop(new java.util.ArrayList(records), bean, position);
                }
                return;
            }
            case 9:
                // The goods is deleted: the list reloads in place.
                activity.reloadGoods(false);
                return;
            case 11: {
                // A new count record is saved: the goods count grows by it.
                GoodsCountBean record = (GoodsCountBean) data;
                changeGoodsCount(record.getCount());
                return;
            }
            default:
        }
    }

    @Override
    public void onError3(String message) {
        Toast.makeText(((GoodsListActivity) target).getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onListLoaded(List records) {
        // kind 10: the count list changed; the row shows the new goods count.
        GoodsListActivity activity = (GoodsListActivity) target;
        if (position < activity.goodsAdapter.getData().size()) activity.goodsAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRecord(double count, String createTime, String expirationTime, String remark) {
        // kind 2: a new count record for the goods; with a shelf life the expiration is derived.
        GoodsListActivity activity = (GoodsListActivity) target;
        String expiration = expirationTime;
        if (!createTime.isEmpty() && bean.getExpirationTime() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(createTime));
                calendar.add(Calendar.DAY_OF_YEAR, bean.getExpirationTime());
                expiration = format.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        GoodsCountBean record = new GoodsCountBean(CommonHelper.randomUuidReplace("-", ""), bean.getId(), count, createTime, expiration, remark);
        GoodsCountRepository.saveGoodsCount(activity, record, new GoodsListAction(activity, bean, position, 11));
    }

    @Override
    public void onEditClicked() {
        ((GoodsListActivity) target).reloadGoods(false);
    }

    @Override
    public void onDeleteClicked() {
        GoodsListActivity activity = (GoodsListActivity) target;
        OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除物品：" + bean.getName());
        pop.setOkCallback(new GoodsListAction(activity, bean, position, 13));
        pop.showPopupWindow();
    }

    @Override
    public void onAddClicked() {
        GoodsAddActivity.start((GoodsListActivity) target, bean, false);
    }

    @Override
    public void onGoodsChanged(GoodsBean oldGoods, GoodsBean newGoods) {
        ((GoodsListActivity) target).reloadGoods(false);
    }

    /** kind 13: the delete is confirmed. */
    @Override
    public void execute() {
        org.slf4j.helpers.g_2.deleteGoods((GoodsListActivity) target, bean, new GoodsListAction(target, 9));
    }
}
