/*
 * Shows one folder's images in a grid with their file size and a check box, and keeps the shared
 * selection in NavigationActivity in step with the user's taps. A tap on the check box or on the
 * image toggles the same state: the url and id in the activity's imageuri and imageids lists, its
 * selectionCount and count label, and the parent BucketGridAdapter's per-position marks and
 * selected count. When that count reaches the number of images, the folder's id goes into the
 * activity's imageBucketList, and a deselect that leaves them unequal takes it out. Each bind sets
 * the check box from imageuri membership.
 */
package com.dorsalia.picsvideo.medialibrary;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.medialibrary.mediachooser.MediaModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.Holder> {
    private List<MediaModel> mGalleryModelList;
    LayoutInflater viewInflater;
    /**
     * The activity that owns the shared selection lists; it also supplies the screen width.
     */
    private NavigationActivity main;
    private boolean mIsFromVideo;
    private int mWidth;
    /**
     * Folder-level adapter whose thumbnailsselectionimage and numberofitems this grid writes on
     * every toggle.
     */
    BucketGridAdapter bucketAdapter;
    private String bucketName;
    /**
     * Id added to or removed from main.imageBucketList when the whole folder becomes selected or
     * stops being selected.
     */
    private int bucketId;
    int numberofitem=0;

    public GridViewAdapter(NavigationActivity mContext,
                           int resourceId, List<MediaModel> list, boolean isFromVideo, BucketGridAdapter adapter,String bucketName, int bucketId) {
        // Marks the image-grid level in the shared static field that BucketGridAdapter sets to 1.
        NavigationActivity.isBucketload = 2;
        mGalleryModelList = list;
        main = mContext;
        mIsFromVideo = isFromVideo;

        this.bucketAdapter = adapter;
        this.bucketName=bucketName;
        this.bucketId=bucketId;

        viewInflater = LayoutInflater.from(main);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_grid_item_media_chooser, parent, false);
        return new Holder(v);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView sizeTextView;
        CheckBox checkBoxTextView;

        public Holder(View v) {
            super(v);
            checkBoxTextView = (CheckBox) v.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            imageView = (ImageView) v
                    .findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            sizeTextView = (TextView) v.findViewById(R.id.size);
        }
    }

    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        mWidth = main.getResources().getDisplayMetrics().widthPixels;

        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) holder.imageView
                .getLayoutParams();
        // Square tiles a third of the screen width, so a 1080 px screen gives 360 by 360.
        layoutParams.width = mWidth / 3;
        layoutParams.height = mWidth / 3;
        holder.imageView.setLayoutParams(layoutParams);

        try {
            // File.length gives 0 for a missing file, which shows as "0 Byte"; the catch covers a
            // url that cannot form a File, such as null.
            File imgFile = new File(mGalleryModelList.get(position).url);
            holder.sizeTextView.setText(setBytes(imgFile.length()));

        } catch (Exception e) {
            holder.sizeTextView.setText("0 byte");
        }

        Glide.with(main).load(mGalleryModelList.get(position).url).into(holder.imageView);


        // Listeners are set on every bind because holders are reused, and each one captures this
        // position.
        holder.checkBoxTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBoxTextView = (CheckBox) v;
                checkBoxTextView.getId();
                // Membership in imageuri, not the check box's own state, decides which way the
                // toggle goes, so the box is then forced to match the result.
                if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                    holder.checkBoxTextView.setChecked(false);
                    bucketAdapter.thumbnailsselectionimage[position] = false;
                    if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                        int j;
                        for (j = 0; j < main.imageuri.size(); j++) {
                            if (main.imageuri.get(j) == (mGalleryModelList.get(position).url)) {
                                break;
                            }
                        }
                        checkBoxTextView.setChecked(false);
                        main.selectionCount--;
                        main.setPhotoCount();
                        // Removal is by value, so the first equal url and the first equal id are
                        // dropped.
                        main.imageuri.remove(mGalleryModelList.get(position).url);
                        main.imageids.remove(mGalleryModelList.get(position).imgId);

                    }
                    // The decrement keeps the parent's count equal to the number of selected
                    // images in this folder.
                    bucketAdapter.numberofitems--;

                    if(mGalleryModelList.size()!=bucketAdapter.numberofitems){
                        // After a deselect the folder is no longer fully selected, so its id is
                        // taken out of imageBucketList if present.
                        int index = main.imageBucketList.indexOf(bucketId);
                        if(main.imageBucketList.contains(bucketId))
                            main.imageBucketList.remove(index);
                    }


                } else {
                    holder.checkBoxTextView.setChecked(true);
                    bucketAdapter.thumbnailsselectionimage[position] = true;
                    // The add runs only for a url that is not yet present, so these taps put no
                    // duplicates in the shared lists.
                    if (!main.imageuri.contains(mGalleryModelList.get(position).url)) {
                        checkBoxTextView.setChecked(true);
                        main.imageuri.add(mGalleryModelList.get(position).url);
                        main.imageids.add(mGalleryModelList.get(position).imgId);
                        main.selectionCount++;
                        main.setPhotoCount();
                    }
                    bucketAdapter.numberofitems++;

                    // Once every image in the folder is selected, the folder id is recorded, and
                    // only once.
                    if(mGalleryModelList.size()==bucketAdapter.numberofitems){
                        if(!main.imageBucketList.contains(bucketId))
                            main.imageBucketList.add(bucketId);
                    }

                }
            }
        });

        // A tap on the image toggles the selection the same way as the check box.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                    holder.checkBoxTextView.setChecked(false);
                    bucketAdapter.thumbnailsselectionimage[position] = false;
                    if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                        int j;
                        for (j = 0; j < main.imageuri.size(); j++) {
                            if (main.imageuri.get(j) == (mGalleryModelList.get(position).url)) {
                                break;
                            }
                        }
                        main.selectionCount--;
                        main.setPhotoCount();
                        main.imageuri.remove(mGalleryModelList.get(position).url);
                        main.imageids.remove(mGalleryModelList.get(position).imgId);
                    }
                    bucketAdapter.numberofitems--;
                    if(mGalleryModelList.size()!=bucketAdapter.numberofitems){
                        int index = main.imageBucketList.indexOf(bucketId);
                        if(main.imageBucketList.contains(bucketId))
                            main.imageBucketList.remove(index);
                    }
                } else {
                    holder.checkBoxTextView.setChecked(true);
                    bucketAdapter.thumbnailsselectionimage[position] = true;
                    if (!main.imageuri.contains(mGalleryModelList.get(position).url)) {
                        holder.checkBoxTextView.setChecked(true);
                        main.imageuri.add(mGalleryModelList.get(position).url);
                        main.imageids.add(mGalleryModelList.get(position).imgId);
                        main.selectionCount++;
                        main.setPhotoCount();
                    }

                    if(mGalleryModelList.size()==numberofitem){
                        main.imageBucketList.remove(main.currentPath);
                    }
                    bucketAdapter.numberofitems++;

                    if(mGalleryModelList.size()==bucketAdapter.numberofitems){
                        if(!main.imageBucketList.contains(bucketId))
                            main.imageBucketList.add(bucketId);
                    }

                }
            }
        });

        // The model's status is applied first and then overridden by imageuri membership, so a
        // reused holder shows the shared selection.
        holder.checkBoxTextView.setChecked(mGalleryModelList.get(position).status);
        if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
            holder.checkBoxTextView.setChecked(true);
        } else {
            holder.checkBoxTextView.setChecked(false);
        }
    }

    class ViewHolder {
        ImageView imageView;
        TextView sizeTextView;
        CheckBox checkBoxTextView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the same unit steps as BucketGridAdapter.setBytes. For example, 1572864 gives 1572864 /
     * 1048576 = 1.5, shown as "1.50 MB", and exactly 1048576 gives "1 MB".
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
}
