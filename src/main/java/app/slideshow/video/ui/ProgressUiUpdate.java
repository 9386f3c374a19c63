/*
 * Shows a render's progress on the progress screen's bar and percentage label.
 */
package app.slideshow.video.ui;

import com.lorlario.videoliveeditor.slideshow.activity.ProgressActivity;

/**
 * Shows the render's percentage on the progress screen.
 */
public class ProgressUiUpdate implements Runnable {
    public final ProgressActivity activity;
    public final float percent;

    public ProgressUiUpdate(ProgressActivity activity, float percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public void run() {
        // The cast truncates, so 99.9 shows as 99 on both the bar and the text.
        activity.progressBar.setProgress((int) percent);
        activity.progressText.setText((int) percent + "%");
    }
}
