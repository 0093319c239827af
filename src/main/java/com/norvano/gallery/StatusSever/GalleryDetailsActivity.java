/*
 * Fullscreen pager that shows one StatusModel per page and lets the user save or share the visible
 * one. onCreate loads the list, start index and mode from saved state or the launching intent,
 * builds DetailsPagerAdapter over items and registers a page listener. The fields items, position
 * and status are shared by the adapter, the listener, the download button and onSaveInstanceState:
 * onPageSelected writes position, the download click reads it, and it is saved so recreation
 * reopens the same page. Each selection calls onDismiss on the shown page's fragment and onConfirm
 * on its neighbours, and the download click may show an interstitial ad before saving or sharing.
 */
package com.norvano.gallery.StatusSever;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.gallery.core.config.ConfigHelper;
import app.status.detail.SaveStatusTask;
import app.status.detail.StatusDetailFragment;
import app.model.StatusModel;
import app.statusutil.ActionListener;
import app.statusutil.EmptyStatusHolder;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;

import java.util.ArrayList;

public class GalleryDetailsActivity extends GalleryBaseActivity {
    /**
     * Pages to show, read from the "model_status" saved key or intent extra; if absent it stays
     * null and the first use in onCreate throws a NullPointerException that is caught and ends the
     * activity.
     */
    public ArrayList<StatusModel> items;
    /**
     * Ad object fetched from ConfigHelper; the download click checks isLoaded() on it and reloads
     * it after its ad closes.
     */
    public InterstitialAd adManager;
    /**
     * Index of the selected page: defaults to 0, is overwritten from state or intent, and is then
     * kept in step by onPageSelected.
     */
    public int position=0;
    /**
     * Stays true only when the starting item's fileType is 2; it decides whether the posted
     * runnable calls onDismiss on the first page.
     */
    public boolean playCurrent =true;
    /**
     * Mode flag that defaults to 5 when missing; 5 means save and any other value means share, for
     * both the button icon and the click action.
     */
    public int status;
    public Toolbar toolbar;
    public ImageView downloadButton;
    public ViewPager viewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_FORCE_NOT_FULLSCREEN first keeps it from cancelling the FLAG_FULLSCREEN
        // set below; both are applied before setContentView.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        adManager = ConfigHelper.getAdManager(getApplicationContext());
        ConfigHelper.initAds();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_details_layout);
        RelativeLayout adLayout =  findViewById(R.id.ll_ads);
        RelativeLayout nativeadLayout =  findViewById(R.id.rl_remove_border);
        // The banner goes into the two layouts found just above, so it depends on setContentView
        // having run first.
        ConfigHelper.loadBanner(getApplicationContext(), adLayout,nativeadLayout);
        // Saved state wins over the intent, so after recreation the pager returns to the last
        // selected page rather than the one first opened.
        if (savedInstanceState != null) {
            items = (ArrayList<StatusModel>) savedInstanceState.getSerializable("model_status");
            position = savedInstanceState.getInt("position",0);
            status = savedInstanceState.getInt("status", 5);
        } else {
            items = (ArrayList<StatusModel>) getIntent().getSerializableExtra(
                    "model_status");
            position = getIntent().getIntExtra("position",0);
            status = getIntent().getIntExtra("status", 5);
        }
        getDelegate().getSupportActionBar();
        toolbar =findViewById(R.id.toolbar);
        ImageView igg = findViewById(R.id.igg_back);
        igg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager =  findViewById(R.id.pagerStatus);
        downloadButton =  findViewById(R.id.fabDownloadStatus);
        // For example status 5 shows the download icon, while status 3 shows the share icon.
        downloadButton.setImageResource(status == 5 ? R.drawable.download_big_select : R.drawable.share_big_select);
        DetailsPagerAdapter viewStatusAdapter;
        try {
            // Reading the start item checks the inputs: a null list raises NullPointerException
            // and, say, position 3 in a 3-item list raises IndexOutOfBoundsException; either is
            // caught below, shows a toast and finishes.
            StatusModel item = items.get(position);
            if (item.fileType != 2) {
                playCurrent = false;
            }
            viewStatusAdapter = new DetailsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(viewStatusAdapter);
            // The page listener is not registered yet, so this initial jump does not reach
            // onPageSelected; the posted runnable below handles the starting page instead.
            viewPager.setCurrentItem(position);

            // Posting runs the call later on the main thread, once the pager can have set up its
            // pages, so instantiateItem can return the start page's fragment.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (playCurrent) {
                        // FragmentPagerAdapter.instantiateItem returns the existing fragment for
                        // the index or creates one via getItem; the cast needs that fragment to
                        // implement ActionListener.
                        ActionListener currStatusHolder = (ActionListener) viewStatusAdapter.instantiateItem(viewPager, position);
                        if (currStatusHolder != null) {
                            currStatusHolder.onDismiss();
                        }
                    }
                }
            });
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Something went wrong try again",Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        try {
            // The transformer is created reflectively; if that throws, the trace is printed and
            // the pager runs without one.
            viewPager.setPageTransformer(true, EmptyStatusHolder.class.newInstance());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(),"Something went wrong try again",Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        try {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An interstitial is shown only when both adManager and
                    // ConfigHelper.interstitialAd report loaded; either way the save or share
                    // below still runs on the same click.
                    ConfigHelper.prepareInterstitial(getApplicationContext());
                    if (adManager.isLoaded()) {
                        if (ConfigHelper.interstitialAd != null && ConfigHelper.interstitialAd.isLoaded()) {
                            ConfigHelper.interstitialAd.show();
                        }
                        // Each click installs a fresh listener in place of the previous one; it
                        // requests a new ad after the current one closes so a later click can show
                        // it.
                        adManager.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                adManager.loadAd(new AdRequest.Builder().build());
                            }
                        });
                    }
                    // position follows the page last selected in onPageSelected(), so this acts on the page
                    // currently visible.
                    StatusModel statusModel = items.get(position);
                    // Mode 5 saves the file unless StatusUtils.statusExists already finds its
                    // fileName, in which case only a toast appears; any other mode shares
                    // filePath.
                    if (status == 5) {
                        Log.d("myFilName", statusModel.toString());
                        if (StatusUtils.statusExists(statusModel.fileName)) {
                            StatusUtils.showToast(getApplicationContext(), "Already downloaded");
                        } else {
                            new SaveStatusTask(GalleryDetailsActivity.this, statusModel).execute();
                        }
                    } else {
                        StatusUtils.shareMedia(GalleryDetailsActivity.this, statusModel.filePath);
                    }
                }
            });
            ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int item) {
                    // Stored first so the download button and onSaveInstanceState act on this
                    // page.
                    position = item;
                    // The selected page gets onDismiss while each existing neighbour gets
                    // onConfirm; instantiateItem returns the already created fragment or builds it
                    // through getItem.
                    ActionListener currStatusHolder = (ActionListener) viewStatusAdapter.instantiateItem(viewPager, item);
                    if (currStatusHolder != null) {
                        currStatusHolder.onDismiss();
                    }
                    // Bounds guard: with 4 items and page 3 selected, 3 < 3 fails, so no next page
                    // is asked for.
                    if (viewPager.getCurrentItem() < items.size()-1) {
                        ActionListener nextStatusHolder = (ActionListener) viewStatusAdapter.instantiateItem(viewPager, item + 1);
                        if (nextStatusHolder != null) {
                            nextStatusHolder.onConfirm();
                        }
                    }
                    // Page 0 has no previous page, so index -1 is never requested.
                    if (viewPager.getCurrentItem() > 0) {
                        ActionListener prevStatusHolder = (ActionListener) viewStatusAdapter.instantiateItem(viewPager, item - 1);
                        if (prevStatusHolder != null) {
                            prevStatusHolder.onConfirm();
                        }

                    }
                }
            };
            // register the listener straight on the pager's listener list
            viewPager.addOnPageChangeListener(pageChangeListener);
        } catch (ArrayIndexOutOfBoundsException e) {
            // An ArrayIndexOutOfBoundsException while wiring the button or listener ends the
            // activity with a toast.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Something went wrong try again",Toast.LENGTH_LONG).show();
            finish();
        }


    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same three keys onCreate reads back, so the list, current page and mode
        // survive recreation.
        outState.putSerializable("model_status", items);
        outState.putInt("position",position);
        outState.putInt("status", status);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is passed to NavigationHelper, and the call still falls through to the
                // superclass handler afterwards.
                NavigationHelper.onHomeSelected();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new StatusDetailFragment for each requested index from items. The page count
     * follows items.size(), so items must be non-null before the adapter is set.
     */
    public class DetailsPagerAdapter extends FragmentPagerAdapter {

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment for the item at that index; FragmentPagerAdapter
            // calls it only when no fragment exists yet for the page.
            return  StatusDetailFragment.newInstance(items.get(position));
        }

        @Override
        public int getCount() {
            // Read at call time, so the page count tracks the current size of items.
            return items.size();
        }

    }

}
