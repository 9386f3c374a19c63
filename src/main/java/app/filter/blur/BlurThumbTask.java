package app.filter.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import c.b.a.c_2;

import com.lorlario.videoliveeditor.video.blur.VideoBlurActivity;

/**
 * Only d does work: it shows the image at path in the activity's preview. The other callbacks are
 * empty.
 */
public class BlurThumbTask extends c_2{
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
  public void a(String response) {
  }

  @Override
  public void c(String response) {
  }

  @Override
  public void d(String statusMsg) {
    // A null result from decodeFile clears the preview image.
    Bitmap myBitmap = BitmapFactory.decodeFile(this.path, new BitmapFactory.Options());
    this.activity.previewImage.setImageBitmap(myBitmap);
  }

  @Override
  public void b() {
  }
}
