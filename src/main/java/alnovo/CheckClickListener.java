package alnovo;

import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;

import function.ObjectConsumer;

/**
 * Handles clicks for the step 3 page, choosing the action by type. Types 0, 1 and 2 flip the need,
 * fear or pain flag and update that prompt's icon and field visibility together. Any other type
 * saves the state and selects page 3 of the activity.
 */
public final class CheckClickListener implements ObjectConsumer {
    public final AlnoVoStep3Fragment fragment;
    /**
     * Fixed at construction: 0 is need, 1 is fear, 2 is pain, and any other value is the next
     * button.
     */
    public final int type;


    public CheckClickListener(AlnoVoStep3Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object integer) {
        switch (type) {
            case 0:
                fragment.needChecked = !fragment.needChecked;
                fragment.needIcon.setImageResource(fragment.needChecked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                fragment.needInput.setVisibility(fragment.needChecked ? View.VISIBLE : View.GONE);
                break;
            case 1:
                fragment.fearChecked = !fragment.fearChecked;
                fragment.fearIcon.setImageResource(fragment.fearChecked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                fragment.fearInput.setVisibility(fragment.fearChecked ? View.VISIBLE : View.GONE);
                break;
            case 2:
                fragment.painChecked = !fragment.painChecked;
                fragment.painIcon.setImageResource(fragment.painChecked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                fragment.painInput.setVisibility(fragment.painChecked ? View.VISIBLE : View.GONE);
                break;
            // Saving before the page switch makes sure the flags and text are stored even if the
            // switch pauses this fragment later.
            default:
                fragment.saveState();
                ((AlnoVoActivity)fragment.requireActivity()).selectPage(3);
                break;
        }
    }
}
