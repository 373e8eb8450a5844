package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SearchResponse;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.DraggableImageCanvas;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieSearchCallback3 implements Callback<SearchResponse> {
    public final MultiActionCallback owner;

    public MovieSearchCallback3(MultiActionCallback multiActionCallback) {
        this.owner = multiActionCallback;
    }

    @Override
    public final void onFailure(Call<SearchResponse> call, Throwable th) {
        AppDataUtils.showLongToast(((MovieImageListActivity) this.owner.target).getApplicationContext(), "发生错误:" + th.getMessage());
    }

    @Override
    public final void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
        // An error status or a missing body leaves the current images untouched.
        if (!response.isSuccessful() || response.body() == null) {
            AppDataUtils.showLongToast(((MovieImageListActivity) this.owner.target).getApplicationContext(), "搜索失败");
            return;
        }
        // images is cleared before the loop, so an earlier search's results are replaced rather
        // than extended.
        List<SearchResponse.SubjectItem> items = response.body().getItems();
        ((MovieImageListActivity) this.owner.target).images.clear();
        ArrayList arrayList = new ArrayList();
        for (SearchResponse.SubjectItem subjectItem : items) {
            MovieBean movieBean = new MovieBean();
            movieBean.setId("animation_" + subjectItem.getId());
            movieBean.setTitle(subjectItem.getNameCn());
            movieBean.setOverview(subjectItem.getSummary());
            movieBean.setOriginalTitle(subjectItem.getName());
            // Items without a large image still become MovieBeans but add no path, so images and
            // the path list can differ in length and order.
            if (subjectItem.getImages() != null && !TextUtils.isEmpty(subjectItem.getImages().getLarge())) {
                movieBean.setPosterPath(subjectItem.getImages().getLarge());
                if (subjectItem.getImages().getLarge().startsWith("http")) {
                    if (subjectItem.getImages().getLarge().startsWith("http://")) {
                        arrayList.add(subjectItem.getImages().getLarge().replace("http://", "https://"));
                    } else {
                        arrayList.add(subjectItem.getImages().getLarge());
                    }
                } else {
                    arrayList.add(subjectItem.getImages().getLarge());
                }
            }
            ((MovieImageListActivity) this.owner.target).images.add(movieBean);
        }
        // With no paths, the canvas and icon keep their previous state even though images was
        // cleared.
        if (!arrayList.isEmpty()) {
            ((DraggableImageCanvas) ((MovieImageListActivity) this.owner.target).binding.imageCanvas).setVisibility(View.VISIBLE);
            ((DraggableImageCanvas) ((MovieImageListActivity) this.owner.target).binding.imageCanvas).setImagePaths(arrayList);
            ((ImageView) ((MovieImageListActivity) this.owner.target).binding.searchIcon).setImageResource(R.drawable.icon_close);
        }
    }
}
