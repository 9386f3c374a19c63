// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the default buffering policy.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
