/*
 * Base activity class that gives its subclasses a custom action bar, a printer options menu, a
 * bound printer service and a shared click guard. onResume binds PrinterService once the license
 * is agreed, and onPause pauses the service, stops discovery and unbinds it. When the connection
 * arrives, onPrinterServiceConnected sets the discovery and status listeners before it starts
 * discovery and status monitoring, and then refreshes the printer icon. The last app status kept
 * in EmNetworkApplication is moved between values 1, 2 and 3 across pause, resume and printer
 * selection. Two broadcast receivers, one for language updates and one for Bluetooth pairing and
 * bond events, are registered in onCreate and unregistered in onDestroy.
 */
package com.cytatix.emnetwork.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.dialogs.WaitDialogFragment;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.IntentLauncher;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.services.PrinterService;

import java.util.Locale;

/**
 * The fields hold menu visibility flags that subclasses set before the menu is built, the printer
 * service binder, and listener and receiver objects created once for each instance. The binder
 * starts null and is checked before each call made on it here.
 */
public class BaseActivity extends Activity {

    /**
     * Current Instance
     */
    private static BaseActivity currentInstance;
    /**
     * Store bind state
     */
    private boolean bound = false;

    /**
     * 打印機圖示
     */
    private MenuItem printerMenuItem = null;
    /**
     * 否使用選單
     */
    private Boolean optionsMenuDisabled = false;
    /**
     * 否顯示編輯儲存
     */
    private Boolean labelsEditVisible = false;
    /**
     * 否點擊
     */
    private Boolean clickEvent = false;
    /**
     * 否顯示列印機選單
     */
    private Boolean printerMenuVisible = true;
    /**
     * 否顯示登出
     */
    private Boolean signOutVisible = false;
    /**
     * 否顯示文字
     */
    private Boolean actionBarTextVisible = false;
    /**
     * Action Bar Text Menu Item
     */
    private MenuItem actionBarTextItem = null;
    /**
     * Action Bar Text
     */
    private String actionBarText = "";
    /**
     * 等待對話框
     */
    protected WaitDialogFragment waitDialogFragment;

    /**
     * Set when the Bluetooth bond of a device is lost, cleared when it is bonded
     */
    Boolean bondLost = false;
    /**
     * Printer Service
     */
    PrinterService.LocalBinder printerService = null;
    /**
     * Background Handler
     */
    private Handler handler = new Handler();
    /**
     * 連接服務回調 Service Connection Callbacks
     */
    private ServiceConnection serviceConnection = new PrinterServiceConnection(this);
    /**
     * 搜尋Printer服務 Printer Discovery Service Listener
     */
    private PrinterService.DiscoverListener discoveryListener = new PrinterServiceListener(this);
    /**
     * 更新Printer狀態 Update Printer Status Listener
     */
    private PrinterService.StatusListener statusListener = new PrinterStatusListener(this);
    /**
     * 列印 Print Callback Listener
     */
    private PrinterService.PrintListener printListener = new PrintCallbackListener(this);
    /**
     * 語言接收廣播 Locale Receiver
     */
    private BroadcastReceiver languageReceiver = new ActivityFinishReceiver(this);
    /**
     * 藍芽接收廣播 Bluetooth Receiver
     */
    private BroadcastReceiver bluetoothReceiver = new BondStateReceiver(this);

    /**
     * 取得目前的Activity
     */
    public static synchronized BaseActivity getCurrentInstance() {
        // Returns the activity that most recently ran onCreate or onResume; onPause and onDestroy
        // leave it unchanged.
        return currentInstance;
    }

