package app.album.videolist;

import android.view.View;

public class VideoItemClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;

    public final int position;

    public VideoItemClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This must come first, because playVideo reads it whether it runs now or later from the
        // ad listener.
        adapter.selectedIndex = position;
        // Show the ad first when one is ready; the ad listener then plays the video
        if (adapter.interstitialAd != null && adapter.interstitialAd.isLoaded()) {
            adapter.interstitialAd.show();
        } else {
            adapter.playVideo();
        }
    }
}
