/*
 * Drives the slideshow flow through Robolectric and checks the rendered video with ffmpeg and
 * ffprobe, which run as outside processes and must be on the path. The flow runs from the start
 * screen's entry through the photo gallery, the arrange screen, the preview's tabs and the music
 * picker, then runs CreateVideoService to its end. The source media are made once per class. Each
 * test then copies them into a fresh temporary root, with DCIM and Music folders, and hands that
 * root to Device. Screens share their choices through MyApplication.instance, so the tests both
 * seed and read its lists and fields. The helpers below follow started activities, tap list rows,
 * drag the music range and read frames back as colours.
 */
package com.lorlario.videoliveeditor.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.editor.TextEditFragment;

import com.google.android.material.tabs.TabLayout;
import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;
import com.lorlario.videoliveeditor.device.Device;
import com.lorlario.videoliveeditor.slideshow.activity.ImageArrageActivity;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;
import com.lorlario.videoliveeditor.slideshow.activity.ProgressActivity;
import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;
import com.lorlario.videoliveeditor.slideshow.view.RangeSeekBar;
import com.lorlario.videoliveeditor.video.VideoPlayActivity;
import com.sigmacode.photovideomaker.foldergallery.FolderGalleryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The fixed 400x900 dp screen gives the lists a real size, which click needs so that the rows it
 * taps are bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class SlideshowTest {

    /**
     * Recreated for each test, so files written by one render never reach the next test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Shared by every test in the class as the source of the copies; written once by makeMedia.
     */
    static File media;
    /**
     * The per-test copies in the order red, green, blue; the tests refer to them by index.
     */
    File[] photos;
    File song;

    /**
     * Three 320x240 photos (red, green, blue) and a 3 s song, made once.
     */
    @BeforeClass
    public static void makeMedia() throws Exception {
        media = Files.createTempDirectory("slideshow").toFile();
        for (String colour : new String[]{"red", "green", "blue"}) {
            // The lavfi colour source gives one 320x240 frame of the named colour, written as a
            // JPEG.
            run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=" + colour + ":s=320x240", "-frames:v", "1",
                    new File(media, colour + ".jpg").getPath());
        }
        // A 3 s, 440 Hz sine tune tagged with the title Tune; the pickers cut its first 2.5 s.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-metadata", "title=Tune",
                new File(media, "tune.mp3").getPath());
    }

    @Before
    public void setUp() throws Exception {
        File pictures = storage.newFolder("DCIM");
        File music = storage.newFolder("Music");
        photos = new File[3];
        String[] names = {"red", "green", "blue"};
        for (int i = 0; i < 3; i++) {
            photos[i] = new File(pictures, names[i] + ".jpg");
            Files.copy(new File(media, names[i] + ".jpg").toPath(), photos[i].toPath());
        }
        song = new File(music, "tune.mp3");
        Files.copy(new File(media, "tune.mp3").toPath(), song.toPath());
        // Runs after the copies, so the photos and the song already exist under the root it is
        // given.
        Device.setUp(storage.getRoot());
    }

    @Test
    public void makesASlideshowFromStart() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.entry_slideshow).performClick();
        FolderGalleryActivity gallery = next(start, FolderGalleryActivity.class);
        // The application singleton carries the picks between screens: imageList, selectedImages,
        // musicPath, musicEnd and frameDuration.
        MyApplication app = MyApplication.instance;
        // Picked blue, red, green; arranged: green taken to the front.
        for (File photo : new File[]{photos[2], photos[0], photos[1]}) {
            // Rows are found by the photo's index in the gallery's imageList, so the pick order is
            // blue, red, green.
            click(gallery, R.id.rv_images, app.imageList.indexOf(photo.getPath()));
        }
        gallery.findViewById(R.id.btn_next).performClick();
        ImageArrageActivity arrange = next(gallery, ImageArrageActivity.class);
        // Picked order [blue, red, green]; tapping row 2 and then row 0 brings green to the front,
        // giving [green, blue, red] as asserted.
        click(arrange, R.id.rv_arrange, 2);
        click(arrange, R.id.rv_arrange, 0);
        assertEquals(Arrays.asList(photos[1].getPath(), photos[2].getPath(), photos[0].getPath()), app.selectedImages);
        arrange.findViewById(R.id.btn_done).performClick();
        PreviewActivity preview = next(arrange, PreviewActivity.class);

        pickMusic(preview, song.getPath());
        assertEquals(song.getPath(), app.musicPath);
        // 2500 comes from pickMusic, which drags the range's end to 2500 ms.
        assertEquals(2500, app.musicEnd);

        // Tabs by index: 1 music, 2 themes, 3 frames, 4 time, 5 text, 6 filters.
        tab(preview, 2);
        click(preview, R.id.rv_themes, 0);
        tab(preview, 3);
        click(preview, R.id.rv_free_frame, 0);
        tab(preview, 4);
        click(preview, R.id.rv_time, 1);
        assertEquals(2.5f, app.frameDuration, 0);
        tab(preview, 5);
        ((EditText) preview.findViewById(R.id.et_text)).setText("Hi");
        preview.findViewById(R.id.btn_add_text).performClick();
        click(preview, R.id.rv_colors, 3);
        click(preview, R.id.rv_stickers, 0);
        // Polls for up to 60 s until the sticker has joined the list, so the render starts with it
        // in place.
        JobRunner.waitUntil(() -> TextEditFragment.stickers.size() == 1, 60000);
        tab(preview, 6);
        click(preview, R.id.rv_filters, 1);

        File output = render(preview);
        // Three photos at 2.5 s each give 7.5 s, allowed to drift by 0.2 s.
        assertEquals(7.5, JobRunner.duration(output), 0.2);
        assertEquals("audio,video", streamTypes(output));
        int[] frame = frameAt(output);
        // Compared against the output's left edge, at (20, 240) in the 640x480 frame that frameAt
        // returns.
        int frameColour = BitmapFactory.decodeResource(preview.getResources(), R.drawable.frame_1).getPixel(24, 2);
        assertClose(frameColour, pixel(frame, 20, 240));
        int sticker = BitmapFactory.decodeResource(preview.getResources(), R.drawable.sticker_1).getPixel(24, 24);
        // (320, 240) is the centre of the 640x480 frame, where the sticker is expected.
        assertClose(sticker, pixel(frame, 320, 240));
        // The grey filter leaves the photo grey.
        int photo = pixel(frame, 200, 200);
        // Red may differ from green and from blue by at most 11 levels.
        assertTrue(Math.abs(Color.red(photo) - Color.blue(photo)) < 12 && Math.abs(Color.red(photo) - Color.green(photo)) < 12);
        // A finished render leaves no photos picked.
        assertTrue(app.selectedImages.isEmpty());
        // Exactly one media store video row must carry the output's path.
        try (Cursor row = preview.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{output.getPath()}, null)) {
            assertEquals(1, row.getCount());
        }
    }

    @Test
    public void takesTheMusicCutOfAnEarlierRender() throws Exception {
        MyApplication app = MyApplication.instance;
        // The photo is added before the activity is built, so the preview starts with it.
        app.selectedImages.add(photos[0].getPath());
        PreviewActivity first = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        pickMusic(first, song.getPath());
        render(first);
        File[] cuts = new File(storage.getRoot(), "Pictures/ImageEditSlideShow").listFiles((dir, name) -> name.endsWith(".mp3"));
        assertEquals(1, cuts.length);
        // The second preview starts with two photos, because the first render emptied the list.
        app.selectedImages.add(photos[1].getPath());
        PreviewActivity second = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        pickMusic(second, cuts[0].getPath());
        File output = render(second);
        assertEquals("audio,video", streamTypes(output));
        assertTrue(cuts[0].exists());
    }

    @Test
    public void refusesAMusicRangeUnderASecond() {
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        JobRunner.waitUntil(() -> music.songAdapter != null, 60000);
        click(music, R.id.rvMusicList, 0);
        // 600 ms is under a second, so done must show time_fail and keep the picker open.
        drag(music.rangeSeekBar, 600);
        ((Toolbar) music.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_done, 0);
        assertEquals(music.getString(R.string.time_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(music.isFinishing());
    }

    @Test
    public void musicPickerListsEachSongAndAPickedFile() throws Exception {
        // A row with no duration sorts first; the songs after it still load.
        music("Aria", new File(storage.getRoot(), "Music/aria.mp3"), null);
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        JobRunner.waitUntil(() -> music.songAdapter != null, 60000);
        // The tune is still the first entry even with the extra row present.
        assertEquals(song.getPath(), music.playlist.get(0).path);
        // A file picked outside the media store joins the list, with no error shown.
        File picked = new File(storage.newFolder("Download"), "picked.mp3");
        Files.copy(song.toPath(), picked.toPath());
        // Cleared so that the wait below sees the list being rebuilt after the result.
        music.songAdapter = null;
        // Calls onActivityResult directly with request code 213 and the picked file's URI, as a
        // file chooser would return it.
        music.onActivityResult(213, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JobRunner.waitUntil(() -> music.songAdapter != null, 60000);
        assertEquals(2, music.playlist.size());
        // The order of the two entries is not fixed, so either slot is accepted.
        assertTrue(picked.getPath().equals(music.playlist.get(0).path) || picked.getPath().equals(music.playlist.get(1).path));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void musicPickerGoesPastASongThatFailsToLoad() throws Exception {
        File aria = new File(storage.getRoot(), "Music/aria.mp3");
        File zed = new File(storage.getRoot(), "Music/zed.mp3");
        // Both files are real copies of the tune, registered with 3000 ms, but the shadow player
        // throws an IOException when either one is set as the data source.
        for (File broken : new File[]{aria, zed}) {
            Files.copy(song.toPath(), broken.toPath());
            music(broken == aria ? "Aria" : "Zed", broken, 3000);
            ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unreadable"));
        }
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        JobRunner.waitUntil(() -> music.songAdapter != null, 60000);
        click(music, R.id.rvMusicList, 0);
        // Row 0 is the working tune, so it plays.
        assertEquals(song.getPath(), music.playingPath);
        assertTrue(music.mediaPlayer.isPlaying());
        // The last song fails with no song after it: it stays.
        click(music, R.id.rvMusicList, 2);
        assertEquals(zed.getPath(), music.playingPath);
    }

    @Test
    public void cancelStopsTheRender() throws Exception {
        MyApplication.instance.selectedImages.addAll(Arrays.asList(photos[0].getPath(), photos[1].getPath()));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        preview.findViewById(R.id.btn_create).performClick();
        // The service intent is taken before the progress screen is built, because the service is
        // started by hand below.
        Intent intent = shadowOf(preview).getNextStartedService();
        ProgressActivity progress = next(preview, ProgressActivity.class);
        // Reset in finally so that a failed assertion does not leave ffmpeg slow for later tests.
        JobRunner.slowFfmpeg(true);
        try {
            CreateVideoService service = Robolectric.buildService(CreateVideoService.class, intent).create().startCommand(0, 1).get();
            // Cancelled once the first slide is in the image store: the slides or the ffmpeg run see STOP.
            JobRunner.waitUntil(() -> new File(storage.getRoot(), "Pictures/ImageEditSlideShow/slide_000.jpg").exists(), 60000);
            progress.findViewById(R.id.btn_cancel).performClick();
            JobRunner.waitUntil(() -> service.stopped, 60000);
            assertTrue(progress.isFinishing());
            // A cancelled job must leave no output file and must not open the player.
            assertFalse(new File(service.outputPath).exists());
            assertNull(shadowOf(progress).getNextStartedActivity());
        } finally {
            JobRunner.slowFfmpeg(false);
        }
        // The photo picker lists the user's photos alone.
        Robolectric.buildActivity(FolderGalleryActivity.class).setup();
        // Only the three copied photos are listed, so the cancelled job's slide files are not
        // among them.
        assertEquals(3, MyApplication.instance.imageList.size());
    }

    @Test
    public void needsAPhoto() {
        FolderGalleryActivity gallery = Robolectric.buildActivity(FolderGalleryActivity.class).setup().get();
        gallery.findViewById(R.id.btn_next).performClick();
        assertEquals(gallery.getString(R.string.select_photos), ShadowToast.getTextOfLatestToast());
        // With no photo picked, the gallery shows select_photos and starts nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    /**
     * The music tab's picker: the track with the given path, its first 2.5 s, done.
     */
    static void pickMusic(PreviewActivity preview, String path) {
        // The music picker is opened from tab 1. The request it starts is replayed into a real
        // SelectMusicActivity, and that activity's result is fed back to the preview.
        tab(preview, 1);
        preview.findViewById(R.id.iv_edit_music).performClick();
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class, request.intent).setup().get();
        JobRunner.waitUntil(() -> music.songAdapter != null, 60000);
        int position = 0;
        while (!music.playlist.get(position).path.equals(path)) position++;
        click(music, R.id.rvMusicList, position);
        drag(music.rangeSeekBar, 2500);
        // performIdentifierAction returns true only when the done item was handled.
        assertTrue(((Toolbar) music.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_done, 0));
        shadowOf(preview).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
    }

    /**
     * A music row in the media store for the file, with the given title and duration.
     */
    static void music(String title, File file, Integer duration) {
        // Writes a media store audio row directly. A null duration is stored as null, which gives
        // the row with no length.
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", title);
        row.put("is_music", 1);
        row.put("duration", duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Create, the progress screen, the service run to its end; the video the player is given.
     */
    File render(PreviewActivity preview) {
        // Reads the service intent and builds the progress screen before running the service,
        // because the service's end is seen as the progress screen finishing.
        preview.findViewById(R.id.btn_create).performClick();
        Intent intent = shadowOf(preview).getNextStartedService();
        ProgressActivity progress = next(preview, ProgressActivity.class);
        Robolectric.buildService(CreateVideoService.class, intent).create().startCommand(0, 1);
        // Up to 60 s for the whole render.
        JobRunner.waitUntil(progress::isFinishing, 60000);
        Intent play = shadowOf(progress).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        // The rendered file is the path handed to VideoPlayActivity in its path extra.
        return new File(play.getStringExtra("path"));
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the last activity that from started, checks its class and builds it with that
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tab(PreviewActivity preview, int position) {
        ((TabLayout) preview.findViewById(R.id.tabs)).getTabAt(position).select();
        // Idling the main looper runs any work the tab change posted before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Measures and lays out the list at its current size so the RecyclerView binds view
        // holders. findViewHolderForAdapterPosition gives null for a row that is not on screen,
        // and the next line then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View image = row.findViewById(R.id.ivImage);
        (image != null ? image : row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags the range's end thumb to the given milliseconds.
     */
    static void drag(RangeSeekBar bar, int millis) {
        float y = bar.getHeight() / 2f;
        // ACTION_DOWN goes at the end thumb's current x and ACTION_UP at the x of the target
        // value, both at half the bar's height.
        float[] xs = {bar.valueToX(bar.getSelectedMaxValue()), bar.valueToX(millis)};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i], y, 0));
        }
        // The thumb may land within 10 ms of the target.
        assertEquals(millis, (int) bar.getSelectedMaxValue(), 10);
    }

    static String probe(File file, String entries) throws Exception {
        // With csv=p=0 ffprobe prints only the values, one line per stream, for example 160 then
        // 120 for width and height.
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath()).trim();
    }

    /**
     * The kinds of the file's streams, sorted and comma-separated.
     */
    static String streamTypes(File file) throws Exception {
        // The TreeSet sorts and removes duplicates, so video then audio becomes audio,video.
        return String.join(",", new java.util.TreeSet<>(Arrays.asList(probe(file, "stream=codec_type").split("\n"))));
    }

    /**
     * The video's picture at 1 s as 640x480 RGB colours.
     */
    static int[] frameAt(File video) throws Exception {
        // Seeks to 1 s and writes one frame as raw rgb24 to stdout.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "1", "-i", video.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        p.waitFor();
        // Three bytes per pixel. The pixel helper reads the result as 640 pixels wide.
        int[] pixels = new int[rgb.length / 3];
        for (int i = 0; i < pixels.length; i++) {
            // Java bytes are signed, so masking with 0xff turns, say, -1 into 255.
            pixels[i] = Color.rgb(rgb[3 * i] & 0xff, rgb[3 * i + 1] & 0xff, rgb[3 * i + 2] & 0xff);
        }
        return pixels;
    }

    static int pixel(int[] frame, int x, int y) {
        // Row-major with a width of 640, so (320, 240) is index 240*640+320 = 153920.
        return frame[y * 640 + x];
    }

    static void assertClose(int expected, int actual) {
        // The sum of the absolute channel differences must stay under 60. For example, 0xff0000
        // against 0xf01010 gives 15+16+16 = 47, which passes.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff < 60);
    }

    static String run(String... command) throws Exception {
        // stderr is merged into stdout, so a failing run's message becomes the failure text.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        if (p.waitFor() != 0) fail(out.toString());
        return out.toString();
    }
}
