/*
 * Shows a screen of saved audio split into tabbed fragment pages, with an adaptive banner ad
 * below. onCreate reads "show_type" and "fragment_postion" from the extras. Only when show_type is
 * "audio" does it fill TabPagerAdapter with nine fragments, jump to the requested page, set icons
 * from tabIcons by index and restyle each tab title. The banner is built in setupBannerAd, posted
 * to adContainer so it runs after layout. adView is paused, resumed and destroyed with the
 * activity, and back returns to StartActivity.
 */
package com.lorlario.videoliveeditor.music.saveaudiofile;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.util.share.ShareUtils;
import app.audio.select.BitrateFragment;
import app.audio.select.ConvertFragment;
import app.audio.select.CutFragment;
import app.audio.select.JoinFragment;
import app.audio.select.MixFragment;
import app.audio.select.OmitAudioFragment;
import app.audio.select.ReverseAudioFragment;
import app.audio.select.SpeedAudioFragment;
import app.audio.select.SplitAudioFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;

import java.util.ArrayList;
import java.util.List;

public class SaveAudioFileActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Matched by index to the adapter's add order: 3 is the reverse tab and 6 is BitrateFragment,
     * titled Resize, so both lists must be reordered together.
     */
    public int[] tabIcons = {
            R.drawable.ic_join,
            R.drawable.ic_cut,
            R.drawable.ic_converter,
            R.drawable.ic_reverse,
            R.drawable.ic_split,
            R.drawable.ic_omit,
            R.drawable.ic_resizer,
            R.drawable.ic_speed,
            R.drawable.ic_mix_audio
    };

    public AdView adView;
    public FrameLayout adContainer;
    public String showType;
    public Bundle intentExtras;
    public int fragmentPosition;
    public Toolbar toolbar;

    /**
     * Builds the adaptive banner. adContainer must already be assigned, which onCreate does before
     * posting this call.
     */
    public static  void setupBannerAd(SaveAudioFileActivity saveAudioFileActivity) {

        saveAudioFileActivity.adView = new AdView(saveAudioFileActivity);
        saveAudioFileActivity.adView.setAdUnitId(saveAudioFileActivity.getString(R.string.BannerAd));
        // Clearing the container first keeps a repeated call from stacking banners.
        saveAudioFileActivity.adContainer.removeAllViews();
        saveAudioFileActivity.adContainer.addView(saveAudioFileActivity.adView);

        Display display = saveAudioFileActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The screen density. Dividing pixels by it gives the ad
        // width in dp, e.g. 1080 px / 2.625 = 411 dp.
        float density = outMetrics.density;
        // In pixels, and 0 when the container has not been laid out yet.
        float adWidthPixels = saveAudioFileActivity.adContainer.getWidth();

        if (adWidthPixels == 0) {
            // Falls back to the full screen width. For example, 720 px at density 2.0 requests a
            // 360 dp banner.
            adWidthPixels = outMetrics.widthPixels;
        }
        // The int cast truncates, so 411.43 dp becomes 411.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(saveAudioFileActivity, (int) (adWidthPixels / density));
        saveAudioFileActivity.adView.setAdSize(adSize);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // register the test device on the request
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        saveAudioFileActivity.adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP finishes any activities above an existing StartActivity instead of stacking a
        // new copy on them.
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_file);

        if (getIntent().getExtras() != null) {

            intentExtras = getIntent().getExtras();
            showType = intentExtras.getString("show_type");
            // The key is spelled "fragment_postion", and a missing key gives 0, the first page.
            fragmentPosition = intentExtras.getInt("fragment_postion");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("My Music");

        toolbar.inflateMenu(R.menu.menu);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                String shareText = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.",
                        "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = ShareUtils.buildIntent("android.intent.action.SEND", "text/plain", "android.intent.extra.TEXT", shareText);
                startActivity(intent);

                return false;
            }
        });

        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                //rate app
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SaveAudioFileActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }

                return false;
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        // Any other show_type leaves the pager without an adapter or tabs, although the banner is
        // still set up.
        if (showType.equals("audio")) {

            // The nine fragments are added in a fixed order that fixes each page index and its
            // icon from tabIcons.
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

            JoinFragment joinFragment = new JoinFragment();
            String JoinTitle = getResources().getString(R.string.join);
            adapter.addFragment(joinFragment, JoinTitle);

            CutFragment cutFragment = new CutFragment();
            String cutTitle = getResources().getString(R.string.cut);
            adapter.addFragment(cutFragment, cutTitle);

            ConvertFragment convertFragment = new ConvertFragment();
            String convertTItle = getResources().getString(R.string.convert);
            adapter.addFragment(convertFragment, convertTItle);

            ReverseAudioFragment reverseAudioFragment = new ReverseAudioFragment();
            String reverseTItle = getResources().getString(R.string.reverse);
            adapter.addFragment(reverseAudioFragment, reverseTItle);

            SplitAudioFragment splitAudioFragment = new SplitAudioFragment();
            String splitTitle = getResources().getString(R.string.split);
            adapter.addFragment(splitAudioFragment, splitTitle);

            OmitAudioFragment omitAudioFragment = new OmitAudioFragment();
            String OmitTitle = getResources().getString(R.string.omit);
            adapter.addFragment(omitAudioFragment, OmitTitle);

            BitrateFragment bitarrateFragment = new BitrateFragment();
            String resizeTitle = getResources().getString(R.string.Resize);
            adapter.addFragment(bitarrateFragment, resizeTitle);

            SpeedAudioFragment speedAudioFragment = new SpeedAudioFragment();
            String speedTitle = getResources().getString(R.string.speed);
            adapter.addFragment(speedAudioFragment, speedTitle);

            MixFragment mixFragment = new MixFragment();
            String MixTitle = getResources().getString(R.string.Mixer);
            adapter.addFragment(mixFragment, MixTitle);

            viewPager.setAdapter(adapter);
            // fragmentPosition indexes pages in add order, so 3 opens the reverse page. It is set
            // before setupWithViewPager, so the tabs start on that page.
            viewPager.setCurrentItem(fragmentPosition);
            tabLayout.setupWithViewPager(viewPager);

            // The tabs exist only after setupWithViewPager, one per page, so indices 0 to 8 match
            // the nine pages added above.
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[1]);
            tabLayout.getTabAt(2).setIcon(tabIcons[2]);
            tabLayout.getTabAt(3).setIcon(tabIcons[3]);
            tabLayout.getTabAt(4).setIcon(tabIcons[4]);
            tabLayout.getTabAt(5).setIcon(tabIcons[5]);
            tabLayout.getTabAt(6).setIcon(tabIcons[6]);
            tabLayout.getTabAt(7).setIcon(tabIcons[7]);
            tabLayout.getTabAt(8).setIcon(tabIcons[8]);

            // Treats the first child of tabLayout as the holder of the tab views, and each of its
            // children as a ViewGroup whose TextView children are the titles.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        // tab titles: no all caps, font from assets
                        ((TextView) tabViewChild).setAllCaps(false);
                        ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "montserrat_regular.otf"));
                    }
                }
            }
        }

        /*************************** ADMOB **************************/

        adContainer = findViewById(R.id.ad_view_container);
        // Posting delays setupBannerAd until after layout, so adContainer.getWidth() can return
        // the real width instead of 0.
        adContainer.post(new Runnable() {

            @Override
            public void run() {
                setupBannerAd(SaveAudioFileActivity.this);
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        // List of fragments which are going to set in ViewPager
        public final List<Fragment> fragments = new ArrayList<>();
        // List of tab titles
        public final List<String> titles = new ArrayList<>();

        // Constructor
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the list of added fragments, so tabs appear only for pages
            // added through addFragment.
            return fragments.size();
        }

        // This method return the title of the tab according to the position.
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        // Returning the current tab fragment depending on the position
        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in onCreate rather than creating a new one per call.
            return fragments.get(position);
        }

        // Adding Fragment
        void addFragment(Fragment fragment, String title) {
            // Both lists are appended together, so they stay the same length and getItem(i) and
            // getPageTitle(i) refer to one tab.
            fragments.add(fragment);
            titles.add(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // adView is null until the posted setup has run, so each lifecycle call checks it first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pauses the banner while the activity is not in the foreground, and onResume resumes
            // it.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
