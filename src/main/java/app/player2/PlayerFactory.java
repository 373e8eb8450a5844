/*
 * A lazily created singleton that fills many small interface roles for the player and UI code. It
 * picks and builds metadata decoders by type string, builds track selections, computes load retry
 * delays and combines futures. It also sizes card padding and allocates or recycles bitmaps.
 * Several overrides are empty or return fixed values (-1, false, the unset time), so calling them
 * changes nothing. No instance state is kept; only the static instance field is shared.
 */
package app.player2;

import android.graphics.Bitmap;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.w0_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.o0_2;
import androidx.media3.common.ParserException;
import androidx.media3.common.j1_2;
import androidx.media3.common.w_2;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.HttpDataSource$CleartextNotPermittedException;
import androidx.media3.exoplayer.upstream.Loader$UnexpectedLoaderException;

import ait.AitMetadataDecoder;
import bandwidth.BandwidthEstimator;
import callbacks.HabitV2FetchCallback;
import callbacks.ScrollRunnable;
import cards.PaddingCalculator;
import cards.RoundedDrawable;
import app.data3.AppDatabaseQueries;
import digest.DigestUpdater;
import emsg.EmsgMetadataDecoder;
import icy.IcyMetadataDecoder;
import id3.Id3MetadataDecoder;
import logging.MessageLogger;
import mapping.TypeMapper;
import metadata.DecoderFactory;
import results.ResultCallback;
import scte35.Scte35MetadataDecoder;
import seeking.Seeker;
import selection.AdaptiveSelection;
import selection.Selection;
import selection.SelectionFactory;
import selection.FixedSelection;
import selection.TrackDefinition;
import stream.FixedPositionMap;
import stream.InputSource;
import stream.PositionMap;
import task.DefaultClock;
import app.task3.TaskCallback;
import text.IntentBuilder;
import tls.MessageLog;
import app.data2.AppDataUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.d_2;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.j0_2;
import com.google.common.util.concurrent.m0_2;
import com.google.common.util.concurrent.u0_2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;

