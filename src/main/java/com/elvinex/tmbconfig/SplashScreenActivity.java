/*
 * Inflates its layout through view binding, fills the version and provider text in onCreate, then
 * schedules one delayed hand-off on MainActivity's static handler, which must already be set when
 * this runs.
 */
package com.elvinex.tmbconfig;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvinex.tmbconfig.databinding.ActivitySplashScreenBinding;

/**
 * Shows the app's version and provider for a moment, then opens MainActivity.
 */
public class SplashScreenActivity extends AppCompatActivity {
    private static final long SPLASH_MS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashScreenBinding binding = ActivitySplashScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            // Joins the label and the installed versionName with a space; the lookup is of this
            // app's own package.
            binding.txtVersion.setText(getString(R.string.appVersion) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            binding.txtVersion.setText(R.string.appVersion);
        }
        binding.txtProvider.setText(getString(R.string.powered_by) + " " + getString(R.string.provider));
        MainActivity.mainThreadHandler.postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            // finish drops the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }, SPLASH_MS);
    }
}
