/*
 * Adapts a Retrofit call whose response body is never read into a SupplementCallback result. A
 * successful HTTP status posts a null result through owner.postItems. A non-success status or a
 * transport failure posts an error string: the tag followed by the owner's extracted message or by
 * the throwable's message. Both methods deliver only through the owner's postItems and
 * postErrorResult, never by calling the wrapped callback directly.
 */
package app.supplement;

import app.cloud2.CloudSyncRepository;
import app.store.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SupplementEmptyCallback implements Callback {
    /**
     * Selects a branch in both methods; every value currently takes the same path.
     */
    public final int kind;
    public final CloudSyncRepository owner;
    public final SupplementCallback callback;
    /**
     * Prefix placed before every error message this callback posts.
     */
    public final String tag;

    public SupplementEmptyCallback(CloudSyncRepository owner, int kind, String tag, SupplementCallback callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        CloudSyncRepository owner = this.owner;
        String tag = this.tag;
        switch (kind) {
            case 0:
                owner.postErrorResult(callback, 
                        StringUtils.messageBuilder(tag).append(t.getMessage()).toString());
                break;
            default:
                owner.postErrorResult(callback, 
                        StringUtils.messageBuilder(tag).append(t.getMessage()).toString());
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int kind = this.kind;
        String tag = this.tag;
        CloudSyncRepository owner = this.owner;
        SupplementCallback callback = this.callback;
        switch (kind) {
            case 0:
                // Only the status is checked and the body is never parsed, so success always
                // carries null.
                if (response.isSuccessful()) {
                    owner.postItems(callback, null);
                } else {
                    owner.postErrorResult(callback, StringUtils.messageBuilder(tag).append(owner.extractErrorMessage(response)).toString());
                }
                break;
            default:
                if (response.isSuccessful()) {
                    owner.postItems(callback, null);
                } else {
                    owner.postErrorResult(callback, StringUtils.messageBuilder(tag).append(owner.extractErrorMessage(response)).toString());
                }
                break;
        }
    }
}