    /**
     * Sets up the custom Action Bar and registers the receivers
     */
    @Override
    protected void onCreate(Bundle       savedInstanceState) {

        super.onCreate(savedInstanceState);
        // It is recorded here and again in onResume, so returning to an existing activity also
        // makes it current.
        this.currentInstance = this;
        //不顯示首頁
        ActionBar actionBar = getActionBar();
        // The standard title is replaced by a custom view whose layout must contain
        // action_bar_title, because the older-platform margin code and setActionBarTitle look that
        // view up.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.layout_actionbar_title);

        // action bar margin before 4.4
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below API 19 the title view gets a fixed left margin of 36 pixels and keeps its
            // other margins, since setMargins works in pixels.
            TextView textView = (TextView) findViewById(R.id.action_bar_title);
            android.view.ViewGroup.MarginLayoutParams params =
                    (android.view.ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            params.setMargins(36, params.topMargin, params.rightMargin, params.bottomMargin);
            textView.setLayoutParams(params);
        }
        //註冊語言接收廣播
        registerLanguageReceiver();
        //註冊藍芽接收廣播
        registerBluetoothReceiver();

        // When the system font scale differs from the scale the application recorded, the stored
        // scale is updated and SplashActivity is started with CLEAR_TOP and an EXIT extra set to
        // true. This onCreate still runs to the end afterwards.
        if (isFontScaleChanged()) {
            EmNetworkApplication.updateFontScale();
            restartToSplash();
        }

        Logger.logDebugWithTag(getTagName(), "onCreate");
    }



