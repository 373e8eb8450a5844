package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.SyncListener;
import com.quasavik.mylibrary.utils.ActionResult;
import com.quasavik.mylibrary.utils.UriCommandHandlers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The app's view binding that R8 merged for every layout bound as a root and seven views; a is the
 * layout's kind, b the root, c to i the views in the order the binding's inflate passes them (each
 * caller casts a field to its view type). The same shape also carries plain values: a spreadsheet
 * day row (b to i, no kind) and, as kind 17, the water_search command's state (context, name, type
 * holder, start and end date, result holder, uri, latch).
 */
public final class c_2 implements ViewBinding, SyncListener {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;

    public c_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    public c_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i) {
        this(b, c, d, e, f, g, h, i, 0);
    }

    /** Inflates the image pager (R.layout.activity_image_list) that ImageListActivity and ImageShareListActivity show. */
    public static c_2 d(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_image_list, null, false);
        return new c_2(root, root.findViewById(R.id.iv_close), root.findViewById(R.id.iv_cloud),
                root.findViewById(R.id.iv_download), root.findViewById(R.id.iv_info), root.findViewById(R.id.rcf_index),
                root.findViewById(R.id.tv_index), root.findViewById(R.id.view_pager), 0);
    }

    @Override
    public View getRoot() {
        return (View) b;
    }

    /** Kind 17: the water records found; the result holder (g) gets them with their count. */
    @Override
    public void onSuccess(Object payload) {
        JSONArray items = new JSONArray();
        for (WaterBean water : (List<WaterBean>) payload) {
            JSONObject item = new JSONObject();
            UriCommandHandlers.putJson(item, "id", water.getId());
            UriCommandHandlers.putJson(item, "name", water.getName());
            UriCommandHandlers.putJson(item, "value", water.getValue());
            UriCommandHandlers.putJson(item, "type", water.getType());
            UriCommandHandlers.putJson(item, "type_name", UriCommandHandlers.waterTypeName(water.getType()));
            UriCommandHandlers.putJson(item, "create_time", water.getCreateTime());
            items.put(item);
        }
        JSONObject summary = new JSONObject();
        UriCommandHandlers.putJson(summary, "count", items.length());
        JSONObject data = new JSONObject();
        UriCommandHandlers.putJson(data, "summary", summary);
        UriCommandHandlers.putJson(data, "items", items);
        ((ActionResult[]) g)[0] = ActionResult.createSuccess("water", "water_search", (String) h,
                "\u5df2\u67e5\u8be2\u996e\u6c34\u8bb0\u5f55\uff0c\u5171 " + items.length() + " \u6761", "", data);
        ((CountDownLatch) i).countDown();
    }

    @Override
    public void onError(String message) {
        ((ActionResult[]) g)[0] = ActionResult.createFailure("water", "water_search", (String) h, "\u67e5\u8be2\u996e\u6c34\u8bb0\u5f55\u5931\u8d25\uff1a" + message);
        ((CountDownLatch) i).countDown();
    }
}
