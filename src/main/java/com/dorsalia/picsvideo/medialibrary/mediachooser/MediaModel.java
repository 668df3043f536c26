package com.dorsalia.picsvideo.medialibrary.mediachooser;

/** One image of a folder: its path, its media id and whether it is ticked. */
public class MediaModel {

    public String url;
    public String imgId;
    public boolean status;

    public MediaModel(String url, String imgId, boolean status) {
        this.url = url;
        this.imgId = imgId;
        this.status = status;
    }
}
