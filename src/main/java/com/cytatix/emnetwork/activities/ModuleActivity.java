/*
 * Settings screen for a module label: onCreate builds the print options, the between-modules check
 * row and forty module groups (header, text, font size, multiplier), and resizeModules then trims
 * them to the stored moduleNumber. Each text row is checked against the module width through
 * ModuleLabel and LabelBuilder, and a text that does not fit sets the row's check state and a
 * warning background. A keyboard-visibility listener hides the next button while the keyboard is
 * open; when it closes, the edited text is saved into settings and checked. After each picker
 * change the settings map is refreshed, the module count is adjusted and every text is checked
 * again.
 */
package com.cytatix.emnetwork.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.adapters2.SettingsAdapter;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.LabelBuilder;
import com.cytatix.emnetwork.label.ModuleLabel;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.InputMethodChecker;
import com.cytatix.emnetwork.plist.LabelTemplates;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.plist.PrinterConstants;
import com.cytatix.emnetwork.plist.ResourceHelper;
import com.cytatix.emnetwork.settings.CheckboxSetting;
import com.cytatix.emnetwork.settings.SettingItem;
import com.cytatix.emnetwork.views.MeasuredListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

public class ModuleActivity extends LayoutSettingActivity {
  /**
   * Static, so one checker is created for the process and reused by later instances of this
   * screen.
   */
  static InputMethodChecker inputMethodChecker;
  /**
   * Holds the current value of every setting by row name, such as "text 3" or "moduleWidth";
   * validateText and new module rows read from it.
   */
  HashMap<String, Object> settings;

