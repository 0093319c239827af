/*
 * Shows the splash layout full screen. After 3000 ms, on API 23 and up, it asks for external
 * storage write permission and opens DashActivity once that is granted; older versions open
 * DashActivity directly.
 */
package com.norvano.gallery.actiivty;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norvano.gallery.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        switch (i) {
            case 786:
                // 0 is PackageManager.PERMISSION_GRANTED. On denial, or an empty result, the
                // splash stays open and nothing asks again.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    startActivity(new Intent(SplashActivity.this, DashActivity.class));
                    finish();
                    return;
                } else {
                    return;
                }
            default:

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(() -> {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] permissions = new String[1];
                permissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
                requestPermissions(permissions, 786);
            } else {
                startActivity(new Intent(SplashActivity.this, DashActivity.class));
                finish();
            }

        }, 3000);


    }
}
