/*
 * Maps an AppBarLayout's scroll offset to UI changes on one of four kinds of target, chosen by
 * mode. Modes 0 and 1 turn the offset into a collapse fraction that fades in a collapsed title and
 * adjusts the toolbar. Mode 2 shows a filter summary bar once the filter area has scrolled out of
 * view while any filter is set. Other modes tell a ScrollController which scroll directions to
 * allow.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import blogger.BloggerListFragment;
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener;
import app.scroll.ScrollController;

/** AppBarLayout 滚动偏移回调，按 mode 区分所属页面。 */
public final class ContactAppBarOffsetListener implements OnOffsetChangedListener {
    public final int mode;
    /**
     * The type of target depends on mode: 0 is ContactDetailActivity, 1 is
     * FamilyContactDetailActivity, 2 is BloggerListFragment, anything else is ScrollController. A
     * mismatch throws ClassCastException.
     */
    public final Object target;

    public ContactAppBarOffsetListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int offset) {
        switch (mode) {
            case 0:
                ContactDetailActivity contact = (ContactDetailActivity) target;
                int contactRange = layout.getTotalScrollRange();
                // The offset runs from 0 down to minus the range. A range of 300 and an offset of
                // -150 give 0.5, and a range of 0 gives 0 to avoid dividing by zero.
                float contactFraction = contactRange == 0 ? 0.0F : (float) -offset / contactRange;
                contact.binding.llCollapseTitle.setAlpha(contactFraction);
                // The toolbar fades only when the activity's fadeToolbar is set; the title always
                // fades.
                if (contact.fadeToolbar) {
                    contact.setToolbarAlpha(contactFraction);
                }
                break;
            case 1:
                FamilyContactDetailActivity family = (FamilyContactDetailActivity) target;
                int familyRange = layout.getTotalScrollRange();
                float familyFraction = familyRange == 0 ? 0.0F : (float) -offset / familyRange;
                family.binding.llCollapseTitle.setAlpha(familyFraction);
                // Unlike mode 0, the family screen always gets the toolbar update.
                family.updateToolbarAlpha(familyFraction);
                break;
            case 2:
                BloggerListFragment fragment = (BloggerListFragment) target;
                // The offset is negative while scrolling, so its absolute value is compared with
                // the filter area's height.
                boolean scrolledPast = Math.abs(offset) >= fragment.filterContainer.getHeight();
                // The filters count as default only when category and platform both equal 全部 and
                // no tags are selected.
                boolean allDefault = "全部".equals(fragment.selectedCategory)
                        && "全部".equals(fragment.selectedPlatform)
                        && fragment.selectedTags.isEmpty();
                // 筛选区滚出且有筛选条件时显示摘要栏
                if (scrolledPast && !allDefault) {
                    fragment.filterSummaryBar.setVisibility(View.VISIBLE);
                } else {
                    fragment.filterSummaryBar.setVisibility(View.GONE);
                }
                break;
            default:
                ScrollController holder = (ScrollController) target;
                // An offset of 0 or more means fully expanded. Collapsed means range plus offset
                // is at most 0, for example range 200 and offset -200.
                boolean expanded = offset >= 0;
                boolean collapsed = layout.getTotalScrollRange() + offset <= 0;
                holder.scrollDownEnabled = expanded;
                holder.scrollUpEnabled = collapsed;
                break;
        }
    }
}
