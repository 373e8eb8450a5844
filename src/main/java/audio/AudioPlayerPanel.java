package audio;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * An audio player's controls as AudioSeekBarListener's panel mode drives them: the progress label,
 * the player, and whether the player is prepared (seeking waits for it).
 */
public class AudioPlayerPanel {
    public TextView tvProgress;
    public MediaPlayer mediaPlayer;
    public boolean prepared;

    public AudioPlayerPanel(TextView tvProgress, MediaPlayer mediaPlayer) {
        this.tvProgress = tvProgress;
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(player -> prepared = true);
    }

    public final boolean isPrepared() {
        return prepared;
    }
}
