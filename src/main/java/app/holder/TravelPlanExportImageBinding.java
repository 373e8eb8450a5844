/*
 * Binds a root LinearLayout, an image, an inner LinearLayout, a list and two texts for two
 * screens, with layoutType marking the source layout. Four extra fields are second names for the
 * same objects: ivList is imageView, rvMedicines is recyclerView, tvDiseaseInfo is textView and
 * tvMedicineCount is textView2. getRoot returns the root.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** View binding shared by MedDetailFragment, TravelPlanExportImageActivity; layoutType tells which layout the fields were bound from. */
public final class TravelPlanExportImageBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final RecyclerView recyclerView;
    public final TextView textView;
    public final TextView textView2;
    public final int layoutType;
    /** The same views under the names MedDetailFragment (layoutType 1) reads. */
    public final ImageView ivList;
    public final RecyclerView rvMedicines;
    public final TextView tvDiseaseInfo;
    public final TextView tvMedicineCount;

    public TravelPlanExportImageBinding(LinearLayout root, ImageView imageView, LinearLayout linearLayout, RecyclerView recyclerView, TextView textView, TextView textView2, int layoutType) {
        this.root = root;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.textView2 = textView2;
        this.layoutType = layoutType;
        // The aliases are set from the parameters whatever layoutType holds, so they are filled
        // for both layouts and always match their source fields.
        this.ivList = imageView;
        this.rvMedicines = recyclerView;
        this.tvDiseaseInfo = textView;
        this.tvMedicineCount = textView2;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
