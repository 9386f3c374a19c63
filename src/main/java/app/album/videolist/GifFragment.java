/*
 * Shows the files in the app's GIF folder as a two-column grid and opens
 * ExtractedFramePreviewActivity at the tapped position. The adapter, path list and both layouts
 * are static, so DeleteImageListener can reach them through removeItemAt while the preview
 * activity is open. onCreateView sets the static layouts before starting LoadFilesTask. That task
 * lists the folder off the main thread, then swaps in the list and builds the adapter on the main
 * thread. The add button opens VideoAlbumActivity in video-to-GIF mode.
 */
package app.album.videolist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;
import app.album.listener.FrameSelectListener;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.savevideofile.ExtractedFramePreviewActivity;
import com.lorlario.videoliveeditor.video.videoalbum.VideoAlbumActivity;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({"ValidFragment"})
public class GifFragment extends Fragment implements FrameSelectListener {
    // Built over the same list object as filePaths in onPostExecute, so removeItemAt changes its
    // data by removing from filePaths.
    public static FrameAdapter adapter;
    public static ArrayList<String> filePaths = new ArrayList<>();
    public static RelativeLayout dataLayout;
    public static RelativeLayout noDataLayout;
    public ImageButton addButton;
    public Intent intent;
    public RecyclerView recyclerView;
    public View rootView;

    @SuppressLint({"WrongConstant"})
    public static void removeItemAt(int position, String SavePath) {
        if (filePaths != null) {
            filePaths.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, filePaths.size());
            if (filePaths.size() == 0) {
                noDataLayout.setVisibility(0);
                dataLayout.setVisibility(8);
                // the save folder is removed once no frames remain
                File fdelete = new File(SavePath);
                if (fdelete.exists()) {
                    fdelete.delete();
                }
                return;
            }
        }
        // Reached whenever items remain, so the grid stays shown.
        noDataLayout.setVisibility(8);
        dataLayout.setVisibility(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_giffragment, container, false);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.frame_recycle);
        noDataLayout = (RelativeLayout) this.rootView.findViewById(R.id.no_data_relative);
        dataLayout = (RelativeLayout) this.rootView.findViewById(R.id.data_layout);
        // The layouts just stored in the static fields are the ones onPostExecute and removeItemAt
        // toggle.
        new LoadFilesTask().execute(new String[]{""});
        this.addButton = (ImageButton) this.rootView.findViewById(R.id.add_btn);
        this.addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GifFragment.this.intent = new Intent(GifFragment.this.getActivity(), VideoAlbumActivity.class);
                GifFragment.this.intent.putExtra("video_key", "video_to_gif");
                GifFragment.this.startActivity(GifFragment.this.intent);
            }
        });
        return this.rootView;
    }


    @Override
    public void onItemClick(int position) {
        this.intent = new Intent(getActivity(), ExtractedFramePreviewActivity.class);
        // The preview is given the folder and the tapped index, not a file path; "video_key" marks
        // the GIF flow, as the add button does.
        this.intent.putExtra("save_path", AppUtils.gifFolderPath);
        this.intent.putExtra("frome_save_file_fragment", "false");
        this.intent.putExtra("position", position);
        this.intent.putExtra("video_key", "video_to_gif");
        startActivity(this.intent);
    }

    private class LoadFilesTask extends AsyncTask {
        // Filled off the main thread, then put in place of the shared list on it.
        private final ArrayList<String> paths = new ArrayList<>();

        private LoadFilesTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // A new list is filled on every load, so the grid that shows the shared list keeps it
            // whole until onPostExecute.
            File directory = new File(AppUtils.gifFolderPath);
            File[] files = directory.listFiles();
            // listFiles returns null when the folder is missing or cannot be read, which ends with
            // an empty list.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Subfolders and the .nomedia marker file are left out. listFiles gives no set
                    // order, so the grid order depends on the file system.
                    if (files[i].isFile() && !files[i].getName().equalsIgnoreCase(".nomedia")) {
                        paths.add(files[i].getAbsolutePath());
                    }
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(Object result) {
            GifFragment.filePaths = paths;
            // An empty folder shows the no-data layout and builds no adapter.
            if (GifFragment.filePaths == null || GifFragment.filePaths.size() <= 0) {
                GifFragment.noDataLayout.setVisibility(0);
                GifFragment.dataLayout.setVisibility(8);
                return;
            }
            // Two columns per row; each load makes a new adapter and gives it this fragment as its
            // tap listener.
            GifFragment.this.recyclerView.setLayoutManager(new GridLayoutManager(GifFragment.this.getActivity(), 2));
            GifFragment.this.recyclerView.setHasFixedSize(true);
            GifFragment.adapter = new FrameAdapter(GifFragment.filePaths, GifFragment.this.getActivity());
            GifFragment.adapter.listener = GifFragment.this;
            GifFragment.this.recyclerView.setAdapter(GifFragment.adapter);
            GifFragment.noDataLayout.setVisibility(8);
            GifFragment.dataLayout.setVisibility(0);
        }
    }
}
