/*
 * Binds many unrelated list item kinds through one adapter class, choosing its behaviour from the
 * integer viewType fixed at construction. The one-argument constructor maps viewType to a layout
 * with layoutResOf, while the two-argument one takes the layout directly. Each convert call
 * switches on viewType, casts the item to the bean type that kind expects, and fills the holder's
 * views. Exercise, app-icon and bill-payment kinds delegate to bindExercise, bindImageText and
 * bindBillPay, which switch on viewType again to pick their variant. Avatars and some images are
 * loaded with Glide, falling back to a default avatar or icon.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillRemarkMatchBean;
import com.quasavik.mylibrary.bean.BillTrackStageBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

/** Adapter whose item layout and binding depend on a view type. */
public final class MultiItemAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {

    /**
     * Fixed per instance, so every row in one adapter binds the same way. Each item kind needs its
     * own adapter.
     */
    public final int viewType;

    /** Constructor with dynamic layout based on view type. */
    public MultiItemAdapter(int viewType) {
        // layoutResOf is static because it runs inside the super-call argument, before the
        // instance exists. The data list starts as null.
        super(layoutResOf(viewType), null);
        this.viewType = viewType;
        // Only viewType 25 registers the archive switch for child clicks, so taps on it reach the
        // child-click listener.
        if (viewType == 25) {
            addChildClickViewIds(R.id.switch_archive);
        }
    }

    /**
     * Type 11 has no entry here. Like any number outside 0–29, it falls to the markdown note
     * layout unless the explicit-layout constructor is used.
     */
    private static int layoutResOf(int type) {
        switch (type) {
            case 0: return R.layout.item_markdown_note;
            case 1: return R.layout.item_ai_message_explain;
            case 2: return R.layout.item_ai_message_debug;
            case 3: return R.layout.item_accessibility_service_test;
            case 4: return R.layout.item_add_list;
            case 5: return R.layout.item_aerobic_exercise;
            case 6: return R.layout.item_anaerobic_exercise_count;
            case 7: return R.layout.item_anaerobic_exercise_count_list;
            case 8: return R.layout.item_app_open_notice;
            case 9: return R.layout.item_app_open_temp;
            case 10: return R.layout.item_app_recommendation;
            case 12: return R.layout.item_app_scene_home;
            case 13: return R.layout.item_app_scene_home_child;
            case 14: return R.layout.item_bill_analysis;
            case 15: return R.layout.item_bill_favorite;
            case 16: return R.layout.item_bill_pay_select;
            case 17: return R.layout.item_bill_pay_small;
            case 18: return R.layout.item_bill_pay_small_data;
            case 19: return R.layout.item_bill_record_select;
            case 20: return R.layout.item_bill_remark_match;
            case 21: return R.layout.item_bill_search_filter;
            case 22: return R.layout.item_bill_subclass;
            case 23: return R.layout.item_bill_top_tab;
            case 24: return R.layout.item_bill_track_stage;
            case 25: return R.layout.item_blogger_archive;
            case 26: return R.layout.item_blogger_calendar_visit;
            case 27: return R.layout.item_blogger_category_detail;
            case 28: return R.layout.item_blogger_category_visit;
            case 29: return R.layout.item_blogger_dedup;
            default: return R.layout.item_markdown_note;
        }
    }

    /** Constructor with an explicit layout. */
    public MultiItemAdapter(int layoutResId, int viewType) {
        // Uses the given layout as is and skips the switch child-click registration, even when
        // viewType is 25.
        super(layoutResId, null);
        this.viewType = viewType;
    }

