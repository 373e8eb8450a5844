/*
 * Handles taps on a mood row in MoodDetailFragment by opening an edit and delete popup. As an
 * input validator, it also saves a new improvement note under the fragment's tag. Both paths read
 * the fragment's context, tag and improveAdapter, so they must run while the fragment is attached
 * and its view is set up.
 */
package app.ui.callback;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.pop.EditAndDelClassPop;
import com.quasavik.mylibrary.pop.InputValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.UUID;

public final class MoodDetailListener implements InputValidator, com.chad.library.adapter.base.listener.OnItemClickListener {

    public final MoodDetailFragment fragment;

    public MoodDetailListener(MoodDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Inserts a mood_improve row whose id is a random UUID with its dashes removed. It then adds
     * the same note at the top of the list without a reload, and always returns true.
     */
    @Override
    public final boolean validate(String content) {
        MoodDetailFragment moodDetailFragment = this.fragment;
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(moodDetailFragment.requireContext());
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        String id = UUID.randomUUID().toString().replace("-", "");
        contentValues.put("id", id);
        contentValues.put("content", content);
        contentValues.put("date", AppUtils.now());
        contentValues.put("tag", moodDetailFragment.tag);
        writableDatabase.insert("mood_improve", null, contentValues);
        appDatabaseHelper.close();
        MoodImproveBean moodImproveBean = new MoodImproveBean(id, content, AppUtils.now(), moodDetailFragment.tag);
        // If the list was empty, the new note is the only item, so it is marked as the end item.
        if (moodDetailFragment.improveAdapter.getItemCount() == 0) {
            moodImproveBean.setEnd(true);
        }
        moodDetailFragment.improveAdapter.addData(0, moodImproveBean);
        return true;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MoodDetailFragment moodDetailFragment = this.fragment;
        // The popup opens above the tapped row, offset by 110 dp converted to pixels for the
        // device, and its handler receives the row position.
        EditAndDelClassPop editAndDelClassPop = new EditAndDelClassPop(moodDetailFragment.requireContext(), R.layout.pop_edit_and_del_class_left);
        editAndDelClassPop.bindClickListeners(new CallbackDispatcher(this, position, 29));
        editAndDelClassPop.setPopupGravity(Gravity.TOP);
        editAndDelClassPop.setOffsetY(app.net.AppUtils.dpToPx(moodDetailFragment.requireContext(), 110.0f));
        editAndDelClassPop.showPopupWindow(view);
    }
}
