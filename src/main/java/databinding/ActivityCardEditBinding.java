/*
 * Inflates R.layout.activity_card_edit and finds its views by id once: close and save buttons, an
 * avatar preview, nickname and bio fields, a social link list with an add button, a tag row, and
 * two SwitchButton toggles. inflate always inflates without attaching, adds the root to parent
 * only when attachToParent is true, and passes the root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;

/** View binding over R.layout.activity_card_edit: the views its callers read. */
public final class ActivityCardEditBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivClose;
    public final ImageView ivSave;
    public final FrameLayout flAvatar;
    public final ImageView ivAvatarPreview;
    public final EditText etNickname;
    public final EditText etBio;
    public final ImageView ivAddSocial;
    public final RecyclerView rvSocialLinks;
    public final LinearLayout llTagSelect;
    public final TextView tvTag;
    /** tvTag under the name the tag choice (ActivityActionHandler 16) sets. */
    public final TextView tvSelection;
    /**
     * SwitchButton comes from the kyleduo switchbutton library and is looked up like any built-in
     * view.
     */
    public final SwitchButton switchSchedule;
    public final SwitchButton switchTodoDay;

    private ActivityCardEditBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.iv_close);
        ivSave = rootView.findViewById(R.id.iv_save);
        flAvatar = rootView.findViewById(R.id.fl_avatar);
        ivAvatarPreview = rootView.findViewById(R.id.iv_avatar_preview);
        etNickname = rootView.findViewById(R.id.et_nickname);
        etBio = rootView.findViewById(R.id.et_bio);
        ivAddSocial = rootView.findViewById(R.id.iv_add_social);
        rvSocialLinks = rootView.findViewById(R.id.rv_social_links);
        llTagSelect = rootView.findViewById(R.id.ll_tag_select);
        tvTag = rootView.findViewById(R.id.tv_tag);
        // tvSelection is the same object as tvTag, so text set through either field shows in the
        // one view. It has to be assigned after tvTag, or it would keep the field's default null.
        tvSelection = tvTag;
        switchSchedule = rootView.findViewById(R.id.switch_schedule);
        switchTodoDay = rootView.findViewById(R.id.switch_todo_day);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCardEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCardEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the addView below is the only attach.
        View root = inflater.inflate(R.layout.activity_card_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCardEditBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ActivityCardEditBinding((LinearLayout) rootView);
    }
}
