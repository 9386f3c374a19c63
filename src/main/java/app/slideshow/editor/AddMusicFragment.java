/*
 * Shows the add-music panel of the slideshow preview. When its edit-music icon is tapped, it opens
 * the music picker through the hosting preview activity, so the result goes back to that activity
 * rather than to this fragment.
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
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;
import com.lorlario.videoliveeditor.slideshow.activity.SelectMusicActivity;

public class AddMusicFragment extends BaseSlideFragment implements View.OnClickListener {

    /**
     * Set in onAttach and null until the fragment is attached.
     */
    public PreviewActivity preview;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast makes hosting the fragment in any activity other than PreviewActivity throw
        // ClassCastException at attach time.
        preview = (PreviewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slideshow_fragment_addmusic, container, false);
    }

    @Override
    public void setupViews() {
        findView(R.id.iv_edit_music).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_music: {
                // The picker is started from the activity, so request code 101 arrives in the
                // activity's result callback.
                preview.startActivityForResult(new Intent(preview, SelectMusicActivity.class), 101);
                return;
            }
        }
    }

}
