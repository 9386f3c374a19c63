/*
 * A text view for captions, run by a runnable that follows window attachment. Attaching starts the
 * runnable after 300 ms and adds a black drop shadow, and each run posts itself again 50 ms later.
 * The MediaPlayer comes from setPlayer.
 */
package com.lorlario.videoliveeditor.video.bettervideoplayer.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CaptionsView extends AppCompatTextView implements Runnable {
    public MediaPlayer player;

    public CaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, 300L);
        setShadowLayer(6.0f, 6.0f, 6.0f, Color.BLACK);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callbacks ends the 50 ms loop, so it stops once the view leaves the window.
        removeCallbacks(this);
    }

    @Override // java.lang.Runnable
    public void run() {
        MediaPlayer currentPlayer = this.player;
        postDelayed(this, 50L);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void setCaptionsViewLoadListener(CaptionsLoadListener listener) {
    }

    public interface CaptionsLoadListener {
    }
}
