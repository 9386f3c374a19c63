/*
 * On a tap, marks its position as selected and refreshes the list. It then copies the host
 * activity's color at that position into selectedColor before calling applyOverlay, so the overlay
 * uses the new color.
 */
package app.filter.coloroverlay;

import android.view.View;

import com.lorlario.videoliveeditor.video.coloroverlay.VideoColorOverlayActivity;

public class ColorOverlayClickListener implements View.OnClickListener {
  public final ColorOverlayAdapter adapter;
  public final int position;

  @Override public void onClick(View view) {
    this.adapter.selectedPosition = this.position;
    this.adapter.notifyDataSetChanged();
    ((VideoColorOverlayActivity) this.adapter.host).selectedColor = ((VideoColorOverlayActivity) this.adapter.host).colors[this.position];
    ((VideoColorOverlayActivity) this.adapter.host).applyOverlay();
  }

  public ColorOverlayClickListener(ColorOverlayAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
