/*
 * Receives ffmpeg callbacks for a cut and drives the shared static progress dialog from them. Each
 * progress message is turned into elapsed milliseconds and scaled to a percentage of the span.
 * Success registers the output with the media scanner before closing the dialog, and failure
 * removes any output file before showing the failure dialog.
 */
package app.editor.core.music.cutter;

import android.media.MediaScannerConnection;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.v.MediaTimeUtils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;

import java.io.File;

/**
 * Shows the cut's progress in the progress dialog, measured against the length of the range, then
 * opens "My Music" (after the interstitial when one is loaded) or shows the failure dialog.
 */
public class CutProgressHandler extends ExecuteBinaryResponseHandler {
    public final AudioCutActivity activity;
    /**
     * Length of the selected range in milliseconds; zero or less makes every progress message be
     * ignored.
     */
    public final long spanMs;

    public CutProgressHandler(AudioCutActivity activity, long spanMs) {
        this.activity = activity;
        this.spanMs = spanMs;
    }

    @Override
    public void onProgress(String message) {
        long timeMs = MediaTimeUtils.getProgressTime(message);
        // Skipped on a negative time, on a span of zero or less (which would divide by zero), or
        // when no dialog is set.
        if (timeMs < 0 || spanMs <= 0 || MediaTimeUtils.progressDialog == null) {
            return;
        }
        // Capped at 100: for example, 31000 ms against a 30000 ms span gives 103, shown as 100,
        // and 15000 gives 50.
        int progress = (int) Math.min(timeMs * 100 / spanMs, 100);
        ProgressBar progressBar = MediaTimeUtils.progressDialog.findViewById(R.id.progress_bar);
        TextView progressText = MediaTimeUtils.progressDialog.findViewById(R.id.progress_text);
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    @Override
    public void onSuccess(String message) {
        MediaScannerConnection.scanFile(activity, new String[]{activity.outputPath}, null, null);
        // Unlike onProgress, there is no null check here, so the dialog must still be set when
        // ffmpeg finishes.
        MediaTimeUtils.progressDialog.dismiss();
        if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
        } else {
            AudioCutActivity.proceedToSave(activity);
        }
    }

    @Override
    public void onFailure(String message) {
        // Same rule as onSuccess: the shared dialog must be set when a failure arrives.
        MediaTimeUtils.progressDialog.dismiss();
        File output = new File(activity.outputPath);
        if (output.exists()) {
            output.delete();
        }
        AudioCutActivity.showFailureDialog(activity);
    }
}
