/*
 * Handles a tap on one cell. It records the position as selected in the adapter and as the applied
 * effect in the host activity, and may ask the host to apply it. It then calls
 * notifyDataSetChanged so every cell rebinds and the checkmark moves.
 */
package app.filter.blackandwhite;

import android.view.View;

import com.lorlario.videoliveeditor.video.blackandwhite.VideoBlackAndWhiteActivity;

public class BlackAndWhiteClickListener implements View.OnClickListener {
  public final BlackAndWhiteAdapter adapter;
  public final int position;

  @Override public void onClick(View view) {
    this.adapter.selectedPosition = this.position;
    ((VideoBlackAndWhiteActivity) this.adapter.host).appliedEffectPosition = this.position;
    // The effect is only applied once the source file is available
    if(((VideoBlackAndWhiteActivity)this.adapter.host).sourceImageFile != null){
      ((VideoBlackAndWhiteActivity) this.adapter.host).setEffect(this.position);
    }
    this.adapter.notifyDataSetChanged();
  }

  public BlackAndWhiteClickListener(BlackAndWhiteAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
