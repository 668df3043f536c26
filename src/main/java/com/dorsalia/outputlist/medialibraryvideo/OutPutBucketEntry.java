package com.dorsalia.outputlist.medialibraryvideo;

/** One video folder (id, name, a video's path); folders are equal by id. */
public class OutPutBucketEntry {

    public int bucketId;
    public String bucketName;
    public String bucketUrl;

    public OutPutBucketEntry(int bucketId, String bucketName, String bucketUrl) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketUrl = bucketUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OutPutBucketEntry && ((OutPutBucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
