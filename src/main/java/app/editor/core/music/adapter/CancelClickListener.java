package app.editor.core.music.adapter;

import android.app.Dialog;
import android.view.View;

import com.lorlario.videoliveeditor.music.joiner.AudioJoinActivity;

/**
 * Closes the join's file name dialog.
 */
public class CancelClickListener implements View.OnClickListener {
    public final AudioJoinActivity activity;
    public final Dialog dialog;

    public CancelClickListener(AudioJoinActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
