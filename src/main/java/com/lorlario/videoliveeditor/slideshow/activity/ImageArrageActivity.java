package com.lorlario.videoliveeditor.slideshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
    public ArrangeAdapter adapter;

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
        adapter = new ArrangeAdapter();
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

    public class ArrangeAdapter extends RecyclerView.Adapter<ArrangeAdapter.PhotoViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(final PhotoViewHolder holder, int position) {
            String path = application.selectedImages.get(position);
            Glide.with(ImageArrageActivity.this).load(path).into(holder.image);
            holder.order.setText(String.valueOf(position + 1));
            // The picked-up photo shows faded.
            holder.itemView.setAlpha(path.equals(application.currentSelection) ? 0.5f : 1f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return application.selectedImages.size();
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView order;

            public PhotoViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.iv_photo);
                order = (TextView) view.findViewById(R.id.tv_order);
            }
        }
    }
}
