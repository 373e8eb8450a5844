/*
 * Inflates R.layout.activity_card and finds its views by id once. These cover a title bar with
 * avatar and edit button, a scroll view with a profile header, two social link lists, an emotion
 * image section, and schedule and to-do sections that each have a more button and a list
 * container. inflate always inflates without attaching, adds the root to parent only when
 * attachToParent is true, and passes the root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quasavik.mylibrary.R;

/** View binding over R.layout.activity_card: the views its callers read. */
public final class ActivityCardBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivClose;
    public final LinearLayout llTitleProfile;
    public final ImageView ivTitleAvatar;
    public final TextView tvTitleName;
    public final ImageView ivEdit;
    /**
     * Kept apart from rvSocial below; the two social lists have different ids, so code that fills
     * one does not fill the other.
     */
    public final RecyclerView rvSocialSticky;
    /**
     * The profile header and the sections below it are found by id from the root like every other
     * view here; this binding does not check which of them sit inside the scroll view.
     */
    public final NestedScrollView scrollView;
    public final LinearLayout llHeader;
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final TextView tvBio;
    public final RecyclerView rvSocial;
    public final TextView tvHint;
    public final LinearLayout llEmotionSection;
    public final TextView tvEmotionTitle;
    /** The emotion image grid (CallbackDispatcher5's CardActivity kind). */
    public final RecyclerView recyclerView;
    public final LinearLayout llScheduleSection;
    public final LinearLayout llScheduleMore;
    /**
     * A LinearLayout container, not a RecyclerView, so rows for it are added as child views.
     */
    public final LinearLayout llScheduleList;
    public final LinearLayout llTodoSection;
    public final LinearLayout llTodoMore;
    public final LinearLayout llTodoList;

    /**
     * The lookups only read the tree and have no effect on one another, so their order does not
     * matter. A missing id leaves its field null.
     */
    private ActivityCardBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.iv_close);
        llTitleProfile = rootView.findViewById(R.id.ll_title_profile);
        ivTitleAvatar = rootView.findViewById(R.id.iv_title_avatar);
        tvTitleName = rootView.findViewById(R.id.tv_title_name);
        ivEdit = rootView.findViewById(R.id.iv_edit);
        rvSocialSticky = rootView.findViewById(R.id.rv_social_sticky);
        scrollView = rootView.findViewById(R.id.scroll_view);
        llHeader = rootView.findViewById(R.id.ll_header);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvNickname = rootView.findViewById(R.id.tv_nickname);
        tvBio = rootView.findViewById(R.id.tv_bio);
        rvSocial = rootView.findViewById(R.id.rv_social);
        tvHint = rootView.findViewById(R.id.tv_hint);
        llEmotionSection = rootView.findViewById(R.id.ll_emotion_section);
        tvEmotionTitle = rootView.findViewById(R.id.tv_emotion_title);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        llScheduleSection = rootView.findViewById(R.id.ll_schedule_section);
        llScheduleMore = rootView.findViewById(R.id.ll_schedule_more);
        llScheduleList = rootView.findViewById(R.id.ll_schedule_list);
        llTodoSection = rootView.findViewById(R.id.ll_todo_section);
        llTodoMore = rootView.findViewById(R.id.ll_todo_more);
        llTodoList = rootView.findViewById(R.id.ll_todo_list);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCardBinding inflate(LayoutInflater inflater) {
        // Passing a null parent with attachToParent false means no parent layout params are
        // applied to the root.
        return inflate(inflater, null, false);
    }

    public static ActivityCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_card, parent, false);
        // attachToParent true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCardBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ActivityCardBinding((LinearLayout) rootView);
    }
}
