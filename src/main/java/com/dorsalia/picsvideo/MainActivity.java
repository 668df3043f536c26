/*
 * Runs the app's home screen: it reads and updates persisted Settings counters, shows ads to users
 * who have not purchased, and routes the buttons to media selection, the output list, the upgrade
 * screen and the store. onCreate stores the static instance, registers native ad pools, covers the
 * screen for five seconds, records version names, bumps ad counters, loads an interstitial and
 * checks free storage. onStart then polls the SCREEN_1 pool and puts the first ready ad into the
 * on-screen container. Storage permission requests set the output flag, so
 * onRequestPermissionsResult knows whether to open the output list or media selection once access
 * is granted. Selected media comes back through onActivityResult and is passed on to
 * SelectionListNew. Request code 3231 is shared by the exit and progress screens, and RESULT_OK
 * from either closes this activity.
 */
package com.dorsalia.picsvideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dorsalia.outputlist.medialibraryvideo.OutPutBucketEntry;
import com.dorsalia.outputlist.medialibraryvideo.OutputAdapterVideo;
import com.dorsalia.outputlist.medialibraryvideo.OutputVideoActivity;
import com.dorsalia.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.picsvideo.medialibrary.BucketGridAdapter;
import com.dorsalia.picsvideo.medialibrary.NavigationActivity;
import com.dorsalia.picsvideo.medialibrary.mediachooser.BucketEntry;
import com.dorsalia.picsvideo.temp.GetterSetterForPermissions;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Several fields are static, so they are shared across instances and hold whatever the most recent
 * MainActivity wrote into them in onCreate, onStart or onResume.
 */
public class MainActivity extends Activity {

