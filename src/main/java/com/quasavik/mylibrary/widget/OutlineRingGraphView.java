/*
 * Places contact avatars as child views on quarter-circle rings centred on the view's top-left
 * corner, one ring per value level, and lets the user rotate one ring's avatars along its arc by
 * dragging. setContacts sorts contacts into rings by the value the current mode selects, creates
 * one image child per contact and records its ring and slot in slots, whose order matches child
 * order. onMeasure turns ring geometry into RingArc records holding radius, angle limits, slot
 * spacing and drag offset range. onLayout and positionChildren move each child to its angle, and
 * onDraw and dispatchDraw paint rings, level labels, relation labels and the focus circle. Touch
 * handling changes only the offset of the arc under the finger.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.pop.ClickActionHandler;

import app.media.SortingComparator;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 外圈关系图视图
 * 联系人按等级分布在以左上角为圆心的四分之一圆弧上，单条圆弧上的头像可沿弧线拖动。
 */
public class OutlineRingGraphView extends ViewGroup {

    /**
     * Reused for every arc stroke in onDraw; its current colour is also the fallback when a ring
     * has no entry in ringColors.
     */
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint relationLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps contact ID to relation text; never null because setRelationLabels substitutes an empty
     * map.
     */
    public Map<String, String> relationLabels = Collections.emptyMap();

    /** mode 为 1（重要性）时使用 IMPORTANCE_LEVELS，否则使用 DEFAULT_LEVELS */
    public static final int[] DEFAULT_LEVELS = {100, 90, 80, 70, 60, 50, 40, 10};
    public static final int[] IMPORTANCE_LEVELS = {10, 9, 8, 7, 6, 5, 4, 0};

    /**
     * One RingArc per ring, rebuilt in every onMeasure; index i matches ringLevels, ringCounts and
     * ringColors.
     */
    public final ArrayList<RingArc> arcs = new ArrayList<>();
    public final ArrayList<Integer> ringLevels = new ArrayList<>();
    /**
     * Number of contacts placed on each ring, used by onMeasure to size that ring's drag range.
     */
    public final ArrayList<Integer> ringCounts = new ArrayList<>();
    public ArrayList<Integer> ringColors = new ArrayList<>();
    /**
     * Parallel to the child views: entry i describes child i, so positionChildren can find a
     * child's ring and slot by index.
     */
    public final ArrayList<ContactItem> slots = new ArrayList<>();
    /**
     * Radial distance between ring bands, at least 80dp; also the largest distance findArcAt
     * accepts between a touch and an arc.
     */
    public float ringSpacing;
    public int avatarSize;
    /**
     * Angle of the previous touch point, moved forward after each drag step so the offset grows by
     * one step per move.
     */
    public float startAngle;
    public float downX;
    public float downY;
    /**
     * How far the finger must travel from the down point before the gesture counts as a drag
     * rather than a tap.
     */
    public final int touchSlop;
    public boolean dragging;
    public int mode = 0;
    public boolean reversed = false;
    /**
     * Contact whose avatar gets a highlight circle in dispatchDraw; null draws none.
     */
    public String focusContactId;
    public Token contactClickListener;

    /** 当前手指落在的弧线索引（ACTION_DOWN 时确定），整个拖拽期间保持不变 */
    public int activeIndex = -1;
    // The type and order as ContactFavorabilityFragment sets them; setContacts takes them over as
    // mode and reversed. favorabilityTiers / pickValue are SortingComparator's names.
    public int displayType;
    public boolean ascending;
    public static final int[] favorabilityTiers = DEFAULT_LEVELS;

    /**
     * Exposes the value getContactValue picks for the current mode.
     */
    public final int pickValue(ContactBean bean) {
        return getContactValue(bean);
    }

