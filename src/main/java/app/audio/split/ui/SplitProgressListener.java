/*
 * Receives ffmpeg callbacks for an audio split run by AudioShowSplitProgressActivity, and only
 * onSuccess does any work. On success, the two output paths held by the activity go to the media
 * scanner. After a fixed delay, the saved audio list opens and the split screen closes.
 */
package app.audio.split.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import com.lorlario.videoliveeditor.music.saveaudiofile.SaveAudioFileActivity;
import com.lorlario.videoliveeditor.music.split.AudioShowSplitProgressActivity;

public class SplitProgressListener extends ExecuteBinaryResponseHandler {
    public final AudioShowSplitProgressActivity activity;

    public SplitProgressListener(AudioShowSplitProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(String message) {

    }

    // Split finished: index both output files, then open the saved audio list.
    @SuppressLint("WrongConstant")
    @Override
    public void onSuccess(String message) {
        // The scan runs asynchronously, and its completion callback ignores the path and Uri it
        // receives.
        MediaScannerConnection.scanFile(activity,
                new String[]{activity.outputPath1, activity.outputPath2}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        // The list screen opens 1500 ms later whether or not the scan is done. This Handler uses
        // the looper of the thread that calls onSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // SaveAudioFileActivity reads the extras show_type and fragment_postion.
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of that screen to the front
                // and closes the activities above it.
                Intent intent = new Intent(activity.getApplicationContext(), SaveAudioFileActivity.class);
                intent.putExtra("show_type", "audio");
                intent.putExtra("fragment_postion", 4);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Finishing the split screen keeps Back from returning to a split that has already
                // completed.
                activity.finish();
            }
        }, 1500);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFinish() {
    }
}
