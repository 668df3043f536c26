package com.dorsalia.outputlist.medialibraryvideo.mediachooser;

/** One made video: its path and whether it is ticked. */
public class OutputMediaModel {

    public String url;
    public boolean status;

    public OutputMediaModel(String url, boolean status) {
        this.url = url;
        this.status = status;
    }
}
