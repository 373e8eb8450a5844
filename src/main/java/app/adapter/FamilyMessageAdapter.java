package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.CalendarItemUtils;
import com.quasavik.mylibrary.utils.WeekScheduleState;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.data2.ContactUtils;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.store.StringUtils;
import app.task2.SwitchRunnable;
import app.trackselection.ClickDispatcher;
import text.IntentBuilder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Multi-type adapter whose items are FamilyMessageBean values, cast in convert. Each view-type
 * number registered in the constructor selects a layout, and convert switches on the same numbers,
 * so a new message kind needs a layout registration and a matching case.
 */
public final class FamilyMessageAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {
    /**
     * Matches the literal scheme prefix followed by a run of non-whitespace characters, so a match
     * stops at the first space or line break. findLink returns the first match; several bind
     * methods use it as the link when the message's own link field is empty.
     */
    public final Pattern linkPattern = Pattern.compile("mylibrary://\\S+");
    /**
     * Sender avatar URL keyed by message user id, read only through getSenderAvatar. A user with
     * no entry yields an empty string, which loadAvatar turns into the default avatar. The map is
     * read at bind time, so entries added later show only when the row is bound again.
     */
    public HashMap<String, String> senderAvatars = new HashMap<>();
    public final String selfAvatar;
    /**
     * Passed to msg.isSelf in convert to decide whether the sent or received avatar view gets the
     * tap handler.
     */
    public final String selfUserId;

    public FamilyMessageAdapter(String selfAvatar, String selfUserId) {
        super(null);
        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Numbering runs 0 sent text, 1 received text, 2 system; from 3 upward each odd number is
        // a sent card and the following even number its received twin. convert's cases use the
        // same pairing to choose selfAvatar or the sender avatar.
        addItemType(0, R.layout.item_family_message_sent);
        addItemType(1, R.layout.item_family_message_received);
        addItemType(2, R.layout.item_family_message_system);
        addItemType(3, R.layout.item_family_message_invite_sent);
        addItemType(4, R.layout.item_family_message_invite_received);
        // Types 5 and 6 reuse the invite layouts of types 3 and 4. That is why bindBillInvite
        // writes to the same tv_invite_* ids and must itself hide the period row that
        // bindTodoInvite can show.
        addItemType(5, R.layout.item_family_message_invite_sent);
        addItemType(6, R.layout.item_family_message_invite_received);
        addItemType(7, R.layout.item_family_message_bill_search_sent);
        addItemType(8, R.layout.item_family_message_bill_search_received);
        addItemType(9, R.layout.item_family_message_link_sent);
        addItemType(10, R.layout.item_family_message_link_received);
        addItemType(11, R.layout.item_family_message_movie_sent);
        addItemType(12, R.layout.item_family_message_movie_received);
        addItemType(13, R.layout.item_family_message_countdown_day_sent);
        addItemType(14, R.layout.item_family_message_countdown_day_received);
        addItemType(15, R.layout.item_family_message_movie_search_sent);
        addItemType(16, R.layout.item_family_message_movie_search_received);
        addItemType(17, R.layout.item_family_message_supplement_intake_sent);
        addItemType(18, R.layout.item_family_message_supplement_intake_received);
        addItemType(19, R.layout.item_family_message_todo_search_sent);
        addItemType(20, R.layout.item_family_message_todo_search_received);
        addItemType(21, R.layout.item_family_message_schedule_sent);
        addItemType(22, R.layout.item_family_message_schedule_received);
        addItemType(23, R.layout.item_family_message_emotion_sent);
        addItemType(24, R.layout.item_family_message_emotion_received);
        addItemType(25, R.layout.item_family_message_goods_sent);
        addItemType(26, R.layout.item_family_message_goods_received);
        addItemType(27, R.layout.item_family_message_blogger_sent);
        addItemType(28, R.layout.item_family_message_blogger_received);
        addItemType(29, R.layout.item_family_message_bill_record_sent);
        addItemType(30, R.layout.item_family_message_bill_record_received);
        addItemType(31, R.layout.item_family_message_todo_record_sent);
        addItemType(32, R.layout.item_family_message_todo_record_received);
        addItemType(33, R.layout.item_family_message_contact_sent);
        addItemType(34, R.layout.item_family_message_contact_received);
        addItemType(35, R.layout.item_family_message_goods_expiring_sent);
        addItemType(36, R.layout.item_family_message_goods_expiring_received);
        addItemType(37, R.layout.item_family_message_water_sent);
        addItemType(38, R.layout.item_family_message_water_received);
        this.selfAvatar = selfAvatar;
        this.selfUserId = selfUserId;
    }


    /**
     * Called for every bind, including recycled holders. The sender avatar is looked up once up
     * front even for sent and system rows, where it goes unused. After the per-type case, the
     * avatar click is wired separately for every non-system message.
     */
    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        FamilyMessageBean msg = (FamilyMessageBean) item;
        // The switch uses the holder's view type, that is the layout actually inflated, so the
        // view ids each case reads are the ones that layout provides.
        int itemType = holder.getItemViewType();
        String selfAvatar = this.selfAvatar;
        String senderAvatar = getSenderAvatar(msg);
        switch (itemType) {
            case 0: // SENT
                // Every non-system case first fills tv_date and then hides it unless isShowTime is
                // set. Doing it on each bind keeps a recycled holder from keeping the previous
                // message's timestamp row.
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindTextMessage(holder.getView(R.id.tv_message_sent), msg);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 1: // RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindTextMessage(holder.getView(R.id.tv_message_received), msg);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 2: // SYSTEM
                // System rows show only text: a fixed placeholder when the message is revoked,
                // otherwise its content. They get no date row, avatar or click handler, and the
                // avatar block below skips them.
                holder.setText(R.id.tv_system_message, msg.isRevoked() ? "消息已撤回" : msg.getContent());
                break;
            case 3: // INVITE_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                // The boolean tells the bind method which container id (sent or received) to
                // attach the card's click listener to; the same flag picks colors in some cards.
                bindTodoInvite(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 4: // INVITE_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindTodoInvite(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 5: // BILL_INVITE_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindBillInvite(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 6: // BILL_INVITE_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindBillInvite(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 7: // BILL_SEARCH_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindBillSearch(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 8: // BILL_SEARCH_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindBillSearch(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 9: // LINK_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindLink(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 10: // LINK_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindLink(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 11: // MOVIE_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindMovie(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;

            case 12: // MOVIE_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindMovie(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 13: // COUNTDOWN_DAY_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindCountdownDay(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;

            case 14: // COUNTDOWN_DAY_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindCountdownDay(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 15: // MOVIE_SEARCH_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindMovieSearch(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 16: // MOVIE_SEARCH_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindMovieSearch(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 17: // SUPPLEMENT_INTAKE_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindSupplementIntake(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 18: // SUPPLEMENT_INTAKE_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindSupplementIntake(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 19: // TODO_SEARCH_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindTodoSearch(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 20: // TODO_SEARCH_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindTodoSearch(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 21: // SCHEDULE_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindSchedule(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 22: // SCHEDULE_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindSchedule(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 23: // EMOTION_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindEmotion(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;

            case 24: // EMOTION_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindEmotion(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 25: // GOODS_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindGoods(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 26: // GOODS_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindGoods(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 27: // BLOGGER_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindBlogger(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 28: // BLOGGER_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindBlogger(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 29: // BILL_RECORD_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindBillRecord(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;

            case 30: // BILL_RECORD_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindBillRecord(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 31: // TODO_RECORD_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindTodoRecord(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 32: // TODO_RECORD_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindTodoRecord(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 33: // CONTACT_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindContact(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 34: // CONTACT_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindContact(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 35: // GOODS_EXPIRING_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindGoodsExpiring(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 36: // GOODS_EXPIRING_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindGoodsExpiring(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
            case 37: // WATER_SENT
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindWaterMessage(holder, msg, true);
                loadAvatar(holder.getView(R.id.iv_sent_avatar), selfAvatar);
                break;
            case 38: // WATER_RECEIVED
                StringUtils.setDateText(msg, holder, R.id.tv_date)
                        .setGone(R.id.tv_date, !msg.isShowTime());
                bindWaterMessage(holder, msg, false);
                loadAvatar(holder.getView(R.id.iv_received_avatar), senderAvatar);
                break;
        }

        // 头像点击逻辑 - 只在非系统消息时设置
        if (msg != null && msg.getItemType() != 2) {
            // The avatar view is picked by msg.isSelf(selfUserId), not by the view type. When the
            // message has no user id both the clickable flag and the listener are cleared, so a
            // recycled avatar never keeps the tap handler of the message it showed before.
            int avatarId = msg.isSelf(selfUserId) ? R.id.iv_sent_avatar : R.id.iv_received_avatar;
            ImageView avatarView = holder.getView(avatarId);
            if (TextUtils.isEmpty(msg.getUserId())) {
                avatarView.setClickable(false);
                avatarView.setOnClickListener(null);
            } else {
                avatarView.setClickable(true);
                // ClickDispatcher receives the whole message and the integer 20; what the tap does
                // is decided inside that class.
                avatarView.setOnClickListener(new ClickDispatcher(msg, 20));
            }
        }
    }