    /**
     * Each case casts o to one fixed type, so an item of the wrong class for this viewType throws
     * ClassCastException.
     */
    @Override
    public final void convert(@androidx.annotation.NonNull BaseViewHolder h, Object o) {
        switch (viewType) {
            case 0: { // NoteBean
                com.quasavik.mylibrary.bean.NoteBean b = (com.quasavik.mylibrary.bean.NoteBean) o;
                h.setText(R.id.tv_note_title, b.title);
                break;
            }
            case 1: { // AI explain (String)
                h.setText(R.id.tv_explain, (String) o);
                break;
            }
            case 2: { // AI message debug (AIMessageBean)
                AIMessageBean b = (AIMessageBean) o;
                h.setText(R.id.tv_type, "type: " + b.getType());
                h.setText(R.id.tv_time, b.getCreateTime());
                h.setText(R.id.tv_text, b.getText());
                h.setText(R.id.tv_finish, "finish: " + b.getFinish());
                // The result text is parsed as JSON for its message field. An empty string,
                // invalid JSON or a missing key all leave the message empty.
                String resultText = b.getResultText();
                String msg = "";
                if (!TextUtils.isEmpty(resultText)) {
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(resultText);
                        msg = json.optString("message", "");
                    } catch (Exception ignored) {}
                }
                h.setText(R.id.tv_message, msg);
                // The same text is parsed again for the uri field, with the same empty fallback.
                String uri = "";
                if (!TextUtils.isEmpty(resultText)) {
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(resultText);
                        uri = json.optString("uri", "");
                    } catch (Exception ignored) {}
                }
                h.setText(R.id.tv_uri, uri);
                break;
            }
            case 3: { // accessibility service test (PackageInfo)
                model.AccessibilityLogItem b = (model.AccessibilityLogItem) o;
                h.setText(R.id.tv_package_name, b.packageName);
                h.setText(R.id.tv_content, b.text != null ? b.text : "");
                break;
            }
            case 4: { // list item (LabelEntry)
                com.quasavik.mylibrary.bean.LabelEntry b = (com.quasavik.mylibrary.bean.LabelEntry) o;
                h.setText(R.id.tv_name, b.label);
                // priority is passed as a drawable resource id for the cover.
                h.setImageResource(R.id.iv_cover, b.priority);
                break;
            }
            case 5: { // aerobic exercise (AerobicExerciseEventBean)
                AerobicExerciseEventBean b = (AerobicExerciseEventBean) o;
                String name;
                // When an hour is set, it is appended in full-width parentheses: class A, subclass
                // B and hour 2 give A-B（2h）. Without an hour the name is just A-B.
                if (!TextUtils.isEmpty(b.getHour())) {
                    name = b.getStrClass() + "-" + b.getStrSubclass() + "（" + b.getHour() + "h）";
                } else {
                    name = b.getStrClass() + "-" + b.getStrSubclass();
                }
                h.setText(R.id.tv_name, name);
                h.setText(R.id.tv_value, b.getResult() + "");
                break;
            }
            case 6: { // anaerobic exercise count (IndexedFlag)
                bindExercise(h, (com.quasavik.mylibrary.bean.IndexedFlag) o);
                break;
            }
            case 7: { // anaerobic exercise count list (IndexedFlag)
                bindExercise(h, (com.quasavik.mylibrary.bean.IndexedFlag) o);
                break;
            }
            case 8: { // app open notice (AppOpenNoticeBean)
                com.quasavik.mylibrary.bean.AppOpenNoticeBean b = (com.quasavik.mylibrary.bean.AppOpenNoticeBean) o;
                // Null fields show as empty text rather than passing null to setText.
                h.setText(R.id.tv_date, b.createTime != null ? b.createTime : "")
                        .setText(R.id.tv_remark, b.remark != null ? b.remark : "")
                        .setText(R.id.tv_name, b.name != null ? b.name : "");
                break;
            }
            case 9: { // app open temp (AppOpenNoticeBean)
                com.quasavik.mylibrary.bean.AppOpenNoticeBean b = (com.quasavik.mylibrary.bean.AppOpenNoticeBean) o;
                // Positive minutes show with the suffix. Zero builds the suffixed text but hides
                // the view. A negative value gives empty text and also hides it.
                h.setText(R.id.tv_name, b.name)
                        .setText(R.id.tv_minute, b.minutes >= 0 ? (b.minutes + "分钟") : "")
                        .setGone(R.id.tv_minute, b.minutes <= 0);
                break;
            }
            case 10: { // app recommendation (AppRecommendationBean)
                com.quasavik.mylibrary.bean.AppRecommendationBean b = (com.quasavik.mylibrary.bean.AppRecommendationBean) o;
                h.setText(R.id.tv_content, b.getName())
                        .setText(R.id.tv_desc, b.getDescription());
                h.setImageResource(R.id.iv_cover, b.getCover());
                break;
            }
            case 12: { // app scene home (AppSceneCategoryBean)
                com.quasavik.mylibrary.bean.AppSceneCategoryBean b = (com.quasavik.mylibrary.bean.AppSceneCategoryBean) o;
                h.setText(R.id.tv_name, b.getName());
                break;
            }
            // Types 11 and 13 share one binder, which branches on viewType again.
            case 11: // icon and label (AppInfo with Drawable)
            case 13: // app scene home child (AppInfo)
                bindImageText(h, (com.quasavik.mylibrary.bean.AppInfo) o);
                break;
            case 14: { // bill analysis (AnalysisItem)
                com.quasavik.mylibrary.bean.AnalysisItem b = (com.quasavik.mylibrary.bean.AnalysisItem) o;
                h.setText(R.id.tv_name, b.name).setText(R.id.tv_price, b.price);
                ((RoundedCornerFrameLayout) h.getView(R.id.rcf_color)).setBackgroundColor(b.color);
                break;
            }
            // Five bill-payment layouts share BillPayBean, and bindBillPay picks the variant by
            // viewType.
            case 15: case 16: case 17: case 18: case 19: { // bill pay variants
                BillPayBean b = (BillPayBean) o;
                bindBillPay(h, b);
                break;
            }
            case 20: { // bill remark match (BillRemarkMatchBean)
                BillRemarkMatchBean b = (BillRemarkMatchBean) o;
                // When isSave is true, tv_save is hidden; when false, flex_save is hidden, so
                // exactly one of them shows. The remark view is hidden when the remark is empty.
                h.setText(R.id.tv_name, b.getName())
                        .setGone(R.id.tv_save, b.isSave())
                        .setGone(R.id.flex_save, !b.isSave())
                        .setText(R.id.tv_class, b.getMyClass())
                        .setText(R.id.tv_subclass, b.getSubclass())
                        .setText(R.id.tv_account, b.getAccount())
                        .setText(R.id.tv_remark, b.getRemark())
                        .setGone(R.id.tv_remark, b.getRemark().isEmpty());
                break;
            }
            case 21: { // bill search filter (LabeledFlag - simple text)
                app.adapter.LabeledFlag b = (app.adapter.LabeledFlag) o;
                h.setText(R.id.tv_text, b.label);
                // enabled picks the red background, otherwise the gray one.
                h.setBackgroundResource(R.id.tv_text,
                        b.enabled ? R.drawable.bg_red_color_corner_8 : R.drawable.bg_gray_color_corner_8);
                break;
            }
            case 22: { // bill subclass (BillClassBean - subclass only)
                BillClassBean b = (BillClassBean) o;
                h.setText(R.id.tv_text, b.getSubclass());
                break;
            }
            case 23: { // bill top tab (StringPair - uses .second as label)
                // Only the second field of the pair is shown.
                h.setText(R.id.tv_text, ((com.quasavik.mylibrary.bean.StringPair) o).second);
                break;
            }
            case 24: { // bill track stage (BillTrackStageBean)
                BillTrackStageBean b = (BillTrackStageBean) o;
                h.setText(R.id.tv_stage_name, b.getName());
                // A missing end date gives an open-ended range: start S with no end shows S
                // followed by the open-ended suffix, otherwise "S ~ E".
                h.setText(R.id.tv_stage_date,
                        b.getStartDate() + (TextUtils.isEmpty(b.getEndDate()) ? " ~ 至今" : " ~ " + b.getEndDate()));
                // Disabled stages draw both name and date at half opacity.
                h.getView(R.id.tv_stage_name).setAlpha(b.isEnabled() ? 1.0f : 0.5f);
                h.getView(R.id.tv_stage_date).setAlpha(b.isEnabled() ? 1.0f : 0.5f);
                break;
            }
            case 25: { // blogger archive (BloggerSelection)
                com.quasavik.mylibrary.data.BloggerSelection b = (com.quasavik.mylibrary.data.BloggerSelection) o;
                h.setText(R.id.tv_name, b.blogger.getName());
                h.setText(R.id.tv_visit_info, b.tagName);
                // The switch is made visible and set from enabled on every bind, so a recycled row
                // does not keep another item's state.
                h.setVisible(R.id.switch_archive, true);
                ((com.kyleduo.switchbutton.SwitchButton) h.getView(R.id.switch_archive)).setChecked(b.enabled);
                // A non-empty avatar URL loads with the default avatar as placeholder and error
                // image. An empty one loads the default avatar directly, circle-cropped in both
                // cases.
                if (!TextUtils.isEmpty(b.blogger.getAvatar())) {
                    com.bumptech.glide.Glide.with(h.itemView.getContext()).load(b.blogger.getAvatar())
                            .placeholder(R.mipmap.bg_default_avatar).error(R.mipmap.bg_default_avatar).circleCrop()
                            .into((ImageView) h.getView(R.id.iv_avatar));
                } else {
                    com.bumptech.glide.Glide.with(h.itemView.getContext()).load(R.mipmap.bg_default_avatar)
                            .circleCrop().into((ImageView) h.getView(R.id.iv_avatar));
                }
                break;
            }
            case 26: { // blogger calendar visit (BloggerRecord)
                com.quasavik.mylibrary.data.BloggerRecord b = (com.quasavik.mylibrary.data.BloggerRecord) o;
                h.setText(R.id.tv_name, b.blogger.getName());
                String note = b.note;
                // A note of at least 16 characters is cut to indexes 11 through 15, which is five
                // characters. A shorter or null note is shown unchanged.
                String timeStr = note != null && note.length() >= 16 ? note.substring(11, 16) : note;
                h.setText(R.id.tv_visit_time, timeStr);
                ImageView avatar = (ImageView) h.getView(R.id.iv_avatar);
                if (!TextUtils.isEmpty(b.blogger.getAvatar())) {
                    com.bumptech.glide.Glide.with(h.itemView.getContext()).load(b.blogger.getAvatar())
                            .placeholder(R.mipmap.bg_default_avatar)
                            .error(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into(avatar);
                } else {
                    com.bumptech.glide.Glide.with(h.itemView.getContext())
                            .load(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into(avatar);
                }
                break;
            }
            case 27: { // blogger category detail (TextSpan)
                com.quasavik.mylibrary.data.TextSpan b = (com.quasavik.mylibrary.data.TextSpan) o;
                h.setText(R.id.tv_category, b.text);
                // start is shown as the visit count with its suffix, and end is the people count.
                app.dispatch.UiHelper.appendAndSetHolderText(new StringBuilder(), b.start, "次", h, R.id.tv_count);
                // Average visits per person, or zero when end is not positive. For example, start
                // 7 and end 2 give 3.5, shown as 3.5. Start 6 and end 3 give 2.0, shown as 2
                // because it equals its int value.
                float avg = b.end > 0 ? (float) b.start / b.end : 0;
                String avgStr = avg == (int) avg ? String.valueOf((int) avg) : String.format("%.1f", avg);
                h.setText(R.id.tv_people, b.end + "人(平均访问" + avgStr + "\u6b21)");
                break;
            }
            case 28: { // blogger category visit (BloggerItem)
                com.quasavik.mylibrary.bean.BloggerItem b = (com.quasavik.mylibrary.bean.BloggerItem) o;
                h.setText(R.id.tv_name, b.blogger.getName());
                // The position field supplies the visit count shown here.
                app.dispatch.UiHelper.appendAndSetHolderText(new StringBuilder(), b.position, "次", h, R.id.tv_visit_count);
                TextView tvNote = (TextView) h.getView(R.id.tv_card_note);
                // The card note is hidden when sortKey is empty and shown with its text otherwise.
                if (!TextUtils.isEmpty(b.sortKey)) {
                    tvNote.setText(b.sortKey);
                    tvNote.setVisibility(View.VISIBLE);
                } else {
                    tvNote.setVisibility(View.GONE);
                }
                BloggerBean blogger = b.blogger;
                if (!TextUtils.isEmpty(blogger.getAvatar())) {
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context).load(blogger.getAvatar())
                            .placeholder(R.mipmap.bg_default_avatar)
                            .error(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into((ImageView) h.getView(R.id.iv_avatar));
                } else {
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context)
                            .load(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into((ImageView) h.getView(R.id.iv_avatar));
                }
                break;
            }
            // Any viewType not matched above, including 29, binds as a BloggerListState.
            default: { // blogger dedup (BloggerListState)
                com.quasavik.mylibrary.data.BloggerListState b = (com.quasavik.mylibrary.data.BloggerListState) o;
                h.setText(R.id.tv_name, b.blogger.getName());
                // The prefix holds page, its suffix and an arrow, and the helper then adds
                // pageSize with its suffix, so the text reads as a before-to-after count.
                app.dispatch.UiHelper.appendAndSetHolderText(new StringBuilder().append(b.page).append("次 → "),
                        b.pageSize, "次", h, R.id.tv_count_change);
                break;
            }
        }
    }

