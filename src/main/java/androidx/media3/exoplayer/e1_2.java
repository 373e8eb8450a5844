/*
 * Runnable that reports one load event to the PlaybackEventCollector stored in field h of the
 * forwarder's owner. The Pair carries an Integer in first and a PeriodKey in second, and these are
 * passed on together with the load info and data.
 */
package androidx.media3.exoplayer;

import android.util.Pair;

import analytics.PlaybackEventCollector;
import events.SourceEventForwarder;
import source.LoadData;
import source.LoadInfo;
import source.PeriodKey;

public final class e1_2 implements Runnable {
  public final int a;
  public final SourceEventForwarder b;
  public final Pair c;
  public final LoadInfo d;
  public final LoadData e;

  public e1_2(
      SourceEventForwarder holder, Pair args, LoadInfo loadInfo, LoadData loadData, int action) {
    this.a = action;
    this.b = holder;
    this.c = args;
    this.d = loadInfo;
    this.e = loadData;
  }


  @Override
  public final void run() {
    int action = this.a;
    LoadData loadData = this.e;
    LoadInfo loadInfo = this.d;
    Pair args = this.c;
    SourceEventForwarder holder = this.b;
    // Action 0 reports a started load, 1 a completed load, and any other value a canceled load.
    switch (action) {
      case 0:      ((PlaybackEventCollector) ((l1_2) holder.owner).h).onLoadStarted(((Integer) args.first).intValue(), (PeriodKey) args.second, loadInfo, loadData);
                return;

        case 1:
            ((PlaybackEventCollector) ((l1_2) holder.owner).h).onLoadCompleted(((Integer) args.first).intValue(), (PeriodKey) args.second, loadInfo, loadData);
          return;
        default:
          ((PlaybackEventCollector) ((l1_2) holder.owner).h).onLoadCanceled(((Integer) args.first).intValue(), (PeriodKey) args.second, loadInfo, loadData);
          return;
    }
  }
}
