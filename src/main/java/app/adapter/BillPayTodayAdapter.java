/*
 * Binds one BillPayBean per row of a today's-bills list. It shows the category line, an app icon
 * looked up by bill id, and a remark whose @-tokens are coloured and clickable. It also shows the
 * price, formatted and coloured through AppDataUtils, and an optional creator row. The public
 * flags and maps are read fresh on every convert call, so callers set them and then refresh the
 * list for changes to appear.
 */
package app.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 今日账单列表的适配器，可附带应用图标与创建者信息。
 */
public final class BillPayTodayAdapter extends BaseQuickAdapter {
    public final Activity activity;
    public boolean appInfoEnabled = false;
    public boolean creatorVisible = false;
    public String currentUserId = "";
    /**
     * Keyed by bill id and read only while appInfoEnabled is true; values are cast to AppInfo.
     */
    public Map appInfoMap = new HashMap();
    public Map userNameMap = new HashMap();

    public BillPayTodayAdapter(Activity activity) {
        super(R.layout.item_bill_pay_today, null);
        this.activity = activity;
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        BillPayBean billPayBean = (BillPayBean) obj;
        // The cover view is hidden whenever the bill has a null or empty image string.
        baseViewHolder.setGone(R.id.iv_cover, TextUtils.isEmpty(billPayBean.getImage()))
                .setText(R.id.tv_class, billPayBean.getMyClass() + " · " + billPayBean.getSubclass());

        // With appInfoEnabled false the lookup is skipped entirely, so no icon is shown and the
        // remark fallback below applies.
        AppInfo appInfo = appInfoEnabled ? (AppInfo) appInfoMap.get(billPayBean.getId()) : null;
        boolean hasAppInfo = appInfo != null && appInfo.icon != null;
        ImageView ivAppIcon = baseViewHolder.getView(R.id.iv_app_icon);
        if (hasAppInfo) {
            ivAppIcon.setVisibility(View.VISIBLE);
            ivAppIcon.setImageDrawable(appInfo.icon);
        } else {
            ivAppIcon.setVisibility(View.GONE);
        }

        CharSequence remarkText;
        String originRemark = billPayBean.getRemark() == null ? "" : billPayBean.getRemark();
        if (hasAppInfo) {
            String label = appInfo.label;
            String stripped;
            // Strips a case-insensitive app-label prefix from the remark. For example, label
            // "WeChat" with remark "wechat - lunch" leaves " - lunch", and the regex then drops
            // the leading dashes and whitespace to give "lunch".
            if (label != null && label.length() > 0
                    && originRemark.regionMatches(true, 0, label, 0, label.length())) {
                stripped = originRemark.substring(label.length());
                remarkText = stripped.replaceFirst("^[-－—\\s]+", "");
            } else {
                remarkText = originRemark;
            }
        } else {
            remarkText = originRemark;
            if (TextUtils.isEmpty(originRemark)) {
                // Without an app icon, an empty remark falls back to the subclass, or to the class
                // when the subclass is empty.
                if (billPayBean.getSubclass().isEmpty()) {
                    remarkText = billPayBean.getMyClass();
                } else {
                    remarkText = billPayBean.getSubclass();
                }
            }
        }

        String remarkStr = remarkText.toString();
        // Each run starting with @ and continuing to the next whitespace becomes a styled,
        // clickable span.
        Matcher m = Pattern.compile("@\\S+").matcher(remarkStr);
        if (m.find()) {
            SpannableString ss = new SpannableString(remarkStr);
            // The first find() already consumed the first match, so the matcher is reset or that
            // mention would be left unstyled.
            m.reset();
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                ss.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.color_blue)), start, end, 33);
                ss.setSpan(new ContactLinkSpan(this, remarkStr, start, end, 1), start, end, 33);
            }
            TextView tvRemark = baseViewHolder.getView(R.id.tv_remark);
            tvRemark.setText(ss);
            tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
            baseViewHolder.setGone(R.id.flex_remark, false);
        } else {
            TextView tvRemark = baseViewHolder.getView(R.id.tv_remark);
            tvRemark.setText(remarkText);
            // Cleared so a recycled view that previously held link spans stops handling link
            // touches.
            tvRemark.setMovementMethod(null);
            // The remark row stays visible whenever an app icon is shown, even if stripping the
            // label left the text empty.
            boolean goneRemark = (hasAppInfo || !TextUtils.isEmpty(remarkText)) ? false : true;
            baseViewHolder.setGone(R.id.flex_remark, goneRemark);
        }

        baseViewHolder.setText(R.id.tv_price, AppDataUtils.formatPayAmount(getContext(), billPayBean))
                .setTextColor(R.id.tv_price, getContext().getColor(AppDataUtils.getPayColorRes(billPayBean)));

        // 创建者信息
        android.view.View llCreator = baseViewHolder.getView(R.id.ll_creator);
        if (creatorVisible) {
            llCreator.setVisibility(android.view.View.VISIBLE);
            String creatorId = billPayBean.getUserId();
            String creatorName;
            if (TextUtils.isEmpty(creatorId)) {
                creatorName = "未知";
            } else if (creatorId.equals(currentUserId)) {
                creatorName = "我";
            } else {
                // Other users' ids are cut to six characters, so "abcdef1234" displays as "用户
                // abcdef".
                String shortId = creatorId.length() > 6 ? creatorId.substring(0, 6) : creatorId;
                creatorName = "用户 " + shortId;
            }
            // Avatar and name binding is delegated, with userNameMap and the computed fallback
            // name passed along.
            app.net.AppUtils.bindCreatorAvatar(baseViewHolder, creatorId, userNameMap, creatorName, currentUserId, getContext());
        } else {
            llCreator.setVisibility(android.view.View.GONE);
        }
    }
}
