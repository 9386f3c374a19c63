/*
 * Receives the callbacks of one FFmpeg command run through the library's
 * ExecuteBinaryResponseHandler, and ties that run to the activity and image path given at
 * construction.
 */
package app.filter.blackandwhite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lorlario.videoliveeditor.video.blackandwhite.VideoBlackAndWhiteActivity;

/**
 * Only onSuccess does work: it loads the image at path into the activity's preview. The other
 * callbacks are empty.
 */
public class BlackAndWhiteThumbTask extends ExecuteBinaryResponseHandler {
  public final VideoBlackAndWhiteActivity activity;
  public final String path;

  public BlackAndWhiteThumbTask(VideoBlackAndWhiteActivity activity, String path) {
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
    // decodeFile returns null if the file is missing or cannot be decoded, and
    // setImageBitmap(null) then leaves the preview empty.
    Bitmap myBitmap = BitmapFactory.decodeFile(this.path, new BitmapFactory.Options());
    this.activity.previewImageView.setImageBitmap(myBitmap);
  }

  @Override
  public void onFinish() {
  }
}