    public OutlineRingGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw paint the ring arcs.
        setWillNotDraw(false);
        arcPaint.setStyle(Paint.Style.FILL);

        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14f, getResources().getDisplayMetrics()));
        labelPaint.setColor(getContext().getColor(R.color.color_title_2));

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(dpToPx(2f));
        highlightPaint.setColor(getContext().getColor(R.color.color_blue));

        relationLabelPaint.setTextAlign(Paint.Align.CENTER);
        relationLabelPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));
        relationLabelPaint.setColor(getContext().getColor(R.color.color_title_3));
    }

    /**
     * Rebuilds all children and ring data from scratch; displayType and ascending must be set
     * before the call because they are copied into mode and reversed here.
     */
    public void setContacts(List<ContactBean> contacts) {
        mode = displayType;
        reversed = ascending;
        removeAllViews();
        slots.clear();
        arcs.clear();
        ringLevels.clear();
        ringCounts.clear();
        ringColors = new ArrayList<>();
        // With no contacts ringLevels stays empty, so onMeasure builds no arcs and nothing is
        // drawn.
        if (contacts == null || contacts.isEmpty()) {
            requestLayout();
            invalidate();
            return;
        }

        int[] levels = mode == 1 ? IMPORTANCE_LEVELS : DEFAULT_LEVELS;
        int ringCount = levels.length;
        for (int level : levels) {
            ringLevels.add(level);
            ringCounts.add(0);
        }
        // Only the level order is reversed; contacts are placed by looking up their level in this
        // list, so when not reversed ring 0, the innermost, holds the lowest level.
        if (reversed) {
            Collections.reverse(ringLevels);
        }

        ArrayList<ArrayList<ContactBean>> grouped = new ArrayList<>();
        for (int i = 0; i < ringCount; i++) {
            grouped.add(new ArrayList<>());
        }
        for (ContactBean bean : contacts) {
            int value = getContactValue(bean);
            int level;
            if (mode == 1) {
                // Importance snaps to the ring levels: 0 or less goes to 0, 1 to 4 goes to 4, 5 to
                // 10 keep their value and anything above 10 becomes 10.
                level = value <= 0 ? 0 : (value <= 4 ? 4 : Math.min(value, 10));
            } else {
                // Other modes round up to the next multiple of 10: 73 becomes 80, 35 becomes 40, 0
                // or less becomes 10 and 150 becomes 100. Every result is one of the levels.
                level = value <= 0 ? 10 : (value <= 40 ? 40 : Math.min((int) Math.ceil(value / 10d) * 10, 100));
            }
            int ringIndex = ringLevels.indexOf(level);
            if (ringIndex >= 0 && ringIndex < ringCount) {
                grouped.get(ringIndex).add(bean);
            }
        }

        for (List<ContactBean> group : grouped) {
            // Each ring's contacts are ordered before slots are assigned, so position in the
            // sorted group becomes the slot index.
            group.sort(new SortingComparator(this, 10));
        }

        ringColors = com.bumptech.glide.c_2.z(ringCount);
        // Reversed in step with ringLevels so colour i still belongs to the same level.
        if (reversed) {
            Collections.reverse(ringColors);
        }
        for (int ringIndex = 0; ringIndex < ringCount; ringIndex++) {
            List<ContactBean> group = grouped.get(ringIndex);
            ringCounts.set(ringIndex, group.size());
            for (int slot = 0; slot < group.size(); slot++) {
                ContactBean contact = group.get(slot);
                AppCompatImageView imageView = new AppCompatImageView(getContext());
                imageView.setOnClickListener(new ClickActionHandler(this, contact, 12));
                if (contact.getPhoto() != null && contact.getPhoto().startsWith("android://")) {
                    try {
                        String path = AppDataUtils.getFileInFilesDir(getContext(),
                                contact.getPhoto().substring(10)).getAbsolutePath();
                        ((RequestBuilder) Glide.with(getContext()).load(path).circleCrop()).into(imageView);
                    } catch (Exception ignored) {
                        imageView.setImageResource(R.mipmap.icon_no_cover);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.icon_no_cover);
                }
                // addView and slots.add run together so the child index and the slots index stay
                // aligned.
                addView(imageView);
                slots.add(new ContactItem(contact, ringIndex, slot));
            }
        }
        requestLayout();
        invalidate();
    }

    public void setOnContactClickListener(Token listener) {
        this.contactClickListener = listener;
    }

    /** 设置要高亮显示的联系人 ID；传 null 清除高亮 */
    public void setFocusContact(String contactId) {
        this.focusContactId = contactId;
        invalidate();
    }

    /**
     * 设置联系人 ID 到关系标签的映射，在 {@link #dispatchDraw} 中绘制于头像正下方。
     * 传 {@code null} 清除标签。
     */
    public void setRelationLabels(Map<String, String> labels) {
        relationLabels = labels == null ? Collections.emptyMap() : labels;
        invalidate();
    }

    /**
     * Mode 1 reads importance, mode 2 intimacy, any other mode favorability; only mode 1 uses
     * IMPORTANCE_LEVELS, so intimacy is bucketed on the 10 to 100 scale.
     */
    public final int getContactValue(ContactBean bean) {
        if (mode == 1) {
            return bean.getImportance();
        }
        if (mode == 2) {
            return bean.getIntimacy();
        }
        return bean.getFavorability();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Copy of the old arcs so each ring's drag offset survives a re-measure.
        ArrayList<RingArc> previous = new ArrayList<>(arcs);
        arcs.clear();
        int count = ringLevels.size();
        float inset = dpToPx(28f);
        // The shorter side minus a 28dp inset at each end, shared among the rings below.
        float usable = Math.max(0f, Math.min(width, height) - inset * 2f);
        if (count == 0) {
            avatarSize = (int) dpToPx(20f);
        } else {
            // Example: 1080 by 1080 at density 3 gives inset 84 px and usable 912; 8 rings would
            // get 114 px, so the 80dp floor of 240 px wins and the outer rings may extend past the
            // view.
            ringSpacing = Math.max(dpToPx(80f), usable / count);
            // Avatar size is half the spacing, clamped to 20 to 44dp; a 240 px spacing at density
            // 3 gives 120 px.
            avatarSize = (int) Math.min(dpToPx(44f), Math.max(dpToPx(20f), ringSpacing * 0.5f));
            float clearance = avatarSize / 2f;
            float labelGap = dpToPx(6f);
            for (int i = 0; i < count; i++) {
                RingArc arc = new RingArc();
                arc.label = String.valueOf(ringLevels.get(i));
                arc.bandEnd = ringSpacing * (i + 1);
                arc.color = i < ringColors.size() ? ringColors.get(i) : arcPaint.getColor();
                // The radius keeps a full avatar radius outside the band's inner edge, otherwise
                // sitting 6dp plus an avatar radius inside its outer edge; spacing 240, clearance
                // 60 and gap 18 give ring 0 max(60, 162) = 162.
                arc.radius = Math.max(arc.bandEnd - ringSpacing + clearance, arc.bandEnd - clearance - labelGap);
                float[] range = computeVisibleRange(arc.radius, clearance, width, height);
                arc.minAngle = range[0];
                arc.maxAngle = range[1];
                int ringCount = ringCounts.get(i);
                // Angular width of one avatar, twice the angle whose sine is avatar radius over
                // ring radius; radius 162 with clearance 60 gives about 43.5 degrees, and a zero
                // radius falls back to 5.
                float chord = arc.radius > 0 ? (float) Math.toDegrees(Math.asin(Math.min(1f,
                        clearance / arc.radius))) * 2f : 5f;
                // Neighbouring slots sit 92% of an avatar's angular width apart, so they overlap
                // slightly, but never closer than 5 degrees.
                arc.slotAngle = Math.max(chord * 0.92f, 5f);
                float angularClearance = chord / 2f;
                // 未加头像余量前的可见范围
                float visibleMin = arc.minAngle;
                float visibleMax = arc.maxAngle;
                // Widening the limits by half an avatar keeps an avatar shown while it is only
                // partly past the visible range.
                arc.minAngle = visibleMin - angularClearance;
                arc.maxAngle = angularClearance + visibleMax;
                // Slot 0 sits where its x-coordinate equals 8dp plus one avatar radius, next to
                // the left edge; later slots step toward angle 0.
                float clockwiseBoundary = arc.radius > 0
                        ? (float) Math.toDegrees(Math.acos(Math.min(1f,
                        (dpToPx(8f) + clearance) / arc.radius))) : visibleMax;
                arc.baseAngle = clockwiseBoundary;
                // Offset at which the last slot lands exactly on visibleMin: positive when the
                // slots overrun the visible range, so dragging can bring the far ones in, negative
                // when they fit, so the group can slide toward the top edge.
                float restingOffset = (visibleMin - clockwiseBoundary)
                        + (ringCount - 1) * arc.slotAngle;
                arc.minOffset = Math.min(restingOffset, 0f);
                arc.maxOffset = Math.max(restingOffset, 0f);
                float min = Math.min(arc.minOffset, arc.maxOffset);
                float max = Math.max(arc.minOffset, arc.maxOffset);
                // The range always contains 0, so every ring starts at its resting position. Arcs
                // are rebuilt on each measure, keeping earlier drag offsets within the new range.
                float prior = i < previous.size() ? previous.get(i).offset : 0f;
                arc.offset = Math.max(min, Math.min(max, prior));
                arcs.add(arc);
            }
        }
        // Every child is measured exactly avatarSize square.
        int childSize = MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSize, childSize);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 分别沿水平与垂直方向求出圆弧同时完全位于容器内的角度范围。顺时针流方
     * 向总是从较小角度移向较大角度。
     */
    private float[] computeVisibleRange(float radius, float avatarRadius,
                                        int width, int height) {
        if (radius <= 0f) {
            return new float[]{0f, 90f};
        }
        float min = 0f;
        float max = 90f;
        float leftRatio = avatarRadius / radius;
        float rightRatio = (width - avatarRadius) / radius;
        float topRatio = avatarRadius / radius;
        float bottomRatio = (height - avatarRadius) / radius;
        if (leftRatio >= -1f && leftRatio <= 1f) {
            min = Math.max(min, (float) Math.toDegrees(Math.asin(leftRatio)));
        }
        if (rightRatio >= -1f && rightRatio <= 1f) {
            min = Math.max(min, (float) Math.toDegrees(Math.acos(rightRatio)));
        }
        if (topRatio >= -1f && topRatio <= 1f) {
            max = Math.min(max, (float) Math.toDegrees(Math.acos(topRatio)));
        }
        if (bottomRatio >= -1f && bottomRatio <= 1f) {
            max = Math.min(max, (float) Math.toDegrees(Math.asin(bottomRatio)));
        }
        if (max < min) {
            min = max = (min + max) / 2f;
        }
        return new float[]{min, max};
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // All children are laid out at the origin; their on-screen position comes only from the
        // translation set in positionChildren.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, avatarSize, avatarSize);
        }
        // -1 repositions the children of every ring.
        positionChildren(-1);
    }

    /**
     * A ring index limits the update to that ring's children, as during a drag.
     */
    public final void positionChildren(int changedRingIndex) {
        float half = avatarSize / 2f;
        // An offset of five avatar sizes up and left parks hidden avatars outside the view without
        // removing them.
        float hidden = -avatarSize * 5f;
        for (int childIdx = 0; childIdx < getChildCount(); childIdx++) {
            ContactItem item = slots.get(childIdx);
            if (changedRingIndex >= 0 && item.ringIndex != changedRingIndex) {
                continue;
            }
            View child = getChildAt(childIdx);
            // Children whose ring has no arc, such as before the first measure, are parked off
            // screen.
            if (item.ringIndex >= arcs.size()) {
                child.setTranslationX(hidden);
                child.setTranslationY(hidden);
                continue;
            }
            RingArc arc = arcs.get(item.ringIndex);
            // Slot k sits k slot angles before baseAngle, shifted by the ring's drag offset; 0
            // degrees points right and 90 points down because y grows downward.
            float angle = arc.baseAngle - item.slotIndex * arc.slotAngle + arc.offset;
            if (angle < arc.minAngle || angle > arc.maxAngle) {
                child.setTranslationX(hidden);
                child.setTranslationY(hidden);
                continue;
            }
            double radians = Math.toRadians(angle);
            float x = (float) (arc.radius * Math.cos(radians));
            float y = (float) (arc.radius * Math.sin(radians));
            // Subtracting half the size centres the avatar on the arc point.
            child.setTranslationX(x - half);
            child.setTranslationY(y - half);
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children are drawn first so labels and the highlight circle appear above the avatars.
        super.dispatchDraw(canvas);
        float labelPad = dpToPx(8f);
        float labelOffset = dpToPx(4f);
        for (RingArc arc : arcs) {
            // Each level label sits 8dp from the left with its text top 4dp below the band's inner
            // edge; subtracting the negative ascent turns that top into a baseline.
            canvas.drawText(arc.label, labelPad,
                    arc.bandEnd - ringSpacing + labelOffset - labelPaint.ascent(), labelPaint);
        }
        if (!relationLabels.isEmpty()) {
            // Relation text starts 3dp below the avatar's bottom edge.
            float below = avatarSize / 2f + dpToPx(3f);
            float textBaseline = below - relationLabelPaint.ascent();
            for (ContactItem item : slots) {
                ContactBean bean = item.contact;
                String relation = relationLabels.get(bean.getId());
                if (relation == null || relation.isEmpty()) {
                    continue;
                }
                // Avatars rotated out of view have no point and get no label.
                float[] point = getSlotPoint(item);
                if (point == null) {
                    continue;
                }
                canvas.drawText(relation, point[0], point[1] + textBaseline,
                        relationLabelPaint);
            }
        }
        float[] focusPoint = null;
        if (focusContactId != null) {
            for (ContactItem item : slots) {
                ContactBean bean = item.contact;
                if (focusContactId.equals(bean.getId())) {
                    focusPoint = getSlotPoint(item);
                    break;
                }
            }
        }
        if (focusPoint != null) {
            // Adding half the stroke width puts the stroke's inner edge on the avatar's outline.
            float radius = avatarSize / 2f + highlightPaint.getStrokeWidth() / 2f;
            canvas.drawCircle(focusPoint[0], focusPoint[1], radius, highlightPaint);
        }
    }

    /**
     * 返回联系人在当前偏移下的坐标；超出可见范围时返回 {@code null}。
     */
    public final float[] getSlotPoint(ContactItem item) {
        // Repeats the angle and range test of positionChildren, so null means the avatar is parked
        // off screen.
        if (item.ringIndex >= arcs.size()) {
            return null;
        }
        RingArc arc = arcs.get(item.ringIndex);
        float angle = arc.baseAngle - item.slotIndex * arc.slotAngle + arc.offset;
        if (angle < arc.minAngle || angle > arc.maxAngle) {
            return null;
        }
        double radians = Math.toRadians(angle);
        return new float[]{(float) (arc.radius * Math.cos(radians)),
                (float) (arc.radius * Math.sin(radians))};
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dpToPx(2f));
        for (int i = 0; i < arcs.size(); i++) {
            RingArc arc = arcs.get(i);
            arcPaint.setColor(arc.color);
            arcRect.set(-arc.radius, -arc.radius, arc.radius, arc.radius);
            // A rect centred on the origin with a 0 to 90 degree sweep draws the quarter circle
            // lying inside the view.
            canvas.drawArc(arcRect, 0, 90, false, arcPaint);
        }
        arcPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns false on down so avatar children still get taps; once the finger moves past
     * touchSlop over an arc, returning true takes the rest of the gesture for onTouchEvent, which
     * continues from the state recorded here.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startAngle = angleOf(downX, downY);
                dragging = false;
                activeIndex = findArcAt(downX, downY);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && activeIndex >= 0 && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning false when no arc is near
                // lets the event pass on.
                activeIndex = findArcAt(event.getX(), event.getY());
                if (activeIndex < 0) return false;
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                startAngle = angleOf(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeIndex < 0) return false;
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float angle = angleOf(event.getX(), event.getY());
                    // Angles wrap at 0 and 360, so the step is folded into -180 to 180: moving
                    // from 359 to 1 degree gives +2, not -358.
                    float delta = angle - startAngle;
                    if (delta > 180f) {
                        delta -= 360f;
                    } else if (delta < -180f) {
                        delta += 360f;
                    }
                    if (activeIndex >= 0 && activeIndex < arcs.size()) {
                        RingArc arc = arcs.get(activeIndex);
                        // Clamped to the range built in onMeasure, between the resting position 0
                        // and restingOffset.
                        float offset = arc.offset + delta;
                        float min = Math.min(arc.minOffset, arc.maxOffset);
                        float max = Math.max(arc.minOffset, arc.maxOffset);
                        arc.offset = Math.max(min, Math.min(max, offset));
                        // Only this ring's children move; the redraw refreshes the labels and
                        // highlight that follow them.
                        positionChildren(activeIndex);
                        invalidate();
                    }
                    startAngle = angle;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeIndex < 0) return false;
                dragging = false;
                activeIndex = -1;
                return true;
        }
        // Other actions, such as extra pointers, are consumed.
        return true;
    }

    /**
     * Picks the arc whose radius is closest to the touch's distance from the top-left corner,
     * rejecting touches more than one ring spacing from every arc; on a tie the inner ring wins.
     */
    public final int findArcAt(float touchX, float touchY) {
        float touchRadius = (float) Math.hypot(touchX, touchY);
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < arcs.size(); i++) {
            float distance = Math.abs(touchRadius - arcs.get(i).radius);
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best >= 0 && bestDistance <= ringSpacing ? best : -1;
    }

    /**
     * Angle from the positive x-axis to the point, mapped into 0 to 360; with y downward, 90 is
     * straight down.
     */
    public static float angleOf(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y, x));
        if (angle < 0) {
            angle += 360;
        }
        return (float) angle;
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
