package app.editor.core;

import android.content.Context;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.StartActivity;

/**
 * The output folders of every tool under the app's folder in external storage, and the name, toast
 * and input-error helpers the editor screens share.
 */
public class AppUtils {

    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + StartActivity.folderName;

    public static final String videoJoinerDir = rootPath + "/Video Joiner";
    public static final String videoCutterDir = rootPath + "/Video Cutter";
    public static final String videoConverterDir = rootPath + "/Video Converter";
    public static final String videoReverseDir = rootPath + "/Video Reverse";
    public static final String selnoRexDir = rootPath + "/Replace Audio";
    public static final String videoMirrorDir = rootPath + "/Video Mirror";
    public static final String videoToAudioDir = rootPath + "/Video To Audio";
    public static final String videoSpeedDir = rootPath + "/Video Speed";
    public static final String videoCollageDir = rootPath + "/Video Collage";
    public static final String videoMuteDir = rootPath + "/Video Mute";
    public static final String videoResizerDir = rootPath + "/Video Resizer";
    public static final String videoToGifDir = rootPath + "/Video To GIF";
    public static final String videoRotateDir = rootPath + "/Video Rotate";
    public static final String videoEffectDir = rootPath + "/Video Effect";
    public static final String blackWhiteDir = rootPath + "/Black White Video";
    public static final String videoCropDir = rootPath + "/Video Crop";
    public static final String audioMixerDir = rootPath + "/Video Audio Mixer";
    public static final String colorOverlayDir = rootPath + "/Color Overlay Video";
    public static final String watermarkDir = rootPath + "/Watermark Video";
    public static final String videoBlurDir = rootPath + "/Blur Video";
    public static final String boxBlurDir = rootPath + "/Box Blur Video";

    /**
     * The "My Video" audio and GIF tabs and the GIF preview read the folders the jobs write.
     */
    public static final String audioFolderPath = videoToAudioDir;
    public static final String gifFolderPath = videoToGifDir;

    /**
     * Scratch folder for preview frames.
     */
    public static final String outputFolderPath = rootPath + "/.temp";

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The suggested output name: the source's name without its extension.
     */
    public static String defaultFileName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Marks the empty name field and hides the error again once the user types a name.
     */
    public static void showInputError(final CustomEditText editText, final TextView errorText) {
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The suggested output name from a file's path: its name without folder and extension.
     */
    public static String getFileName(String path) {
        return defaultFileName(path.substring(path.lastIndexOf('/') + 1));
    }

    /**
     * The output folders of the audio tools, one per "My Music" tab.
     */
    public static final String audioJoinerDir = rootPath + "/Audio Joiner";
    public static final String audioCutterDir = rootPath + "/Audio Cutter";
    public static final String audioConverterDir = rootPath + "/Audio Converter";
    public static final String audioReverseDir = rootPath + "/Audio Reverse";
    public static final String audioSplitDir = rootPath + "/Audio Split";
    public static final String audioOmitDir = rootPath + "/Audio Omit";
    public static final String audioBitrateDir = rootPath + "/Audio Bitrate";
    public static final String audioSpeedDir = rootPath + "/Audio Speed";
    public static final String audioMixDir = rootPath + "/Audio Mix";
}
