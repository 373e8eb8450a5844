package listener;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.ArticleLinkManageActivity;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.KnowledgeActivity;
import com.quasavik.mylibrary.activity.LinkManageActivity;
import com.quasavik.mylibrary.activity.PodcastActivity;
import com.quasavik.mylibrary.activity.ReadLaterHomeActivity;
import com.quasavik.mylibrary.utils.PrefsStore;

import io.reactivex.rxjava3.functions.Action;

/**
 * KnowledgeActivity's taps, by kind: 0 closes, 1 links, 2 card notes, 3 read later, 4 the podcasts
 * (today's is then read: its name hides until the next one), 5 the article link manager.
 */
public final class PodcastClickConsumer implements Action {
    public final KnowledgeActivity activity;
    public final int kind;

    public PodcastClickConsumer(KnowledgeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.startActivity(new Intent(activity, LinkManageActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, CardNoteActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, ReadLaterHomeActivity.class));
                break;
            case 4:
                // Opening today's podcast marks it read: its name hides until the next one.
                PrefsStore.getInstance(activity.getApplicationContext()).putBoolean("podcastReadAlready", true);
                ((TextView) activity.binding.q).setVisibility(View.GONE);
                activity.startActivity(new Intent(activity, PodcastActivity.class));
                break;
            default:
                activity.startActivity(new Intent(activity, ArticleLinkManageActivity.class));
                break;
        }
    }
}
