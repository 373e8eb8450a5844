package trackselection;

import android.view.View;

import com.quasavik.mylibrary.activity.ContentAdapter;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.TravelPlanEntryActivity;

/**
 * A tap on a photo of TravelPlanEntryActivity's photo tab (kind 3): the plan's photos open in the
 * image viewer at that position.
 */
public final class TrackClickListener implements View.OnClickListener {
    public final ContentAdapter adapter;
    public final int position;
    public final int kind;

    public TrackClickListener(ContentAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        TravelPlanEntryActivity activity = (TravelPlanEntryActivity) adapter.owner;
        ImageListActivity.start(activity, activity.imagePaths, position);
    }
}
