// The "My Video" page of one tool (a tab of SaveVideoFileActivity): the videos in that tool's
// output folder, from the MediaStore, in a VideoAdapter list.
package app.album.videolist;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;
import app.video.album.VideoItem;

import com.lorlario.videoliveeditor.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Holds one tab's list. The label passed to newInstance picks the folder, and that folder's videos
 * are read each time onCreateView runs.
 */
public class VideoListFragment extends Fragment {

    /**
     * The empty view of the page on screen; DeleteConfirmListener shows it when the last video goes.
     */
    public static View emptyView;

    /**
     * Tab label i names the tool whose output folder is outputFolders[i].
     */
    public static final int[] labels = {R.string.Join_Video, R.string.Cut_Video, R.string.Convert_Video, R.string.Reverse_Video,
            R.string.Replace_Audio, R.string.Mirror_Video, R.string.video_speed, R.string.Collage_Video, R.string.Mute_Video,
            R.string.Resize_Video, R.string.Rotate_Video, R.string.Effect_Video, R.string.Black_And_White_Video, R.string.Crop_Video,
            R.string.Video_Audio_Mixer, R.string.Color_Overlay_Video, R.string.Watermark_Video, R.string.Blur_Video, R.string.Box_Blur_Video};
    /**
     * Runs parallel to labels, with 19 entries each in the same order, so labels[1] (Cut_Video)
     * maps to outputFolders[1] (videoCutterDir). A new tool needs an entry at the same index in
     * both arrays, or every later tab reads the wrong folder.
     */
    public static final String[] outputFolders = {AppUtils.videoJoinerDir, AppUtils.videoCutterDir, AppUtils.videoConverterDir, AppUtils.videoReverseDir,
            AppUtils.selnoRexDir, AppUtils.videoMirrorDir, AppUtils.videoSpeedDir, AppUtils.videoCollageDir, AppUtils.videoMuteDir,
            AppUtils.videoResizerDir, AppUtils.videoRotateDir, AppUtils.videoEffectDir, AppUtils.blackWhiteDir, AppUtils.videoCropDir,
            AppUtils.audioMixerDir, AppUtils.colorOverlayDir, AppUtils.watermarkDir, AppUtils.videoBlurDir, AppUtils.boxBlurDir};

    public String label;
    /**
     * The same list object is handed to the adapter, so removals made here show once the adapter
     * is notified.
     */
    public ArrayList<VideoItem> videos;
    public VideoAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Visible when the folder has no videos; it is published as emptyView while this tab is the
     * visible one.
     */
    public View noDataView;

    /**
     * The label goes in the arguments bundle because the framework restores arguments when it
     * re-creates a fragment through the no-argument constructor.
     */
    public static VideoListFragment newInstance(String label) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("label", label);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the folder at the first index whose resolved string equals the label, or null when
     * none does. The label must therefore match the resource text exactly.
     */
    public static String outputFolder(Context context, String label) {
        for (int i = 0; i < labels.length; i++) {
            if (context.getString(labels[i]).equals(label)) {
                return outputFolders[i];
            }
        }
        return null;
    }

    /**
     * The videos under the folder, newest first, as VideoItem(id, path, title, size, duration, resolution).
     */
    public static ArrayList<VideoItem> queryVideos(Context context, String folder) {
        ArrayList<VideoItem> list = new ArrayList<>();
        // The column order fixes the cursor indices below: 0 id, 1 path, 2 title, 3 size, 4
        // duration, 5 resolution. The pattern folder + "/%" matches every path that starts with
        // the folder and a slash, subfolders included.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data", "title", "_size", "duration", "resolution"},
                "_data like ?", new String[]{folder + "/%"}, "date_added DESC");
        // A null cursor gives an empty list, so the page shows its empty view instead.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            list.add(new VideoItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4), cursor.getString(5)));
        }
        cursor.close();
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        noDataView = rootView.findViewById(R.id.no_data_relative);
        label = getArguments().getString("label");

        // VideoAdapter only asks the loader to display, so it is set up here first.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is initialised only if no other page has
        // done so already.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(requireContext()).memoryCache(new WeakMemoryCache()).build());
        }
        videos = queryVideos(requireContext(), outputFolder(requireContext(), label));
        adapter = new VideoAdapter(requireContext(), videos, imageLoader);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        noDataView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        // setUserVisibleHint can run before this view exists, while noDataView is still null. This
        // check publishes the empty view here when the tab is already visible.
        if (getUserVisibleHint()) {
            emptyView = noDataView;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a tab becoming visible takes over emptyView. Hiding a tab leaves the field on that
        // tab's view until the next visible tab replaces it.
        if (isVisibleToUser && noDataView != null) {
            emptyView = noDataView;
        }
    }
}
