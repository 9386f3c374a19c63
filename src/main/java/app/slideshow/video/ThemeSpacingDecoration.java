/*
 * Gives every item the same spacing-pixel offset on all four sides, so neighbouring items sit 2 ×
 * spacing apart.
 */
package app.slideshow.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given gap, in pixels, around each theme item.
 */
public class ThemeSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public ThemeSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
