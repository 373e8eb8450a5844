/*
 * Holds the views of the undone stats screen, under a FrameLayout root, as final public fields.
 * The binding finds nothing itself. Its public constructor takes the root and twenty-one children
 * already found, stores each unchanged, and getRoot returns the root. Six RoundedCornerFrameLayout
 * fields and five SquareImageView fields come from the mylibrary widget package; the rest are
 * plain ImageView and TextView fields.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.SquareImageView;

/** View binding of UndoneStatsActivity's layout: the views it finds, in its order. */
public final class ActivityUndoneStatsBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RoundedCornerFrameLayout cardBill;
    public final RoundedCornerFrameLayout cardCalendar;
    public final RoundedCornerFrameLayout cardContact;
    public final RoundedCornerFrameLayout cardGoods;
    public final RoundedCornerFrameLayout cardTodo;
    public final RoundedCornerFrameLayout cardTodoDay;
    public final ImageView ivAvatar;
    public final ImageView ivBack;
    /**
     * Five separate fields numbered from 1, not from 0. There is no array, so each one is reached
     * by its own name.
     */
    public final SquareImageView ivGoods1;
    public final SquareImageView ivGoods2;
    public final SquareImageView ivGoods3;
    public final SquareImageView ivGoods4;
    public final SquareImageView ivGoods5;
    public final TextView tvBillAmount;
    public final TextView tvCalendarCount;
    public final TextView tvContactCount;
    public final TextView tvGoodsHint;
    public final TextView tvName;
    public final TextView tvTodoCount;
    public final TextView tvTodoDayCount;
    public final TextView tvTodoHint;

    /**
     * Parameters follow the field order. Runs of same-typed neighbours (six card layouts, five
     * SquareImageView, eight TextView) mean a swap compiles but binds the wrong view. Nulls are
     * stored as given.
     */
    public ActivityUndoneStatsBinding(FrameLayout rootView, RoundedCornerFrameLayout cardBill, RoundedCornerFrameLayout cardCalendar, RoundedCornerFrameLayout cardContact, RoundedCornerFrameLayout cardGoods, RoundedCornerFrameLayout cardTodo, RoundedCornerFrameLayout cardTodoDay, ImageView ivAvatar, ImageView ivBack, SquareImageView ivGoods1, SquareImageView ivGoods2, SquareImageView ivGoods3, SquareImageView ivGoods4, SquareImageView ivGoods5, TextView tvBillAmount, TextView tvCalendarCount, TextView tvContactCount, TextView tvGoodsHint, TextView tvName, TextView tvTodoCount, TextView tvTodoDayCount, TextView tvTodoHint) {
        this.rootView = rootView;
        this.cardBill = cardBill;
        this.cardCalendar = cardCalendar;
        this.cardContact = cardContact;
        this.cardGoods = cardGoods;
        this.cardTodo = cardTodo;
        this.cardTodoDay = cardTodoDay;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.ivGoods1 = ivGoods1;
        this.ivGoods2 = ivGoods2;
        this.ivGoods3 = ivGoods3;
        this.ivGoods4 = ivGoods4;
        this.ivGoods5 = ivGoods5;
        this.tvBillAmount = tvBillAmount;
        this.tvCalendarCount = tvCalendarCount;
        this.tvContactCount = tvContactCount;
        this.tvGoodsHint = tvGoodsHint;
        this.tvName = tvName;
        this.tvTodoCount = tvTodoCount;
        this.tvTodoDayCount = tvTodoDayCount;
        this.tvTodoHint = tvTodoHint;
    }

    /**
     * Returns the root passed in, typed as FrameLayout.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
