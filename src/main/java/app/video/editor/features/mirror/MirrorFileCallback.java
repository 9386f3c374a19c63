package app.video.editor.features.mirror;

import android.graphics.BitmapFactory;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lorlario.videoliveeditor.video.mirror.VideoMirrorActivity;

/**
 * Shows the mirrored preview frame once ffmpeg has written it.
 */
public class MirrorFileCallback extends ExecuteBinaryResponseHandler {

    public final VideoMirrorActivity activity;
    public final String outputImagePath;

    public MirrorFileCallback(VideoMirrorActivity activity, String outputImagePath) {
        this.activity = activity;
        this.outputImagePath = outputImagePath;
    }

    @Override
    public void onSuccess(String message) {
        activity.previewImage.setImageBitmap(BitmapFactory.decodeFile(outputImagePath));
    }
}
