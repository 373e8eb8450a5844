/*
 * Supplies eight step fragments to a ViewPager2, one per position, each with a stable id.
 * FragmentStateAdapter uses getItemId and containsItem together to match saved fragment state to
 * pages, so both read the same id table.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import alnovo.AlnoVoStep1Fragment;
import alnovo.AlnoVoStep2Fragment;
import alnovo.AlnoVoStep3Fragment;
import alnovo.AlnoVoStep4Fragment;
import alnovo.AlnoVoStep5Fragment;
import alnovo.AlnoVoStep6Fragment;
import alnovo.AlnoVoStep7Fragment;
import alnovo.AlnoVoStep8Fragment;

/**
 * There are eight fixed steps. ITEM_IDS, the count of 8 and the cases in createFragment must stay in step with
 * each other.
 */
public final class TabPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    // 固定的页面 ID
    public static final long[] ITEM_IDS = {101, 102, 103, 104, 105, 106, 107, 108};

    public TabPagerAdapter(@NonNull androidx.fragment.app.FragmentActivity fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getItemCount() { return 8; }

    /**
     * Position 0 maps to 101 and so on up to position 7 at 108. A position outside 0..7 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final long getItemId(int position) { return ITEM_IDS[position]; }

    @Override
    public final boolean containsItem(long itemId) {
        // Must return true for exactly the ids that getItemId can return, otherwise
        // FragmentStateAdapter treats those pages as removed.
        for (long id : ITEM_IDS) if (id == itemId) return true;
        return false;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int i) {
        switch (i) {
            case 0: return new AlnoVoStep1Fragment();
            case 1: return new AlnoVoStep2Fragment();
            case 2: return new AlnoVoStep3Fragment();
            case 3: return new AlnoVoStep4Fragment();
            case 4: return new AlnoVoStep5Fragment();
            case 5: return new AlnoVoStep6Fragment();
            case 6: return new AlnoVoStep7Fragment();
            case 7: return new AlnoVoStep8Fragment();
            // Any position outside 0..7 falls back to the first step.
            default: return new AlnoVoStep1Fragment();
        }
    }
}