    public final void loadAvatar(ImageView imageView, String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.startsWith("android://")) {
            // The 5 dp corner radius is converted to pixels against the adapter's context on every
            // call, so it follows the current screen density.
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop(),
                            new RoundedCorners(AppUtils.dpToPx(getContext(), 5))
                    );
            Context context = getContext();
            RequestManager requestManager = Glide.with(context);
            UiHelper.buildGlideRequest(avatarUrl, 10, getContext(), requestManager, requestOptions).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.bg_default_avatar);
        }
    }

    /**
     * Fills a bill invite card from the query parameters of the invite link. With no link every
     * field resolves to an empty string, giving a title built from empty parts and a price of just
     * a sign.
     */
    public final void bindBillInvite(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        // The explicit link field wins; otherwise the first scheme match in the content is used,
        // and findLink returns null when there is none.
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        // An empty link becomes null so the click listener receives null rather than an empty
        // string.
        String shareUrl = TextUtils.isEmpty(link) ? null : link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);
        String type = getUriParamOrEmpty(linkUri, "type");
        String price = getUriParamOrEmpty(linkUri, "price");
        String cls = getUriParamOrEmpty(linkUri, "class");
        String subclass = getUriParamOrEmpty(linkUri, "subclass");
        String remark = getUriParamOrEmpty(linkUri, "remark");

        String summary = isSentByMe ? "邀请添加账本" : "邀请你添加账本";
        // A non-empty remark is used as the title on its own; otherwise the title is built by
        // StringUtils.concat3 from class, "-" and subclass.
        String title = TextUtils.isEmpty(remark) ? StringUtils.concat3(cls, "-", subclass) : remark;
        String status = getUriParamOrEmpty(linkUri, "status");
        // Only the exact status value "added" counts; any other or missing status hides the added
        // badge.
        boolean added = "added".equals(status);

        holder.setText(R.id.tv_invite_summary, summary)
                .setText(R.id.tv_invite_name, title)
                .setGone(R.id.ll_invite_added, !added) // 已添加显示"已添加"
                .setGone(R.id.v_invite_period_space, true);
        TextView tv_invite_date = holder.getView(R.id.tv_invite_date);
        // Income only when type is exactly "1"; any other value, including empty, is treated as an
        // expense. Example: type=1 and price=25 gives "+25" in green, type=0 and price=25 gives
        // "-25" in red. The price text is shown exactly as it appears in the link.
        boolean income = "1".equals(type);

        tv_invite_date.setText((income ? "+" : "-") + price);
        // The date view is reused to show the amount, so its size and color are set explicitly on
        // each bind.
        tv_invite_date.setTextSize(18);
        tv_invite_date.setTextColor(getContext().getColor(income ? R.color.color_green : R.color.color_red));//账本支出-账单钱的颜色
        holder.setGone(R.id.tv_invite_period, true);

        // The listener gets this adapter, the possibly null share URL, the message and the integer
        // 1, the same listener class the other list cards use with different integers.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_invite : R.id.rcf_message_received_invite)
                .setOnClickListener(new FamilyMessageClickListener(this, shareUrl, msg, 1));
    }

    /**
     * Builds a bill record card: a heading, a total count, up to four preview rows and a view-all
     * row when more exist. The count and the preview each have an ordered chain of fallbacks.
     */
    public final void bindBillRecord(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        String shareUrl = link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        // A count of -1 marks "not found" so the later fallbacks can tell a missing value from a
        // real zero.
        JSONObject json = com.bumptech.glide.d_2.parseBillJson(msg.getContent());
        int count = -1;
        if (json != null) {
            JSONObject summary = json.optJSONObject("summary");
            if (summary != null) {
                count = summary.optInt("count", -1);
            }
        }
        // The link's count parameter is used only when the JSON had none. parseIntOrZero turns a
        // missing or malformed parameter into 0, which then lets the list-size fallback below take
        // over.
        if (count < 0 && linkUri != null) {
            count = parseIntOrZero(linkUri.getQueryParameter("count"));
        }

        // The full list is built from both the link and the content; it serves as the preview
        // source and count fallback when the JSON gives no items or count.
        List<BillPayBean> bills =
                com.bumptech.glide.d_2.parseItemsList(shareUrl, msg.getContent());
        JSONObject previewJson = com.bumptech.glide.d_2.parseBillJson(msg.getContent());
        // Preview rows come first from the JSON's items array; a missing payload gives an empty
        // list instead of null so the isEmpty check below is always valid.
        List<BillPayBean> previewBills = previewJson == null ? new ArrayList<>()
                : com.bumptech.glide.d_2.parseBillArray(previewJson.optJSONArray("items"));
        if (previewBills.isEmpty() && !bills.isEmpty()) {
            // subList gives a view of at most the first four entries of the full list, matching
            // the four row slots in bindBillItems.
            previewBills = bills.subList(0, Math.min(bills.size(), 4));
        }
        // Worked example: no JSON and a link without count gives 0, so with seven parsed bills the
        // count becomes 7, four rows are shown and the view-all row reads seven records.
        if (count <= 0 && !bills.isEmpty()) {
            count = bills.size();
        }

        holder.setText(R.id.tv_bill_title, "账单记录");
        // Math.max clamps the -1 "not found" marker to 0 so the summary never shows a negative
        // total.
        holder.setText(R.id.tv_bill_summary, "共 " + Math.max(count, 0) + " 条");
        bindBillItems(holder, previewBills);

        View dividerView = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        // Four rows fit on the card, so the divider and view-all row appear only when the count
        // exceeds 4; a count of exactly 4 keeps them hidden.
        if (count > 4) {
            dividerView.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), count, " 条记录", tvViewAll);
        } else {
            dividerView.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }
        holder.getView(isSentByMe ? R.id.rcf_message_sent_bill_record : R.id.rcf_message_received_bill_record)
                .setOnClickListener(new FamilyMessageClickListener(this, shareUrl, msg, 0));
    }


    /**
     * Fills the four fixed bill row slots from the front of the list and hides the rest. Lists
     * longer than four are simply cut off here; callers show the total elsewhere.
     */
    public final void bindBillItems(BaseViewHolder holder, List<BillPayBean> allBills) {
        int[] itemIds = {R.id.ll_bill_item_1, R.id.ll_bill_item_2, R.id.ll_bill_item_3, R.id.ll_bill_item_4};
        int[] remarkIds = {R.id.tv_remark_1, R.id.tv_remark_2, R.id.tv_remark_3, R.id.tv_remark_4};
        int[] priceIds = {R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4};
        int[] classIds = {R.id.tv_class_1, R.id.tv_class_2, R.id.tv_class_3, R.id.tv_class_4};
        int[] dateIds = {R.id.tv_date_item_1, R.id.tv_date_item_2, R.id.tv_date_item_3, R.id.tv_date_item_4};
        int[] dividerIds = {R.id.divider_1, R.id.divider_2, R.id.divider_3};

        // An empty list gives 0, hiding all four rows and all three dividers below.
        int visibleCount = Math.min(allBills.size(), 4);

        for (int i = 0; i < itemIds.length; i++) {
            LinearLayout itemLayout = holder.getView(itemIds[i]);
            if (i < visibleCount) {
                BillPayBean bean = allBills.get(i);
                itemLayout.setVisibility(View.VISIBLE);

                // 设置备注
                String remark = bean == null ? "" : bean.getRemark();
                // The label falls back from remark to subclass to class, taking the first
                // non-empty one.
                if (bean != null && TextUtils.isEmpty(remark)) {
                    remark = bean.getSubclass();
                    if (TextUtils.isEmpty(remark)) {
                        remark = bean.getMyClass();
                    }
                }
                holder.setText(remarkIds[i], remark);
                // 设置价格
                String sign = "1".equals(bean.getType()) ? "+" : "-";
                String price = com.quasavik.mylibrary.utils.AppUtils.formatPrice(bean.getPrice());
                // The ".00" test must come before the single "0" test because a value like 12.00
                // also ends in "0"; 12.00 is cut by three characters and 12.50 by one through
                // IntentBuilder.trimEnd.
                if (price.endsWith(".00")) {
                    price = IntentBuilder.trimEnd(price, 3, 0);
                } else if (price.endsWith("0")) {
                    price = IntentBuilder.trimEnd(price, 1, 0);
                }
                holder.setText(priceIds[i], sign + price);

                // 设置类别
                String classText = bean.getMyClass();
                String subclassText = bean.getSubclass();
                // With both parts present the label is class, " · ", subclass; with only one
                // present that one is used, and with neither it is empty.
                if (!TextUtils.isEmpty(classText) && !TextUtils.isEmpty(subclassText)) {
                    classText = StringUtils.concat3(classText, " · ", subclassText);
                } else if (TextUtils.isEmpty(classText)) {
                    classText = TextUtils.isEmpty(subclassText) ? "" : subclassText;
                }
                holder.setText(classIds[i], classText);

                // 设置日期
                String date = bean.getDate();
                // Dates of ten or more characters keep characters 5 to 9, the month-day part of a
                // yyyy-MM-dd prefix; shorter non-empty values are shown unchanged and null becomes
                // empty.
                if (!TextUtils.isEmpty(date) && date.length() >= 10) {
                    date = date.substring(5, 10); // 显示月-日
                } else if (TextUtils.isEmpty(date)) {
                    date = "";
                }
                holder.setText(dateIds[i], date);
                TextView tv_invite_date = holder.getView(priceIds[i]);
                boolean income = "1".equals(bean.getType());
                // Amount color follows the same income test as the sign, green for "1" and red
                // otherwise.
                tv_invite_date.setTextColor(getContext().getColor(income ? R.color.color_green : R.color.color_red));//+-账单钱的颜色
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }

        // 设置分隔线
        for (int i = 0; i < dividerIds.length; i++) {
            View divider = holder.getView(dividerIds[i]);
            // Dividers sit between rows, so there is one fewer than the visible rows. Example: two
            // visible rows show only divider_1; one or zero rows show none.
            divider.setVisibility(i < visibleCount - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Like the bill record card, but the summary line shows a total amount instead of a count, and
     * the row list comes directly from the content.
     */
    public final void bindBillSearch(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        String shareUrl = link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        JSONObject json = AppUtils.parseBillJson(msg.getContent());
        int count = -1;
        String total = "";
        if (json != null) {
            JSONObject summary = json.optJSONObject("summary");
            if (summary != null) {
                count = summary.optInt("count", -1);
            }
        }
        // The total is read from the same summary object as the count; an absent key gives an
        // empty string.
        JSONObject totalJson = AppUtils.parseBillJson(msg.getContent());
        if (totalJson != null) {
            JSONObject stat = totalJson.optJSONObject("summary");
            if (stat != null) total = stat.optString("total", "");
        }
        if (count < 0 && linkUri != null) {
            count = parseIntOrZero(linkUri.getQueryParameter("count"));
        }
        // getQueryParameter returns null for a missing key; TextUtils.isEmpty treats null as
        // empty, so the summary falls back to the placeholder dashes.
        if (TextUtils.isEmpty(total) && linkUri != null) {
            total = linkUri.getQueryParameter("total");
        }

        // Unlike the record card, the count is never backfilled from the list size. Without a JSON
        // or link count it stays -1 or 0 and the view-all row stays hidden even when the list is
        // long; bindBillItems still caps the rows at four.
        ArrayList<BillPayBean> bills = AppUtils.parseBillItems(msg.getContent());

        holder.setText(R.id.tv_bill_title, "账本搜索");
        holder.setText(R.id.tv_bill_summary, TextUtils.isEmpty(total) ? "总计 --" : IntentBuilder.concat2("总计 ", total));
        bindBillItems(holder, bills);

        View dividerView = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        if (count > 4) {
            dividerView.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), count, " 条记录", tvViewAll);
        } else {
            dividerView.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }
        holder.getView(isSentByMe ? R.id.rcf_message_sent_bill_search : R.id.rcf_message_received_bill_search)
                .setOnClickListener(new FamilyMessageClickListener(this, shareUrl, msg, 4));
    }

    /**
     * Reads the blogger only from the explicit link field, never from a scheme match in the
     * content; the content is used only as a fallback name.
     */
    public final void bindBlogger(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        String shareUrl = link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        // A fresh bean is built on every bind and handed to the click dispatcher, so the tap
        // carries exactly the values shown on this card.
        BloggerBean blogger = new BloggerBean();
        blogger.setId(getUriParam(linkUri, "id"));
        blogger.setName(firstNonEmpty(getUriParam(linkUri, "name"), msg.getContent()));
        blogger.setCategory(getUriParam(linkUri, "category"));
        blogger.setTags(getUriParam(linkUri, "tags"));
        blogger.setPlatform(getUriParam(linkUri, "platform"));
        blogger.setLink(getUriParam(linkUri, "url"));
        blogger.setUpdateFrequency(getUriParam(linkUri, "updateFrequency"));
        blogger.setAvatar(getUriParam(linkUri, "avatar"));

        StringBuilder meta = new StringBuilder();
        // Only the category is added to the meta line; when it is empty the meta row is hidden.
        appendMetaPart(meta, blogger.getCategory());

        holder.setText(R.id.tv_blogger_summary, "发送博主")
                .setText(R.id.tv_blogger_name, blogger.getName())
                .setText(R.id.tv_blogger_meta, meta.toString())
                .setGone(R.id.tv_blogger_meta, meta.length() == 0);

        ImageView avatarView = holder.getView(R.id.iv_blogger_cover);
        // Any non-empty avatar string is given to Glide with a circle crop, using the default
        // avatar both while loading and on error.
        if (!TextUtils.isEmpty(blogger.getAvatar())) {
            Context context = getContext();
            Glide.with(context)
                    .load(blogger.getAvatar())
                    .placeholder(R.mipmap.bg_default_avatar)
                    .error(R.mipmap.bg_default_avatar)
                    .circleCrop()
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.mipmap.bg_default_avatar);
        }

        // ClickDispatcher receives the blogger bean and the integer 19.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_blogger : R.id.rcf_message_received_blogger)
                .setOnClickListener(new ClickDispatcher(blogger, 19));
    }

    /**
     * Shows a contact card whose name, relationship and photo come from the content JSON first and
     * the link second; birthday and phone come only from the link and are passed to the tap
     * handler without being shown.
     */
    public final void bindContact(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String shareUrl = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        JSONObject parsedJson = ContactUtils.parseContactJson(msg.getContent());
        // The content is parsed separately for each field; each null result falls back to the
        // matching link parameter.
        String name = firstNonEmpty(parsedJson == null ? "" : parsedJson.optString("name", ""), getUriParam(linkUri, "name"));

        JSONObject parsedJson3 = ContactUtils.parseContactJson(msg.getContent());
        String relationship = firstNonEmpty(parsedJson3 == null ? "" : parsedJson3.optString("relationship", ""), getUriParam(linkUri, "relationship"));

        JSONObject parsedJson2 = ContactUtils.parseContactJson(msg.getContent());
        // Only the JSON photo goes through ContactUtils.normalizePhoto; the link photo is used as
        // it is.
        String photo = firstNonEmpty(parsedJson2 == null ? "" : ContactUtils.normalizePhoto(parsedJson2.optString("photo", "")), getUriParam(linkUri, "photo"));

        String birthday = getUriParam(linkUri, "birthday");
        String phone = getUriParam(linkUri, "phone");

        holder.setText(R.id.tv_contact_summary, "联系人名片")
                .setText(R.id.tv_contact_name, name)
                .setText(R.id.tv_contact_meta, relationship)
                .setGone(R.id.tv_contact_meta, TextUtils.isEmpty(relationship));

        ImageView avatarView = holder.getView(R.id.iv_contact_cover);
        // Only http-prefixed photos (which includes https) are loaded; any other value shows the
        // default avatar.
        if (!TextUtils.isEmpty(photo) && photo.startsWith("http")) {
            Context context = getContext();
            Glide.with(context)
                    .load(photo)
                    .placeholder(R.mipmap.bg_default_avatar)
                    .error(R.mipmap.bg_default_avatar)
                    .circleCrop()
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.mipmap.bg_default_avatar);
        }

        // ActionClickListener3 gets the adapter and the four contact strings, empty strings where
        // nothing was found.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_contact : R.id.rcf_message_received_contact)
                .setOnClickListener(new ActionClickListener3(this, name, relationship, birthday, phone));
    }

    /**
     * Shows a countdown card: a year that is hidden for the current year, a month-day part, a
     * colored remaining or elapsed day count and the event name.
     */
    public final void bindCountdownDay(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String shareUrl = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        // Without a link the name is the message content; with one it is the name parameter,
        // possibly null, later shown as empty.
        String name = linkUri == null ? msg.getContent() : linkUri.getQueryParameter("name");

        String date = linkUri == null ? "" : linkUri.getQueryParameter("date");
        String offsetDaysText = linkUri == null ? "" : linkUri.getQueryParameter("offsetDays");

        holder.setText(R.id.tv_countdown_summary, "发送倒数日");
        // The current year is used as a string prefix, so any normalized date starting with it
        // hides the year label.
        String formatDate = com.quasavik.mylibrary.utils.AppUtils.currentYear();
        String normalized = com.quasavik.mylibrary.activity.ReflectionActivity.normalizeDate(date);
        if (!TextUtils.isEmpty(normalized)) {
            // For a normalized date in yyyy-MM-dd form, characters 0 to 3 give the year label and
            // substring(5) gives MM-dd. When normalization fails, the raw date text is shown and
            // the year is hidden.
            holder.setText(R.id.tv_countdown_year, normalized.startsWith(formatDate) ? "" : normalized.substring(0, 4))
                    .setGone(R.id.tv_countdown_year, normalized.startsWith(formatDate))
                    .setText(R.id.tv_countdown_date, normalized.substring(5));
        } else {
            holder.setGone(R.id.tv_countdown_year, true)
                    .setText(R.id.tv_countdown_date, TextUtils.isEmpty(date) ? "" : date);
        }

        TextView dayView = holder.getView(R.id.tv_countdown_day);
        // A date that normalizes gives the day difference from AppDataUtils.daysUntil; otherwise
        // the offsetDays parameter is used, and a missing or malformed value gives 0, shown as
        // today.
        int dayDiff = TextUtils.isEmpty(com.quasavik.mylibrary.activity.ReflectionActivity.normalizeDate(date))
                ? parseIntOrZero(offsetDaysText)
                : (int) AppDataUtils.daysUntil(date);
        // Sent cards use the same color for the number and the surrounding words, so only received
        // cards show the contrast.
        int accentColor = getContext().getColor(isSentByMe ? R.color.color_wx_black : R.color.color_title_2);
        int lightColor = getContext().getColor(isSentByMe ? R.color.color_wx_black : R.color.color_title_3);
        CharSequence dayText;
        // Zero shows the today label. Otherwise positive values use the remaining prefix and
        // negative ones the elapsed prefix, followed by the absolute number and the day unit.
        if (dayDiff == 0) {
            dayText = "今天";
        } else {
            String prefix = dayDiff > 0 ? "剩余 " : "已过 ";
            int start = prefix.length();
            int length = String.valueOf(Math.abs(dayDiff)).length();
            SpannableString spannable = new SpannableString(StringUtils.newBuilder(prefix).append(Math.abs(dayDiff)).append(" 天").toString());
            // Example: dayDiff = -12 gives a three-character prefix, so the accent span covers
            // characters 3 to 4 (the "12") and the light spans cover the prefix and the trailing
            // unit.
            spannable.setSpan(new ForegroundColorSpan(accentColor), start, start + length, 0);
            spannable.setSpan(new ForegroundColorSpan(lightColor), 0, start, 0);
            spannable.setSpan(new ForegroundColorSpan(lightColor), start + length, spannable.length(), 0);
            dayText = spannable;
        }
        dayView.setText(dayText);
        holder.setText(R.id.tv_countdown_text, TextUtils.isEmpty(name) ? "" : name);

        // The listener gets no data from the message, so tapping any countdown card does the same
        // thing.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_countdown_day : R.id.rcf_message_received_countdown_day)
                .setOnClickListener(new CountdownOpenListener());
    }

    /**
     * Shows a post card with text and up to three image thumbnails, with a count label when there
     * are more than three; tapping an image opens the image viewer.
     */
    public final void bindEmotion(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String shareUrl = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        // The link's content parameter wins over the message content.
        String content = firstNonEmpty(getUriParam(linkUri, "content"), msg.getContent());
        holder.setText(R.id.tv_emotion_summary, "发送动态")
                .setText(R.id.tv_emotion_content, content);

        ArrayList<String> imageUrls = new ArrayList<>();
        // Images are read from parameters image0 to imageN-1, where N is the imageCount parameter;
        // empty entries are skipped, so the list can be shorter than N.
        int imageCount = parseIntOrZero(getUriParam(linkUri, "imageCount"));
        for (int i = 0; i < imageCount; i++) {
            String imageUrl = getUriParam(linkUri, "image" + i);
            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrls.add(imageUrl);
            }
        }

        LinearLayout imageRow = holder.getView(R.id.ll_emotion_images);
        ImageView iv1 = holder.getView(R.id.iv_emotion_image_1);
        ImageView iv2 = holder.getView(R.id.iv_emotion_image_2);
        ImageView iv3 = holder.getView(R.id.iv_emotion_image_3);
        FrameLayout third = holder.getView(R.id.fl_emotion_image_3);
        TextView more = holder.getView(R.id.tv_emotion_more);

        int total = imageUrls.size();
        // The whole image row is hidden when no image was found.
        imageRow.setVisibility(total > 0 ? View.VISIBLE : View.GONE);

        ImageView[] imageViews = {iv1, iv2, iv3};
        for (int i = 0; i < imageViews.length; i++) {
            if (i < total) {
                imageViews[i].setVisibility(View.VISIBLE);
                String imageUrl = imageUrls.get(i);
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(AppUtils.dpToPx(getContext(), 4))
                        );
                if (!TextUtils.isEmpty(imageUrl)) {
                    Context context = getContext();
                    Glide.with(context).load(imageUrl).apply(requestOptions).into(imageViews[i]);
                } else {
                    imageViews[i].setImageResource(R.mipmap.icon_no_cover);
                }
                int index = i;
                // The listener gets the adapter, the full URL list and the slot index, so the
                // viewer can open at the tapped image.
                imageViews[i].setOnClickListener(new ActionClickListener2(this, imageUrls, index, 0));
            } else {
                // Unused slots are INVISIBLE rather than GONE so they keep their layout space, and
                // the image and listener are cleared so a recycled slot shows nothing from its
                // previous message.
                imageViews[i].setVisibility(View.INVISIBLE);
                imageViews[i].setImageDrawable(null);
                imageViews[i].setOnClickListener(null);
            }
        }

        // The third slot's frame also holds the count label; it is shown once there are at least
        // three images.
        third.setVisibility(total >= 3 ? View.VISIBLE : View.INVISIBLE);
        if (total > 3) {
            more.setVisibility(View.VISIBLE);
            // Example: five images fill all three slots and the label on the third one shows 5.
            more.setText("等 " + total + " 张");
        } else {
            more.setVisibility(View.GONE);
        }
        // The frame and the label each get a ListClickListener with the URL list, using the
        // integers 0 and 1.
        third.setOnClickListener(new ListClickListener(this, imageUrls, 0));
        more.setOnClickListener(new ListClickListener(this, imageUrls, 1));
        // The runnable is queued on the row's message queue, so it runs after this bind returns
        // rather than during it.
        imageRow.post(new SwitchRunnable(this, imageRow, imageViews, third, 9));

        // The card body itself has no tap action; any listener from a recycled holder is removed.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_emotion : R.id.rcf_message_received_emotion)
                .setOnClickListener(null);
    }

    /**
     * Shows an expiring item card with name, class and quantity, a days-left label from
     * LocalDataUtils.formatExpiringDays and a cover image; the card body has no tap action.
     */
    public final void bindGoodsExpiring(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String shareUrl = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        JSONObject parsedJson = LocalDataUtils.parseGoodsJson(msg.getContent());
        // Each field comes from the content JSON first and the link parameter second.
        String name = firstNonEmpty(parsedJson == null ? "" : parsedJson.optString("name", ""), getUriParam(linkUri, "name"));

        JSONObject parsedJson2 = LocalDataUtils.parseGoodsJson(msg.getContent());
        String expirationTime = firstNonEmpty(parsedJson2 == null ? "" : parsedJson2.optString("expirationTime", ""), getUriParam(linkUri, "expirationTime"));

        JSONObject parsedJson4 = LocalDataUtils.parseGoodsJson(msg.getContent());
        String cover = firstNonEmpty(parsedJson4 == null ? "" : LocalDataUtils.normalizeCover(parsedJson4.optString("cover", "")), getUriParam(linkUri, "cover"));

        JSONObject json = LocalDataUtils.parseGoodsJson(msg.getContent());
        double count = json == null ? 0d : json.optDouble("count", 0d);
        // The link count is parsed only when the JSON count is zero or negative; a malformed
        // number becomes 0 instead of throwing.
        if (count <= 0d && linkUri != null) {
            String countText = getUriParam(linkUri, "count");
            if (!TextUtils.isEmpty(countText)) {
                try {
                    count = Double.parseDouble(countText);
                } catch (Exception ignored) {
                    count = 0d;
                }
            } else {
                count = 0d;
            }
        }

        holder.setText(R.id.tv_goods_expiring_summary, "发送临期物品")
                .setText(R.id.tv_goods_expiring_name, name);
        StringBuilder metaBuilder = new StringBuilder();
        appendMetaPart(metaBuilder, getUriParam(linkUri, "class"));
        if (count > 0d) {
            // Only a positive count is shown. stripTrailingZeros drops extra decimals and
            // toPlainString avoids exponent form: 2.0 shows as 2, 1.50 as 1.5, and 100.0 as 100,
            // not 1E+2.
            appendMetaPart(metaBuilder, "数量 " + BigDecimal.valueOf(count).stripTrailingZeros().toPlainString());
        }
        holder.setText(R.id.tv_goods_expiring_meta, metaBuilder.toString())
                .setText(R.id.tv_goods_expiring_days, LocalDataUtils.formatExpiringDays(expirationTime));

        ImageView coverView = holder.getView(R.id.iv_goods_expiring_cover);
        // loadCoverImage only loads http-prefixed paths, so a local or empty cover shows the
        // placeholder.
        loadCoverImage(coverView, cover);

        holder.getView(isSentByMe ? R.id.rcf_message_sent_goods_expiring : R.id.rcf_message_received_goods_expiring)
                .setOnClickListener(null);
    }

    /**
     * Shows an item card with name, category, quantity and a cloud tag, plus up to three batch
     * lines rebuilt from per-row link parameters; every value here comes from the link.
     */
    public final void bindGoods(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String shareUrl = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        String name = firstNonEmpty(getUriParam(linkUri, "name"), msg.getContent());
        String className = getUriParam(linkUri, "class");
        String subclass = getUriParam(linkUri, "subclass");
        String topCount = getUriParam(linkUri, "count");
        String cloudId = getUriParam(linkUri, "cloudId");
        String cover = getUriParam(linkUri, "cover");

        ArrayList<GoodsCountBean> counts = new ArrayList<>();
        // countRowCount sets how many batch rows to read; a missing or malformed value gives 0 and
        // skips the loop.
        int countRows = parseIntOrZero(getUriParam(linkUri, "countRowCount"));
        for (int i = 0; i < countRows; i++) {
            // Each row's parameter names are formed from this prefix plus a suffix such as Count,
            // Id, ProductionDate, ExpirationDate or CloudId.
            String prefix = StringUtils.concatIndex("countRow", i);
            String rowCountText = getUriParam(linkUri, prefix + "Count");
            double rowCount;
            if (!TextUtils.isEmpty(rowCountText)) {
                try {
                    // A malformed batch count becomes 0 instead of aborting the whole card.
                    rowCount = Double.parseDouble(rowCountText);
                } catch (Exception e) {
                    rowCount = 0d;
                }
            } else {
                rowCount = 0d;
            }
            // Each row also gets the item's id parameter alongside its own row id.
            GoodsCountBean row = new GoodsCountBean(
                    getUriParam(linkUri, prefix + "Id"), getUriParam(linkUri, "id"), rowCount,
                    getUriParam(linkUri, prefix + "ProductionDate"), getUriParam(linkUri, prefix + "ExpirationDate"), "");
            row.setCloudId(getUriParam(linkUri, prefix + "CloudId"));
            counts.add(row);
        }

        holder.setText(R.id.tv_goods_summary, "发送物品")
                .setText(R.id.tv_goods_name, name);
        StringBuilder metaBuilder = new StringBuilder();
        String categoryLabel = TextUtils.isEmpty(className) ? "" : className;
        if (!TextUtils.isEmpty(subclass)) {
            // With both present the label is class, " / ", subclass; with only one present that
            // one is used.
            categoryLabel = TextUtils.isEmpty(categoryLabel) ? subclass : StringUtils.concat3(categoryLabel, " / ", subclass);
        }
        appendMetaPart(metaBuilder, categoryLabel);
        // A present but malformed top-level count still appends a quantity part, showing 0.
        if (!TextUtils.isEmpty(topCount)) {
            double topCountValue;
            try {
                topCountValue = Double.parseDouble(topCount);
            } catch (Exception e) {
                topCountValue = 0d;
            }
            appendMetaPart(metaBuilder, "数量 " + BigDecimal.valueOf(topCountValue).stripTrailingZeros().toPlainString());
        }
        // Any non-empty cloudId adds a cloud tag to the meta line; its value is not shown.
        if (!TextUtils.isEmpty(cloudId)) {
            appendMetaPart(metaBuilder, "云端");
        }
        holder.setText(R.id.tv_goods_meta, metaBuilder.toString());

        StringBuilder countSummary = new StringBuilder();
        if (!counts.isEmpty()) {
            // At most three batch lines are written, one per line; a date-like value is cut to its
            // first ten characters.
            int showCount = Math.min(counts.size(), 3);
            for (int i = 0; i < showCount; i++) {
                GoodsCountBean bean = counts.get(i);
                if (countSummary.length() > 0) {
                    countSummary.append("\n");
                }
                countSummary.append("批次 ").append(BigDecimal.valueOf(bean.getCount()).stripTrailingZeros().toPlainString());
                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    String createTime = bean.getCreateTime();
                    if (TextUtils.isEmpty(createTime)) {
                        createTime = "";
                    } else if (createTime.length() >= 10) {
                        createTime = createTime.substring(0, 10);
                    }
                    countSummary.append(" · 生产 ").append(createTime);
                }
                if (!TextUtils.isEmpty(bean.getExpirationTime())) {
                    String expiration = bean.getExpirationTime();
                    if (TextUtils.isEmpty(expiration)) {
                        expiration = "";
                    } else if (expiration.length() >= 10) {
                        expiration = expiration.substring(0, 10);
                    }
                    countSummary.append(" · 过期 ").append(expiration);
                }
            }
            // Example: five batch rows give three lines plus a closing line saying two more
            // quantity records remain.
            if (counts.size() > showCount) {
                countSummary.append("\n还有 ").append(counts.size() - showCount).append(" 条数量记录");
            }
        }
        // The batch text view is hidden when there are no rows, so an empty string never leaves a
        // blank gap.
        holder.setText(R.id.tv_goods_count_rows, countSummary.toString())
                .setGone(R.id.tv_goods_count_rows, counts.isEmpty());

        ImageView coverView = holder.getView(R.id.iv_goods_cover);
        loadCoverImage(coverView, cover);

        holder.getView(isSentByMe ? R.id.rcf_message_sent_goods : R.id.rcf_message_received_goods)
                .setOnClickListener(null);
    }

    public final void bindTodoInvite(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        String shareUrl = TextUtils.isEmpty(link) ? null : link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        // getQueryParameter may return null for any of these; every value is passed through a
        // TextUtils.isEmpty check before display.
        String name = linkUri == null ? "" : linkUri.getQueryParameter("name");
        String inviteDate = linkUri == null ? "" : linkUri.getQueryParameter("date");
        String startTime = linkUri == null ? "" : linkUri.getQueryParameter("startTime");
        String endTime = linkUri == null ? "" : linkUri.getQueryParameter("endTime");
        // Same added rule as bill invites: only the exact status value "added" shows the badge.
        boolean added = linkUri != null && "added".equals(linkUri.getQueryParameter("status"));

        String summary = isSentByMe ? "邀请TA添加日待办" : "邀请你添加日待办";
        // The time range is shown only when both start and end are present, as start, " ~ ", end;
        // otherwise both the range and its spacer are hidden.
        boolean hasPeriod = !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime);

        holder.setText(R.id.tv_invite_summary, summary)
                .setText(R.id.tv_invite_name, TextUtils.isEmpty(name) ? "" : name)
                .setText(R.id.tv_invite_date, TextUtils.isEmpty(inviteDate) ? "" : inviteDate)
                .setGone(R.id.ll_invite_added, !added)
                .setGone(R.id.v_invite_period_space, !hasPeriod);

        TextView tv_invite_period = holder.getView(R.id.tv_invite_period);
        if (hasPeriod) {
            tv_invite_period.setText(startTime + " ~ " + endTime);
            tv_invite_period.setVisibility(View.VISIBLE);
        } else {
            tv_invite_period.setVisibility(View.GONE);
        }

        // ItemClickHandler gets the adapter, the message and the sent flag.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_invite : R.id.rcf_message_received_invite)
                .setOnClickListener(new ItemClickHandler(this, msg, isSentByMe));
    }

    /**
     * Shows a shared web link: a display name, optional remark and the site favicon, with a tap
     * that passes on the target address.
     */
    public final void bindLink(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(link) ? null : Uri.parse(link);

        // Without a link the name is the message content. Note that the address acted on is the
        // link's url parameter, not the link itself.
        String displayName = linkUri == null ? msg.getContent() : linkUri.getQueryParameter("name");
        String remark = linkUri == null ? "" : linkUri.getQueryParameter("remark");
        String shareUrl = linkUri == null ? "" : linkUri.getQueryParameter("url");

        holder.setText(R.id.tv_link_summary, "发送链接")
                .setText(R.id.tv_link_name, TextUtils.isEmpty(displayName) ? "" : displayName)
                .setText(R.id.tv_link_remark, remark)
                .setGone(R.id.tv_link_remark, TextUtils.isEmpty(remark));

        ImageView coverView = holder.getView(R.id.iv_link_cover);
        // The cover comes from AppUtils.faviconUrl with the host of the target address; with no
        // target the placeholder image is used.
        String coverUrl = TextUtils.isEmpty(shareUrl) ? null : com.quasavik.mylibrary.utils.AppUtils.faviconUrl(Uri.parse(shareUrl).getHost());
        if (!TextUtils.isEmpty(coverUrl)) {
            Context context = getContext();
            Glide.with(context)
                    .load(coverUrl)
                    .into(coverView);
        } else {
            coverView.setImageResource(R.mipmap.icon_no_cover);
        }

        // DispatchingClickListener gets the target address (empty when absent) and the integer 15.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_link : R.id.rcf_message_received_link)
                .setOnClickListener(new DispatchingClickListener(this, shareUrl, 15));
    }

    /**
     * Binds a plain text bubble. Every branch sets the text, autolink mask, movement method and
     * click listener, because the TextView is recycled and would otherwise keep the previous
     * message's link handling.
     */
    public final void bindTextMessage(TextView textView, FamilyMessageBean msg) {
        if (msg.isRevoked()) {
            textView.setText("消息已撤回");
            // A revoked message shows the placeholder text with all link handling switched off.
            textView.setAutoLinkMask(0);
            textView.setMovementMethod(null);
            textView.setOnClickListener(null);
            return;
        }

        // When the message has an explicit link or a scheme match in its content, the whole bubble
        // becomes one tap target for that link and per-word linkification is disabled.
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        if (!TextUtils.isEmpty(link)) {
            textView.setText(msg.getContent());
            textView.setAutoLinkMask(0);
            textView.setMovementMethod(null);
            textView.setOnClickListener(new ActionClickListener(link, 1));
        } else {
            textView.setText(msg.getContent());
            // Without a scheme link, Android linkifies web, email, phone and map patterns in the
            // text, and LinkMovementMethod makes those spans tappable.
            textView.setAutoLinkMask(Linkify.ALL);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setOnClickListener(null);
        }
    }

    public final void loadPoster(ImageView imageView, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(getContext(), 5))
                );
        if (!TextUtils.isEmpty(url) && url.startsWith("android://")) {
            Context context = getContext();
            RequestManager requestManager = Glide.with(context);
            UiHelper.buildGlideRequest(url, 10, getContext(), requestManager, requestOptions).into(imageView);
        } else if (!TextUtils.isEmpty(url)) {
            Context context = getContext();
            Glide.with(context).load(url).apply(requestOptions).into(imageView);
        } else {
            // Clearing first cancels any Glide request still pending for this recycled view, so a
            // late image from an earlier row cannot replace the placeholder.
            Glide.with(getContext()).clear(imageView);
            imageView.setImageResource(R.mipmap.icon_no_cover);
        }
    }

    /**
     * Shows a movie search card with a count, up to four poster rows and a view-all row; rows come
     * from the content JSON's items array.
     */
    public final void bindMovieSearch(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        String shareUrl = TextUtils.isEmpty(link) ? null : link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        // The count uses the usual chain: JSON summary.count, then the link's count parameter;
        // there is no list-size fallback here.
        JSONObject json = com.bumptech.glide.c_2.c0(msg.getContent());
        int count = -1;
        if (json != null) {
            JSONObject summary = json.optJSONObject("summary");
            if (summary != null) {
                count = summary.optInt("count", -1);
            }
        }
        if (count < 0 && linkUri != null) {
            count = parseIntOrZero(linkUri.getQueryParameter("count"));
        }

        String content = msg.getContent();
        List<MovieBean> movies = new ArrayList<>();
        JSONObject parsed = com.bumptech.glide.c_2.c0(content);
        if (parsed != null) {
            JSONArray array = parsed.optJSONArray("items");
            if (array != null) {
                // Null entries in the array are skipped; missing title, poster_path or status keys
                // become empty strings.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        MovieBean movie = new MovieBean();
                        movie.setTitle(item.optString("title", ""));
                        movie.setPosterPath(item.optString("poster_path", ""));
                        movie.setStatus(item.optString("status", ""));
                        movies.add(movie);
                    }
                }
            }
        }

        holder.setText(R.id.tv_movie_title, "观影搜索");
        holder.setText(R.id.tv_movie_summary, "共 " + Math.max(count, 0) + " 条记录");

        int[] itemIds = {R.id.ll_movie_item_1, R.id.ll_movie_item_2, R.id.ll_movie_item_3, R.id.ll_movie_item_4};
        int[] coverIds = {R.id.iv_movie_cover_1, R.id.iv_movie_cover_2, R.id.iv_movie_cover_3, R.id.iv_movie_cover_4};
        int[] nameIds = {R.id.tv_movie_name_1, R.id.tv_movie_name_2, R.id.tv_movie_name_3, R.id.tv_movie_name_4};
        int[] statusIds = {R.id.tv_movie_status_1, R.id.tv_movie_status_2, R.id.tv_movie_status_3, R.id.tv_movie_status_4};

        int visibleCount = Math.min(movies.size(), 4);
        View container = holder.getView(R.id.ll_movie_list_container);
        // When the count is under four the list container gets the smaller bottom padding, 6 dp
        // instead of 12 dp.
        setCompactBottomPadding(container, count < 4);
        for (int i = 0; i < itemIds.length; i++) {
            LinearLayout itemLayout = holder.getView(itemIds[i]);
            if (i < visibleCount) {
                MovieBean bean = movies.get(i);
                itemLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    // The last visible row gets no bottom margin when the count is under four, and
                    // the fourth row never gets one; others get 8 dp. Example: count 2 gives 8 dp
                    // then 0; count 6 gives 8, 8, 8, 0.
                    int bottomMargin = AppUtils.dpToPx(itemLayout.getContext(),
                            (count < 4 && i == visibleCount - 1) || i >= 3 ? 0 : 8);
                    // Layout params are reassigned only when the margin changes, which avoids a
                    // new layout request on every bind.
                    if (params.bottomMargin != bottomMargin) {
                        params.bottomMargin = bottomMargin;
                        itemLayout.setLayoutParams(params);
                    }
                }

                // 设置电影名称
                holder.setText(nameIds[i], bean.getTitle());
                // 设置状态
                holder.setText(statusIds[i], bean.getStatusString());
                // 加载封面
                loadPoster(holder.getView(coverIds[i]), bean.getPosterPath());
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }
        View dividerView = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        // Same threshold as the other list cards: the view-all row appears only above four.
        if (count > 4) {
            dividerView.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), count, " 条观影", tvViewAll);
        } else {
            dividerView.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }
        // ActionClickListener gets the share URL, possibly null, and the integer 0.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_movie_search : R.id.rcf_message_received_movie_search)
                .setOnClickListener(new ActionClickListener(shareUrl, 0));
    }

    /**
     * Shows one movie from the link's parameters; the tap passes the rebuilt bean to
     * ClickDispatcher with the integer 21.
     */
    public final void bindMovie(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(link) ? null : Uri.parse(link);

        MovieBean movie = new MovieBean();
        movie.setId(getUriParam(linkUri, "id"));
        movie.setTitle(firstNonEmpty(getUriParam(linkUri, "name"), msg.getContent()));
        movie.setOriginalTitle(getUriParam(linkUri, "originalName"));
        movie.setOverview(getUriParam(linkUri, "remark"));
        movie.setPosterPath(getUriParam(linkUri, "poster"));
        movie.setBackdropPath(getUriParam(linkUri, "cover"));
        movie.setProgress(getUriParam(linkUri, "progress"));
        movie.setStatus(getUriParam(linkUri, "status"));
        movie.setAttr(getUriParam(linkUri, "category"));
        movie.setMediaType(getUriParam(linkUri, "mediaType"));

        // The progress line appears only when the status is exactly "1" and a progress value is
        // present.
        String progressText = "1".equals(movie.getStatus()) && !TextUtils.isEmpty(movie.getProgress())
                ? "进度 " + movie.getProgress()
                : "";
        holder.setText(R.id.tv_movie_summary, "发送观影")
                .setText(R.id.tv_movie_name, movie.getTitle());
        StringBuilder metaBuilder = new StringBuilder();
        // The meta line joins the status text, media type and category with " · ", skipping empty
        // parts.
        appendMetaPart(metaBuilder, movie.getStatusString());
        appendMetaPart(metaBuilder, movie.getMediaType());
        appendMetaPart(metaBuilder, movie.getAttr());
        holder.setText(R.id.tv_movie_meta, metaBuilder.toString())
                .setText(R.id.tv_movie_progress, progressText)
                .setGone(R.id.tv_movie_progress, TextUtils.isEmpty(progressText))
                .setText(R.id.tv_movie_remark, movie.getOverview())
                .setGone(R.id.tv_movie_remark, TextUtils.isEmpty(movie.getOverview()));

        loadPoster(holder.getView(R.id.iv_movie_cover), movie.getPosterPath());

        holder.getView(isSentByMe ? R.id.rcf_message_sent_movie : R.id.rcf_message_received_movie)
                .setOnClickListener(new ClickDispatcher(movie, 21));
    }


    /**
     * Shows a supplement intake card: a name plus seven small day squares whose color depth shows
     * how much of each day's intake was done.
     */
    public final void bindSupplementIntake(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String shareUrl = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        // Without a link the name is the content; with one it is the name parameter, possibly
        // null, shown as empty.
        String itemName = linkUri == null ? msg.getContent() : linkUri.getQueryParameter("name");

        holder.setText(R.id.tv_supplement_summary, "发送保健品服用记录")
                .setText(R.id.tv_supplement_name, TextUtils.isEmpty(itemName) ? "" : itemName);

        LinearLayout weekContainer = holder.getView(R.id.ll_week_days);
        // The squares are created in code, so old ones must be removed first or a recycled holder
        // would keep adding seven more on every bind.
        weekContainer.removeAllViews();

        // Without a link no squares are drawn at all.
        if (linkUri != null) {
            String[] dayKeys = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
            int baseColor = getContext().getColor(R.color.color_blue);
            // Empty days use a background-like color on sent cards and gray on received ones.
            int emptyColor = getContext().getColor(isSentByMe ? R.color.color_bg_2 : R.color.color_gray);
            // The RGB part of the base color is kept so an alpha byte computed below can be put in
            // front of it.
            int baseRgb = baseColor & 0x00FFFFFF;

            for (int i = 0; i < 7; i++) {
                String dayData = linkUri.getQueryParameter(dayKeys[i]);
                int[] pair = {0, 0};
                if (!TextUtils.isEmpty(dayData)) {
                    // Each day parameter is expected as done/total. A value without exactly one
                    // "/" or with a non-number leaves 0s; if only the second part fails, the first
                    // stays set but total 0 still gives the empty color.
                    String[] parts = dayData.split("/");
                    if (parts.length == 2) {
                        try {
                            pair[0] = Integer.parseInt(parts[0]);
                            pair[1] = Integer.parseInt(parts[1]);
                        } catch (Exception ignored) {
                        }
                    }
                }

                int progressValue = pair[0];
                int progressTotal = pair[1];
                int color = emptyColor;
                // Full color is used once done reaches or exceeds total. This also covers total =
                // 1, so the division below never sees total - 1 = 0.
                if (progressTotal > 0 && progressValue > 0) {
                    if (progressValue >= progressTotal) {
                        color = baseColor;
                    } else {
                        // 部分完成时按比例在 50%~100% 之间设置透明度
                        float alpha = 0.5f + (float) (progressValue - 1) / (progressTotal - 1) * 0.5f;
                        int alphaInt = (int) (alpha * 255.0F);
                        // The alpha byte is shifted into the top eight bits and combined with the
                        // base RGB, giving a translucent version of the blue.
                        color = (alphaInt << 24) | baseRgb;
                    }
                }
                RoundedCornerFrameLayout dayView = new RoundedCornerFrameLayout(getContext());
                dayView.init(getContext(), null);
                dayView.setBackgroundColor(color);
                dayView.setCornerRadius(3);
                // Each square is 16 dp on both sides, with a 4 dp start margin on every square but
                // the first.
                int size = AppUtils.dpToPx(getContext(), 16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                if (i > 0) {
                    params.setMarginStart(AppUtils.dpToPx(getContext(), 4));
                }
                dayView.setLayoutParams(params);
                weekContainer.addView(dayView);
            }
        }

        // ActionClickListener gets the raw link, empty when absent, and the integer 2.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_supplement_intake : R.id.rcf_message_received_supplement_intake)
                .setOnClickListener(new ActionClickListener(shareUrl, 2));
    }

    public final void bindTodoRecord(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        String shareUrl = TextUtils.isEmpty(link) ? null : link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        JSONObject json = AppDataUtils.parseSummaryJson(msg.getContent());
        int count = -1;
        if (json != null) {
            JSONObject summary = json.optJSONObject("summary");
            if (summary != null) {
                count = summary.optInt("count", -1);
            }
        }
        if (count < 0 && linkUri != null) {
            count = parseIntOrZero(linkUri.getQueryParameter("count"));
        }

        // The full list is built from the raw link, which may be null, and the content.
        List<TodoBean> allTodos = AppDataUtils.parseTodoList(link, msg.getContent());
        JSONObject previewJson = AppDataUtils.parseSummaryJson(msg.getContent());
        List<TodoBean> previewTodos = previewJson == null ? new ArrayList<>()
                : AppDataUtils.parseTodos(previewJson.optJSONArray("items"));
        if (previewTodos.isEmpty() && !allTodos.isEmpty()) {
            previewTodos = allTodos.subList(0, Math.min(allTodos.size(), 4));
        }
        if (count <= 0 && !allTodos.isEmpty()) {
            count = allTodos.size();
        }

        holder.setText(R.id.tv_todo_title, "发送待办");
        holder.setText(R.id.tv_todo_summary, "共 " + Math.max(count, 0) + " 条待办");
        bindTodoItems(holder, previewTodos);

        View dividerView = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        if (count > 4) {
            dividerView.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), count, " 条待办", tvViewAll);
        } else {
            dividerView.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }
        // FamilyMessageClickListener gets the share URL, the message and the integer 2.
        holder.getView(isSentByMe ? R.id.rcf_message_sent_todo_record : R.id.rcf_message_received_todo_record)
                .setOnClickListener(new FamilyMessageClickListener(this, shareUrl, msg, 2));
    }


    public static void bindTodoItems(BaseViewHolder holder, List<TodoBean> allTodos) {
        int[] itemIds = {R.id.ll_todo_item_1, R.id.ll_todo_item_2, R.id.ll_todo_item_3, R.id.ll_todo_item_4};
        int[] statusIds = {R.id.iv_status_1, R.id.iv_status_2, R.id.iv_status_3, R.id.iv_status_4};
        int[] titleIds = {R.id.tv_title_1, R.id.tv_title_2, R.id.tv_title_3, R.id.tv_title_4};

        int visibleCount = Math.min(allTodos.size(), 4);

        for (int i = 0; i < itemIds.length; i++) {
            LinearLayout itemLayout = holder.getView(itemIds[i]);
            if (i < visibleCount) {
                TodoBean bean = allTodos.get(i);
                itemLayout.setVisibility(View.VISIBLE);

                // 设置标题
                String title = bean == null ? "" : TextUtils.isEmpty(bean.getLabel()) ? bean.getTitle() : "[" + bean.getLabel() + "] " + bean.getTitle();
                // A non-empty label is placed in square brackets before the title; otherwise the
                // bare title is shown.
                holder.setText(titleIds[i], title);

                // 设置状态图标
                ImageView statusView = holder.getView(statusIds[i]);
                // Statuses 1 to 5 select their own icon; 0 and any other value keep the status-0
                // icon.
                int status = bean.getStatus();
                int iconRes = R.drawable.icon_todo_status_0;
                switch (status) {
                    case 1:
                        iconRes = R.drawable.icon_todo_status_1;
                        break;
                    case 2:
                        iconRes = R.drawable.icon_todo_status_2;
                        break;
                    case 3:
                        iconRes = R.drawable.icon_todo_status_3;
                        break;
                    case 4:
                        iconRes = R.drawable.icon_todo_status_4;
                        break;
                    case 5:
                        iconRes = R.drawable.icon_todo_status_5;
                        break;
                }
                statusView.setImageResource(iconRes);
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void bindTodoSearch(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        String shareUrl = TextUtils.isEmpty(link) ? null : link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        JSONObject json = com.bumptech.glide.d_2.parseTodoJson(msg.getContent());
        int count = -1;
        if (json != null) {
            JSONObject summary = json.optJSONObject("summary");
            if (summary != null) {
                count = summary.optInt("count", -1);
            }
        }
        if (count < 0 && linkUri != null) {
            count = parseIntOrZero(linkUri.getQueryParameter("count"));
        }

        // The list comes from the content only; the link is used just for the count fallback.
        List<TodoBean> allTodos = com.bumptech.glide.d_2.parseTodoItems(msg.getContent());
        if (count <= 0 && !allTodos.isEmpty()) {
            count = allTodos.size();
        }

        holder.setText(R.id.tv_todo_title, "发送待办搜索");
        holder.setText(R.id.tv_todo_summary, "共 " + Math.max(count, 0) + " 条待办");
        // Each bind rewrites all four rows, so a shorter list hides rows left over from a recycled
        // holder.
        bindTodoItems(holder, allTodos);

        View dividerView = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        if (count > 4) {
            dividerView.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), count, " 条待办", tvViewAll);
        } else {
            dividerView.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }
        holder.getView(isSentByMe ? R.id.rcf_message_sent_todo_search : R.id.rcf_message_received_todo_search)
                .setOnClickListener(new FamilyMessageClickListener(this, shareUrl, msg, 3));
    }

    /**
     * Shows this week's schedule card with a count, up to four task rows, and a faded fourth row
     * when more exist. The full item list goes to the tap handler.
     */
    public final void bindSchedule(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? findLink(msg.getContent()) : msg.getLink();
        String shareUrl = TextUtils.isEmpty(link) ? null : link;
        Uri linkUri = TextUtils.isEmpty(shareUrl) ? null : Uri.parse(shareUrl);

        JSONObject json = CalendarItemUtils.parseSummaryJson(msg.getContent());
        int count = -1;
        if (json != null) {
            JSONObject summary = json.optJSONObject("summary");
            if (summary != null) {
                count = summary.optInt("count", -1);
            }
        }
        if (count < 0 && linkUri != null) {
            count = parseIntOrZero(linkUri.getQueryParameter("count"));
        }

        String content = msg.getContent();
        List<WeekScheduleState> allItems = new ArrayList<>();
        // Items are first read from a JSON array in the link's items parameter. Any parse failure
        // is swallowed and leaves the list empty, so the content fallback below runs instead.
        if (!TextUtils.isEmpty(link)) {
            try {
                Uri uri = Uri.parse(link);
                String items = uri.getQueryParameter("items");
                if (!TextUtils.isEmpty(items)) {
                    allItems = CalendarItemUtils.parseItems(new JSONArray(items));
                }
            } catch (Exception ignored) {
            }
        }
        // If the link gave no items, the content JSON's items array is used, or an empty list when
        // there is no payload.
        if (allItems.isEmpty()) {
            JSONObject parsed = CalendarItemUtils.parseSummaryJson(content);
            allItems = parsed == null ? new ArrayList<>() : CalendarItemUtils.parseItems(parsed.optJSONArray("items"));
        }
        // Preview rows prefer the content JSON items and fall back to the first four of the full
        // list.
        JSONObject previewJson = CalendarItemUtils.parseSummaryJson(msg.getContent());
        List<WeekScheduleState> previewItems = previewJson == null ? new ArrayList<>() : CalendarItemUtils.parseItems(previewJson.optJSONArray("items"));
        if (previewItems.isEmpty() && !allItems.isEmpty()) {
            previewItems = allItems.subList(0, Math.min(allItems.size(), 4));
        }
        // A count still zero or negative is replaced by the full list size.
        if (count <= 0 && !allItems.isEmpty()) {
            count = allItems.size();
        }

        holder.setText(R.id.tv_schedule_title, "发送本周日程");
        holder.setText(R.id.tv_schedule_summary, "共 " + Math.max(count, 0) + " 条日程");

        int[] itemIds = {R.id.ll_schedule_item_1, R.id.ll_schedule_item_2, R.id.ll_schedule_item_3, R.id.ll_schedule_item_4};
        int[] taskIds = {R.id.tv_schedule_task_1, R.id.tv_schedule_task_2, R.id.tv_schedule_task_3, R.id.tv_schedule_task_4};
        int[] timeIds = {R.id.tv_schedule_time_1, R.id.tv_schedule_time_2, R.id.tv_schedule_time_3, R.id.tv_schedule_time_4};

        // Row visibility follows the preview list, while the padding and fade below follow the
        // count, so the two can differ when they come from different sources.
        int visibleCount = Math.min(previewItems.size(), 4);
        View container = holder.getView(R.id.ll_schedule_list_container);
        setCompactBottomPadding(container, count < 4);
        for (int i = 0; i < itemIds.length; i++) {
            LinearLayout itemLayout = holder.getView(itemIds[i]);
            // Alpha is set on every row on every bind. The fourth row is faded to 0.45 only when
            // the count exceeds four, and the others are reset to full opacity for recycled
            // holders.
            itemLayout.setAlpha(count > 4 && i == 3 ? 0.45f : 1f);
            if (i < visibleCount) {
                WeekScheduleState item = previewItems.get(i);
                itemLayout.setVisibility(View.VISIBLE);
                holder.setText(taskIds[i], item.name);
                holder.setText(timeIds[i], item.timeText);
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }
        View dividerView = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        if (count > 4) {
            dividerView.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), count, " 条日程", tvViewAll);
        } else {
            dividerView.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }
        // The listener gets its own ArrayList copy, which also turns a possible subList view into
        // a standalone list.
        ArrayList<WeekScheduleState> allItemsCopy = new ArrayList<>(allItems);
        holder.getView(isSentByMe ? R.id.rcf_message_sent_schedule : R.id.rcf_message_received_schedule)
                .setOnClickListener(new ItemClickListener(this, allItemsCopy, msg, isSentByMe));
    }

    /**
     * Returns the first scheme match in the content, or null for null, empty or non-matching
     * content. Callers treat null and empty the same through TextUtils.isEmpty.
     */
    public final String findLink(String content) {
        if (TextUtils.isEmpty(content)) return null;
        Matcher m = linkPattern.matcher(content);
        return m.find() ? m.group() : null;
    }

    /**
     * Joins non-empty parts with " · " and skips empty or null ones, so no leading or doubled
     * separators appear. Example: appending "A", "" and "B" gives "A · B".
     */
    public static void appendMetaPart(StringBuilder builder, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(" · ");
        }
        builder.append(value);
    }

    /**
     * Turns an ISO-like timestamp into "yyyy-MM-dd HH:mm" by replacing T with a space, removing Z
     * and keeping the first 16 characters. Shorter input is returned as given, with no replacement
     * applied, and null or empty gives "".
     */
    public static String trimToMinute(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String normalized = value.replace("T", " ").replace("Z", "");
        if (normalized.length() >= 16) {
            return normalized.substring(0, 16);
        }
        return value;
    }

    /**
     * Null-tolerant query lookup: a null Uri or a missing key both give "", so callers can pass
     * the result straight to setText.
     */
    public static String getUriParam(Uri uri, String key) {
        if (uri == null) {
            return "";
        }
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /**
     * Same contract as getUriParam: "" for a null Uri or missing key, otherwise the decoded
     * parameter value.
     */
    public static String getUriParamOrEmpty(Uri uri, String key) {
        if (uri == null) {
            return "";
        }
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /**
     * Returns 0 for anything Integer.parseInt rejects: null, empty, non-numeric text, decimals
     * such as "3.5", or values beyond int range such as "3000000000".
     */
    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns primary unless it is null or empty; then fallback, with a null fallback turned into
     * "" so the result is never null.
     */
    public static String firstNonEmpty(String primary, String fallback) {
        return TextUtils.isEmpty(primary) ? (fallback == null ? "" : fallback) : primary;
    }

    /**
     * Switches the bottom padding between 6 dp and 12 dp, keeping the other three sides.
     * setPadding is called only when the value changes, which avoids relayout on repeated binds.
     */
    public static void setCompactBottomPadding(View view, boolean compact) {
        int bottomPadding = AppUtils.dpToPx(view.getContext(), compact ? 6 : 12);
        if (view.getPaddingBottom() != bottomPadding) {
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    bottomPadding
            );
        }
    }

    /**
     * Shows today's water intake as "total / target ml", or just "total ml" when no target is
     * known. Values come from the content JSON first and link parameters second.
     */
    public static void bindWaterMessage(BaseViewHolder holder, FamilyMessageBean msg, boolean isSentByMe) {
        String link = TextUtils.isEmpty(msg.getLink()) ? "" : msg.getLink();
        Uri linkUri = TextUtils.isEmpty(link) ? null : Uri.parse(link);
        int totalMl = -1;
        JSONObject json = AppUtils.parseWaterJson(msg.getContent());
        if (json != null) {
            totalMl = json.optInt("totalMl", -1);
        }
        // A JSON total of -1 marks "missing"; the link fallback gives 0 for a missing or malformed
        // parameter.
        if (totalMl < 0 && linkUri != null) {
            totalMl = parseIntOrZero(getUriParam(linkUri, "totalMl"));
        }
        int targetMl = 0;
        JSONObject json1 = AppUtils.parseWaterJson(msg.getContent());
        if (json1 != null) {
            targetMl = json1.optInt("targetMl", 0);
        }
        // A zero or negative target counts as missing and triggers the link fallback.
        if (targetMl <= 0 && linkUri != null) {
            targetMl = parseIntOrZero(getUriParam(linkUri, "targetMl"));
        }
        holder.setText(R.id.tv_water_summary, "今日饮水");
        // Examples: total 800 with target 2000 shows "800 / 2000 ml"; no data at all leaves total
        // at -1, clamped to 0, giving "0 ml".
        holder.setText(R.id.tv_water_value, targetMl > 0
                ? Math.max(totalMl, 0) + " / " + targetMl + " ml"
                : (Math.max(totalMl, 0)) + " ml");
        holder.getView(isSentByMe ? R.id.rcf_message_sent_water : R.id.rcf_message_received_water)
                .setOnClickListener(null);
    }

    /**
     * Returns "" for a null message, an empty user id or a user id not in senderAvatars; otherwise
     * the stored URL.
     */
    public final String getSenderAvatar(FamilyMessageBean msg) {
        return msg == null || TextUtils.isEmpty(msg.getUserId()) ? "" : senderAvatars.get(msg.getUserId()) == null ? "" : senderAvatars.get(msg.getUserId());
    }

    /**
     * Opens ImageListActivity with a copy of the URL list only when the context is an Activity and
     * the list is non-empty; otherwise it does nothing.
     */
    public static void openImageViewer(int index, Context context, List<String> imageUrls) {
        if (context instanceof Activity && imageUrls != null && !imageUrls.isEmpty()) {
            // Clamps the index into the list's range. Example: index 5 with three images opens
            // image 2, and index -1 opens image 0.
            int safeIndex = Math.max(0, Math.min(index, imageUrls.size() - 1));
            ImageListActivity.start((Activity) context,
                    new ArrayList<String>(imageUrls),
                    safeIndex);
        }
    }

    /**
     * Loads only http- or https-prefixed paths with a center crop and 5 dp corners; every other
     * value, including empty, shows the no-cover image.
     */
    public final void loadCoverImage(ImageView imageView, String imagePath) {
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(getContext(), 5))
                );
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("http")) {
            Context context = getContext();
            Glide.with(context).load(imagePath).apply(requestOptions).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.icon_no_cover);
        }
    }
}
