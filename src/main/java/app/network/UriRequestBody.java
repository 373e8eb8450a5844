/*
 * Streams a content Uri as an OkHttp request body, reporting the length and MIME type it was given
 * instead of reading the content up front.
 */
package app.network;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import app.sync.CloudRepository;
import app.format.DateFormatter;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class UriRequestBody extends RequestBody {
    public final CloudRepository repository;
    public final String mimeType;
    public final long length;
    public final Uri uri;

    public UriRequestBody(CloudRepository cloudRepository, String mimeType, long length, Uri uri) {
        this.repository = cloudRepository;
        this.mimeType = mimeType;
        this.length = length;
        this.uri = uri;
    }

    @Override
    public final long contentLength() {
        // The length is reported exactly as given; OkHttp treats -1 as unknown.
        return this.length;
    }

    @Override
    public final MediaType contentType() {
        // MediaType.parse returns null for a malformed MIME string, which leaves the body without
        // a content type.
        return okhttp3.MediaType.parse(this.mimeType);
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        Context context = repository.context;
        Uri uri = this.uri;
        // Each call opens a new stream, so the body can be written more than once.
        InputStream openInputStream = context.getContentResolver().openInputStream(uri);
        try {
            if (openInputStream == null) {
                throw new IOException("无法打开文件");
            }
            // Copies in 8 KiB chunks until read reports no more bytes.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = openInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                sink.write(buffer, 0, read);
            }
        } catch (Throwable error) {
            // On failure the stream is closed and any close error is attached as suppressed, so
            // the original exception is the one rethrown. A null stream skips the close.
            if (openInputStream != null) {
                try {
                    openInputStream.close();
                } catch (Throwable e) {
                    error.addSuppressed(e);
                }
            }
            throw error;
        }
        openInputStream.close();
    }
}
