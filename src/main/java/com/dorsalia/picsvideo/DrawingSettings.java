package com.dorsalia.picsvideo;

import android.content.Context;
import android.graphics.Typeface;

/** The font, font size and colour of text, and the size and colour of freehand strokes. */
public class DrawingSettings {

    public static DrawingSettings getDrawingSettings(Context context) { return new DrawingSettings(); }

    public Typeface getTypeface() { return Typeface.DEFAULT; }

    public void setFontTypeface(String fontFile) { }

    public int getFontSize() { return 18; }

    public void setFontSize(int size) { }

    public int getFontColor() { return 0xff000000; }

    public void setFontColor(int color) { }

    public int getFreeHandsize() { return 5; }

    public void setFreeHandSize(int size) { }

    public int getFreeHandColor() { return 0xff000000; }

    public void setFreeHandColor(int color) { }
}