    // ================= helpers =================

    public final void bindExercise(@androidx.annotation.NonNull BaseViewHolder h,
                                     com.quasavik.mylibrary.bean.IndexedFlag b) {
        // Type 6 only switches the count background between solid and faded. Any other type fills
        // the weight, reps and status icon instead.
        switch (viewType) {
            case 6:
                if (b.enabled) {
                    h.setBackgroundResource(R.id.iv_count, R.drawable.bg_blue_color_corner_3);
                } else {
                    h.setBackgroundResource(R.id.iv_count, R.drawable.bg_blue_color_corner_3_alpha);
                }
                break;
            default:
                // The weight text is a fixed value and is not read from the bean.
                h.setText(R.id.tv_weight, "50.0");
                // index is shown as reps per set with an empty suffix.
                app.dispatch.UiHelper.appendAndSetHolderText(new StringBuilder(), b.index, "", h, R.id.tv_reps_per_set);
                Context context = getContext();
                com.bumptech.glide.Glide.with(context).load(
                        b.enabled ? R.mipmap.icon_select_yes_2 : R.mipmap.icon_select_no)
                        .into((ImageView) h.getView(R.id.iv_status));
                break;
        }
    }

    public final void bindImageText(@androidx.annotation.NonNull BaseViewHolder h,
                                      com.quasavik.mylibrary.bean.AppInfo b) {
        switch (viewType) {
            case 11: // icon and label, set only when the views exist
                // findView returns null when the layout lacks the id, and instanceof is false for
                // null, so a layout without these views binds without error. A null icon leaves
                // the image as it was.
                View ivCover = h.findView(R.id.iv_cover);
                if (ivCover instanceof ImageView && b.icon != null) {
                    ((ImageView) ivCover).setImageDrawable(b.icon);
                }
                View tvText = h.findView(R.id.tv_text);
                if (tvText instanceof TextView) {
                    ((TextView) tvText).setText(b.label);
                }
                break;
            case 13: // app scene home child
            // Any type other than 11, including 13, puts the label in tv_name.
            default:
                h.setText(R.id.tv_name, b.label);
                break;
        }
    }

