package androidx.media3.session;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quasavik.mylibrary.activity.MovieAddActivity;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import java.util.ArrayList;

import app.adapter.TravelPlanItem;
import app.net.AppUtils;
import travel.plan.PlanInfoListFragment;

/**
 * A screen's pick, with its flag; a is the kind, c the screen, b the flag. 4: the new app-lock
 * password of LockSettingActivity (b: first setup), read by the password popup's handler. 5: the
 * image picked for a movie in MovieAddActivity, kept as its backdrop (b) or its poster and shown. 6: the confirmed reservation state (b) of the infos selected in
 * PlanInfoListFragment (c), saved like its batch place names.
 */
public final class PickResultHandler implements OptionSelectListener, Resettable {
    public final int a;
    public final Object c;
    public final boolean b;

    public PickResultHandler(int a, Object c, boolean b) {
        this.a = a;
        this.c = c;
        this.b = b;
    }

    @Override
    public void onItemSelected(OptionItem item) {
        if (a != 5 || item == null) return;
        MovieAddActivity activity = (MovieAddActivity) c;
        String path = item.text;
        ImageView view;
        if (b) {
            activity.backdropPath = path;
            view = activity.binding.ivBackdrop;
        } else {
            activity.posterPath = path;
            view = activity.binding.ivPoster;
        }
        RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                new RoundedCorners(AppUtils.dpToPx(activity.getApplicationContext(), 5.0F)));
        Glide.with(activity.getApplicationContext()).load(path).apply(options).into(view);
    }

    @Override
    public void execute() {
        if (a != 6) return;
        PlanInfoListFragment fragment = (PlanInfoListFragment) c;
        ArrayList selected = new ArrayList();
        for (Object o : fragment.adapter.getData()) {
            if (((MultiItemEntity) o).getItemType() == 2 && ((TravelPlanItem) o).selected) {
                ((TravelPlanItem) o).plan.setReservation(b);
                selected.add(((TravelPlanItem) o).plan);
            }
        }
        fragment.updateInfos("\u9884\u7ea6\u72b6\u6001\u5df2\u6279\u91cf\u8bbe\u7f6e", selected);
    }
}
