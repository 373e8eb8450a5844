/*
 * Binds one RecyclerView row in one of three modes fixed by the constructor's type. Modes 0 and 1
 * show a wallet (BillWalletBean) with a formatted amount and a logo, and mode 2 shows a workout
 * log entry whose name comes from a lookup map. The public dataStore field holds each mode's
 * helper: a two-decimal DecimalFormat for wallet modes, or a map from action id to
 * WorkoutActionBean for mode 2, so callers and convert must agree on the type. convert sends
 * wallet rows to bindWallet, where mode 0 also shows a kind label and the wallet's own colour.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.widget.GradientCornerView;
import app.bill.ui.BillWalletFragment;
import app.data2.AppDataUtils;
import com.chad.library.adapter.base.module.DraggableModule;
import app.net.AppUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

public final class BillWalletAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Object, BaseViewHolder> implements DraggableModule {
    /**
     * Chooses three things together: the layout, what dataStore holds and the binding branch. Type
     * 1 uses item_bill_wallet, type 2 uses item_workout_log_sort, and 0 or any other value uses
     * item_bill_home_wallet.
     */
    public final int type;
    /**
     * Typed as Object and cast at each use, so its runtime class follows type: a HashMap keyed by
     * action id when type is 2, a DecimalFormat otherwise. Reading it with the other cast throws
     * ClassCastException.
     */
    public final Object dataStore;

    public BillWalletAdapter(int type) {
        super(type == 1 ? R.layout.item_bill_wallet : type == 2 ? R.layout.item_workout_log_sort : R.layout.item_bill_home_wallet, null);
        this.type = type;
        switch (type) {
            case 1:
                // The pattern 0.00 with HALF_UP always prints two decimals: 7 becomes 7.00 and
                // 0.125 becomes 0.13.
                dataStore = new DecimalFormat("0.00");
                ((DecimalFormat) dataStore).setRoundingMode(RoundingMode.HALF_UP);
                break;
            case 2:
                dataStore = new HashMap<String, WorkoutActionBean>();
                // Registers the delete icon so taps on it reach the adapter's child-click listener
                // rather than the row click.
                addChildClickViewIds(R.id.iv_delete);
                break;
            default:
                dataStore = new DecimalFormat("0.00");
                ((DecimalFormat) dataStore).setRoundingMode(RoundingMode.HALF_UP);
                break;
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        switch (type) {
            case 0:
                bindWallet(holder, (BillWalletBean) o);
                break;
            case 1:
                bindWallet(holder, (BillWalletBean) o);
                break;
            default:
                WorkoutActionLogBean item = (WorkoutActionLogBean) o;
                // Looks the action up by id in dataStore. This class never adds entries, so the
                // map must be filled before rows bind, and a missing id gives an empty name and
                // body part.
                WorkoutActionBean bean = ((HashMap<String, WorkoutActionBean>) dataStore).get(item.getActionId());
                String name = bean != null ? bean.getName() : "";
                String bodyPart = bean != null ? bean.getBodyPart() : "";
                // BaseViewHolder.setVisible uses INVISIBLE, so a hidden body part still keeps its
                // space in the row.
                holder.setText(R.id.tv_name, name).setText(R.id.tv_body_part, bodyPart).setVisible(R.id.tv_body_part, !bodyPart.isEmpty());
        }

    }

    public final void bindWallet(BaseViewHolder holder, BillWalletBean item) {
        switch (type) {
            case 0:
                String amount = ((DecimalFormat) dataStore).format(item.getAmount());
                // Kinds 1, 2 and 3 get the stored-value card, fixed-term product and investment
                // product labels, and any other kind gets the ordinary label. The default wallet's
                // name is blue and all others are white.
                holder.setText(R.id.tv_text, item.getName()).setText(R.id.tv_amount, amount).setText(R.id.tv_type, item.getType() == 1 ? "储值卡" : item.getType() == 2 ? "定期理财" : item.getType() == 3 ? "投资理财" : "普通").setTextColor(R.id.tv_text, getContext().getColor(item.isDefault() ? R.color.color_blue : R.color.white));

                GradientCornerView gradientCornerView = (GradientCornerView) holder.getView(R.id.view_background);
                TextView tvAmount = (TextView) holder.getView(R.id.tv_amount);
                // A blank colour, or one that Color.parseColor rejects with
                // IllegalArgumentException, resets the gradient and paints the amount white. Both
                // resets are needed because a recycled row still carries the previous wallet's
                // colours.
                if (!TextUtils.isEmpty(item.getColor())) {
                    try {
                        int color = Color.parseColor(item.getColor());
                        gradientCornerView.setBaseColor(color);
                        tvAmount.setTextColor(color);
                    } catch (IllegalArgumentException e) {
                        // 颜色解析失败，使用默认颜色
                        gradientCornerView.resetColors();
                        tvAmount.setTextColor(getContext().getColor(R.color.white));
                    }
                } else {
                    // item.getColor() 为空，使用默认颜色
                    gradientCornerView.resetColors();
                    tvAmount.setTextColor(getContext().getColor(R.color.white));
                }
                if (item.getLogo().startsWith("android://")) {
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context).load(AppDataUtils.getFileInFilesDir(getContext(), item.getLogo().substring(10)).getAbsolutePath()).apply(options).into((ImageView) holder.getView(R.id.iv_logo));
                } else {
                    ((ImageView) holder.getView(R.id.iv_logo)).setImageResource(BillWalletFragment.logoResFor(item.getLogo()));

                }
                break;
            // Repeats mode 0's name, amount and logo binding, without the kind label, the custom
            // colour or the gradient handling.
            case 1:
                String amount1 = ((DecimalFormat) dataStore).format(item.getAmount());
                holder.setText(R.id.tv_text, item.getName()).setText(R.id.tv_amount, amount1).setTextColor(R.id.tv_text, getContext().getColor(item.isDefault() ? R.color.color_blue : R.color.white));
                if (item.getLogo().startsWith("android://")) {
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context).load(AppDataUtils.getFileInFilesDir(getContext(), item.getLogo().substring(10)).getAbsolutePath()).apply(options).into((ImageView) holder.getView(R.id.iv_logo));
                } else {
                    ((ImageView) holder.getView(R.id.iv_logo)).setImageResource(BillWalletFragment.logoResFor(item.getLogo()));

                }
                break;
            default:
                String amount3 = ((DecimalFormat) dataStore).format(item.getAmount());
                holder.setText(R.id.tv_text, item.getName()).setText(R.id.tv_amount, amount3).setTextColor(R.id.tv_text, getContext().getColor(item.isDefault() ? R.color.color_blue : R.color.white));
                if (item.getLogo().startsWith("android://")) {
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context).load(AppDataUtils.getFileInFilesDir(getContext(), item.getLogo().substring(10)).getAbsolutePath()).apply(options).into((ImageView) holder.getView(R.id.iv_logo));
                } else {
                    ((ImageView) holder.getView(R.id.iv_logo)).setImageResource(BillWalletFragment.logoResFor(item.getLogo()));

                }
                break;
        }
    }
}