public class PlayerFactory
    implements HabitV2FetchCallback,
               o0_2,
               d_2,
               DecoderFactory,
               Seeker,
               MessageLogger,
               SelectionFactory,
               TypeMapper,
               DigestUpdater {

    public static PlayerFactory instance;

    /**
     * Checks again inside the class lock, so concurrent first calls build only one instance.
     */
    public static PlayerFactory getInstance() {
        if (instance == null) {
            synchronized (PlayerFactory.class) {
                if (instance == null) {
                    instance = new PlayerFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public PositionMap createPositionMap() {
        // Built with the same unset-time constant that retryDelay returns for errors not worth
        // retrying.
        return new FixedPositionMap(-9223372036854775807L);
    }

    @Override
    public void j(int value) {
    }

    @Override
    public void updateDigest(byte[] bytes, Object permissionCallback, MessageDigest messageDigest) {
    }

    /**
     * Allocates a new bitmap on every call, as f does; nothing is pooled, and a releases a bitmap
     * by recycling it.
     */
    @Override
    public Bitmap b(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void a(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public l0_2 d(Class view) {
        return new w0_2(true);
    }

    @Override
    public void onRunnableFinished(ScrollRunnable nestedScrollView, boolean finished) {
    }

    /**
     * Always reports -1 without touching the input.
     */
    @Override
    public long read(InputSource input) {
        return -1L;
    }

    @Override
    public void k() {
    }

    @Override
    public boolean handleRunnable(ScrollRunnable nestedScrollView) {
        return false;
    }

    @Override
    public void seekTo(long position) {
    }

    @Override
    public Bitmap f(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Matches the same five type strings that createMetadataDecoder builds, so a true result means
     * that call will not throw; a null value gives false.
     */
    public boolean isSupportedMetadata(w_2 format) {
        String str = format.n;
        return "application/id3".equals(str)
                || "application/x-emsg".equals(str)
                || "application/x-scte35".equals(str)
                || "application/x-icy".equals(str)
                || "application/vnd.dvb.ait".equals(str);
    }

    public int mapTrackType(int trackType) {
        // Type 7 maps to 6; every other value, unknown ones included, maps to 3.
        return trackType == 7 ? 6 : 3;
    }

    public AppDatabaseQueries createMetadataDecoder(w_2 mimeType) {
        String str = mimeType.n;
        // A null or unmatched value falls through to the exception below.
        if (str != null) {
            switch (str) {
                case "application/vnd.dvb.ait":
                    return new AitMetadataDecoder();
                case "application/x-icy":
                    return new IcyMetadataDecoder();
                case "application/id3":
                    return new Id3MetadataDecoder(null);
                case "application/x-emsg":
                    return new EmsgMetadataDecoder();
                case "application/x-scte35":
                    return new Scte35MetadataDecoder();
            }
        }
        throw new IllegalArgumentException(IntentBuilder.concat("Attempted to create decoder for unsupported MIME type: ", str));
    }

    public void setRadius(ResultCallback CardViewImpl2, float padding) {
        RoundedDrawable cardViewDelegate$RoundRectDrawableWithShadow = (RoundedDrawable) CardViewImpl2.background;
        boolean useCompatPadding = ((CardView) CardViewImpl2.cardView).getUseCompatPadding();
        boolean preventCornerOverlap = ((CardView) CardViewImpl2.cardView).getPreventCornerOverlap();
        // The drawable is updated and redrawn only when its padding or either card flag differs
        // from what it holds.
        if (padding != cardViewDelegate$RoundRectDrawableWithShadow.padding || cardViewDelegate$RoundRectDrawableWithShadow.useCompatPadding != useCompatPadding || cardViewDelegate$RoundRectDrawableWithShadow.preventCornerOverlap != preventCornerOverlap) {
            cardViewDelegate$RoundRectDrawableWithShadow.padding = padding;
            cardViewDelegate$RoundRectDrawableWithShadow.useCompatPadding = useCompatPadding;
            cardViewDelegate$RoundRectDrawableWithShadow.preventCornerOverlap = preventCornerOverlap;
            cardViewDelegate$RoundRectDrawableWithShadow.updateBounds(null);
            cardViewDelegate$RoundRectDrawableWithShadow.invalidateSelf();
        }
        // Without compat padding the card gets zero padding. Otherwise each computed value is
        // rounded up to whole pixels, for example 3.2 becomes 4, and left/right and top/bottom get
        // matching values.
        if (!((CardView) CardViewImpl2.cardView).getUseCompatPadding()) {
            CardViewImpl2.setPadding(0, 0, 0, 0);
            return;
        }
        RoundedDrawable cardViewDelegate$RoundRectDrawableWithShadow2 = (RoundedDrawable) CardViewImpl2.background;
        float shadowPadding = cardViewDelegate$RoundRectDrawableWithShadow2.padding;
        float radius = cardViewDelegate$RoundRectDrawableWithShadow2.radius;
        int horizontal = (int) Math.ceil(PaddingCalculator.horizontal(shadowPadding, radius, ((CardView) CardViewImpl2.cardView).getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(PaddingCalculator.vertical(shadowPadding, radius, ((CardView) CardViewImpl2.cardView).getPreventCornerOverlap()));
        CardViewImpl2.setPadding(horizontal, vertical, horizontal, vertical);
    }

    // Retries after (attempt - 1) seconds, at most five; errors not worth retrying give the unset time.
    public static long retryDelay(TaskCallback mediaLoadData) {
        long delay;
        IOException iOException = (IOException) mediaLoadData.owner;
        // Parser errors, missing files, cleartext refusals, unexpected loader errors and
        // out-of-range positions are treated as permanent.
        if (
                !(iOException instanceof ParserException) &&
                        !(iOException instanceof FileNotFoundException) &&
                        !(iOException instanceof HttpDataSource$CleartextNotPermittedException) &&
                        !(iOException instanceof Loader$UnexpectedLoaderException) &&
                        !DataSourceException.isCausedByPositionOutOfRange(iOException)) {
            // Example: index 1 gives 0 ms, index 3 gives 2000 ms, and index 6 or above hits the
            // 5000 ms cap.
            delay = (long) Math.min((mediaLoadData.index - 1) * 1000, 5000);
        } else {
            delay = -9223372036854775807L;
        }
        return delay;
    }

    // Fails with UnsupportedOperationException if any item lacks its required value.
    public static m0_2 combineFutures(List list) {
        m0_2 future;
        // Each element must be an androidx.media3.common.o0_2, or the cast throws. Scanning stops
        // at the first element with a null b, so later ones go unchecked. Only after a full pass,
        // or for an empty list, is the list passed to u0_2.j.
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                future = u0_2.j(list);
                break;
            }
            if (((androidx.media3.common.o0_2) it.next()).b == null) {
                UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
                j0_2 failed = new j0_2();
                future = failed;
                failed.m(unsupportedOperationException);
                break;
            }
        }
        return future;
    }

    public void logMessage(String message) {
        // A null message is rejected before anything is written to the shared log.
        AppDataUtils.checkNotNullWithMessage(message, "message");
        MessageLog string2DataStringHelper = MessageLog.INSTANCE;
        MessageLog.write(MessageLog.INSTANCE, message, 0, 6);
    }

    public Selection[] createTrackSelections(TrackDefinition[] mediaChunkIteratorArr, BandwidthEstimator bandwidthMeter) {
        int[] tracks;
        int length = mediaChunkIteratorArr.length;
        // The per-group lists are built once, and entry i is used with definition i.
        List list = AdaptiveSelection.buildLists(mediaChunkIteratorArr);
        Selection[] selections = new Selection[length];
        int i = 0;
        while (i < length) {
            TrackDefinition formatHolder = mediaChunkIteratorArr[i];
            // Example: definitions [null, one track, three tracks] give [null, FixedSelection,
            // AdaptiveSelection]. The result always has the input's length.
            if (formatHolder == null || (tracks = formatHolder.tracks).length == 0) {
                selections[i] = null;
            } else {
                selections[i] = tracks.length == 1
                        ? new FixedSelection(tracks[0], formatHolder.type, formatHolder.group)
                        : new AdaptiveSelection(formatHolder.group, tracks, formatHolder.type, bandwidthMeter, 10000, 25000L, 25000L, 1279, 719, 0.7f, 0.75f, (ImmutableList) list.get(i), DefaultClock.INSTANCE);
            }
            i++;
        }
        return selections;
    }
}
