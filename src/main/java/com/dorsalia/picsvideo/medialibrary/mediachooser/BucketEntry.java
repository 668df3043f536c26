package com.dorsalia.picsvideo.medialibrary.mediachooser;

/** One image folder (id, name, cover path), or an ad row in the folder grid; folders are equal by id. */
public class BucketEntry {

    public int bucketId;
    public String bucketName;
    public String bucketUrl;
    private Object obj;
    private boolean flag;

    public BucketEntry(int bucketId, String bucketName, String bucketUrl) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketUrl = bucketUrl;
    }

    public BucketEntry(Object obj, boolean flag) {
        this.obj = obj;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BucketEntry && ((BucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
