/*
 * Shows the mirror layout thumbnails from the given drawable ids and reports a tapped index in two
 * ways. It stores the index in the static VideoMirrorActivity.selectedPosition and calls
 * selectListener.applyMirrorEffect. The constructor never sets selectListener, so the caller must
 * assign it before any tap.
 */
package app.video.editor.features.mirror;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.editor.features.listeners.EffectSelectListener;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.mirror.VideoMirrorActivity;

/**
 * One thumbnail per mirror layout; a tap makes that layout the one sent to the job and previews it.
 */
public class MirrorFrameAdapter extends RecyclerView.Adapter {

    public EffectSelectListener selectListener;
    public int[] frames;

    public MirrorFrameAdapter(Context context, int[] frames) {
        this.frames = frames;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the inflater does not apply the item root's layout
        // parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_mirror_frame, null);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FrameViewHolder frameHolder = (FrameViewHolder) holder;
        // Each entry of frames is a drawable resource id, so row n shows frames[n] and a tap on it
        // selects layout n.
        frameHolder.frameImage.setImageResource(frames[position]);
        frameHolder.frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is written first, so the listener already sees the new position
                // when applyMirrorEffect runs.
                VideoMirrorActivity.selectedPosition = position;
                selectListener.applyMirrorEffect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        public ImageView frameImage;

        public FrameViewHolder(View itemView) {
            super(itemView);
            frameImage = (ImageView) itemView.findViewById(R.id.frame_image);
        }
    }
}
