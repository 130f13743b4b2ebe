/*
 * Keeps one shared registry of LabelSpec devices keyed by serial number, the serial of the
 * selected device, and a default device built with code MP100. Label.resolveFontSetting and the
 * formatWidth methods read the selection through getSelectedDevice and fall back to the default
 * when it is null. The selection is stored only as a key, so it can point at a serial that is not
 * in the map, or is no longer there.
 */
package com.cytatix.emnetwork.label;

import com.cytatix.emnetwork.plist.Logger;

import java.util.LinkedHashMap;

public class DeviceManager {
    private static final DeviceManager ourInstance = new DeviceManager();

    /**
     * A LinkedHashMap keeps insertion order, so re-adding an existing serial replaces the spec but
     * keeps its first position.
     */
    private LinkedHashMap<String, LabelSpec> devices;
    private String selectedDeviceName;
    private LabelSpec defaultDevice;

    /**
     * 取得 DeviceManager 的單例實例。
     *
     * @return DeviceManager 實例
     */
    public static DeviceManager getInstance() {
        return ourInstance;
    }

    /**
     * 私有建構子，初始化裝置清單並建立預設裝置。
     */
    private DeviceManager() {
        devices = new LinkedHashMap<>();
        selectedDeviceName = null;

        LabelSpec.LabelSpecBuilder tempBuilder = new LabelSpec.LabelSpecBuilder();
        tempBuilder.withCode("MP100");
        defaultDevice = tempBuilder.build();
    }

    /**
     * 清除所有裝置並取消目前的選取。
     */
    public void clearDevices() {
        devices.clear();
        selectedDeviceName = null;
    }

    /**
     * 將裝置新增至清單。
     *
     * @param dev 要新增的裝置規格
     */
    public void addDevice(LabelSpec dev) {
        devices.put(dev.getSerialNumber(), dev);

        Logger.logDebug("addDevice = " + dev.getAttributes().toString());
    }

    /**
     * 選取指定鍵值的裝置。
     *
     * @param selDev 要選取的裝置鍵值
     */
    public void selectDevice(String selDev) {
        selectedDeviceName = selDev;

        Logger.logDebug("selectCurrentDevice: = " + selectedDeviceName);
    }

    /**
     * 取得預設裝置規格。
     *
     * @return 預設裝置的 LabelSpec 物件
     */
    public LabelSpec getDefaultDevice() {
        return defaultDevice;
    }

    /**
     * 從清單中移除指定裝置。
     *
     * @param dev 要移除的裝置規格
     */
    public void removeDevice(LabelSpec dev) {
        // Removing the selected device leaves selectedDeviceName unchanged, so getSelectedDevice
        // returns null until a device with that serial is added again.
        devices.remove(dev.getSerialNumber());

        Logger.logDebug("removeDevice = " + dev.getAttributes().toString());
    }

    /**
     * 取得目前選取的裝置鍵值。
     *
     * @return 目前選取裝置的鍵值字串
     */
    public String getSelectedDeviceName() {
        Logger.logDebug("getSelectCurrentDevice: = " + selectedDeviceName);
        return selectedDeviceName;
    }

    /**
     * 取得目前選取的裝置規格。
     *
     * @return 選取裝置的 LabelSpec 物件；若未選取則為 null
     */
    public LabelSpec getSelectedDevice() {
        if (selectedDeviceName != null) {
            return devices.get(selectedDeviceName);
        }

        return null;
    }
}
