// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the default container format readers.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
