/*
 * Handles the rename dialog's confirm click. An empty name shows the error text and the input
 * error, and the dialog stays open. Otherwise the dialog closes and the media store row with the
 * video's id gets the new title. When exactly one row was updated, a new item replaces the entry
 * at the captured position and the adapter redraws.
 */
package app.album.videolist;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lorlario.videoliveeditor.CustomEditText;

import app.editor.core.AppUtils;

import app.video.album.VideoItem;

public class RenameConfirmListener implements View.OnClickListener {

    public final VideoAdapter adapter;

    public final CustomEditText nameEditText;

    public final TextView errorText;

    public final Dialog dialog;

    public final VideoItem video;

    public final int position;

    public RenameConfirmListener(VideoAdapter adapter, CustomEditText nameEditText, TextView errorText, Dialog dialog, VideoItem video, int position) {
        this.adapter = adapter;
        this.nameEditText = nameEditText;
        this.errorText = errorText;
        this.dialog = dialog;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String songName = nameEditText.getText().toString();
        if (songName.isEmpty()) {
            errorText.setVisibility(View.VISIBLE);
            AppUtils.showInputError(nameEditText, errorText);
        } else {
            dialog.dismiss();
            ContentResolver contentResolver = adapter.context.getContentResolver();
            ContentValues values = new ContentValues();
            String selection = "_id =? ";
            // The id is bound as a selection argument rather than written into the selection text.
            String[] selectionArgs = new String[]{Long.toString(video.id)};
            // Only the title column is written, so the media store row keeps every other value.
            values.put(MediaStore.Video.VideoColumns.TITLE, songName);
            int id = contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, selection, selectionArgs);
            // update returns the number of rows changed; any other count, including zero when no
            // row has that id, leaves the list as it was.
            if (id == 1) {
                try {
                    // The new item copies the old id, path, size, duration and resolution, so only
                    // the shown title changes.
                    VideoItem newItem = new VideoItem(video.id, video.path, songName, video.size, video.duration, video.resolution);
                    if (nameEditText.getText().toString().isEmpty()) {
                        adapter.videos.set(position, newItem);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.videos.set(position, newItem);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
