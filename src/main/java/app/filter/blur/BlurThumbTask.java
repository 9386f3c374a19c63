package app.filter.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lorlario.videoliveeditor.video.blur.VideoBlurActivity;

/**
 * Only onSuccess does work: it shows the image at path in the activity's preview. The other
 * callbacks are empty.
 */
public class BlurThumbTask extends ExecuteBinaryResponseHandler {
  public final VideoBlurActivity activity;
  public final String path;

  public BlurThumbTask(VideoBlurActivity activity, String path) {
    this.activity =activity;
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
    // A null result from decodeFile clears the preview image.
    Bitmap myBitmap = BitmapFactory.decodeFile(this.path, new BitmapFactory.Options());
    this.activity.imageView.setImageBitmap(myBitmap);
  }

  @Override
  public void onFinish() {
  }
}
