/*
 * Binds the activity_search_app layout. inflate builds the view tree and bind wraps an existing
 * one; both end in the private constructor. The constructor looks up each child by id beneath the
 * root and keeps it in a public final field. Callers reach children through those fields and the
 * outer view through getRoot. No lookup result is checked, so an id absent from the layout leaves
 * its field null, as findViewById returns null when nothing matches.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import eightbitlab.com.blurview.BlurView;

/** View binding over R.layout.activity_search_app: the views its callers read. */
public final class SearchAppBinding implements ViewBinding {
    /**
     * Private, unlike the child fields; getRoot is its only way out.
     */
    private final FrameLayout rootView;
    /**
     * Found by R.id.root. findViewById tests the view it is called on before its children, so this
     * is rootView itself if the outer view carries that id.
     */
    public final FrameLayout root;
    public final ImageView ivLogo;
    public final EditText etSearch;
    public final RoundedCornerFrameLayout rcfPin;
    public final ImageView ivMore;
    public final LinearLayout llSearch;
    public final RoundedCornerFrameLayout rcfSearchBaidu;
    public final RoundedCornerFrameLayout rcfSearchBilibili;
    public final RoundedCornerFrameLayout rcfSearchBing;
    public final RoundedCornerFrameLayout rcfSearchDouban;
    public final RoundedCornerFrameLayout rcfSearchDouyin;
    public final RoundedCornerFrameLayout rcfSearchWeibo;
    public final RoundedCornerFrameLayout rcfSearchXhs;
    public final RoundedCornerFrameLayout rcfSearchZhihu;
    public final LinearLayout llBuy;
    public final RoundedCornerFrameLayout rcfBuyElm;
    public final RoundedCornerFrameLayout rcfBuyJd;
    public final RoundedCornerFrameLayout rcfBuyMeituan;
    public final RoundedCornerFrameLayout rcfBuyPinduoduo;
    public final RoundedCornerFrameLayout rcfBuyTaobao;
    public final RoundedCornerFrameLayout rcfBuyXhs;
    public final LinearLayout llMap;
    public final RoundedCornerFrameLayout rcfMapBaidu;
    public final RoundedCornerFrameLayout rcfMapGaode;
    public final RoundedCornerFrameLayout rcfMapTencent;
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewInstall;
    public final TextView tvClear;
    public final BlurView blurView;

    /**
     * Each lookup searches the whole subtree under rootView. Assignment casts the result to the
     * field's type, so a view with the right id but another class throws ClassCastException here.
     */
    private SearchAppBinding(FrameLayout rootView) {
        this.rootView = rootView;
        root = rootView.findViewById(R.id.root);
        ivLogo = rootView.findViewById(R.id.iv_logo);
        etSearch = rootView.findViewById(R.id.et_search);
        rcfPin = rootView.findViewById(R.id.rcf_pin);
        ivMore = rootView.findViewById(R.id.iv_more);
        llSearch = rootView.findViewById(R.id.ll_search);
        rcfSearchBaidu = rootView.findViewById(R.id.rcf_search_baidu);
        rcfSearchBilibili = rootView.findViewById(R.id.rcf_search_bilibili);
        rcfSearchBing = rootView.findViewById(R.id.rcf_search_bing);
        rcfSearchDouban = rootView.findViewById(R.id.rcf_search_douban);
        rcfSearchDouyin = rootView.findViewById(R.id.rcf_search_douyin);
        rcfSearchWeibo = rootView.findViewById(R.id.rcf_search_weibo);
        rcfSearchXhs = rootView.findViewById(R.id.rcf_search_xhs);
        rcfSearchZhihu = rootView.findViewById(R.id.rcf_search_zhihu);
        llBuy = rootView.findViewById(R.id.ll_buy);
        rcfBuyElm = rootView.findViewById(R.id.rcf_buy_elm);
        rcfBuyJd = rootView.findViewById(R.id.rcf_buy_jd);
        rcfBuyMeituan = rootView.findViewById(R.id.rcf_buy_meituan);
        rcfBuyPinduoduo = rootView.findViewById(R.id.rcf_buy_pinduoduo);
        rcfBuyTaobao = rootView.findViewById(R.id.rcf_buy_taobao);
        rcfBuyXhs = rootView.findViewById(R.id.rcf_buy_xhs);
        llMap = rootView.findViewById(R.id.ll_map);
        rcfMapBaidu = rootView.findViewById(R.id.rcf_map_baidu);
        rcfMapGaode = rootView.findViewById(R.id.rcf_map_gaode);
        rcfMapTencent = rootView.findViewById(R.id.rcf_map_tencent);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerViewInstall = rootView.findViewById(R.id.recycler_view_install);
        tvClear = rootView.findViewById(R.id.tv_clear);
        blurView = rootView.findViewById(R.id.blur_view);
    }

    /**
     * Returns the FrameLayout that bind received, not the child stored in root.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the XML's layout attributes on the outer view get no layout
     * params until it is added to a parent.
     */
    public static SearchAppBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, which lets LayoutInflater build layout params for
     * the parent. The view is then added by hand only when attachToParent is true. In that case
     * parent must be non-null, or addView throws NullPointerException.
     */
    public static SearchAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_search_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Casts the given view to FrameLayout, so a view of another class throws ClassCastException.
     * The view should be this layout's root, or the id lookups find nothing and the fields stay
     * null.
     */
    public static SearchAppBinding bind(View rootView) {
        return new SearchAppBinding((FrameLayout) rootView);
    }
}
