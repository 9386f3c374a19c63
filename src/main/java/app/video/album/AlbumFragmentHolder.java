/*
 * Wraps an AlbumFragment as an AlbumListener so the touch listener can reach it.
 */
package app.video.album;

public class AlbumFragmentHolder implements AlbumFragment.AlbumListener {

    public final AlbumFragment fragment;

    public AlbumFragmentHolder(AlbumFragment fragment) {
        this.fragment = fragment;
    }

}
