package com.cytatix.emnetwork.settings;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.activities.BaseActivity;
import com.cytatix.emnetwork.plist.DialogHelper;

/**
 * The label width row; a tap shows DialogHelper dialog 2001, the label widths it is compatible with.
 */
public class TextInputSetting extends SettingItem {


    public TextInputSetting(String name, Object value, Boolean locked) {
        super(name, value, locked);
    }

    @Override
    public void showDialog(Activity activity, int dialogId){
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // Ensure we don't already have a dialog fragment to prevent issue with quickly tap two buttons.
            if (activity.getFragmentManager().findFragmentByTag("dialogName") == null && !baseActivity.isClickEvent()) {
                // The current view is cast to EditText, so any other view type throws
                // ClassCastException.
                EditText editText = (EditText)EmNetworkApplication.getCurrentView();
                if(editText != null) {
                    //hide keyboard before the dialog opens
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Reached only when no "dialogName" fragment exists and no click event is in
                // progress.
                DialogHelper.showDialog(activity, 2001);
            }
        }
    }
}
