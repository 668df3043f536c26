/*
 * Backs a list view with the given made-video models, one row per model in list order. getView
 * builds each row from scratch: a micro-kind video thumbnail decoded from the model's path, then
 * the last segment of that path as its name. The adapter keeps the list object it was given, not a
 * copy, so changes to that list show after notifyDataSetChanged.
 */
package com.dorsalia.outputlist.medialibraryvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.picsvideo.NativeAdsManagerDorsalia;

import java.io.File;
import java.util.ArrayList;

/** The rows of the made-videos list: a thumbnail and the file's name; clicks are left to the list. */
public class OutputAdapterVideo extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<OutputMediaModel> mGalleryModelList;

    public OutputAdapterVideo(Context context, int resourceId, ArrayList<OutputMediaModel> galleryModelList,
                              boolean isFromVideo, String bucketName, int bucketId) {
        mContext = context;
        mGalleryModelList = galleryModelList;
    }

    /** No ad ever loads (the ad plumbing is a stand-in), so there is no ad row to add. */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo obj, int page) {
    }

    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo obj, int page) {
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGalleryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(mContext);
        ImageView thumbnail = new ImageView(mContext);
        String url = mGalleryModelList.get(position).url;
        // createVideoThumbnail returns null when the file can't be read as a video, and
        // setImageBitmap(null) then leaves the picture empty; the decode runs on the calling
        // thread for every row shown.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MICRO_KIND);
        thumbnail.setImageBitmap(bitmap);
        // 96 x 96 here is in pixels, not density-independent units.
        row.addView(thumbnail, new LinearLayout.LayoutParams(96, 96));
        TextView name = new TextView(mContext);
        // Only the last path segment is shown, e.g. "/sdcard/Movies/clip.mp4" gives "clip.mp4".
        name.setText(new File(url).getName());
        row.addView(name);
        return row;
    }
}