    public final void bindBillPay(@androidx.annotation.NonNull BaseViewHolder h,
                                    BillPayBean b) {
        switch (viewType) {
            case 15: {
                // An empty subclass falls back to the class name; every bill variant uses this
                // rule.
                h.setText(R.id.tv_subclass,
                                b.getSubclass().isEmpty() ? b.getMyClass() : b.getSubclass())
                        .setText(R.id.tv_remark, b.getRemark())
                        .setText(R.id.tv_wallet, b.getAccount());
                // Type "0" shows a minus sign in red, "1" a plus sign in green, and "2" the bare
                // amount in the title colour.
                if (b.getType().equals("0")) {
                    h.setText(R.id.tv_price, "- " + b.getPrice())
                            .setTextColor(R.id.tv_price, getContext().getColor(R.color.color_red));
                } else if (b.getType().equals("1")) {
                    h.setText(R.id.tv_price, "+ " + b.getPrice())
                            .setTextColor(R.id.tv_price, getContext().getColor(R.color.color_green));
                } else if (b.getType().equals("2")) {
                    h.setText(R.id.tv_price, b.getPrice() + "")
                            .setTextColor(R.id.tv_price, getContext().getColor(R.color.color_title_3));
                }
                if (b.getImage().startsWith("android://")) {
                    com.bumptech.glide.request.RequestOptions options =
                            new com.bumptech.glide.request.RequestOptions()
                                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                                                    app.net.AppUtils.dpToPx(getContext(), 5.0F)));
                    com.bumptech.glide.Glide.with(getContext())
                            .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), b.getImage().substring(10)).getAbsolutePath())
                            .apply(options)
                            .into((ImageView) h.getView(R.id.iv_cover));
                } else {
                    h.setImageResource(R.id.iv_cover, R.drawable.icon_pay);
                }
                break;
            }
            case 16: {
                h.setText(R.id.tv_date, b.getDate())
                        .setText(R.id.tv_remark, b.getRemark());
                // Type "2" entries show a fixed label in place of the class.
                if (b.getType().equals("2")) {
                    h.setText(R.id.tv_subclass, "来往");
                } else {
                    h.setText(R.id.tv_subclass,
                            b.getSubclass().isEmpty() ? b.getMyClass() : b.getSubclass());
                }
                // Amount text and colour come from the shared AppDataUtils helpers, whereas type
                // 15 builds them inline.
                h.setText(R.id.tv_price, com.quasavik.mylibrary.data.AppDataUtils.formatPayAmount(getContext(), b))
                        .setTextColor(R.id.tv_price, getContext().getColor(com.quasavik.mylibrary.data.AppDataUtils.getPayColorRes(b)));
                // The selection icon follows isSelected on every bind.
                h.setImageResource(R.id.iv_select,
                        b.isSelected()
                                ? R.drawable.icon_select_yes_3
                                : R.drawable.icon_select_no_3);
                break;
            }
            case 17: {
                h.setText(R.id.tv_date, b.getDate())
                        .setText(R.id.tv_remark, b.getRemark())
                        .setText(R.id.tv_subclass,
                                b.getSubclass().isEmpty() ? b.getMyClass() : b.getSubclass());
                h.setText(R.id.tv_price, com.quasavik.mylibrary.data.AppDataUtils.formatPayAmount(getContext(), b))
                        .setTextColor(R.id.tv_price, getContext().getColor(com.quasavik.mylibrary.data.AppDataUtils.getPayColorRes(b)));
                break;
            }
            case 18: {
                h.setText(R.id.tv_remark, b.getRemark())
                        .setText(R.id.tv_date, b.getDate())
                        .setText(R.id.tv_subclass,
                                b.getSubclass().isEmpty() ? b.getMyClass() : b.getSubclass());
                h.setText(R.id.tv_price, com.quasavik.mylibrary.data.AppDataUtils.formatPayAmount(getContext(), b))
                        .setTextColor(R.id.tv_price, getContext().getColor(com.quasavik.mylibrary.data.AppDataUtils.getPayColorRes(b)));
                break;
            }
            default: { // bill record select — selection-aware
                // Type 19, and any other value reaching this branch, paints the row background
                // blue when selected and transparent otherwise.
                h.setText(R.id.tv_date, b.getDate())
                        .setText(R.id.tv_remark, b.getRemark())
                        .setText(R.id.tv_subclass,
                                b.getSubclass().isEmpty() ? b.getMyClass() : b.getSubclass())
                        .setBackgroundColor(R.id.ll_bg,
                                getContext().getColor(b.isSelected() ? R.color.color_blue : R.color.color_translate));
                h.setText(R.id.tv_price, com.quasavik.mylibrary.data.AppDataUtils.formatPayAmount(getContext(), b))
                        .setTextColor(R.id.tv_price, getContext().getColor(com.quasavik.mylibrary.data.AppDataUtils.getPayColorRes(b)));
                break;
            }
        }
    }
}
