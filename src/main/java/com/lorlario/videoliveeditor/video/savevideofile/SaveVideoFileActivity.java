/*
 * Lists the user's saved outputs in a tabbed pager with one tab per editing tool, under a toolbar
 * with back, share and rate actions. onCreate reads a show type and a starting tab index from the
 * launching intent's extras. Only when the show type is "video" does it fill a VideoPagerAdapter
 * with 21 fragments and matching titles, attach it to the ViewPager, link the TabLayout, and then
 * set each tab's icon and text style. Most tabs are VideoListFragment instances keyed by a
 * resource string, but the extract-audio and GIF tabs use their own fragment classes. Both the
 * toolbar arrow and system back return to StartActivity instead of the previous screen.
 */
package com.lorlario.videoliveeditor.video.savevideofile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.util.share.ShareUtils;

import app.album.videolist.AudioFragment;
import app.album.videolist.GifFragment;
import app.album.videolist.VideoListFragment;

import com.google.android.material.tabs.TabLayout;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.StartActivity;

import java.util.ArrayList;
import java.util.List;

public class SaveVideoFileActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Selects what the screen builds; it stays null when the intent has no extras, and any value
     * other than "video" leaves the pager without an adapter and the tabs empty.
     */
    public String showType;
    /**
     * Index of the tab shown first. It stays 0 when extras are absent, and Bundle.getInt also
     * returns 0 when the "fragment_postion" key is missing.
     */
    public int fragmentPosition;

    public Bundle extras;

    /**
     * Tab icons by position: entry i is set on tab i in onCreate. The 21 entries must stay in the
     * same order as the fragments added there, and a new tab needs both a new entry here and a new
     * setIcon line.
     */
    public int[] toolbarIcons = {
            R.drawable.ic_join,
            R.drawable.ic_cut,
            R.drawable.ic_converter,
            R.drawable.ic_reverse,
            R.drawable.ic_audiovideomixer,
            R.drawable.ic_mirror,
            R.drawable.ic_extractmusic,
            R.drawable.ic_speed,
            R.drawable.ic_collagevideo,
            R.drawable.ic_mutevideo,
            R.drawable.ic_resizer,
            R.drawable.ic_gif,
            R.drawable.ic_rotate,
            R.drawable.ic_videoeffect,
            R.drawable.ic_blackwhite,
            R.drawable.ic_videocrop,
            R.drawable.ic_audiovideojoiner,
            R.drawable.ic_videocoloroverlay,
            R.drawable.ic_watermark,
            R.drawable.ic_blur_mirror,
            R.drawable.ic_boxblur};

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing StartActivity in the
        // task, so back leads to that screen rather than to whatever launched this one.
        // super.onBackPressed is never called.
        Intent intenthome = new Intent(getApplicationContext(), StartActivity.class);
        intenthome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intenthome);
        finish();
        ExitHandler.onExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_file);

        // getExtras returns null when the intent carries none, so both fields keep their defaults
        // in that case.
        extras = getIntent().getExtras();
        if (extras != null) {
            showType = extras.getString("show_type");
            fragmentPosition = extras.getInt("fragment_postion");
        }

        toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("My Video");

        // The menu is inflated into the toolbar's own menu, so this must run before the findItem
        // calls below; otherwise they return null and the listener setup throws.
        toolbar.inflateMenu(R.menu.menu);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The arrow is routed through onBackPressed so that it behaves exactly like system back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Builds a plain-text ACTION_SEND intent through ShareUtils, carrying a
                // promotional sentence joined with the store page address. startActivity is not
                // guarded here, unlike the rate action.
                Intent intent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                startActivity(intent);
                // Returning false does not consume the click, so other handlers for the item may
                // still run.
                return false;
            }
        });

        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the app's store page with ACTION_VIEW. If no installed app can handle the
                // URI, ActivityNotFoundException is caught and shown as a toast instead of
                // crashing.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SaveVideoFileActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        if ("video".equals(showType)) {
            // Each tool adds its fragment and its title together, so index i in adapter.fragments
            // and adapter.titles always describes the same tab. The order of these blocks is the
            // tab order that toolbarIcons must follow.
            VideoPagerAdapter adapter = new VideoPagerAdapter(getSupportFragmentManager());
            Fragment f1 = VideoListFragment.newInstance(getResources().getString(R.string.Join_Video));
            String t1 = getResources().getString(R.string.join);
            adapter.fragments.add(f1);
            adapter.titles.add(t1);

            Fragment f2 = VideoListFragment.newInstance(getResources().getString(R.string.Cut_Video));
            String t2 = getResources().getString(R.string.cut);
            adapter.fragments.add(f2);
            adapter.titles.add(t2);

            Fragment f3 = VideoListFragment.newInstance(getResources().getString(R.string.Convert_Video));
            String t3 = getResources().getString(R.string.convert);
            adapter.fragments.add(f3);
            adapter.titles.add(t3);

            Fragment f4 = VideoListFragment.newInstance(getResources().getString(R.string.Reverse_Video));
            String t4 = getResources().getString(R.string.reverse);
            adapter.fragments.add(f4);
            adapter.titles.add(t4);

            Fragment f5 = VideoListFragment.newInstance(getResources().getString(R.string.Replace_Audio));
            String t5 = getResources().getString(R.string.Replace_Audio);
            adapter.fragments.add(f5);
            adapter.titles.add(t5);

            Fragment f6 = VideoListFragment.newInstance(getResources().getString(R.string.Mirror_Video));
            String t6 = getResources().getString(R.string.Mirror);
            adapter.fragments.add(f6);
            adapter.titles.add(t6);

            // The extract-audio tab uses a directly constructed AudioFragment rather than a
            // VideoListFragment keyed by a string.
            AudioFragment f7 = new AudioFragment();
            String t7 = getResources().getString(R.string.ExtractAudio);
            adapter.fragments.add(f7);
            adapter.titles.add(t7);

            Fragment f8 = VideoListFragment.newInstance(getResources().getString(R.string.video_speed));
            String t8 = getResources().getString(R.string.speed);
            adapter.fragments.add(f8);
            adapter.titles.add(t8);

            Fragment f9 = VideoListFragment.newInstance(getResources().getString(R.string.Collage_Video));
            String t9 = getResources().getString(R.string.Collage);
            adapter.fragments.add(f9);
            adapter.titles.add(t9);

            Fragment f10 = VideoListFragment.newInstance(getResources().getString(R.string.Mute_Video));
            String t10 = getResources().getString(R.string.Mute);
            adapter.fragments.add(f10);
            adapter.titles.add(t10);

            Fragment f11 = VideoListFragment.newInstance(getResources().getString(R.string.Resize_Video));
            String t11 = getResources().getString(R.string.Resize);
            adapter.fragments.add(f11);
            adapter.titles.add(t11);

            // The GIF tab is likewise a plain GifFragment instance with no key argument.
            GifFragment f12 = new GifFragment();
            String t12 = getResources().getString(R.string.GIF);
            adapter.fragments.add(f12);
            adapter.titles.add(t12);

            Fragment f13 = VideoListFragment.newInstance(getResources().getString(R.string.Rotate_Video));
            String t13 = getResources().getString(R.string.Rotate);
            adapter.fragments.add(f13);
            adapter.titles.add(t13);

            Fragment f14 = VideoListFragment.newInstance(getResources().getString(R.string.Effect_Video));
            String t14 = getResources().getString(R.string.Effect);
            adapter.fragments.add(f14);
            adapter.titles.add(t14);

            Fragment f15 = VideoListFragment.newInstance(getResources().getString(R.string.Black_And_White_Video));
            String t15 = getResources().getString(R.string.Black_White_Video);
            adapter.fragments.add(f15);
            adapter.titles.add(t15);

            Fragment f16 = VideoListFragment.newInstance(getResources().getString(R.string.Crop_Video));
            String t16 = getResources().getString(R.string.Crop);
            adapter.fragments.add(f16);
            adapter.titles.add(t16);

            Fragment f17 = VideoListFragment.newInstance(getResources().getString(R.string.Video_Audio_Mixer));
            String t17 = getResources().getString(R.string.Mixer);
            adapter.fragments.add(f17);
            adapter.titles.add(t17);

            Fragment f18 = VideoListFragment.newInstance(getResources().getString(R.string.Color_Overlay_Video));
            String t18 = getResources().getString(R.string.Color_Overlay);
            adapter.fragments.add(f18);
            adapter.titles.add(t18);

            Fragment f19 = VideoListFragment.newInstance(getResources().getString(R.string.Watermark_Video));
            String t19 = getResources().getString(R.string.Watermark);
            adapter.fragments.add(f19);
            adapter.titles.add(t19);

            Fragment f20 = VideoListFragment.newInstance(getResources().getString(R.string.Blur_Video));
            String t20 = getResources().getString(R.string.Blur);
            adapter.fragments.add(f20);
            adapter.titles.add(t20);

            Fragment f21 = VideoListFragment.newInstance(getResources().getString(R.string.Box_Blur_Video));
            String t21 = getResources().getString(R.string.Box_Blur);
            adapter.fragments.add(f21);
            adapter.titles.add(t21);

            // setCurrentItem clamps the index into the range 0 to count minus 1, so an
            // out-of-range fragmentPosition such as 30 shows the last tab. It is called before
            // setupWithViewPager, which then takes its selected tab from the pager.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(fragmentPosition);
            tabLayout.setupWithViewPager(viewPager);

            // getTabAt returns null for an index at or past the tab count, so these 21 calls
            // depend on exactly 21 pages having been added above.
            tabLayout.getTabAt(0).setIcon(toolbarIcons[0]);
            tabLayout.getTabAt(1).setIcon(toolbarIcons[1]);
            tabLayout.getTabAt(2).setIcon(toolbarIcons[2]);
            tabLayout.getTabAt(3).setIcon(toolbarIcons[3]);
            tabLayout.getTabAt(4).setIcon(toolbarIcons[4]);
            tabLayout.getTabAt(5).setIcon(toolbarIcons[5]);
            tabLayout.getTabAt(6).setIcon(toolbarIcons[6]);
            tabLayout.getTabAt(7).setIcon(toolbarIcons[7]);
            tabLayout.getTabAt(8).setIcon(toolbarIcons[8]);
            tabLayout.getTabAt(9).setIcon(toolbarIcons[9]);
            tabLayout.getTabAt(10).setIcon(toolbarIcons[10]);
            tabLayout.getTabAt(11).setIcon(toolbarIcons[11]);
            tabLayout.getTabAt(12).setIcon(toolbarIcons[12]);
            tabLayout.getTabAt(13).setIcon(toolbarIcons[13]);
            tabLayout.getTabAt(14).setIcon(toolbarIcons[14]);
            tabLayout.getTabAt(15).setIcon(toolbarIcons[15]);
            tabLayout.getTabAt(16).setIcon(toolbarIcons[16]);
            tabLayout.getTabAt(17).setIcon(toolbarIcons[17]);
            tabLayout.getTabAt(18).setIcon(toolbarIcons[18]);
            tabLayout.getTabAt(19).setIcon(toolbarIcons[19]);
            tabLayout.getTabAt(20).setIcon(toolbarIcons[20]);

            // Style the text views inside each tab: no all-caps, custom font
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            // The first child of the TabLayout is taken as the strip holding one ViewGroup per
            // tab. Each tab's children are scanned, and only TextView children are restyled, which
            // leaves the icon views untouched. The casts throw if that structure differs.
            int l = vg.getChildCount();
            for (int i = 0; i < l; i++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(i);
                int tabl = vgTab.getChildCount();
                for (int j = 0; j < tabl; j++) {
                    View tabViewChild = vgTab.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        TextView textView = (TextView) tabViewChild;
                        textView.setAllCaps(false);
                        // A Typeface is loaded from the font asset once for each tab's text view.
                        textView.setTypeface(Typeface.createFromAsset(getAssets(), "montserrat_regular.otf"));
                    }
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource is inflated here into the activity's options menu, and returning
        // true lets that menu be shown.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // These lifecycle overrides only delegate to the superclass and add no behaviour.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pager adapter backed by two parallel lists that the activity fills before calling
     * setAdapter. Adding items after that point would need notifyDataSetChanged before the pager
     * sees them.
     */
    public class VideoPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        @Override
        public int getCount() {
            // The page count follows fragments only, so titles must hold at least as many entries
            // for getPageTitle to avoid an IndexOutOfBoundsException.
            return fragments.size();
        }

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab label that setupWithViewPager reads for each position.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position. FragmentPagerAdapter calls this only
            // when no fragment for that position already exists in the FragmentManager, so after
            // recreation the restored fragments may be used instead of the ones in this list.
            return fragments.get(position);
        }
    }
}
