/*
 * Start screen: it wires each button to its listener and enables the sign-in button only while a
 * network connection is up. Until the license is agreed, each resume shows the license dialog, and
 * onLicenseAction handles the answer. Agreeing stores the agreement; when consumeFirstStartup
 * returns true it also asks for fine location on Android M and later and starts and binds the
 * printer service if it is not running. Declining resets the first-startup flag and closes the
 * screen. The printer service is started in onCreate once the license is agreed and stopped in
 * onDestroy.
 */
package com.cytatix.emnetwork.activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.dialogs.LicenseDialogFragment;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.IntentLauncher;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.services.PrinterService;

import java.util.List;

public class MainActivity extends BaseActivity implements LicenseDialogFragment.LicenseListener {

  LicenseDialogFragment licenseDialog = null;
  /**
   * Sent with the location permission request and compared in onRequestPermissionsResult.
   */
  private final int requestCode = 10;

  IntentLauncher intentLauncher = new IntentLauncher(this);

  private void requestLocationPermission() {
    if (ActivityCompat.shouldShowRequestPermissionRationale(
        MainActivity.this, ACCESS_FINE_LOCATION)) {
      ActivityCompat.requestPermissions(MainActivity.this,
          new String[]{ACCESS_FINE_LOCATION},
          requestCode);
    } else {
      ActivityCompat.requestPermissions(MainActivity.this,
          new String[]{ACCESS_FINE_LOCATION},
          requestCode);
    }
  }

  private void setupButtons() {
    findViewById(R.id.create_label_button).setOnClickListener(new CreateLabelClickListener(this));
    findViewById(R.id.linkware_live_button).setOnClickListener(new SignInClickListener(this, this));
    // The sign-in button is enabled only when getActiveNetworkInfo reports a connected network,
    // and is rechecked on every resume.
    updateLiveButtonState();
    findViewById(R.id.saved_labels_button).setOnClickListener(new RefreshClickListener(this));
    findViewById(R.id.cytatix_web_button).setOnClickListener(new WebsiteClickListener(this));
    findViewById(R.id.info_button).setOnClickListener(new MainActivityClickListener(this));
  }

  //ネットワーク接続状況に応じてボタンの入力状態を更新
  private void updateLiveButtonState() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
        Context.CONNECTIVITY_SERVICE);
    // With no active network this is null, and the button stays disabled.
    NetworkInfo net = connectivityManager.getActiveNetworkInfo();

    boolean isActive = false;
    if (net != null && net.isConnected()) {
      isActive = true;
    }

    Button linkButton = (Button) findViewById(R.id.linkware_live_button);
    linkButton.setEnabled(isActive);
  }

  /**
   * ライセンスへの同意を促す
   *
   * @param context コンテキスト
   */
  private void showLicenseDialog(Context context) {
    // The dialog is looked up by its tag, so a resume while it is already showing does not add a
    // second one.
    if (getFragmentManager().findFragmentByTag("LicenseDialog") != null) {
      return;
    }
    PermissionDialogClickListener handler = new PermissionDialogClickListener(this, context);

    licenseDialog = LicenseDialogFragment.newInstance();
    Bundle args = new Bundle();
    args.putBoolean("has_cancel_button", true);
    args.putBoolean("disable_cancel", true);
    licenseDialog.setListener(handler);
    licenseDialog.setArguments(args);
    licenseDialog.show(getFragmentManager(), "LicenseDialog");
  }

  /**
   * 位置情報の権限が無ければ要求する
   */
  public void checkLocationPermission() {
    // The request goes out only when fine location is not already granted.
    if (ContextCompat
        .checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      requestLocationPermission();
    }
  }

  @Override
  public void onLicenseAction(int action) {
    switch (action) {
      case DialogInterface.BUTTON_POSITIVE: {
        //ライセンスが同意済みなら何もしない
        if (AppPreferences.isLicenseAgreed(this)) {
          break;
        }
        //ライセンスを同意済みにする
        AppPreferences.setLicenseAgreed(this);

        //初回のみ許可を求める
        if (AppPreferences.consumeFirstStartup(this)) {
          //ランタイムパーミッションを要求する
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from Android M, so older versions skip the request.
            checkLocationPermission();
          }

          //サービスが起動しているかチェックする
          boolean isRunning = false;
          // Scans the running services for PrinterService by class name so that the service is not
          // started a second time.
          ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
          List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(
              Integer.MAX_VALUE);
          Logger.logDebug(PrinterService.class.getName());
          for (ActivityManager.RunningServiceInfo service : serviceList) {
            if (PrinterService.class.getName().equals(service.service.getClassName())) {
              isRunning = true;
              break;
            }
          }
          //プリンターサービスが実行していなければ開始
          if (!isRunning) {
            ((EmNetworkApplication) getApplication()).startPrinterService();
            // The service is started first and then bound, so this activity gets a binder to it.
            bindPrinterService();
          }
        }
      }
      break;
      case DialogInterface.BUTTON_NEGATIVE: {
        //アプリ初回起動フラグをリセットする
        AppPreferences.resetFirstStartup(this);
        // Declining the license resets the first-startup flag and closes the app's start screen.
        finish();
      }
      break;
      default://何もしない
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    // Setting the layout again replaces every view, so the button listeners and sign-in state must
    // be set up once more.
    setContentView(R.layout.activity_main);
    setupButtons();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The service starts here only after an earlier agreement; on a first run it starts from
    // onLicenseAction instead.
    if (AppPreferences.isLicenseAgreed(this)) {
      //ライセンスが同意済ならサービスを開始
      ((EmNetworkApplication) getApplication()).startPrinterService();
    }
    super.onCreate(savedInstanceState);

    EmNetworkApplication.allowBluetoothRequest();

    setContentView(R.layout.activity_main);
    setActionBarTitle(getString(R.string.EngineeredBy));
    setupButtons();
  }

  @Override
  protected void onDestroy() {
    // The printer service stops with this screen; if the locale changed, the splash screen is
    // started again with CLEAR_TOP and SINGLE_TOP.
    EmNetworkApplication.resetRunning();
    ((EmNetworkApplication) getApplication()).stopPrinterService();

    if (isLocaleChanged()) {
      Intent intent = new Intent(this, SplashActivity.class);
      intent.addFlags(
          Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == this.requestCode && grantResults.length > 0) {
      int result = grantResults[0];
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!AppPreferences.isLicenseAgreed(this)) {
      //まだライセンスに同意していない
      showLicenseDialog(this);
    }
    // Allows taps again after they were held by setClickEvent before moving to another screen.
    clearClickEvent();

    updateLiveButtonState();
  }
}
