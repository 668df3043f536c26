/*
 * Shows a grid of image-search thumbnails with a footer as the last cell, and lets the user pick
 * images by tapping a cell or its checkbox. Picking runs a background task that downloads the full
 * image, writes it as a PNG to a hidden folder on external storage, and keeps a square crop the
 * size of the screen's shorter side plus a small thumbnail crop in arrays indexed by grid
 * position. Unpicking recycles those bitmaps and clears the slots. The per-position arrays are
 * sized once in the constructor from the current result count. selectionDone hands the picked
 * bitmaps to the lists in DisplayThumbnails and returns the saved file paths as the Activity
 * result.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidsx.imagesearch.provider.Images;
import com.androidsx.imagesearch.util.ImageFetcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image Adapter for Async Loading Images
 */
class ImageAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getDimension and selectionDone cast it to one.
     */
    private final Context mContext;
    /**
     * Returned unchanged as the grid's last cell by getView.
     */
    private LinearLayout mFooter;
    private LayoutInflater mInflater;
    private ImageFetcher mImageFetcher;
    /**
     * Starts at 0 until setItemHeight is called, and getView compares each cell's height against
     * it.
     */
    private int mItemHeight = 0;
    /**
     * While this is 0 or 1, getCount does not trim the results to whole rows.
     */
    private int mNumColumns = 0;
    /**
     * Shared by all cells. setItemHeight swaps in a new instance, so getView can spot recycled
     * cells that still hold the old one.
     */
    private RelativeLayout.LayoutParams mImageViewLayoutParams;
    private ScalingUtilities scalUtilities=new ScalingUtilities();

    public ImageAdapter(Context context, LinearLayout mFooter, ImageFetcher fetcher) {
        super();
        this.mContext = context;
        this.mFooter = mFooter;
        mImageFetcher = fetcher;
        mImageViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The hidden folder where saveImageInSDCard writes each picked image. It is created here
        // if it is missing.
        tempImageFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/.com.dorsalia.tempImages/");

        if (!tempImageFolder.exists() || !tempImageFolder.isDirectory()) {
            tempImageFolder.mkdirs();
        }

        // All per-image state lives in these arrays indexed by grid position, one slot for each
        // search result.
        thumbnailsselection =new boolean[Images.imageThumbUrls.size()];
        tempActualArray=new Bitmap[Images.imageThumbUrls.size()];
        tempThumnailArray=new Bitmap[Images.imageThumbUrls.size()];
        imagePath=new String[Images.imageThumbUrls.size()];
        // The shorter side of the screen in pixels, used as the side length of the large square
        // crop.
        dimension=getDimension();

        // Turns the 100 dp default into pixels. At density 2.0 this gives 100*2+0.5, which
        // truncates to 200.
        THUMBNAIL_SIZE=convertToDp(THUMBNAIL_SIZE);

        // The Universal Image Loader singleton is set up with default options. loadBitmap needs it
        // for its synchronous full-size download.
        imageLoader=ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .build();

        config= new ImageLoaderConfiguration.Builder(this.mContext)
                .defaultDisplayImageOptions(options).build();
        imageLoader.init(config);

        // Images already picked earlier, held in DisplayThumbnails.actualBitmapList, count toward
        // the warning threshold.
        selectionCount+=DisplayThumbnails.actualBitmapList.size();

        setPhotoCount();
    }

    /**
     * Used only by setPhotoCount to show a warning. It never blocks a selection.
     */
    private final int MAX_ARRAY_SIZE=50;
    private  short selectionCount=0;

    /**
     * Holds dp until the constructor replaces it with pixels.
     */
    private int THUMBNAIL_SIZE=100;
    /**
     * The source of truth for checkbox state, because recycled cell views carry stale checked
     * flags.
     */
    private boolean[] thumbnailsselection;
    private Bitmap[] tempActualArray;
    private Bitmap[] tempThumnailArray;
    private String[] imagePath;
    private File tempImageFolder;
    private int dimension;
    private ImageLoader imageLoader;
    ImageLoaderConfiguration config;

	@Override
	public int getCount() {
	    Log.i("getCount", "getCountcalled");
	    // Drops any partial last row. For example, 23 results in 4 columns gives 23/4=5 rows, so
	    // 20 cells. Images.setCount is rewritten on every call.
	    if (mNumColumns < 2) {
	        Images.setCount(Images.imageThumbUrls.size());
	    } else {
	        int rounded = Images.imageThumbUrls.size() / mNumColumns;
	        Images.setCount(rounded * mNumColumns);
	    }
	
	    // Adds one slot for the footer, so 20 cells give 21. With no results the grid holds only
	    // the footer.
	    return Images.getCount() != 0 ? Images.getCount() + 1 : 1;
	}
	
	@Override
	public Object getItem(int position) {
	    // The footer position has no URL, so it maps to null.
	    return (position != getCount() - 1) ? Images.imageThumbUrls.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
	    return (position != getCount() - 1) ? (long) position : 0;
	}
	
	@Override
	public int getItemViewType(int position) {
	    return (position != getCount() - 1) ? 0 : 1; // if the position is the last, we want to inflate the footer instead of a regular cell.
	}
	
	@Override
	public int getViewTypeCount() {
	    return 2; // one type for the cells and one for the footer
	}
	
	@Override
	public boolean hasStableIds() {
	    return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
	    // The footer has its own view type (1), so it never gets a holder or the cell bindings
	    // below.
	    if (position == getCount() - 1) return mFooter;
	
	    ViewHolder holder = null;
	
	    // Only a fresh cell is inflated and tagged with a holder. Recycled cells reuse theirs.
	    if (null == convertView) {
	        holder = new ViewHolder();
	        convertView = mInflater.inflate(R.layout.galleryitem_google, null);
	        holder.imageview = (RecyclingImageView) convertView.findViewById(R.id.thumbImage);
	        holder.IjoomerCheckBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
	        convertView.setTag(holder);
	
	        holder.imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        holder.imageview.setLayoutParams(mImageViewLayoutParams);
	
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	
	    holder.IjoomerCheckBox.setBackgroundColor(Color.parseColor("#8BA870")); //olive color
	
	
	    // Both views get the current position as their id on every bind. The click listeners read
	    // the position from the id, so a recycled view acts on its new position rather than its
	    // old one.
	    holder.IjoomerCheckBox.setId(position);
	
	    holder.imageview.setId(position);
	
	    // A recycled cell that still has the old height gets the current shared layout params.
	    if (holder.imageview.getLayoutParams().height != mItemHeight) {
	        holder.imageview.setLayoutParams(mImageViewLayoutParams);
	    }
	
	    holder.IjoomerCheckBox.setOnClickListener(new View.OnClickListener() {
	
	        @Override
	        public void onClick(View v) {
	            CheckBox cb = (CheckBox) v;
	            int id = cb.getId();
	            // A tap toggles the selection. A picked image is unloaded, and any other image is
	            // downloaded and picked.
	            if (thumbnailsselection[id]) {
	                unloadBitmap(id, cb);
	            } else {
	                loadBitmap(id, cb);
	            }
	        }
	    });
	
	    final ViewHolder finalHolder = holder;
	    holder.imageview.setOnClickListener(new View.OnClickListener() {
	
	        @Override
	        public void onClick(View v) {
	        	
	            // The image tap reuses the checkbox's id and checkbox, so both views toggle the
	            // same position.
	            int id = finalHolder.IjoomerCheckBox.getId();
	            if (thumbnailsselection[id]) {
	                unloadBitmap(id, finalHolder.IjoomerCheckBox);
	            } else {
	                loadBitmap(id, finalHolder.IjoomerCheckBox);
	            }
	        }
	    });
	    
	    mImageFetcher.loadImage(Images.imageThumbUrls.get(position), holder.imageview);
	    // Restores the checkbox from the selection flags, since a recycled view may show another
	    // position's state.
	    holder.IjoomerCheckBox.setChecked(thumbnailsselection[position]);
	    holder.id = position;
	    
	    return convertView;
	}

    public void setItemHeight(int height) {
        // Skips rebuilding when the height has not changed. Otherwise it builds new params,
        // resizes fetched thumbnails and rebinds every cell.
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        mImageViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
        mImageFetcher.setImageSize(height);
        notifyDataSetChanged();
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    public int getTotalRows(int count) {
        // Uses integer division, so 23 items in 4 columns gives 5 rows. With 0 columns the count
        // itself is returned.
        return (mNumColumns != 0) ? count / mNumColumns : count;
    }

    public int getLastVisibleRow(int firstVisiblePosition, int visibleItemCount) {
        int lastVisiblePosition = firstVisiblePosition + visibleItemCount;
        // Example: first visible 8 plus 6 visible items gives 14, and 14/4 = 3.
        return (mNumColumns != 0) ? lastVisiblePosition / mNumColumns : lastVisiblePosition;
    }
    
    
    //helper class which includes android view objects
    class ViewHolder {
        ImageView imageview;
        CheckBox IjoomerCheckBox;
        int id;
    }

    //load the bitmap in the background
    private void loadBitmap(final int position, final CheckBox checkBox) {
        // A modal dialog that cannot be cancelled stays up until onPostExecute, which stops
        // further taps during the download.
        prgDialog = new ProgressDialog(mContext);
        prgDialog.setMessage("Loading Please wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    Log.i("path", "" + Images.imageUrls.get(position));
                    // Downloads the full-size URL (imageUrls, not imageThumbUrls) with a blocking
                    // call on the background thread.
                    Bitmap actualBitmap = imageLoader.loadImageSync(Images.imageUrls.get(position));
                    if (actualBitmap != null) {
                        // Saves the file before cropping. If saving throws, the catch returns
                        // false and nothing is picked.
                        saveImageInSDCard(actualBitmap, Images.imageUrls.get(position), position);

                        Bitmap actualscaledBitmap = scalUtilities.createScaledBitmap(actualBitmap, dimension, dimension, ScalingUtilities.ScalingLogic.CROP);
                        Bitmap thumbnailbitmap = scalUtilities.createScaledBitmap(actualBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, ScalingUtilities.ScalingLogic.CROP);
                        // Recycles the original after both crops are made, so only the two crops
                        // stay in memory.
                        actualBitmap.recycle();
                        tempActualArray[position] = actualscaledBitmap;
                        tempThumnailArray[position] = thumbnailbitmap;
                        Log.i("bitmap copied", "bitmap copied");
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                // The selection flag and count change only here, on the UI thread, and only after
                // a successful download.
                if (result) {
                    checkBox.setChecked(true);
                    thumbnailsselection[position] = true;
                    selectionCount++;
                } else {
                    checkBox.setChecked(false);

                    Toast.makeText(mContext, "There is some problem in image loading", Toast.LENGTH_SHORT).show();
                }

                setPhotoCount();
                prgDialog.dismiss();
            }
        };
        task.execute();
    }

    /**
     * Shared by loadBitmap and unloadBitmap. Each call replaces it with a new dialog.
     */
    private ProgressDialog prgDialog;

    private void unloadBitmap(final int position, final CheckBox checkBox) {
        prgDialog = new ProgressDialog(mContext);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        prgDialog.show();
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Frees both bitmaps and forgets the path. The PNG already written to the
                    // folder is left in place.
                    tempActualArray[position].recycle();
                    tempActualArray[position] = null;

                    tempThumnailArray[position].recycle();
                    tempThumnailArray[position] = null;

                    imagePath[position] = null;

                    return true;

                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                // If the unload fails, the checkbox, flag and count stay as they were.
                if (result) {
                    checkBox.setChecked(false);
                    thumbnailsselection[position] = false;
                    selectionCount--;
                }
                setPhotoCount();
                prgDialog.dismiss();
                System.gc();
            }
        };
        task.execute();
    }

    //save the original image in sdcard and remember its path
    private void saveImageInSDCard(Bitmap bitmap, String filename, int pos) throws IOException {
        File pictureFile = new File(tempImageFolder, filename.replace('/', '_'));
        // The path is recorded before writing; a failed write is thrown on, so the image is not
        // picked.
        imagePath[pos] = pictureFile.getAbsolutePath();
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality argument has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }


    //get the dimesion of the window for cropping the bimap
    private int getDimension() {
        int dim = 0;

        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Picks the shorter side. A 1080x1920 display gives 1080.
        dim = (width <= height) ? width : height;

        return dim;
    }


    //create appropriate dimension of the layout for various screen densities
    public int convertToDp(int originalDimensionInDp) {
        // Converts dp to pixels by multiplying by the density and rounding half up. For example,
        // 100 at density 1.5 gives 150.5, which truncates to 150.
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (originalDimensionInDp * scale + 0.5f);
    }


    private void setPhotoCount() {
        // Only warns once the count goes above 50, so the 51st selection is the first to trigger
        // it.
        if (selectionCount > MAX_ARRAY_SIZE) {
            Toast.makeText(mContext, "Selection of more than 50 photos, may cause slow processing. Depending on device there may be memory constraints.", Toast.LENGTH_SHORT).show();
        }

    }

    public void selectionDone() {

        try {
            int checkCount = 0;
            String intentData = "";
            int position = 0;

            // Joins the picked paths, each followed by '#'. For example, picks at positions 1 and
            // 3 give "p1#p3#".
            for (boolean selImage : thumbnailsselection) {
                if (selImage) {
                    checkCount++;
                    intentData = intentData + imagePath[position] + "#";
                }
                position++;
            }

            if (checkCount == 0) {
                Toast.makeText(mContext, "Please select at least one image", Toast.LENGTH_SHORT).show();
            } else {

                // Copies every non-null large crop and its thumbnail at the same index, so the two
                // shared lists stay aligned.
                for(int i=0;i<tempActualArray.length;i++){
                    if(tempActualArray[i]!=null){
                        DisplayThumbnails.actualBitmapList.add(tempActualArray[i]);
                        DisplayThumbnails.thumbnailBitmapList.add(tempThumnailArray[i]);
                    }
                }

                Intent intent = new Intent();
                // The '#'-joined paths go back to the caller under the "data" extra, and then the
                // Activity finishes.
                intent.putExtra("data", intentData);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
        }
    }
}
