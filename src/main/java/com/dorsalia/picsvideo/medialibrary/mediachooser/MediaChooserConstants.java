package com.dorsalia.picsvideo.medialibrary.mediachooser;

public class MediaChooserConstants {

    /** The folder whose cover the gallery refreshes. */
    public static String folderName = "ImageEditor";
}
