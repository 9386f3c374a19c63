// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): estimates bandwidth.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
