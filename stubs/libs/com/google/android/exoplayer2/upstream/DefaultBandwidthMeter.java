// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the default bandwidth meter.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
