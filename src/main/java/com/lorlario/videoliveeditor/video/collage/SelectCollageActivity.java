/*
 * Shows a set of collage layout tiles, and each tile's tap starts VideoCollageActivity with a
 * "video_type" extra naming that layout. That key later decides how many videos the collage screen
 * accepts and what it passes on for rendering. The toolbar provides back navigation, a share-text
 * action and a rating action that opens the app's store page. A banner ad is built only after the
 * ad container has been laid out, because it is sized from the container's width. The ad view is
 * paused, resumed and destroyed along with the activity.
 */
package com.lorlario.videoliveeditor.video.collage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.lorlario.videoliveeditor.R;

public class SelectCollageActivity extends AppCompatActivity {

    /**
     * One tappable tile per collage layout, each bound in onCreate. The field name does not always
     * match the key it sends: for example, fourLayout1 sends "four_combine_1" and threeLayout1
     * sends "2_top_1_bottom".
     */
    public android.widget.LinearLayout verticalLayout,horizontalLayout,threeLayout,
    fourLayout,threeLayout1,fifthLayout,sixthLayout,fourLayout1,fourLayout2,fourLayout3,fourCombine4Layout,fourCombine5Layout;

    public Toolbar toolbar;

    /**
     * Stays null until the posted loadBannerAd runs, so every lifecycle method below checks for
     * null before touching it.
     */
    public com.google.android.gms.ads.AdView adView;
    public android.widget.FrameLayout adContainer;


    // Load Banner ads
    public static void loadBannerAd(final SelectCollageActivity activity) {
        activity.adView = new com.google.android.gms.ads.AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.BannerAd));
        // Clearing the container first keeps a single ad view in it if the method runs more than
        // once.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth is in pixels and returns 0 until the container has been measured and laid out.
        float adWidthPixels = activity.adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Adaptive sizes are requested in dp, so the pixel width is divided by density and
        // truncated. For example, 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Picks a banner height suited to that width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        activity.adView.setAdSize(adSize);
        // The request registers one device id as a test device, so that device is served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        activity.adView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
       // Hands the back press to the dispatcher, which runs any registered back callbacks and
       // otherwise finishes the activity.
       getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_select_collage);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView title_tv =  (TextView)toolbar.findViewById(R.id.toolbar_title);
        title_tv.setText("Select Collage");
       // The menu is inflated straight onto the toolbar rather than through the options-menu
       // callbacks, so its items are reached through toolbar.getMenu() below.
       toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Share sends plain text through ACTION_SEND. Returning false leaves the click unconsumed.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String body = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
                String sub = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The description and the store link are joined with no separator, so the link
                // follows the last word directly.
                intent.putExtra(Intent.EXTRA_TEXT, body + sub);
                startActivity(intent);
                return false;
            }
        });
        // Rating opens the store page through ACTION_VIEW. If no app can handle it, startActivity
        // throws ActivityNotFoundException, and a toast is shown instead of crashing.
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e){
                    Toast.makeText(SelectCollageActivity.this,"unable to find market app",Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        // Every id must exist in the layout, because the listeners below are attached without null
        // checks.
        verticalLayout = (android.widget.LinearLayout)findViewById(R.id.vertical_linear);
        horizontalLayout = (android.widget.LinearLayout)findViewById(R.id.horizontal_linear);
        fourLayout = (android.widget.LinearLayout)findViewById(R.id.four_linear);
        threeLayout = (android.widget.LinearLayout)findViewById(R.id.three_linear);
        threeLayout1 = (android.widget.LinearLayout)findViewById(R.id.three_linear_1);
        fifthLayout = (android.widget.LinearLayout)findViewById(R.id.fifth_linear);
        sixthLayout = (android.widget.LinearLayout)findViewById(R.id.sixth_linear);
        fourLayout1=(android.widget.LinearLayout)findViewById(R.id.four_linear1);
        fourLayout2=(android.widget.LinearLayout)findViewById(R.id.four_linear2);
        fourLayout3=(android.widget.LinearLayout)findViewById(R.id.four_linear3);
        fourCombine4Layout=(android.widget.LinearLayout)findViewById(R.id.four_linear4);
        fourCombine5Layout=(android.widget.LinearLayout)findViewById(R.id.four_linear5);

        // The five combined four-slot tiles map in order to "four_combine_1" through
        // "four_combine_5". The collage screen caps all of these at four videos.
        fourLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","four_combine_1");
                startActivity(intent);
            }
        });

        fourLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","four_combine_2");
                startActivity(intent);
            }
        });
        fourLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","four_combine_3");
                startActivity(intent);

            }
        });
        fourCombine4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","four_combine_4");
                startActivity(intent);
            }
        });
        fourCombine5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","four_combine_5");
                startActivity(intent);
            }
        });

        // The three tiles below send the three-video arrangements "2_top_1_bottom",
        // "1_left_2_right" and "2_left_1_right", which the collage screen caps at three videos.
        threeLayout1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","2_top_1_bottom");
                startActivity(intent);
            }
        });
        fifthLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","1_left_2_right");
                startActivity(intent);
            }
        });
        sixthLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","2_left_1_right");
                startActivity(intent);
            }
        });
        // "4" and "3" are the plain four- and three-slot layouts. The collage screen groups them
        // with the combined variants of the same size.
        fourLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","4");
                startActivity(intent);
            }
        });
        threeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","3");
                startActivity(intent);
            }
        });
        // "2horizontal" and "2vertical" are the two-video layouts, capped at two on the next
        // screen.
        horizontalLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","2horizontal");
                startActivity(intent);

            }
        });
        verticalLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(SelectCollageActivity.this,VideoCollageActivity.class);
                intent.putExtra("video_type","2vertical");
                startActivity(intent);

            }
        });

        // Load ads into Banner Ads
        adContainer = (android.widget.FrameLayout)findViewById(R.id.ad_view_container);
        // Posting defers the ad load until after the container's layout pass, so loadBannerAd can
        // normally read a real width instead of falling back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(SelectCollageActivity.this);
            }
        });
    }
    @Override
    public void onDestroy() {
        // The posted load may not have run yet if the activity is destroyed quickly, which is why
        // adView is checked for null.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause. In onResume, it is resumed only after the
        // superclass resume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
