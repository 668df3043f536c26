package com.dorsalia.picsvideo;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** The photos of the video being made, shared by every screen and the video service. */
public class DisplayThumbnails {

    public static ArrayList<Bitmap> actualBitmapList = new ArrayList<Bitmap>();
    public static ArrayList<Bitmap> thumbnailBitmapList = new ArrayList<Bitmap>();
    public static ArrayList<String> imagePath = new ArrayList<String>();
    /** false: photos are cropped to a square; true: fitted whole on bgColor. */
    public static boolean actualSize = false;
    public static int bgColor = -1;

    public static int getExifOrientation(String path) {
        return SelectionListNew.getExifOrientation(path);
    }
}
