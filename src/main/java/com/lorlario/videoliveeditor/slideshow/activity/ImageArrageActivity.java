package com.lorlario.videoliveeditor.slideshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.video.ui.adapter.PhotoAdapter;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.MyApplication;

import java.util.ArrayList;

/**
 * Puts the chosen photos in slide order: a tap picks a photo up, a tap on another puts it in that
 * place. Done opens the preview, or returns to it when the preview opened this screen.
 */
public class ImageArrageActivity extends AppCompatActivity {

    public MyApplication application;
    public boolean fromPreview;
    public PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow_activity_arrange);
        application = MyApplication.instance;
        fromPreview = MyApplication.isFromPreview;
        MyApplication.isFromPreview = false;
        application.currentSelection = null;
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_arrange);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter(this, application.selectedImages) {
            @Override
            public void bindOrder(PhotoViewHolder holder, String path, int position) {
                holder.order.setText(String.valueOf(position + 1));
                // The picked-up photo shows faded.
                holder.itemView.setAlpha(path.equals(application.currentSelection) ? 0.5f : 1f);
            }

            @Override
            public void onItemClick(int position) {
                onPhotoClick(position);
            }
        };
        list.setAdapter(adapter);
    }

    public void onDone(View view) {
        application.currentSelection = null;
        if (fromPreview) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, PreviewActivity.class));
        }
        finish();
    }

    /**
     * Moves the picked-up photo to the tapped photo's place, or picks the tapped photo up.
     */
    public void onPhotoClick(int position) {
        ArrayList<String> images = application.selectedImages;
        if (application.currentSelection == null) {
            application.currentSelection = images.get(position);
        } else {
            images.remove(application.currentSelection);
            images.add(position, application.currentSelection);
            application.currentSelection = null;
        }
        adapter.notifyDataSetChanged();
    }
}
