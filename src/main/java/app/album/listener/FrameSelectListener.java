// The tap callback of the GIF grid (FrameAdapter to GifFragment).
package app.album.listener;

public interface FrameSelectListener {
    void onItemClick(int position);
}
