/*
 * Makes a clickable text range whose tap and look depend on an integer kind fixed at construction.
 * The mention kinds look the stored name up as a contact and open its detail screen from an
 * Activity context, or show a toast when no contact matches. The habit kind gathers titles from a
 * stored HabitV2Bean list into a TextChoosePop placed near the tapped range. Any other kind passes
 * the stored string to a TextSelectCallback owner. Because owner and value are cast per kind, a
 * span must be built with the owner type its kind expects.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.net.AppUtils;
import app.reflection.YearReflectionFragment;

import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.ArrayList;
import java.util.List;

public final class LinkSpan extends ClickableSpan {
    // 0, 1: mention inside an adapter row, 2: habit list popup, 3: mention inside an activity, other: text callback
    public final int kind;
    public final Object value;
    public final Object owner;

    /**
     * General constructor: value is always a String here, which the mention kinds and the callback
     * kind cast back.
     */
    public LinkSpan(Object owner, String name, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = name;
    }

    /**
     * Habit-list constructor that fixes kind 2; onClick reads matched as HabitV2Bean items.
     */
    public LinkSpan(YearReflectionFragment owner, List matched) {
        this.kind = 2;
        this.owner = owner;
        this.value = matched;
    }

    @Override
    public final void onClick(View view) {
        String name;
        ContactBean contactBean;
        switch (this.kind) {
            case 0:
                TodoAdapter3 todoAdapter = (TodoAdapter3) this.owner;
                name = (String) this.value;
                ContactBean contact = AppDataUtils.findContactByName(todoAdapter.getContext(), name);
                if (contact == null) {
                    AppDataUtils.showLongToast(todoAdapter.getContext(), "联系人不存在");
                    return;
                } else if (todoAdapter.getContext() instanceof Activity) {
                    Activity activity = (Activity) todoAdapter.getContext();
                    ContactDetailActivity.startActivityForContact(activity, contact, 0, false);
                    return;
                } else {
                    return;
                }
            case 1:
                TodoAdapter mentionAdapter = (TodoAdapter) this.owner;
                name = (String) this.value;
                contactBean = AppDataUtils.findContactByName(mentionAdapter.getContext(), name);
                if (contactBean == null) {
                    AppDataUtils.showLongToast(mentionAdapter.getContext(), "联系人不存在");
                    return;
                } else if (mentionAdapter.getContext() instanceof Activity) {
                    ContactDetailActivity.startActivityForContact((Activity) mentionAdapter.getContext(), contactBean, 0, false);
                    return;
                } else {
                    return;
                }
            case 2:
                // The span's rectangle is worked out first, in the TextView's layout coordinates.
                // It stays null when the view is not a TextView, the text is not Spanned, the span
                // is detached or empty, or no layout exists yet.
                Rect rect = null;
                if (view instanceof TextView) {
                    YearReflectionFragment fragment = (YearReflectionFragment) this.owner;
                    TextView tv = (TextView) view;
                    int[] chartColors = YearReflectionFragment.CHART_COLORS;
                    fragment.getClass();
                    CharSequence text = tv.getText();
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        int start = spanned.getSpanStart(this);
                        int end = spanned.getSpanEnd(this);
                        if (start >= 0 && end > start) {
                            Layout layout = tv.getLayout();
                            if (layout != null) {
                                int startLine = layout.getLineForOffset(start);
                                int endLine = layout.getLineForOffset(end);
                                // getPrimaryHorizontal gives the x of each offset. A span that
                                // wraps onto a later line takes its endX from that line, while its
                                // top and bottom cover every line in between.
                                int startX = (int) layout.getPrimaryHorizontal(start);
                                int endX = (int) layout.getPrimaryHorizontal(end);
                                rect = new Rect(startX, layout.getLineTop(startLine), endX, layout.getLineBottom(endLine));
                            }
                        }
                    }
                }
                Rect spanRect = rect;
                YearReflectionFragment fragment2 = (YearReflectionFragment) this.owner;
                List<HabitV2Bean> matched = (List) this.value;
                int[] chartColors2 = YearReflectionFragment.CHART_COLORS;
                fragment2.getClass();
                // Nothing shows for a null or empty list, or when the fragment is detached, since
                // requireContext would throw.
                if (matched != null && !matched.isEmpty() && fragment2.isAdded() && fragment2.getContext() != null) {
                    ArrayList<String> texts = new ArrayList<>();
                    for (HabitV2Bean bean : matched) {
                        // Null beans and empty titles are skipped; if none remain, no popup is
                        // shown.
                        if (!(bean == null || TextUtils.isEmpty(bean.getTitle()))) {
                            texts.add(bean.getTitle());
                        }
                    }
                    if (!texts.isEmpty()) {
                        TextChoosePop textChoosePop = new TextChoosePop(fragment2.requireContext(), null, texts, null);
                        // Height estimate in dp is 44 per title plus 20, capped at 320. For
                        // example, 3 titles give 152, and 7 titles give 328, which is clipped to
                        // 320.
                        int popupHeightDp = Math.min((texts.size() * 44) + 20, 320);
                        FragmentActivity activity2 = fragment2.getActivity();
                        if (activity2 != null && fragment2.getContext() != null) {
                            int[] loc = new int[2];
                            view.getLocationOnScreen(loc);
                            int offsetY;
                            int top = loc[1];
                            int bottom = top + view.getHeight();
                            int spaceBelow = AppUtils.getScreenHeight(activity2) - bottom;
                            // 48 and 80 equal Gravity.TOP and Gravity.BOTTOM. Top is chosen only
                            // when the space below the view is smaller than the popup in pixels
                            // and more space lies above. For example, with top 1500, height 100
                            // and screen 1920, 320 px remain below; at density 3 a 152 dp popup
                            // needs 456 px, so it goes above.
                            if (spaceBelow < AppUtils.dpToPx(fragment2.requireContext(), (float) popupHeightDp) && top > spaceBelow) {
                                offsetY = 48;
                            } else {
                                offsetY = 80;
                            }
                            textChoosePop.setPopupGravity(offsetY);
                            // Shifts the popup to the span's left edge plus the view's left
                            // padding, since layout x values exclude padding.
                            if (spanRect != null) {
                                int highlightStartX = spanRect.left + view.getPaddingLeft();
                                textChoosePop.setOffsetX(highlightStartX);
                            }
                            textChoosePop.showPopupWindow(view);
                            return;
                        }
                        // Without an Activity the popup still shows, just with default placement.
                        textChoosePop.showPopupWindow(view);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Here the owner is the Activity itself, so no context check is needed before
                // opening the contact.
                Activity activity3 = (Activity) this.owner;
                name = (String) this.value;
                contactBean = AppDataUtils.findContactByName(activity3, name);
                if (contactBean != null) {
                    ContactDetailActivity.startActivityForContact(activity3, contactBean, 0, false);
                    return;
                } else {
                    AppDataUtils.showLongToast(activity3, "联系人不存在");
                    return;
                }
            default:
                TextSelectCallback callback = (TextSelectCallback) this.owner;
                // A null callback owner makes the tap a no-op.
                if (callback != null) {
                    callback.onText((String) this.value);
                    return;
                }
                return;
        }
    }

    /**
     * Kinds 0 and 1 let ClickableSpan apply its link colour and then drop the underline. The other
     * kinds skip super and so keep the text's own colour; only kind 3 is underlined.
     */
    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.kind) {
            case 0:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                return;
            case 1:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                return;
            case 2:
                textPaint.setUnderlineText(false);
                return;
            case 3:
                textPaint.setUnderlineText(true);
                return;
            default:
                textPaint.setUnderlineText(false);
                return;
        }
    }
}
