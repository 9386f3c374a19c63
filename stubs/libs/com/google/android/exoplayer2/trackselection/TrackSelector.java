// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): selects tracks (unused by the MediaPlayer-backed player).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
