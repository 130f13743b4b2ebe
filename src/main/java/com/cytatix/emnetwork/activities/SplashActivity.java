/*
 * Startup screen. A fresh launch while the app is already in the foreground shows a default
 * dialog; otherwise it marks the app as running, clears devices, reselects the stored printer, and
 * records the country code and font scale. On resume it schedules SplashGoToMainTask after 1200 ms
 * unless a fragment tagged dialogName exists, and pausing cancels the pending task. The back key
 * is ignored.
 */
package com.cytatix.emnetwork.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.Logger;

import java.util.Locale;

public class SplashActivity
        extends Activity {

    private Handler handler = new Handler();

    private Runnable startRunnable = new SplashGoToMainTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The foreground check runs only on first creation; a recreated activity goes straight to
        // initialisation.
        if (savedInstanceState == null && AppUtils.isAppInForeground(this)) {

            Logger.logDebug("checkAlreadyRunning == true");

            DialogHelper.showDefaultDialog(this);

        } else {

            EmNetworkApplication.markRunning();


            // The device list is cleared first, then the printer serial stored in preferences is
            // reselected when present.
            DeviceManager.getInstance().clearDevices();
            String selectedDevice = AppPreferences.getStoredPrinter(EmNetworkApplication.getAppContext());
            if (selectedDevice != null) {
                DeviceManager.getInstance().selectDevice(selectedDevice);
            }

            EmNetworkApplication.setCountryCode(Locale.getDefault().getCountry());
            EmNetworkApplication.setScale(getResources().getConfiguration().fontScale);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the splash cannot be dismissed while waiting.
        if( keyCode == KeyEvent.KEYCODE_BACK )
            return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels the pending start so the app does not move on while paused; onResume posts it
        // again, restarting the full 1200 ms wait.
        handler.removeCallbacks(startRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While a fragment tagged dialogName exists, no start is scheduled, so the splash stays on
        // screen.
        if(getFragmentManager().findFragmentByTag( "dialogName" ) == null) {
            handler.postDelayed(startRunnable, 1200);
        }
    }
}
