// The video player view of VideoPlayActivity: an android.media.MediaPlayer drawn on a SurfaceView,
// with a play/pause button, a seek bar and the captions view.
package com.lorlario.videoliveeditor.video.bettervideoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.player.listener.NoOpPlayerListener;

import b.v.MediaTimeUtils;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.bettervideoplayer.subtitle.CaptionsView;
import com.video.player.core.callback.PlayerCallback;

/**
 * Owns one MediaPlayer from construction until release. setSource prepares it asynchronously.
 * onPrepared sets up the seek bar and the labels, then starts playback when autoPlay is on. start,
 * pause and completion switch the button icon, the keep-screen-on flag and the progress updates.
 * All timed work runs on one main-looper handler, which release clears before freeing the player.
 */
public class BetterVideoPlayer extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public MediaPlayer mediaPlayer;
    /**
     * The main looper makes the posted runnables touch the views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public SurfaceView surfaceView;
    public CaptionsView captionsView;
    public View controlsView;
    public ImageButton playPauseButton;
    public SeekBar seekBar;
    public TextView positionText;
    public TextView durationText;
    public Drawable playDrawable;
    public Drawable pauseDrawable;
    /**
     * True from onPrepared until an error or release; start, the progress runnable and user seeks
     * do nothing while it is false.
     */
    public boolean isPrepared;
    public boolean autoPlay;
    public boolean hideControlsOnPlay;
    public Uri source;
    public Window window;
    /**
     * A no-op default lets every callback call run without a null check until setCallback replaces
     * it.
     */
    public PlayerCallback callback = new NoOpPlayerListener();

    /**
     * Moves the seek bar and the position label along while playing.
     */
    public Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !isPrepared) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(position);
            // Positions are in ms and the label takes seconds, so 65400 ms is formatted as 65.
            positionText.setText(MediaTimeUtils.formatTime(getContext(), position / 1000));
            // The runnable posts itself again every 100 ms only while playing; stopped removes it,
            // and start posts it again.
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bvp_layout, this);
        surfaceView = findViewById(R.id.bvp_surface);
        captionsView = findViewById(R.id.bvp_subtitles);
        controlsView = findViewById(R.id.bvp_controls);
        playPauseButton = findViewById(R.id.bvp_play_pause);
        seekBar = findViewById(R.id.bvp_seek);
        positionText = findViewById(R.id.bvp_position);
        durationText = findViewById(R.id.bvp_duration);
        playDrawable = ContextCompat.getDrawable(context, R.drawable.bvp_action_play);
        pauseDrawable = ContextCompat.getDrawable(context, R.drawable.bvp_action_pause);
        playPauseButton.setImageDrawable(playDrawable);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        captionsView.setPlayer(mediaPlayer);
        // The player gets its display when the surface is created and loses it when the surface is
        // destroyed.
        surfaceView.getHolder().addCallback(this);

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. The progress runnable's setProgress also reaches this
                // listener with fromUser false, and seeking then would send the player back to
                // where it already is.
                if (fromUser && isPrepared) {
                    // Progress is in ms, because onPrepared sets the bar's max to the duration.
                    mediaPlayer.seekTo(progress);
                    positionText.setText(MediaTimeUtils.formatTime(getContext(), progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // A tap on the picture shows or hides the controls.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(controlsView.getVisibility() != VISIBLE);
            }
        });
    }

    public void setSource(Uri source) {
        this.source = source;
        callback.onPreparing(this);
        try {
            // setDataSource needs a player that has no source yet; in any other state it throws
            // IllegalStateException, which is caught here and passed to callback.onError.
            mediaPlayer.setDataSource(getContext(), source);
            // This returns at once, and onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            callback.onError(this, e);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setHideControlsOnPlay(boolean hideControlsOnPlay) {
        this.hideControlsOnPlay = hideControlsOnPlay;
    }

    /**
     * The window is kept on while the video plays.
     */
    public void setWindow(Window window) {
        this.window = window;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void start() {
        // Calls made before onPrepared are dropped, not queued; setAutoPlay is the way to start as
        // soon as preparation ends.
        if (mediaPlayer == null || !isPrepared) {
            return;
        }
        mediaPlayer.start();
        playPauseButton.setImageDrawable(pauseDrawable);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        handler.post(updateProgressRunnable);
        if (hideControlsOnPlay) {
            // Hides the controls two seconds after start; any later call to setControlsVisible
            // cancels this pending hide.
            handler.postDelayed(hideControlsRunnable, 2000);
        }
        callback.onStarted(this);
    }

    public void pause() {
        // Ignored unless playing, so callback.onPaused fires only for a real pause.
        if (mediaPlayer == null || !isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        stopped();
        callback.onPaused(this);
    }

    public void release() {
        // Clearing the flag and the queued runnables keeps later posts and user seeks away from
        // the freed player; start, pause and isPlaying also check for null.
        isPrepared = false;
        handler.removeCallbacks(updateProgressRunnable);
        handler.removeCallbacks(hideControlsRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void stopped() {
        playPauseButton.setImageDrawable(playDrawable);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        handler.removeCallbacks(updateProgressRunnable);
        // A stopped player always shows its controls, and setControlsVisible cancels any pending
        // auto-hide.
        setControlsVisible(true);
    }

    private void setControlsVisible(boolean visible) {
        // Every toggle, by tap or by code, cancels a pending auto-hide so that it can't hide
        // controls that were just shown.
        handler.removeCallbacks(hideControlsRunnable);
        controlsView.setVisibility(visible ? VISIBLE : GONE);
        callback.onToggleControls(this, visible);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // The seek bar works in milliseconds, matching getCurrentPosition and seekTo.
        seekBar.setMax(mp.getDuration());
        positionText.setText(MediaTimeUtils.formatTime(getContext(), 0));
        durationText.setText(MediaTimeUtils.formatTime(getContext(), mp.getDuration() / 1000));
        callback.onPrepared(this);
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set to the end because the last 100 ms update may have fallen short of the duration.
        seekBar.setProgress(seekBar.getMax());
        stopped();
        callback.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isPrepared = false;
        callback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        callback.onBuffering(percent);
    }

    /**
     * Fits the picture into the view, keeping its shape.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Zero sizes arrive before the video size is known or before layout, and they would give
        // an infinite or zero scale.
        if (width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the whole picture fit. E.g. a 1920x1080 video in a 1080x1920
        // view gives min(0.5625, 1.78) = 0.5625, which is a 1080x607 surface.
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        // The cast needs the surface's parent to be a FrameLayout, or it throws
        // ClassCastException.
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The surface is gone, so the player is detached from it; surfaceCreated attaches the
            // next surface.
            mediaPlayer.setDisplay(null);
        }
    }
}
