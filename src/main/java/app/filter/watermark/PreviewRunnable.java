package app.filter.watermark;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlario.videoliveeditor.video.watermark.VideoWatermarkActivity;

/**
 * Shows the video frame and lays the sticker view exactly over the picture, so that the saved
 * sticker layer has the frame's shape and the job can stretch it onto the video.
 */
public class PreviewRunnable implements Runnable {
    public final VideoWatermarkActivity activity;

    public PreviewRunnable(VideoWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageView preview = activity.previewImage;
        preview.setImageBitmap(activity.editableBitmap);
        // The frame is fitted into the preview (fitCenter), so it fills one side.
        float scale = Math.min((float) preview.getWidth() / activity.editableBitmap.getWidth(),
                (float) preview.getHeight() / activity.editableBitmap.getHeight());
        activity.stickerView.setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(activity.editableBitmap.getWidth() * scale),
                Math.round(activity.editableBitmap.getHeight() * scale), Gravity.CENTER));
    }
}
