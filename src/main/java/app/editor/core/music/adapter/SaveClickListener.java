/*
 * Handles the save button of the join name dialog. It either flags an empty field or closes the
 * dialog and builds the intent for the progress screen. The intent is stored in the activity's
 * progressIntent field rather than a local, so code outside this method can reach it when the
 * interstitial is shown instead of starting the screen here.
 */
package app.editor.core.music.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.editor.core.AppUtils;
import b.v.MediaTimeUtils;

import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.music.ShowAudioProgressActivity;
import com.lorlario.videoliveeditor.music.joiner.AudioJoinActivity;

/**
 * Joins the listed tracks under the typed name; an empty name keeps the dialog open with the error
 * shown. The progress screen opens when the interstitial closes, or at once when none is loaded.
 */
public class SaveClickListener implements View.OnClickListener {
    public final AudioJoinActivity activity;
    public final CustomEditText editText;
    public final TextView errorText;
    public final Dialog dialog;

    public SaveClickListener(AudioJoinActivity activity, CustomEditText editText, TextView errorText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.errorText = errorText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only a zero-length name is refused; a name made of spaces passes on untrimmed.
        String name = editText.getText().toString();
        if (name.isEmpty()) {
            errorText.setVisibility(View.VISIBLE);
            AppUtils.showInputError(editText, errorText);
            return;
        }
        // The dialog is closed only once the name is accepted; on the error path above it stays
        // open.
        dialog.dismiss();
        activity.progressIntent = new Intent(activity, ShowAudioProgressActivity.class);
        activity.progressIntent.putExtra("from_where", "join_audio");
        activity.progressIntent.putExtra("file_name", name);
        // The output format takes the extension of the first selected track, so selectedSongs must
        // hold at least one entry here or get(0) throws.
        activity.progressIntent.putExtra("input_file_formate", MediaTimeUtils.getExtension(AudioJoinActivity.selectedSongs.get(0).path));
        if (activity.mInterstitialAd != null && activity.mInterstitialAd.isLoaded()) {
            activity.mInterstitialAd.show();
        } else {
            activity.startActivity(activity.progressIntent);
        }
    }
}
