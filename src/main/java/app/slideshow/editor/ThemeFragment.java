/*
 * Shows the theme choices of the preview screen as a single horizontally scrolling row. setupViews
 * builds a ThemeAdapter around the preview activity, lays the list out with a one-span horizontal
 * grid, spaces items by the spacing dimension and then attaches the adapter. What a tap on a theme
 * does is handled inside that adapter.
 */
package app.slideshow.editor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.video.ThemeSpacingDecoration;
import app.slideshow.video.ui.adapter.ThemeAdapter;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.MyApplication;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;

public class ThemeFragment extends BaseSlideFragment {

    public PreviewActivity preview;
    public ThemeAdapter themeAdapter;
    public RecyclerView themeList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        preview = (PreviewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slideshow_fragment_theme, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupViews() {
        MyApplication application = MyApplication.instance;
        themeAdapter = new ThemeAdapter(preview);
        themeList = (RecyclerView) findView(R.id.rv_themes);

        // One span in a horizontal grid gives a single row. The application context is used, so
        // the layout manager holds no activity reference.
        themeList.setLayoutManager(new GridLayoutManager(getContext().getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));

        themeList.setItemAnimator(new DefaultItemAnimator());
        // The spacing is read in pixels from the dimension resource, so it scales with screen
        // density.
        themeList.addItemDecoration(new ThemeSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.spacing)));
        // The adapter is set last, after the layout manager, animator and decoration are in place.
        themeList.setAdapter(themeAdapter);
    }

}
