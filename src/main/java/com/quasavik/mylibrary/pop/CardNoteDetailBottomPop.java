/*
 * Bottom sheet showing one card note's content, author, source and page, with five throttled click
 * targets sharing one listener class. `onShow` reads `cardNote` without a null check, so it must
 * be set before showing. Whether `deleteListener` is null decides if the delete button is visible.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

import listener.CardNoteDetailListener;

public class CardNoteDetailBottomPop extends BottomPopupView {

    /**
     * When null, `onShow` hides the delete button, though a click subscription is still attached
     * to the hidden view.
     */
    public Runnable deleteListener;
    public CardNoteBean cardNote;
    public boolean editEnabled;
    public CardNoteDetailListener clickListener;

    public CardNoteDetailBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_card_note_detail_bottom;
    }

    @Override
    public final void onShow() {
        TextView deleteText = findViewById(R.id.tv_delete);
        // Adds the underline flag while keeping the existing paint flags.
        deleteText.getPaint().setFlags(deleteText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView contentText = findViewById(R.id.tv_content);
        contentText.setText(cardNote.getContent());
        TextView authorText = findViewById(R.id.tv_author);
        authorText.setText(cardNote.getAuthor());
        TextView sourceText = findViewById(R.id.tv_source);
        sourceText.setText(cardNote.getSource());
        TextView pageText = findViewById(R.id.tv_page);
        pageText.setText(cardNote.getPage());
        // Book notes get a transparent background, a gray border of width 2, and an edit label
        // saying editing is unavailable. The edit click is still subscribed below.
        if (cardNote.isBook()) {
            RoundedCornerFrameLayout editLayout = findViewById(R.id.rcf_edit);
            editLayout.setBackgroundColor(getContext().getColor(R.color.color_translate));
            editLayout.setBorderColor(getContext().getColor(R.color.color_gray));
            editLayout.setBorderWidth(2f);
            TextView editText = findViewById(R.id.tv_edit);
            editText.setText("无法编辑");
        }
        if (deleteListener == null) {
            findViewById(R.id.rcf_delete).setVisibility(View.GONE);
        }
        // Each subscription passes this popup and an index 0–4, so one listener class can tell the
        // delete, edit, author, source and page taps apart. `throttleFirst` drops repeat taps
        // within 300 ms.
        app.disposal.HabitUtils.clicks(findViewById(R.id.rcf_delete)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardNoteClickListener(this,0));
        app.disposal.HabitUtils.clicks(findViewById(R.id.rcf_edit)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardNoteClickListener(this,1));
        app.disposal.HabitUtils.clicks(findViewById(R.id.tv_author)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardNoteClickListener(this,2));
        app.disposal.HabitUtils.clicks(findViewById(R.id.tv_source)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardNoteClickListener(this,3));
        app.disposal.HabitUtils.clicks(findViewById(R.id.tv_page)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardNoteClickListener(this,4));
    }

}
