/*
 * Lists video folders (MediaStore buckets) and opens a video list for the tapped one. onCreate
 * scans MediaStore for bucket names and file paths from newest to oldest, keeping one existing
 * file per bucket in bucketNames and filePaths. onCreateView gives these same lists to
 * AlbumAdapter as row titles and thumbnails, and installs a touch listener. The listener turns a
 * single tap into onBucketClicked, which records the choice in AlbumSelection and swaps in
 * VideoListFragment. onCreate runs before onCreateView, so the lists are filled before the adapter
 * reads them.
 */
package app.video.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.AlbumSelection;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.videoalbum.VideoAlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AlbumFragment extends Fragment {
    /**
     * This interface has no methods. The touch listener casts it to AlbumFragmentHolder to reach
     * the fragment.
     */
    public interface AlbumListener {
    }

    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    /**
     * Runs in parallel with filePaths, one bucket per index. The adapter reads these same list
     * objects.
     */
    public List<String> bucketNames = new ArrayList<String>();
    public List<String> filePaths = new ArrayList<String>();
    /**
     * Indices 0 and 1 are used below to look up the two columns.
     */
    public final String[] projection = new String[] {
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATA };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bucketNames.clear();
        filePaths.clear();
        // Rows are sorted by date_added ascending, so the last row is the newest video.
        Cursor cursor = requireContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "date_added");
        // The row count is an upper bound, since each row adds at most one entry.
        List<String> tempNames = new ArrayList<String>(cursor.getCount());
        List<String> tempPath = new ArrayList<String>(cursor.getCount());
        // Ensures that each bucket name is added only once.
        HashSet<String> albumSet = new HashSet<String>();
        File file;
        // Walk from the newest video and keep one existing file per bucket
        if (cursor.moveToLast()) {
            do {
                // Thread.interrupted also clears the flag. Returning here leaves both lists empty
                // from the clears above.
                if (Thread.interrupted()) {
                    return;
                }
                String album = cursor.getString(cursor
                        .getColumnIndex(projection[0]));
                String path = cursor.getString(cursor
                        .getColumnIndex(projection[1]));
                file = new File(path);
                // A missing file is skipped without marking its bucket, so an older file that
                // still exists can represent that bucket later in the walk.
                if (file.exists() && !albumSet.contains(album)) {
                    tempNames.add(album);
                    tempPath.add(path);
                    albumSet.add(album);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        // The results are copied in one step after the scan, so the shared lists never hold a
        // partial result.
        bucketNames.clear();
        filePaths.clear();
        bucketNames.addAll(tempNames);
        filePaths.addAll(tempPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.album_albumfragment,
                container, false);
        VideoAlbumActivity.titleView.setText("Album");

        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        // Passes the same list objects that onCreate filled.
        adapter = new AlbumAdapter(bucketNames, filePaths, requireActivity());
        requireActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Registers the touch listener straight into the view's listener list
        recyclerView.addOnItemTouchListener(new AlbumTouchListener(requireActivity(), recyclerView,
                new AlbumFragmentHolder(this)));
        adapter.notifyDataSetChanged();

        return layout;

    }

    public static class AlbumTouchListener implements
            RecyclerView.OnItemTouchListener {
        public GestureDetector gestureDetector;
        public AlbumListener listener;

        public AlbumTouchListener(Context context,
                           final RecyclerView recyclerView, final AlbumListener listener) {

            this.listener = listener;
            // The detector classifies the event stream. Because onSingleTapUp returns true,
            // onTouchEvent reports true on the up event of a single tap.
            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                            if (child != null && listener != null) {
                                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                                if (holder != null) {
                                    holder.getAdapterPosition();
                                }
                            }

                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view,
                         MotionEvent e) {

            // Every event is fed to the detector. Navigation happens only when a row is under the
            // finger and the detector has just recognised a single tap.
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (child != null && listener != null
                    && gestureDetector.onTouchEvent(e)) {
                AlbumListener listeners = listener;
                RecyclerView.ViewHolder holder = view.getChildViewHolder(child);
                int position = holder != null ? holder.getAdapterPosition() : -1;
                // The listener must be the AlbumFragmentHolder created in onCreateView; any other
                // implementation throws ClassCastException here.
                AlbumFragment fragment = ((AlbumFragmentHolder) listeners).fragment;
                // The folder is the parent of the bucket's sample file plus a slash. For example,
                // "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies/".
                fragment.onBucketClicked(fragment.bucketNames.get(position), new File(fragment.filePaths.get(position)).getParent() + "/");

            }

            // Returning false leaves the gesture with RecyclerView, so scrolling keeps working and
            // onTouchEvent is never routed here.
            return false;

        }


        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

    }

    /**
     * The selection travels through static AlbumSelection fields rather than fragment arguments,
     * so they are set before the transaction is committed.
     */
    private void onBucketClicked(String bucketName, String path) {

        AlbumSelection.bucketName = bucketName;
        AlbumSelection.folderPath = path;

        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
        transaction.replace(R.id.root_frame, new VideoListFragment());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Putting the transaction on the back stack lets Back return to the album list.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
