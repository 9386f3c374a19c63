// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): reads media data (unused by the MediaPlayer-backed player).
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
