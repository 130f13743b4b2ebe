/*
 * Renders up to 40 modules side by side on one strip, each with its own text, font size and width
 * multiplier, all scaled from a common moduleWidth in mm. applyProperty fills the modules from
 * indexed names such as "text 3". renderBitmap lays out only the first moduleNumber of them, so
 * moduleNumber and moduleWidth must be set through properties before render or formatWidth. Dot
 * sizes come from the fontSetting resolved at construction.
 */
package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;
import android.text.Layout;

import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.LabelTemplates;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.plist.PrinterConstants;
import com.cytatix.emnetwork.plist.PrinterModels.BaseModelSpec;
import com.cytatix.emnetwork.plist.SupportedModels.ModelRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ModuleLabel extends TextLabel {
    /**
     * A fontSizeAuto value equal to this keyword sets the module's font size to 0 instead of a
     * number.
     */
    public String autoFontKeyword;
    private Integer moduleNumber;
    private Float moduleWidth;
    private List<ListItem> modules;
    private Boolean includeLinesBetweenModules;

    /**
     * 建構子，根據傳入的自適應字體鍵值初始化標籤並建立模組清單。
     *
     * @param autoKeyword 自適應字體鍵值字串
     */
    public ModuleLabel(String autoKeyword) {
        this.autoFontKeyword = autoKeyword;
        this.moduleNumber = null;
        // All 40 slots exist from the start with no text, the Module template's default font size
        // and a multiplier of 0, so indexes 1 to 40 can be set in any order.
        this.modules = new ArrayList<ListItem>();
        for (int i = 0; i < 40; ++i) {
            this.modules.add(new ListItem(null, LabelTemplates.templatesByName.get("Module").defaultFontSize, 0.0f));
        }
    }

    /**
     * 從屬性名稱中剖析索引數字。
     *
     * @param property 要剖析的屬性
     * @return 成功時回傳剖析到的索引，失敗時回傳 -1
     */
    private int parseIndex(Property property) {
        int index = -1;
        // The index is the second space-separated token: "text 3" gives 3, while "text" or "text
        // x" give -1.
        String[] split = property.getName().split(" ");
        if (split.length >= 2) {
            try {
                index = Integer.parseInt(split[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        return index;
    }

    /**
     * 渲染標籤位圖。
     *
     * @return 渲染完成的標籤位圖
     */
    @Override
    public Bitmap render() {
        // Unlike Label.render, this calls renderBitmap with preview false; the flag is not read
        // below.
        return renderBitmap(false);
    }

    /**
     * 根據設定渲染標籤位圖。
     *
     * @param preview 是否為預覽模式
     * @return 渲染完成的標籤位圖
     */
    @Override
    protected Bitmap renderBitmap(Boolean preview) {
        truncated = false;
        // The model's stripHeights entry for labelWidth is passed to fitText for every module.
        Integer stripHeight = fontSetting.stripHeights.get(labelWidth);
        float multiModuleWidthSum = 0.0F;
        for (int i = 0; i < moduleNumber; ++i) {
            float mw = modules.get(i).multiplier * moduleWidth;
            // Converts each module's mm width to dots: mm × dpi / MM_PER_INCH. For example,
            // moduleWidth 10 with multiplier 1.5 at dpi 300 gives 15 × 300 / MM_PER_INCH.
            multiModuleWidthSum += (mw * fontSetting.dpi) / PrinterConstants.MM_PER_INCH;
        }
        // The total is rounded once for placeInRack, while each module is rounded separately
        // below, so the sum of the module sizes can differ from moduleSpan by rounding.
        int moduleSpan = Math.round(multiModuleWidthSum);
        LabelBuilder builder = new LabelBuilder(this);
        // The builder is always placed with preview true, whatever the argument.
        builder.placeInRack(moduleSpan, true);
        builder.initCanvases();
        int moduleLeft = 0;
        for (int i = 0; i < moduleNumber; ++i) {
            int module_size = Math.round((moduleWidth * modules.get(i).multiplier) * fontSetting.dpi / PrinterConstants.MM_PER_INCH);
            if (modules.get(i).text != null) {
                ListItem item = modules.get(i);
                item.textExceeds = false;
                // The text is fitted 4 dots narrower than the module, at the module's font size (0
                // when it was set to the auto keyword).
                builder.fitText(stripHeight, item.text, item.fontSize, module_size - 4);
                if (builder.isOverflow()) {
                    item.textExceeds = true;
                    // One overflowing module marks the whole label as truncated. item.textExceeds
                    // records which module it was.
                    if (!truncated) {
                        truncated = true;
                    }
                }
            } else {
                // An empty module loads a single space so the centring below still has a source to
                // measure.
                builder.loadSource(" ");
            }
            // Y 座標
            int Y = (builder.getOffsetY() - builder.getSourceHeight()) / 2;
            // X 座標
            int X = moduleLeft + (module_size - builder.getSourceWidth()) / 2;
            // A divider goes at the left edge of each module after the first, and only when
            // includeLinesBetweenModules is TRUE; null counts as off.
            if (!(i == 0 || includeLinesBetweenModules != Boolean.TRUE))
                builder.drawDivider(moduleLeft);
            builder.drawStrip(X, Y, moduleLeft, moduleLeft + module_size);

            moduleLeft += module_size;
            Logger.logDebugWithTag("borderX", String.format("%04d", moduleLeft));
        }
        // The builder's final overflow state also marks the label as truncated.
        truncated = truncated || builder.isOverflow();
        labelHeight = builder.getFrameWidth();
        bitmap = builder.getStripBitmap();
        return builder.getFrameBitmap();
    }

    @Override
    public Boolean applyProperty(Property property) {
        if (super.applyProperty(property)) {
            return Boolean.TRUE;
        }
        // Reached only when the superclass chain rejects the name; an indexed name with an index
        // below 1 is ignored but still returns TRUE.
        switch (property.getName()) {
            case "moduleWidth":
                moduleWidth = property.asFloat();
                return (moduleWidth != null) ? Boolean.TRUE : Boolean.FALSE;
            case "moduleNumber":
                moduleNumber = property.asInteger();
                return (moduleNumber != null) ? Boolean.TRUE : Boolean.FALSE;
            case "includeLinesBetweenModules":
                includeLinesBetweenModules = property.asBoolean();
                return (includeLinesBetweenModules != null) ? Boolean.TRUE : Boolean.FALSE;
            case "copies":
                copies = property.asInteger();
                return (copies != null) ? Boolean.TRUE : Boolean.FALSE;
            default:
                // indexOf(...) == 0 means the name starts with the prefix, so both "text 2" and
                // "textual 2" match.
                if (property.getName().indexOf("text") == 0) {
                    int index = parseIndex(property);
                    if (index >= 1) {
                        modules.get(index - 1).text = property.asString();
                        return (modules.get(index - 1).text != null) ? Boolean.TRUE : Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                } else if (property.getName().indexOf("fontSizeAuto") == 0) {
                    int index = parseIndex(property);
                    if (index >= 1) {
                        if (property.asString().equals(autoFontKeyword)) {
                            modules.get(index - 1).fontSize = 0;
                        } else {
                            modules.get(index - 1).fontSize = property.asInteger();
                            return (modules.get(index - 1).fontSize != null) ? Boolean.TRUE : Boolean.FALSE;
                        }
                    }
                    return Boolean.TRUE;
                } else if (property.getName().indexOf("moduleMultiplier") == 0) {
                    int index = parseIndex(property);
                    if (index >= 1) {
                        modules.get(index - 1).multiplier = property.asFloat();
                        return (modules.get(index - 1).multiplier != null) ? Boolean.TRUE : Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }

    @Override
    public String formatWidth(Locale locale) {
        // Starts from 2 and adds moduleWidth times multiplier for each used module, so three
        // modules of 10 mm at multiplier 1 give 32.00.
        float measuredWidth = 1.0F + 1.0F;
        for (int i = 0; i < moduleNumber; ++i) {
            measuredWidth += moduleWidth * modules.get(i).multiplier;
        }

        // Raises the result to the minimumWidthByDpi value of the selected device. The MP100 entry is
        // used when no device is selected.
        if (useMinimumWidth == Boolean.TRUE) {
            float deviceWidth = LabelTemplates.minimumWidthByDpi.get(ModelRegistry.modelSpecs.get("MP100").dpi);
            LabelSpec currDevice = DeviceManager.getInstance().getSelectedDevice();
            if (currDevice != null) {
                deviceWidth = LabelTemplates.minimumWidthByDpi.get(ModelRegistry.modelSpecs.get(currDevice.getDisplayText()).dpi);
            }
            if (measuredWidth < deviceWidth) {
                measuredWidth = deviceWidth;
            }
        }
        return AppUtils.formatTwoDecimals(locale, measuredWidth);
    }

    @Override
    public Boolean isOversized() {
        // Oversized when labelWidth is below the Module template's minLabelWidth.
        return labelWidth < LabelTemplates.templatesByName.get("Module").minLabelWidth ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    protected Layout.Alignment getTextAlignment() {
        return Layout.Alignment.ALIGN_NORMAL;
    }

    @Override
    public String getText() {
        String text = "";
        // The texts of the used modules are joined, each followed by a space, and empty ones are
        // skipped: "A", none, "B" gives "A B ".
        for (int i = 0; i < moduleNumber; ++i) {
            if (modules.get(i).text != null) {
                text += modules.get(i).text + " ";
            }
        }
        return text;
    }

    @Override
    public List<Property> toProperties() {
        List<Property> properties = super.toProperties();
        if (moduleWidth != null) {
            properties.add(new Property("moduleWidth", moduleWidth.toString()));
        }
        if (moduleNumber != null) {
            properties.add(new Property("moduleNumber", moduleNumber.toString()));
        }
        // All 40 slots are written, not just the first moduleNumber: text only when present,
        // multiplier and font size always.
        for (int i = 0; i < 40; ++i) {
            if (modules.get(i).text != null) {
                properties.add(new Property("text " + (i + 1), modules.get(i).text));
            }
            properties.add(new Property("moduleMultiplier " + (i + 1), modules.get(i).multiplier.toString()));
            // A stored 0 is written as "0", which asInteger reads back as 0, so the auto setting
            // survives a round trip.
            properties.add(new Property("fontSizeAuto " + (i + 1), modules.get(i).fontSize.toString()));
        }
        if (copies != null) {
            properties.add(new Property("copies", copies.toString()));
        }
        if (includeLinesBetweenModules != null) {
            properties.add(new Property("includeLinesBetweenModules", includeLinesBetweenModules.toString()));
        }
        return properties;
    }

    @Override
    public String getTypeName() {
        return "Module";
    }

    public List<ListItem> getModules() {
        // Returns the live list, so changes made by callers show up in the next render.
        return modules;
    }

    public Integer getModuleNumber() {
        return moduleNumber;
    }

    public BaseModelSpec getFontSetting() {
        return fontSetting;
    }
}
