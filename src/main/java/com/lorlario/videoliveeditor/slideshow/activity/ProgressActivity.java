/*
 * Registers for the render's finish and failure broadcasts and, through MyApplication, becomes the
 * app's ProgressTarget so progress can be reported to this screen. On finish it opens
 * VideoPlayActivity with the broadcast's "File_path" extra as "path" and closes itself. On failure
 * it shows the failure text. Cancel writes the stop state into PrefsManager and closes. onDestroy
 * undoes both registrations, and it clears the target only while the target still points at this
 * screen.
 */
package com.lorlario.videoliveeditor.slideshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.slideshow.video.ProgressTarget;
import app.slideshow.video.util.PrefsManager;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.CreateVideoService;
import com.lorlario.videoliveeditor.slideshow.MyApplication;
import com.lorlario.videoliveeditor.video.VideoPlayActivity;

/**
 * Shows how far the render is. A finished video plays in the video player; a failed render is
 * reported here; Cancel stops the render.
 */
public class ProgressActivity extends AppCompatActivity implements ProgressTarget {

    public MyApplication application;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Only the two actions added to the filter in onCreate reach this receiver, so any action
     * other than "Finish_create" is the failure action.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Finish_create".equals(intent.getAction())) {
                startActivity(new Intent(ProgressActivity.this, VideoPlayActivity.class)
                        .putExtra("path", intent.getStringExtra("File_path")));
                finish();
            } else {
                progressText.setText(R.string.create_video_faild);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow_activity_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        application = MyApplication.instance;
        application.setProgressTarget(this);
        IntentFilter filter = new IntentFilter("Finish_create");
        filter.addAction("action_faild_create_video");
        if (Build.VERSION.SDK_INT >= 33) {
            // The export flag exists from API 33; marking the receiver not exported keeps
            // broadcasts from other apps from reaching it.
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void onCancel(View view) {
        // The render is not stopped here directly; only the stored stop state is written before
        // this screen closes.
        PrefsManager.getInstance().put(PrefsManager.STOP, CreateVideoService.STOP_STATE);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Another progress screen may have set itself as the target in its own onCreate, so only
        // this screen's own registration is cleared.
        if (application.progressTarget == this) {
            application.setProgressTarget(null);
        }
        super.onDestroy();
    }
}
