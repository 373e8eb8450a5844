/*
 * Handles actions on GoodsMainFragment's goods list. As an ObjectConsumer, mode 0 requests the
 * camera permission. Any other mode opens GoodsAddActivity for the selected class, unless
 * membership gating shows ProPop instead. A tap hands the goods to the fragment's mListener or
 * opens its detail. A long press and the child click both look up the stored count and carry the
 * row's context to a TaskCallback.
 */
package app.goods;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.GoodsAddActivity;
import com.quasavik.mylibrary.activity.PermissionResultHandler;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.permission.PermissionBuilder;

import app.task3.TaskCallback;

import function.ObjectConsumer;

import kotlin.Unit;

public final class GoodsActionListener implements ObjectConsumer, OnItemClickListener, com.chad.library.adapter.base.listener.OnItemChildClickListener {
    public final GoodsMainFragment owner;

    /**
     * Despite its name, cameraPermission only sets mode: 0 selects the permission request, and
     * anything else selects the add-goods path.
     */
    public GoodsActionListener(GoodsMainFragment owner, int cameraPermission) {
        this.mode = cameraPermission;
        this.owner = owner;
    }

    @Override
    public final void accept(Object drawIns) {
        switch (this.mode) {
            case 0:
                Unit cameraPermission = (Unit) drawIns;
                GoodsMainFragment owner = this.owner;
                PermissionBuilder builder = new PermissionBuilder();
                // The builder is fully configured before request(), with PermissionResultHandler
                // in mode 5 as the listener and the camera permission as the only entry.
                builder.listener = new PermissionResultHandler(owner, 5);
                builder.denyMessage = "如果不授予权限，您将无法使用拍照功能。\n请转到 [设置] > [权限] 手动授予权限";
                builder.denyCloseText = "关闭";
                builder.settingButtonText = "去设置";
                builder.permissions = new String[]{"android.permission.CAMERA"};
                builder.request();
                break;
            default:
                Unit addGoods = (Unit) drawIns;
                GoodsMainFragment owner2 = this.owner;
                // Positions 0 to 50 are open to everyone. From 51 on, a non-member gets ProPop and
                // no activity starts. Example: selectedPosition 51 without membership shows the
                // popup.
                if (owner2.selectedPosition > 50 && !AppPreferences.isMember(owner2.requireContext())) {
                    new ProPop(owner2.requireContext()).showPopupWindow();
                    break;
                } else {
                    // The fragment's selectedClass is passed under the "myClass" extra.
                    UiHelper.startFragmentActivityWithExtra(owner2.requireActivity(), GoodsAddActivity.class, "myClass", owner2.selectedClass);
                    break;
                }
        }
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int itemPosition) {
        GoodsMainFragment goodsMainFragment = owner;
        GoodsBean goods = (GoodsBean) goodsMainFragment.goodsAdapter.getData().get(itemPosition);
        if (goods != null) {
            // When mListener is set, the tap passes the goods to it instead of opening the detail
            // view.
            if (goodsMainFragment.mListener != null) {
                goodsMainFragment.mListener.onChange(goods);
            } else {
                goodsMainFragment.showGoodsDetail(itemPosition, false);
            }
        }
    }

    public final void onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int itemPosition) {
        GoodsMainFragment goodsMainFragment = owner;
        GoodsBean goods = (GoodsBean) goodsMainFragment.goodsAdapter.getData().get(itemPosition);

        // The count is queried by goods id. The TaskCallback in mode 24 receives the fragment, the
        // clicked view, the goods and its position so the result can be tied to that row.
        GoodsCountRepository.queryGoodsCount(goodsMainFragment.requireContext(), goods.getId(), new TaskCallback(goodsMainFragment, view, goods, itemPosition, 24));
    }
    /** The goods row's count button (set as the adapter's child click): the same lookup as onItemLongClick. */
    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int itemPosition) {
        onItemLongClick(baseQuickAdapter, view, itemPosition);
    }

    /**
     * Fixed at construction and read only in accept.
     */
    public final int mode;
}
