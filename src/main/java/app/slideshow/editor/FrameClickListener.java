/*
 * Applies a chosen frame overlay by loading the frame's drawable resource into the preview
 * activity's frame view and storing its id as the selected frame.
 */
package app.slideshow.editor;

import android.view.View;

import com.bumptech.glide.Glide;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;

public class FrameClickListener implements View.OnClickListener {

    public final FrameFragment.FrameAdapter adapter;
    /**
     * Drawable resource id of the frame this item shows.
     */
    public final int frameId;

    public FrameClickListener(FrameFragment.FrameAdapter adapter, int frameId) {
        this.adapter = adapter;
        this.frameId = frameId;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity preview = adapter.activity;
        int frame = frameId;
        Glide.with(preview).load(frame).into(preview.frameView);
        // Stored on the activity, so the choice outlives this list item.
        preview.selectedFrame = frame;
    }
}
