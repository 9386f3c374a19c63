/*
 * A Runnable that CreateVideoProgressListener posts to the main looper, which hands one percentage
 * to the registered progress screen.
 */
package app.slideshow.video;

import com.lorlario.videoliveeditor.slideshow.CreateVideoService;
import com.lorlario.videoliveeditor.slideshow.activity.ProgressActivity;

import app.slideshow.video.ui.ProgressUiUpdate;

public class ProgressUpdater implements Runnable {
    public final CreateVideoService service;
    public final double progress;

    public ProgressUpdater(CreateVideoService service, double progress) {
        this.service = service;
        this.progress = progress;
    }

    @Override
    public void run() {
        // progressTarget is null when no screen is registered, as after a stop in onSuccess, and
        // the update is then dropped. Otherwise the target is cast to ProgressActivity and the
        // value is narrowed to float.
        ProgressTarget target = service.application.progressTarget;
        if (target != null) {
            ((ProgressActivity) target).runOnUiThread(new ProgressUiUpdate(((ProgressActivity) target),
                    (float) progress));
        }
    }
}
