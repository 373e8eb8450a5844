/*
 * Holds the views of a bill search form: text inputs for name, remark and a price range, text
 * options for date spans, income, expenditure, account, book and class, start and end dates, a
 * result list, and a title bar with close, cover and save icons plus a delete area. The
 * constructor assigns its 28 arguments to the same-named final fields without checks, and getRoot
 * returns the LinearLayout root.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding of QuickActionBillSearchActivity's layout. */
public final class QuickActionBillSearchBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * etMaxPrice and etMinPrice are separate inputs; this class does not relate their values, so
     * any rule that the minimum stays below the maximum must live with the code that reads them.
     */
    public final EditText etMaxPrice;
    public final EditText etMinPrice;
    public final EditText etName;
    public final EditText etRemark;
    public final FrameLayout flDelete;
    public final ImageView ivClose;
    public final ImageView ivCover;
    public final ImageView ivSave;
    public final LinearLayout llTempType;
    public final RecyclerView recyclerView;
    public final TextView tvAccount;
    public final TextView tvActivityTitle;
    public final TextView tvAll;
    public final TextView tvBook;
    public final TextView tvClass;
    /**
     * These date views only hold widgets; the chosen span and the start and end dates are not
     * stored in this class.
     */
    public final TextView tvDateLastMonth;
    public final TextView tvDateNowMonth;
    public final TextView tvDateThreeMonth;
    public final TextView tvDateYear;
    public final TextView tvDelete;
    public final TextView tvEndDate;
    public final TextView tvExpenditure;
    public final TextView tvIncome;
    public final TextView tvStartDate;
    public final TextView tvSubclass;
    public final TextView tvTempType;
    public final View viewTempDivider;

    /**
     * Views are matched purely by position, and 16 arguments are TextViews, so swapping two of
     * them still compiles but binds the wrong views.
     */
    public QuickActionBillSearchBinding(LinearLayout root, EditText etMaxPrice, EditText etMinPrice, EditText etName, EditText etRemark, FrameLayout flDelete, ImageView ivClose, ImageView ivCover, ImageView ivSave, LinearLayout llTempType, RecyclerView recyclerView, TextView tvAccount, TextView tvActivityTitle, TextView tvAll, TextView tvBook, TextView tvClass, TextView tvDateLastMonth, TextView tvDateNowMonth, TextView tvDateThreeMonth, TextView tvDateYear, TextView tvDelete, TextView tvEndDate, TextView tvExpenditure, TextView tvIncome, TextView tvStartDate, TextView tvSubclass, TextView tvTempType, View viewTempDivider) {
        this.root = root;
        this.etMaxPrice = etMaxPrice;
        this.etMinPrice = etMinPrice;
        this.etName = etName;
        this.etRemark = etRemark;
        this.flDelete = flDelete;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.ivSave = ivSave;
        this.llTempType = llTempType;
        this.recyclerView = recyclerView;
        this.tvAccount = tvAccount;
        this.tvActivityTitle = tvActivityTitle;
        this.tvAll = tvAll;
        this.tvBook = tvBook;
        this.tvClass = tvClass;
        this.tvDateLastMonth = tvDateLastMonth;
        this.tvDateNowMonth = tvDateNowMonth;
        this.tvDateThreeMonth = tvDateThreeMonth;
        this.tvDateYear = tvDateYear;
        this.tvDelete = tvDelete;
        this.tvEndDate = tvEndDate;
        this.tvExpenditure = tvExpenditure;
        this.tvIncome = tvIncome;
        this.tvStartDate = tvStartDate;
        this.tvSubclass = tvSubclass;
        this.tvTempType = tvTempType;
        this.viewTempDivider = viewTempDivider;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
