/*
 * Holds the root LinearLayout and fifteen child views of the altitude map screen, each one passed
 * in by the caller; it does no view lookup of its own. getRoot returns that root, as ViewBinding
 * requires.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.quasavik.mylibrary.widget.AltitudeMapView;

/** View binding of AltitudeMapActivity's layout: the views it finds, in its order. */
public final class ActivityAltitudeMapBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView btnBackMap;
    public final TextView btnReset;
    public final TextView btnRoute;
    public final LinearLayout infoCard;
    public final ImageView ivBack;
    /**
     * Typed as a plain View, so callers can use only View methods on it unless they cast.
     */
    public final View legendView;
    public final ProgressBar loading;
    public final AltitudeMapView mapView;
    public final RangeSlider rangeSlider;
    public final LinearLayout routeList;
    public final FrameLayout routePanel;
    public final SwitchMaterial switchInvert;
    public final TextView tvInfoElev;
    public final TextView tvInfoName;
    public final TextView tvRange;

    /**
     * Stores each argument as given, with no null checks. Several neighbouring parameters share a
     * type (for example btnBackMap, btnReset and btnRoute), so a call that swaps two of them still
     * compiles and puts the views in the wrong fields.
     */
    public ActivityAltitudeMapBinding(LinearLayout rootView, TextView btnBackMap, TextView btnReset, TextView btnRoute, LinearLayout infoCard, ImageView ivBack, View legendView, ProgressBar loading, AltitudeMapView mapView, RangeSlider rangeSlider, LinearLayout routeList, FrameLayout routePanel, SwitchMaterial switchInvert, TextView tvInfoElev, TextView tvInfoName, TextView tvRange) {
        this.rootView = rootView;
        this.btnBackMap = btnBackMap;
        this.btnReset = btnReset;
        this.btnRoute = btnRoute;
        this.infoCard = infoCard;
        this.ivBack = ivBack;
        this.legendView = legendView;
        this.loading = loading;
        this.mapView = mapView;
        this.rangeSlider = rangeSlider;
        this.routeList = routeList;
        this.routePanel = routePanel;
        this.switchInvert = switchInvert;
        this.tvInfoElev = tvInfoElev;
        this.tvInfoName = tvInfoName;
        this.tvRange = tvRange;
    }

    @Override
    public LinearLayout getRoot() {
        // The same root object that was passed to the constructor.
        return rootView;
    }
}
