/*
 * Base screen for label layout settings: a subclass fills settingItems with section headers and
 * option, text and check rows built from a settings map, binds them with setupListView, and later
 * copies every row into a Label with saveSettings. loadSettings supplies that map, taking the
 * saved extras when present and otherwise the named bundled plist. The screen also follows the
 * selected printer: switchPrinter and startPrinterStatusUpdates hand the device to the bound
 * PrinterService, statusUpdater is posted on the handler, and onPause stops both. setupListView
 * must run during onCreate, because onResume redraws through adapter.
 */
package com.cytatix.emnetwork.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.adapters2.SettingsAdapter;
import com.cytatix.emnetwork.dialogs.DialogTag;
import com.cytatix.emnetwork.dialogs.PickerDialogFragment;
import com.cytatix.emnetwork.repository.PlistCategoryRepository;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.LabelAttributes;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.label.Property;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.services.PrinterService;
import com.cytatix.emnetwork.settings.CheckboxSetting;
import com.cytatix.emnetwork.settings.OptionSetting;
import com.cytatix.emnetwork.settings.PlainSetting;
import com.cytatix.emnetwork.settings.SettingItem;
import com.cytatix.emnetwork.settings.SwitchSetting;
import com.cytatix.emnetwork.settings.TextInputSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutSettingActivity extends BaseActivity implements PickerDialogFragment.PickerListener, DialogTag {

  /**
   * Read by onCreate, so a subclass that wants another layout must set it before super.onCreate
   * runs.
   */
  protected int layoutResId = R.layout.activity_layout_setting;
  /**
   * Position of the label-width row in settingItems; a subclass records it right after calling
   * addLabelWidthItem.
   */
  protected int labelWidthIndex = 0;
  protected ViewGroup focusView = null; // フォーカスを戻す先のview
  /**
   * Shares the settingItems list itself, so any add, remove or value change shows only after
   * notifyDataSetChanged.
   */
  public SettingsAdapter adapter;
  public ArrayList<SettingItem> settingItems = new ArrayList<>();
  /**
   * Supplies the choice lists for option rows through getAttributes.
   */
  protected LabelAttributes settingsManager = EmNetworkApplication.getConfig();
  /**
   * Posted by startStatusPolling and removed by stopStatusPolling, so both calls must use this
   * same instance.
   */
  protected Runnable statusUpdater = new LayoutUpdateRunnable(this);

  /**
   * ラベル横幅の表示文字列を返す
   *
   * @param device 選択されたデバイス
   * @return ラベル横幅
   */
  private String labelWidthText(LabelSpec device) {
    // With no selected device, or one without a tape width, the row gets "-1" rather than null.
    if (device != null && device.getTapeWidthMm() != null) {
      return device.getTapeWidthMm().toString();
    }

    return String.valueOf(-1);
  }

  /**
   * Changes only the stored value of each row named "labelWidth"; callers must redraw through the
   * adapter, as switchPrinter and onResume do.
   */
  private void updateLabelWidth(LabelSpec device) {
    for (SettingItem settingItem : settingItems) {
      if (settingItem.getName().equals("labelWidth")) {
        settingItem.setValue(labelWidthText(device));
      }
    }
  }

  /**
   * Reloads the rows that follow the selected printer, so a redraw shows its current tape width.
   */
  protected void reloadSettings() {
    updateLabelWidth(DeviceManager.getInstance().getSelectedDevice());
  }

  @Override
  protected void startPrinterStatusUpdates() {
    // Before the printer service is bound the binder is null, and no device is monitored.
    if (getPrinterBinder() != null) {
      LabelSpec device = DeviceManager.getInstance().getSelectedDevice();
      if (device != null) {
        ((PrinterService.LocalBinder) getPrinterBinder()).startMonitoring(device);
        Logger.logDebug("startUpdatePrinterStatus");
      }
    }
  }

  /**
   * 状態に応じて次へボタンの有効/無効を切り替える
   */
  protected void updateNextButton() {
    // Status 1 disables the next button, 0 and 2 enable it, and any other code leaves it as it
    // was.
    final int status = AppUtils.getPrinterStatusCode();
    switch (status) {
      case 1:
        findViewById(R.id.button_next).setEnabled(false);
        break;
      case 0:
      case 2:
        findViewById(R.id.button_next).setEnabled(true);
        break;
      default:
        break;
    }
  }

  protected void addLabelWidthItem() {
    LabelSpec device = DeviceManager.getInstance().getSelectedDevice();
    settingItems.add(new TextInputSetting("labelWidth", labelWidthText(device), false));
  }

  protected void startStatusPolling() {
    // The first update runs 10 seconds after this call.
    getHandler().postDelayed(statusUpdater, 10000L);
    Logger.logDebug("startUpdatePrinterStatusInterval");
  }

  protected void stopStatusPolling() {
    // Only pending posts of statusUpdater are dropped; calling this when nothing is queued has no
    // effect.
    getHandler().removeCallbacks(statusUpdater);
    Logger.logDebug("stopUpdatePrinterStatusInterval");
  }

  @Override
  public void onPickerConfirmed() {
    // A picker has changed a row value in place, so the list only needs a redraw.
    adapter.notifyDataSetChanged();
  }

  protected void setupListView(final Activity activity, HashMap<String, Object> data) {
    final ListView layout = (ListView) findViewById(R.id.listView);

    // A missing flag gives Boolean.valueOf(null), which is false; only the text "true", in any
    // letter case, turns a flag on.
    adapter = new SettingsAdapter(this, 0, settingItems, Boolean.valueOf((String) data.get("sequence")),
        Boolean.valueOf((String) data.get("floorAndGridLocation")));
    layout.setAdapter(adapter);

    layout.setOnItemClickListener(new LayoutItemClickListener(this, activity));
  }

  protected void setNextClickListener(Label label) {
    // The button state is set from the current printer status before its click handler is
    // attached.
    updateNextButton();
    findViewById(R.id.button_next).setOnClickListener(new LayoutActionClickListener(this, label));
  }

  protected void addSequenceItems(HashMap<String, Object> data) {
    addSectionHeader(getString(R.string.ADDITIONAL_OPTIONS));
  }

  protected void addTextItem(HashMap<String, Object> data, String name) {
    final String value = (String) data.get(name);
    // Text rows are CheckboxSetting items so the check state can mark a problem with the text; a
    // missing key gives the row a null value.
    settingItems.add(new CheckboxSetting(name, value, false));
  }

  /**
   * 選択式の設定項目を追加する
   *
   * @param data 設定値
   * @param name 設定名
   */
  protected void addOptionItem(HashMap<String, Object> data, String name, Boolean notify) {
    // The copies value in data is reset to "1" each time this row is built, replacing any stored
    // count.
    if (name.equals("copies")) {
      data.put("copies", "1");
    }

    // A row is added only when the value is a String, so a missing key or a non-String value adds
    // nothing.
    if (data.get(name) instanceof String) {
      switch (name) {
        case "portNumber":
        case "nearPortNumber":
        case "farPortNumber":
          // Port rows take their choice list under their own name and then call normalizeValues on
          // it.
          OptionSetting setting = new OptionSetting(name, data.get(name), notify,
              settingsManager.getAttributes(name));
          setting.normalizeValues();
          settingItems.add(setting);
          break;
        default:
          final String configKeyName;
          // Numbered names share one choice list, e.g. "fontSizeAuto 3" reads the list under
          // "fontSizeAuto" and "moduleMultiplier 2" the one under "moduleMultiplier".
          if (name.indexOf("fontSizeAuto") >= 0) {
            configKeyName = "fontSizeAuto";
          } else if (name.indexOf("moduleMultiplier") >= 0) {
            configKeyName = "moduleMultiplier";
          } else {
            configKeyName = name;
          }

          //属性マップを取り出す
          List<List<String>> attributesMap = settingsManager.getAttributes(configKeyName);
          // For font-size rows the first entry of the first choice list becomes the localized
          // AutoFit text, which the module screen also uses to mean size 0.
          if (configKeyName.indexOf("fontSizeAuto") >= 0) {
            //先頭の選択肢を自動調整の表示に置き換える
            attributesMap.get(0).set(0, getString(R.string.AutoFit));
          }
          settingItems.add(
              new OptionSetting(name, data.get(name), notify, attributesMap));
          break;
      }
    }
  }

  /**
   * Applies every row in list order, header rows included, then stores the label as the session label.
   */
  protected void saveSettings(Label label) {
    for (SettingItem item : settingItems) {
      label.applyProperty(new Property(item.getName(), item.getValue()));
    }
    EmNetworkApplication.setSessionLabel(label);
  }

  protected void addEndItems(HashMap<String, Object> data) {
    // Near-end and far-end rows are all created with notify set to false.
    final boolean notify = false;

    addSectionHeader(getString(R.string.NearEnd));
    addOptionItem(data, "nearGridLocation", notify);
    addOptionItem(data, "nearRackNumber", notify);
    addOptionItem(data, "nearRackLocation", notify);
    addOptionItem(data, "nearPortNumber", notify);

    addSectionHeader(getString(R.string.FarEnd));
    addOptionItem(data, "farGridLocation", notify);
    addOptionItem(data, "farRackNumber", notify);
    addOptionItem(data, "farRackLocation", notify);
    addOptionItem(data, "farPortNumber", notify);
  }

  protected void addCheckItem(HashMap<String, Object> data,
      String name) {
    Object checkValue = data.get(name);
    // Only String values are read; "true" in any letter case gives a checked row, and any other
    // text an unchecked one.
    if (checkValue instanceof String) {
      final String value = (String) data.get(name);
      settingItems.add(new PlainSetting(name, Boolean.valueOf(value), false));
    }
  }

  @Override
  public void switchPrinter(LabelSpec device) {
    // Monitoring of the old device stops before the new device is registered, then the width row
    // is updated and a redraw is posted before polling starts again.
    stopPrinterStatusUpdates();

    //現在のデバイスを更新
    DeviceManager.getInstance().addDevice(device);

    updateLabelWidth(device);
    getHandler().post(new LayoutRefreshRunnable(this));
    startStatusPolling();
  }

  protected void addSectionHeader(String header) {
    // A header is a SwitchSetting whose name is the header text and whose value is empty, so
    // saveSettings passes it to the label like any other row.
    settingItems.add(new SwitchSetting(header, "", false));
  }

  protected void addPrintOptions(HashMap<String, Object> data) {
    addSectionHeader(getString(R.string.PRINT_OPTIONS));
  }

  protected HashMap<String, Object> loadSettings(String fileName) {
    PlistCategoryRepository fileLoader = new PlistCategoryRepository(this);
    final HashMap<String, Object> saved = EmNetworkApplication.getExtras();
    // When no saved extras exist, the bundled plist of that name is read as the defaults.
    if (saved == null) {
      Logger.logDebug("load defaultFile");
      return fileLoader.readBundledPlist(fileName);
    }
    Logger.logDebug("load savedFile");
    return saved;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layoutResId);
    // The soft keyboard stays hidden when the screen opens, until a text field is tapped.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Leaving the screen also ends printer monitoring and the status poll, which switchPrinter
    // starts again.
    this.startService();
    //プリンター状態の更新を停止
    stopPrinterStatusUpdates();
    //ポーリングを停止
    stopStatusPolling();
  }

  @Override
  protected void onResume() {
    super.onResume();
    clearClickEvent();

    // The selected printer may have changed while another screen was shown, so the width row is
    // refreshed before the redraw.
    updateLabelWidth(DeviceManager.getInstance().getSelectedDevice());

    // Redraws through adapter, which setupListView must already have created; the session label
    // that saveSettings stored before leaving is then cleared.
    adapter.notifyDataSetChanged();

    //セッション情報をクリアする
    EmNetworkApplication.setSessionLabel(null);
  }
}
