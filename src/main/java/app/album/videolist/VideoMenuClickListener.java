/*
 * Opens a per-row popup menu with the set-as item hidden and routes the chosen action to delete,
 * rename or share for the item at the captured position. Delete and rename each build a dialog and
 * attach separate cancel and confirm listeners that do the actual work. Share sends the file
 * through a content URI from a FileProvider. Each handler looks the item up in the adapter's list
 * when the menu item is picked, using the position stored when the row was bound.
 */
package app.album.videolist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;

import java.io.File;

import app.video.album.VideoItem;

public class VideoMenuClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;

    /**
     * Row position as bound; it indexes adapter.videos when a menu item is picked.
     */
    public final int position;

    public VideoMenuClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        PopupMenu popup = new PopupMenu(adapter.context, v);

        popup.inflate(R.menu.song_extra_menu);

        Menu menu = popup.getMenu();

        // The set-as entry from the menu resource is hidden for this list.
        menu.findItem(R.id.set_as).setVisible(false);

        popup.show();

        // Setting the listener after show still works, since no item can be picked until the menu
        // is on screen and input events are handled.
        popup.setOnMenuItemClickListener(new MenuItemClickHandler());

    }

    public class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // Ids other than these three match no case and do nothing.
            switch (item.getItemId()) {

                case R.id.action_delete:

                    deleteVideo(adapter.videos.get(position), position);

                    break;

                case R.id.rename:

                    renameVideo(adapter.videos.get(position), position);

                    break;

                case R.id.action_share:

                    shareVideo(adapter.videos.get(position));

                    break;
            }

            // Returning false reports the click as not consumed.
            return false;
        }

        /**
         * Builds the rename dialog filled in with the current title. The confirm listener checks
         * and writes the new name, and tapping outside does not close the dialog.
         */
        private void renameVideo(final VideoItem videoItem, final int position){

            final Dialog dialog = new Dialog(adapter.context, R.style.NewDialog);

            dialog.setContentView(R.layout.dialog_enter_file_name);

            dialog.setCanceledOnTouchOutside(false);

            // The window size is set after setContentView, making the dialog full width and as
            // tall as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView convertImage = (ImageView) dialog.findViewById(R.id.convert_image);

            convertImage.setImageResource(R.drawable.ic_save_file);

            final CustomEditText nameEditText = (CustomEditText) dialog.findViewById(R.id.filename_edittext);

            final ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel_image);

            TextView okText = (TextView) dialog.findViewById(R.id.ok_text);

            final TextView errorText = (TextView) dialog.findViewById(R.id.error_message_text);

            TextView title = (TextView) dialog.findViewById(R.id.all_done_text);

            title.setText(adapter.context.getResources().getString(R.string.rename));

            nameEditText.setText(videoItem.title);

            cancelImage.setOnClickListener(new RenameCancelListener(adapter, dialog));

            okText.setOnClickListener(new RenameConfirmListener(adapter, nameEditText, errorText, dialog, videoItem, position));

            dialog.show();
        }

        /**
         * Shares the file as video through the system chooser, with the app name as subject and a
         * share text. Any failure, such as a path the provider does not cover, is printed and
         * dropped.
         */
        private void shareVideo(VideoItem videoItem) {

            try {
                Context context = adapter.context;
                File myFile = new File(videoItem.path);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                intent.setType("video/*");
                // FileProvider turns the file path into a content URI under the given authority,
                // which is what goes into the stream extra.
                Uri myPhotoUri = FileProvider.getUriForFile(context, "com.lorlario.videoliveeditor.provider", myFile);
                intent.putExtra(Intent.EXTRA_STREAM, myPhotoUri);
                intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_string) + " " + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the delete confirmation dialog naming the video's title; only the confirm
         * listener removes anything, and the cancel one just closes it.
         */
        private void deleteVideo(final VideoItem videoItem, final int position) {

            final Dialog dialog = new Dialog(adapter.context, R.style.NewDialog);

            dialog.setContentView(R.layout.dialog_permission_alert);

            dialog.setCanceledOnTouchOutside(false);

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView image = (ImageView) dialog.findViewById(R.id.convert_image);

            image.setImageResource(R.drawable.ic_delete_video);

            TextView messageText = (TextView) dialog.findViewById(R.id.message_text);

            TextView okText = (TextView) dialog.findViewById(R.id.ok_text);

            okText.setAllCaps(true);

            okText.setText(adapter.context.getResources().getString(R.string.delete));

            ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel_image);

            cancelImage.setOnClickListener(new DeleteCancelListener(adapter, dialog));

            // The message is the delete alert string, a space, the title, then a question mark.
            messageText.setText(adapter.context.getResources().getString(R.string.delete_alert) + " " + videoItem.title + " ?");

            TextView titleText = (TextView) dialog.findViewById(R.id.processname);

            titleText.setText(adapter.context.getResources().getString(R.string.delete));

            okText.setOnClickListener(new DeleteConfirmListener(adapter, dialog, videoItem, position));

            dialog.show();

        }
    }

}
