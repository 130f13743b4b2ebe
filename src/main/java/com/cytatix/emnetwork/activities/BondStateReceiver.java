package com.cytatix.emnetwork.activities;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.Logger;

/**
 * Logs Bluetooth bond-state changes. Any state other than bonding or bonded sets bondLost and
 * resets the selected device.
 */
class BondStateReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    BondStateReceiver(BaseActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The intent must carry EXTRA_DEVICE; a null device throws on the next line.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        String logMessage;

        if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
            logMessage = ">>>> BluetoothDevice.BOND_BONDING";
        } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            // Bonded clears bondLost; bonding leaves it unchanged.
            activity.bondLost = false;

            logMessage = ">>>> BluetoothDevice.BOND_BONDED";
        } else {
            activity.bondLost = true;

            LabelSpec currentDevice = DeviceManager.getInstance().getSelectedDevice();
            if (currentDevice != null) {
                // The selected device keeps its entry but loses its tape width, gets device error -16, and
                // is saved back through addDevice().
                currentDevice.setTapeWidth(null);
                currentDevice.setDeviceError(-16);
                DeviceManager.getInstance().addDevice(currentDevice);
            }

            logMessage = ">>>> BluetoothDevice.BOND_NONE";
        }
        Logger.logDebug(logMessage);
    }
}
