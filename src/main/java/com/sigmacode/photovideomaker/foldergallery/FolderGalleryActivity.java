/*
 * Fills MyApplication's shared imageList with the media store's image paths, newest first, and
 * shows it in a three-column grid through a PhotoAdapter. A tap toggles a path in the shared
 * selectedImages list, so the order of taps becomes the slideshow order, and each photo's badge
 * shows its 1-based place. Next opens ImageArrageActivity only when at least one photo is chosen.
 * Both lists live on the application object, so they carry over to the screens that follow.
 */
package com.sigmacode.photovideomaker.foldergallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.video.ui.adapter.PhotoAdapter;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.MyApplication;
import com.lorlario.videoliveeditor.slideshow.activity.ImageArrageActivity;

/**
 * The slideshow's photo picker: the device's photos, newest first; a tap chooses a photo (its
 * number is its place in the slideshow) or drops it. Next opens the arrange screen.
 */
public class FolderGalleryActivity extends AppCompatActivity {

    public MyApplication application;
    public PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow_activity_gallery);
        application = MyApplication.instance;
        // Loaded before the adapter is made, so the grid shows the full list on its first layout
        // without a change notification.
        loadImages();
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_images);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter(this, application.imageList) {
            @Override
            public void bindOrder(PhotoViewHolder holder, String path, int position) {
                // indexOf gives -1 for a photo that isn't chosen, which hides its badge; e.g. the
                // third path tapped has index 2 and shows 3.
                int order = application.selectedImages.indexOf(path);
                holder.order.setText(String.valueOf(order + 1));
                holder.order.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onItemClick(int position) {
                onPhotoClick(position);
            }
        };
        list.setAdapter(adapter);
    }

    public void loadImages() {
        application.imageList.clear();
        // The DATA column gives file paths, and selection compares these paths as strings.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            application.imageList.add(cursor.getString(0));
        }
        cursor.close();
    }

    public void onNext(View view) {
        if (application.selectedImages.isEmpty()) {
            Toast.makeText(this, R.string.select_photos, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, ImageArrageActivity.class));
    }

    public void onPhotoClick(int position) {
        String path = application.imageList.get(position);
        // remove returns false when the path wasn't chosen, so one call both drops a chosen photo
        // and tells when to add it; new picks go to the end.
        if (!application.selectedImages.remove(path)) {
            application.selectedImages.add(path);
        }
        // The whole grid is refreshed because dropping one photo changes the numbers of every
        // photo chosen after it.
        adapter.notifyDataSetChanged();
    }
}
