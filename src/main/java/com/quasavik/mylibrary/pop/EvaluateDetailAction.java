/*
 * Handles the actions of an evaluation detail popup, chosen by kind. Kind 0 dismisses the popup
 * and runs its edit callback, and kind 1 opens the emotion search screen for the shown evaluation.
 * Any other kind is a two-step delete driven by the popup's dirty flag. A tap while dirty clears
 * the flag and restyles the delete control as a confirmation. A tap while not dirty removes the
 * row from the evaluate table, posts a flag state on the default EventBus and runs the close
 * callback.
 */
package com.quasavik.mylibrary.pop;

import android.database.sqlite.SQLiteOpenHelper;

import app.dispatch.UiHelper;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.EmotionSearchActivity;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import function.ObjectConsumer;

/**
 * Handles taps for evaluate detail controls.
 */
public final class EvaluateDetailAction implements ObjectConsumer {
  public final int kind;

  public final EvaluateDetailBottomPop pop;

  public EvaluateDetailAction(EvaluateDetailBottomPop evaluateDetailBottomPop, int i) {
    this.kind = i;
    this.pop = evaluateDetailBottomPop;
  }

  @Override
  public final void accept(Object obj) {
    // The cast requires the event to be kotlin.Unit or null; any other object throws
    // ClassCastException before any branch runs.
    kotlin.Unit event = (kotlin.Unit) obj;
    switch (this.kind) {
      case 0:
        EvaluateDetailBottomPop evaluateDetailBottomPop = this.pop;
        int i = EvaluateDetailBottomPop.DEFAULT_VALUE;
        evaluateDetailBottomPop.dismiss();
        evaluateDetailBottomPop.onEdit.run();
        break;
      case 1:
        EvaluateDetailBottomPop evaluateDetailBottomPop2 = this.pop;
        EvaluateBean evaluateBean = evaluateDetailBottomPop2.bean;
        // With a null bean this tap does nothing.
        if (evaluateBean != null) {
          EmotionSearchActivity.startWithId(evaluateDetailBottomPop2.getActivity(), evaluateBean.getId(), evaluateBean.getName());
          break;
        }
        break;
      default:
        EvaluateDetailBottomPop evaluateDetailBottomPop3 = this.pop;
        // dirty set means the delete is not yet confirmed: this tap only clears it, so the next
        // tap takes the else branch and deletes.
        if (evaluateDetailBottomPop3.dirty) {
          evaluateDetailBottomPop3.dirty = false;
          evaluateDetailBottomPop3.delView.setText("是否删除");
          // Flag 0 clears every paint flag on the text, such as strike-through or underline, so
          // the confirmation label draws plain.
          evaluateDetailBottomPop3.delView.getPaint().setFlags(0);
          evaluateDetailBottomPop3.delView.setTextColor(evaluateDetailBottomPop3.getContext().getColor(R.color.white));
          evaluateDetailBottomPop3.delLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
          break;
        } else {
          evaluateDetailBottomPop3.dismiss();
          // A fresh helper is opened for the single delete and closed right after; bean must be
          // non-null here, unlike in case 1, or getId throws.
          SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(evaluateDetailBottomPop3.getContext());
          appDatabaseHelper.getWritableDatabase().delete("evaluate", "id = ?", new String[]{evaluateDetailBottomPop3.bean.getId()});
          appDatabaseHelper.close();
          UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
          // onClose runs only after the row is deleted and the flag state is posted.
          evaluateDetailBottomPop3.onClose.run();
          break;
        }
    }
  }
}
