/*
 * Binds two unrelated layouts into one ViewBinding, chosen by the constructor used. The first
 * takes a screen of price and remark inputs, date-range and type labels, sort and share labels, a
 * list, bottom and message bars and a dim overlay. The second takes a value-entry layout with
 * digit keys tv0 to tv9, a delete key, three type options, deduct plus and minus controls and a
 * progress view. inflate builds only the second, from the library's R; for the first the caller
 * must look the views up. root, ivClose, ivSearch and tvTitle are final and set by both
 * constructors, every other field by just one.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import android.view.LayoutInflater;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.MyProgressView;
import androidx.viewbinding.ViewBinding;

/** View binding shared by BillSearchActivity and DrinkAddActivity: each constructor binds one layout, and the fields it does not take stay null. */
public final class DrinkAddBinding implements ViewBinding {
    /**
     * Both layouts have a LinearLayout root, so unlike the other shared bindings this field keeps
     * that type.
     */
    public final LinearLayout root;
    public EditText etMaxPrice;
    public EditText etMinPrice;
    public EditText etRemark;
    public FrameLayout flBook;
    public ImageView ivAnalysis;
    /**
     * ivClose, ivSearch and tvTitle are final because both layouts contain them and both
     * constructors must assign them; every non-final field is null after the constructor that does
     * not take it.
     */
    public final ImageView ivClose;
    public ImageView ivMonth;
    public ImageView ivMore;
    public final ImageView ivSearch;
    /**
     * Declared as ScrollView, so the view the caller looks up must be cast to ScrollView, not
     * LinearLayout.
     */
    public ScrollView llSearch;
    public RoundedCornerFrameLayout rcfBottomBar;
    public RoundedCornerFrameLayout rcfMessage;
    public RecyclerView recyclerView;
    public TextView tvAccount;
    public TextView tvBook;
    public TextView tvClass;
    public TextView tvCount;
    public TextView tvDateLastMonth;
    public TextView tvDateNowMonth;
    public TextView tvDateThreeMonth;
    public TextView tvDateYear;
    public TextView tvEndDate;
    public TextView tvIncomeExpense;
    public TextView tvShare;
    public TextView tvSort;
    public TextView tvStartDate;
    public TextView tvSubclass;
    public TextView tvSubmit;
    public final TextView tvTitle;
    public TextView tvTypeAll;
    public TextView tvTypeExpenditure;
    public TextView tvTypeIncome;
    public View vSearchDim;
    /**
     * etName through tvDeductValue are set only by the second constructor and inflate.
     */
    public EditText etName;
    public ImageView ivDel;
    public LinearLayout llTime;
    public TextView tvTime;
    public LinearLayout llDeduct;
    public MyProgressView progressViewWater;
    public RoundedCornerFrameLayout rcfType1;
    public RoundedCornerFrameLayout rcfType2;
    public RoundedCornerFrameLayout rcfType3;
    public TextView tvSave;
    /**
     * The digit keys are declared tv1 to tv9 then tv0, but the second constructor and inflate take
     * tv0 first; argument position, not field order, decides which key lands in which field.
     */
    public TextView tv1;
    public TextView tv2;
    public TextView tv3;
    public TextView tv4;
    public TextView tv5;
    public TextView tv6;
    public TextView tv7;
    public TextView tv8;
    public TextView tv9;
    public TextView tv0;
    public TextView tvDelete;
    public TextView tvDeductMinus;
    public TextView tvDeductPlus;
    public TextView tvType1;
    public TextView tvType2;
    public TextView tvType3;
    public TextView tvValue;
    public TextView tvTargetValue;
    public TextView tvDeductValue;

    /**
     * Thirty-four positional arguments with many of the same type; swapping two TextViews such as
     * tvStartDate and tvEndDate still compiles but binds the wrong view, so keep call sites in
     * parameter order.
     */
    public DrinkAddBinding(LinearLayout root, EditText etMaxPrice, EditText etMinPrice, EditText etRemark, FrameLayout flBook, ImageView ivAnalysis, ImageView ivClose, ImageView ivMonth, ImageView ivMore, ImageView ivSearch, ScrollView llSearch, RoundedCornerFrameLayout rcfBottomBar, RoundedCornerFrameLayout rcfMessage, RecyclerView recyclerView, TextView tvAccount, TextView tvBook, TextView tvClass, TextView tvCount, TextView tvDateLastMonth, TextView tvDateNowMonth, TextView tvDateThreeMonth, TextView tvDateYear, TextView tvEndDate, TextView tvIncomeExpense, TextView tvShare, TextView tvSort, TextView tvStartDate, TextView tvSubclass, TextView tvSubmit, TextView tvTitle, TextView tvTypeAll, TextView tvTypeExpenditure, TextView tvTypeIncome, View vSearchDim) {
        this.root = root;
        this.etMaxPrice = etMaxPrice;
        this.etMinPrice = etMinPrice;
        this.etRemark = etRemark;
        this.flBook = flBook;
        this.ivAnalysis = ivAnalysis;
        this.ivClose = ivClose;
        this.ivMonth = ivMonth;
        this.ivMore = ivMore;
        this.ivSearch = ivSearch;
        this.llSearch = llSearch;
        this.rcfBottomBar = rcfBottomBar;
        this.rcfMessage = rcfMessage;
        this.recyclerView = recyclerView;
        this.tvAccount = tvAccount;
        this.tvBook = tvBook;
        this.tvClass = tvClass;
        this.tvCount = tvCount;
        this.tvDateLastMonth = tvDateLastMonth;
        this.tvDateNowMonth = tvDateNowMonth;
        this.tvDateThreeMonth = tvDateThreeMonth;
        this.tvDateYear = tvDateYear;
        this.tvEndDate = tvEndDate;
        this.tvIncomeExpense = tvIncomeExpense;
        this.tvShare = tvShare;
        this.tvSort = tvSort;
        this.tvStartDate = tvStartDate;
        this.tvSubclass = tvSubclass;
        this.tvSubmit = tvSubmit;
        this.tvTitle = tvTitle;
        this.tvTypeAll = tvTypeAll;
        this.tvTypeExpenditure = tvTypeExpenditure;
        this.tvTypeIncome = tvTypeIncome;
        this.vSearchDim = vSearchDim;
    }

