/*
 * Binds travel timeline rows, each a TravelEventBean shown either as a pending row or as a normal
 * row, in one layout whose parts are shown or hidden. A pending row lists plan infos taken from
 * planInfos and placeFilter. Which infos appear depends on the "type" and "value" in the event's
 * attr JSON, checked with matchesPlace and matchesDayPlaces. A normal row shows either a day
 * header or an event card with remark and images, which can be filled from the plan info whose id
 * matches infoId. setPlanData supplies the data the filters read, and because holders move between
 * the two row kinds, each branch resets the padding, background, gravity and visibility that the
 * other branch changes.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TimelineActionHandler;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import com.quasavik.mylibrary.data.AppDataUtils;
import androidx.core.graphics.ColorUtils;
import com.chad.library.adapter.base.module.DraggableModule;
import app.net.AppUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TravelEventAdapter2 extends BaseQuickAdapter implements DraggableModule {

    /**
     * Holds TravelPlanInfoBean items. When null, pending rows get an empty list and normal rows
     * get no remark or image fallback.
     */
    public List planInfos;
    /**
     * Extra infos appended to pending rows; unlike planInfos they are not checked with isUsed.
     */
    public List placeFilter;
    /**
     * Looked up with an int day, which autoboxes to Integer, so keys must be Integer and values
     * List<String>; an empty map turns off place filtering.
     */
    public Map dayPlaceMap = new HashMap(); // 天→地点集合，在 setPlanData 中由外层传入
    public TimelineActionHandler host;
    /**
     * -1 means the height has not been computed yet; once set it stays at 50dp for the life of the
     * adapter.
     */
    public int cachedItemHeight = -1;
    public boolean showDayNumber = true;
    public boolean dimCompleted = false;
    public boolean showAddButton = true;

    public TravelEventAdapter2() {
        super(R.layout.item_travel_event, null);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        TravelEventBean bean = (TravelEventBean) item;
        View contentView = helper.getView(R.id.ll_content);
        int minH;
        // Minimum heights in px are density times dp. Example: density 2.75 gives 110 for pending
        // rows and round(137.5) = 138 for other rows.
        if (bean.isPending()) {
            // 待办行最小高度 40dp
            minH = Math.round(getContext().getResources().getDisplayMetrics().density * 40);
        } else {
            // 首次计算后缓存，后续复用
            if (cachedItemHeight < 0) {
                cachedItemHeight = Math.round(getContext().getResources().getDisplayMetrics().density * 50);
            }
            minH = cachedItemHeight;
        }
        contentView.setMinimumHeight(minH);

        // ⭐ 已完成项半透明显示（默认关）
        if (dimCompleted && bean.isCompleted()) {
            // The else branch resets alpha because a holder dimmed for a completed item may be
            // reused for another item.
            helper.itemView.setAlpha(0.7f);
        } else {
            helper.itemView.setAlpha(1f);
        }

        if (bean.isPending()) {
            // Pending rows hide the date header and show the content block.
            helper.setGone(R.id.ll_content, false)
                    .setGone(R.id.fl_date, true);

            // ⭐ 待办行专属：去卡片背景 + 归零容器 padding + margin + 垂直居中
            View eventContentPending = helper.getView(R.id.ll_event_content);
            // These views are restored to a card with a margin in the normal branch, so each
            // change made here has a matching reset there.
            eventContentPending.setBackground(null);
            eventContentPending.setPadding(0, 0, 0, 0);
            android.widget.LinearLayout.LayoutParams prLp = (android.widget.LinearLayout.LayoutParams) eventContentPending.getLayoutParams();
            prLp.gravity = Gravity.CENTER_VERTICAL;
            prLp.bottomMargin = 0;
            eventContentPending.setLayoutParams(prLp);
            
            // 设置图标背景色 (透明度 60% -> AA=99)
            // 0:餐厅 1:景点 2:酒店 3:出行
            int type = bean.getType();
            int typeColor = AppPreferences.getTypeColor(getContext(), type);
            // Keeps the RGB of the type color and replaces only its alpha.
            int bgColor = ColorUtils.setAlphaComponent(typeColor, 0x99);

            ((RoundedCornerFrameLayout) helper.getView(R.id.rcf_icon_bg)).setBackgroundColor(bgColor);
            helper.setTextColor(R.id.tv_name, AppPreferences.getTypeColor(getContext(), bean.getType()));

            // Type 3 and any unlisted type show "出行". Only types 0–3 set an icon below, so other
            // types keep whatever drawable iv_type already has.
            String typeText = "出行";
            if (bean.getType() == 0) typeText = "餐厅";
            else if (bean.getType() == 1) typeText = "景点";
            else if (bean.getType() == 2) typeText = "酒店";

            String hour = bean.getHour() == null ? "" : bean.getHour();
            String remark = bean.getRemark() == null ? "" : bean.getRemark();

            helper.setText(R.id.tv_hour, hour)
                    .setText(R.id.tv_name, typeText)
                    .setText(R.id.tv_remark, remark)
                    .setGone(R.id.tv_remark, TextUtils.isEmpty(remark))
                    .setGone(R.id.iv_reservation, true) // 待办不显示预订
                    .setGone(R.id.recycler_view_image, true) // 待办不显示图片
                    .setGone(R.id.recycler_view_pending, false) // 显示 planinfos 列表
                    .setGone(R.id.view_end, bean.isEnd());

            // 设置图标资源
            if (bean.getType() == 0) {
                helper.setImageResource(R.id.iv_type, R.drawable.icon_restaurant);
            } else if (bean.getType() == 1) {
                helper.setImageResource(R.id.iv_type, R.drawable.icon_scenic_spot);
            } else if (bean.getType() == 2) {
                helper.setImageResource(R.id.iv_type, R.drawable.icon_hotel);
            } else if (bean.getType() == 3) {
                helper.setImageResource(R.id.iv_type, R.drawable.icon_transport);
            }

            RecyclerView rvPending = helper.getView(R.id.recycler_view_pending);
            // The layout manager and adapter are created only when missing, so a reused holder
            // keeps them and only the list contents change.
            if (!(rvPending.getLayoutManager() instanceof LinearLayoutManager)) {
                rvPending.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
            // 横向子列表不参与嵌套滚动
            rvPending.setNestedScrollingEnabled(false);
            TravelPlanAdapter planAdapter;
            if (rvPending.getAdapter() instanceof TravelPlanAdapter) {
                planAdapter = (TravelPlanAdapter) rvPending.getAdapter();
            } else {
                planAdapter = new TravelPlanAdapter();
                rvPending.setAdapter(planAdapter);
            }
            if (planInfos != null) {
                List<TravelPlanInfoBean> filtered = new ArrayList<>();
                // The attr "type" picks the filter mode: "info", "place", or the day-place check
                // for anything else, including empty or unparsable attr, which stays "none".
                String attrJson = bean.getAttr();
                String type2 = TextUtils.isEmpty(attrJson) ? "none" : "none";
                try {
                    if (!TextUtils.isEmpty(attrJson)) {
                        JSONObject inObj = new JSONObject(attrJson);
                        type2 = inObj.optString("type", "none");
                    }
                } catch (Exception ignored) {
                }
                // In "place" mode "value" is the place name to match; a parse failure leaves it
                // empty, and an empty name makes matchesPlace accept every place.
                String val = "";
                if (!TextUtils.isEmpty(bean.getAttr())) {
                    try {
                        val = new JSONObject(bean.getAttr()).optString("value", "");
                    } catch (Exception ignored) {
                    }
                }
                // In "info" mode "value" is an array of info ids; if it is missing or not an
                // array, ids stays empty and no planInfos entry matches.
                String infoIdsStr = bean.getAttr();
                ArrayList<String> ids = new ArrayList<>();
                if (!TextUtils.isEmpty(infoIdsStr)) {
                    try {
                        JSONObject inObj = new JSONObject(infoIdsStr);
                        JSONArray arr = inObj.optJSONArray("value");
                        if (arr != null) {
                            for (int j = 0; j < arr.length(); j++) {
                                ids.add(arr.getString(j));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Example: with "info" and ids ["a", "b"], unused infos a and b match whatever
                // their type. With "place" and "X", unused infos of the event's type whose place
                // list holds X match. Otherwise unused infos of that type must pass
                // matchesDayPlaces for the event's day.
                for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) planInfos) {
                    if ("info".equals(type2)) {
                        if (!info.isUsed() && ids.contains(info.getId())) {
                            filtered.add(info);
                        }
                    } else if ("place".equals(type2)) {
                        if (info.getType() == bean.getType() && !info.isUsed() && matchesPlace(info, val)) {
                            filtered.add(info);
                        }
                    } else if (info.getType() == bean.getType() && !info.isUsed() && matchesDayPlaces(info, bean.getDay())) {
                        filtered.add(info);
                    }
                }

                // 附加计划信息按类型及地点匹配（按 info 指定时不追加）
                if (placeFilter != null && !"info".equals(type2)) {
                    for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) placeFilter) {
                        if (info.getType() != bean.getType()) continue;
                        if ("place".equals(type2)) {
                            if (matchesPlace(info, val)) filtered.add(info);
                        } else if (matchesDayPlaces(info, bean.getDay())) {
                            filtered.add(info);
                        }
                    }
                }
                // Replaces the whole child list, so a reused holder never keeps infos from an
                // earlier event.
                planAdapter.setList(filtered);
            } else {
                planAdapter.setList(new ArrayList<>());
            }
            // The listener is rebuilt on every bind so it carries the bean of this row, not of an
            // earlier one.
            planAdapter.setOnItemClickListener(new CallbackDispatcher(this, bean, 13));
        } else {
            // A first-date row shows only the date header; every other row shows only the event
            // content.
            helper.setGone(R.id.recycler_view_pending, true); // 正常事件行隐藏 pending 列表
            helper.setGone(R.id.ll_content, bean.isFirstDate())
                    .setGone(R.id.fl_date, !bean.isFirstDate());

            String remark = bean.getRemark() == null ? "" : bean.getRemark();
            // Remark fallback applies only when the event's own remark is empty, the preference is
            // on, planInfos is set and infoId is not empty; the first info with that id wins, and
            // a null remark there gives "".
            if (TextUtils.isEmpty(remark) && AppPreferences.isTravelEventShowInfoRemark(getContext()) && planInfos != null && !TextUtils.isEmpty(bean.getInfoId())) {
                for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) planInfos) {
                    if (bean.getInfoId().equals(info.getId())) {
                        remark = info.getRemark() != null ? info.getRemark() : "";
                        break;
                    }
                }
            }

            helper.setText(R.id.tv_hour, bean.getHour())
                    .setText(R.id.tv_name, bean.getName())
                    .setText(R.id.tv_remark, remark)
                    .setText(R.id.tv_day_place, bean.getDayPlacesText())
                    .setGone(R.id.tv_remark, TextUtils.isEmpty(remark))
                    .setText(R.id.tv_date, showDayNumber ? "第 " + bean.getDay() + " 天" : bean.getDayDateText())
                    .setTextColorRes(R.id.tv_date, bean.isToday() ? R.color.color_blue : R.color.color_title_2)
                    .setGone(R.id.fl_date, !bean.isFirstDate())
                    .setGone(R.id.tv_day_place, !bean.isFirstDate() || !bean.isDayPlaceSelectable())
                    .setGone(R.id.ll_content, bean.isFirstDate())
                    .setGone(R.id.iv_add, !showAddButton)
                    .setGone(R.id.view_end, bean.isFirstDate() || bean.isEnd());

            // 卡片背景：类型色，透明度 25%
            int type = bean.getType();
            int baseTypeColor = AppPreferences.getTypeColor(getContext(), type);
            // An alpha of 0x40 is 64 of 255, about 25%.
            int bgColorV0 = ColorUtils.setAlphaComponent(baseTypeColor, 0x40); //25%

            // dp→px
            float density = getContext().getResources().getDisplayMetrics().density;

            // 复用待办行留下的 view 状态：margin/背景/padding 重新设置
            View eventContent = helper.getView(R.id.ll_event_content);
            // These steps undo the pending branch: top gravity, a 5dp bottom margin, a new rounded
            // card background and padding. Example: density 3 gives a 15px margin, a 24px radius
            // and padding of 36, 21, 36 and 30 px.
            android.widget.LinearLayout.LayoutParams prLp = (android.widget.LinearLayout.LayoutParams) eventContent.getLayoutParams();
            prLp.gravity = Gravity.TOP;
            prLp.bottomMargin = Math.round(5 * density);
            eventContent.setLayoutParams(prLp);
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setColor(bgColorV0);
            bg.setCornerRadius(8 * density);
            eventContent.setBackground(bg);
            eventContent.setPadding(
                    Math.round(12 * density),
                    Math.round(7 * density),
                    Math.round(12 * density),
                    Math.round(10 * density)
            );

            int boldTypeColor = AppPreferences.getTypeColor(getContext(), type);
            int roundBgColor = ColorUtils.setAlphaComponent(boldTypeColor, 0x99);
            ((com.quasavik.mylibrary.widget.RoundedCornerFrameLayout) helper.getView(R.id.rcf_icon_bg)).setBackgroundColor(roundBgColor);
            helper.setTextColor(R.id.tv_name, AppPreferences.getTypeColor(getContext(), type));

            // -1: 隐藏, 1: yes, 2: wait, 其它: no
            if (bean.getReservationStatus() == -1){
                helper.setGone(R.id.iv_reservation, true);
            } else {
                helper.setGone(R.id.iv_reservation, false);
                helper.setImageResource(R.id.iv_reservation, (bean.getReservationStatus() == 1) ? R.drawable.icon_select_yes_3 : (bean.getReservationStatus() == 2) ? R.drawable.icon_select_wait_3 : R.drawable.icon_select_no_3);
            }
            // 设置图标资源
            if (bean.getType() == 0) {
                helper.setImageResource(R.id.iv_type, R.drawable.icon_restaurant);
            } else if (bean.getType() == 1) {
                helper.setImageResource(R.id.iv_type, R.drawable.icon_scenic_spot);
            } else if (bean.getType() == 2) {
                helper.setImageResource(R.id.iv_type, R.drawable.icon_hotel);
            } else if (bean.getType() == 3) {
                helper.setImageResource(R.id.iv_type, R.drawable.icon_transport);
            }

            // 处理多张图片
            List<String> images = new ArrayList<>();
            List<String> imageNames = new ArrayList<>();
            for (String pic : bean.getImages()) {
                if (TextUtils.isEmpty(pic)) continue;
                imageNames.add(toFileName(pic));
                images.add(resolveImagePath(pic));
            }

            // 没有图片时从对应的计划信息补充图片
            if (images.isEmpty() && AppPreferences.isTravelEventShowInfoImage(getContext()) && planInfos != null && !TextUtils.isEmpty(bean.getInfoId())) {
                for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) planInfos) {
                    if (bean.getInfoId().equals(info.getId())) {
                        for (String pic : info.getImages()) {
                            if (TextUtils.isEmpty(pic)) continue;
                            imageNames.add(toFileName(pic));
                            images.add(resolveImagePath(pic));
                        }
                        break;
                    }
                }
            }

            if (images.isEmpty()) {
                helper.setGone(R.id.recycler_view_image, true);
            } else {
                RecyclerView rvImage = helper.getView(R.id.recycler_view_image);
                // A three-column grid and a new MediaAdapter are created on every bind that has
                // images.
                rvImage.setLayoutManager(new GridLayoutManager(getContext(), 3));
                MediaAdapter imageAdapter = new MediaAdapter(0, 0);
                imageAdapter.setOnItemClickListener(new CallbackDispatcher(this, imageNames, 12));
                rvImage.setAdapter(imageAdapter);
                imageAdapter.setList(images);
                helper.setGone(R.id.recycler_view_image, false);
            }

        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // This runs once per new holder, not once per bind, so the dashed view_end background is
        // built once and kept when the holder is reused.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        
        View viewEnd = holder.getView(R.id.view_end);
        DividerLineShape ds = new DividerLineShape();
        android.graphics.drawable.ShapeDrawable sd = new android.graphics.drawable.ShapeDrawable(ds);
        float dashDp = 5f;
        float gapDp = 5f;

        float density = getContext().getResources().getDisplayMetrics().density;
        android.graphics.Paint paint = sd.getPaint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_edit));
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        // Dash, gap and stroke are set in dp and turned into px. Example: density 2 gives 10px
        // dashes, 10px gaps and a 4px line.
        paint.setStrokeWidth(2 * density); // 2dp width
        paint.setPathEffect(new android.graphics.DashPathEffect(new float[]{dashDp * density, gapDp * density}, 0));
        viewEnd.setBackground(sd);
        
        return holder;
    }

    /**
     * 完整 URL / android:// URI 原样返回，其它路径只保留最后一个 '/' 之后的文件名。
     */
    public static String toFileName(String images) {
        // The "http" prefix also covers "https". Example: "a/b/c.jpg" gives "c.jpg", "c.jpg" stays
        // unchanged, and "dir/" is returned whole because nothing follows its last '/'.
        if (images.startsWith("http") || images.startsWith("android://")) {
            return images;
        }
        int idx = images.lastIndexOf('/');
        return (idx != -1 && idx < images.length() - 1) ? images.substring(idx + 1) : images;
    }

    public static boolean matchesPlace(TravelPlanInfoBean info, String targetPlace) {
        // 目标地点为空时不区分地点
        if (TextUtils.isEmpty(targetPlace)) return true;
        // An info with no place name never matches a non-empty target.
        String pn = info.getPlaceName();
        if (TextUtils.isEmpty(pn)) return false;
        // The match needs exact equality with one entry of the split, distinct place list.
        for (String p : com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(pn)) {
            if (targetPlace.equals(p)) return true;
        }
        return false;
    }

    /**
     * 按天的地点集合判断计划信息是否属于该天；该天没有地点时不做限制。
     */
    public final boolean matchesDayPlaces(TravelPlanInfoBean info, int targetDay) {
        // Returns true unless there is a non-empty place list for that day and the info has a
        // place name. Example: with {2: ["A", "B"]}, an info whose places split to ["B", "C"]
        // matches day 2, and any info matches day 3, which has no entry.
        boolean strict = dayPlaceMap != null && !dayPlaceMap.isEmpty();
        if (!strict) return true; // 无地点集合：仅按类型匹配
        List<String> dayPlaces = (List<String>) dayPlaceMap.get(targetDay);
        if (dayPlaces == null || dayPlaces.isEmpty()) return true; // 无地点日：任意未用项均可挂靠该日
        String pn = info.getPlaceName();
        if (TextUtils.isEmpty(pn)) {
            return true;
        }
        for (String pInfo : com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(pn)) {
            if (dayPlaces.contains(pInfo)) return true;
        }
        return false;
    }

    /**
     * 相对路径解析为本地文件的绝对路径；URL、android:// 与以 '/' 开头的路径原样返回。
     */
    public final String resolveImagePath(String images) {
        // Relative paths are reduced to their file name and looked up in the app files directory.
        // Example: "photos/x.jpg" becomes the absolute path of x.jpg there, while "/sdcard/x.jpg"
        // is returned as is.
        if (!images.startsWith("http") && !images.startsWith("android://")) {
            if (images.startsWith("/")) {
                return images;
            }
            images = AppDataUtils.getFileInFilesDir(getContext(), toFileName(images)).getAbsolutePath();
        }
        return images;
    }

    /**
     * 设置计划信息列表和按天的地点集合（为 null 时使用空集合）。
     */
    public final void setPlanData(List planInfos, HashMap dayPlaceMap) {
        // Only assigns the fields and starts no rebind, so rows already bound keep their old
        // filtering until they are bound again.
        this.planInfos = planInfos;
        this.dayPlaceMap = dayPlaceMap == null ? new HashMap() : dayPlaceMap;
    }
}
