/*
 * Handles the viewpoint page's clicks. Item taps open an edit popup, and a tap on the delete child
 * opens a confirmation. kind 2 opens an empty popup whose validator is a kind 4 listener, which
 * adds the text. Any other kind saves the viewpoints and selects page 5. Edits and deletes go
 * through MultiActionCallback.
 */
package alnovo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.SelectableText;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.StringValidator;

import app.callbacks.MultiActionCallback;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ViewpointListener implements OnItemClickListener, OnItemChildClickListener, ObjectConsumer, StringValidator {
    public final AlnoVoStep5Fragment fragment;
    /**
     * Used only by accept; validate, onItemClick and onItemChildClick behave the same for every
     * kind.
     */
    public final int kind;

    public ViewpointListener(AlnoVoStep5Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The item at the tapped position is passed to the popup as its starting text.
        SelectableText item = (SelectableText) adapter.getData().get(i);

        GetTextPop getTextPop = new GetTextPop(fragment.requireContext(), "对方观点", item.text);
        // The callback gets the fragment, the item and its position, so it can act on that entry.
        getTextPop.setOkListener(new MultiActionCallback(fragment,item,i,13));
        getTextPop.showPopupWindow();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete child reacts; taps on other child views are ignored.
        if (view.getId() == R.id.tv_delete) {
            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(fragment.requireContext(), "确认删除？");
            okOrCancelPop.setOkCallback(new MultiActionCallback(fragment,adapter,position,14));
            okOrCancelPop.showPopupWindow();
        }
    }

    /**
     * Runs as the add popup's validator. It appends the text as a new item, saves at once and
     * returns true for every input, including empty text.
     */
    @Override
    public boolean validate(String text) {
        fragment.adapter.addData(new SelectableText(text));
        fragment.saveViewpoints();
        return true;
    }

    @Override
    public void accept(Object integer) {
        switch (kind){
            case 2:
                GetTextPop getTextPop = new GetTextPop(fragment.requireContext(), "对方观点");
                // A fresh kind 4 listener is the validator, so the popup's text goes through
                // validate.
                getTextPop.setOkListener(new ViewpointListener(fragment,4));
                getTextPop.showPopupWindow();
                break;
            default:
                fragment.saveViewpoints();
                ((AlnoVoActivity)fragment.requireActivity()).selectPage(5);
                break;
        }
    }
}
