/*
 * Runs one deferred action on a stored target, chosen by an integer kind fixed at construction.
 * run() switches on the kind, casts the target to the matching activity type and does that
 * activity's work. The actions are: resize a layout section to screen height, connect and load an
 * audio player, cache installed apps and post a follow-up to the UI thread, rebuild a calendar
 * month, or update a card header from the scroll position.
 */
package androidx.activity;

import android.net.Uri;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.session.MediaController;

import com.quasavik.mylibrary.activity.AppSceneGridActivity;
import com.quasavik.mylibrary.activity.AudioPlayActivity;
import com.quasavik.mylibrary.activity.AudioPlayerListener;
import com.quasavik.mylibrary.activity.BillSettingMainActivity;
import com.quasavik.mylibrary.activity.CalendarMonthLandscapeActivity;
import com.quasavik.mylibrary.activity.CardActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.trackselection.DeferredActionRunnable;

/**
 * Runs one of several deferred actions on {@link #b}, chosen by {@link #a}.
 */
public final class b_2 implements Runnable {
    /**
     * Picks the action in run() and must match the runtime type of b, or the cast throws
     * ClassCastException. Any kind other than 25 to 28 falls to the default CardActivity action.
     */
    public final int a;
    /**
     * The activity the action works on; its runtime type must fit the cast that a selects.
     */
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 25:
                AppSceneGridActivity appSceneGridActivity = (AppSceneGridActivity) this.b;
                int gridFlag = AppSceneGridActivity.NONE;
                int heightPixels = appSceneGridActivity.getResources().getDisplayMetrics().heightPixels;
                // Layout is touched only when the height differs, so repeated runs skip
                // requestLayout; for example, on a 2000 px tall screen a section already 2000 px
                // tall is left alone.
                if (((ConstraintLayout) appSceneGridActivity.holder.section).getLayoutParams().height != heightPixels) {
                    ((ConstraintLayout) appSceneGridActivity.holder.section).getLayoutParams().height = heightPixels;
                    ((ConstraintLayout) appSceneGridActivity.holder.section).requestLayout();
                    return;
                }
                return;
            case 26:
                AudioPlayActivity audioPlayActivity = (AudioPlayActivity) this.b;
                int audioFlag = AudioPlayActivity.lastViewId;
                // Skips all player work if the activity was destroyed before this ran.
                if (audioPlayActivity.isDestroyed()) {
                    return;
                }
                try {
                    // Blocks until the controller future completes; a failure here or in any later
                    // step is caught, shown as a long toast, and closes the activity.
                    audioPlayActivity.player = audioPlayActivity.controller.get();
                    ArrayList<String> stringArrayListExtra = audioPlayActivity.getIntent().getStringArrayListExtra("audio_paths");
                    // With no paths passed in, the screen stays open only when the player's timeline
                    // has windows.
                    if (stringArrayListExtra == null || stringArrayListExtra.isEmpty()) {
                        if (audioPlayActivity.player.getCurrentTimeline().getWindowCount() == 0) {
                            audioPlayActivity.finish();
                            return;
                        }
                    } else {
                        // Start position within the built list; it is 0 when the intent carries no
                        // index.
                        int intExtra = audioPlayActivity.getIntent().getIntExtra("audio_index", 0);
                        ArrayList mediaItems = new ArrayList();
                        Iterator<String> pathIterator = stringArrayListExtra.iterator();
                        while (pathIterator.hasNext()) {
                            String path = pathIterator.next();
                            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                            // Throws NullPointerException for a null path before it reaches the
                            // builder.
                            path.getClass();
                            mediaItemBuilder.setMediaId(path);
                            mediaItemBuilder.setUri(Uri.fromFile(new File(path)));
                            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
                            String name = new File(path).getName();
                            // 46 is '.', so the title drops only the last extension: song.mp3
                            // becomes song, a.b.ogg becomes a.b, and .hidden keeps its full name
                            // because its dot is at index 0.
                            int lastIndexOf = name.lastIndexOf(46);
                            if (lastIndexOf > 0) {
                                name = name.substring(0, lastIndexOf);
                            }
                            metadataBuilder.setTitle(name);
                            // Every item built from a path gets the same fixed artist text.
                            metadataBuilder.setArtist("本地音乐");
                            mediaItemBuilder.setMediaMetadata(metadataBuilder.build());
                            mediaItems.add(mediaItemBuilder.build());
                        }
                        audioPlayActivity.player.setMediaItems(mediaItems, intExtra, 0L);
                        // A single item plays once with repeat mode 0 (off); two or more items
                        // loop the whole list with mode 2 (all).
                        audioPlayActivity.player.setRepeatMode(mediaItems.size() <= 1 ? 0 : 2);
                        audioPlayActivity.player.setPlayWhenReady(true);
                        audioPlayActivity.player.prepare();
                    }
                    // This runs after both branches, so a player that already has a timeline also
                    // gets the listener, refreshed UI and position updates.
                    audioPlayActivity.player.addListener(new AudioPlayerListener(audioPlayActivity));
                    audioPlayActivity.updateMetadata();
                    audioPlayActivity.updateControls();
                    audioPlayActivity.updateProgress();
                    // Starts the periodic position updater on the activity's handler.
                    audioPlayActivity.handler.post(audioPlayActivity.positionUpdater);
                    return;
                } catch (Exception e) {
                    AppDataUtils.showLongToast(audioPlayActivity, "音乐播放服务启动失败");
                    audioPlayActivity.finish();
                    return;
                }
            case 27:
                BillSettingMainActivity billSettingMainActivity = (BillSettingMainActivity) this.b;
                int billFlag = BillSettingMainActivity.DEFAULT_SAVINGS;
                // Runs on whatever thread runs this action; only the follow-up below is moved to
                // the UI thread.
                org.slf4j.helpers.g_2.cacheInstalledApps(billSettingMainActivity.getApplicationContext());
                billSettingMainActivity.runOnUiThread(new DeferredActionRunnable(1));
                return;
            case 28:
                CalendarMonthLandscapeActivity calendarMonthLandscapeActivity = (CalendarMonthLandscapeActivity) this.b;
                int calendarFlag = CalendarMonthLandscapeActivity.DEFAULT_ZERO;
                calendarMonthLandscapeActivity.buildMonth();
                return;
            default:
                CardActivity cardActivity = (CardActivity) this.b;
                // The header alpha follows the current vertical scroll offset of the binding's
                // scroll view.
                cardActivity.updateHeaderAlpha(cardActivity.binding.scrollView.getScrollY());
                return;
        }
    }
}
