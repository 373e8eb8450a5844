/*
 * Bottom sheet showing a two-column grid of clothing images under a title. `onShow` reads `title`
 * and `matchType`, so both must be assigned before showing.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

import adapters.ClothingImageAdapter;

public class ClothingMatchingMyBottomPop extends BottomPopupView {

    public String title;
    /**
     * 0 selects two images, and 1 and 2 one image each; any other value leaves the grid empty
     * while the title is still set.
     */
    public int matchType;

    public ClothingMatchingMyBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_clothing_matching_my_bottom;
    }

    @Override
    public final void onShow() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ClothingImageAdapter adapter = new ClothingImageAdapter(23);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ArrayList<Integer> imageList = new ArrayList<>();
        if (matchType == 0) {
            imageList.add(R.mipmap.bg_clothing_21);
            imageList.add(R.mipmap.bg_clothing_25);
        } else if (matchType == 1) {
            imageList.add(R.mipmap.bg_clothing_22);
        } else if (matchType == 2) {
            imageList.add(R.mipmap.bg_clothing_23);
        }
        adapter.N(imageList);
        TextView matchName = findViewById(R.id.tv_name);
        matchName.setText(title);
    }
}
