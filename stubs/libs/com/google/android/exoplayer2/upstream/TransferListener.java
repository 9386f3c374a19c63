// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): observes data transfers.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
