/*
 * Static helpers for printer status, number formatting, model sorting and platform checks.
 * getPrinterStatusCode reads the selected device from DeviceManager. sortByModel orders printers
 * with ModelOrderComparator, which calls back into getModelIndex to rank each one against
 * PrinterConstants.MODEL_ORDER. isAppInForeground and ensureBluetoothEnabled consult
 * EmNetworkApplication state, and the three format helpers all go through formatNumber.
 */
package com.cytatix.emnetwork.plist;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Result is 2 when no device is selected or its device error is -16, 0 when the error is 0,
     * and 1 for any other error.
     */
    public static int getPrinterStatusCode()
    {
        int result = 0;
        LabelSpec printerInfo = DeviceManager.getInstance().getSelectedDevice();
        if (printerInfo == null)
        {
            result = 2;
        }
        else
        {
            int deviceError  = printerInfo.getDeviceError();
            switch (deviceError)
            {
                case -16:
                    result = 2;
                    break;
                case 0:
                    result = 0;
                    break;
                default:
                    result = 1;
                    break;
            }
        }

        return result;
    }

    /**
     * Maps device errors -1 through -6 to 10001 through 10006, so -3 gives 10003; any other value,
     * including 0, gives 1000.
     */
    public static int mapDeviceErrorCode(int error)
    {
        int code = 1000;
        switch(error) {
            case -6:
                code = 10006;
                break;
            case -5:
                code = 10005;
                break;
            case -4:
                code = 10004;
                break;
            case -3:
                code = 10003;
                break;
            case -2:
                code = 10002;
                break;
            case -1:
                code = 10001;
                break;
            default:
                code = 1000;
                break;
        }

        return code;
    }


    /**
     * Adds 0.5 before the int cast truncates, which rounds to the nearest pixel: 5 dp at density
     * 1.5 is 7.5, plus 0.5 is 8.0, giving 8.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * "%2.1f" keeps one decimal and pads to at least two characters, so 3.14f gives "3.1"; the
     * default locale picks the separator, so a German device gives "3,1".
     */
    public static String formatOneDecimal(Float value)
    {
        return formatNumber(Locale.getDefault(), "%2.1f", value);
    }

    /**
     * String.format with a null Locale applies no localization, so the separator stays a dot
     * whatever the device language.
     */
    public static  String formatOneDecimalInvariant(Float value)
    {
        return formatNumber(null, "%2.1f", value);
    }

    public static String formatTwoDecimals(Locale locale, Float value)
    {
        return formatNumber(locale, "%.2f", value);
    }

    public static String formatNumber(Locale locale, String format, Float value)
    {
        return String.format(locale, format, value);
    }

    /**
     * Any name containing MP100 anywhere collapses to "MP100"; a null name throws
     * NullPointerException from contains.
     */
    public static String normalizeModelName(String modelName) {
        if (modelName.contains("MP100")) {
            return "MP100";
        } else {
            return modelName;
        }
    }

    /**
     * Sorts the given list in place and returns the same list, so every holder of that reference
     * sees the new order; Collections.sort is stable, so printers with equal index keep their
     * relative order.
     */
    public static List<LabelSpec> sortByModel(List<LabelSpec> printers) {
        Collections.sort(printers, new ModelOrderComparator());
        return printers;
    }


    /**
     * On newer platforms defers to the application state; otherwise checks whether
     * a running task other than the first one belongs to this package.
     */
    public static boolean isAppInForeground(Activity activity)
    {
        boolean isInForeground = false;
        // KITKAT_WATCH is API 20, so API 21 and later use EmNetworkApplication's running flag
        // instead of the task list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            isInForeground = EmNetworkApplication.isRunning();
        } else {
            String packageName = activity.getBaseContext().getPackageName();
            ActivityManager manager = (ActivityManager) activity
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = manager
                    .getRunningTasks(100);
            if (taskList != null) {
                for (int i = 0; i < taskList.size(); i++) {
                    ActivityManager.RunningTaskInfo task = taskList.get(i);
                    // The first task in the list is skipped and only later tasks are checked, so
                    // with a single running task the result stays false.
                    if (i == 0) {
                        continue;
                    }

                    // Matches by substring of the component's short string, so a task counts if
                    // either its base or its top activity names this package.
                    if (task.baseActivity.toShortString().contains(packageName) || task.topActivity.toShortString()
                                                                                 .contains(packageName)) {
                        isInForeground = true;
                        break;
                    }
                }
            }
        }

        return isInForeground;
    }

    /**
     * Ensure that bluetooth is enabled.
     * @param context Caller's context
     * @return boolean value true if bluetooth is enabled, false otherwise
     */
    public static boolean ensureBluetoothEnabled(Context context) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            //Device does not support Bluetooth
            Logger.logWarning("The device does not support Bluetooth");
            return false;
        }
        if (!btAdapter.isEnabled()) {
            //Bluetooth is disabled
            if (EmNetworkApplication.isBluetoothRequestAllowed()) {
                EmNetworkApplication.disallowBluetoothRequest();
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // NEW_TASK is required because context need not be an Activity.
                enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(enableBtIntent);
            }
            // Returns false even when the prompt was shown, because Bluetooth is not on yet.
            return false;
        }
        return true;
    }

    /**
     * Returns the position of the display text in MODEL_ORDER, or MODEL_ORDER.length when it is
     * not listed, so unlisted models sort last; with MODEL_ORDER = {"MP100"}, "MP100" gives 0 and
     * anything else 1.
     */
    static Integer getModelIndex(LabelSpec model) {
        Integer result = PrinterConstants.MODEL_ORDER.length;
        for (int i = 0; i < PrinterConstants.MODEL_ORDER.length; i++) {
            if (PrinterConstants.MODEL_ORDER[i].equals(model.getDisplayText())) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Returns "" when the package lookup throws NameNotFoundException, after printing the stack
     * trace.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return appVersionName;
    }
}
