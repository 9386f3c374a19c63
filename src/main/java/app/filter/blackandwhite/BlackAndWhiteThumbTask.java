package app.filter.blackandwhite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import c.b.a.c_2;

import com.lorlario.videoliveeditor.video.blackandwhite.VideoBlackAndWhiteActivity;

/**
 * Only d does work: it loads the image at path into the activity's preview. The other callbacks
 * are empty.
 */
public class BlackAndWhiteThumbTask extends c_2 {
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
  public void a(String response) {
  }

  @Override
  public void c(String response) {
  }

  @Override
  public void d(String statusMsg) {
    // decodeFile returns null for an unreadable file, which clears the preview image.
    Bitmap myBitmap = BitmapFactory.decodeFile(this.path, new BitmapFactory.Options());
    this.activity.previewImage.setImageBitmap(myBitmap);
  }

  @Override
  public void b() {
  }
}
