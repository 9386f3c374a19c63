package app.editor.core.video.effects;

import android.graphics.BitmapFactory;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lorlario.videoliveeditor.video.effect.VideoEffectActivity;

/**
 * Shows the rendered preview at path once ffmpeg has written it.
 */
public class EffectRenderCallback extends ExecuteBinaryResponseHandler {
  public final VideoEffectActivity activity;
  public final String path;

  public EffectRenderCallback(VideoEffectActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }

  @Override
  public void onSuccess(String message) {
    activity.previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
  }
}
