/*
 * Shows folder entries (BucketEntry) in a RecyclerView, mixed with native ad rows, and opens a
 * folder's images when a row is tapped. Entries whose flag is set are ad rows. They get holders
 * and bindings from NativeAdsManagerDorsalia once an addNativeAd overload has chosen an ad source;
 * until then every row uses the folder layout. A tap queries MediaStore for that folder's images,
 * builds MediaModel items and marks the ones already in the activity's imageuri list. Inside
 * NavigationActivity it then replaces the activity's recyclerView adapter with a three-column
 * GridViewAdapter, which keeps a reference back here and updates thumbnailsselectionimage and
 * numberofitems as the user toggles images.
 */
package com.dorsalia.picsvideo.medialibrary;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.picsvideo.MainActivity;
import com.dorsalia.picsvideo.NativeAdsManagerDorsalia;
import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.medialibrary.mediachooser.BucketEntry;
import com.dorsalia.picsvideo.medialibrary.mediachooser.MediaChooserConstants;
import com.dorsalia.picsvideo.medialibrary.mediachooser.MediaModel;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class BucketGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and public, so every instance shares one value. It is the base position for ad
     * insertion in addNativeAd, and the constructor resets it to 2 only when the list has two or
     * more entries.
     */
    public static int AD_INDEX = 2;
    /**
     * One slot per image of the last opened folder, true where that image is selected. It is sized
     * in setAdapter and written by position from GridViewAdapter.
     */
    boolean[] thumbnailsselectionimage;
    /**
     * Count of selected images in the opened folder. It is raised in setAdapter and raised or
     * lowered by GridViewAdapter, which compares it with the folder size to decide whether the
     * whole folder is selected.
     */
    int numberofitems = 0;
    int BucketId = 0;
    GridViewAdapter mImageAdapter;
    LayoutInflater viewInflater;
    private Context mContext;
    public ArrayList<BucketEntry> mBucketEntryList;
    private boolean mIsFromVideo;
    private int mWidth;
    private UnifiedNativeAd ad;
    private AdChoicesView adChoicesView;
    /**
     * View type for ad rows. getItemViewType returns 1 for folder rows, so the two types never
     * collide.
     */
    private int AD_TYPE = 2;
    /**
     * Stays -1 until an addNativeAd overload runs. The Facebook overload sets it to 1 and the
     * Google overload sets it to 0. The value is passed to NativeAdsManagerDorsalia to choose the
     * ad holder.
     */
    private int adSource = -1;
    /**
     * Counts ad insertions across all addNativeAd calls and is never reset, so the even/odd
     * placement alternates from one call to the next as well as within one call.
     */
    int evenOdd = 0;

    public BucketGridAdapter(Context Context,
                             int resourceId, ArrayList<BucketEntry> Imagelist, boolean isFromVideo) {
        // Marks the folder level in NavigationActivity's shared static field; GridViewAdapter sets
        // the same field to 2 when a folder's images are shown.
        NavigationActivity.isBucketload = 1;
        mBucketEntryList = Imagelist;
        mContext = Context;
        mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(mContext);

        if(mBucketEntryList.size() >=2)
            AD_INDEX = 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both conditions are needed. A flagged entry that arrives before any addNativeAd call
        // still gets the folder layout, because adSource is still -1.
        if((viewType == AD_TYPE && adSource!=-1))
            return NativeAdsManagerDorsalia.getViewHolderForRecycleView(adSource, mContext);

        else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_grid_bucket_item_media_chooser, parent, false);
            return new Holder(v);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameTextView;

        public Holder(View v) {
            super(v);
            imageView = (ImageView) v
                    .findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            nameTextView = (TextView) v
                    .findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
        }
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        public AdHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return mBucketEntryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's flag alone decides the type, so an ad row must be a list entry created with
        // the flag set, as addNativeAd does.
        return mBucketEntryList.get(position).getFlag() ? AD_TYPE : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.getItemViewType() == AD_TYPE && adSource!=-1) {
            // The ad object stored in the entry is passed with the same adSource that was used to
            // create the holder.
            NativeAdsManagerDorsalia.bindViewHolderForRecycleView(adSource, viewHolder, mBucketEntryList.get(position).getObj());
        } else {

            // Two tiles per row: the width is half the screen width and the height is 4 dp less.
            // With a 1080 px screen at density 3, the width is 540 and the height is 540 - 12 =
            // 528.
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            final Holder holder = (Holder) viewHolder;
            android.widget.LinearLayout.LayoutParams layoutParams;

            final LinearLayout rowLinearLayout = (LinearLayout) holder.imageView
                    .getParent();

            layoutParams = (android.widget.LinearLayout.LayoutParams) holder.imageView
                    .getLayoutParams();
            layoutParams.width = mWidth / 2;
            layoutParams.height = mWidth / 2 - convertToDp(4);
            holder.imageView.setLayoutParams(layoutParams);

            // The listener goes on the tile's parent layout, so the whole tile is the tap target.
            // It is set again on every bind because holders are reused.
            rowLinearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView nameTextView = (TextView) v
                            .findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                    // The folder name is read back from the tapped view's label, and the id comes
                    // from the entry at the position captured when this listener was set.
                    initPhoneImages(nameTextView.getText().toString(), mBucketEntryList.get(position).bucketId);

                    // Only NavigationActivity gets its path label and show-all flag updated; for
                    // MainActivity the query just runs.
                    if (mContext instanceof NavigationActivity) {
                        ((NavigationActivity) mContext).currentPath
                                .setText(nameTextView.getText().toString());
                        ((NavigationActivity) mContext).flag_isshowallbucekets = 0;
                    }
                    BucketId = mBucketEntryList.get(position).bucketId;
                }
            });

            Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl).into(holder.imageView);

            holder.nameTextView.setText(mBucketEntryList.get(position).bucketName);
        }
    }

    class ViewHolder {

        ImageView imageView;
        TextView nameTextView;

    }

    /**
     * Makes sure an entry named MediaChooserConstants.folderName shows imageUrl. The first entry
     * with that name has its url replaced; if there is none, a new entry with id 0 is put at the
     * front. No notify call is made here, so the view changes only on the next notify or rebind.
     */
    public void addLatestEntry(String imageUrl) {
        boolean isAlreadyPresentForLatestImage = false;
        for (int i = 0, N = mBucketEntryList.size(); i < N; i++) {
            BucketEntry bucketEntry = mBucketEntryList.get(i);
            if (bucketEntry.bucketName.equals(MediaChooserConstants.folderName)) {
                isAlreadyPresentForLatestImage = true;
                bucketEntry.bucketUrl = imageUrl;
                break;
            }
        }
        if (!isAlreadyPresentForLatestImage) {
            BucketEntry bucketEntry = new BucketEntry(0,
                    MediaChooserConstants.folderName, imageUrl);
            mBucketEntryList.add(0, bucketEntry);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Formats a byte count in binary units: below 1024 as plain bytes, then KB, MB and GB with two
     * decimals, and exact powers as whole units. For example, 500 gives "500 Byte", 1024 gives "1
     * KB", and 1536 gives 1536 / 1024 = 1.5, shown as "1.50 KB" with the default locale's decimal
     * separator.
     */
    public String setBytes(long size){
        DecimalFormat df = new DecimalFormat("0.00");
        String sizeText;
        if(size < 1024){
            sizeText = size + " Byte";
        }
        else if(size < 1048576){
            if(size == 1024){
                sizeText = "1 KB";
            }
            else {
                sizeText = df.format((float) size / 1024) + " KB";
            }
        }
        else if(size < 1073741824){
            if(size == 1048576){
                sizeText = "1 MB";
            }
            else {
                sizeText = df.format((float) size / 1048576) + " MB";
            }
        }
        else {
            if(size == 1073741824){
                sizeText = "1 GB";
            }
            else {
                sizeText = df.format((float) size / 1073741824) + " GB";
            }
        }
        return sizeText;
    }



    /**
     * Queries MediaStore for the images in the given folder, newest first by date taken, keeping
     * only the file path and id columns. The cursor is stored on the hosting activity before
     * setAdapter reads it. Any exception, including a failed cast of the context, is printed and
     * dropped, so the tap then does nothing.
     */
    private void initPhoneImages(String bucketName, int  BucketId) {
        try{
            String orderBy = MediaStore.Images.Media.DATE_TAKEN +" DESC";

            // The name goes through a ? placeholder filled from selectionArgs, while the int id is
            // joined into the text directly. Both must match, so two folders with the same name
            // but different ids stay apart.
            String selection_condition = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?" + " And " + MediaStore.Images.Media.BUCKET_ID + " = " + BucketId;
            String[] selectionArgs = {bucketName};
            String[] projection={MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID};
            if(mContext instanceof NavigationActivity){
                ((NavigationActivity)mContext).imagecursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection_condition, selectionArgs, orderBy);
                setAdapter(((NavigationActivity)mContext).imagecursor, bucketName, BucketId);
            }
            else {
                ((MainActivity)mContext).imagecursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection_condition, selectionArgs, orderBy);
                setAdapter(((MainActivity)mContext).imagecursor, bucketName, BucketId);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the folder's image list from the cursor and records which images are already
     * selected. A cursor with no rows changes nothing, so the folder list stays on screen.
     */
    private void setAdapter(Cursor innercursor, String bucketName, int BucketId){
        if(innercursor.getCount()>0) {
            ArrayList<MediaModel> mInnerGalleryModelList = new ArrayList<MediaModel>();
            for (int i = 0; i < innercursor.getCount(); i++) {
                innercursor.moveToPosition(i);
                int dataColumnIndex = innercursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int imgId = innercursor.getColumnIndex(MediaStore.Images.Media._ID);
                // Each image becomes a MediaModel with its path, its id as text and an unselected
                // status; the selection shown later comes from the activity's imageuri list.
                mInnerGalleryModelList.add(new MediaModel(innercursor.getString(dataColumnIndex).toString(),""+innercursor.getInt(imgId),false));
            }

            // Sized to the row count, so positions here match GridViewAdapter positions one to
            // one.
            thumbnailsselectionimage = new boolean[innercursor.getCount()];

            if (mContext instanceof NavigationActivity) {
                // The activity's cursor is the one passed in, so this loop covers the same rows.
                // Each url already in imageuri is marked and adds one to numberofitems.
                for (int m = 0; m < ((NavigationActivity)mContext).imagecursor.getCount(); m++) {
                    if (((NavigationActivity)mContext).imageuri.contains(mInnerGalleryModelList.get(m).url)) {
                        thumbnailsselectionimage[m] = true;
                        numberofitems++;
                    }
                }

                ((NavigationActivity)mContext).recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Passing this adapter lets the three-column grid update the selection marks and
                // count kept here.
                mImageAdapter = new GridViewAdapter((NavigationActivity)mContext, 0, mInnerGalleryModelList, false, this, bucketName, BucketId);
                ((NavigationActivity)mContext).recyclerView.setAdapter(mImageAdapter);
            } else {
                for (int m = 0; m < ((MainActivity)mContext).imagecursor.getCount(); m++) {
                    if (((NavigationActivity)mContext).imageuri.contains(mInnerGalleryModelList.get(m).url)) {
                        thumbnailsselectionimage[m] = true;
                        numberofitems++;
                    }
                }
            }
        }
    }


    /**
     * Replaces all ad rows with fresh ones for the Facebook source, holding the adapter's lock so
     * two ad loads cannot interleave their removals and insertions. Old flagged entries are
     * removed first. New ads then go in every 20 positions from AD_INDEX, covering 18 positions
     * per page, or the whole list when page is 0.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo obj, int page){
        synchronized (this){
            Log.e("ADS", "start");
            adSource = 1;
            for (int i = 0; i < mBucketEntryList.size(); i++) {
                if(mBucketEntryList.get(i).getFlag()){
                    mBucketEntryList.remove(i);
                }
            }
            notifyDataSetChanged();

            int pageSize
                    = 0;
            // Page p covers 18 * p positions, so page 2 gives 36. Page 0 covers the whole current
            // list.
            if(page!=0) {
                for (int i = 0; i < page; i++) {
                    pageSize
                            += 18;
                }
            } else
                pageSize = mBucketEntryList.size();


            // The size bound is read again on each pass, so entries added in earlier passes count
            // toward later positions. With AD_INDEX 2, evenOdd 0 and 30 entries on page 0, pass 0
            // puts an ad at 2 (size 31). Pass 20 then finds evenOdd odd and AD_INDEX even, and
            // since 23 < 31 it puts an ad at 23.
            for (int i = 0; i < mBucketEntryList.size() && i<pageSize; i=i+20){
                try {
                    // An insertion index equal to the size is allowed and appends at the end.
                    if (AD_INDEX+i <= mBucketEntryList.size()) {
                        if(evenOdd%2==0) {
                            evenOdd++;
                            mBucketEntryList.add(AD_INDEX +i, new BucketEntry(obj, true));
                        } else {
                            evenOdd++;
                            // On odd turns the ad shifts one slot from AD_INDEX + i. It moves
                            // forward when AD_INDEX is even, and only if that slot is inside the
                            // list; it moves back when AD_INDEX is odd.
                            if(AD_INDEX%2 == 0){ //even entry
                                if(AD_INDEX+i+1<mBucketEntryList.size())
                                    mBucketEntryList.add(AD_INDEX +i+1, new BucketEntry(obj, true));
                            }
                            else { //odd entry
                                mBucketEntryList.add(AD_INDEX +i-1, new BucketEntry(obj, true));
                            }
                        }
                    }
                } catch (Exception e){

                }
            }
            // The second notify makes the view show the list after the insertions.
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

    /**
     * Same placement as the Facebook overload, but it marks the Google source (adSource 0).
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo obj, int page){
        synchronized (this){
            Log.e("ADS", "start");
            // Set before the list changes, so holders created after this call use the Google ad
            // holder.
            adSource = 0;
            for (int i = 0; i < mBucketEntryList.size(); i++) {
                if(mBucketEntryList.get(i).getFlag()){
                    mBucketEntryList.remove(i);
                }
            }
            notifyDataSetChanged();

            int pageSize
                    = 0;
            if(page!=0) {
                for (int i = 0; i < page; i++) {
                    pageSize
                            += 18;
                }
            } else
                pageSize = mBucketEntryList.size();


            for (int i = 0; i < mBucketEntryList.size() && i<pageSize; i=i+20){
                try {
                    if (AD_INDEX+i <= mBucketEntryList.size()) {
                        if(evenOdd%2==0) {
                            evenOdd++;
                            mBucketEntryList.add(AD_INDEX +i, new BucketEntry(obj, true));
                        } else {
                            evenOdd++;
                            if(AD_INDEX%2 == 0){ //even entry
                                if(AD_INDEX+i+1<mBucketEntryList.size())
                                    mBucketEntryList.add(AD_INDEX +i+1, new BucketEntry(obj, true));
                            }
                            else { //odd entry
                                mBucketEntryList.add(AD_INDEX +i-1, new BucketEntry(obj, true));
                            }
                        }
                    }
                } catch (Exception e){

                }
            }
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

    /**
     * Multiplies dp by the screen density and rounds to the nearest integer by adding 0.5 before
     * truncating. For example, 4 at density 2.75 gives 11 + 0.5 = 11.5, truncated to 11.
     */
    public int convertToDp(int dp){
        return (int) ((dp * mContext.getResources().getDisplayMetrics().density) + 0.5F);
    }

    /**
     * Draws 1 to 3 at random and draws again until the value is no larger than the list size, so
     * with two entries it returns 1 or 2.
     */
    public int setIndex(){
        int random = 0;
        do {
            random = new Random().nextInt(3)+1;
        } while(mBucketEntryList.size()<random);

        return random;
    }
}
