/*
 * Lists saved videos in a ListView, newest first. These are MediaStore video rows whose path
 * contains "ImageEditor" and whose size is above zero. Tapping a row opens it in
 * ShareVideoActivity, and a long press offers rename or delete. Banner and native ads show unless
 * the purchase flag is set. Most state is static, and the static helpers reach the context, views
 * and settings through OutputVideonavigation, so onCreate must set that field, emptyLayout and
 * setting before initVideo runs. A finished conversion, rename or delete sends an empty message to
 * the handler, which re-runs initVideo to rebuild the cursor, model list and adapter and restore
 * the saved scroll position.
 */
package com.dorsalia.outputlist.medialibraryvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dorsalia.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.picsvideo.MyResources;
import com.dorsalia.picsvideo.NativeAdsManagerDorsalia;
import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.Settings;
import com.dorsalia.picsvideo.ShareVideoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OutputVideoActivity extends Activity{

    /**
     * Holds the most recently created instance. Every static method uses it as the Context and to
     * find views, so nothing static may run before onCreate assigns it.
     */
    public static OutputVideoActivity OutputVideonavigation;
    static ListView imagegridOutput;        // Listview for show video
    public static OutputAdapterVideo mGridAdapterVideoOutput;      // adapter set on the video list

    Button btnBackCreate;
    /**
     * Row count from the last query; initVideo resets it to zero first, and onCreate uses it to
     * choose whether the empty view shows.
     */
    static int count = 0;

    public int flag_isshowallbuceketsOutput = 1;
    public static int isBucketload = 2;

    static Cursor videoCursorOutput;

    List<Integer> videoBucketListOutput = new ArrayList<Integer>();
    /**
     * Paths of the listed videos in query order; click and context-menu positions are used
     * directly as indexes into it.
     */
    static ArrayList<OutputMediaModel> mGalleryModelList;
    static LinearLayout emptyLayout;

    AdView adView;
    /**
     * First visible row, saved before a rename or delete so the rebuilt list can scroll back with
     * setSelection; it starts at 0.
     */
    static public int listFirstPos;
    static Settings setting;
    /**
     * Any message, whatever its what value, rebuilds the list; background threads and scan
     * callbacks post here instead of touching views themselves.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OutputVideoActivity.initVideo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videolist);
        // Loaded first because the ad counters below and every static helper read it.
        setting = Settings.getSettings(OutputVideoActivity.this);
        OutputVideonavigation = this;

        imagegridOutput = (ListView) findViewById(R.id.PhoneVideoList);
        isBucketload = 2;

        // The interstitial counter grows on every opening, while both init counters stop once past
        // 1000: a stored 1000 becomes 1001 and is never raised again.
        setting.set_listActivity_activity_interstitial_counter_app(setting.get_listActivity_activity_interstitial_counter_app()+1);
        if (setting.get_listActivity_activity_init_interstitial_app() <=1000)
            setting.set_listActivity_activity_init_interstitial_app(setting.get_listActivity_activity_init_interstitial_app() + 1);
        if (setting.get_listActivity_activity_init_banner_app() <=1000)
            setting.set_listActivity_activity_init_banner_app(setting.get_listActivity_activity_init_banner_app() + 1);
        adView = (AdView) findViewById(R.id.ad);

        if (!setting.getPurchasedFlag()){
            // The interstitial decision is delegated with all counters and thresholds; 110 is
            // passed through unchanged.
            MyResources.adsDisplayFlag(setting.get_listActivity_activity_interstitial(), setting.get_listActivity_activity_interstitial_counter_app(), setting.get_listActivity_activity_interstitial_counter_parse(), setting.get_listActivity_activity_init_interstitial_app(), setting.get_listActivity_activity_init_interstitial_parse(), setting.get_listActivity_activity_interstitial_app_only_once(), OutputVideonavigation, 110);
            // The banner needs its flag on, the opening count at or above the stored threshold,
            // and an online device; a failed load hides it so no blank strip remains.
            if (setting.get_listActivity_activity_banner() && setting.get_listActivity_activity_init_banner_app() >= setting.get_listActivity_activity_init_banner_parse()) {
                if (isOnline()) {
                    adView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("1A49A391395A08D79AE030A21A814B31").build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad (int error){
                            adView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        }else {
            // A purchase hides the banner outright.
            adView.setVisibility(View.GONE);
        }

        btnBackCreate = (Button) findViewById(R.id.btnFinish);
        emptyLayout = (LinearLayout)findViewById(R.id.emptyView);
        initVideo();
        // count was just filled by initVideo; no matching rows shows the empty view.
        if (count<1){
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onStart() {
        // If a conversion is running, a background thread polls the flag every two seconds,
        // ignoring interruptions, and once it clears asks the handler to rebuild the list so the
        // new video appears.
        super.onStart();
        if (MyResources.isVideoConversionProgress == true){
            new Thread (new Runnable(){
                @Override
                public void run() {
                    while(MyResources.isVideoConversionProgress){
                        try{
                            Thread.sleep(2000);
                        }catch(Exception e){

                        }
                    }
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }

    }


    /**
     * Get the Cursor for all MediaStore.Video.Media.EXTERNAL_CONTENT_URI and collect OutPutBucketEntry items.
     * Fills the video list here
     */
    private static void initVideo() {

        // Columns are read by position later: 0 is the bucket id, 1 the bucket name, 2 the file
        // path, so this order must not change.
        final String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA,};
        // Shared state is cleared so a failed query cannot leave an old list or adapter in place.
        count = 0;
        videoCursorOutput = null;
        mGridAdapterVideoOutput = null;
        mGalleryModelList = null;
        imagegridOutput.setVisibility(View.VISIBLE);

        // The LIKE pattern matches "ImageEditor" anywhere in the path, and the size test drops
        // zero-byte rows.
        CursorLoader cursorLoader = new CursorLoader( OutputVideonavigation, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Files.FileColumns.SIZE + " > ?", new String[] {"%ImageEditor%","0"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // Calling loadInBackground directly runs the query synchronously on the calling thread,
        // here the main thread from onCreate or the handler.
        videoCursorOutput = cursorLoader.loadInBackground();

        if (videoCursorOutput != null) {
            count = videoCursorOutput.getCount();
        }

        ArrayList<OutPutBucketEntry> localVideoBucketArrayOutput = new ArrayList<OutPutBucketEntry>();
        try {

            // Builds distinct bucket entries, filtered through the entry's equals; only the first,
            // from the newest row, is used for the adapter.
            while (videoCursorOutput != null && videoCursorOutput.moveToNext()) {

                OutPutBucketEntry entry = new OutPutBucketEntry(videoCursorOutput.getInt(0), videoCursorOutput.getString(1), videoCursorOutput.getString(2));
                if (!localVideoBucketArrayOutput.contains(entry)) {
                    localVideoBucketArrayOutput.add(entry);
                }
            }

            // Looked up again from the current instance, since the static field may still point at
            // a view of an earlier instance.
            imagegridOutput = (ListView) OutputVideonavigation.findViewById(R.id.PhoneVideoList);

            // The loop above left the cursor past its last row; setAdapter uses moveToPosition, so
            // it still reads every row from the start.
            if (videoCursorOutput != null && videoCursorOutput.getCount() > 0) {
                count = videoCursorOutput.getCount();

                if (emptyLayout.isShown() && count > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else if (!emptyLayout.isShown() && count < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                setAdapter(videoCursorOutput, localVideoBucketArrayOutput.get(0).bucketName, localVideoBucketArrayOutput.get(0).bucketId);
            } else {
                if (count < 1 || videoCursorOutput == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                imagegridOutput.setVisibility(View.GONE);
                Toast.makeText(OutputVideonavigation, "No Media Files available.", Toast.LENGTH_SHORT).show();
            }

            // With native ads enabled and online, a one-shot timer redraws the list rows one
            // second later on the UI thread.
            if (!setting.getPurchasedFlag()){
                if (isOnline()) {
                    if (setting.get_ActivityAudioList_activity_native_ads_1()) {
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                OutputVideonavigation.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (imagegridOutput != null) {
                                            imagegridOutput.invalidate();
                                            imagegridOutput.invalidateViews();
                                        }
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }
        } finally {
            // Closing here is safe for the list because setAdapter has already copied every path
            // into mGalleryModelList; the adapter never holds the cursor.
            if (videoCursorOutput != null) {
                videoCursorOutput.close();
            }
        }

    }

    private static boolean isOnline() {
        ConnectivityManager cm =  (ConnectivityManager) OutputVideonavigation.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; no active network counts
        // as offline.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * Set the video list adapter, click listener and context menu
     * @param cur
     * @param bucketName
     * @param bucketId
     */
    private static void setAdapter(Cursor cur, String bucketName, int bucketId) {

        // Returns the row count, and because the count is never zero here, the else toast only
        // shows if a caller passes an empty cursor.
        if (cur.getCount() > 0) {
            mGalleryModelList = new ArrayList<OutputMediaModel>();

            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                // The column is found by name, so this works whatever the projection order.
                int dataColumn = cur.getColumnIndex(MediaStore.Video.Media.DATA);

                mGalleryModelList.add(new OutputMediaModel(cur.getString(dataColumn), false));
            }

            count = mGalleryModelList.size();
            // The stored video count only grows: stored 5 and now 3 stays 5, stored 5 and now 7
            // becomes 7.
            int oldVideoCount = setting.getVideoCount();
            if (oldVideoCount < count){
                setting.setVideoCount(count);
            }
            mGridAdapterVideoOutput = new OutputAdapterVideo(OutputVideonavigation, 0, mGalleryModelList, false, bucketName, bucketId); // Set the adapter instance
            imagegridOutput.setAdapter(mGridAdapterVideoOutput); // Set the adapter to the list
            // Restores the position saved in onContextItemSelected; on a first load it is 0.
            imagegridOutput.setSelection(listFirstPos);

            imagegridOutput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    System.gc();
                    // Opens the tapped file in ShareVideoActivity, passing its path under the
                    // "videofilename" extra.
                    String fileName = mGalleryModelList.get(position).url;
                    Intent intent = new Intent(OutputVideonavigation, ShareVideoActivity.class);
                    intent.putExtra("videofilename",fileName);
                    OutputVideonavigation.startActivity(intent);
                }
            });

            // A long press now calls onCreateContextMenu with the list as the view.
            OutputVideonavigation.registerForContextMenu(imagegridOutput);

            if (!setting.getPurchasedFlag()) {
                if (isOnline()) {
                    if (setting.get_ActivityAudioList_activity_native_ads_1()) {
                            // The returned object is one of two ad holder types and is inserted at
                            // adapter position 0; null or any other type adds nothing.
                            Object adsObject = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_3", OutputVideonavigation);
                            if (adsObject != null) {
                                if(adsObject instanceof  NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo){
                                    mGridAdapterVideoOutput.addNativeAd(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) adsObject), 0);
                                }else if (adsObject instanceof  NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo){
                                    mGridAdapterVideoOutput.addNativeAd(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) adsObject), 0);
                                }
                            }
                        }
                }
            }
        } else
            Toast.makeText(OutputVideonavigation, "no_media_file_available", Toast.LENGTH_SHORT).show();
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Item ids 0 and 1 must match the cases in onContextItemSelected.
        if (v.getId()==R.id.PhoneVideoList) {
            menu.add(0, 0, 0, "Rename");
            menu.add(0, 1, 1, "Delete");
        }
    }

    @Override
    public boolean onContextItemSelected (MenuItem item) {
        // menuInfo carries the long-pressed row position that the dialogs use as an index into
        // mGalleryModelList.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 0:

                // The scroll position is saved before the dialog so the refresh after the action
                // returns to the same place.
                listFirstPos = imagegridOutput.getFirstVisiblePosition();
                createAlertForRename(menuInfo);
                break;
            case 1:
                listFirstPos = imagegridOutput.getFirstVisiblePosition();
                alertForDelete(menuInfo);

                break;
            default:
                break;
        }
        // Returns true for every id, unknown ones included, so the selection counts as handled.
        return true;
    }


    /**
     * This copies the whole of src into dst, creating or overwriting dst. A missing src does
     * nothing and copy errors are swallowed; the result says whether the whole file was copied.
     */
    private boolean copyFile(File src, File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        boolean copied = false;

        try {
            if (src.exists()) {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();

                if (outChannel != null && inChannel != null) {
                    // Succeeds only if the bytes transferred equal the source size; a 10 MB source
                    // must report 10 MB moved, and a shorter transfer returns false.
                    copied = outChannel.transferFrom(inChannel, 0, inChannel.size()) == inChannel.size();
                }
            }
        } catch (Exception e) {
        } finally {
            // Both channels are closed even when the copy threw, and a close failure is only
            // printed.
            try {
                if (inChannel != null)
                    inChannel.close();
                if(outChannel!=null)
                    outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copied;
    }

    public void createAlertForRename(final AdapterView.AdapterContextMenuInfo info) {

        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(OutputVideoActivity.this);
        final EditText input = new EditText(OutputVideoActivity.this);
        input.setHint("hint");

        alert.setTitle("Rename");
        alert.setMessage("Enter a new video name");
        alert.setView(input);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty name does nothing and the dialog simply closes.
                if (!input.getText().toString().equals("") && input.getText() != null) {
                    // The new file always goes in the ImageEditor folder under external storage,
                    // with the typed text as the name and .mp4 appended.
                    String new_name = Environment.getExternalStorageDirectory().getPath() + "/ImageEditor/" + input.getText() + ".mp4";
                    int i = 1;
                    // On a clash with a listed path, the name gets the next "(i)" suffix and j =
                    // -1 restarts the scan at 0; with clip.mp4 and clip(1).mp4 listed, the result
                    // is clip(2).mp4.
                    for (int j = 0; j < mGalleryModelList.size(); j++) {
                        try {
                            if(mGalleryModelList.get(j).url.equals(new_name)){
                                new_name = Environment.getExternalStorageDirectory().getPath() + "/ImageEditor/" + input.getText() + "("+i+").mp4";
                                i++;
                                j=-1;
                            }
                        } catch(Exception e){
                        }
                    }
                    // info.position indexes the model list, so it relies on list rows matching
                    // mGalleryModelList.
                    String oldName = mGalleryModelList.get(info.position).url;
                    final File f = new File(oldName);   //file which you want to rename
                    final File dest = new File(new_name);
                    // A rename is a copy followed by removing the original's MediaStore row and
                    // file. The original is removed only when the copy worked.
                    if (copyFile(f,dest))
                        deleteFileFromSDCard(oldName);
                    // Both paths are scanned so MediaStore adds the new file and notices the old
                    // one gone; each scan callback posts to the handler, so the list can rebuild
                    // twice.
                    new Thread(new Runnable() {
                        public void run() {
                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[] {dest.getAbsolutePath(),f.getAbsolutePath()},null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                        }
                    }).start();
                }

            } // End of onClick(DialogInterface dialog, int whichButton)
        }); //End of alert.setPositiveButton
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                }); //End of alert.setNegativeButton
        android.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }




    public void alertForDelete(final AdapterView.AdapterContextMenuInfo info) {
        AlertDialog.Builder alert = new AlertDialog.Builder(OutputVideoActivity.this);

        alert.setTitle("Delete");
        alert.setMessage("Do you really want to delete this video");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The MediaStore row and file go first on the main thread, and the scan that
                // follows refreshes the list when it completes.
                final String fileToDelete = mGalleryModelList.get(info.position).url;
                deleteFileFromSDCard(fileToDelete);
                // The scan runs off the main thread; only its callback, through the handler,
                // touches the list.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            public void run() {
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fileToDelete}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            }
                        }).start();
                    }
                }).start();
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
    private static void deleteFileFromSDCard (String filepath){
        // Removes only rows whose DATA equals the path exactly, then the file if it exists;
        // neither result is checked.
        OutputVideonavigation.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,MediaStore.Video.Media.DATA + "=?", new String[]{filepath});
        File fdelete = new File(filepath);
        if (fdelete.exists()) {
            fdelete.delete();
        }
    }
    private static int getDimension() {
        Display display = OutputVideonavigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x; // in pixels
        int height = size.y;
        if (width <= height) {
            return width;
        } else {
            return height;
        }
    }

    @Override
    public void onBackPressed() {
        // A purchase skips the reload; otherwise, if online and any of four native-ad flags is
        // set, list ads reload before leaving.
        if (setting.getPurchasedFlag()){
        }else if (isOnline()) {
            if (setting.get_ActivityAudioList_activity_native_ads_1() || setting.get_navigation_activity_native_ads_1() || setting.get_dialog_exitApp_native_ads() || setting.get_dialog_genration_display()) {
                NativeAdsManagerDorsalia.reloadNativeAdsInList(OutputVideoActivity.this);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the banner if a purchase happened while the screen was away; the ad view is
        // resumed either way.
        if (setting.getPurchasedFlag()){
            if (adView!=null) {
                adView.setVisibility(View.GONE);
            }
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad view pauses before the activity does.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Any exception from destroying the ad view is ignored so super.onDestroy always runs.
        try{
            if (adView != null) {
                adView.destroy();
            }
        }catch (Exception e){
        } super.onDestroy();
    }
    /**
     * Closes the screen; the single View parameter is the signature a layout onClick attribute
     * needs.
     */
    public void actFinish(View v){
        finish();
    }
}
