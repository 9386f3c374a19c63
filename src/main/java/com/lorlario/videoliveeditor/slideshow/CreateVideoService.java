/*
 * Turns the shared slideshow project into an MP4 as a started service. onStartCommand clears the
 * stop flag, loads the ffmpeg binary, posts notification 1001 and runs render on a worker thread.
 * render writes each slide as a numbered JPEG and checks the stop flag before each one. It then
 * cuts the music and waits on audioCreated, and last runs the video pass. Each ffmpeg command is
 * posted to the main thread, so the volatile flags connect the worker with the main-thread
 * callbacks and stopProcess.
 */
package com.lorlario.videoliveeditor.slideshow;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.slideshow.video.CreateVideoProgressListener;
import app.slideshow.video.util.PrefsManager;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders the project: each slide (photo through the filter, theme tint, frame, text and stickers)
 * into Pictures/ImageEditSlideShow, then the chosen range of the music into an audio file, then the
 * slides and the audio into the video, with CreateVideoProgressListener reporting both passes.
 * Extras: "frame" (drawable id, 0 for none), "filter" (ColorMatrix values), "overlay" (PNG of the
 * text and stickers).
 */
public class CreateVideoService extends Service {

    /**
     * The value of PrefsManager.STOP that cancels the render; onStartCommand resets the preference
     * to 0.
     */
    public static final int STOP_STATE = 1;
    /**
     * Every slide is drawn at WIDTH by HEIGHT pixels, and the overlay is scaled to that size.
     */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    public MyApplication application;
    public FFmpeg ffmpeg;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public File slideFolder;
    public File audioFile;
    public String outputPath;
    public String videoTitle;
    /**
     * The video's length in seconds.
     */
    public float totalDuration;
    /**
     * Matches ffmpeg's progress text, such as "time=00:00:12.34", with the fraction optional.
     */
    public String timePattern = "time=\\d+:\\d+:\\d+(\\.\\d+)?";
    public int lastProgress;
    /**
     * These flags are volatile because the worker thread reads them while the main thread writes
     * them, for example in stopProcess.
     */
    public volatile boolean creatingAudio = false;
    public volatile boolean audioCreated = false;
    public volatile boolean stopped = false;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        application = MyApplication.instance;
        // Without this reset, a cancel from an earlier render would stop this one before its first
        // slide.
        PrefsManager.getInstance().put(PrefsManager.STOP, 0);
        ffmpeg = FFmpeg.getInstance(this);
        ffmpeg.loadBinary();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel before it can be shown.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("slideshow",
                    getString(R.string.slideshow_title), NotificationManager.IMPORTANCE_LOW));
        }
        notificationBuilder = new NotificationCompat.Builder(this, "slideshow")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.creating_video))
                .setProgress(100, 0, false);
        // Id 1001 is shared by the progress updates and by the cancel in stopProcess.
        notificationManager.notify(1001, notificationBuilder.build());
        // Decoding and encoding the slides would block the main thread, so they run here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                render(intent);
            }
        }).start();
        // The system does not recreate the service if it is killed during a render.
        return START_NOT_STICKY;
    }

    /**
     * Runs off the main thread; the passes are started on it, as the ffmpeg runner reports there.
     */
    public void render(Intent intent) {
        // A copy, so the count and the order stay fixed even if the shared list changes during the
        // render.
        ArrayList<String> images = new ArrayList<>(application.selectedImages);
        slideFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ImageEditSlideShow");
        File outputFolder = new File(Environment.getExternalStorageDirectory(), StartActivity.folderName + "/Slideshow");
        slideFolder.mkdirs();
        outputFolder.mkdirs();
        // Slides of an earlier render would join this one's numbered sequence.
        removeSlides();
        videoTitle = "slideshow_" + System.currentTimeMillis();
        outputPath = new File(outputFolder, videoTitle + ".mp4").getAbsolutePath();
        // For example, 5 photos at 2 seconds each give 10 seconds.
        totalDuration = images.size() * application.frameDuration;
        // Decoded once and drawn onto every slide.
        Bitmap overlay = intent.hasExtra("overlay") ? BitmapFactory.decodeFile(intent.getStringExtra("overlay")) : null;
        for (int i = 0; i < images.size(); i++) {
            // Checked before each slide; stopProcess is posted so it runs on the main thread, like
            // execute's check of stopped.
            if (PrefsManager.getInstance().get(PrefsManager.STOP, Integer.class) == STOP_STATE) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopProcess();
                    }
                });
                return;
            }
            // Numbered from 000 with no gaps, matching the image-sequence pattern that the video
            // pass reads in order.
            File slide = new File(slideFolder, String.format(Locale.US, "slide_%03d.jpg", i));
            try {
                // Frame 0 means no frame, and a missing filter extra gives null, which means no
                // filter.
                saveSlide(images.get(i), intent.getIntExtra("frame", 0), intent.getFloatArrayExtra("filter"), overlay, slide);
            } catch (IOException e) {
                e.printStackTrace();
                // Failures are reported on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new CreateVideoProgressListener(CreateVideoService.this).onFailure(getString(R.string.create_video_faild));
                    }
                });
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, slide.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Slides fill the first quarter of the notification's bar, the video pass the rest.
            notificationManager.notify(1001, notificationBuilder.setProgress(100, 25 * (i + 1) / images.size(), false).build());
        }
        if (application.musicPath != null) {
            // Each cut is registered as a track, so it keeps its own name: a later render may take it as its music.
            audioFile = new File(slideFolder, videoTitle + ".mp3");
            creatingAudio = true;
            // With musicStart 12000 and musicEnd 42000 this gives -ss 12.000 -t 30.000. -vn drops
            // any cover-art stream, and -y overwrites an existing file.
            execute(new String[]{"-y", "-ss", seconds(application.musicStart),
                    "-t", seconds(application.musicEnd - application.musicStart),
                    "-i", application.musicPath, "-vn", "-c:a", "libmp3lame", audioFile.getAbsolutePath()});
            // The listener ends the audio pass; a failed or stopped pass stops the service.
            while (!audioCreated) {
                if (stopped) {
                    return;
                }
                try {
                    // Polls every 100 ms until the audio pass ends.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt abandons the render without the video pass.
                    return;
                }
            }
        }
        ArrayList<String> command = new ArrayList<>();
        command.add("-y");
        command.add("-framerate");
        // One input frame per slide: 2 seconds per slide gives 0.5 frames per second.
        command.add(String.valueOf(1 / application.frameDuration));
        command.add("-i");
        command.add(new File(slideFolder, "slide_%03d.jpg").getAbsolutePath());
        if (audioFile != null) {
            // The music repeats when the range is shorter than the slides.
            command.add("-stream_loop");
            command.add("-1");
            command.add("-i");
            command.add(audioFile.getAbsolutePath());
            // Video comes from input 0 and audio from input 1, so only those streams are written.
            command.add("-map");
            command.add("0:v");
            command.add("-map");
            command.add("1:a");
            command.add("-c:a");
            command.add("aac");
        }
        command.add("-c:v");
        command.add("libx264");
        command.add("-preset");
        // ultrafast favours speed over file size, and yuv420p is the pixel format most players
        // accept.
        command.add("ultrafast");
        command.add("-pix_fmt");
        command.add("yuv420p");
        command.add("-r");
        // The output runs at 25 fps, so a 2-second slide becomes 50 frames.
        command.add("25");
        command.add("-t");
        // Cuts the output at the slides' length, which also ends the looped music.
        command.add(String.valueOf(totalDuration));
        command.add(outputPath);
        execute(command.toArray(new String[0]));
    }

    /**
     * Milliseconds to seconds with three decimals. Locale.US keeps a dot as the separator, so 1500
     * becomes "1.500".
     */
    public static String seconds(int millis) {
        return String.format(Locale.US, "%.3f", millis / 1000f);
    }

    /**
     * Posted to the main thread; once stopped is set, any queued command is skipped.
     */
    public void execute(final String[] command) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                try {
                    ffmpeg.execute(command, new CreateVideoProgressListener(CreateVideoService.this));
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                    // A command still running counts as a failed render.
                    new CreateVideoProgressListener(CreateVideoService.this).onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * One slide: the photo cropped to fill the video through the filter, the theme's tint, the
     * frame stretched over it, then the text and stickers.
     */
    public void saveSlide(String path, int frame, float[] filter, Bitmap overlay, File slide) throws IOException {
        // The first decode reads only the size, so a sample size can be chosen before loading the
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The smaller ratio keeps both sides at least slide-sized. A 4000x3000 photo gives min(6,
        // 6) = 6, which the decoder rounds down to the power of two 4, for 1000x750. Photos
        // smaller than the slide give 0, and the max turns that into 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / WIDTH, options.outHeight / HEIGHT));
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        // A null decode means the file could not be read; it becomes an IOException, which render
        // reports as a failure.
        if (photo == null) {
            throw new IOException("cannot read " + path);
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect(0, 0, WIDTH, HEIGHT);
        // The larger scale makes the photo cover the slide, and the rest is cropped evenly. For a
        // 750x1000 photo the scale is max(0.853, 0.48) = 0.853, the crop is 750x563, and top is
        // (1000 - 563) / 2 = 218.
        float scale = Math.max((float) WIDTH / photo.getWidth(), (float) HEIGHT / photo.getHeight());
        int cropWidth = Math.round(WIDTH / scale);
        int cropHeight = Math.round(HEIGHT / scale);
        int left = (photo.getWidth() - cropWidth) / 2;
        int top = (photo.getHeight() - cropHeight) / 2;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter));
        }
        canvas.drawBitmap(photo, new Rect(left, top, left + cropWidth, top + cropHeight), dst, paint);
        // drawColor blends over the photo, so a translucent theme colour acts as a tint.
        canvas.drawColor(application.selectedTheme.color);
        if (frame != 0) {
            Drawable drawable = ContextCompat.getDrawable(this, frame);
            drawable.setBounds(dst);
            drawable.draw(canvas);
        }
        if (overlay != null) {
            // A null source rect takes the whole overlay and scales it from the preview's size to
            // the slide.
            canvas.drawBitmap(overlay, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(slide)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Deletes the slides and their rows in the image store; the music cuts stay.
     */
    public void removeSlides() {
        // listFiles gives null when the folder cannot be listed; the loop condition handles that.
        File[] slides = slideFolder.listFiles();
        for (int i = 0; slides != null && i < slides.length; i++) {
            if (slides[i].getName().startsWith("slide_")) {
                // The image-store row is deleted by path with the file, so the store keeps no
                // entries for deleted slides.
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                        new String[]{slides[i].getAbsolutePath()});
                slides[i].delete();
            }
        }
    }

    /**
     * Cancel: the partial video and the slides are deleted and the service ends.
     */
    public void stopProcess() {
        // Set first, so queued ffmpeg commands and the audio wait loop both end.
        stopped = true;
        removeSlides();
        notificationManager.cancel(1001);
        // The path is still null if the cancel came before render named the output.
        if (outputPath != null) {
            new File(outputPath).delete();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Also ends the worker's audio wait loop when the service is destroyed for another reason.
        stopped = true;
        super.onDestroy();
    }
}
