package listener;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.KnowledgeActivity;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Today's podcast topic (the text file's content): kept with the request date, marked unread and
 * shown on the knowledge page. A failed request leaves the date unset, so the next visit asks again.
 */
public final class PodcastLoadCallback implements Callback {
    public final KnowledgeActivity activity;
    public final String date;
    public final int kind;

    public PodcastLoadCallback(KnowledgeActivity activity, String date, int kind) {
        this.activity = activity;
        this.date = date;
        this.kind = kind;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            return;
        }
        String name = response.body().string().trim();
        PrefsStore prefs = PrefsStore.getInstance(activity.getApplicationContext());
        prefs.putString("podcastLastRequestDate", date);
        prefs.putString("podcastName", name);
        prefs.putBoolean("podcastReadAlready", false);
        activity.runOnUiThread(() -> {
            activity.podcastName = name;
            ((TextView) activity.binding.q).setText("主题：" + name);
            ((TextView) activity.binding.q).setVisibility(View.VISIBLE);
        });
    }
}
