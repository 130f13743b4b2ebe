package com.cytatix.emnetwork;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.cloud.CloudService;

/**
 * The app's start, not a test: Robolectric is the Android host. The launcher intent starts
 * SplashActivity in the real EmNetworkApplication, the splash delay passes, the licence is agreed by
 * its OK button, and the screen reached is reported: its title and button texts, and a PNG of the
 * window in target/start-screen.png. The cloud service's replacement runs meanwhile.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        CloudService cloud = CloudService.start(new File("stubs/cloud-data.txt"), 443);
        try {
            AppHost.launch();
            AppHost.idleFor(1300);
            Activity screen = AppHost.clickDialog("LicenseDialog", android.app.AlertDialog.BUTTON_POSITIVE);
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            System.out.println("Title: " + ((TextView) screen.findViewById(R.id.action_bar_title)).getText());
            printButtons(screen.getWindow().getDecorView());
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window picture: " + png.getAbsolutePath());
        } finally {
            cloud.stop();
        }
    }

    private static void printButtons(View view) {
        if (view instanceof Button && view.isShown()) {
            System.out.println("Button: " + ((Button) view).getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
