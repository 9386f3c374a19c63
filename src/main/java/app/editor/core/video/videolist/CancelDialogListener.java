// Stands in for the missing cancel button handler of the GIF preview's delete dialog.
package app.editor.core.video.videolist;

import android.app.Dialog;
import android.view.View;

import com.lorlario.videoliveeditor.video.savevideofile.ExtractedFramePreviewActivity;

/**
 * Closes the delete prompt; nothing is deleted.
 */
public class CancelDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public CancelDialogListener(ExtractedFramePreviewActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
