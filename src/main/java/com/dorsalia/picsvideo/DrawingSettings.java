package com.dorsalia.picsvideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * The font, font size and colour of text, and the size and colour of freehand strokes, kept in
 * preferences like Settings. The defaults are the first font button, the smallest sizes the seek
 * bars allow and the twelfth colour swatch, which the settings dialogs check when they open.
 */
public class DrawingSettings {

    private static DrawingSettings drawingSettings;
    private Context context;
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    private String DRAWING_SETTINGS = "drawingsettings";
    private String fontFile = "fontFile";
    private String fontSize = "fontSize";
    private String fontColor = "fontColor";
    private String freeHandSize = "freeHandSize";
    private String freeHandColor = "freeHandColor";

    public DrawingSettings(Context context) {
        this.context = context.getApplicationContext();
        this.appSharedPrefs = context.getSharedPreferences(DRAWING_SETTINGS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public static DrawingSettings getDrawingSettings(Context context) {
        if (drawingSettings == null) {
            drawingSettings = new DrawingSettings(context);
        }
        return drawingSettings;
    }

    /** The stored font file, loaded from the assets. */
    public Typeface getTypeface() {
        return Typeface.createFromAsset(context.getAssets(),
                appSharedPrefs.getString(fontFile, "Boogaloo_Regular.ttf"));
    }

    /** @param fontFile a font file name at the root of the assets */
    public void setFontTypeface(String fontFile) {
        prefsEditor.putString(this.fontFile, fontFile).commit();
    }

    public int getFontSize() {
        return appSharedPrefs.getInt(fontSize, 18);
    }

    public void setFontSize(int size) {
        prefsEditor.putInt(fontSize, size).commit();
    }

    public int getFontColor() {
        return appSharedPrefs.getInt(fontColor, context.getResources().getColor(R.color.swatch11));
    }

    public void setFontColor(int color) {
        prefsEditor.putInt(fontColor, color).commit();
    }

    public int getFreeHandsize() {
        return appSharedPrefs.getInt(freeHandSize, 6);
    }

    public void setFreeHandSize(int size) {
        prefsEditor.putInt(freeHandSize, size).commit();
    }

    public int getFreeHandColor() {
        return appSharedPrefs.getInt(freeHandColor, context.getResources().getColor(R.color.swatch11));
    }

    public void setFreeHandColor(int color) {
        prefsEditor.putInt(freeHandColor, color).commit();
    }
}
