// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): buffering policy (unused by the MediaPlayer-backed player).
package com.google.android.exoplayer2;

public interface LoadControl {
}
