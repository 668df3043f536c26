/*
 * Shows the device's image folders as a grid and returns the user's chosen images to the caller.
 * onCreate counts visits for ad pacing, sets up the grid and the select and back buttons, then
 * calls init. init queries images newest first, keeps one entry per bucket and gives them to a
 * two-column adapter, with an optional full-width native ad on top. The select button joins the
 * paths in imageuri, a public list this class only reads. loadBitmap then decodes each path into a
 * large square and a 100-pixel thumbnail off the UI thread, appends both to the shared
 * DisplayThumbnails lists, and finishes with the joined paths as the result.
 */
package com.dorsalia.picsvideo.medialibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.picsvideo.DisplayThumbnails;
import com.dorsalia.picsvideo.MainActivity;
import com.dorsalia.picsvideo.MyResources;
import com.dorsalia.picsvideo.NativeAdsManagerDorsalia;
import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.ScalingUtilities;
import com.dorsalia.picsvideo.Settings;
import com.dorsalia.picsvideo.ShareVideoActivity;
import com.dorsalia.picsvideo.medialibrary.mediachooser.BucketEntry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NavigationActivity extends Activity {

    /**
     * Static handle to the most recently created instance, set in onCreate. convertToDp,
     * getDimension and the timer in init read through it, so they fail with a null dereference
     * before any instance exists.
     */
    public static NavigationActivity navigation;
    /**
     * Shorter screen side in pixels, taken from getDimension. It sets the width and height of the
     * full square bitmaps made in loadBitmap.
     */
    public int dimension;
    public RecyclerView recyclerView;
    // Media Library Stuff for bucketing
    public int flag_isshowallbucekets = 1;
    Settings settings;
    Button selectBtn, btnBack;
    ProgressBar pbarImg;
    Dialog dialogImgProgress;
    TextView photoCount, tvImg;
    CursorLoader cursorLoader;
    public List<Integer> imageBucketList = new ArrayList<Integer>();
    public Cursor imagecursor;
    /**
     * File paths of the chosen images, in order. The select button joins them with "#", and
     * loadBitmap decodes each one and shows progress against its size.
     */
    public List<String> imageuri = new ArrayList<String>();
    public List<String> imageids = new ArrayList<String>();
    /**
     * Filled by loadBitmap in step with tempActualFromMediaLibrary, so index i in both lists holds
     * the thumbnail and the full square of the same image.
     */
    public List<Bitmap> tempThumnailFromMediaLibrary = new ArrayList<Bitmap>();
    /**
     * Moved into DisplayThumbnails.actualBitmapList only in onPostExecute, after every decode has
     * finished.
     */
    public List<Bitmap> tempActualFromMediaLibrary = new ArrayList<Bitmap>();
    public ScalingUtilities scalUtilities = new ScalingUtilities();
    /**
     * Starts as a dp value and is converted once in onCreate by convertToDp; for example, 100 at
     * density 2.0 becomes 200 pixels.
     */
    public int THUMBNAIL_SIZE = 100;
    /**
     * Count shown by setPhotoCount. onCreate seeds it with the number of bitmaps already in
     * DisplayThumbnails.actualBitmapList, and onSaveInstanceState stores it under "list_count".
     */
    public short selectionCount = 0;
    short list_count = 0;
    public TextView currentPath;
    /**
     * Static view mode shared across instances. onCreate sets it to 1, and back handling leaves
     * the screen only at 1; any other value makes back rebuild the bucket grid instead. onDestroy
     * does not reset it.
     */
    public static int isBucketload = 2;
    /**
     * Built by init. The span lookup reads its mBucketEntryList, so the adapter and the layout
     * manager are replaced together.
     */
    public BucketGridAdapter mBucketAdapter;

    /**
     * setup the grid of photo buckets and initialize everything
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, list_count is restored from the bundle written by onSaveInstanceState.
        if (savedInstanceState != null) {
            list_count = savedInstanceState.getShort("list_count");
        }
        // setting layout properties
        setContentView(R.layout.activity_nevigation);
        settings = Settings.getSettings(this);

        // Must be assigned before getDimension and convertToDp run further down, because both
        // dereference this static handle.
        navigation = this;
        recyclerView = (RecyclerView) findViewById(R.id.gridview12);
        // Puts 5 pixels around each cell; see SpacesItemDecoration for the top-row rule.
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        recyclerView.setItemViewCacheSize(18);

        // Visit counters for ad pacing. The interstitial counter grows on every visit, while the
        // two init counters stop once they pass 1000; for example, 1000 becomes 1001 and then
        // stays there.
        settings.set_navigation_activity_interstitial_counter_app(settings
                .get_navigation_activity_interstitial_counter_app() + 1);
        if (settings.get_navigation_activity_init_interstitial_app() <= 1000) {
            settings.set_navigation_activity_init_interstitial_app(settings
                    .get_navigation_activity_init_interstitial_app() + 1);
        }
        if (settings.get_navigation_activity_init_banner_app() <= 1000) {
            settings.set_navigation_activity_init_banner_app(settings
                    .get_navigation_activity_init_banner_app() + 1);
        }
        // No interstitial or banner is requested once a purchase is recorded.
        if (!settings.getPurchasedFlag()) {

            // Display Interstitial Ads
            MyResources.adsDisplayFlag(settings
                    .get_navigation_activity_interstitial(), settings
                    .get_navigation_activity_interstitial_counter_app(),
                    settings.get_navigation_activity_interstitial_counter_parse(),
                    settings.get_navigation_activity_init_interstitial_app(),
                    settings.get_navigation_activity_init_interstitial_parse(),
                    settings.get_navigation_activity_interstitial_app_only_once(),
                    this, 104);

            // Display Ads at banner
            if (settings.get_navigation_activity_banner()) {
                // The banner is requested only when the local visit count has reached the
                // threshold from get_navigation_activity_init_banner_parse. Below it, the ad view
                // keeps the visibility from its layout.
                if (settings.get_navigation_activity_init_banner_app() >= settings
                        .get_navigation_activity_init_banner_parse()) {
                    final AdView adView = (AdView) findViewById(R.id.adoncustomgallery);
                    // Offline, the banner is hidden rather than left as an empty space.
                    if (isOnline()) {
                        // Creating an Ad
                        adView.setVisibility(View.VISIBLE);
                        // Initiate a generic request
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice("1A49A391395A08D79AE030A21A814B31")
                                .build();

                        // Load the request
                        adView.loadAd(adRequest);
                        // A failed load hides the banner so it takes no room in the layout.
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                adView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        adView.setVisibility(View.GONE);
                    }
                }
            }
        }

        photoCount = (TextView) findViewById(R.id.photocounttext);

        // Bucket-grid mode, in which back closes the activity.
        isBucketload = 1;
        // Both calls go through the static navigation handle, so they must stay after it is
        // assigned.
        dimension = getDimension();
        THUMBNAIL_SIZE = NavigationActivity.convertToDp(THUMBNAIL_SIZE);

        String[] projection = new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID

        };
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " Desc";
        // Runs the query synchronously on the UI thread. init closes this cursor before running
        // its own query.
        cursorLoader = new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, sortOrder);
        imagecursor = cursorLoader.loadInBackground();

        selectBtn = (Button) findViewById(R.id.selectBtn);
        ShareVideoActivity.buttonEffect(selectBtn);
        // Joins every chosen path with a trailing "#", so two paths give "a.jpg#b.jpg#". With none
        // chosen, it only shows a toast and does not call loadBitmap.
        selectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String data = "";
                    int check = 0;
                    for (int i = 0; i < imageuri.size(); i++) {
                        check++;
                        data = data + imageuri.get(i) + "#";
                    }
                    if (check == 0) {
                        Toast.makeText(getApplicationContext(),
                                "Please select at least one image",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        loadBitmap(data);
                    }
                } catch (Exception ex) {
                    // Any exception while joining or starting the load clears the shared bitmap
                    // lists and returns to MainActivity.
                    cleanUpListifNull();
                }
            }
        });

        // include photos already selected earlier in the count
        selectionCount = (short) (selectionCount + DisplayThumbnails.actualBitmapList
                .size());
        // photoCount must be found before this call, since setPhotoCount writes to it.
        setPhotoCount();

        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btnBack);
        // Works like onBackPressed. In mode 1 it may reload shared native ads and then finishes;
        // otherwise it reloads only this screen's ad slot, rebuilds the buckets and resets the
        // title to "Gallery".
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBucketload == 1) {
                    if (!settings.getPurchasedFlag()) {
                        if (isOnline()) {
                            if (settings.get_ActivityAudioList_activity_native_ads_1()
                                    || settings.get_navigation_activity_native_ads_1()
                                    || settings.get_dialog_exitApp_native_ads()
                                    || settings.get_dialog_genration_display()) {
                                NativeAdsManagerDorsalia.reloadNativeAdsInList(NavigationActivity.this);
                            }
                        }
                    }
                    finish();
                } else {
                    if (!settings.getPurchasedFlag()) {
                        if (isOnline()) {
                            if (settings.get_navigation_activity_native_ads_1()) {
                                NativeAdsManagerDorsalia.reloadNativeAdsInList(NavigationActivity.this);
                            }
                        }
                    }
                    init();
                    currentPath.setText("Gallery");
                    flag_isshowallbucekets = 1;
                }
            }
        });

        // Fills the grid with one cell per bucket.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MyResources.activity works as a one-shot flag: the first onStart after it is set records
        // the query time and clears the flag.
        if (MyResources.activity) {
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }
    }

    private void init() {

        String[] imagecols = new String[]{
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
        };
        // Column order is fixed by imagecols: index 0 is BUCKET_ID, 1 is BUCKET_DISPLAY_NAME and 2
        // is DATA. Sorting newest first means the first row seen for each bucket carries its most
        // recent image path. The cursor it replaces is closed first.
        if (imagecursor != null) {
            imagecursor.close();
        }
        // This query also runs on the UI thread; the time it takes grows with the number of images
        // on the device.
        imagecursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagecols, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        ArrayList<BucketEntry> bucketList = new ArrayList<>();

        try {
            while (imagecursor != null && imagecursor.moveToNext()) {
                BucketEntry value = new BucketEntry(imagecursor.getInt(0),
                        imagecursor.getString(1), imagecursor.getString(2));

                // contains compares entries with BucketEntry.equals in a linear scan, so
                // collecting grows with rows times distinct entries; the first matching row wins.
                if (!bucketList.contains(value)) {
                    bucketList.add(value);
                }
            }

            flag_isshowallbucekets = 1;

            // An adapter is built only for a non-empty result. With zero rows, any earlier adapter
            // stays in place and a toast is shown.
            if (imagecursor != null && imagecursor.getCount() > 0) {
                // Two columns. An entry whose getFlag() is true spans both, so an ad at position 0
                // fills the first row and the buckets follow in pairs.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                mBucketAdapter = new BucketGridAdapter(this, 0, bucketList, false);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (mBucketAdapter.mBucketEntryList.get(position).getFlag()) ? 2 : 1;
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(mBucketAdapter);

                // show a native ad at the top of the bucket list
                if (!settings.getPurchasedFlag()) {
                    if (isOnline()) {
                        if (settings.get_navigation_activity_native_ads_1()) {
                            // The manager may return null or one of two ad types; anything else is
                            // ignored. The ad is inserted at position 0 so it sits above the
                            // buckets.
                            Object object = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", this);
                            if (object != null) {
                                if (object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                                    mBucketAdapter.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) object, 0);
                                } else if (object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                                    mBucketAdapter.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) object, 0);
                                }
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(this, "No Media Files available", Toast.LENGTH_SHORT).show();
            }

            if (!settings.getPurchasedFlag()) {
                if (isOnline()) {
                    if (settings.get_navigation_activity_native_ads_1()) {
                        // Gives the grid one redraw on the UI thread a second after setup. The
                        // task cancels its own timer so the timer thread ends after this single
                        // run.
                        final Timer timer = new Timer();

                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                timer.cancel();
                                navigation.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (recyclerView != null) {
                                            recyclerView.invalidate();
                                        }
                                    }
                                });

                            }
                        }, 1000);
                    }
                }
            }

        } finally {
            // The cursor is closed on every exit path, including when building the adapter throws.
            // The adapter holds BucketEntry objects, not the cursor, so closing it here is fine.
            if (imagecursor != null) {
                imagecursor.close();
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved under the key that onCreate reads back into list_count.
        savedInstanceState.putShort("list_count", selectionCount);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Turns dp into pixels and rounds to the nearest whole number: 100 at density 1.5 gives
     * (int)(150.5) = 150. Because it is static, the navigation handle must already be set.
     */
    public static int convertToDp(int dp) {
        return (int) (dp * navigation.getResources().getDisplayMetrics().density + 0.5f);
    }

    private Toast toastMsg;

    /**
     * Pads the count to at least two digits, so 7 shows as "07". Above 50, any earlier warning
     * toast is cancelled first, so repeated calls do not pile up toasts.
     */
    public void setPhotoCount() {
        photoCount.setText("Selected Photos : "
                + new DecimalFormat("00").format(selectionCount));
        if (selectionCount > 50) {
            if (toastMsg != null) {
                toastMsg.cancel();
            }
            toastMsg = Toast.makeText(
                    this,
                    "Selection of more than 50 photos, may cause slow processing. Depending on device there may be memory constraints.",
                    Toast.LENGTH_SHORT
            );
            toastMsg.show();
        }
    }

    /**
     * Error recovery in three stages, each in its own try so a failure in one does not skip the
     * next. It recycles the shared bitmaps, empties both shared lists, then returns to
     * MainActivity, clearing the activities above it and passing EXIT=true.
     */
    private void cleanUpListifNull() {
        try {
            for (int index = 0; index < DisplayThumbnails.actualBitmapList
                    .size(); index++) {
                if (!DisplayThumbnails.actualBitmapList.get(index)
                        .isRecycled()) {
                    DisplayThumbnails.actualBitmapList.get(index).recycle();
                    // Relies on the two lists being index-aligned. An index error stops the
                    // recycling loop, and the next stage still clears the lists.
                    DisplayThumbnails.thumbnailBitmapList.get(index)
                            .recycle();
                }
            }
        } catch (Exception e) {

        }
        try {
            if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
                DisplayThumbnails.actualBitmapList.clear();
                DisplayThumbnails.thumbnailBitmapList.clear();
            }
        } catch (Exception e) {

        }
        try {
            Intent intent = new Intent(getApplicationContext(),
                    MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
            finish();
        } catch (Exception ex) {

        }
    }

    /**
     * True only when there is an active network that reports itself connected; no active network
     * counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the shorter side of the screen; 1080x1920 in either orientation gives 1080.
     */
    private static int getDimension() {

        Display display = navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if (width <= height) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * In mode 1, it reloads shared native ads if any of four ad flags is on and then leaves. In
     * any other mode, it returns to the bucket grid instead of closing.
     */
    public void onBackPressed() {
        if (isBucketload == 1) {
            if (!settings.getPurchasedFlag()) {
                if (isOnline()) {
                    if (settings.get_ActivityAudioList_activity_native_ads_1()
                            || settings.get_navigation_activity_native_ads_1()
                            || settings.get_dialog_exitApp_native_ads()
                            || settings.get_dialog_genration_display()) {
                        NativeAdsManagerDorsalia.reloadNativeAdsInList(this);
                    }
                }
            }
            super.onBackPressed();
        } else {
            if (!settings.getPurchasedFlag()) {
                if (isOnline()) {
                    if (settings.get_navigation_activity_native_ads_1()) {
                        NativeAdsManagerDorsalia.reloadNativeAdsInList(this);
                    }
                }
            }
            init();
            currentPath.setText("Gallery");
            flag_isshowallbucekets = 1;
        }
    }

    /**
     * Shows the progress dialog, then decodes each path in imageuri on a background thread.
     * Results go to the temp lists, and onPostExecute moves them into DisplayThumbnails and
     * finishes with selectedPaths as the "data" extra.
     */
    private void loadBitmap(final String selectedPaths) {
        openDialog();

        new AsyncTask<Void, Void, Bitmap>() {

            int i;

            @Override
            protected Bitmap doInBackground(Void... v) {

                for (i = 0; i < imageuri.size(); i++) {
                    // k copies the shared loop index so the progress runnable uses the index it
                    // was posted for, not a later value.
                    final int k = i;
                    String currentImagePath = imageuri.get(i);
                    Bitmap temp = null;
                    try {
                        // DisplayThumbnails.actualSize picks the mode. When false, images are
                        // cropped to a dimension-sized square through ScalingUtilities; when true,
                        // they are decoded with FIT and made square through
                        // MyResources.createSquaredBitmap.
                        if (!DisplayThumbnails.actualSize) {
                            try {
                                System.gc();
                                // First attempt: a decode sized to the target that applies the
                                // EXIF rotation.
                                temp = scalUtilities.decodeResourceFromURI(
                                        dimension, dimension,
                                        ScalingUtilities.ScalingLogic.CROP, NavigationActivity.this,
                                        Uri.fromFile(new File(currentImagePath)),
                                        DisplayThumbnails
                                                .getExifOrientation(currentImagePath));
                            } catch (Exception e) {
                                // Fallback when that throws: decode the whole file at full size,
                                // then rotate it by the EXIF angle with a matrix. If this also
                                // fails, temp stays null and the image is skipped, but the
                                // progress display still advances.
                                try {
                                    System.gc();
                                    InputStream stream = getContentResolver()
                                            .openInputStream(
                                                    Uri.fromFile(new File(
                                                            currentImagePath)));
                                    Bitmap decoded = BitmapFactory
                                            .decodeStream(stream);
                                    stream.close();

                                    // cal matrix according to situation
                                    Matrix mt = new Matrix();
                                    mt.postRotate(DisplayThumbnails
                                            .getExifOrientation(currentImagePath));

                                    temp = Bitmap
                                            .createBitmap(decoded, 0, 0,
                                                    decoded.getWidth(),
                                                    decoded.getHeight(), mt, true);
                                } catch (Exception e1) {

                                }
                            }

                            try {
                                if (temp != null) {
                                    System.gc();

                                    // Makes both crops from temp before recycling it, then adds
                                    // them together so the two temp lists stay the same length.
                                    Bitmap bmap = scalUtilities
                                            .createScaledBitmap(
                                                    temp, dimension,
                                                    dimension,
                                                    ScalingUtilities.ScalingLogic.CROP);
                                    Bitmap thumb = scalUtilities
                                            .createScaledBitmap(
                                                    temp, 100,
                                                    100,
                                                    ScalingUtilities.ScalingLogic.CROP);
                                    temp.recycle();

                                    tempActualFromMediaLibrary.add(bmap);
                                    tempThumnailFromMediaLibrary
                                            .add(thumb);
                                }
                            } catch (Exception ex) {

                            }
                        } else {
                            try {
                                temp = scalUtilities.decodeResourceFromURI(
                                        dimension, dimension,
                                        ScalingUtilities.ScalingLogic.FIT, NavigationActivity.this,
                                        Uri.fromFile(new File(currentImagePath)),
                                        DisplayThumbnails
                                                .getExifOrientation(currentImagePath));

                            } catch (Exception e2) {
                                try {
                                    System.gc();
                                    InputStream stream = getContentResolver()
                                            .openInputStream(
                                                    Uri.fromFile(new File(
                                                            currentImagePath)));
                                    Bitmap decoded = BitmapFactory
                                            .decodeStream(stream);
                                    stream.close();

                                    // cal matrix according to situation
                                    Matrix mt = new Matrix();
                                    mt.postRotate(DisplayThumbnails
                                            .getExifOrientation(currentImagePath));

                                    temp = Bitmap
                                            .createBitmap(decoded, 0, 0,
                                                    decoded.getWidth(),
                                                    decoded.getHeight(), mt, true);
                                } catch (Exception e1) {

                                }
                            }

                            try {
                                if (temp != null) {
                                    // Same pairing in FIT mode: a dimension-sized square and a
                                    // 100x100 thumbnail, then temp is recycled.
                                    Bitmap bmap = MyResources.createSquaredBitmap(
                                                    temp, dimension, dimension);

                                    Bitmap thumb = MyResources.createSquaredBitmap(
                                            temp, 100, 100);
                                    temp.recycle();

                                    tempActualFromMediaLibrary.add(bmap);
                                    tempThumnailFromMediaLibrary
                                            .add(thumb);

                                }
                            } catch (Exception ex) {

                            }
                        }
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (pbarImg != null) {
                                        // Integer percentage: after the third of eight images,
                                        // this gives 3*100/8 = 37 and the text "3/8".
                                        pbarImg.setProgress((k + 1)
                                                * 100 / imageuri.size());
                                    }
                                    if (tvImg != null)
                                        tvImg.setText(k + 1 + "/"
                                                + imageuri.size());
                                }
                            });
                        } catch (Exception e) {

                        }
                    } catch (OutOfMemoryError e) {
                        // An out-of-memory error shows a toast and ends the loop.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Runtime.getRuntime().gc();
                                Toast.makeText(
                                        NavigationActivity.this,
                                        "Memory Limit reached. Few Pics couldn't be added. Please check.",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                Runtime.getRuntime().gc();
                            }
                        });
                        // Stops at the first out-of-memory error. Images decoded before it are
                        // still delivered by onPostExecute.
                        break;
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);

                if (dialogImgProgress != null)
                    dialogImgProgress.dismiss();

                // Loops over the thumbnail count, which equals the full-size count because each
                // success adds to both lists together.
                for (int i = 0; i < tempThumnailFromMediaLibrary.size(); i++) {
                    DisplayThumbnails.actualBitmapList
                            .add(tempActualFromMediaLibrary.get(i));
                    DisplayThumbnails.thumbnailBitmapList
                            .add(tempThumnailFromMediaLibrary.get(i));
                }

                // The caller gets RESULT_OK with every selected path, even ones that failed to
                // decode. The bitmaps themselves are passed through DisplayThumbnails, not the
                // intent.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("data", selectedPaths);
                setResult(RESULT_OK, returnIntent);
                finish();

            }

        }.execute();

    }

    /**
     * Builds a progress dialog that cannot be cancelled. pbarImg and tvImg are the views the
     * background loop updates.
     */
    public void openDialog() {
        dialogImgProgress = new Dialog(this);
        dialogImgProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogImgProgress.setContentView(R.layout.dialog_progressview);
        pbarImg = (ProgressBar) dialogImgProgress
                .findViewById(R.id.progressBar2);
        tvImg = (TextView) dialogImgProgress.findViewById(R.id.txt_EndPercentage);

        try {
            // Initial label before any image is decoded; five selections show "0/5".
            tvImg.setText("0" + "/" + imageuri.size());
        }
        catch (Exception ex)
        {
            
        }
        dialogImgProgress.setCancelable(false);
        dialogImgProgress.show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Resets a shared static ad position in BucketGridAdapter. isBucketload and navigation
        // keep their values after this.
        BucketGridAdapter.AD_INDEX = -2;
    }
}
