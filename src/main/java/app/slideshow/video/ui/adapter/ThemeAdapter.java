/*
 * Shows every SlideTheme as a named swatch in its colour, in declaration order, and keeps
 * MyApplication.instance.selectedTheme in step with taps. A tap stores the theme, invalidates the
 * preview's player view so it redraws with the theme, and then rebinds every row so the
 * full-strength swatch moves to the new choice.
 */
package app.slideshow.video.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.video.SlideTheme;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.MyApplication;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;

/**
 * Lists the themes as swatches of their colour; a tap makes that theme the project's and redraws
 * the preview.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    public final PreviewActivity preview;
    /**
     * Read once from values(), so a row's position is its theme's declaration index.
     */
    public final SlideTheme[] themes = SlideTheme.values();

    public ThemeAdapter(PreviewActivity preview) {
        this.preview = preview;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        final SlideTheme theme = themes[position];
        holder.name.setText(theme.name());
        // OR-ing in 0xFF000000 forces full opacity, so a theme colour stored without alpha, such
        // as 0x3366CC, paints as 0xFF3366CC.
        holder.name.setBackgroundColor(theme.color | 0xFF000000);
        // The project's theme shows at full strength, the others faded.
        holder.name.setAlpha(MyApplication.instance.selectedTheme == theme ? 1f : 0.5f);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.selectedTheme = theme;
                preview.videoPlayer.invalidate();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ThemeViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_theme);
        }
    }
}
