/*
 * Handles the Retrofit result of a goods cloud request, with kind naming the operation: 0 is read,
 * 1 is add, 2 is update, and any other value is delete. Success data reaches the callback through
 * the repository's postResultMainX. Failures go through postValidatedEvent with an
 * operation-specific Chinese prefix, followed by the throwable message or the repository's
 * description of the HTTP error.
 */
package goods.data;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// ============================================================
// 商品云端请求的 Retrofit 回调
// ============================================================
public final class CloudCallback implements Callback {
    /**
     * Must match the request that was enqueued, because it picks both the parsing and the message
     * prefix.
     */
    public final int kind;
    public final CloudRepository presenter;
    public final ResultCallback callback;

    public CloudCallback(CloudRepository presenter, ResultCallback callback, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Network or conversion failure: the text is the prefix plus t.getMessage(), which reads
        // "null" when the throwable has no message.
        switch (kind) {
            case 0:
                presenter.postValidatedEvent(callback, "云端读取失败: " + t.getMessage());
                break;
            case 1:
                presenter.postValidatedEvent(callback, "云端添加失败: " + t.getMessage());
                break;
            case 2:
                presenter.postValidatedEvent(callback, "云端更新失败: " + t.getMessage());
                break;
            default:
                presenter.postValidatedEvent(callback, "云端删除失败: " + t.getMessage());
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        CloudRepository presenter = this.presenter;
        switch (kind) {
            case 0:
                // A successful read with an empty array posts an empty list; each JSON row becomes
                // a GoodsBean through parseGoods.
                if (response.isSuccessful() && response.body() != null) {
                    List<GoodsBean> items = new ArrayList<>();
                    for (JsonObject it : (List<JsonObject>) response.body()) {
                        GoodsBean bean = CloudRepository.parseGoods(presenter, it);
                        items.add(bean);
                    }
                    presenter.postResultMainX(callback, items);
                } else {
                    String err = presenter.describeHttpError(response);
                    presenter.postValidatedEvent(callback, "云端读取失败: " + err);
                }
                break;
            case 1:
                // Add expects the server to return the written row, so an empty array counts as a
                // failure even with a 2xx status, and only the first row is parsed.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    presenter.postResultMainX(callback, CloudRepository.parseGoods(presenter, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    String err2 = presenter.describeHttpError(response);
                    presenter.postValidatedEvent(callback, "云端添加失败: " + err2);
                }
                break;
            case 2:
                // Update follows the same rule as add: a non-empty array is required, and only its
                // first row is parsed.
                if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                    presenter.postResultMainX(callback, CloudRepository.parseGoods(presenter, (JsonObject) ((List) response.body()).get(0)));
                } else {
                    String err3 = presenter.describeHttpError(response);
                    presenter.postValidatedEvent(callback, "云端更新失败: " + err3);
                }
                break;
            default:
                // Delete needs no body: any 2xx status posts null as the result.
                if (response.isSuccessful()) {
                    presenter.postResultMainX(callback, null);
                } else {
                    String err4 = presenter.describeHttpError(response);
                    presenter.postValidatedEvent(callback, "云端删除失败: " + err4);
                }
                break;
        }
    }
}
