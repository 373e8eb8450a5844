/*
 * Audio focus listener that posts each focus change to the stored Handler as a ProgressUpdate
 * carrying the change code, so the work runs on that handler's thread.
 */
package androidx.media3.exoplayer;

import android.media.AudioManager;
import android.os.Handler;

import app.dispatch.ProgressUpdate;

public final class c_2 implements AudioManager.OnAudioFocusChangeListener {
  public final e_2 b;
  public final Handler a;

  public c_2(e_2 player, Handler handler) {
    this.b = player;
    this.a = handler;
  }

  @Override
  public final void onAudioFocusChange(int focusChange) {
    ProgressUpdate runnable = new ProgressUpdate(this, focusChange, 1);
    a.post(runnable);
  }
}
