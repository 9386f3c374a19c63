/*
 * Adds a picture sticker to the text editor when an image in the image picker is tapped. Glide
 * decodes the picked resource into a bitmap asynchronously. When the bitmap is ready, a new
 * StickerView2 is built from it and appended to the static sticker list shared through
 * TextEditFragment. That sticker becomes the editor's current sticker and is added to the editor
 * layout, and every earlier sticker is deselected so only the new one stays selected.
 */
package app.slideshow.editor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageClickListener implements View.OnClickListener {

    public final TextEditFragment.ImagePicker imagePicker;
    /**
     * Position in the picker's images array, fixed at bind time.
     */
    public final int imageIndex;

    public ImageClickListener(TextEditFragment.ImagePicker picker, int index) {
        imagePicker = picker;
        imageIndex = index;
    }

    @Override
    public void onClick(View v) {
        try {
            Glide.with(imagePicker.editor.getActivity())
                    .asBitmap()
                    .load(imagePicker.images[imageIndex])
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                            imagePicker.editor.currentSticker = new TextEditFragment.StickerView2(imagePicker.editor.getActivity(), bitmap);
                            TextEditFragment.stickers.add(imagePicker.editor.currentSticker);
                            // The id is the list size after the add, so ids count from 1; for
                            // example, the third sticker gets id 3.
                            TextEditFragment.stickers.get(TextEditFragment.stickers.size() - 1).setimageid(TextEditFragment.stickers.size());

                            // Added to the layout after the list, so both hold the same sticker
                            // instance.
                            imagePicker.editor.editorLayout.addView(imagePicker.editor.currentSticker);

                            for (int j = 0; j < TextEditFragment.stickers.size(); j++) {
                                try {
                                    // visits every sticker but the newest; the first pass hits index -1 and is caught
                                    TextEditFragment.stickers.get(j - 1).deselect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {}
                    });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
