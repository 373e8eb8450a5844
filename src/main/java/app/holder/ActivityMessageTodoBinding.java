/*
 * Keeps an inflated layout's root, its input field, an icon, a list and two texts in final fields
 * set by the constructor. getRoot returns the root.
 */
package app.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by FileManagerSearchActivity, MessageTodoActivity; layoutType tells which layout the fields were bound from. */
public final class ActivityMessageTodoBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * The single text input of whichever layout was bound.
     */
    public final EditText editText;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final TextView textView;
    /**
     * textView and textView2 share a type, so their argument order alone decides which is which.
     */
    public final TextView textView2;
    /**
     * Stored only.
     */
    public final int layoutType;

    public ActivityMessageTodoBinding(LinearLayout root, EditText editText, ImageView imageView, RecyclerView recyclerView, TextView textView, TextView textView2, int layoutType) {
        this.root = root;
        this.editText = editText;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.textView2 = textView2;
        this.layoutType = layoutType;
    }

    @Override
    public View getRoot() {
        // Returns the LinearLayout root.
        return root;
    }
}
