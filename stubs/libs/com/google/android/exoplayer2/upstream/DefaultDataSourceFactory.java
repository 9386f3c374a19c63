// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the default data source factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import androidx.annotation.Nullable;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, @Nullable TransferListener listener) {
    }
}
