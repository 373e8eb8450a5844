/*
 * Bottom popup that shows a bill shared through a URI query string and lets the user cancel or add
 * it. onCreate first parses the query parameters into the fields, falling back to defaults. It
 * then decides whether the bill counts as already added and fills the views from those fields. The
 * cancel, add and added-hint views each get a BillInviteAcceptClickListener with action codes 0, 1
 * and 2.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BottomPopupView;

import app.adapter.FamilyMessageUpdater;

/**
 * 接受他人共享的账单
 */
public class BillInviteAcceptPop extends BottomPopupView {

    public final String uriText;
    public TextView priceView;
    public TextView classView;
    public TextView accountView;
    public TextView dateView;
    public TextView remarkView;

    /**
     * These fields are filled only when uriText is non-empty; otherwise price stays 0 and the
     * strings stay empty.
     */
    public double price;
    public String category = "";
    public String subCategory = "";
    public String account = "";
    public String book = "";
    public String date = "";
    public String remark = "";
    public String actualTime = "";

    public double originalPrice;
    public double refundPrice;
    public boolean notCalculate;
    public View cancelLayout;
    public View addLayout;
    public View remarkLayout;
    public View remarkDivider;
    public View operationLayout;
    public TextView addedHintView;
    /**
     * True when the link's status is "added" or it carries a non-empty billId; it then replaces
     * the operation row with the underlined added hint.
     */
    public boolean added;
    public final FamilyMessageUpdater callback;
    /**
     * Only "1" is treated as income (plus sign, green); any other value, including the default
     * "0", shows a minus sign in red.
     */
    public String type = "0";
    public TextView bookView;
    public final String source;
    /**
     * Fallback for amounts that fail to parse and base for the three click action codes.
     */
    public static final int DEFAULT_VALUE = 0;
    public BillInviteAcceptPop(Activity context, String uri, String source, FamilyMessageUpdater callback) {
        super(context);
        this.uriText = uri;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_invite_accept;
    }

    @Override
    public final void onCreate() {
        priceView = findViewById(R.id.tv_price);
        classView = findViewById(R.id.tv_class);
        accountView = findViewById(R.id.tv_account);
        bookView = findViewById(R.id.tv_book);
        dateView = findViewById(R.id.tv_date);
        remarkView = findViewById(R.id.tv_remark);
        addedHintView = findViewById(R.id.tv_added_hint);
        remarkLayout = findViewById(R.id.ll_remark);
        remarkDivider = findViewById(R.id.view_remark_divider_bottom);
        cancelLayout = findViewById(R.id.ll_cancel);
        addLayout = findViewById(R.id.ll_add);
        operationLayout = findViewById(R.id.ll_operation);
        // Without a link, all defaults remain and date is empty, because the current-time default
        // below is applied only when parsing a link.
        if (!TextUtils.isEmpty(uriText)) {
            Uri uri = Uri.parse(uriText);

            type = getQueryParam(uri, "type", "0");
            String priceText = getQueryParam(uri, "price", "0");

            double parsedPrice = DEFAULT_VALUE;

            // A malformed amount such as "abc" is ignored and the amount stays 0.
            try {
                parsedPrice = Double.parseDouble(priceText);
            } catch (Exception ignored) {
            }

            price = parsedPrice;
            category = getQueryParam(uri, "class", "");
            subCategory = getQueryParam(uri, "subclass", "");
            account = getQueryParam(uri, "account", "");
            book = getQueryParam(uri, "book", "");
            // A missing or empty date falls back to the current time from AppUtils.now.
            date = getQueryParam(uri, "date", AppUtils.now());
            remark = getQueryParam(uri, "remark", "");
            actualTime = getQueryParam(uri, "actualTime", "");

            String originalPriceText = getQueryParam(uri, "originalPrice", "0");
            double parsedOriginalPrice = DEFAULT_VALUE;

            try {
                parsedOriginalPrice = Double.parseDouble(originalPriceText);
            } catch (Exception ignored) {
            }

            originalPrice = parsedOriginalPrice;

            String refundPriceText = getQueryParam(uri, "refundPrice", "0");
            double parsedRefundPrice = DEFAULT_VALUE;

            try {
                parsedRefundPrice = Double.parseDouble(refundPriceText);
            } catch (Exception ignored) {
            }

            refundPrice = parsedRefundPrice;
            // Only the exact value "1" sets notCalculate; anything else, including "true", leaves
            // it false.
            notCalculate = "1".equals(getQueryParam(uri, "notCalculate", "0"));

            String status = getQueryParam(uri, "status", "");
            String billId = getQueryParam(uri, "billId", "");
            // Either signal alone is enough to mark the bill as already added.
            added = "added".equals(status) || !TextUtils.isEmpty(billId);
        }

        if (added) {
            operationLayout.setVisibility(GONE);
            addedHintView.setVisibility(VISIBLE);
            // ORs the underline flag into the existing paint flags so other flags are kept.
            addedHintView.getPaint().setFlags(addedHintView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            addedHintView.getPaint().setAntiAlias(true);
        }

        boolean income = "1".equals(type);
        priceView.setText((income ? "+" : "-") + AppUtils.formatPrice(price));
        priceView.setTextColor(getContext().getColor(income ? R.color.color_green : R.color.color_red));

        // The category row shows "category-subcategory" only when both parts exist; otherwise it
        // shows the remark, or the placeholder text when the remark is also empty.
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(subCategory)) {
            classView.setText(category + "-" + subCategory);
        } else {
            classView.setText(TextUtils.isEmpty(remark) ? "未填写" : remark);
        }

        accountView.setText(TextUtils.isEmpty(account) ? "未填写" : account);
        bookView.setText(!TextUtils.isEmpty(book) ? book : "未填写");
        dateView.setText(date);

        // The remark row and its divider are shown or hidden together so no stray divider remains.
        if (TextUtils.isEmpty(remark)) {
            remarkLayout.setVisibility(GONE);
            remarkDivider.setVisibility(GONE);
        } else {
            remarkLayout.setVisibility(VISIBLE);
            remarkDivider.setVisibility(VISIBLE);
            remarkView.setText(remark);
        }

        cancelLayout.setOnClickListener(new BillInviteAcceptClickListener(BillInviteAcceptPop.this, DEFAULT_VALUE));
        addLayout.setOnClickListener(new BillInviteAcceptClickListener(BillInviteAcceptPop.this, DEFAULT_VALUE + 1));
        addedHintView.setOnClickListener(new BillInviteAcceptClickListener(BillInviteAcceptPop.this, DEFAULT_VALUE + 2));
    }

    /**
     * Returns the default when the URI is null or the parameter is absent or empty, so "?price="
     * yields the "0" default rather than an empty string.
     */
    public static String getQueryParam(Uri uri, String key, String defaultValue) {
        if (uri == null) {
            return defaultValue;
        }

        String value = uri.getQueryParameter(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }


}
