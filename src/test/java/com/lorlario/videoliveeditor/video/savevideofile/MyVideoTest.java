/*
 * Robolectric tests that drive the "My Video" screen from the home screen's entry. Each test
 * copies clips made by the ffmpeg command line into a tool's output folder and asks the media
 * scanner to index them. It then opens the screen on a tab and checks the rows, popup menus,
 * dialogs and intents that follow. Class setup makes the clips once in a temp folder. Per-test
 * setup mounts external storage before any activity is built, and teardown removes the app's
 * folders. Lists fill off the main thread, so helpers poll the main looper until rows are laid
 * out.
 */
package com.lorlario.videoliveeditor.video.savevideofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.album.videolist.AudioFragment;
import app.album.videolist.GifFragment;
import app.album.videolist.VideoListFragment;
import app.editor.core.AppUtils;

import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.JobRunner;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;
import com.lorlario.videoliveeditor.device.Device;
import com.lorlario.videoliveeditor.video.VideoPlayActivity;
import com.lorlario.videoliveeditor.video.bettervideoplayer.BetterVideoPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * "My Video": the outputs of the tools, as the user reaches them from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyVideoTest {

    /**
     * Temp folder with clip.mp4, clip.gif and clip.mp3. All tests share it; makeMedia creates it
     * and deleteMedia removes it.
     */
    private static File media;

    @BeforeClass
    public static void makeMedia() throws Exception {
        media = Files.createTempDirectory("myvideo").toFile();
        // A 160x120 test pattern at 10 fps with a sine tone, cut to 2 seconds by -shortest. The
        // "0:02" duration the Cut row must show comes from this length.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=2", "-f", "lavfi", "-i", "sine=duration=2",
                "-shortest", "-c:v", "libx264", "-pix_fmt", "yuv420p", new File(media, "clip.mp4").getPath());
        // A 1-second 80x60 gif for the GIF tab and its preview.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=80x60:rate=5:duration=1", new File(media, "clip.gif").getPath());
        // A 2-second mp3 for the audio tab.
        ffmpeg("-f", "lavfi", "-i", "sine=duration=2", "-c:a", "libmp3lame", new File(media, "clip.mp3").getPath());
    }

    @AfterClass
    public static void deleteMedia() {
        JobRunner.delete(media);
    }

    /**
     * Runs "ffmpeg -y -loglevel error" plus the arguments. The -y flag overwrites an existing
     * output and only errors are printed to the inherited console. A non-zero exit fails class
     * setup at once instead of leaving broken media behind.
     */
    private static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /**
     * AppUtils fixes its folders at first use in the test process, so external storage is put
     * where they are.
     */
    @Before
    public void setUp() {
        // Device.setUp also registers the MediaStore provider and indexes files already under the
        // folder, so it has to run before openMyVideo builds any activity.
        Device.setUp(new File(AppUtils.rootPath).getParentFile());
    }

    @After
    public void tearDown() {
        // Deletes the whole app folder tree so that outputs from one test never show up in the
        // next test's lists.
        JobRunner.delete(new File(AppUtils.rootPath));
    }

    /** Puts a copy of a test file into a tool's output folder and has the device index it, as the jobs do. */
    private static File output(String folder, String name, String source) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING lets a test reuse an output name without failing on a leftover file.
        Files.copy(new File(media, source).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{file.getPath()}, null, null);
        return file;
    }

    /**
     * Each round runs the main-looper tasks due within 50 ms of virtual time and then checks the
     * condition. If it is still false, the test sleeps 20 ms of real time so background loaders
     * can progress. The assertion fails with "timed out" once 30 s of wall time have passed.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Opens "My Video" from the home screen's entry and taps the given tab. */
    private static SaveVideoFileActivity openMyVideo(int tab) {
        // Robolectric only records the started intent and does not launch it. The test therefore
        // takes it from the home activity and builds SaveVideoFileActivity with it itself, after
        // checking the target class.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.entry_my_video).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(SaveVideoFileActivity.class.getName(), intent.getComponent().getClassName());
        SaveVideoFileActivity activity = Robolectric.buildActivity(SaveVideoFileActivity.class, intent).setup().get();
        activity.tabLayout.getTabAt(tab).select();
        // Idling lets the tab change reach the pager and its fragment before the caller reads the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Object page(SaveVideoFileActivity activity, int tab) {
        // Reaches into the pager adapter's fragment list by tab index. Callers cast the result to
        // that tab's fragment type: a VideoListFragment for the tool tabs, an AudioFragment at 6
        // and a GifFragment at 11.
        return ((SaveVideoFileActivity.VideoPagerAdapter) activity.viewPager.getAdapter()).fragments.get(tab);
    }

    /** The row at the position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A view holder exists only after the list has laid the row out, so this waits for it
        // first.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pickMenuItem(View row, int item) {
        // Clicking the row's menu anchor shows the popup. The shadow's stored listener is then
        // called with the item found by id, as a tap on that item would do.
        row.findViewById(R.id.menu_layout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static String videoTitle(File file) {
        // Looks up the video table row whose _data is the file's path. It returns null when no row
        // exists, which is how the delete test proves the row is gone.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, "_data=?", new String[]{file.getPath()}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void eachToolsPageListsItsOutput() throws Exception {
        output(AppUtils.videoJoinerDir, "joined.mp4", "clip.mp4");
        output(AppUtils.videoCutterDir, "cut part.mp4", "clip.mp4");
        SaveVideoFileActivity activity = openMyVideo(0);

        // 21 tabs, one per tool. Tab 0 is the joiner, 1 the cutter, 6 audio and 11 GIF.
        assertEquals(21, activity.tabLayout.getTabCount());
        assertEquals("Cut", activity.tabLayout.getTabAt(1).getText().toString());
        RecyclerView joined = ((VideoListFragment) page(activity, 0)).recyclerView;
        assertEquals(1, joined.getAdapter().getItemCount());
        // The row shows the base name without its ".mp4".
        assertEquals("joined", text(row(joined, 0), R.id.file_name));

        activity.tabLayout.getTabAt(1).select();
        RecyclerView cut = ((VideoListFragment) page(activity, 1)).recyclerView;
        View row = row(cut, 0);
        assertEquals("cut part", text(row, R.id.file_name));
        assertEquals("0:02", text(row, R.id.duration));
        assertEquals("mp4", text(row, R.id.formate_text));
        // A tool with no output shows its empty view.
        activity.tabLayout.getTabAt(2).select();
        // Tab 2's tool has no output here; idling lets its fragment finish loading and show the
        // empty view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((VideoListFragment) page(activity, 2)).noDataView.getVisibility());

        // Back goes home.
        activity.onBackPressed();
        // Back both starts the home activity and finishes this one.
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playOpensThePlayerAndPlays() throws Exception {
        File clip = output(AppUtils.videoCutterDir, "cut.mp4", "clip.mp4");
        SaveVideoFileActivity activity = openMyVideo(1);
        row(((VideoListFragment) page(activity, 1)).recyclerView, 0).findViewById(R.id.cell_layout).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the clip's absolute path in the "path" extra.
        assertEquals(clip.getPath(), intent.getStringExtra("path"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        BetterVideoPlayer bvp = player.videoPlayer;
        // The player starts on its own once prepared, so the test waits for that before pausing
        // with the button.
        waitFor(bvp::isPlaying);
        bvp.playPauseButton.performClick();
        assertFalse(bvp.isPlaying());
    }

    @Test
    public void renameChangesTheTitleAndRowAndRefusesAnEmptyName() throws Exception {
        File clip = output(AppUtils.videoCutterDir, "cut.mp4", "clip.mp4");
        SaveVideoFileActivity activity = openMyVideo(1);
        RecyclerView list = ((VideoListFragment) page(activity, 1)).recyclerView;
        pickMenuItem(row(list, 0), R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CustomEditText name = dialog.findViewById(R.id.filename_edittext);
        // The dialog opens prefilled with the current title "cut".
        assertEquals("cut", name.getText().toString());

        name.setText("");
        dialog.findViewById(R.id.ok_text).performClick();
        // An empty name keeps the dialog open and shows the error line instead of renaming.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_message_text).getVisibility());

        name.setText("my clip");
        dialog.findViewById(R.id.ok_text).performClick();
        assertFalse(dialog.isShowing());
        // The new name is written as the MediaStore title for the file's path.
        assertEquals("my clip", videoTitle(clip));
        // The row updates asynchronously, so its view holder is fetched again on each poll.
        waitFor(() -> "my clip".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.file_name)));
        // Only the title changes; the file keeps its name.
        assertTrue(clip.exists());
    }

    @Test
    public void deleteRemovesFileAndRowThenShowsTheEmptyView() throws Exception {
        File first = output(AppUtils.videoCutterDir, "first.mp4", "clip.mp4");
        File second = output(AppUtils.videoCutterDir, "second.mp4", "clip.mp4");
        SaveVideoFileActivity activity = openMyVideo(1);
        VideoListFragment page = (VideoListFragment) page(activity, 1);

        pickMenuItem(row(page.recyclerView, 0), R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_text).performClick();
        assertEquals(1, page.recyclerView.getAdapter().getItemCount());
        // Row order is not fixed, so the check is only that exactly one of the two files was
        // removed.
        assertEquals(1, (first.exists() ? 1 : 0) + (second.exists() ? 1 : 0));
        // One row remains, so the empty view stays hidden.
        assertEquals(View.GONE, page.noDataView.getVisibility());

        // Waits until the deleted row's holder is gone, so row(…, 0) returns the surviving row
        // after relayout.
        waitFor(() -> page.recyclerView.findViewHolderForAdapterPosition(1) == null);
        pickMenuItem(row(page.recyclerView, 0), R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_text).performClick();
        assertFalse(first.exists() || second.exists());
        assertEquals(0, page.recyclerView.getAdapter().getItemCount());
        // Both MediaStore rows have gone along with the files.
        assertEquals(null, videoTitle(first));
        assertEquals(null, videoTitle(second));
        assertEquals(View.VISIBLE, page.noDataView.getVisibility());
    }

    @Test
    public void shareSendsTheVideo() throws Exception {
        output(AppUtils.videoCutterDir, "cut.mp4", "clip.mp4");
        SaveVideoFileActivity activity = openMyVideo(1);
        pickMenuItem(row(((VideoListFragment) page(activity, 1)).recyclerView, 0), R.id.action_share);

        // Share wraps an ACTION_SEND intent in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The clip goes out as a content URI under the app's provider authority, with the file
        // name kept at the end of the path.
        assertEquals("com.lorlario.videoliveeditor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/cut.mp4"));
    }

    @Test
    public void gifPreviewOpensAtTheTappedGifAndDeletesIt() throws Exception {
        output(AppUtils.gifFolderPath, "one.gif", "clip.gif");
        output(AppUtils.gifFolderPath, "two.gif", "clip.gif");
        SaveVideoFileActivity activity = openMyVideo(11);
        GifFragment page = (GifFragment) page(activity, 11);
        // The GIF page sets its adapter only after listing the folder.
        waitFor(() -> page.recyclerView.getAdapter() != null);
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
        // Taps the second GIF, at position 1.
        row(page.recyclerView, 1).findViewById(R.id.item_frame).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtractedFramePreviewActivity.class.getName(), intent.getComponent().getClassName());
        ExtractedFramePreviewActivity preview = Robolectric.buildActivity(ExtractedFramePreviewActivity.class, intent).setup().get();
        // The preview reads the list before it creates pagerAdapter, so the test waits for it.
        waitFor(() -> preview.pagerAdapter != null);
        ViewPager pager = preview.pager;
        assertEquals(1, pager.getCurrentItem());
        // GifFragment.filePaths is static and shared with the preview, which opens at the tapped
        // index with the same path there.
        String tapped = GifFragment.filePaths.get(1);
        assertEquals(tapped, preview.filePaths.get(1));

        preview.findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_text).performClick();
        assertFalse(new File(tapped).exists());
        // Deleting in the preview shrinks both its pager and the fragment's static list from 2 to
        // 1.
        assertEquals(1, preview.pagerAdapter.getCount());
        assertEquals(1, GifFragment.filePaths.size());
        assertFalse(GifFragment.filePaths.contains(tapped));
    }

    @Test
    public void playerShareSendsTheVideoAsAVideo() throws Exception {
        File clip = output(AppUtils.videoCutterDir, "cut.mp4", "clip.mp4");
        // The player is built directly with a "path" extra, without going through the list.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("path", clip.getPath())).setup().get();
        ((Toolbar) player.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_share, 0);

        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/cut.mp4"));
    }

    @Test
    public void gifPreviewLeavesOnBackBeforeItsListIsRead() throws Exception {
        output(AppUtils.gifFolderPath, "one.gif", "clip.gif");
        // The listing task is held back, as on a slow device.
        List<Runnable> held = new ArrayList<>();
        // The executor only stores the AsyncTask's runnable, so the listing never runs and
        // pagerAdapter is never set.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ExtractedFramePreviewActivity preview = Robolectric.buildActivity(ExtractedFramePreviewActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        // Exactly one task was queued by the preview.
        assertEquals(1, held.size());

        // Back must still finish the activity while the listing is outstanding.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void audioTabListsTheExtractedAudio() throws Exception {
        output(AppUtils.audioFolderPath, "voice.mp3", "clip.mp3");
        SaveVideoFileActivity activity = openMyVideo(6);
        AudioFragment page = (AudioFragment) page(activity, 6);
        waitFor(() -> page.recyclerView.getAdapter() != null);
        assertEquals(1, page.recyclerView.getAdapter().getItemCount());
        View row = row(page.recyclerView, 0);
        assertEquals("voice", text(row, R.id.file_name));
        // The format column shows the file's extension.
        assertEquals("mp3", text(row, R.id.formate_text));
    }
}
