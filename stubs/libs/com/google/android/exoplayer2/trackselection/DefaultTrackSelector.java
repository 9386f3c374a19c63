// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the default track selector and its parameters.
package com.google.android.exoplayer2.trackselection;

import androidx.annotation.Nullable;

public class DefaultTrackSelector extends TrackSelector {

    public static final class Parameters {

        public static final Parameters DEFAULT = new Parameters();

        private Parameters() {
        }
    }

    public DefaultTrackSelector() {
    }

    public DefaultTrackSelector(@Nullable TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
