/*
 * Handles the confirm button of a delete dialog for one extracted frame shown in
 * ExtractedFramePreviewActivity. It closes the dialog and removes the frame's MediaStore image
 * entry if one matches its path. It then deletes the file and drops the item from both
 * GifFragment's shared list and the activity's own list. Finally it refreshes the pager and
 * chooses between the content and empty layouts. position must index the same file in both lists.
 */
package app.album.videolist;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import app.editor.core.AppUtils;
import app.MediaScanListener;

import com.lorlario.videoliveeditor.video.savevideofile.ExtractedFramePreviewActivity;

import java.io.File;

public class DeleteImageListener implements OnClickListener {
    public final Dialog dialog;
    public final ExtractedFramePreviewActivity activity;
    public final int position;

    public DeleteImageListener(ExtractedFramePreviewActivity extractedFramePreviewActivity, Dialog dialog, int pos) {
        this.activity = extractedFramePreviewActivity;
        this.dialog = dialog;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The path is read before any list changes, because position is removed from the lists
        // further down.
        String file_path = this.activity.filePaths.get(this.position);
        File fdelete = new File(file_path);
        String[] projection = new String[]{"_id"};
        String[] strArr = new String[]{file_path};
        Uri videosUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.activity.getContentResolver();
        // Looks up the image row by exact file path; only the first matching row is deleted.
        Cursor c = contentResolver.query(videosUri, projection, "_data = ?", strArr, null);
        if (c.moveToFirst()) {
            contentResolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  c.getLong(c.getColumnIndexOrThrow("_id"))), null, null);
            // Rescanning the path lets the media store catch up with the removed entry;
            // MediaScanListener receives the scan result.
            MediaScannerConnection.scanFile(this.activity, new String[]{file_path}, null, new MediaScanListener());
        }
        c.close();
        // Either result of the file delete leads to the same list and layout updates.
        if (fdelete.delete()) {
            // Removes the entry from GifFragment's static list and grid first. When that list
            // becomes empty, this also hides the fragment's data layout and removes the folder.
            GifFragment.removeItemAt(this.position, AppUtils.gifFolderPath);
            this.activity.filePaths.remove(this.position);
            this.activity.pagerAdapter.setItems(this.activity.filePaths);
            // 0 is View.VISIBLE and 8 is View.GONE. For example, deleting the only frame leaves
            // size 0 and shows the empty layout.
            if (this.activity.filePaths.size() != 0) {
                this.activity.mainContentLayout.setVisibility(0);
                this.activity.noDataLayout.setVisibility(8);
            } else {
                this.activity.mainContentLayout.setVisibility(8);
                this.activity.noDataLayout.setVisibility(0);
            }
        } else {
            GifFragment.removeItemAt(this.position, AppUtils.gifFolderPath);
            this.activity.filePaths.remove(this.position);
            this.activity.pagerAdapter.setItems(this.activity.filePaths);
            if (this.activity.filePaths.size() != 0) {
                this.activity.mainContentLayout.setVisibility(0);
                this.activity.noDataLayout.setVisibility(8);
            } else {
                this.activity.mainContentLayout.setVisibility(8);
                this.activity.noDataLayout.setVisibility(0);
            }
        }
    }
}
