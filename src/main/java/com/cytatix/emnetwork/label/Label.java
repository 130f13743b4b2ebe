/*
 * Base class for label types: it holds the settings every label shares and turns a subclass's text
 * into bitmaps sized for the model spec of the selected device. The constructor looks up
 * fontSetting once through DeviceManager, and it supplies the dpi, gaps, border width and default
 * height. render goes through renderPreview to renderBitmap(true), which lays out the
 * buildLabelText output with LabelBuilder and stores truncated, labelHeight and the strip bitmap
 * before returning the frame bitmap. applyProperty and toProperties use the same property names,
 * so settings written as text can be read back; subclasses call super first and handle the names
 * it rejects.
 */
package com.cytatix.emnetwork.label;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.LabelTemplates;
import com.cytatix.emnetwork.plist.LabelTextUtils;
import com.cytatix.emnetwork.plist.PrinterConstants;
import com.cytatix.emnetwork.plist.PrinterModels.BaseModelSpec;
import com.cytatix.emnetwork.plist.SupportedModels.ModelRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Label {
    protected Bitmap bitmap;
    protected Boolean compactMode;
    protected Integer copies;
    protected BaseModelSpec fontSetting;
    protected Integer fontSize;
    /**
     * Starts as the model's default height; renderBitmap overwrites it with the builder's frame
     * width, and formatWidth converts it from dots to mm.
     */
    protected Integer labelHeight;
    /**
     * Used as a key into fontSetting.gaps and stripHeights, so it must match one of their entries
     * before any text is measured.
     */
    protected Integer labelWidth;
    /**
     * Reset at the start of renderBitmap, and set when a line is shortened by renderText or
     * measureTextWidth or when the builder overflows.
     */
    protected Boolean truncated;
    protected Boolean useMinimumWidth;

    /**
     * 建構子，初始化字體設定與預設標籤屬性值。
     */
    Label() {
        // resolveFontSetting must run before labelHeight is read from
        // fontSetting.defaultLabelHeight. The setting reflects the device selected at construction;
        // later selection changes need another resolveFontSetting call.
        labelWidth = 18;
        fontSize = 6;
        copies = 1;
        truncated = false;
        resolveFontSetting();
        labelHeight = fontSetting.defaultLabelHeight;
        useMinimumWidth = compactMode = false;
    }

    /**
     * 調整字體大小值；將 6 調整為 6.2。
     *
     * @param size 原始字體大小
     * @return 調整後的字體大小
     */
    public float adjustFontSize(float size) {
        return size == 6.0F ? 6.2F : size;
    }

    /**
     * 渲染標籤位圖，預設為渲染預覽。
     *
     * @return 渲染完成的標籤位圖
     */
    public Bitmap render() {
        return renderPreview();
    }

    /**
     * 根據預覽旗標渲染標籤位圖。
     *
     * @param preview 是否為預覽模式
     * @return 渲染完成的標籤位圖
     */
    protected Bitmap renderBitmap(Boolean preview) {
        this.truncated = false;
        LabelBuilder builder = new LabelBuilder(this);
        builder.loadSource(this.buildLabelText());
        // The builder is sized from the text's own width, and placeInRack, initCanvases and
        // placeAt then run in that order, the same order ModuleLabel.renderBitmap uses.
        builder.placeInRack(builder.getSourceWidth(), preview);
        // Centres the text vertically: half the gap between the offset and the source height.
        int Y = (builder.getOffsetY() - builder.getSourceHeight()) / 2;
        builder.initCanvases();
        builder.placeAt(0, Y);
        if (builder.isOverflow()) {
            this.truncated = true;
        }

        // After rendering, labelHeight holds the frame width in dots, so a later formatWidth
        // reports the rendered length.
        this.labelHeight = builder.getFrameWidth();
        this.bitmap = builder.getStripBitmap();
        return builder.getFrameBitmap();
    }

    /**
     * 使用指定文字渲染標籤位圖。
     *
     * @param text 要渲染的文字
     * @return 渲染完成的標籤位圖
     */
    protected Bitmap renderText(String text) {
        // Text made only of newlines becomes one space so there is something to measure. Text
        // ending in two newlines gets a space before the last one, because String.split drops
        // trailing empty strings: "AB\n\n" becomes "AB\n \n" and splits into two lines, "AB" and "
        // ", not one.
        if (LabelTextUtils.isNewlineOnly(text)) {
            text = " ";
        } else if (text.length() > 1 && text.lastIndexOf("\n\n") == text.length() - 2) {
            StringBuilder sb = new StringBuilder(text);
            sb.insert(sb.length() - 1, ' ');
            text = sb.toString();
        }

        String[] splits = text.split("\n");
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Converts points to dots: points × dpi / POINTS_PER_INCH.
        textPaint.setTextSize(this.adjustFontSize((float) this.fontSize) * (float) this.fontSetting.dpi / PrinterConstants.POINTS_PER_INCH);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The height is one line's descent minus its ascent (the ascent is negative), times the
        // line count, rounded up; three lines take three full line heights.
        int labelAllHeight = (int) Math.ceil(((double) fontMetrics.descent - (double) fontMetrics.ascent) * (double) splits.length);
        float maxWidth = 0.0F;
        // The lines as drawn, after any shortening below.
        List<String> shownLines = new ArrayList<>();

        for (String line : splits) {
            float width;
            float stripHeight;
            // 逐字截短過寬的行，直到寬度符合上限
            do {
                width = textPaint.measureText(line);
                // Adds to the measured text width a gap for the current labelWidth on each side
                // and the border on each side, all in dots.
                float marginWidth = width + (float) (this.fontSetting.gaps.get(this.labelWidth) * 2) + (float) (this.fontSetting.borderWidth * 2);
                // Dividing by dots per millimetre gives the strip length in mm; at 300 mm or more
                // the last character is dropped and the line is measured again.
                stripHeight = marginWidth / ((float) this.fontSetting.dpi / PrinterConstants.MM_PER_INCH);
                if (stripHeight >= 300.0F && line.length() - 1 > 0) {
                    this.truncated = true;
                    line = line.substring(0, line.length() - 1);
                }
            } while (stripHeight >= 300.0F);
            // The width kept is the width of the shortened line, so maxWidth matches the lines as
            // drawn.
            maxWidth = maxWidth > width ? maxWidth : width;
            shownLines.add(line);
        }

        // The bitmap is exactly as wide as the widest line, rounded up, and as tall as
        // labelAllHeight.
        int bitmapWidth = (int) Math.ceil((double) maxWidth);
        Rect backgroundRect = new Rect(0, 0, bitmapWidth, labelAllHeight);
        Bitmap textBitmap = Bitmap.createBitmap(bitmapWidth, labelAllHeight, Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(textBitmap);
        textPaint.setColor(Color.TRANSPARENT);
        textPaint.setStyle(Paint.Style.FILL);
        tmpCanvas.drawRect(backgroundRect, textPaint);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The layout width is the widest measured line, with line spacing 0.97 and no extra
        // spacing. It lays out the shortened lines, so none wraps past the bitmap height.
        StaticLayout layout = new StaticLayout(TextUtils.join("\n", shownLines), textPaint, bitmapWidth, this.getTextAlignment(), 0.97F, 0.0F, false);
        layout.draw(tmpCanvas);
        return textBitmap;
    }

    /**
     * 將屬性套用至標籤。
     *
     * @param property 要套用的屬性
     * @return 成功時回傳 true，失敗回傳 false
     */
    public Boolean applyProperty(Property property) {
        // Only a named property whose value is a String or a Boolean goes further; anything else
        // returns false at once.
        if (property != null && property.getName() != null && (property.asString() != null || property.asBoolean() != null)) {
            String name = property.getName();
            byte caseIndex = -1;
            // The hashCode switch only narrows the name down; each case confirms it with equals,
            // and a name that matches none leaves caseIndex at -1 and reaches default.
            switch (name.hashCode()) {
                case -1657211086:
                    if (name.equals("labelWidth")) {
                        caseIndex = 0;
                    }
                    break;
                case -1354729773:
                    if (name.equals("copies")) {
                        caseIndex = 2;
                    }
                    break;
                case 365601008:
                    if (name.equals("fontSize")) {
                        caseIndex = 1;
                    }
            }

            switch (caseIndex) {
                case 0:
                    // A non-numeric or Boolean value makes asInteger return null, and the next
                    // check replaces that with the template width as well.
                    labelWidth = property.asInteger();
                    // A width below 4 is replaced by this type's template labelWidth. The property
                    // still counts as applied.
                    if (labelWidth == null || labelWidth < 4.0F) {
                        labelWidth = LabelTemplates.templatesByName.get(this.getTypeName()).labelWidth;
                    }

                    return Boolean.TRUE;
                case 1:
                    // A non-numeric value stores null and returns false, so the previous size is
                    // lost and toProperties then leaves fontSize out.
                    fontSize = property.asInteger();
                    return fontSize != null;
                case 2:
                    copies = property.asInteger();
                    return copies != null;
                default:
                    // Returning false for any other name lets a subclass override try its own
                    // names after calling this one.
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 格式化標籤寬度字串。
     *
     * @param locale 用於格式化的地區設定
     * @return 格式化後的寬度字串
     */
    public String formatWidth(Locale locale) {
        float measuredWidth;

        // deviceWidth starts as the MP100 model's minimum width; it is replaced only when a device
        // is selected, with that device's display text used as the model key.
        float deviceWidth = LabelTemplates.minimumWidthByDpi.get(ModelRegistry.modelSpecs.get("MP100").dpi);
        LabelSpec currDevice = DeviceManager.getInstance().getSelectedDevice();
        // Minimum width takes precedence over compact mode, and compact mode reports a fixed
        // 80.00. Otherwise labelHeight in dots is converted to mm: 600 dots at dpi 300 gives
        // 2 inches in mm.
        if (this.useMinimumWidth == Boolean.TRUE) {
            if (currDevice != null) {
                deviceWidth = LabelTemplates.minimumWidthByDpi.get(ModelRegistry.modelSpecs.get(currDevice.getDisplayText()).dpi);
            }
            measuredWidth = deviceWidth;
        } else if (this.compactMode == Boolean.TRUE) {
            measuredWidth = 80.0F;
        } else {
            measuredWidth = (float) this.labelHeight * PrinterConstants.MM_PER_INCH / (float) this.fontSetting.dpi;
        }

        return AppUtils.formatTwoDecimals(locale, measuredWidth);
    }

    /**
     * 渲染用於畫面預覽的標籤位圖。
     *
     * @return 渲染完成的標籤位圖
     */
    protected Bitmap renderPreview() {
        return this.renderBitmap(true);
    }

    /**
     * 測量指定文字並依標籤設定轉換為像素的寬度。
     *
     * @param text 要測量的文字
     * @return 測量到的文字寬度（像素）
     */
    public Integer measureTextWidth(String text) {
        // Repeats the measuring and shortening of renderText but without its newline handling, so
        // split drops trailing blank lines; it returns the widest line rounded up and can also set
        // truncated.
        String[] splits = text.split("\n");
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(this.adjustFontSize((float) this.fontSize) * (float) this.fontSetting.dpi / PrinterConstants.POINTS_PER_INCH);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int labelAllHeight = (int) Math.ceil(((double) fontMetrics.descent - (double) fontMetrics.ascent) * (double) splits.length);
        float maxWidth = 0.0F;

        for (String line : splits) {
            float width;
            float stripHeight;
            // 逐字截短過寬的行，直到寬度符合上限
            do {
                width = textPaint.measureText(line);
                float marginWidth = width + (float) (this.fontSetting.gaps.get(this.labelWidth) * 2) + (float) (this.fontSetting.borderWidth * 2);
                stripHeight = marginWidth / ((float) this.fontSetting.dpi / PrinterConstants.MM_PER_INCH);
                if (stripHeight >= 300.0F && line.length() - 1 > 0) {
                    this.truncated = true;
                    line = line.substring(0, line.length() - 1);
                }
            } while (stripHeight >= 300.0F);
            maxWidth = maxWidth > width ? maxWidth : width;
        }

        return (int) Math.ceil((double) maxWidth);
    }

    /**
     * 設定是否啟用緊湊模式。
     *
     * @param flag 是否啟用緊湊模式
     */
    public void setCompactMode(Boolean flag) {
        this.compactMode = flag;
    }

    /**
     * 組合此標籤類型的渲染文字內容。
     *
     * @return 標籤文字字串
     */
    protected abstract String buildLabelText();

    /**
     * 設定是否使用最小寬度進行渲染。
     *
     * @param flag 是否使用最小寬度
     */
    public void setUseMinimumWidth(Boolean flag) {
        this.useMinimumWidth = flag;
    }

    /**
     * 判斷此標籤是否超出尺寸限制；預設為 false。
     *
     * @return 超出時為 true，否則為 false
     */
    public Boolean isOversized() {
        return false;
    }

    /**
     * 取得用於渲染標籤文字的文字對齊方式。
     *
     * @return 此標籤類型的文字對齊方式
     */
    protected Layout.Alignment getTextAlignment() {
        return Layout.Alignment.ALIGN_CENTER;
    }

    /**
     * 取得標籤的顯示文字。
     *
     * @return 標籤文字字串
     */
    public String getText() {
        return this.buildLabelText();
    }

    /**
     * Each non-null field is written as text under the name applyProperty expects, so asInteger
     * can read it back; null fields are left out.
     */
    public List<Property> toProperties() {
        List<Property> properties = new ArrayList<>();
        if (this.labelWidth != null) {
            properties.add(new Property("labelWidth", this.labelWidth.toString()));
        }

        if (this.fontSize != null) {
            properties.add(new Property("fontSize", this.fontSize.toString()));
        }

        if (this.copies != null) {
            properties.add(new Property("copies", this.copies.toString()));
        }

        return properties;
    }

    public abstract String getTypeName();

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getFormattedWidth() {
        return this.formatWidth(Locale.getDefault());
    }

    public final Integer getLabelWidth() {
        return this.labelWidth;
    }

    public boolean isCompactMode() {
        return this.compactMode;
    }

    public Boolean isTruncated() {
        return this.truncated;
    }

    /**
     * 根據目前選取的裝置（未選取時使用預設裝置）解析合適的字體設定。
     */
    public void resolveFontSetting() {
        // The default device's display text is the fallback key; when a selected device resolves,
        // its display text is used instead.
        String deviceKey = DeviceManager.getInstance().getDefaultDevice().getDisplayText();
        if (DeviceManager.getInstance().getSelectedDevice() != null) {
            deviceKey = DeviceManager.getInstance().getSelectedDevice().getDisplayText();
        }
        fontSetting = ModelRegistry.modelSpecs.get(deviceKey);
    }
}
