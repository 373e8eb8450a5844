package androidx.activity;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import androidx.appcompat.app.c0_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.common.q0_2;
import androidx.media3.exoplayer.h0_2;
import androidx.media3.exoplayer.x1_2;
import androidx.media3.session.c1_2;
import androidx.media3.session.e0_2;
import androidx.media3.session.h3_2;
import androidx.media3.session.p4_2;
import androidx.media3.session.z0_2;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.b0_2;
import com.evrencoskun.tableview.layoutmanager.CellLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.common.util.concurrent.v_2;
import com.quasavik.mylibrary.activity.AppSceneGridActivity;
import com.quasavik.mylibrary.activity.AudioPlayActivity;
import com.quasavik.mylibrary.activity.AudioPlayerListener;
import com.quasavik.mylibrary.activity.BillSettingMainActivity;
import com.quasavik.mylibrary.activity.CalendarMonthLandscapeActivity;
import com.quasavik.mylibrary.activity.CardActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import callbacks.EventCollector;
import callbacks.EventContext;
import app.callbacks.IndexedCallback;

import drag.DragHelper;

import media.CountdownBarrier;

import refcount.ReferenceCounter;

import registry.Registration;
import registry.RemovalCallback;
import registry.ResultHandler;

import sheet.SheetStateSettler;

import task.ScrollCallback;
import task.ScrollListener;

import utils.StreamUtils;

import video.SurfaceOwner;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import app.trackselection.DeferredActionRunnable;
import app.trackselection.TrackSelectionDialog;

/**
 * Runs one of several deferred actions on {@link #b}, chosen by {@link #a}.
 */
