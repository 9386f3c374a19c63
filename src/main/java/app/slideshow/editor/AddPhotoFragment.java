/*
 * Shows the add-photo panel of the slideshow preview. Tapping its edit-image icon pauses playback,
 * sets a shared application flag and opens the image arranging screen, whose result returns to the
 * preview activity.
 */
package app.slideshow.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.MyApplication;
import com.lorlario.videoliveeditor.slideshow.activity.ImageArrageActivity;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;

public class AddPhotoFragment extends BaseSlideFragment implements View.OnClickListener {

    /**
     * Assigned in onAttach from the host activity.
     */
    public PreviewActivity preview;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosting this fragment outside PreviewActivity fails here with ClassCastException.
        preview = (PreviewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slideshow_fragment_addphoto, container, false);
    }

    @Override
    public void setupViews() {
        findView(R.id.iv_edit_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_image: {
                // Playback is paused before leaving, so the video does not keep running behind the
                // arranging screen.
                preview.videoPlayer.pause();
                // This static flag is set on the application class before the launch, so it is
                // already set when the next screen starts.
                MyApplication.isFromPreview = true;
                // The intent carries a boolean extra set to true under the key string shown.
                // Request code 103 comes back to the preview activity, because that activity
                // started the screen.
                preview.startActivityForResult(new Intent(preview, ImageArrageActivity.class)
                        .putExtra("android.intent.action.SEND", true), 103);
                return;
            }
        }
    }

}
