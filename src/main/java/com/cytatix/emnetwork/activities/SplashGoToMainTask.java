/*
 * Runnable that leaves the splash: it opens the main screen, logs it and finishes the splash
 * activity.
 */
package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.plist.IntentLauncher;
import com.cytatix.emnetwork.plist.Logger;

class SplashGoToMainTask implements Runnable {

    final SplashActivity splashActivity;

    SplashGoToMainTask(SplashActivity activity)
    {
        splashActivity = activity;
    }

    @Override
    public void run()
    {
        IntentLauncher intentLauncher = new IntentLauncher(splashActivity);
        intentLauncher.openMain();
        Logger.logDebug("goToMain");
        // Finishing removes the splash from the back stack, so Back does not return to it.
        splashActivity.finish();
    }
}
