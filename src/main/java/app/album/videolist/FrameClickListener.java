/*
 * Forwards a row tap to the adapter's listener with the position captured when the row was bound;
 * the listener field is read at click time, not at construction.
 */
package app.album.videolist;

import android.view.View;
import android.view.View.OnClickListener;

public class FrameClickListener implements OnClickListener {
    public final FrameAdapter adapter;
    public final int position;

    public FrameClickListener(FrameAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onItemClick(this.position);
    }
}
