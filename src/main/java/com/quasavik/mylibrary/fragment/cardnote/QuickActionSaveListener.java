/*
 * Takes the text entered in a GetTextPop prompt for CardNoteListFragment. Kind 0 uses it as the
 * search key, marks the field blue as an active filter and refreshes the list. Any other kind uses
 * it as the name of a new quick action whose link records the current filters. It stores that
 * action, announces it on EventBus and closes the activity.
 */
package com.quasavik.mylibrary.fragment.cardnote;

import android.net.Uri;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import org.greenrobot.eventbus.EventBus;
import app.dispatch.UiHelper;

import java.util.UUID;

public final class QuickActionSaveListener implements StringValidator {
    public final int kind;
    public final CardNoteListFragment fragment;

    public QuickActionSaveListener(CardNoteListFragment fragment, int index) {
        this.kind = index;
        this.fragment = fragment;
    }

    @Override
    public final boolean validate(String string) {
        CardNoteListFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                fragment.binding.tvSearchKey.setText(string);
                fragment.binding.rcfSearchKey.setBackgroundColor(fragment.getResources().getColor(R.color.color_blue));
                fragment.refreshList();
                return true;
            }
            default: {
                StringBuilder uri = new StringBuilder();
                // Only filled fields become query parameters, each value URI-encoded so characters
                // such as "&" or "=" cannot break the link.
                if (!UiHelper.isTextEmpty(fragment.binding.tvAuthor)) {
                    uri.append("author=").append(Uri.encode(fragment.binding.tvAuthor.getText().toString()));
                }
                if (!UiHelper.isTextEmpty(fragment.binding.tvSource)) {
                    // "&" is added only when a parameter already exists, so the query never starts
                    // with a separator.
                    if (uri.length() > 0) {
                        uri.append("&");
                    }
                    uri.append("source=").append(Uri.encode(fragment.binding.tvSource.getText().toString()));
                }
                if (!UiHelper.isTextEmpty(fragment.binding.tvPage)) {
                    if (uri.length() > 0) {
                        uri.append("&");
                    }
                    uri.append("page=").append(Uri.encode(fragment.binding.tvPage.getText().toString()));
                }
                if (!UiHelper.isTextEmpty(fragment.binding.tvSearchKey)) {
                    if (uri.length() > 0) {
                        uri.append("&");
                    }
                    uri.append("searchKey=").append(Uri.encode(fragment.binding.tvSearchKey.getText().toString()));
                }
                uri.insert(0, "mylibrary://card_note_search?");
                String t = AppUtils.now();
                QuickActionBean bean = new QuickActionBean();
                bean.setName(string);
                bean.setActionLink(uri.toString());
                bean.setIconName("");
                bean.setUpdateTime(t);
                // A random UUID with hyphens removed gives a 32-character hex id; the same
                // timestamp is used for the create and update times.
                bean.setId(UUID.randomUUID().toString().replace("-", ""));
                bean.setCreateTime(t);
                AppDataUtils.insertQuickAction(fragment.getContext(), bean);
                AppDataUtils.showLongToast(fragment.getContext(), "添加成功");
                // The event lets other screens listening for quick actions reload; the activity is
                // then finished.
                EventBus.getDefault().post(new QuickActionEventBean());
                fragment.requireActivity().finish();
                return true;
            }
        }
    }
}
