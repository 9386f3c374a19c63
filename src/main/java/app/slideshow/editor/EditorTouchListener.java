/*
 * Makes a tapped view in the text editor the selected one, raising it above its siblings and
 * redrawing the editor.
 */
package app.slideshow.editor;

import android.view.View;

public class EditorTouchListener implements View.OnClickListener {

    public final TextEditFragment editor;

    public EditorTouchListener(TextEditFragment fragment) {
        editor = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            view.bringToFront();

            // When the selection changes, the editor is refreshed once with the old selection and
            // again with the new one. Tapping the view that is already selected refreshes only
            // once.
            if (editor.selectedView!=view) {
                editor.refreshEditor();
            }
            editor.selectedView = view;
            editor.refreshEditor();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
