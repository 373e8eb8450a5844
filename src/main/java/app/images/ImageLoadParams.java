/*
 * Holds the inputs for an image load, fixed at construction: a URI list, a ChartStyle file source,
 * a bitmap pool and a ContentResolver.
 */
package app.images;

import android.content.ContentResolver;

import com.bumptech.glide.load.engine.bitmap_recycle.h_2;

import java.util.List;

public final class ImageLoadParams {
    public final ChartStyle fileSource;
    public final h_2 bitmapPool;
    public final ContentResolver resolver;
    public final List uris;

    public ImageLoadParams(List uris, ChartStyle fileSource, h_2 bitmapPool, ContentResolver resolver) {
        this.fileSource = fileSource;
        this.bitmapPool = bitmapPool;
        this.resolver = resolver;
        this.uris = uris;
    }

}
