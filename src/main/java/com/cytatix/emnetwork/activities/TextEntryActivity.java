/*
 * Layout-setting screen with a free-text field. onCreate shows the text section, gives the field a
 * watcher, a focus listener and a 100-character cap, and adds a keyboard detector. saveSettings()
 * writes the setting items and then the text onto the label and stores it as the session label.
 */
package com.cytatix.emnetwork.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.Property;
import com.cytatix.emnetwork.settings.SettingItem;

public class TextEntryActivity extends LayoutSettingActivity {

    /**
     * Callback that KeyboardVisibilityDetector fires only when its keyboard guess flips.
     */
    interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Entry text read by saveSettings() and the Next listener; it starts empty.
     */
    String text = "";

    private EditText limitInputLength(EditText editText)
    {
        // setFilters replaces any filters already on the field with this single 100-character cap.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        return editText;
    }

    private final void addKeyboardListener(final VisibilityListener visibilityListener)
    {
        ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content frame is the root of the activity's own layout, and this
        // is the view the detector measures.
        View childView = parentView.getChildAt(0);
        ViewTreeObserver viewTreeObserver = childView.getViewTreeObserver();
        KeyboardVisibilityDetector keyboardListener = new KeyboardVisibilityDetector(this, childView, visibilityListener);
        viewTreeObserver.addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    protected void setNextClickListener(Label label)
    {
        updateNextButton();
        findViewById(R.id.button_next).setOnClickListener(new TextEntryNextClickListener(this, label));
    }

    @Override
    protected void saveSettings(Label label)
    {
        for (SettingItem item : settingItems)
        {
            label.applyProperty(new Property(item.getName(), item.getValue()));
        }

        String text = this.text;

        // The text is applied after all setting items, and no text property is applied when text
        // is null.
        if (text != null)
        {
            label.applyProperty(new Property("text", text));
        }

        EmNetworkApplication.setSessionLabel(label);
    }

    protected void setEditorText(String text)
    {
        EditText editText = (EditText)findViewById(R.id.editText);
        editText.setText(text);
        // The cursor moves to the end of the new text; text must not be null.
        editText.setSelection(text.length());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        int normalPadding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        TextView textView = (TextView)findViewById(R.id.textView_text_header);
        // After a configuration change the header gets the horizontal margin on its left and zero
        // padding on its other sides.
        textView.setPadding(normalPadding, 0, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View labelLayout = findViewById(R.id.layout_text);
        labelLayout.setVisibility(View.VISIBLE);

        EditText editText= (EditText) findViewById(R.id.editText);
        editText.addTextChangedListener(new TextEntryWatcher(this));
        editText.setOnFocusChangeListener(new FocusHideKeyboardListener(this));
        limitInputLength(editText);

        addKeyboardListener(new TextEntryKeyboardListener(this));
    }
}
