/*
 * Receives the callbacks of one FFmpeg command through the library's ExecuteBinaryResponseHandler,
 * bound to the activity and output image path given at construction.
 */
package app.filter.coloroverlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lorlario.videoliveeditor.video.coloroverlay.VideoColorOverlayActivity;

/**
 * Only onSuccess does work: it loads the image at path into the activity's preview. The other
 * callbacks are empty.
 */
public class ColorOverlayThumbTask extends ExecuteBinaryResponseHandler {
  public final VideoColorOverlayActivity activity;
  public final String path;

  public ColorOverlayThumbTask(final VideoColorOverlayActivity activity, final String path) {
    this.activity = activity;
    this.path = path;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onFailure(String response) {
  }

  @Override
  public void onProgress(String response) {
  }

  @Override
  public void onSuccess(String statusMsg) {
    // decodeFile returns null when the file is missing or unreadable, so the preview is then
    // cleared rather than left showing the older image.
    Bitmap myBitmap = BitmapFactory.decodeFile(this.path, new BitmapFactory.Options());
    activity.previewImage.setImageBitmap(myBitmap);
  }

  @Override
  public void onFinish() {
  }
}