  /**
   * レイアウトの状態を受け取る
   */
  interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
  }


  boolean keyboardOpen;

  protected MeasuredListView moduleList = null;
  ModuleLabel moduleLabel = null; // レイアウト計算用
  /**
   * Set true before the pre-O polling timer starts and false in onDestroy.
   */
  boolean isAlive = true;

  //レイアウト状態を通知するリスナを登録する
  private final void addLayoutListener(final VisibilityListener callback) {

    final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    // From Android O the keyboard state comes from a layout listener on the content view; below O
    // a different listener is used alongside the 300 ms polling timer started in onCreate.
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      contentView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, contentView, callback));
    } else {
      contentView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new OpenStateLayoutListener(this, callback));
    }
  }

  void handleKeyboardToggle(boolean open) {
    //キーボードが出ている場合は次へボタンを非表示にする
    if (open) {
      findViewById(R.id.button_next).setVisibility(View.GONE);
    } else {

      // The view being edited is a TextView whose Integer tag is its module number.
      TextView v = (TextView) EmNetworkApplication.getCurrentView();

      if (v != null) {
        //スクロールを停止
        moduleList.stopScroll();
        focusView.requestFocus();

        int tag = (Integer) v.getTag();
        String text = v.getText().toString();

        //変更結果を保持しておく
        settings.put("text " + tag, text);

        // Rows are in module order, so the first name beginning with "text N" is module N's row,
        // even though "text 1" is also a prefix of "text 10".
        boolean isErrored = validateText(tag, text);
        for (SettingItem item : settingItems) {
          String name = item.getName();
          if (name.indexOf("text " + tag) == 0) {
            CheckboxSetting setting = (CheckboxSetting) item;
            setting.setChecked(isErrored);
            ((View) v.getParent()).setBackgroundColor(
                isErrored ? getResources().getColor(R.color.text_size_exceeds) : Color.WHITE);
            break;
          }
        }
      }
      //ボタン表示
      final Handler h = new Handler();
      // The next button comes back 150 ms after the keyboard closes.
      h.postDelayed(new ShowNextButtonRunnable(this), 150);
    }
  }

  //文字列がモジュール幅に収まらないかどうかをチェックする
  boolean validateText(int tag, String text) {
    LabelBuilder builder = new LabelBuilder(moduleLabel);
    // moduleWidth and each "moduleMultiplier N" must hold numeric text; onCreate fills every
    // multiplier from 1 to 40 with at least "1.0".
    Float width = Float.parseFloat((String) settings.get("moduleWidth"));
    String sizeText = (String) settings.get("fontSizeAuto " + tag);
    // A missing size or the AutoFit label is passed to fitText as size 0.
    if (sizeText == null || sizeText.equals(getString(R.string.AutoFit))) {
      sizeText = "0";
    }
    float mult = Float.parseFloat((String) settings.get("moduleMultiplier " + tag));
    // The available width in dots is moduleWidth × multiplier × dpi / MM_PER_INCH, rounded, less
    // 4; e.g. if dpi / MM_PER_INCH came to 8 dots per mm, a 10 mm module with multiplier 1.5 gives
    // round(120) - 4 = 116.
    int w = Integer
        .valueOf(
            Math.round(
                width
                    * mult
                    * moduleLabel.getFontSetting().dpi.intValue()
                    / PrinterConstants.MM_PER_INCH.floatValue()))
        - 4;
    Boolean overflow = false;

    // A null or empty text never counts as overflowing.
    if (text != null && text.length() != 0) {
      Integer fontHeight = moduleLabel.getFontSetting().stripHeights.get(
          moduleLabel.getLabelWidth());

      builder.fitText(fontHeight, text, Integer.valueOf(Integer.parseInt(sizeText)), w);
      overflow = builder.isOverflow();
    }
    return overflow;
  }

  /**
   * モジュールの表示数を変更する
   */
  private void resizeModules(int moduleNum) {
    // Assumes seven fixed rows (print header, moduleWidth, moduleNumber, labelWidth, copies,
    // options header, between-modules check) plus four rows per module; e.g. 19 rows give (19 - 7)
    // / 4 = 3 modules.
    int oldNum = (settingItems.size() - 7) / 4;
    if (moduleNum - oldNum < 0) {
      for (Iterator<SettingItem> it = settingItems.iterator(); it.hasNext(); ) {
        SettingItem item = it.next();
        // A name like "text 5" splits into "text" and "5" and is removed when 5 > moduleNum; names
        // whose second word is not a number throw and are kept.
        String[] splits = item.getName().split(" ");
        if (splits.length >= 2) {
          try {
            if (Integer.parseInt(splits[1]) > moduleNum) {
              it.remove();
            }
          } catch (NumberFormatException e) {
            // 番号を持たない項目もあるので無視する
          }
        }
      }
    } else {
      if (moduleNum - oldNum > 0) {
        // Growing from 2 to 4 modules appends groups 3 and 4 at the end, filled from settings.
        for (int index = oldNum; index < moduleNum; ) {
          addModuleItems(settings, ++index);
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onPickerConfirmed() {
    boolean moduleNumChanged = false;
    int moduleNum = 0;
    for (SettingItem item : settingItems) {
      String name = item.getName();
      if (name.equals("moduleNumber")) {
        // The count is stored in settings as an Integer, while plist values are Strings; onCreate
        // accepts either form.
        moduleNum = Integer.parseInt((String) item.getValue());
        if (settingItems.size() - 7 != moduleNum * 4) {
          moduleNumChanged = true;
        }
        settings.put(name, moduleNum);
      } else {
        if (name.equals("moduleWidth")) {
          settings.put(name, (String) item.getValue());
        }
      }
    }
    // Rows are removed or appended before the later loops, so those loops see exactly the current
    // modules.
    if (moduleNumChanged) {
      // 数を変更する
      resizeModules(moduleNum);
    }
    // 再反映させる
    for (SettingItem item : settingItems) {
      String name = item.getName();
      if (name.indexOf("text") == 0) {
        String text = (String) item.getValue();
        settings.put(name, text);
      }
      if (name.indexOf("fontSizeAuto") == 0) {
        String value = (String) item.getValue();
        settings.put(name, value);
      }
      if (name.indexOf("moduleMultiplier") == 0) {
        String value = (String) item.getValue();
        settings.put(name, value);
      }
    }
    //チェックボックスの更新
    for (SettingItem item : settingItems) {
      String name = item.getName();
      if (name.indexOf("text") == 0) {
        // Text rows are named "text N", so the second word gives the module number used for the
        // width check.
        int index = Integer.parseInt(name.split(" ")[1]);
        String text = (String) item.getValue();
        CheckboxSetting setting = (CheckboxSetting) item;
        setting.setChecked(validateText(index, text));
      }
    }

    adapter.notifyDataSetChanged();
  }

  /**
   * Stores every row in the label as the session label and holds further taps until this screen
   * resumes.
   */
  void saveAll() {
    saveSettings(moduleLabel);
    setClickEvent();
  }

  @Override
  protected void setNextClickListener(Label label) {
    updateNextButton();
    findViewById(R.id.button_next).setOnClickListener(new NextButtonClickListener(this, label));
  }

  /**
   * Adds the between-modules check row after the header from the base class.
   */
  @Override
  protected void addSequenceItems(HashMap<String, Object> data) {
    super.addSequenceItems(data);
    addCheckItem(data, "includeLinesBetweenModules");
  }

  protected void addModuleItems(HashMap<String, Object> data, int index) {
    addSectionHeader(getApplicationContext().getString(R.string.Module) + " " + index);

    final boolean doNotify = false;

    // Adds the group's text row, font-size choice and width-multiplier choice, each named with the
    // module number.
    addTextItem(data, "text " + (index));
    addOptionItem(data, "fontSizeAuto " + index, doNotify);
    addOptionItem(data, "moduleMultiplier " + (index), doNotify);
  }

  @Override
  protected void addPrintOptions(HashMap<String, Object> data) {
    super.addPrintOptions(data);

    final boolean doNotify = false;
    addOptionItem(data, "moduleWidth", doNotify);
    addOptionItem(data, "moduleNumber", doNotify);
    addLabelWidthItem();
    // Records the position of the label-width row just added.
    labelWidthIndex = settingItems.size() - 1;
    //コピー枚数
    addOptionItem(data, "copies", doNotify);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Logger.logDebugWithTag(getTagName(), "onConfigurationChanged");
    EditText v = (EditText) EmNetworkApplication.getCurrentView();
    if (v != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(v.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
    // On KitKat and earlier, the edited field is restored and its text copied into the matching
    // "text N" row.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && v != null) {
      SettingsAdapter.restoreEditText(v);
      Integer key = (Integer) v.getTag();
      for (SettingItem item : settingItems) {
        String name = item.getName();
        Logger.logDebug(name);
        if (name.equals("text " + key)) {
          item.setValue(v.getText().toString());
          break;
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (inputMethodChecker == null) {
      inputMethodChecker = new InputMethodChecker(this);
    }
    // Below Android O, keyboard state is also polled every 300 ms by a Timer on a fixed schedule.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      isAlive = true;
      final Handler h = new Handler();
      PollingTask pollingTask = new PollingTask(this, h);
      Timer t = new Timer();
      t.scheduleAtFixedRate(pollingTask, 0, 300);
    }
    ResourceHelper resources = new ResourceHelper(this);
    setActionBarTitle(resources.getStringValue("Module"));

    settings = loadSettings(("layouts/Module.plist"));
    addPrintOptions(settings);
    addSequenceItems(settings);

    // Fills all 40 groups: a missing font size takes the template default, "0" or text that is not
    // a number becomes AutoFit, a missing or zero multiplier becomes "1.0", and a missing text
    // becomes "".
    for (int i = 0; i < 40; i++) {
      String key = "fontSizeAuto " + (i + 1);
      String fontSize = (String) settings.get(key);
      try {
        if (fontSize == null) {
          fontSize = "" + LabelTemplates.templatesByName.get("Module").defaultFontSize;
        } else {
          if (Integer.valueOf(fontSize) == 0) {
            fontSize = getString(R.string.AutoFit);
          }
        }
      } catch (NumberFormatException e) {
        fontSize = getString(R.string.AutoFit);
      }
      settings.put(key, fontSize);

      key = "moduleMultiplier " + (i + 1);
      fontSize = (String) settings.get(key);
      if (fontSize == null || Float.valueOf(fontSize) == 0) {
        fontSize = "1.0";
      }
      settings.put(key, fontSize);

      key = "text " + (i + 1);
      String text = (String) settings.get(key);
      if (text == null) {
        text = "";
      }
      settings.put(key, text);

      addModuleItems(settings, (i + 1));
    }

    setupListView(this, settings);
    adapter.setTextValues(settings);

    // Created after the list is built and before the next button gets its listener, which saves
    // into this label.
    moduleLabel = new ModuleLabel(getString(R.string.AutoFit));

    // buttonNextのリスナーを設定する
    setNextClickListener(moduleLabel);

    // moduleNumber may be a String from the plist or an Integer from an earlier picker change; any
    // other value keeps one module.
    int moduleNum = 1;
    Object value = settings.get("moduleNumber");
    if (value instanceof String) {
      moduleNum = Integer.parseInt((String) value);
    } else {
      if (value instanceof Integer) {
        moduleNum = ((Integer) value).intValue();
      } else {
        Logger.logError("予期しないエラー:" + value);
      }
    }
    // Needs adapter from setupListView; e.g. moduleNumber 3 cuts the 167 rows from 40 modules down
    // to 7 + 12 = 19.
    resizeModules(moduleNum);

    // moduleList and focusView must be set before the layout listener is added, since closing the
    // keyboard uses both.
    moduleList = (MeasuredListView) findViewById(R.id.listView);
    // 167 equals the seven fixed rows plus four rows for each of the forty modules.
    moduleList.setViewCacheCount(167);
    //フォーカスを戻す先
    focusView = moduleList;

    //レイアウトサイズのイベントを登録
    addLayoutListener(new VisibilityRelay(this));

    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    isAlive = false;
    EmNetworkApplication.setCurrentView(null);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // Back does not close the screen directly; it opens a dialog whose confirm action goes to
      // FinishDialogClickListener.
      case KeyEvent.KEYCODE_BACK:
        DialogHelper.showDialogWithListeners(this, 2008, true,
            new FinishDialogClickListener(this), null, null);
        break;
      default:
        return super.onKeyDown(keyCode, event);
    }
    return false;
  }
}