    /**
     * Parameters run sorted by view type and then name, and inflate passes its lookups in the same
     * order; a view added here needs a matching lookup at the same position there.
     */
    public DrinkAddBinding(LinearLayout root, EditText etName, ImageView ivClose, ImageView ivDel, ImageView ivSearch, LinearLayout llDeduct, LinearLayout llTime, MyProgressView progressViewWater, RoundedCornerFrameLayout rcfType1, RoundedCornerFrameLayout rcfType2, RoundedCornerFrameLayout rcfType3, TextView tv0, TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6, TextView tv7, TextView tv8, TextView tv9, TextView tvDeductMinus, TextView tvDeductPlus, TextView tvDeductValue, TextView tvDelete, TextView tvSave, TextView tvTargetValue, TextView tvTime, TextView tvTitle, TextView tvType1, TextView tvType2, TextView tvType3, TextView tvValue) {
        this.root = root;
        this.ivClose = ivClose;
        this.ivSearch = ivSearch;
        this.tvTitle = tvTitle;
        this.etName = etName;
        this.ivDel = ivDel;
        this.llTime = llTime;
        this.tvTime = tvTime;
        this.llDeduct = llDeduct;
        this.progressViewWater = progressViewWater;
        this.rcfType1 = rcfType1;
        this.rcfType2 = rcfType2;
        this.rcfType3 = rcfType3;
        this.tvSave = tvSave;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv8 = tv8;
        this.tv9 = tv9;
        this.tv0 = tv0;
        this.tvDelete = tvDelete;
        this.tvDeductMinus = tvDeductMinus;
        this.tvDeductPlus = tvDeductPlus;
        this.tvType1 = tvType1;
        this.tvType2 = tvType2;
        this.tvType3 = tvType3;
        this.tvValue = tvValue;
        this.tvTargetValue = tvTargetValue;
        this.tvDeductValue = tvDeductValue;
    }

    /** Inflates activity_drink_add.xml and binds its views. */
    public static DrinkAddBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so nothing is attached and the
        // root's own layout_ attributes have no parent to apply to until the caller adds the view
        // to one.
        View root = inflater.inflate(R.layout.activity_drink_add, null, false);
        // The cast fails with ClassCastException if the layout's root is not a LinearLayout, and
        // each child cast fails if a view of another class carries that id; findViewById returns
        // null for an absent id, and that null is stored unchecked.
        return new DrinkAddBinding((LinearLayout) root,
                (EditText) root.findViewById(R.id.et_name),
                (ImageView) root.findViewById(R.id.iv_close),
                (ImageView) root.findViewById(R.id.iv_del),
                (ImageView) root.findViewById(R.id.iv_search),
                (LinearLayout) root.findViewById(R.id.ll_deduct),
                (LinearLayout) root.findViewById(R.id.ll_time),
                (MyProgressView) root.findViewById(R.id.progress_view_water),
                (RoundedCornerFrameLayout) root.findViewById(R.id.rcf_type_1),
                (RoundedCornerFrameLayout) root.findViewById(R.id.rcf_type_2),
                (RoundedCornerFrameLayout) root.findViewById(R.id.rcf_type_3),
                (TextView) root.findViewById(R.id.tv_0),
                (TextView) root.findViewById(R.id.tv_1),
                (TextView) root.findViewById(R.id.tv_2),
                (TextView) root.findViewById(R.id.tv_3),
                (TextView) root.findViewById(R.id.tv_4),
                (TextView) root.findViewById(R.id.tv_5),
                (TextView) root.findViewById(R.id.tv_6),
                (TextView) root.findViewById(R.id.tv_7),
                (TextView) root.findViewById(R.id.tv_8),
                (TextView) root.findViewById(R.id.tv_9),
                (TextView) root.findViewById(R.id.tv_deduct_minus),
                (TextView) root.findViewById(R.id.tv_deduct_plus),
                (TextView) root.findViewById(R.id.tv_deduct_value),
                (TextView) root.findViewById(R.id.tv_delete),
                (TextView) root.findViewById(R.id.tv_save),
                (TextView) root.findViewById(R.id.tv_target_value),
                (TextView) root.findViewById(R.id.tv_time),
                (TextView) root.findViewById(R.id.tv_title),
                (TextView) root.findViewById(R.id.tv_type_1),
                (TextView) root.findViewById(R.id.tv_type_2),
                (TextView) root.findViewById(R.id.tv_type_3),
                (TextView) root.findViewById(R.id.tv_value));
    }

    /**
     * Returns the LinearLayout root from whichever constructor built the instance.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
