package com.lorlario.videoliveeditor.slideshow;

import android.app.Application;

import app.slideshow.video.ProgressTarget;
import app.slideshow.video.SlideTheme;
import app.slideshow.video.util.PrefsManager;

import java.util.ArrayList;

/**
 * The slideshow project shared by the gallery, the arrange and preview screens and the render
 * service: the photos and their order, theme, seconds per slide, music range and progress target.
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    /**
     * Set by the preview before it opens the arrange screen, which then returns to it.
     */
    public static boolean isFromPreview = false;

    /**
     * The device's photos as the gallery lists them.
     */
    public ArrayList<String> imageList = new ArrayList<>();
    /**
     * The chosen photos in slide order.
     */
    public ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * The photo the arrange screen holds to move, null when none.
     */
    public String currentSelection;
    public SlideTheme selectedTheme = SlideTheme.Shine;
    /**
     * Seconds per slide.
     */
    public float frameDuration = 2;
    /**
     * The chosen music and its range in milliseconds; musicPath is null without music.
     */
    public String musicPath;
    public int musicStart;
    public int musicEnd;
    public ProgressTarget progressTarget;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsManager.init(this);
    }

    public void setProgressTarget(ProgressTarget target) {
        progressTarget = target;
    }

    public void setFrameDuration(float seconds) {
        frameDuration = seconds;
    }

    /**
     * Drops the music choice of the finished project.
     */
    public void resetData() {
        musicPath = null;
        musicStart = 0;
        musicEnd = 0;
    }
}
