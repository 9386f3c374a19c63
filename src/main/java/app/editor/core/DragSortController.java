package app.editor.core;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a list: a row is grabbed by its handle view, follows the finger, and on
 * release the callback is told where it was dropped. Added to the list as item decoration, item
 * touch listener, and (its scrollListener) scroll listener.
 */
public class DragSortController extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    public interface ReorderCallback {
        void onReorder(int from, int to);
    }

    /**
     * The id of the view in each row that starts a drag.
     */
    public int handleViewId;
    public ReorderCallback reorderCallback;
    /**
     * Keeps the dragged row under the finger while the list scrolls.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (draggedView != null) {
                startY -= dy;
                draggedView.setTranslationY(touchY - startY);
            }
        }
    };

    private View draggedView;
    private int fromPosition;
    private float startY, touchY;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            View handle = child == null ? null : child.findViewById(handleViewId);
            if (handle != null) {
                Rect bounds = new Rect();
                handle.getDrawingRect(bounds);
                recyclerView.offsetDescendantRectToMyCoords(handle, bounds);
                if (bounds.contains((int) e.getX(), (int) e.getY())) {
                    draggedView = child;
                    fromPosition = recyclerView.getChildAdapterPosition(child);
                    startY = touchY = e.getY();
                    return true;
                }
            }
        }
        return draggedView != null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (draggedView == null) {
            return;
        }
        touchY = e.getY();
        draggedView.setTranslationY(touchY - startY);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float centerY = draggedView.getTop() + draggedView.getTranslationY() + draggedView.getHeight() / 2f;
            int toPosition = fromPosition;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child != draggedView && centerY >= child.getTop() && centerY < child.getBottom()) {
                    toPosition = recyclerView.getChildAdapterPosition(child);
                }
            }
            draggedView.setTranslationY(0);
            draggedView = null;
            if (action == MotionEvent.ACTION_UP && toPosition != fromPosition && toPosition != RecyclerView.NO_POSITION && reorderCallback != null) {
                reorderCallback.onReorder(fromPosition, toPosition);
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
