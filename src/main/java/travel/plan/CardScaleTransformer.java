/*
 * Scales each ViewPager2 page of a TravelPlanHomeFragment vertically by its distance from the
 * centre position.
 */
package travel.plan;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

// Shrinks pages vertically as they move away from the center.
public final class CardScaleTransformer implements ViewPager2.PageTransformer {
    public final TravelPlanHomeFragment fragment;

    public CardScaleTransformer(TravelPlanHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void transformPage(View page, float position) {
        int i = TravelPlanHomeFragment.BASE_FLAG;
        TravelPlanHomeFragment f = this.fragment;
        f.getClass();
        // Distance is clamped to 1: position 0 gives scaleY 1.0, 0.5 gives 0.96, and 1 or beyond
        // stays at 0.92.
        float scale = 1.0f - Math.min(1.0f, Math.abs(position));
        page.setScaleY((scale * 0.08f) + 0.92f);
    }
}
