/*
 * Shows a drawer menu over a fragment container that holds the album fragment once external
 * storage can be read. onCreate builds the five drawer entries and wires the menu icon and toggle.
 * On Android M and later it then checks READ_EXTERNAL_STORAGE, either showing a rationale dialog
 * or requesting it with code 1233. The album fragment is added at once only when access is already
 * held; otherwise onRequestPermissionsResult adds it after a grant. Drawer taps go through
 * DrawerItemClickListener to selectItem, which switches on the tapped position. The floating
 * button opens the player on the path last stored under "recent".
 */
package com.norvano.gallery.VideoPlayre;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.gallery.core.config.ConfigHelper;
import app.gallery.core.ui.dialog.PermissionOkListener;
import app.gallery.item.IconItem;
import app.gallery.item.IconItemAdapter;
import app.gallery.video.AlbumFragment;
import app.gallery.video.VideoFilesFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvano.gallery.R;
import com.norvano.gallery.VideoPlayre.WawVideoPlayer.Widget.WawVideoPlayerActivity;
import com.norvano.gallery.actiivty.StatusSaverActivity;

public class MainActivity extends AppCompatActivity {


    public ListView drawerList;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Assigned in onCreate and read later by the menu icon click and by DrawerItemClickListener,
     * so both need onCreate to have run first.
     */
    public DrawerLayout drawerLayout;

    /**
     * Back closes the open drawer; otherwise it pops the stacked files fragment, or leaves.
     * The ad is shown on every back press that does not take the first branch.
     */
    @Override
    public void onBackPressed() {
        // This local is looked up by the same id as the field, so it names the same drawer view.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // With no drawer open, back pops the entry that selectItem case 1 pushed, or leaves
            // the activity when the back stack is empty.
            super.onBackPressed();
            AdManager.showAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tmp);
        // The fullscreen flag hides the status bar for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        RelativeLayout removeAds = findViewById(R.id.rl_remove_border);
        RelativeLayout nativeAds = findViewById(R.id.native_ad_container);
        ConfigHelper.loadBanner(getApplicationContext(), nativeAds, removeAds);

        // The array index is the position that selectItem switches on: 0 Folder, 1 Media, 2 Status
        // Saver, 3 Share, and 4 Rate, which falls to the default branch.
        IconItem[] drawerItem = new IconItem[5];
        drawerItem[0] = (new IconItem(R.drawable.ic_folder_black_24dp, "Folder"));
        drawerItem[1] = (new IconItem(R.drawable.ic_media_black_24dp, "Media"));
        drawerItem[2] = (new IconItem(R.drawable.ic_sd_status_tmp, "Status Saver"));
        drawerItem[3] = (new IconItem(R.drawable.ic_send_black_24dp, "Share"));
        drawerItem[4] = (new IconItem(R.drawable.ic_stars_black_24dp, "Rate"));

        IconItemAdapter iconItemAdapter = new IconItemAdapter(MainActivity.this,
                R.layout.list_view_item_row, drawerItem);


        final ImageView ivMenu = findViewById(R.id.img_drawer);
        // Opens the drawer from the start edge, the same gravity that onBackPressed checks and
        // closes.
        ivMenu.setOnClickListener(v-> drawerLayout.openDrawer(Gravity.START));
        drawerList.setAdapter(iconItemAdapter);
        drawerList.setOnItemClickListener(new MainActivity.DrawerItemClickListener());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        // setup drawer toggle

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name,
                R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        // sync the toggle's indicator with the drawer state
        drawerToggle.syncState();

