package app.editor.core.video.effects;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

/**
 * Shows the rendered preview frame at path once ffmpeg has written it (the effect and mirror
 * screens).
 */
public class EffectRenderCallback extends ExecuteBinaryResponseHandler {
  public final ImageView previewImage;
  public final String path;

  public EffectRenderCallback(ImageView previewImage, String path) {
    this.previewImage = previewImage;
    this.path = path;
  }

  @Override
  public void onSuccess(String message) {
    previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
  }
}
