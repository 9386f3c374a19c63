package app.editor.core.music;

import android.content.Intent;
import android.media.MediaScannerConnection;

import b.v.MediaTimeUtils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.ShowAudioProgressActivity;
import com.lorlario.videoliveeditor.music.saveaudiofile.SaveAudioFileActivity;

/**
 * Shows an audio job's progress on ShowAudioProgressActivity from ffmpeg's "time=... bitrate"
 * lines, measured against the length the output will have, and opens "My Music" when the job is
 * done.
 */
public class ProgressCallback extends ExecuteBinaryResponseHandler {
    public final ShowAudioProgressActivity activity;
    public final float totalMs;

    public ProgressCallback(ShowAudioProgressActivity activity, float totalMs) {
        this.activity = activity;
        this.totalMs = totalMs;
    }

    @Override
    public void onProgress(String message) {
        long timeMs = MediaTimeUtils.getProgressTime(message);
        if (timeMs < 0 || totalMs < 1) {
            return;
        }
        int progress = (int) (timeMs * 100 / (long) totalMs);
        if (progress <= 100) {
            activity.seekBar.setProgress(progress);
            activity.progressCountText.setText(progress + "%");
            long seconds = timeMs / 1000;
            activity.timeText.setText(String.format(activity.getString(R.string.durationformatprogress),
                    seconds / 3600, (seconds / 60) % 60, (int) (seconds % 60))
                    + "/" + MediaTimeUtils.formatDuration((int) totalMs));
        }
    }

    @Override
    public void onFailure(String message) {
        ShowAudioProgressActivity.showFailureLayout(activity);
    }

    /**
     * Adds the output to the media store and opens its tab of "My Music".
     */
    public void openResults() {
        MediaScannerConnection.scanFile(activity, new String[]{activity.outputPath}, null, null);
        Intent intent = new Intent(activity.getApplicationContext(), SaveAudioFileActivity.class);
        intent.putExtra("show_type", "audio");
        intent.putExtra("fragment_postion", activity.fragmentPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