    public static NativeAppInstallAd adNative;
    public static boolean error_in_facebook_ads;
    /**
     * Set in onCreate to the activity being created, so it always refers to the newest
     * MainActivity.
     */
    public static MainActivity instance;
    public static InterstitialAd interstitialAd;
    public static View adViewLayout;
    public static View adViewExitLayout;
    public static LinearLayout adView_istaller;
    /**
     * First bound in onCreate to a container inside a detached ads layout, then rebound to this
     * activity's own nativeAdContainer view whenever an ad is shown or the container is hidden.
     */
    public static LinearLayout nativeAdContainer;
    static ListView imagegridOutput;
    static Cursor videoCursorOutput;
    static List<String> videouriOutput = new ArrayList<String>();
    static int count;
    static ArrayList<OutputMediaModel> mGalleryModelList;
    public static OutputAdapterVideo mGridAdapterVideoOutput;
    /**
     * Used both as the runtime permission request code and as the request code for the app-details
     * settings screen opened from showAlertDialogWriteStorage.
     */
    private static final int REQUEST_STORAGE = 1;
    /**
     * Results with this code and RESULT_OK carry the selection string that onActivityResult
     * forwards to SelectionListNew.
     */
    private static final int IMAGE_SELECTION_REQUEST = 1012;
    /**
     * Guards progressBar so ActivityProgressShow is launched at most once until onCreate or
     * selectImages resets it to false.
     */
    boolean startactivity = false;
    Button adsData;
    public int flag_isshowallbucekets = 1;
    public List<Integer> videoBucketList = new ArrayList<Integer>();
    public List<String> videouri = new ArrayList<String>();
    Settings settings;
    public int flag_isshowallbuceketsOutput = 1;
    List<Integer> videoBucketListOutput = new ArrayList<Integer>();
    Dialog dialogFirst;
    Timer timer2;
    public GridView imagegrid;
    public BucketGridAdapter mBucketAdapter;
    public Cursor imagecursor;
    View adLayout;
    boolean bTemp = false;
    GetterSetterForPermissions permissionflag;
    /**
     * Request code for ImageGridActivity from the media chooser dialog; its result is handled the
     * same way as IMAGE_SELECTION_REQUEST.
     */
    private static final int GOOGLE_IMAGE_REQUEST = 1212;
    /**
     * Tracks whether there is enough memory available to create image files.
     */
    private boolean isMemoryAvailable;
    /**
     * Records which screen asked for storage permission: true for displayList (output list), false
     * for selectImages (media selection); onRequestPermissionsResult reads it after a grant.
     */
    private boolean output = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A Firebase setup failure is swallowed so the home screen still loads without it.
            MyResources.initFirebase(getApplicationContext());
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_main_new_current);

        settings = Settings.getSettings(MainActivity.this);
        // Clearing the searching flag means selectImages and memoryAlert open NavigationActivity
        // directly unless the flag is set again after this point.
        settings.setGoogleSearchingFlag(false);
        startactivity = false;
        // The flag is set here so the query-fire-time refresh further down in this method runs on
        // every creation; it is cleared there, so onStart only repeats the refresh after the home
        // watcher sets it again.
        MyResources.activity = true;
        instance = MainActivity.this;
        // These ids are registered with the Facebook audience network so the listed devices
        // receive test ads rather than live ones.
        List<String> testDeviceIds = new ArrayList<String>();

        testDeviceIds.add("fac2563f-9d05-43c2-aac8-a1844ac2a845");
        testDeviceIds.add("3596e3fc74b67408562d332ccdb96031");
        testDeviceIds.add("e1a19a82-c83f-4a9d-ac37-025a33eb4103");
        testDeviceIds.add("d7d23b145e1ad8cd9acfb193215da849");
        testDeviceIds.add("3aec110f1cfeab1b0285ff36324d3b53");
        testDeviceIds.add("58338c6fc558b0c5c8f898f661c072a5");
        testDeviceIds.add("c85fbae2d52f5f06efed08d19b36f795");
        testDeviceIds.add("11a5f6e738bba103b273897f50e8d86c");
        testDeviceIds.add("93dd1a661b36db7872d4da588b80c1d5");
        testDeviceIds.add("af237ba7af2723d510be0b7e5ded78e5");
        testDeviceIds.add("35af4d627beb7bf68efcdc6867a5118d");
        AdSettings.addTestDevices(testDeviceIds);
        // Runs on every creation; because the pending intent uses FLAG_CANCEL_CURRENT, each call
        // replaces the alarm set by the previous launch.
        setRepeatAlarm();
        /**
         * It will check if user has purchased that app or not
         */
        if (!settings.getPurchasedFlag() && isOnline() && (settings.get_ActivityAudioList_activity_native_ads_1() || settings.get_navigation_activity_native_ads_1() || settings.get_dialog_exitApp_native_ads() || settings.get_dialog_genration_display())) {

            // The view lookups run only while no conversion is in progress, and a failed lookup is
            // swallowed so the ad setup below still runs.
            if (!MyResources.isVideoConversionProgress) {
                try {
                    imagegrid = (GridView) findViewById(R.id.gridview12);
                    imagegridOutput = (ListView) findViewById(R.id.PhoneVideoList);
                } catch (Exception e) {

                }
            }

            // The ads layout is inflated without a parent, so nativeAdContainer points into a view
            // tree that is not on screen until loadFirstScreenAds rebinds it.
            adLayout = LayoutInflater.from(this)
                    .inflate(R.layout.activity_main_new_current_ads, null);
            nativeAdContainer = (LinearLayout) adLayout
                    .findViewById(R.id.native_ad_unit);
            // The manager must be initialized before the pools are registered; each call pairs a
            // Facebook placement id with an AdMob unit id under a key.
            NativeAdsManagerDorsalia.initialize(getApplicationContext());
            // Only the SCREEN_1 key is read in this class, by checkIfFirstScreenAdLoaded; the
            // other two keys are registered here for use elsewhere.
            NativeAdsManagerDorsalia.addNativeAdList("YOUR_FB_NATIVE_PLACEMENT_ID_1", "YOUR_ADMOB_NATIVE_UNIT_ID_1", "SCREEN_1", 2, this);
            NativeAdsManagerDorsalia.addNativeAdList("YOUR_FB_NATIVE_PLACEMENT_ID_2", "YOUR_ADMOB_NATIVE_UNIT_ID_2", "screen_2", 4, this);
            NativeAdsManagerDorsalia.addNativeAdList("YOUR_FB_NATIVE_PLACEMENT_ID_3", "YOUR_ADMOB_NATIVE_UNIT_ID_3", "screen_3", 4, this);
            // The full-screen cover can't be cancelled by the user. Only this 5000 ms timer, or
            // onDestroy, closes it, and the timer cancels itself on its single run.
            if (!MyResources.isVideoConversionProgress) {
                openDialog();
                // The timer runs once after 5000 ms; it clears timer2 before dismissing, which is
                // why onDestroy reads the field into a local first.
                timer2 = new Timer();
                timer2.schedule(new TimerTask() {
                    public void run() {
                        if (dialogFirst != null) {
                            timer2.cancel();
                            timer2 = null;
                            dialogFirst.dismiss();
                        }
                    }

                }, 5000);
            }
        }

        /**
         * Stores the previous and the current version name.
         */
        if (settings.getVersionCodeSetUnset()) {
            PackageManager manager = this.getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(this.getPackageName(), 0);
                String versionName = info.versionName;
                settings.setPrevVersionCode(versionName);
                settings.setVersionCodeSetUnset(false);
            } catch (NameNotFoundException e) {

            }
        }
        // The current version name is written on every creation, so the stored new and previous
        // names differ after an app update.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionName = info.versionName;
            settings.setNewVersionCode(versionName);
        } catch (NameNotFoundException e) {

        }
        /**
         * Refreshes the query fire time when flagged.
         */
        if (MyResources.activity) {
            // Clearing the flag right after the refresh keeps onStart from refreshing a second
            // time in the same launch.
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }
        /**
         *
         * Ad counters
         *
         */
        if (settings.get_main_activity_interstitial_counter_app() <= 1000) {
            settings.set_main_activity_interstitial_counter_app(settings.get_main_activity_interstitial_counter_app() + 1);
        }
        if (settings.get_main_activity_init_interstitial_app() <= 1000) {
            settings.set_main_activity_init_interstitial_app(settings.get_main_activity_init_interstitial_app() + 1);
        }
        if (settings.get_main_activity_init_banner_app() <= 1000) {
            settings.set_main_activity_init_banner_app(settings.get_main_activity_init_banner_app() + 1);
        }

        // The interstitial is created only for users who have not purchased; any failure while
        // building or loading it is swallowed.
        try {
            if (!settings.getPurchasedFlag()) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.admobIdInterstitial));
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("1A49A391395A08D79AE030A21A814B31").addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F").addTestDevice("2B9E20FF24F394AD5060700B73064EAC").build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onAdClosed() {
                        // Loading a new request when the ad closes means the static interstitialAd
                        // holds a fresh ad the next time another screen shows it.
                        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("2B9E20FF24F394AD5060700B73064EAC").addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F").build());
                    }
                });
            }
        } catch (Exception e) {

        }
        /*
         *
         * Iniatilize ui components
         *
         */
        ShareVideoActivity.buttonEffect((Button) findViewById(R.id.selectImagesButton));
        ShareVideoActivity.buttonEffect((Button) findViewById(R.id.displayListButton));

        ShareVideoActivity.buttonEffect((Button) findViewById(R.id.upgradeButton));
        ShareVideoActivity.buttonEffect((Button) findViewById(R.id.moreButton));
        // Rating and upgrade prompts are skipped only when a conversion is running and the
        // progress display switch is on at the same time; in that case progressBar below opens
        // ActivityProgressShow instead.
        if (!MyResources.isVideoConversionProgress || !settings.get_dialog_genration_display())
            setRatePlan();

        // The purchase flag selects the storage threshold, and low storage shows memoryAlert right
        // away during creation.
        checkMemory(settings.getPurchasedFlag());
        // Explicit garbage collection is requested before the progress check, using Runtime on
        // KitKat and later and System.gc below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Runtime.getRuntime().gc();
        } else {
            System.gc();
        }
        // A conversion still running when the screen is created sends the user to the progress
        // screen, if the display switch allows it.
        if (MyResources.isVideoConversionProgress) {
            progressBar();
        }
        // Home watcher
        if (!settings.getPurchasedFlag()) {
            HomeWatcher mHomeWatcher = new HomeWatcher(this);
            mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    MyResources.activity = true;
                }

                @Override
                public void onHomeLongPressed() {
                }
            });
            mHomeWatcher.startWatch();
        }


    }


    /*
     *
     * On select images we have to check memory available or not
     *
     */
    public void selectImages(View view) {
        // Resetting the guard allows progressBar to launch ActivityProgressShow again after this
        // tap.
        startactivity = false;
        // isMemoryAvailable is set only by checkMemory during onCreate, so it reflects free
        // storage at the time the activity was created.
        if (isMemoryAvailable) {
            if (!MyResources.isVideoConversionProgress) {

                // With the searching flag set, the user chooses between NavigationActivity and
                // ImageGridActivity in a dialog instead of going straight to media selection.
                if (settings.getGoogleSearchingFlag()) {
                    generateMediaSelctionDialog();
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                    // The permission branch is entered when either READ or WRITE storage
                    // permission is missing.
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        permissionflag = GetterSetterForPermissions.getInstance();

                        // The never-ask-again state lives in the GetterSetterForPermissions
                        // singleton, so it persists across screens of the running process.
                        if (!permissionflag.isNeverAskAgain()) {


                            if (ActivityCompat.checkSelfPermission(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                                startActivityForResult(new Intent(this, NavigationActivity.class), IMAGE_SELECTION_REQUEST);
                            } else {
                                // output is set to false before requesting, so a grant in
                                // onRequestPermissionsResult continues to media selection.
                                output = false;
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_STORAGE);
                            }

                        } else {
                            output = false;
                            // Once the user has chosen never-ask-again, requestPermissions would
                            // fail without showing anything, so the dialog sends them to the app's
                            // settings screen instead.
                            showAlertDialogWriteStorage(MainActivity.this, "Allow Permission", "To use PicsVideo, You need to grant Storage Permission", false);
                        }
                    } else {
                        startActivityForResult(new Intent(this, NavigationActivity.class), IMAGE_SELECTION_REQUEST);
                    }

                } else {
                    // Go to the media selection if permissions are
                    // available
                    startActivityForResult(new Intent(this, NavigationActivity.class), IMAGE_SELECTION_REQUEST);
                }
            } else {
                Toast.makeText(MainActivity.this, "Video is getting processed, Please check your notification.", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Show Alert of low memory
            memoryAlert();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // The singleton is fetched here because this callback can arrive without selectImages or
        // displayList having set permissionflag in this instance.
        permissionflag = GetterSetterForPermissions.getInstance();

        // Only WRITE_EXTERNAL_STORAGE is requested, so grantResults[0] is its result, and an
        // empty array means the request was cancelled.
        if (requestCode == REQUEST_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A grant clears the never-ask-again state, so later taps request permission
                // normally again.
                permissionflag.setNeverAskAgain(false);

                // output was set by whichever button asked, so the grant resumes the action the
                // user started.
                if (output) {
                    startActivity(new Intent(this, OutputVideoActivity.class));
                } else {
                    startActivityForResult(new Intent(this, NavigationActivity.class), IMAGE_SELECTION_REQUEST);
                }
            } else {
                // shouldShowRequestPermissionRationale is true after a single denial and false
                // once never-ask-again has been chosen, which is how the two denial cases are told
                // apart.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //User clicked deny once only
                    showAlertDialogWriteStorage(MainActivity.this, "Allow Permission", "To use PicsVideo, You need to grant Storage Permission", true);
                } else {

                    //User clicked deny and selected never show again

                    permissionflag.setNeverAskAgain(true);
                    showAlertDialogWriteStorage(MainActivity.this, "Allow Permission", "To use PicsVideo, You need to grant Storage Permission", false);

                }
            }
        }
    }

    /**
     * Shows a non-cancellable permission explanation; showrational chooses whether Ok asks the
     * system again (true) or opens the app's details settings (false), while Cancel only shows a
     * toast.
     */
    public void showAlertDialogWriteStorage(Activity activity, String title, CharSequence message, final boolean showrational) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Log.e("PERMISSION", "dialog");
        if (title != null)
            builder.setTitle(title);

        builder.setMessage(message);
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(MainActivity.this, "PicsVideo needs Write Storage Permission to work.", Toast.LENGTH_LONG).show();
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // A direct request is only useful while the system will still show its own prompt,
                // that is after a plain denial.
                if (showrational) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_STORAGE);
                } else {
                    // The settings screen is opened with REQUEST_STORAGE, which onActivityResult
                    // has no branch for, so after granting there the user has to tap the button
                    // again.
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    activity.startActivityForResult(intent, REQUEST_STORAGE);
                }
            }
        });
        // With cancelling turned off, the dialog closes only through its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     *
     * On returning with selected images path from image selection activity
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Media selection results with RESULT_OK forward the "data" string extra unchanged to
        // SelectionListNew.
        if (requestCode == IMAGE_SELECTION_REQUEST && resultCode == RESULT_OK) {
            // Get selected image paths
            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
                Runtime.getRuntime().gc();
            } else {
                System.gc();
            }
            Intent videoEditing = new Intent(MainActivity.this,SelectionListNew.class);
            videoEditing.putExtra("data",data.getStringExtra("data"));
            startActivity(videoEditing);
        }

        // Results from ImageGridActivity take the same path as media selection, so both choices in
        // the chooser dialog end in SelectionListNew.
        if (requestCode == GOOGLE_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
                Runtime.getRuntime().gc();
            } else {
                System.gc();
            }
            Intent videoEditing = new Intent(MainActivity.this,SelectionListNew.class);
            videoEditing.putExtra("data",data.getStringExtra("data"));
            startActivity(videoEditing);
        }

        // 3231 is used for both ActivityExitApp and ActivityProgressShow, so RESULT_OK from either
        // one closes the home screen.
        if (requestCode == 3231 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Opens the output video list, asking for storage permission first on Android M and above just
     * as selectImages does, but without the memory or conversion checks.
     */
    public void displayList(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                permissionflag = GetterSetterForPermissions.getInstance();

                if (!permissionflag.isNeverAskAgain()) {


                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        startActivity(new Intent(this, OutputVideoActivity.class));
                    } else {
                        // output is set to true before requesting, so a grant opens
                        // OutputVideoActivity instead of media selection.
                        output = true;
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_STORAGE);
                    }

                } else {
                    output = true;
                    showAlertDialogWriteStorage(MainActivity.this, "Allow Permission", "To View Output, You need to grant Storage Permission", false);
                }
            } else {
                startActivity(new Intent(this, OutputVideoActivity.class));
            }
        } else {
            startActivity(new Intent(this, OutputVideoActivity.class));
        }


    }

    public void upgradeApp(View view) {
        startActivity(new Intent(this, InAppActivity.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The start's cover and its timer go with the screen.
        Timer timer = timer2;
        // timer2 is read once into a local because the timer thread sets the field to null after
        // firing; using one reference for both the check and the cancel avoids a null between the
        // two steps.
        if (timer != null) {
            timer.cancel();
        }
        if (dialogFirst != null) {
            dialogFirst.dismiss();
        }

        // The shared bitmap lists in DisplayThumbnails are recycled and cleared only while no
        // conversion is running; otherwise they are left as they are.
        if (!MyResources.isVideoConversionProgress) {
            try {
                // Entries are recycled in pairs by index, so the thumbnail list must be at least
                // as long as the actual list; any exception stops the loop and is swallowed.
                for (int i = 0; i < DisplayThumbnails.actualBitmapList.size(); i++) {
                    if (!DisplayThumbnails.actualBitmapList.get(i).isRecycled()) {
                        DisplayThumbnails.actualBitmapList.get(i).recycle();
                        DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
                    }
                }
                if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
                    DisplayThumbnails.actualBitmapList.clear();
                    DisplayThumbnails.thumbnailBitmapList.clear();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen while a conversion runs opens the progress screen again, subject
        // to the startactivity guard in progressBar.
        if (MyResources.isVideoConversionProgress) {
            progressBar();
        }
        // Purchasers never see the ad container; it is looked up in the activity layout and hidden
        // on every resume.
        if (settings.getPurchasedFlag()) {
            nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void finish() {
        super.finish();

    }


    @SuppressWarnings("deprecation")
    private void checkMemory(boolean isSubcribedApp) {
        isMemoryAvailable = false;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            // The long casts keep the product from overflowing int: 1,000,000 blocks of 4096 bytes
            // is 4,096,000,000 bytes, more than an int can hold.
            long avaliable = (long) stat.getAvailableBlocks()
                    * (long) stat.getBlockSize();
            // 1048576 is 1024 × 1024, so 4,096,000,000 bytes becomes 3906 MB after integer
            // division.
            long inMB = avaliable / 1048576; // Getting memory in MB - One time
            // operation

            if (isSubcribedApp) {
                // Example: with 200 MB free, a purchaser fails the 225 MB test and sees the alert,
                // while a non-purchaser passes the 30 MB test.
                if (inMB > 225) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                    memoryAlert();
                }
            } else {
                if (inMB > 30) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                    memoryAlert();
                }
            }

        } catch (Exception e) {
            // If storage cannot be read, selection is blocked and no alert is shown here;
            // selectImages shows memoryAlert when tapped instead.
            isMemoryAvailable = false;
        }
    }

    /**
     * Shows a non-cancellable low-storage warning; Continue Anyway starts media selection despite
     * low space, while Cancel closes the home screen.
     */
    public void memoryAlert() {
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setCancelable(false);
        builder.setMessage("Low Memory." + "\n\n"
                + "Please create more space in your device.");

        builder.setPositiveButton("Continue Anyway",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Go to the media selection if users chooses to
                        // continue
                        if (!MyResources.isVideoConversionProgress) {
                            // This path mirrors selectImages but skips its storage permission
                            // checks, going straight to the chooser dialog or NavigationActivity.
                            if (settings.getGoogleSearchingFlag()) {
                                generateMediaSelctionDialog();
                            } else
                                startActivityForResult(new Intent(
                                        MainActivity.this,
                                        NavigationActivity.class), IMAGE_SELECTION_REQUEST);

                        } else {
                            Toast.makeText(MainActivity.this, "Video is getting processed, Please check your notification.", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel finishes the activity before dismissing the dialog, so the user
                        // leaves the home screen.
                        MainActivity.this.finish(); // Goto home
                        dialog.dismiss();
                    }
                });

        alertDialog = builder.create();
        alertDialog.show();

    }

    /*
     *
     * Generate dialog for rating
     */
    private void setRatePlan() {
        // Purchasers and non-purchasers use different rules for the same appUse counter; the
        // counter goes up on each creation that reaches this method.
        if (settings.getPurchasedFlag()) {

            // For purchasers the count stops growing once the user has rated or chosen never, so
            // the dialog below can no longer be triggered.
            if (!settings.getNeverFlag() && !settings.getRatingFlag())
                settings.setAppUse(settings.getAppUse() + 1);

            // For purchasers the dialog needs appUse at or above the rating counter and strictly
            // more videos than the video counter; the counter then restarts at 0.
            if (settings.get_Rating_Parse() && settings.getAppUse() >= settings.get_Rating_Parse_Counter() && !settings.getRatingFlag()
                    && !settings.getNeverFlag() && settings.getVideoCount() > settings.get_No_of_Video_Parse_Counter()) {
                openRateDialog();
                settings.setAppUse(0);
            }
        } else {

            // For non-purchasers the rating dialog needs appUse exactly equal to the counter and
            // at least as many videos as the video counter, so it can appear only on the launch
            // where the count hits that value.
            if (settings.get_Rating_Parse() && !settings.getNeverFlag() && !settings.getRatingFlag()
                    && settings.getAppUse() == settings.get_Rating_Parse_Counter() && settings.getVideoCount() >= settings.get_No_of_Video_Parse_Counter()) {
                openRateDialog();
            }
            // Example with an in-app counter of 5: once appUse reaches 5 the upgrade screen opens
            // and appUse is reset to 0, and the step below then raises it to 1.
            if (settings.get_Inapp_Parse() && settings.getAppUse() >= settings.get_Inapp_Parse_Counter()) {
                startActivity(new Intent(this, InAppActivity.class));

                settings.setAppUse(0);
            }
            // Without the upgrade switch, appUse counts up to the in-app counter plus one and then
            // wraps to 0; with a counter of 5 it runs 0, 1, …, 6, 0.
            if (settings.getAppUse() <= settings.get_Inapp_Parse_Counter())
                settings.setAppUse(settings.getAppUse() + 1);
            else
                settings.setAppUse(0);
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web search page when no
     * activity can handle it.
     */
    public void displayMore(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=pub:Sample+Studio+Apps")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Sample+Studio+Apps")));
        }
    }


    /*
     *
     * Repeating alarm every 15 days
     */
    @SuppressLint("InlinedApi")
    private void setRepeatAlarm() {
        // Schedules the TimeAlarm broadcast on a 15-day cycle, with the first run 15 days after
        // today's 15:00.
        try {
            Calendar calendar;
            calendar = Calendar.getInstance();

            AlarmManager alarmMgr;

            alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

            // HOUR with AM_PM set to PM places the base time at 15:00 today, with minutes and
            // seconds at zero; milliseconds keep their current value.
            calendar.set(Calendar.HOUR, 3);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.AM_PM, Calendar.PM);
            Long timeToResetPrefs = calendar.getTimeInMillis();

            Intent alarmIntent = new Intent(this, TimeAlarm.class);

            PendingIntent recurringAlarm = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // for 1296000000 milliseconds = 15 days
            alarmMgr.setRepeating(AlarmManager.RTC, timeToResetPrefs + 1296000000, (15 * 86400000), recurringAlarm);
        } catch (Exception e) {

        }
    }


    /**
     * Shows the media chooser used when the searching flag is set: one button opens
     * NavigationActivity, the other opens ImageGridActivity, and the third only closes the dialog.
     */
    private void generateMediaSelctionDialog() {

        final Dialog settingsDialog = new Dialog(MainActivity.this,
                R.style.PauseDialog);
        settingsDialog.setContentView(R.layout.mediaselectiiondialog);
        WindowManager.LayoutParams params = settingsDialog.getWindow()
                .getAttributes();
        {
            // The window is forced to full width and wrapped height before the dialog is shown.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        settingsDialog.setCanceledOnTouchOutside(true);

        Button vidbutton = (Button) settingsDialog
                .findViewById(R.id.mediavideoselectionButton);
        vidbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each choice starts its activity with its own request code and then cancels the
                // dialog, so both results come back to onActivityResult.
                startActivityForResult(new Intent(MainActivity.this, NavigationActivity.class), IMAGE_SELECTION_REQUEST);
                settingsDialog.cancel();

            }
        });
        Button imgbutton = (Button) settingsDialog
                .findViewById(R.id.mediaimageselectionButton);
        imgbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, ImageGridActivity.class), GOOGLE_IMAGE_REQUEST);
                settingsDialog.cancel();


            }
        });

        View ok = settingsDialog.findViewById(R.id.mediaokbtn);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settingsDialog.cancel();

            }
        });
        settingsDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Garbage collection is requested on every start, in the same way as in onCreate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Runtime.getRuntime().gc();
        } else {
            System.gc();
        }
        // The flag is true here only after the home watcher has seen a home press, so the query
        // time is refreshed when the user comes back to the app.
        if (MyResources.activity) {
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }

        // Non-purchasers who are online wait for the SCREEN_1 ad; everyone else has the container
        // hidden.
        if (!settings.getPurchasedFlag() && isOnline()) {
            if (!checkIfFirstScreenAdLoaded()) {
                final Handler handler = new Handler();
                // If no ad is ready yet, the handler checks first after 3000 ms and then every 250
                // ms, stopping as soon as checkIfFirstScreenAdLoaded returns true.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!checkIfFirstScreenAdLoaded()) {
                                handler.postDelayed(this, 250);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        } else {
            nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true once the manager has a SCREEN_1 pool object, loading its next ad into the
     * container if it is a Facebook or Google pool; any other object still counts as loaded and
     * shows nothing.
     */
    private boolean checkIfFirstScreenAdLoaded() {
        final Object adsObject = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_1", this);
        if (adsObject != null) {
            if (adsObject instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                loadFirstScreenAds(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) adsObject).getNextAds());
            } else if (adsObject instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                loadFirstScreenAds(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) adsObject).getNextAds());
            }
            return true;
        }
        return false;
    }

    /**
     * Renders one native ad into the activity's nativeAdContainer, replacing whatever it held;
     * Facebook ads use facebook_exit_ads and unified Google ads use a wrapper layout whose ads
     * child is the UnifiedNativeAdView.
     */
    private void loadFirstScreenAds(Object ad) {
        Log.e("FirstActivity", "aas " + ad);
        if (ad instanceof NativeAd) {
            NativeAd nativeAds = (NativeAd) ad;
            View adView = LayoutInflater.from(this).inflate(R.layout.facebook_exit_ads, null);
            NativeAdsManagerDorsalia.inflateAdFacebook(nativeAds, adView, this);
            nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);
        } else if (ad instanceof UnifiedNativeAd) {
            UnifiedNativeAd nativeAds = (UnifiedNativeAd) ad;
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.native_advance_like_facebook_for_progress, null);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) view.findViewById(R.id.ads);
            NativeAdsManagerDorsalia.inflateAdGoogle(nativeAds, adView);
            nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.setVisibility(View.VISIBLE);
            // The wrapper layout is added rather than the inner ad view, so the whole inflated
            // tree is shown.
            nativeAdContainer.addView(view);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    /**
     * Full-screen and non-cancellable, so the back button cannot close it; the onCreate timer or
     * onDestroy dismisses it.
     */
    public void openDialog() {
        dialogFirst = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogFirst.setContentView(R.layout.show_progress_fullscreen);
        dialogFirst.setCancelable(false);
        dialogFirst.show();
    }

    /**
     * Runs a single ping as a child process and blocks the calling thread until it exits; only
     * exit code 0 counts as reachable, and any exception yields false.
     */
    public Boolean isAvailable() {
        boolean reachable = false;

        try {

            Process p1 = java.lang.Runtime.getRuntime().exec("ping -c 1    www.google.com");
            int returnVal = p1.waitFor();
            reachable = (returnVal == 0);
            if (reachable)
                return reachable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports only whether an active network is connected, not whether any host can be reached.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private static void initVideoOutPut() {

        final String[] projection = new String[]{
                MediaStore.Video.Media.BUCKET_ID, // The primary key
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, // The album name
                MediaStore.Video.Media.DATA,
        };
        final String where = MediaStore.Video.Media.DATA + " like ?" + " AND " +
                MediaStore.Video.Media.SIZE + " > ?";
        final String[] values = new String[]{"%" + "ImageEditor" + "%", "0"};
        count = 0;
        videoCursorOutput = null;
        mGridAdapterVideoOutput = null;
        mGalleryModelList = null;
        @SuppressWarnings("deprecation")
        CursorLoader cursorLoader = new CursorLoader(instance,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where,
                values, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        try {
            videoCursorOutput = cursorLoader.loadInBackground();
            count = videoCursorOutput.getCount();
        } catch (Exception e) {
        }
        final List<OutPutBucketEntry> videoBucketList = new ArrayList<OutPutBucketEntry>();


        try {

            while (videoCursorOutput != null && videoCursorOutput.moveToNext()) {
                final OutPutBucketEntry videoBucketEntry = new OutPutBucketEntry(
                        videoCursorOutput
                                .getInt(videoCursorOutput
                                        .getColumnIndex(MediaStore.Video.Media.BUCKET_ID)),
                        videoCursorOutput
                                .getString(videoCursorOutput
                                        .getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)),
                        videoCursorOutput
                                .getString(videoCursorOutput
                                        .getColumnIndex(MediaStore.Video.Media.DATA)));

                if (!videoBucketList.contains(videoBucketEntry)) {

                    videoBucketList.add(videoBucketEntry);

                }
            }

            imagegridOutput = (ListView) instance
                    .findViewById(R.id.PhoneVideoList);
            try {
                if (videoCursorOutput != null && videoCursorOutput.getCount() > 0) {

                    count = videoCursorOutput.getCount();

                    setAdapter(videoCursorOutput,
                            videoBucketList.get(0).bucketName,
                            videoBucketList.get(0).bucketId);
                }
            } catch (Exception e) {

            }

        } finally {
            if (videoCursorOutput != null) {
                videoCursorOutput.close();
            }
        }
    }

    private static void setAdapter(Cursor videoCursor, String bucketName,
                                   int bucketid) {

        if (videoCursor.getCount() > 0) {
            OutputMediaModel mGalleryModel = null;
            mGalleryModelList = new ArrayList<OutputMediaModel>();

            for (int i = 0; i < videoCursor.getCount(); i++) {
                videoCursor.moveToPosition(i);
                int id = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                mGalleryModel = new OutputMediaModel(videoCursor.getString(id).toString(), false);
                mGalleryModelList.add(mGalleryModel);

            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Runtime.getRuntime().gc();
            } else {
                System.gc();
            }
            count = mGalleryModelList.size();
            mGridAdapterVideoOutput = new OutputAdapterVideo(instance, 0, mGalleryModelList, false, bucketName, bucketid);
            imagegridOutput.setAdapter(mGridAdapterVideoOutput);
        }

    }

    private void init() {
        final String[] projection = new String[]{
                MediaStore.Images.Media.BUCKET_ID, // The primary key
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, // The album name
                MediaStore.Images.Media.DATA,
        };

        imagecursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        final ArrayList<BucketEntry> imageBucketList = new ArrayList<BucketEntry>();

        try {
            RecyclerView imagearry = (RecyclerView) findViewById(R.id.gridview12);

            while (imagecursor != null && imagecursor.moveToNext()) {

                final BucketEntry imageBucketEntry = new BucketEntry(
                        imagecursor.getInt(imagecursor
                                .getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                        imagecursor
                                .getString(imagecursor
                                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                        imagecursor
                                .getString(imagecursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA)));

                if (!imageBucketList.contains(imageBucketEntry)) {
                    imageBucketList.add(imageBucketEntry);
                }
            }
            flag_isshowallbucekets = 1;

            if (imagecursor != null && imagecursor.getCount() > 0) {


                mBucketAdapter = new BucketGridAdapter(this, 0, imageBucketList, false);
                imagearry.setAdapter(mBucketAdapter);


            }

        } finally {
            if (imagecursor != null) {
                imagecursor.close();
            }
        }
    }


    private static int convertToDp(int s) {
        return (int) ((s * instance.getResources()
                .getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onBackPressed() {

        // Back opens the exit screen instead of closing this one; only RESULT_OK with 3231 in
        // onActivityResult finishes the activity.
        startActivityForResult(new Intent(this, ActivityExitApp.class), 3231);
    }

    @SuppressWarnings("deprecation")
    public void progressBar() {
        // The progress screen opens only when the display switch is on and the guard is clear, and
        // the guard is set so repeated onResume calls do not stack copies.
        if (settings.get_dialog_genration_display()) {
            if (startactivity == false) {
                startActivityForResult(new Intent(this, ActivityProgressShow.class), 3231);
                startactivity = true;
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void openRateDialog() {

        // The rate dialog cannot be cancelled, so it closes only through its three buttons.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate);
        dialog.setCancelable(false);
        dialog.show();
        Button btn_remind_me_later = (Button) dialog
                .findViewById(R.id.remind_me_later);
        // Remind me later just dismisses, leaving both flags unset, so setRatePlan can show the
        // dialog again later.
        btn_remind_me_later.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        Button btn_rate_us = (Button) dialog.findViewById(R.id.rate_us);
        btn_rate_us.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rating flag is set before the store opens, so setRatePlan stops offering the
                // dialog even if launching the store fails.
                settings.setRatingFlag(true);
                try {

                    // The market scheme is tried first; the web page is the fallback when no
                    // activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.dorsalia.picsvideo")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.picsvideo")));
                }
                dialog.dismiss();

            }
        });

        Button btn_no_thanks = (Button) dialog.findViewById(R.id.no_thanks);
        btn_no_thanks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The never flag stops both setRatePlan branches from showing the rate dialog
                // again.
                settings.setNeverFlag(true);
                dialog.dismiss();

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex is installed while the base context is attached, before onCreate, so classes
        // from secondary dex files can be loaded when the activity starts.
        MultiDex.install(newBase);
    }

}
