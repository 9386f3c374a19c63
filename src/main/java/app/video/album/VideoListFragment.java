/*
 * Lists the videos of the album named in AlbumSelection and hands a tapped one to the tool that
 * opened the picker. onCreate queries the media store once and fills three parallel lists (videos,
 * titles, paths) in title order, so one index names the same video in each. onCreateView shows
 * titles and paths through AlbumAdapter and attaches a touch listener that turns a tap into an
 * adapter position. onVideoPicked then either returns that video's path as the activity result, or
 * copies the list into MediaRegistry.videos and starts the tool mapped to the key with that
 * position.
 */
package app.video.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.AlbumSelection;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.blackandwhite.VideoBlackAndWhiteActivity;
import com.lorlario.videoliveeditor.video.blur.VideoBlurActivity;
import com.lorlario.videoliveeditor.video.boxblur.VideoBoxBlurActivity;
import com.lorlario.videoliveeditor.video.coloroverlay.VideoColorOverlayActivity;
import com.lorlario.videoliveeditor.video.converter.VideoConverterActivity;
import com.lorlario.videoliveeditor.video.cutter.VideoCutterActivity;
import com.lorlario.videoliveeditor.video.effect.VideoEffectActivity;
import com.lorlario.videoliveeditor.video.gifcreator.VideoToGIFActivity;
import com.lorlario.videoliveeditor.video.mirror.VideoMirrorActivity;
import com.lorlario.videoliveeditor.video.resize.VideoResizeActivity;
import com.lorlario.videoliveeditor.video.reverse.VideoReverseActivity;
import com.lorlario.videoliveeditor.video.rotate.VideoRotateActivity;
import com.lorlario.videoliveeditor.video.speed.VideoSpeedActivity;
import com.lorlario.videoliveeditor.video.videotomp3.VideoToMP3Activity;
import com.lorlario.videoliveeditor.video.videoalbum.VideoAlbumActivity;
import com.lorlario.videoliveeditor.video.watermark.VideoWatermarkActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The videos of the album in AlbumSelection. A tap hands the video to the tool named by the
 * picker's "video_key": a screen that asked for a result gets its path back as "videopath",
 * any other tool is opened on it through MediaRegistry.videos and "position".
 */
public class VideoListFragment extends Fragment {

    /**
     * The keys of the screens that start the picker for a result.
     */
    public static final List<String> resultKeys = Arrays.asList("video_joiner", "video_collage", "Video_audio_mixer", "replace_audio");

    /**
     * The tool each other key opens.
     */
    public static final HashMap<String, Class<? extends Activity>> tools = new HashMap<>();

    static {
        // Keys are matched exactly, capitals included, so the caller's "video_key" must be spelled
        // as here, for example "video_Converter".
        tools.put("video_cutter", VideoCutterActivity.class);
        tools.put("video_rotate", VideoRotateActivity.class);
        tools.put("video_Converter", VideoConverterActivity.class);
        tools.put("video_Reverse", VideoReverseActivity.class);
        tools.put("video_speed", VideoSpeedActivity.class);
        tools.put("video_mirror", VideoMirrorActivity.class);
        tools.put("video_resizer", VideoResizeActivity.class);
        tools.put("video_to_gif", VideoToGIFActivity.class);
        tools.put("video_to_audio", VideoToMP3Activity.class);
        tools.put("video_effect", VideoEffectActivity.class);
        tools.put("video_black_white", VideoBlackAndWhiteActivity.class);
        tools.put("video_blur", VideoBlurActivity.class);
        tools.put("video_box_blur", VideoBoxBlurActivity.class);
        tools.put("video_color_overlay", VideoColorOverlayActivity.class);
        tools.put("video_watermark", VideoWatermarkActivity.class);
    }

    public RecyclerView recyclerView;
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public List<String> paths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps rows whose bucket is the chosen album and whose path starts with its folder. The
        // folder's trailing slash stops a sibling such as /Movies2/ from matching /Movies/.
        // Sorting by title keeps the three lists in one order.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION},
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=? and " + MediaStore.Video.Media.DATA + " like ?",
                new String[]{AlbumSelection.bucketName, AlbumSelection.folderPath + "%"},
                MediaStore.Video.Media.TITLE);
        // The resolver can return null; the lists then stay empty and the screen shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 data path, 2 title, 3 size,
                // 4 duration, 5 resolution.
                videos.add(new VideoItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getString(5)));
                titles.add(cursor.getString(2));
                paths.add(cursor.getString(1));
            }
            // Every value has been copied out by now, so the cursor is closed at once.
            cursor.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.album_albumfragment, container, false);
        // Writes to the hosting screen's static title view, so VideoAlbumActivity must have set
        // titleView before this view is built.
        VideoAlbumActivity.titleView.setText(AlbumSelection.bucketName);
        recyclerView = layout.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new AlbumAdapter(titles, paths, requireActivity()));
        // Taps are caught by intercepting touches on the list, not through click listeners in the
        // adapter.
        recyclerView.addOnItemTouchListener(new VideoTouchListener(requireContext()));
        return layout;
    }

    /**
     * Hands the video at the position to the tool that asked for one.
     */
    public void onVideoPicked(int position) {
        Activity activity = requireActivity();
        // The key comes from the intent that started the hosting activity, so it is the same for
        // every tap on this screen.
        String videoKey = activity.getIntent().getStringExtra("video_key");
        // Result keys are checked first. For them the picker closes and returns only the path; for
        // example, "video_joiner" gets "videopath" with RESULT_OK. A key found in neither table
        // makes the tap do nothing.
        if (resultKeys.contains(videoKey)) {
            Intent result = new Intent();
            result.putExtra("videopath", videos.get(position).path);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else if (tools.containsKey(videoKey)) {
            // The registry is replaced rather than appended to, so "position" indexes the same
            // list the user saw here.
            MediaRegistry.videos.clear();
            MediaRegistry.videos.addAll(videos);
            Intent intent = new Intent(activity, tools.get(videoKey));
            intent.putExtra("position", position);
            intent.putExtra("video_key", videoKey);
            startActivity(intent);
        }
    }

    /**
     * Turns a tap on a row into a pick of that row's video.
     */
    public class VideoTouchListener extends RecyclerView.SimpleOnItemTouchListener {
        public GestureDetector gestureDetector;

        public VideoTouchListener(Context context) {
            // The detector returns true only for a completed single tap, so scrolls and long
            // presses do not pick a video.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            // Only events that land on a row are fed to the detector; a touch on empty space never
            // reaches it.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                int position = view.getChildAdapterPosition(child);
                // NO_POSITION is reported for a row whose data change has not been laid out yet,
                // and such taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onVideoPicked(position);
                }
            }
            // Returning false leaves the gesture with the RecyclerView, so scrolling still works
            // while taps are observed.
            return false;
        }
    }
}
