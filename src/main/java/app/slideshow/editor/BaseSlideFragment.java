/*
 * Base class for the editor panel fragments. It keeps the attaching activity as its context and
 * calls setupViews once the fragment's view exists, so subclasses only need to inflate a layout
 * and wire up views.
 */
package app.slideshow.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseSlideFragment extends Fragment {

    public Context context = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * Falls back to the host activity while no context has been stored.
     */
    @Override
    public Context getContext() {
        if (context != null) {
            return context;
        }
        return super.getActivity();
    }

    /**
     * Only valid between onCreateView and view destruction; outside that window getView() is null
     * and this throws NullPointerException.
     */
    public View findView(int id) {
        return getView().findViewById(id);
    }

    public abstract void setupViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has returned, so findView can resolve ids inside the inflated
        // layout.
        setupViews();
    }
}
