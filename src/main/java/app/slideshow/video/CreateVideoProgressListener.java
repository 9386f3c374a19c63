/*
 * Receives ffmpeg callbacks for a slideshow render that CreateVideoService runs in two passes: an
 * audio pass while service.creatingAudio is true, then the video pass. onProgress turns the time
 * stamps in the ffmpeg output into a percentage. It posts that value to the progress screen
 * through ProgressUpdater on the main looper and updates notification 1001. onSuccess registers
 * each finished file with the media store, and after the video pass it clears the shared slide
 * state and temporary images, then broadcasts Finish_create. onSuccess and onProgress first check
 * whether the STOP preference equals CreateVideoService.STOP_STATE, while onFailure deletes the
 * partial output and broadcasts its own action.
 */
package app.slideshow.video;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.CreateVideoService;
import com.lorlario.videoliveeditor.slideshow.MyApplication;

import app.slideshow.video.util.PrefsManager;
import app.slideshow.video.util.SharedHolder;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateVideoProgressListener extends ExecuteBinaryResponseHandler {
    public final CreateVideoService service;

    public CreateVideoProgressListener(CreateVideoService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
    }


    @Override
    public void onSuccess(String message) {
        // A STOP value equal to STOP_STATE ends the run here. The progress target is cleared, and
        // nothing is saved, cleaned up or broadcast.
        if (PrefsManager.getInstance().get("STOP", Integer.class) == CreateVideoService.STOP_STATE) {
            service.application.setProgressTarget(null);
            service.stopProcess();
            return;
        }
        if (service.creatingAudio) {
            // Clearing the flag makes the next call to onSuccess take the video-pass branch.
            service.creatingAudio = false;
            service.audioCreated = true;
            // The audio file is added to the audio media store with its measured duration, which
            // getDuration reports as -1 if the file cannot be read.
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", service.audioFile.getAbsolutePath());
            contentValues.put("mime_type", "audio/mp3");
            contentValues.put("duration", VideoUtils.getDuration(service.audioFile.getAbsolutePath()));
            service.getContentResolver()
                    .insert(MediaStore.Audio.Media.getContentUriForPath(service.audioFile.getAbsolutePath()),
                            contentValues);
            // The scan broadcast asks the media scanner to index the same file as well.
            service.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://" + service.audioFile.getAbsolutePath())));
            return;
        }
        // The insert and scan are inside a try, so a failure there is logged and the cleanup and
        // Finish_create broadcast below still run.
        try {
            File file = new File(service.outputPath);
            long fileSize = file.length();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Video.Media.DATA, service.outputPath);
            contentValues.put(MediaStore.Video.Media.TITLE, service.videoTitle);
            contentValues.put(MediaStore.Video.Media.SIZE, fileSize);
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
            // totalDuration is in seconds, the same unit onProgress divides by, so a 30 s video is
            // stored as 30000 ms.
            contentValues.put(MediaStore.Video.Media.DURATION, service.totalDuration * 1000);
            // Both dates are the same current time in milliseconds, stored as strings.
            contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, "" + Calendar.getInstance().getTimeInMillis());
            contentValues.put(MediaStore.Video.Media.DATE_ADDED, "" + Calendar.getInstance().getTimeInMillis());
            service.getContentResolver()
                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            service.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.fromFile(new File(service.outputPath))));

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // File.delete removes a directory only when it is empty. Any exception is logged and
            // the run continues.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ImageEditSlideShow");
            String savePath = !folder.exists() && !folder.mkdirs() ? "" : folder.getAbsolutePath();
            new File(savePath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((NotificationManager) service.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
        // The shared application state is reset for the next slideshow: image lists and selection
        // are cleared, the frame duration goes back to 2 and the theme to Shine.
        MyApplication application = service.application;
        application.imageList.clear();
        application.currentSelection = null;
        application.selectedImages.clear();
        System.gc();

        application.resetData();

        application.setFrameDuration(2);
        service.application.selectedTheme = SlideTheme.Shine;
        // The second null check inside the lock stops a thread that waited on the lock from
        // replacing an instance another thread has just made.
        if (SharedHolder.instance == null) {
            synchronized (SharedHolder.class) {
                if (SharedHolder.instance == null) {
                    SharedHolder.instance = new SharedHolder();
                }
            }
        }
        SharedHolder instance = SharedHolder.instance;
        Context context = service.getApplicationContext();
        if (instance == null) throw null;
        // Remove the temporary slide images from the media store and from disk.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"},
                        null, null, null);
        // Every image row is visited. Rows whose path contains the Pictures/ImageEditSlideShow
        // folder are removed from the files table and then deleted on disk. The cursor is closed
        // on both branches.
        if (cursor != null && cursor.moveToNext()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                String pathOld = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/ImageEditSlideShow";
                if (path != null && path.contains(pathOld)) {
                    context.getContentResolver()
                            .delete(MediaStore.Files.getContentUri("external"), "_data=?",
                                    new String[]{path});
                    File deletefile = new File(path);
                    deletefile.delete();
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();

        }
        // Receivers of Finish_create get the output path in File_path, and then the service stops
        // itself.
        service.sendBroadcast(new Intent("Finish_create").putExtra("File_path", service.outputPath));
        service.stopSelf();
    }


    /**
     * Called with progress text from the render. With STOP set, this cancels notification 1001,
     * kills the ffmpeg run and stops. During the audio pass, nothing is updated.
     */
    @Override
    public void onProgress(String message) {
        if (PrefsManager.getInstance().get("STOP", Integer.class) == CreateVideoService.STOP_STATE) {
            service.notificationManager.cancel(1001);
            service.ffmpeg.killRunningProcesses();
            service.stopProcess();
            return;
        }

        if (!service.creatingAudio) {
            NotificationCompat.Builder mBuilder = service.notificationBuilder;
            float mProgressFine = 0.0F;
            Pattern mDurationRegex = Pattern.compile(service.timePattern);
            Matcher m = mDurationRegex.matcher(message);
            int progress;
            // A message without "time=" reuses lastProgress, so the notification keeps its last
            // value instead of dropping to 0.
            if (!TextUtils.isEmpty(message) && message.contains("time=")) {
                progress = 0;
                while (m.find()) {
                    String duration = m.group();
                    // 61 is the char code of '=', so the text after the last '=' is read as h:m:s.
                    // Example: =00:01:30.50 gives 0 + 60 + 30.5 = 90.5 s, and with a totalDuration
                    // of 181 that is 50 percent.
                    int lastEqualIndex = duration.lastIndexOf(61);
                    duration = duration.substring(lastEqualIndex + 1);
                    String[] t = duration.split(":");
                    float h = Float.valueOf(t[0]) * 3600.0F;
                    float m_sec = Float.valueOf(t[1]) * 60.0F;
                    float s = Float.valueOf(t[2]);
                    float progressTime = h + m_sec + s;
                    Log.e("time", "totalSecond:" + progressTime);
                    mProgressFine = (progressTime * 100.0F / service.totalDuration);
                    // When one message holds several matches, the last match sets progress,
                    // truncated to an int.
                    progress = (int) mProgressFine;
                    // The unscaled percentage goes to the progress screen as a double, while the
                    // notification gets the scaled value below.
                    new Handler(Looper.getMainLooper())
                            .post(new ProgressUpdater(service, (double) progressTime * 100.0 / service.totalDuration));
                }
                // This value is saved for later messages that carry no time stamp. If "time=" is
                // present but the pattern finds no match, progress stays 0.
                service.lastProgress = progress;

            } else {
                Log.e("time", "not contain time " + message);
                progress = service.lastProgress;
            }
            // The video pass fills the notification from 25% to 100%.
            progress = (int) ((float) progress * 75.0F / 100.0F) + 25;
            // Example: a parsed value of 50 gives (int) 37.5 + 25 = 62. The progress is set before
            // build() makes the notification.
            mBuilder.setProgress(100, progress, false);
            // Reusing id 1001 replaces the existing notification rather than adding a new one, and
            // it is the same id the stop and success paths cancel.
            service.notificationManager.notify(1001, service.notificationBuilder.build());
        }
    }


    /**
     * Failure path: delete the partial output and the slides, show a toast, broadcast action_faild_create_video,
     * then stop the service.
     */
    @Override
    public void onFailure(String message) {
        Log.e("CreateVideo", "FAILED with output: " + message);
        File b = new File(service.outputPath);
        // The partial output is deleted only if ffmpeg has already created it.
        if (b.exists()) {
            b.delete();
        }
        service.removeSlides();
        Toast.makeText(service.getApplicationContext(),
                R.string.create_video_faild, Toast.LENGTH_SHORT).show();
        // After the toast, receivers are told of the failure and the service stops itself,
        // skipping the media store and shared-state reset done on success.
        service.sendBroadcast(new Intent("action_faild_create_video"));
        service.stopSelf();

    }

    @Override
    public void onFinish() {

    }
}
