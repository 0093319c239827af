/*
 * Fullscreen pager for SavedModel entries that lets the user save or share the visible one,
 * without the ad handling of the other detail screen. onCreate restores the list, start index and
 * mode from saved state or the "model_saved" intent extra, sets SavedDetailsPagerAdapter on the
 * pager and registers a page listener. The fields savedItems, position and status are shared
 * between the adapter, the listener, the download button and onSaveInstanceState; onPageSelected
 * writes position and the button reads it. Each selection calls onDismiss on the shown fragment
 * and onConfirm on its neighbours through ActionCallback.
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.status.detail.DetailSaveStatusTask;
import app.status.detail.SavedStatusDetailFragment;
import app.model.SavedModel;
import app.statusutil.ActionCallback;
import app.statusutil.EmptyStatusHolder;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;

import java.util.ArrayList;

public class GallerysssSavedDetailsActivity extends GalleryBaseActivity {
    /**
     * Pages to show; null when no list was passed, which makes the first access in onCreate throw
     * and close the screen.
     */
    public ArrayList<SavedModel> savedItems;
    /**
     * Selected page index: starts from state or intent (default 0) and is then tracked by
     * onPageSelected.
     */
    public int position=0;
    /**
     * Cleared unless the starting entry's fileType is 2; only the posted runnable reads it.
     */
    public boolean playCurrent =true;
    /**
     * 5, the default, means save and any other value means share, for both the icon and the click.
     */
    public int status;
    public Toolbar toolbar;
    public ImageView downloadButton;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FORCE_NOT_FULLSCREEN is cleared so it cannot cancel the FLAG_FULLSCREEN requested
        // next, before the layout is set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_status_details_layout);
        // Saved state takes priority, so a recreated screen reopens on the last selected page.
        if (savedInstanceState != null) {
            savedItems = (ArrayList<SavedModel>) savedInstanceState.getSerializable("model_saved");
            position = savedInstanceState.getInt("position",0);
            status = savedInstanceState.getInt("status", 5);
        } else {
            savedItems = (ArrayList<SavedModel>) getIntent().getSerializableExtra(
                    "model_saved");
            position = getIntent().getIntExtra("position",0);
            status = getIntent().getIntExtra("status", 5);
        }

        toolbar =  findViewById(R.id.toolbar);
        getDelegate().getSupportActionBar();
        ImageView igg = findViewById(R.id.igg_back);
        igg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager =  findViewById(R.id.pagerStatus);
        downloadButton =  findViewById(R.id.fabDownloadStatus);
        downloadButton.setImageResource(status == 5 ? R.drawable.download_big_select : R.drawable.share_big_select);
        SavedDetailsPagerAdapter viewStatusAdapter;
        try {
            savedItems.get(position);
            // Fetching the start entry checks the inputs: a null list or an index such as 5 in a
            // 5-item list throws and is caught below.
            SavedModel savedModel = savedItems.get(position);
            if (savedModel.fileType != 2) {
                playCurrent = false;
            }
            viewStatusAdapter = new SavedDetailsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(viewStatusAdapter);
            // No page listener is registered yet, so this jump does not trigger onPageSelected;
            // the posted runnable covers the first page.
            viewPager.setCurrentItem(position);
            // Deferred to a later main-thread turn so the pager can have its fragments, letting
            // instantiateItem hand back the start page.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (playCurrent) {
                        // The fragment from getItem must implement ActionCallback for this cast.
                        ActionCallback currStatusHolder = (ActionCallback) viewStatusAdapter.instantiateItem(viewPager, position);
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
            // Created reflectively; on failure the trace is printed and the pager works without a
            // transformer.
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
            downloadButton.setOnClickListener(view -> {
                // position is updated by onPageSelected(), so this acts on the visible page.
                SavedModel savedModel = savedItems.get(position);
                // Mode 5 saves through DetailSaveStatusTask unless a file with this fileName
                // already exists, which only shows a toast; other modes share filePath.
                if (status == 5) {
                    Log.d("myFilName", savedModel.toString());
                    if (StatusUtils.statusExists(savedModel.fileName)) {
                        StatusUtils.showToast(getApplicationContext(), "Already downloaded");
                    } else {
                        new DetailSaveStatusTask(GallerysssSavedDetailsActivity.this, savedModel).execute();
                    }
                } else {
                    StatusUtils.shareMedia(GallerysssSavedDetailsActivity.this, savedModel.filePath);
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
                    // Updated first so the download button and saved state follow this page.
                    position = item;
                    // The current page gets onDismiss and each existing neighbour onConfirm;
                    // instantiateItem returns the stored fragment or creates one via getItem.
                    ActionCallback currStatusHolder = (ActionCallback) viewStatusAdapter.instantiateItem(viewPager, item);
                    if (currStatusHolder != null) {
                        currStatusHolder.onDismiss();
                    }
                    // With 2 entries and page 1 selected, 1 < 1 fails and no next page is
                    // requested; page 0 likewise skips the previous one below.
                    if (viewPager.getCurrentItem() < savedItems.size()-1) {
                        ActionCallback nextStatusHolder = (ActionCallback) viewStatusAdapter.instantiateItem(viewPager, item + 1);
                        if (nextStatusHolder != null) {
                            nextStatusHolder.onConfirm();
                        }
                    }
                    if (viewPager.getCurrentItem() > 0) {
                        ActionCallback prevStatusHolder = (ActionCallback) viewStatusAdapter.instantiateItem(viewPager, item - 1);
                        if (prevStatusHolder != null) {
                            prevStatusHolder.onConfirm();
                        }
                    }
                }
            };
            // register the listener straight on the pager's listener list
            viewPager.addOnPageChangeListener(pageChangeListener);
        } catch (ArrayIndexOutOfBoundsException e) {
            // An ArrayIndexOutOfBoundsException during wiring closes the screen with a toast.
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
        // Same keys onCreate reads, so the list, page and mode survive recreation.
        outState.putSerializable("model_saved", savedItems);
        outState.putInt("position",position);
        outState.putInt("status", status);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes to NavigationHelper, then the superclass handler still runs.
                NavigationHelper.onHomeSelected();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a SavedStatusDetailFragment for each index from savedItems. The count follows
     * savedItems.size(), so the list must be non-null when the adapter is set.
     */
    public class SavedDetailsPagerAdapter extends FragmentPagerAdapter {

        public SavedDetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment per call; FragmentPagerAdapter only asks when none exists yet for
            // that page.
            return  SavedStatusDetailFragment.newInstance(savedItems.get(position));
        }

        @Override
        public int getCount() {
            // The page count reads savedItems at call time.
            return savedItems.size();
        }

    }


}
