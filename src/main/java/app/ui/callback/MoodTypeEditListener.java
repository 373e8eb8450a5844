/*
 * Saves edits to one mood type. A picked color or a confirmed name is written to the mood_type row
 * matching the fragment's moodType id, then shown in the given view. The change is announced with
 * a MoodTypeEventBean on the default EventBus, followed by UiHelper.postFlagState. The view must
 * contain rcf_color and tv_title. A name edit also updates the in-memory moodType and, under
 * MoodActivity, the second entry of its navigation list.
 */
package app.ui.callback;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.message.MoodTypeEventBean;
import com.quasavik.mylibrary.pop.InputValidator;
import com.quasavik.mylibrary.pop.SelectionListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;

import app.dispatch.UiHelper;

import org.greenrobot.eventbus.EventBus;

public final class MoodTypeEditListener implements SelectionListener, InputValidator {

    public final MoodTypeFragment host;
    public final View view;

    public MoodTypeEditListener(MoodTypeFragment fragment, View view) {
        this.host = fragment;
        this.view = view;
    }

    @Override // com.quasavik.mylibrary.pop.SelectionListener
    public final void onValueChanged(int position, String value) { }

    @Override // com.quasavik.mylibrary.pop.SelectionListener
    public final void onPositionSelected(int color) {
        RoundedCornerFrameLayout rcfColor = this.view.findViewById(R.id.rcf_color);
        rcfColor.setBackgroundColor(color);
        // The mask drops the alpha byte so the stored value has six hex digits; for example,
        // 0xFFFF7F50 becomes "#FF7F50".
        String colorHex = String.format("#%06X", Integer.valueOf(color & 16777215));
        MoodTypeFragment moodTypeFragment = this.host;
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(moodTypeFragment.requireContext());
        ContentValues values = new ContentValues();
        values.put("color", colorHex);
        appDatabaseHelper.getWritableDatabase().update("mood_type", values, "id = ?", new String[]{moodTypeFragment.moodType.getId() + ""});
        appDatabaseHelper.close();
        EventBus.getDefault().post(new MoodTypeEventBean());
        UiHelper.postFlagState(EventBus.getDefault());
    }

    /**
     * Returns true whether or not anything changed. An unchanged name skips the write, the title
     * update and both events.
     */
    @Override // com.quasavik.mylibrary.pop.InputValidator
    public final boolean validate(String name) {
        MoodTypeFragment moodTypeFragment = this.host;
        if (!name.equals(moodTypeFragment.moodType.getName())) {
            TextView tvTitle = this.view.findViewById(R.id.tv_title);
            tvTitle.setText(name);
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(moodTypeFragment.requireContext());
            ContentValues values = new ContentValues();
            values.put("name", name);
            appDatabaseHelper.getWritableDatabase().update("mood_type", values, "id = ?", new String[]{moodTypeFragment.moodType.getId() + ""});
            appDatabaseHelper.close();
            moodTypeFragment.moodType.setName(name);
            // Updates index 1 of navStack only when its first value is "type", so the shown path
            // picks up the new name. Other activities are left alone.
            if (moodTypeFragment.requireActivity() instanceof MoodActivity) {
                MoodActivity moodActivity = (MoodActivity) moodTypeFragment.requireActivity();
                ArrayList navStack = moodActivity.navStack;
                if (navStack.size() > 1 && "type".equals(((StringPair) navStack.get(1)).first)) {
                    ((StringPair) navStack.get(1)).second = name;
                    moodActivity.adapter.setList(navStack);
                }
            }
            EventBus.getDefault().post(new MoodTypeEventBean());
            UiHelper.postFlagState(EventBus.getDefault());
            return true;
        }
        return true;
    }
}
