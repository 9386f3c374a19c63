package app.filter.coloroverlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import c.b.a.c_2;

import com.lorlario.videoliveeditor.video.coloroverlay.VideoColorOverlayActivity;

/**
 * Only d does work: it loads the image at path into the activity's preview. The other callbacks
 * are empty.
 */
public class ColorOverlayThumbTask extends c_2 {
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
  public void a(String response) {
  }

  @Override
  public void c(String response) {
  }

  @Override
  public void d(String statusMsg) {
    // A null result from decodeFile clears the preview image.
    Bitmap myBitmap = BitmapFactory.decodeFile(this.path, new BitmapFactory.Options());
    activity.previewImage.setImageBitmap(myBitmap);
  }

  @Override
  public void b() {
  }
}
