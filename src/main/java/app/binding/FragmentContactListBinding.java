package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_contact_list (ContactListFragment): the contact list and the letter
 * index beside it. type is kept as the caller passes it.
 */
public final class FragmentContactListBinding implements ViewBinding {
    public final FrameLayout root;
    public final int type;
    public final RecyclerView content;
    public final RecyclerView ivLetterList;
    /** The contact list again, under the name ContactListClickListener's letter jump reads. */
    public final RecyclerView host;

    public FragmentContactListBinding(FrameLayout root, int type, RecyclerView content, RecyclerView ivLetterList) {
        this.root = root;
        this.type = type;
        this.content = content;
        this.ivLetterList = ivLetterList;
        this.host = content;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
