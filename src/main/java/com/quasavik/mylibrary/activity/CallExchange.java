package com.quasavik.mylibrary.activity;

import android.content.Context;

import codec.StreamCodec;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;

import app.sync.dispatch.ActionHandler;

import app.emotion.remote.EmotionCallback;

import finder.ConnectionFinder;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;
import okio.RealBufferedSource;
import okio.Sink;
import okio.Source;

// kind 0: review page result, kind 1: todo day result, kind 2: HTTP exchange of one call.
public final class CallExchange implements EmotionCallback, ActionHandler {
    /**
     * kind records which constructor filled the fields, and so how every Object field must be
     * cast. Each method assumes the matching kind.
     */
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object payload;
    public final Object tag;
    public boolean flag;
    public final Object extra;
    public boolean marked;

    /**
     * HTTP exchange (kind 2): target is the call, payload the event listener, tag the finder and
     * extra the codec. owner is the codec's connection, read once here.
     */
    public CallExchange(RealCall call, EventListener eventListener, ConnectionFinder finder, StreamCodec codec) {
        kind = 2;
        this.target = call;
        this.payload = eventListener;
        this.tag = finder;
        this.extra = codec;
        owner = codec.connection();
    }

    /**
     * Review page result (kind 0): the fields are passed back unchanged to setupPages.
     */
    public CallExchange(ReviewTodayActivity activity, Context context, List categories, String dateStr,
            boolean force, String entryMode, boolean reviewCompleted) {
        kind = 0;
        this.owner = activity;
        this.target = context;
        this.payload = categories;
        this.tag = dateStr;
        this.flag = force;
        this.extra = entryMode;
        this.marked = reviewCompleted;
    }

    public CallExchange(TodoDayFragment fragment, String dateStr, boolean flag, ArrayList selected, List list,
            boolean marked, androidx.media3.session.u1_2 extra) {
        kind = 1;
        this.owner = fragment;
        this.tag = dateStr;
        this.flag = flag;
        this.payload = selected;
        this.target = list;
        this.marked = marked;
        this.extra = extra;
    }

    @Override
    public final void onError3(String errorMessage) {
        // Kind 0 still builds the pages after the toast, passing false as an empty result would in
        // onListLoaded. Every other kind goes to the fragment.
        switch (kind) {
            case 0:
                {
                    ReviewTodayActivity activity = (ReviewTodayActivity) owner;
                    AppDataUtils.showLongToast(activity, errorMessage);
                    activity.setupPages((Context) target, (List) payload, (String) tag, flag, (String) extra,
                            marked, false);
                    return;
                }
            default:
                TodoDayFragment.showToastAndRefresh((TodoDayFragment) owner, errorMessage);
                return;
        }
    }

    /**
     * The failure is recorded before control returns to the call, and the call's result is
     * returned as is.
     */
    public final IOException finishBody(boolean responseDone, boolean requestDone, IOException e) {
        if (e != null) {
            trackFailure(e);
        }
        RealCall call = (RealCall) target;
        return call.h(this, requestDone, responseDone, e);
    }

    public final okhttp3.internal.connection.c_2 createRequestBody(Request request, boolean streaming)
            throws ProtocolException {
        // For kind 2, flag stores whether the request body is streaming.
        this.flag = streaming;
        RequestBody body = request.d;
        long contentLength = body.contentLength();
        Sink sink = ((StreamCodec) extra).createRequestBody(request, contentLength);
        return new okhttp3.internal.connection.c_2(this, sink, contentLength);
    }

    /**
     * Every codec I/O step records a failure through trackFailure, then rethrows the same
     * exception.
     */
    public final void finishRequest() throws IOException {
        try {
            ((StreamCodec) extra).finishRequest();
        } catch (IOException iOException) {
            trackFailure(iOException);
            throw iOException;
        }
    }

    public final void onListLoaded(List result) {
        switch (kind) {
            case 0:
                {
                    ReviewTodayActivity activity = (ReviewTodayActivity) owner;
                    activity.setupPages((Context) target, (List) payload, (String) tag, flag, (String) extra,
                            marked, !result.isEmpty());
                    return;
                }
            default:
                {
                    TodoDayFragment fragment = (TodoDayFragment) owner;
                    fragment.getTodoService().query(new TaggedCallback(this, result, 27), (String) tag);
                    return;
                }
        }
    }

    /**
     * The codec's source is wrapped in d_2 together with this exchange, so body reads go through
     * it.
     */
    public final okhttp3.n0_2 openResponseBody(Response response) throws IOException {
        StreamCodec codec = (StreamCodec) extra;
        try {
            String contentType = Response.a(response, "Content-Type");
            long contentLength = codec.reportedContentLength(response);
            Source source = codec.openResponseBodySource(response);
            okhttp3.internal.connection.d_2 bodySource =
                    new okhttp3.internal.connection.d_2(this, source, contentLength);
            return new okhttp3.n0_2(contentType, contentLength, new RealBufferedSource(bodySource));
        } catch (IOException iOException) {
            trackFailure(iOException);
            throw iOException;
        }
    }

    public final okhttp3.k0_2 readResponseHeaders(boolean expectContinue) throws IOException {
        try {
            okhttp3.k0_2 builder = ((StreamCodec) extra).readResponseHeaders(expectContinue);
            // The codec may return null. Only a non-null builder gets this exchange attached.
            if (builder != null) {
                builder.m = this;
            }
            return builder;
        } catch (IOException iOException) {
            trackFailure(iOException);
            throw iOException;
        }
    }

    public final void noNewExchanges() {
        // Nothing to report for this event.
    }

    /**
     * marked is set first, so the exchange counts as failed even if the code below throws. All
     * connection updates run while holding the connection's lock.
     */
    public final void trackFailure(IOException e) {
        this.marked = true;
        ((ConnectionFinder) tag).trackFailure(e);
        RealConnection connection = ((StreamCodec) extra).connection();
        RealCall call = (RealCall) target;
        synchronized (connection) {
            if (e instanceof StreamResetException) {
                // For REFUSED_STREAM, the counter is pre-incremented and must exceed 1, so the
                // first refusal does not take the inner branch.
                if (((StreamResetException) e).errorCode == ErrorCode.REFUSED_STREAM) {
                    if (++connection.n > 1) {
                        connection.j = true;
                        connection.l++;
                    }
                } else if (((StreamResetException) e).errorCode != ErrorCode.CANCEL || !call.p) {
                    connection.j = true;
                    connection.l++;
                }
            } else if (connection.g == null || (e instanceof ConnectionShutdownException)) {
                connection.j = true;
                if (connection.m == 0) {
                    RealConnection.d(call.a, connection.b, e);
                    connection.l++;
                }
            }
        }
    }

    public final void writeRequestHeaders(Request request) throws IOException {
        try {
            ((StreamCodec) extra).writeRequestHeaders(request);
        } catch (IOException iOException) {
            trackFailure(iOException);
            throw iOException;
        }
    }

    /**
     * A result that is not a List throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object result) {
        onListLoaded((List) result);
    }
}