    @Override
    protected void onDestroy() {
        //若語言設定更新以廣播給其他Activity
        if (isLocaleChanged()) {
            // If the default locale's country no longer matches the stored code, a
            // language_updated broadcast goes out to the other activities registered for it. This
            // activity's own receiver is unregistered right after.
            Intent intent = new Intent();
            intent.setAction("com.cytatix.emnetwork.broadcast.language_updated");
            sendBroadcast(intent);
        }

        //取消註冊語言接收廣播
        unregisterLanguageReceiver();
        //取消註冊藍芽接收廣播
        unregisterBluetoothReceiver();
        super.onDestroy();
        Logger.logDebugWithTag(getTagName(), "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //設置列印機狀態
        if (EmNetworkApplication.getLastAppStatus() == 1) {
            // Status 1 becomes 2 whenever the activity pauses, and onResume decides whether that 2
            // returns to 1 or becomes 3.
            EmNetworkApplication.setLastAppStatus(2);
        }
        //暫停背景服務
        pauseService();
        //停止搜尋
        stopDiscovery();

        // This unbinds only when bindPrinterService ran, so unbindService is never called for a
        // connection that was not bound, for example before the license is agreed.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
        Logger.logDebugWithTag(getTagName(), "onPause");
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.currentInstance = this;

        //保存列印機狀態
        if (EmNetworkApplication.getLastAppStatus() != 0 && EmNetworkApplication.getAppStatus() == 2) {
            // Worked example: an activity paused with last status 1 holds 2 here. If the app
            // status is 2, the value becomes 3 and the next check leaves it as is; otherwise it
            // returns to 1. A last status of 0 is never changed here.
            EmNetworkApplication.setLastAppStatus(3);

        }
        //設置列印機狀態
        if (EmNetworkApplication.getLastAppStatus() == 2) {
            EmNetworkApplication.setLastAppStatus(1);
        }

        // Until the license is agreed, no service connection is made from here, so every printer
        // call in this class is skipped.
        if (AppPreferences.isLicenseAgreed(this)) {
            bindPrinterService();
        }
        Logger.logDebugWithTag(getTagName(), "onResume");
    }



    @Override
    protected void onStart() {
        super.onStart();

        Logger.logDebugWithTag(getTagName(), "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.logDebugWithTag(getTagName(), "onStop");
    }

    /**
     * 取得類別名稱
     *
     * @return 類別名稱
     */
    protected String getTagName() {
        // Uses the runtime subclass name, so log tags name the concrete screen and not
        // BaseActivity.
        return getClass().getSimpleName();
    }

    /**
     * 配置更改
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logDebugWithTag(getTagName(), "onConfigurationChanged");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A wait dialog is stored only while its fragment currently holds a dialog, under the same
        // key that restoreWaitDialog reads.
        saveWaitDialog(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreWaitDialog(savedInstanceState);
    }

    /**
     * 回到啟動頁面
     */
    private void restartToSplash() {
        // CLEAR_TOP removes any activities above an existing SplashActivity in the task before it
        // is brought forward.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    /**
     * 還原等待對話框
     *
     * @param savedInstanceState
     */
    private void restoreWaitDialog(Bundle savedInstanceState) {

        // After recreation, the fragment that saveWaitDialog stored is looked up again so that a
        // later dismissal can reach it.
        waitDialogFragment = (WaitDialogFragment) getFragmentManager()
                .getFragment(savedInstanceState, "wait_dialog_fragment");
    }

    /**
     * 保存等待對話框
     *
     * @param outState
     */
    private void saveWaitDialog(Bundle outState) {
        if (waitDialogFragment != null && waitDialogFragment.getDialog() != null) {
            getFragmentManager().putFragment(
                    outState,
                    "wait_dialog_fragment",
                    waitDialogFragment);
        }
    }

    /**
     * 註冊語言接收廣播
     */
    protected void registerLanguageReceiver() {
        // The null check matters because unregisterLanguageReceiver clears the field, so a
        // register call after an unregister does nothing.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cytatix.emnetwork.broadcast.language_updated");
        if (languageReceiver != null) {
            registerReceiver(languageReceiver, filter);
        }
    }

    /**
     * 取消註冊語言接收廣播
     */
    protected void unregisterLanguageReceiver() {
        // Clearing the field after unregistering turns a repeated call into a no-op, so
        // unregisterReceiver is not called twice.
        if (languageReceiver != null) {
            unregisterReceiver(languageReceiver);
            languageReceiver = null;
        }
    }

    /**
     * 判斷本地化是否更新
     *
     * @return 國家設定是否改變
     */
    protected Boolean isLocaleChanged() {
        // Only the country part of the default locale is compared, so a language change within the
        // same country returns false.
        if (!Locale.getDefault().getCountry().equals(EmNetworkApplication.getCountryCode())) {
            return true;
        } else {
            return false;
        }
    }

    protected Boolean isFontScaleChanged() {
    	// The comparison is an exact float match between the current font scale and the stored
    	// one, so any difference, however small, counts as changed.
    	if (getResources().getConfiguration().fontScale != EmNetworkApplication.getScale()) {
    		return true;
    	} else {
    		return false;
    	}
    }

    /**
     * Removes the device from the shared DeviceManager.
     */
    public void onPrinterRemoved(LabelSpec device){
        DeviceManager.getInstance().removeDevice(device);
    }

    /**
     * This and onPrintDone are empty hooks for print results that subclasses can override; the
     * base class ignores them.
     */
    public void onPrintError(int errorStatus, int deviceStatus) {
    }

    public void onPrintDone() {

    }

    /**
     * 連接Printer
     */
    public void onPrinterServiceConnected() {
        //註冊列印機監聽
        registerDiscoveryListener();
        //註冊列印機狀態監聽
        registerStatusListener();
        //列印機發現服務
        startDiscovery();
        //更新列印機狀態
        startPrinterStatusUpdates();
        //更新圖示
        updateConnectionIcon();
        Logger.logDebug("onServiceConnected");
    }

    /**
     * Printer斷開連接
     */
    public void onPrinterServiceDisconnected() {
        Logger.logDebug("onServiceDisconnected");
    }

    /**
     * 註冊打印機監聽
     */
    public void registerDiscoveryListener() {
        // Setting listeners does nothing until printerService is set, so these calls take effect
        // only from onPrinterServiceConnected onward.
        if (printerService != null) {
            printerService.setDiscoverListener(discoveryListener);
        }
    }

    /**
     * 註冊更新列印機狀態監聽
     */
    public void registerStatusListener() {
        if (printerService != null) {
            printerService.setStatusListener(statusListener);
        }
    }

    /**
     * 判斷Printer是否連接
     * @return 是否連接
     */
    protected Boolean isPrinterConnected() {
        Boolean isPrinterConnected = false;
        // Connected here means last status 1, and onPause turns 1 into 2, so this returns false
        // for a paused activity.
        if (EmNetworkApplication.getLastAppStatus() == 1) {
            isPrinterConnected = true;
        }
        return isPrinterConnected;
    }

    /**
     * 判斷Printer是否斷開
     * @return 是否斷開
     */
    protected Boolean isPrinterDisconnected() {
        Boolean isPrinterDisconnected = false;
        LabelSpec selectedPrinter = DeviceManager.getInstance()
                .getSelectedDevice();
        // Only a selected printer with device error -16 counts. With no selection the result is false.
        if (selectedPrinter != null
                && selectedPrinter.getDeviceError() == -16) {
            isPrinterDisconnected = true;
        }
        return isPrinterDisconnected;
    }

    /**
     * 開始搜尋
     */
    protected void startDiscovery() {
        // Discovery starts only with a bound service and last status 1; any other status leaves it
        // stopped.
        if (printerService != null && isPrinterConnected()) {
            printerService.startDiscovery();
            Logger.logDebug("startDiscovery");
        }
    }

    /**
     * 開始列印機更新狀態
     */
    protected void startPrinterStatusUpdates() {
        // Polling needs a bound service and a selected device, plus either a selected device at
        // device error -16 or connection state 2.
        if (printerService != null &&
                (isPrinterDisconnected() || EmNetworkApplication.getAppStatus() == 2)) {
            LabelSpec device = DeviceManager.getInstance().getSelectedDevice();
            if (device != null) {
                printerService.startMonitoring(device);
                Logger.logDebug("startUpdatePrinterStatus");
            }
        }
    }

    /**
     * 停止搜尋
     */
    protected void stopDiscovery() {
        if (printerService != null) {
            printerService.stopDiscovery();
            Logger.logDebug("stopDiscovery");
        }
    }

    /**
     * 停止列印機狀態更新
     */
    protected void stopPrinterStatusUpdates() {
        if (printerService != null) {
            printerService.stopMonitoring();
            Logger.logDebug("stopUpdatePrinterStatus");
        }
    }

    /**
     * 更新圖示
     */
    protected void updateConnectionIcon() {
        // The menu item exists only after onCreateOptionsMenu, so a call before that, such as from
        // an early service connection, returns without effect.
        if (printerMenuItem == null) {
            return;
        }
        Integer iconResource;
        // Status code 0 shows the connected icon and 2 shows the not-connected icon; every other
        // code, including negative ones, shows the error icon.
        switch (AppUtils.getPrinterStatusCode()) {
        case 0:
            iconResource = R.drawable.ic_stat_connected;
            break;
        case 2:
            iconResource = R.drawable.ic_stat_notconnected;
            break;
        default:
            iconResource = R.drawable.ic_stat_error;
            break;
        }
        printerMenuItem.setIcon(iconResource);
    }

    // 藍芽
    protected void registerBluetoothReceiver() {
        // One receiver is registered once for each of three filters, and the single
        // unregisterReceiver call in unregisterBluetoothReceiver removes all three registrations.
        IntentFilter filter_1 = new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST");
        IntentFilter filter_2 = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");
        IntentFilter filter_3 = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
        if (bluetoothReceiver != null) {
            registerReceiver(bluetoothReceiver, filter_1);
            registerReceiver(bluetoothReceiver, filter_2);
            registerReceiver(bluetoothReceiver, filter_3);
        }
    }

    /**
     * 更新列印機狀態
     * @param newPrinter
     */
    public void updatePrinterIfSelected(LabelSpec newPrinter) {
        // A discovered printer replaces the stored entry only when its serial number equals the
        // selected device name; then monitoring starts and discovery stops. A null selection or
        // any other serial number leaves everything unchanged.
        String ssid = DeviceManager.getInstance().getSelectedDeviceName();
        if (ssid != null && ssid.equals(newPrinter.getSerialNumber())) {
            DeviceManager.getInstance().addDevice(newPrinter);
            startPrinterStatusUpdates();
            stopDiscovery();
        }
    }

    /**
     * 更換選擇的打印機
     * @param printer
     */
    public void switchPrinter(LabelSpec printer) {
        // Monitoring of the old device stops before the new device is added. ActivityStartTask is
        // posted to the handler, so it runs after this call returns and not inside it.
        stopPrinterStatusUpdates();
        DeviceManager.getInstance().addDevice(printer);
        handler.post(new ActivityStartTask(this));
    }

    /**
     * 顯示Printer連接的對話
     * @param printerCodeName
     */
    private void showPrinterConnectedDialog(String printerCodeName) {
        FragmentManager fragmentManager = getFragmentManager();
        final String tagName = "dialogName";

        // The tag check keeps a second dialog from opening when the menu item is tapped again
        // while one is showing. LayoutActionClickListener checks the same tag.
        Fragment dialogFragment = fragmentManager.findFragmentByTag(tagName);
        if (dialogFragment == null) {
            PrinterConnectedDialog.newInstance(printerCodeName).show(
                    fragmentManager,
                    tagName);
        }
    }

    /**
     * Posts a task to the background handler
     */
    public void postDismissWaitDialog() {
        // Dismissal is posted, so it runs on the looper of the thread that constructed this
        // activity; this lets SignInCallback call it from a network response.
        getHandler().post(new DialogDismissTask(this));
    }

    /**
     * Paused the background service services
     */
    public void pauseService() {
        if (printerService != null) {
            printerService.pauseService();
        }
    }

    /**
     * Resume background processing service
     */
    public void resumeService() {
        if (printerService != null) {
            printerService.resumeService();
        }
    }

    /**
     * start background processing services
     */
    public void startService() {
        if (printerService != null) {
            printerService.startService();
        }
    }

    /**
     * Associated background service
     */
    protected void bindPrinterService() {
        // Marks the connection so that onPause knows to unbind; the binder itself arrives later
        // through serviceConnection.
        Intent intent = new Intent(this, PrinterService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * 註冊列印監聽
     */
    public void registerPrintListener() {
        // The print listener is not set in onPrinterServiceConnected, so subclasses that need
        // print results must call this after the service connects.
        if (printerService != null) {
            printerService.setPrintListener(printListener);
        }
    }

    /**
     * 取消註冊藍芽接收廣播
     */
    protected void unregisterBluetoothReceiver() {
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    /**
     * Set sign out menu visibility
     *
     * @param visible
     */
    protected void setSignOutVisible(Boolean visible) {
        // This setter and the other flag setters below only store values, which take effect the
        // next time onCreateOptionsMenu runs.
        signOutVisible = visible;
    }

    /**
     * Set text shown in the upper menu, single point the menu option after display
     *
     * @param visible
     */
    protected void setActionBarTextVisible(Boolean visible) {
        actionBarTextVisible = visible;
    }

    /**
     * Set a single point option of the display text after the menu
     *
     * @param text
     */
    protected void setActionBarText(String text) {
        // The text is applied at once if the menu item already exists; otherwise it is kept for
        // the next menu creation.
        actionBarText = text;
        if (actionBarTextItem != null) {
            actionBarTextItem.setTitle(actionBarText);
        }
    }

    /**
     * View Title Set
     *
     * @param title
     */
    protected void setActionBarTitle(String title) {
        ((TextView) findViewById(R.id.action_bar_title)).setText(title);
    }

    /**
     * 選單顯示列印機設置
     *
     * @param visible
     */
    protected void setPrinterMenuVisible(Boolean visible) {
        printerMenuVisible = visible;
    }

    /**
     * 存取更新編輯列別設定
     */
    protected void showLabelsEdit() {
        labelsEditVisible = true;
    }

    /**
     * Disable用選單
     */
    protected void disableOptionsMenu() {
        optionsMenuDisabled = true;
    }

    /**
     * 設置用選單
     *
     * @param enable
     */
    protected void setOptionsMenuEnabled(Boolean enable) {
        // The argument is inverted: passing true clears the disabled flag that
        // onPrepareOptionsMenu reads.
        optionsMenuDisabled = !enable;
    }

    /**
     * 取得列印機服務
     */
    protected Binder getPrinterBinder() {
        // Returns printerService as it is, which is null until it has been set.
        return printerService;
    }

    /**
     * Background Handler
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 建立選單
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Each findItem expects its id to be in menu_activity_base. The stored flags decide
        // visibility, and the icon is refreshed now that printerMenuItem exists.
        inflater.inflate(R.menu.menu_activity_base, menu);

        printerMenuItem = menu.findItem(R.id.menuSelectPrinter);
        menu.findItem(R.id.menuSelectSavedLabelsEdit).setVisible(labelsEditVisible);
        printerMenuItem.setVisible(printerMenuVisible);
        menu.findItem(R.id.menuFlukeSignOut).setVisible(signOutVisible);
        actionBarTextItem = menu.findItem(R.id.action_bar_text);
        actionBarTextItem.setVisible(actionBarTextVisible);
        actionBarTextItem.setTitle(actionBarText);
        updateConnectionIcon();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false while the menu is disabled keeps the platform from displaying it.
        return !optionsMenuDisabled;
    }

    /**
     * 選單點選
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        case R.id.menuSelectPrinter:
            // Discovery stops and last status 1 becomes 3 before the printer flow starts. The
            // status code then picks the connected dialog for 0, the printer selection screen for
            // 2, and a settings dialog with the selected device's error for any other code.
            stopDiscovery();
            if (EmNetworkApplication.getLastAppStatus() == 1) {
                EmNetworkApplication.setLastAppStatus(3);
            }
            EmNetworkApplication.prepareSelectPrinter();
            LabelSpec printer = DeviceManager.getInstance()
                    .getSelectedDevice();
            switch (AppUtils.getPrinterStatusCode()) {
            case 0:
                showPrinterConnectedDialog(printer.getCode());
                break;
            case 2:
                new IntentLauncher(this).openPrinterSelect();
                break;
            default:
                DialogHelper.showDialogWithSettings(this, printer.getDeviceError());
                break;
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clear Click Event
     */
    public void clearClickEvent() {
        // Listeners set this flag before starting a screen or a request, and it must be cleared
        // again, as the sign-in dialog listeners do; otherwise every guarded listener keeps
        // ignoring taps.
        clickEvent = false;
        Logger.logDebug("clearClickEvent");
    }

    /**
     * Set Click Event
     */
    public void setClickEvent() {
        clickEvent = true;
        Logger.logDebug("setClickEvent");
    }

    /**
     * Determining whether a click event
     *
     * @return whether a click is being handled
     */
    public Boolean isClickEvent() {
        Logger.logDebug("isClickEvent: = " + clickEvent);
        return clickEvent;
    }

    /**
     * 顯示等待頁面
     */
    public void showWaitDialog() {
        // Each call replaces the field with a new non-cancelable fragment that is added without a
        // view under wait_dialog_fragment. commitAllowingStateLoss lets the commit go through even
        // after the state has been saved.
        waitDialogFragment = WaitDialogFragment.newInstance();
        if (waitDialogFragment != null) {
            waitDialogFragment.setCancelable(false);
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.add(waitDialogFragment, "wait_dialog_fragment");
            ft.commitAllowingStateLoss();
        }
    }
    
    /**
     * Last selected Printer Connection Dialog
     */
    public static class PrinterConnectedDialog extends DialogFragment {
        /**
         * Argument key of the printer model
         */
        public static String printerModelKey = "select_printer_model_key";

        /**
         * Select Printer Model Key
         *
         * @param printerModel
         * @return the dialog
         */
        public static PrinterConnectedDialog newInstance(String printerModel) {
            // The model string travels in the arguments bundle, so it is still there when the
            // fragment is recreated.
            PrinterConnectedDialog fragment = new PrinterConnectedDialog();
            Bundle args = new Bundle();
            args.putString(PrinterConnectedDialog.printerModelKey, printerModel);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The printerConnected string is used as a format that receives the model through
            // String.format.
            String format = this.getString(R.string.printerConnected);
            String printerModel = this.getArguments().getString(PrinterConnectedDialog.printerModelKey);
            String message = String.format(format, printerModel);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // OK is the positive button and Select_Printer the negative one, and each listener
            // holds this fragment. Touching outside the dialog does not close it.
            builder.setMessage(message)
                    .setPositiveButton(R.string.OK, new DialogNegativeListener(this))
                    .setNegativeButton(R.string.Select_Printer, new DialogPositiveListener(this));
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
