/*
 * Static helpers for session state. They compare four format fields of two t4_2 entries, compute a
 * buffered percent, estimate the current position from stored position info, intersect command
 * sets, merge pending values into an update when commands allow, and set a player's media list.
 * The methods do not depend on each other and keep no state besides the constant a.
 */
package androidx.media3.session;

import android.os.SystemClock;
import android.util.Pair;

import com.google.common.collect.ImmutableList;

import util.MathUtils;

public abstract class d4_2 {

  public static final androidx.media3.session.legacy.x_2 a =
      new androidx.media3.session.legacy.x_2(null,
          "androidx.media3.session.MediaLibraryService");

  /**
   * Returns true when fields b, e, h and i of the two entries' a objects are equal by ==.
   */
  public static boolean a(t4_2 first, t4_2 second) {
    androidx.media3.common.z0_2 firstFormat = first.a;
    androidx.media3.common.z0_2 secondFormat = second.a;
    return firstFormat.b == secondFormat.b
        && firstFormat.e == secondFormat.e
        && firstFormat.h == secondFormat.h
        && firstFormat.i == secondFormat.i;
  }

  /** Returns the buffered percent computed from total duration and buffered position. */
  public static int b(long bufferedPositionMs, long durationMs) {
    // If either value equals the sentinel, the result is 0, and a zero duration gives 100.
    // Otherwise the integer percent is clamped to 0..100: 1500 of 6000 gives 25, and 7000 of 6000
    // gives 116, clamped to 100.
    if (bufferedPositionMs == -9223372036854775807L || durationMs == -9223372036854775807L) {
      return 0;
    }
    return durationMs == 0
        ? 100
        : MathUtils.clamp((int) (bufferedPositionMs * 100 / durationMs), 0, 100);
  }

  /** Returns the current position in ms. */
  public static long c(
      h4_2 state,
      long availableCurrentPositionMs,
      long sessionAvailabilityDurationMs,
      long currentPositionTimeSinceCreatedMs) {
    // The supplied position is used only when state.c is not t4_2.l and the session has been
    // available for at least state.c.c.
    boolean positionUpToDate =
        !state.c.equals(t4_2.l)
            && sessionAvailabilityDurationMs
                >= state.c.c;
    t4_2 oldPositionInfo = state.c;
    // Without state.v the stored position is returned unchanged, with no extrapolation.
    if (!state.v) {
      if (positionUpToDate && availableCurrentPositionMs != -9223372036854775807L) {
        return availableCurrentPositionMs;
      }
      return oldPositionInfo.a.f;
    }
    if (positionUpToDate && availableCurrentPositionMs != -9223372036854775807L) {
      return availableCurrentPositionMs;
    }
    // When no elapsed time is supplied, it is measured from the elapsed-realtime stamp in
    // oldPositionInfo.c.
    if (currentPositionTimeSinceCreatedMs == -9223372036854775807L) {
      currentPositionTimeSinceCreatedMs =
          SystemClock.elapsedRealtime() - oldPositionInfo.c;
    }
    // Extrapolates by elapsed time multiplied by state.g.a: a stored 10000 ms with 2000 ms elapsed
    // at 1.5 gives 13000 ms. The result is capped at oldPositionInfo.d unless d equals the
    // sentinel.
    long positionMs =
        oldPositionInfo.a.f
            + (long) (currentPositionTimeSinceCreatedMs * state.g.a);
    if (oldPositionInfo.d != -9223372036854775807L) {
      positionMs = Math.min(positionMs, oldPositionInfo.d);
    }
    return positionMs;
  }

  /** Returns the intersection of two commands. */
  public static androidx.media3.common.w0_2 d(
      androidx.media3.common.w0_2 commands0,
      androidx.media3.common.w0_2 commands1) {
    // A null set on either side yields w0_2.b.
    if (commands0 == null || commands1 == null) {
      return androidx.media3.common.w0_2.b;
    }
    androidx.media3.common.v0_2 builder = new androidx.media3.common.v0_2();
    // Keeps each command of commands0 that commands1 also contains, in the order they appear in
    // commands0.
    for (int i = 0; i < commands0.e(); i++) {
      if (commands1.a(commands0.a.b(i))) {
        builder.a(commands0.a.b(i));
      }
    }
    return builder.c();
  }

  /** Copies flagged parts of the pending state into the updated state when the commands allow it. */
  public static Pair e(
      h4_2 pendingState,
      f4_2 pendingFlags,
      h4_2 updatedState,
      f4_2 updateFlags,
      androidx.media3.common.w0_2 availableCommands) {
    boolean firstFlag = updateFlags.a;
    boolean secondFlag = updateFlags.b;

    // The pending j replaces the updated one only when update flag a is set, command 17 is
    // available and pending flag a is clear; update flag a is then cleared.
    if (firstFlag
        && availableCommands.a(17)
        && !pendingFlags.a) {
      androidx.media3.common.i1_2 replacement = pendingState.j;
      e4_2 stateBuilder = android.support.v4.media.e_2.f(updatedState, updatedState);
      stateBuilder.j = replacement;
      updatedState = stateBuilder.a();
      updateFlags = new f4_2(false, secondFlag);
    }
    // The same rule applies to D with command 30 and flag b. The flag a kept here reflects any
    // clearing done in the step above.
    if (secondFlag
        && availableCommands.a(30)
        && !pendingFlags.b) {
      updatedState = updatedState.a(pendingState.D);
      updateFlags = new f4_2(updateFlags.a, false);
    }
    return new Pair<>(updatedState, updateFlags);
  }

  /** Sets a media list, start index and start position. */
  public static void f(
      androidx.media3.common.a1_2 player, h2_2 playlist) {
    int startIndex = playlist.b;
    ImmutableList mediaItems = playlist.a;
    // With startIndex -1 and command 20, the whole list is set. Without command 20 only the first
    // item is set, and an empty list changes nothing.
    if (startIndex == -1) {
      if (player.T0(20)) {
        player.O(mediaItems);
      } else if (!mediaItems.isEmpty()) {
        player.g0((androidx.media3.common.o0_2) mediaItems.get(0));
      }
    } else {
      // With command 20 the index, position and list are passed together. Without it only the
      // first item is set at the start position and the index is dropped.
      long startPositionMs = playlist.c;
      if (player.T0(20)) {
        player.H0(playlist.b, startPositionMs, mediaItems);
      } else if (!mediaItems.isEmpty()) {
        player.n0((androidx.media3.common.o0_2) mediaItems.get(0), startPositionMs);
      }
    }
  }
}
