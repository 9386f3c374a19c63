// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): the player, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays one {@link ExtractorMediaSource} with a MediaPlayer and reports to its listeners:
 * BUFFERING on prepare, then the timeline and READY, ENDED at the end, an error and IDLE on failure.
 */
public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    /** Where playback starts once the media is prepared. */
    private long startPositionMs;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * resetState is ignored here, unlike ExoPlayer, and a source that is not an
     * ExtractorMediaSource fails the cast below and is reported through onPlayerError rather than
     * played.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            startPositionMs = 0;
        } else if (isPrepared()) {
            startPositionMs = mediaPlayer.getCurrentPosition();
        }
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        player.setOnSeekCompleteListener(mp -> {
            for (EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        setPlaybackState(STATE_BUFFERING);
        try {
            Uri uri = ((ExtractorMediaSource) mediaSource).getUri();
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                player.setDataSource(uri.getPath());
            } else {
                player.setDataSource(context, uri);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    private void onPrepared() {
        if (startPositionMs > 0) {
            mediaPlayer.seekTo((int) startPositionMs);
        }
        // Listeners get an empty Timeline and never onTracksChanged or onLoadingChanged, unlike
        // ExoPlayer.
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(new Timeline(), null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        if (playWhenReady) {
            play();
        }
        setPlaybackState(STATE_READY);
    }

    private void fail(IOException cause) {
        releaseMediaPlayer();
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setPlaybackState(STATE_IDLE);
    }

    private boolean isPrepared() {
        return mediaPlayer != null && (playbackState == STATE_READY || playbackState == STATE_ENDED);
    }

    /** Starts playback; the speed and pitch are set only while playing, as setting them starts a MediaPlayer. */
    private void play() {
        mediaPlayer.start();
        applyPlaybackParameters();
    }

    private void applyPlaybackParameters() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
        }
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        notifyPlayerStateChanged();
    }

    private void notifyPlayerStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                play();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyPlayerStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (!isPrepared()) {
            startPositionMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        // A seek from ENDED goes straight to READY here, with no BUFFERING step in between as
        // ExoPlayer reports.
        if (playbackState == STATE_ENDED) {
            if (playWhenReady) {
                play();
            }
            setPlaybackState(STATE_READY);
        }
    }

    @Override
    public void setPlaybackParameters(@Nullable PlaybackParameters playbackParameters) {
        // skipSilence is ignored here, unlike ExoPlayer.
        this.playbackParameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
        applyPlaybackParameters();
        for (EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(this.playbackParameters);
        }
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
