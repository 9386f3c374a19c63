/*
 * Carries out a confirmed video deletion. It closes the dialog, deletes the file on disk, then
 * looks up the media store row whose data path equals the file's absolute path. It deletes that
 * row and asks the media scanner to rescan the path. Only when the file deletion returned true is
 * the item at the captured position removed from the adapter's list and the list redrawn. When the
 * list becomes empty, the fragment's shared empty view is shown.
 */
package app.album.videolist;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.MediaScanListener;

import java.io.File;

import app.video.album.VideoItem;

public class DeleteConfirmListener implements View.OnClickListener {

    public final VideoAdapter adapter;

    public final Dialog dialog;

    public final VideoItem video;

    /**
     * Adapter index captured when the menu was opened; the removal below uses it as is.
     */
    public final int position;

    public DeleteConfirmListener(VideoAdapter adapter, Dialog dialog, VideoItem video, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        String filePath = video.path;
        Context context = adapter.context;
        final File file = new File(filePath);
        boolean deleted = file.delete();
        String[] projection = {MediaStore.MediaColumns._ID};
        // Match on the file path
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        // Only the first matching row is deleted; with no match, the media store and the scanner
        // are left alone.
        if (c.moveToFirst()) {
            // We found the ID; remove the matching media entry
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScanListener());
        }
        c.close();
        try {
            // The list entry stays when the file could not be deleted, so the screen keeps showing
            // it.
            if (deleted) {
                adapter.videos.remove(position);
                adapter.notifyDataSetChanged();
                if (adapter.videos.size() == 0) {
                    VideoListFragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

}
