/*
 * An ImageView that loads each slide path with Glide, cropped to fill. It advances by posting
 * itself to run after MyApplication's frameDuration seconds. run shows the next slide and posts
 * itself again, so playback loops until pause. The filter's colour matrix, when it has one,
 * becomes the view's colour filter, and every draw lays the selected theme's colour over the
 * image.
 */
package com.lorlario.videoliveeditor.slideshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.slideshow.video.filter.VideoFilter;

import com.bumptech.glide.Glide;
import com.lorlario.videoliveeditor.slideshow.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's player: shows the slides in turn, each for the chosen seconds, through the chosen
 * filter and tinted by the chosen theme.
 */
public class SlidePlayerView extends ImageView implements Runnable {

    public List<String> images = new ArrayList<>();
    public int index = 0;
    public VideoFilter filter;

    public SlidePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImages(List<String> images) {
        this.images = images;
        index = 0;
        showSlide();
    }

    public void showSlide() {
        if (!images.isEmpty()) {
            Glide.with(getContext()).load(images.get(index % images.size())).into(this);
        }
    }

    public void play() {
        // Removing first keeps a repeated play from queueing two advances, which would skip
        // slides.
        pause();
        // frameDuration is in seconds; e.g. 2.5 gives a delay of 2500 ms.
        postDelayed(this, (long) (MyApplication.instance.frameDuration * 1000));
    }

    public void pause() {
        removeCallbacks(this);
    }

    /**
     * The next slide, wrapping to the first.
     */
    @Override
    public void run() {
        // An empty list keeps the index at 0 and shows nothing, but play still posts the next run.
        index = images.isEmpty() ? 0 : (index + 1) % images.size();
        showSlide();
        play();
    }

    public void setFilter(VideoFilter filter) {
        this.filter = filter;
        // A filter without a matrix removes any colour filter set earlier.
        setColorFilter(filter.matrix == null ? null : new ColorMatrixColorFilter(filter.matrix));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is drawn after the image, so the theme colour covers it, and the slide shows
        // through only where that colour has alpha below full.
        canvas.drawColor(MyApplication.instance.selectedTheme.color);
    }
}