public final class b_2 implements Runnable {
    /**
     * Picks the action in run() and must match the runtime type of b, or the cast throws
     * ClassCastException. Kind 20, or any value outside 0 to 28, falls to the default CardActivity
     * action.
     */
    public final int a;
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                ((h_2) this.b).invalidateMenu();
                return;
            case 1:
                j_2.a((j_2) this.b);
                return;
            case 2:
                ((p_2) this.b).b();
                return;
            case 3:
                x1_2 exoTask = (x1_2) this.b;
                int appCompatFlag = c0_2.c;
                exoTask.c();
                return;
            case 4:
                EventCollector collector = (EventCollector) this.b;
                EventContext eventContext = collector.currentEventContext();
                collector.sendEvent(eventContext, 1028, new IndexedCallback(eventContext, 2));
                collector.listenerSet.flush();
                return;
            case 5:
                ScrollCallback scrollCallback = (ScrollCallback) this.b;
                // 300000 ms is five minutes. Once reached, the listener is marked expired and the
                // count restarts at zero. Below that, nothing happens.
                if (scrollCallback.elapsedMs >= 300000) {
                    ((ScrollListener) scrollCallback.owner.listener).expired = true;
                    scrollCallback.elapsedMs = 0L;
                    return;
                }
                return;
            case 6:
                Registration registration = (Registration) this.b;
                // The removed flag makes this run at most once per registration. The callback sees
                // the key before the registration leaves its owner's list.
                if (!registration.removed) {
                    RemovalCallback removalCallback = registration.callback;
                    if (removalCallback != null) {
                        removalCallback.onRemoved(registration.key);
                    }
                    registration.owner.registrations.remove(registration);
                    registration.removed = true;
                    return;
                }
                return;
            case 7:
                ((ResultHandler) this.b).handle(null);
                return;
            case 8:
                CountdownBarrier barrier = (CountdownBarrier) this.b;
                // Each run counts one arrival under the lock, and runs after cancellation are
                // ignored. Reaching exactly zero completes the barrier. Going below zero records
                // an IllegalStateException as the failure instead of completing a second time.
                synchronized (barrier.lock) {
                    if (!barrier.cancelled) {
                        long remaining = barrier.remaining - 1;
                        barrier.remaining = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                synchronized (barrier.lock) {
                                    barrier.failure = illegalStateException;
                                }
                                return;
                            }
                            barrier.complete();
                            return;
                        }
                        return;
                    }
                    return;
                }
            case 9:
                ReferenceCounter referenceCounter = (ReferenceCounter) this.b;
                // No lock is taken here. The first drop to zero notifies the listener once. A
                // further release goes negative and throws with that count, for example "-1".
                int count = referenceCounter.count - 1;
                referenceCounter.count = count;
                if (count <= 0) {
                    if (count < 0) {
                        throw new IllegalStateException(String.valueOf(referenceCounter.count));
                    }
                    referenceCounter.listener.onReleased();
                    return;
                }
                return;
            case 10:
                SurfaceOwner surfaceOwner = (SurfaceOwner) this.b;
                Surface surface = surfaceOwner.surface;
                // Listeners get s1(null) before anything is released. Both fields are nulled at
                // the end, so a second run neither notifies nor releases.
                if (surface != null) {
                    for (h0_2 surfaceListener : (CopyOnWriteArrayList<h0_2>) surfaceOwner.listeners) {
                        surfaceListener.a.s1(null);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceOwner.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceOwner.surfaceTexture = null;
                surfaceOwner.surface = null;
                return;
            case 11:
                c1_2 sessionConnection = (c1_2) this.b;
                z0_2 serviceConnection = sessionConnection.m;
                // Unbinding only while a connection is held, then clearing it, keeps a repeated
                // run from unbinding twice. Context.unbindService rejects that with
                // IllegalArgumentException.
                if (serviceConnection != null) {
                    sessionConnection.d.unbindService(serviceConnection);
                    sessionConnection.m = null;
                }
                sessionConnection.c.a.clear();
                return;
            case 12:
                // Waits until the lock is free.
                synchronized (((h3_2) this.b).a) {}
                return;
            case 13:
                ((p4_2) this.b).c();
                return;
            case 14:
                DefaultTimeBar defaultTimeBar = (DefaultTimeBar) this.b;
                int timeBarFlag = DefaultTimeBar.g0;
                defaultTimeBar.d(false);
                return;
            case 15:
                TrackSelectionDialog trackSelectionDialog = (TrackSelectionDialog) this.b;
                float[] dialogSteps = TrackSelectionDialog.STEPS;
                trackSelectionDialog.refresh();
                return;
            case 16:
                ((PlayerView) this.b).invalidate();
                return;
            case 17:
                InputStream inputStream = (InputStream) this.b;
                HashMap lottieCache = com.airbnb.lottie.m_2.a;
                StreamUtils.closeQuietly(inputStream);
                return;
            case 18:
                b0_2 lottieTask = (b0_2) this.b;
                ExecutorService lottieExecutor = b0_2.e;
                lottieTask.c();
                return;
            case 19:
                ((CellLayoutManager) this.b).A1(true);
                return;
            case 21:
                SheetStateSettler settler = (SheetStateSettler) this.b;
                // Clearing settling first lets a new settle be scheduled. While the drag helper is
                // still moving, settleTo goes again toward the same target. Once it stops, the
                // target state is applied only if h is still 2.
                settler.settling = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settler.behavior;
                DragHelper dragHelper = sideSheetBehavior.i_3;
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    settler.settleTo(settler.targetState);
                    return;
                } else {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(settler.targetState);
                        return;
                    }
                    return;
                }
            case 22:
                ((com.google.android.material.textfield.c_2) this.b).t(true);
                return;
            case 23:
                com.google.android.material.textfield.i_2 endIconDelegate = (com.google.android.material.textfield.i_2) this.b;
                // The popup state is read once, so the icon update and the stored m agree.
                boolean isPopupShowing = endIconDelegate.h.isPopupShowing();
                endIconDelegate.t(isPopupShowing);
                endIconDelegate.m = isPopupShowing;
                return;
            case 24:
                Closeable closeable = (Closeable) this.b;
                com.bumptech.glide.load.engine.p_2 closeLogger = v_2.a;
                try {
                    closeable.close();
                    return;
                } catch (Exception e) {
                    // The interrupt flag is set again because the exception is swallowed here and
                    // only logged at WARNING.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    v_2.a.a().log(Level.WARNING, "thrown by close()", e);
                    return;
                }
            case 25:
                AppSceneGridActivity appSceneGridActivity = (AppSceneGridActivity) this.b;
                int gridFlag = AppSceneGridActivity.defaultValue;
                int heightPixels = appSceneGridActivity.getResources().getDisplayMetrics().heightPixels;
                // Height is written and layout requested only when it differs, so repeated runs
                // cause no extra layout passes.
                if (((ConstraintLayout) appSceneGridActivity.binding.container).getLayoutParams().height != heightPixels) {
                    ((ConstraintLayout) appSceneGridActivity.binding.container).getLayoutParams().height = heightPixels;
                    ((ConstraintLayout) appSceneGridActivity.binding.container).requestLayout();
                    return;
                }
                return;
            case 26:
                AudioPlayActivity audioPlayActivity = (AudioPlayActivity) this.b;
                int audioFlag = AudioPlayActivity.lastViewId;
                // A destroyed activity must not touch the controller or the player.
                if (audioPlayActivity.isDestroyed()) {
                    return;
                }
                // Any failure, including one from controller.get(), shows a toast and closes the
                // screen.
                try {
                    audioPlayActivity.player = (e0_2) audioPlayActivity.controller.get();
                    ArrayList<String> stringArrayListExtra = audioPlayActivity.getIntent().getStringArrayListExtra("audio_paths");
                    // With no paths passed in, the screen stays open only when player.B0().p() is
                    // not zero.
                    if (stringArrayListExtra == null || stringArrayListExtra.isEmpty()) {
                        if (audioPlayActivity.player.B0().p() == 0) {
                            audioPlayActivity.finish();
                            return;
                        }
                    } else {
                        int intExtra = audioPlayActivity.getIntent().getIntExtra("audio_index", 0);
                        ArrayList mediaItems = new ArrayList();
                        Iterator<String> pathIterator = stringArrayListExtra.iterator();
                        while (pathIterator.hasNext()) {
                            String path = pathIterator.next();
                            androidx.media3.common.b0_2 mediaItemBuilder = new androidx.media3.common.b0_2();
                            path.getClass();
                            mediaItemBuilder.a = path;
                            mediaItemBuilder.b = Uri.fromFile(new File(path));
                            q0_2 metadataBuilder = new q0_2();
                            String name = new File(path).getName();
                            // 46 is '.', and only a dot past index 0 is cut. "song.live.mp3"
                            // becomes "song.live", while ".mp3" stays whole.
                            int lastIndexOf = name.lastIndexOf(46);
                            if (lastIndexOf > 0) {
                                name = name.substring(0, lastIndexOf);
                            }
                            metadataBuilder.a = name;
                            metadataBuilder.b = "本地音乐";
                            mediaItemBuilder.l = new androidx.media3.common.r0_2(metadataBuilder);
                            mediaItems.add(mediaItemBuilder.a());
                        }
                        audioPlayActivity.player.H0(intExtra, 0L, mediaItems);
                        audioPlayActivity.player.l(mediaItems.size() <= 1 ? 0 : 2);
                        audioPlayActivity.player.a0(true);
                        audioPlayActivity.player.d();
                    }
                    audioPlayActivity.player.x0(new AudioPlayerListener(audioPlayActivity));
                    audioPlayActivity.updateMetadata();
                    audioPlayActivity.updateControls();
                    audioPlayActivity.updateProgress();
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
                org.slf4j.helpers.g_2.Y(billSettingMainActivity.getApplicationContext());
                billSettingMainActivity.runOnUiThread(new DeferredActionRunnable(1));
                return;
            case 28:
                CalendarMonthLandscapeActivity calendarMonthLandscapeActivity = (CalendarMonthLandscapeActivity) this.b;
                int calendarFlag = CalendarMonthLandscapeActivity.DEFAULT_ZERO;
                calendarMonthLandscapeActivity.buildMonth();
                return;
            default:
                CardActivity cardActivity = (CardActivity) this.b;
                cardActivity.updateScroll(((NestedScrollView) cardActivity.binding.scrollView).getScrollY());
                return;
        }
    }
}
