// The pager adapter of the GIF preview (ExtractedFramePreviewActivity).
package app.editor.core.video.videolist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lorlario.videoliveeditor.R;

import java.util.ArrayList;

/**
 * One page per image file, shown whole (GIFs animate).
 */
public class FramePagerAdapter extends PagerAdapter {
    /**
     * Used for each page's ImageView and for Glide's request.
     */
    public Context context;
    public ArrayList<String> paths;

    public FramePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * The new list replaces the old one; it is not merged.
     */
    public void setItems(ArrayList<String> paths) {
        this.paths = paths;
        // getItemPosition returns POSITION_NONE, so this notify destroys and rebuilds every
        // existing page against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own ImageView, which instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_CENTER shows the whole image, scaled to fit the page without cropping.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads the file asynchronously; ic_default_artwork shows until the image arrives.
        Glide.with(context).load(paths.get(position)).placeholder(R.drawable.ic_default_artwork).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after a delete, so none keeps a stale file.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
