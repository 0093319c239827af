/*
 * Hosts two tabs that swap fragments into one container. The status tab shows the status fragment
 * with argument 5 and the saved tab shows DownloadsStatusFragment with 6, both under the
 * "status_a" key. Tab taps play a tap sound, restyle both tabs and advance a shared counter that
 * shows an ad on every second tap. The how-to icon opens a dialog whose confirm button plays the
 * same sound. The status tab is shown when the activity starts.
 */
package com.norvano.gallery.actiivty;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.gallery.core.config.ConfigHelper;
import app.status.detail.DownloadsStatusFragment;
import app.status.detail.WhatsAppStatusFragment;

import com.norvano.gallery.R;

public class StatusSaverActivity extends AppCompatActivity {
    public RelativeLayout statusTab, savedTab;
    public TextView savedText;
    public TextView statusText;
    /**
     * Shared by both tabs, so taps on either count together. For example, a status tap then a
     * saved tap reaches 2 on the saved tap, which shows an ad and resets the count to 0.
     */
    public int clickCount = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_saver_layout);


        ImageView backButton = findViewById(R.id.img_back);
        ImageView howtoButton = findViewById(R.id.img_how);
        howtoButton.setOnClickListener(v -> {
            Dialog dialog = new Dialog(StatusSaverActivity.this);
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gallery_howtouse_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            RelativeLayout rlYes = dialog.findViewById(R.id.rl_yes);
            ImageView img_black = dialog.findViewById(R.id.back);
            img_black.setOnClickListener(view -> dialog.dismiss());
            rlYes.setOnClickListener(view -> {
                // Each tap creates a new MediaPlayer, released when its sound ends.
                MediaPlayer tap = MediaPlayer.create(StatusSaverActivity.this, R.raw.button_tap);
                tap.setOnCompletionListener(MediaPlayer::release);
                tap.start();
                // The dialog closes right after start; the player is not tied to it and releases
                // itself when the sound ends.
                dialog.dismiss();
            });
            dialog.show();
        });
        backButton.setOnClickListener(view -> finish());
        this.statusTab = findViewById(R.id.rl_status);
        this.statusText = findViewById(R.id.txt_status);
        this.savedText = findViewById(R.id.txt_saved);
        this.savedTab = findViewById(R.id.rl_saved);
        this.statusTab.setOnClickListener(view -> {
            clickCount++;
            if (clickCount == 2) {
                clickCount = 0;
                ConfigHelper.showAd(getApplicationContext());
            }
            MediaPlayer tap = MediaPlayer.create(StatusSaverActivity.this, R.raw.button_tap);
            tap.setOnCompletionListener(MediaPlayer::release);
            tap.start();
            // The status tab takes its selected drawable and colour and the saved tab its
            // unselected look; the saved tab's listener does the reverse.
            statusTab.setBackgroundResource(R.drawable.sever_down);
            savedText.setTextColor(getResources().getColor(R.color.video_c));
            statusText.setTextColor(getResources().getColor(R.color.folders));
            savedTab.setBackgroundResource(R.drawable.saved_down_black);
            // A new fragment is made on every tap and replaces what the container holds, even when
            // the same tab is tapped again.
            showFragment(new WhatsAppStatusFragment(), 5);
        });

        savedTab.setOnClickListener(view -> {
            clickCount++;
            if (clickCount == 2) {
                clickCount = 0;
                ConfigHelper.showAd(StatusSaverActivity.this);
            }
            MediaPlayer tap = MediaPlayer.create(StatusSaverActivity.this, R.raw.button_tap);
            tap.setOnCompletionListener(MediaPlayer::release);
            tap.start();
            savedText.setTextColor(getResources().getColor(R.color.white));
            statusText.setTextColor(getResources().getColor(R.color.video_c));
            statusTab.setBackgroundResource(R.drawable.sever_down_black);
            savedTab.setBackgroundResource(R.drawable.saved_down);
            showFragment(new DownloadsStatusFragment(), 6);
        });
        // The initial tab plays no sound, adds nothing to clickCount and leaves the tab styles as
        // the layout sets them.
        showFragment(new WhatsAppStatusFragment(), 5);
    }

    /**
     * Puts i under "status_a" in the fragment's arguments before the transaction, so the fragment
     * has it from its first lifecycle callback. replace removes any fragment already in
     * R.id.contrainer. commit schedules the change rather than running it at once, and throws
     * IllegalStateException if called after the activity state was saved.
     */
    public final void showFragment(Fragment fragment, int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("status_a", i);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment.setArguments(bundle);
        FragmentManager managerImpl = fragmentManager;
        if (managerImpl == null) {
            throw null;
        }
        FragmentTransaction transaction = managerImpl.beginTransaction();
        transaction.replace(R.id.contrainer, fragment, null);
        transaction.commit();
    }
}
