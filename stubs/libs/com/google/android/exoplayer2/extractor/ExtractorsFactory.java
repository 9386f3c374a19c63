// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): container format readers (unused by the MediaPlayer-backed player).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
