// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the available tracks reported to listeners.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
