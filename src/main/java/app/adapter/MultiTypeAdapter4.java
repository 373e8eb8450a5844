/*
 * Binds many kinds of list rows in one BaseQuickAdapter, chosen by the viewType fixed at
 * construction. The constructors map viewType to a row layout, and convert switches on the same
 * value to cast each item to the matching bean and fill that layout. The single keyword string is
 * shared state whose meaning depends on viewType. It can be a search term, the id, logo, task or
 * color of the selected entry, an avatar path, or a prefix trimmed from mood dates. setKeyword can
 * replace it later, but rows already bound keep the old look until rebound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletChooseLogoBean;
import com.quasavik.mylibrary.bean.CalendarDayBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CategoryBean;
import com.quasavik.mylibrary.bean.DayColorInfo;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import androidx.core.content.ContextCompat;
import app.dispatch.UiHelper;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.store.StringUtils;

import java.util.Locale;

public final class MultiTypeAdapter4 extends BaseQuickAdapter {
    /**
     * Picks both the layout and the convert branch and never changes afterwards, so one adapter
     * instance binds one row kind.
     */
    public final int viewType;
    /**
     * May be null for viewType 2, because the first constructor leaves it unset and setKeyword
     * stores null as given for every type except 6.
     */
    public String keyword;

    /**
     * Types 9 and 10 start with AppUtils.currentYear() as the prefix bindMood trims, and type 2
     * leaves keyword null. Every other type starts with an empty string, so the equals and
     * startsWith calls in convert have a value.
     */
    public MultiTypeAdapter4(int viewType) {
        super(layoutFor(viewType), null);
        this.viewType = viewType;
        switch (viewType) {
            case 2:
                break;
            case 9:
            case 10:
                keyword = AppUtils.currentYear();
                break;
            default:
                keyword = "";
                break;
        }
    }

    /**
     * Type 7 and type 8 get the message layouts, and any other type, such as 5, gets the icon
     * calendar day layout. Keyword is taken as given, so types 7 and 8 need a non-null value
     * because their branches call startsWith on it.
     */
    public MultiTypeAdapter4(String keyword, int viewType) {
        super(viewType == 7 ? R.layout.item_message :
                viewType == 8 ? R.layout.item_message_todo : R.layout.item_icon_calendar_day, null);
        this.viewType = viewType;
        this.keyword = keyword;
    }

    /**
     * Types without a case here, including 0, 5, 7 and 8, fall to the link manager search layout;
     * that layout fits the type 0 branch, while 5, 7 and 8 get theirs from the second constructor.
     */
    private static int layoutFor(int viewType) {
        switch (viewType) {
            case 12: return R.layout.item_travel_event_time;
            case 3: return R.layout.item_card_note;
            case 1: return R.layout.item_bill_wallet_choose_logo;
            case 4: return R.layout.item_family_week_schedule_task;
            case 2: return R.layout.item_calendar_search_day_cell;
            case 11: return R.layout.item_todo_day_reflections;
            case 6: return R.layout.item_markdown_search;
            case 9: return R.layout.item_mood;
            case 10: return R.layout.item_mood_simple;
            default: return R.layout.item_article_link_manager_search;
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        // Each branch casts obj to the bean its viewType expects, so an item of another class
        // throws ClassCastException.
        switch (viewType) {
            // Reached for viewType 12 and any type without a case. Keyword holds the id of the
            // selected travel event; that row is tinted blue, and its hour is the reference every
            // row's time difference is measured against.
            default: {
                TravelEventBean item = (TravelEventBean) obj;
                boolean curr = keyword.equals(item.getId());

                holder.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_remark, item.getRemark())
                        .setGone(R.id.tv_remark, TextUtils.isEmpty(item.getRemark()));
                // Type values 0, 1 and 2 map to restaurant, scenic spot and hotel icons; every
                // other value gets the transport icon.
                int iconRes = item.getType() == 0 ? R.drawable.icon_restaurant : item.getType() == 1 ? R.drawable.icon_scenic_spot : item.getType() == 2 ? R.drawable.icon_hotel : R.drawable.icon_transport;
                holder.setImageResource(R.id.iv_type, iconRes);

                String currHour = item.getHour();
                String nextHour = null;
                // Linear scan for the selected event on each bind; with an empty keyword nextHour
                // stays null and no difference is shown.
                if (!keyword.isEmpty()) {
                    for (int i = 0; i < getItemCount(); i++) {
                        TravelEventBean it = (TravelEventBean) getData().get(i);
                        if (it != null && keyword.equals(it.getId())) {
                            nextHour = it.getHour();
                            break;
                        }
                    }
                }

                Integer currHourTotal = com.quasavik.mylibrary.utils.AppUtils.toMinutes(currHour);
                Integer nextHourTotal = com.quasavik.mylibrary.utils.AppUtils.toMinutes(nextHour);

                String timeDiff = null;
                // Example: a row at 540 minutes against a selected event at 615 gives diff -75,
                // formatted from the absolute value as 01:15 and then prefixed to -01:15. The
                // selected row itself shows 00:00. If toMinutes yields null for either hour, the
                // label is hidden.
                if (currHourTotal != null && nextHourTotal != null) {
                    int diff = currHourTotal - nextHourTotal;
                    timeDiff = String.format(Locale.US, "%02d:%02d", Math.abs(diff) / 60, Math.abs(diff) % 60);
                    if (diff < 0)
                        timeDiff = StringUtils.concat("-", timeDiff);
                }

                TextView timeDiffTv = holder.getView(R.id.tv_time_diff);
                if (timeDiff == null) {
                    timeDiffTv.setText("");
                    // INVISIBLE rather than GONE keeps the label's space, so rows stay aligned.
                    timeDiffTv.setVisibility(View.INVISIBLE);
                } else {
                    timeDiffTv.setText(timeDiff);
                    timeDiffTv.setVisibility(View.VISIBLE);
                    timeDiffTv.setTextColor(ContextCompat.getColor(getContext(), curr ? R.color.color_blue : R.color.color_title_3));
                    int ff = timeDiffTv.getPaintFlags();
                    // The bold flag is cleared as well as set because holders are recycled; only
                    // setting it would leave bold text on a row that was once selected.
                    timeDiffTv.setPaintFlags(curr ? ff | Paint.FAKE_BOLD_TEXT_FLAG : ff & ~Paint.FAKE_BOLD_TEXT_FLAG);
                }
                // The background is written in both cases for the same recycling reason.
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), curr ? R.color.color_blue_50 : R.color.color_translate));
                break;
            }
            case 3: {
                CardNoteBean item = (CardNoteBean) obj;
                // An empty or null keyword shows the plain content; otherwise
                // AppUtils.highlightSnippet fills the view from the content and keyword.
                if (TextUtils.isEmpty(keyword)) {
                    holder.setText(R.id.tv_content, item.getContent());
                } else {
                    AppUtils.highlightSnippet(getContext(), holder.getView(R.id.tv_content), item.getContent(), keyword);
                }
                break;
            }
            case 1: {
                BillWalletChooseLogoBean item = (BillWalletChooseLogoBean) obj;

                ImageView ivLogo = holder.getView(R.id.iv_logo);
                boolean isLogoLocal = "__custom__".equals(item.getLogo());
                boolean curr = TextUtils.equals(keyword, item.getLogo()) ||
                        (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(item.getLogo())) ||
                        (isLogoLocal && keyword.startsWith("android://"));

                holder.setText(R.id.tv_text, item.getName())
                        .setTextColor(R.id.tv_text, getContext().getColor(curr ? R.color.color_blue : R.color.color_title_2));
                // Unselected logos are dimmed to 72% opacity.
                holder.itemView.setAlpha(curr ? 1f : 0.72f);

                if (isLogoLocal && keyword.startsWith("android://")) {
                    // drop the 10-character "android://" prefix
                    String path = keyword.substring(10);
                    Context context = getContext();
                    // The file is resolved under the app files directory through AppDataUtils.
                    // While it loads, or if loading fails, the entry's built-in logo resource
                    // shows; the image is center-cropped with 4 dp corners.
                    Glide.with(context).load(AppDataUtils.getFileInFilesDir(getContext(), path).getAbsolutePath())
                            .apply(new RequestOptions().placeholder(item.getLogoResource()).error(item.getLogoResource()).transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 4))))
                            .into(ivLogo);
                } else {
                    ivLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ivLogo.setImageResource(item.getLogoResource());
                }
                break;
            }
            case 4: {
                TextView tvTask = holder.getView(R.id.tv_task);
                // Type 4 items are plain strings, and keyword is the selected task text; an empty
                // keyword selects nothing.
                String text = (String) obj;
                tvTask.setText(text);
                boolean curr = !TextUtils.isEmpty(keyword) && keyword.equals(text);
                tvTask.setBackgroundResource(curr ? R.drawable.bg_blue_color_corner_30 : R.drawable.bg_bg2_color_corner_30);
                tvTask.setTextColor(getContext().getColor(curr ? R.color.white : R.color.color_title_3));
                break;
            }
            case 2: {
                CalendarDayBean item = (CalendarDayBean) obj;
                View rangeBg = holder.getView(R.id.view_range_bg);
                TextView tvDay = holder.getView(R.id.tv_day);
                // Blank cells keep their grid slot but show no number and no range band.
                if (item.blank) {
                    rangeBg.setVisibility(View.INVISIBLE);
                    tvDay.setText("");
                    tvDay.setBackground(null);
                } else {
                    tvDay.setText(String.valueOf(item.day));
                    tvDay.setBackground(null);
                    if (item.inRange) {
                        rangeBg.setVisibility(View.VISIBLE);
                        GradientDrawable fill = new GradientDrawable();
                        fill.setShape(GradientDrawable.RECTANGLE);
                        int accent = resolveAccentColor();
                        // The fill is the accent color at alpha 56 of 255, about 22% opacity.
                        fill.setColor(Color.argb(56, Color.red(accent), Color.green(accent), Color.blue(accent)));
                        float density = getContext().getResources().getDisplayMetrics().density;
                        // 14 dp converted to pixels; at density 3 this is 42 px.
                        float r = 14f * density;
                        // Corner pairs run top-left, top-right, bottom-right, bottom-left. So a
                        // range start rounds only its left side and a range end only its right, a
                        // one-day range gets all four corners, and middle days none, letting
                        // adjacent cells join into one band.
                        if (item.isStart && item.isEnd) {
                            fill.setCornerRadius(r);
                        } else if (item.isStart) {
                            fill.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
                        } else if (item.isEnd) {
                            fill.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
                        } else {
                            fill.setCornerRadius(0);
                        }
                        rangeBg.setBackground(fill);
                        tvDay.setTextColor(resolveAccentColor());
                    } else {
                        rangeBg.setVisibility(View.INVISIBLE);
                        rangeBg.setBackground(null);
                        // Days outside the range drop the band and use blue text only when
                        // highlighted.
                        tvDay.setTextColor(getContext().getColor(
                                item.highlight ? R.color.color_blue : R.color.color_title_2));
                    }
                }
                break;
            }
            case 5: {
                CategoryBean item = (CategoryBean) obj;
                View fl = holder.getView(R.id.fl_card);
                TextView tv = holder.getView(R.id.tv_day);
                ImageView iv = holder.getView(R.id.iv_cover);
                TextView tv2 = holder.getView(R.id.tv_cover_text);
                // Hidden entries keep their cell but become invisible and disabled, so the grid
                // does not shift.
                if (item.hidden) {
                    fl.setVisibility(View.INVISIBLE);
                    holder.itemView.setEnabled(false);
                } else {
                    fl.setVisibility(View.VISIBLE);
                    holder.itemView.setEnabled(true);
                    tv.setText(item.label);
                    IconCalendarIconBean ib = item.icon;
                    String cover = ib != null ? ib.getCover() : "";
                    c_2.d(getContext(), cover, iv, tv2, false);
                    GradientDrawable bg = new GradientDrawable();
                    // The radius 18 is raw pixels, not dp.
                    bg.setCornerRadius(18f);
                    // Here keyword must be a full color string for Color.parseColor, including the
                    // #, unlike type 2, where resolveAccentColor adds it; an unparsable value
                    // throws IllegalArgumentException. Days with a record get the keyword's RGB at
                    // alpha 0x28, so #3366CC becomes 0x283366CC.
                    if (item.record != null) {
                        bg.setColor((0x28000000) | (Color.parseColor(keyword) & 0x00FFFFFF));
                    } else {
                        bg.setColor(getContext().getColor(R.color.color_bg_2));
                    }
                    // The outline is 2 px wide, in the keyword color.
                    if (item.outlined) {
                        bg.setStroke(2, Color.parseColor(keyword));
                    }
                    fl.setBackground(bg);
                }
                break;
            }
            case 6: {
                NamedCount item = (NamedCount) obj;
                // setKeyword stores an empty string instead of null for this type.
                AppUtils.highlightText(holder.getView(R.id.tv_content), item.name, keyword);
                break;
            }
            case 7: {
                MessageBean item = (MessageBean) obj;
                holder.setText(R.id.tv_date, item.getDate());
                holder.setText(R.id.tv_message, item.getMessage());

                RoundedCornerFrameLayout rcf_message = holder.getView(R.id.rcf_message);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rcf_message.getLayoutParams();
                // Position 0 draws a bubble on the left with the left avatar, 1 draws a green
                // bubble on the right with the right avatar, and any other value draws a centered
                // full-width bubble with no avatars. The wider 90 dp margin sits on the side away
                // from the avatar.
                if (item.getPosition() == 0) {
                    rcf_message.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                    lp.setMargins(app.net.AppUtils.dpToPx(getContext(), 65), 0, app.net.AppUtils.dpToPx(getContext(), 90), 0);
                    lp.gravity = Gravity.START | Gravity.CENTER;
                    lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;

                    holder.setTextColor(R.id.tv_message, getContext().getColor(R.color.color_wx_white))
                        .setGone(R.id.view_right, true)
                        .setGone(R.id.iv_right_avatar, true)
                        .setGone(R.id.view_left, false)
                        .setGone(R.id.iv_left_avatar, false);
                } else if (item.getPosition() == 1) {
                    rcf_message.setBackgroundColor(getContext().getColor(R.color.color_wx_green));
                    lp.setMargins(app.net.AppUtils.dpToPx(getContext(), 90), 0, app.net.AppUtils.dpToPx(getContext(), 65), 0);
                    lp.gravity = Gravity.END | Gravity.CENTER;
                    lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;

                    holder.setTextColor(R.id.tv_message, getContext().getColor(R.color.color_wx_black))
                            .setGone(R.id.view_right, false)
                            .setGone(R.id.iv_right_avatar, false)
                            .setGone(R.id.view_left, true)
                            .setGone(R.id.iv_left_avatar, true);
                } else {
                    rcf_message.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                    lp.setMargins(app.net.AppUtils.dpToPx(getContext(), 44), 0, app.net.AppUtils.dpToPx(getContext(), 44), 0);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;

                    holder.setTextColor(R.id.tv_message, getContext().getColor(R.color.color_wx_white))
                            .setGone(R.id.view_right, true)
                            .setGone(R.id.iv_right_avatar, true)
                            .setGone(R.id.view_left, true)
                            .setGone(R.id.iv_left_avatar, true);
                }
                // The params object was changed in place; setting it back makes the view lay out
                // again with the new margins, gravity and width.
                rcf_message.setLayoutParams(lp);
                if (keyword.startsWith("android://")) {
                    UiHelper.buildGlideRequest(keyword, 10, getContext(), Glide.with(getContext()),
                            (new RequestOptions()).transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5))))
                            .into((ImageView) holder.getView(R.id.iv_right_avatar));
                } else {
                    holder.setImageResource(R.id.iv_right_avatar, R.mipmap.bg_default_avatar);
                }
                break;
            }
            case 8: {
                TodoBean item = (TodoBean) obj;
                holder.setText(R.id.tv_message, item.getTitle())
                            .setText(R.id.tv_description, item.getDescription())
                            .setGone(R.id.tv_description, TextUtils.isEmpty(item.getDescription()));

                // Only items flagged isFirst show a date, the first 10 characters of createTime; a
                // shorter createTime throws StringIndexOutOfBoundsException.
                if (item.isFirst()) {
                    holder.setText(R.id.tv_date, item.getCreateTime().substring(0, 10)).setGone(R.id.tv_date, false);
                } else {
                    holder.setText(R.id.tv_date, "").setGone(R.id.tv_date, true);
                }
                if (keyword.startsWith("android://")) {
                    UiHelper.buildGlideRequest(keyword, 10, getContext(), Glide.with(getContext()),
                            (new RequestOptions()).transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5))))
                            .into((ImageView) holder.getView(R.id.iv_right_avatar));
                } else {
                    holder.setImageResource(R.id.iv_right_avatar, R.mipmap.bg_default_avatar);
                }
                break;
            }
            case 9: {
                // Types 9 and 10 share bindMood, which switches on viewType again to choose the
                // full or the simple mood row.
                bindMood(holder, (MoodBean) obj);
                break;
            }
            case 10: {
                bindMood(holder, (MoodBean) obj);
                break;
            }
            case 11: {
                DayColorInfo item = (DayColorInfo) obj;
                // Same highlighting rule as type 3, with the date shown as stored.
                if (TextUtils.isEmpty(keyword)) {
                    holder.setText(R.id.tv_content, item.content);
                } else {
                    AppUtils.highlightSnippet(getContext(), holder.getView(R.id.tv_content), item.content, keyword);
                }
                holder.setText(R.id.tv_date, item.date);
                break;
            }
            case 0: {
                // Title and description both go through highlightSnippet, even when keyword is
                // empty.
                LinkManagerV2Bean item = (LinkManagerV2Bean) obj;
                AppUtils.highlightSnippet(getContext(), holder.getView(R.id.tv_title),
                        item.getName(), keyword);
                AppUtils.highlightSnippet(getContext(), holder.getView(R.id.tv_desc),
                        item.getDescribe(), keyword);
                break;
            }
        }
    }

    /**
     * Called only from convert for types 9 and 10, so its default branch serves type 10.
     */
    public final void bindMood(BaseViewHolder holder, MoodBean item) {
        switch (viewType) {
            case 9: {
                String date = item.getDate();
                // Only 19-character dates are shortened: the first 11 characters are kept, and
                // when they begin with keyword the first 5 are dropped too, leaving 6. An empty
                // keyword also matches. Any other length is shown unchanged.
                if (date.length() == 19) {
                    date = date.substring(0, 11);
                    if (date.startsWith(keyword)) {
                        date = date.substring(5);
                    }
                }

                int typeColor;
                // An empty type color falls back to blue; a non-empty one must parse with
                // Color.parseColor, or binding throws IllegalArgumentException. The color tints
                // both the label and its frame.
                if (TextUtils.isEmpty(item.getTypeColor())) {
                    typeColor = getContext().getColor(R.color.color_blue);
                } else {
                    typeColor = Color.parseColor(item.getTypeColor());
                }

                holder.setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_date, date)
                        .setText(R.id.tv_type, item.getTypeName() + " " + item.getScore())
                        .setTextColor(R.id.tv_type, typeColor);
                RoundedCornerFrameLayout rcf_type = holder.getView(R.id.rcf_type);
                rcf_type.setBackgroundColor(typeColor);
                break;
            }
            default: {
                String date = item.getDate();
                if (date.length() == 19) {
                    date = date.substring(0, 11);
                    if (date.startsWith(keyword)) {
                        date = date.substring(5);
                    }
                }

                // Simple rows fold the score into the text: score 4 with content ok gives [4] ok.
                holder.setText(R.id.tv_content, "[" + item.getScore() + "]" + " " + item.getContent())
                        .setText(R.id.tv_date, date);
                break;
            }
        }
    }

    /**
     * Reads keyword as a hex color without its leading #, so 3366CC becomes #3366CC. An empty,
     * null or unparsable keyword leaves the blue fallback, because the parse exception is
     * swallowed. Convert calls this twice for each in-range day cell.
     */
    public final int resolveAccentColor() {
        int rgb = getContext().getColor(R.color.color_blue);
        if (!TextUtils.isEmpty(keyword)) {
            try {
                rgb = Color.parseColor("#" + keyword);
            } catch (Exception ignored) {
            }
        }
        return rgb;
    }

    /**
     * Every branch stores the new value, except that type 6 replaces null with an empty string.
     * Nothing is redrawn here, so bound rows keep the old keyword until the adapter rebinds them.
     */
    public final void setKeyword(String keyword) {
        switch (viewType) {
            case 0:
                this.keyword = keyword;
                break;
            case 3:
                this.keyword = keyword;
                break;
            case 6:
                this.keyword = keyword == null ? "" : keyword;
                break;
            default:
                this.keyword = keyword;
                break;
        }
    }
}
