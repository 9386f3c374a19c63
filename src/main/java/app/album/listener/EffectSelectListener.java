// The tap callback of the GIF grid (FrameAdapter to GifFragment).
package app.album.listener;

public interface EffectSelectListener {
    void onItemClick(int position);
}