        {

            // Starts true, so below Android M, where no runtime check runs, the album fragment is
            // added directly.
            boolean hasPermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;

                    // When this returns true, nothing is requested here; the dialog's Ok button is
                    // handled by PermissionOkListener.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder bulder = new AlertDialog.Builder(MainActivity.this);
                        bulder.setCancelable(true);
                        bulder.setTitle("Permission necessary");
                        bulder.setMessage("External storage permission is necessary");
                        bulder.setPositiveButton("Ok", new PermissionOkListener(MainActivity.this));
                        bulder.create().show();
                    } else {

                        // Request code 1233 must match the value tested in
                        // onRequestPermissionsResult, or the grant never adds the album fragment.
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1233);
                    }
                }
            }

            // Without access the container stays empty until a grant arrives in
            // onRequestPermissionsResult.
            if (hasPermission) {
                AlbumFragment albumFragment = new AlbumFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager == null) {
                    // throw null raises a NullPointerException, so a missing manager stops here
                    // before any transaction starts.
                    throw null;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Added without a back stack entry, so back from this first fragment leaves the
                // activity.
                transaction.add(R.id.fragcontainer, albumFragment, null);
                transaction.commit();
            }
        }
        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(v-> {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            // Falls back to an empty string when nothing was ever saved under "recent"; the path
            // extra is sent either way.
            String videoPath = pref.getString("recent", "");
            Intent i = new Intent(MainActivity.this, WawVideoPlayerActivity.class);
            i.putExtra("path", videoPath);
            startActivity(i);
        });
    }

    /**
     * An inner, non-static class, so it can reach the activity's drawerLayout and selectItem.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // The drawer closes first, so it is shut before the chosen action runs.
            drawerLayout.closeDrawer(Gravity.START);
            selectItem(position);
        }
    }

    /**
     * Handles the drawer item at the given position
     */
    public void selectItem(int position) {
        switch (position) {
            case 0:
                AlbumFragment albumFragment = new AlbumFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager == null) {
                    throw null;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Replace without addToBackStack: this swap cannot be undone with back, and any
                // earlier media entries stay on the stack.
                transaction.replace(R.id.fragcontainer, albumFragment, null);
                transaction.commit();
                break;
            case 1:
                VideoFilesFragment fragView = new VideoFilesFragment();

                FragmentManager filesFragmentManager = getSupportFragmentManager();
                if (filesFragmentManager == null) {
                    throw null;
                }
                FragmentTransaction filesTransaction = filesFragmentManager.beginTransaction();
                // This tag is the one VideoAdapter looks the fragment up by.
                filesTransaction.replace(R.id.fragcontainer, fragView, "FRAGVIEWFILES");
                // Each tap on Media pushes one more entry, which onBackPressed later pops to
                // return to the previous fragment.
                filesTransaction.addToBackStack(null);
                filesTransaction.commit();
                break;
            case 2:
                final MainActivity myContext = MainActivity.this;
                MediaPlayer mp = MediaPlayer.create(this, R.raw.button_tap);
                // The player releases itself when the sound finishes, so every tap creates and
                // frees its own instance.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                ConfigHelper.showInterstitial(MainActivity.this);
                Intent intent = new Intent(myContext, StatusSaverActivity.class);
                startActivity(intent);
                break;
            case 3:
                ConfigHelper.shareApp(MainActivity.this, getString(R.string.app_name));
                break;
            default:
                // Reached for position 4 and for any position above it.
                String appPackageName = getPackageName(); // package name of the app
                Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                // NO_HISTORY keeps the store page out of the activity history, and MULTIPLE_TASK
                // with NEW_DOCUMENT opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Used only when nothing handles the web link, retrying with the market scheme
                    // and the same package name.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                }
                break;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 1233) {
            // A single permission was requested, so only the first result is checked.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // The thread only posts the transaction back to the UI thread, so the fragment
                    // change runs on the main thread; the catch covers creating and starting the
                    // thread, not the posted transaction.
                    Thread thread = new Thread(() -> runOnUiThread(() -> {
                        AlbumFragment albumFragment = new AlbumFragment();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        if (fragmentManager == null) {
                            throw null;
                        }
                        FragmentTransaction transaction = fragmentManager.beginTransaction();

                        // Uses add, as onCreate does, since no album fragment was added while
                        // permission was missing.
                        transaction.add(R.id.fragcontainer, albumFragment, null);
                        transaction.commit();

                    }
                    ));
                    thread.start();

                } catch (Exception e) {
                    Toast.makeText(this, "Restart Application", Toast.LENGTH_LONG).show();
                }
            } else {
                // After a denial the container stays empty until the activity is created again and
                // the check repeats.
                Toast.makeText(this, "Videos will not show until you give permissions", Toast.LENGTH_LONG).show();
            }
        }
    }
}
