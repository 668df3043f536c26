/*
 * Stores the app's flags, counters and a few strings in one private SharedPreferences file, with a
 * get and a set method for each key. Each setter stages its value on one shared Editor and commits
 * it straight away, and each getter reads the same file back, returning a fixed default when the
 * key has never been written. Callers reach one cached instance through getSettings, which builds
 * it from the first Context it is given. Most keys come in repeated per-screen groups of on/off
 * flags and integer counters. Two lookup methods at the end take a key name as text and route it
 * to the matching screen getter.
 */
package com.dorsalia.picsvideo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class made for Setting preference
 */
public class Settings {

    /**
     * Cached instance handed out by getSettings. It stays null until the first getSettings call.
     * Once set, nothing in this class clears it, so that object, built from the first caller's
     * Context, is returned for every later call.
     */
    private static Settings settings;
    /**
     * Handle on the "videosettings" file. Every getter reads through it. The default passed to
     * each read is returned only while the key has never been committed; a committed value wins
     * even when it equals the default.
     */
    private SharedPreferences appSharedPrefs;
    /**
     * Single Editor created in the constructor and shared by all setters. Each setter chains put
     * and commit, so no change is left staged on it. A put without the commit would stay invisible
     * to the getters, which read appSharedPrefs and not the editor.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * The constructor is public, so code can build its own instances besides the one getSettings
     * caches. Every instance opens the same named file, so a value committed through one instance
     * is read back by another.
     */
    public Settings(Context context) {
        // VIDEO_SETTINGS is declared further down, but it is an instance field initializer, so
        // Java assigns it before this constructor body runs. The file opened here is therefore
        // "videosettings" and not null. MODE_PRIVATE means only this app can read the file.
        this.appSharedPrefs = context.getSharedPreferences(VIDEO_SETTINGS, Context.MODE_PRIVATE);
        // edit() is called once here rather than once per write, and the resulting Editor is the
        // only one this instance writes through.
        this.prefsEditor = appSharedPrefs.edit();
    }

    /**
     * Its preference name
     */
    private String VIDEO_SETTINGS = "videosettings";

    /**
     * @return isPurchased or not
     */
    public boolean getPurchasedFlag() {
        // Returns false until setPurchasedFlag has committed a value, so a fresh install reads as
        // not purchased.
        return appSharedPrefs.getBoolean(purchaseFlag, false);
    }

    /**
     * @param purchasedFlag purchase flag to store
     */
    public void setPurchasedFlag(boolean purchasedFlag) {
        // commit() writes the change to storage before it returns, so a getPurchasedFlag call made
        // right afterwards sees the new value, and the value is still there after the process
        // restarts.
        prefsEditor.putBoolean(purchaseFlag, purchasedFlag).commit();
    }

    /**
     * Its preference key
     */
    private String purchaseFlag = "purchaseFlag";

    /**
     * @return first info flag
     */
    public boolean getFirstInfo() {
        // Defaults to false: until setFirstInfo(true) is committed, this flag reads as unset.
        return appSharedPrefs.getBoolean(isFirstInfo, false);
    }

    /**
     * @param isPurchased first info flag to store
     */
    public void setFirstInfo(boolean isPurchased) {
        // Whatever is passed as isPurchased is stored under the isFirstInfo key, not under the
        // purchase key, and only getFirstInfo reads it back.
        prefsEditor.putBoolean(isFirstInfo, isPurchased).commit();
    }

    /**
     * Its preference key
     */
    private String isFirstInfo = "isFirstInfo";

    /**
     * @return neverFlag setting
     */
    public boolean getNeverFlag() {
        // Defaults to false, so this flag reads true only after setNeverFlag(true) has been
        // committed.
        return appSharedPrefs.getBoolean(isNever, false);
    }

    /**
     * @param neverFlag never flag to store
     */
    public void setNeverFlag(boolean neverFlag) {
        // Storing false gives the same getNeverFlag result as never storing anything, because the
        // getter's default is also false.
        prefsEditor.putBoolean(isNever, neverFlag).commit();
    }

    /**
     * Its preference key
     */
    private String isNever = "isNever";

    /**
     * @return rating flag or not
     */
    public boolean getRatingFlag() {
        // Defaults to false, like the other boolean flags in this first group.
        return appSharedPrefs.getBoolean(isRating, false);
    }

    /**
     * @param ratingFlag rating flag to store
     */
    public void setRatingFlag(boolean ratingFlag) {
        // Commits at once, so a later getRatingFlag returns exactly the value stored here until it
        // is overwritten.
        prefsEditor.putBoolean(isRating, ratingFlag).commit();
    }

    /**
     * Its preference key
     */
    private String isRating = "isRating";

    /**
     * @return App Use Count
     */
    public int getAppUse() {
        // Returns 0 on a fresh install. The class has no increment method, so counting is done by
        // the caller: with 4 stored, getAppUse() returns 4 and the caller writes 5 through
        // setAppUse.
        return appSharedPrefs.getInt(useCount, 0);
    }

    /**
     * @param use app use count to store
     */
    public void setAppUse(int use) {
        // No range check: negative numbers are stored as given. If the caller adds 1 to
        // Integer.MAX_VALUE, Java wraps the sum to Integer.MIN_VALUE, and that value is stored.
        prefsEditor.putInt(useCount, use).commit();
    }

    /**
     * Its preference key
     */
    private String useCount = "useCount";


    /**
     * @param value video count to store
     */
    public void setVideoCount(int value) {
        // Like setAppUse, this replaces the whole stored count with the value given.
        prefsEditor.putInt(videoCount, value).commit();
    }

    /**
     * @return video count
     */
    public int getVideoCount() {
        // Returns 0 until a count has been committed.
        return appSharedPrefs.getInt(videoCount, 0);
    }

    /**
     * Its preference key
     */
    private String videoCount = "videoCount";

    /**
     * @param value version number to store
     */
    public void setVersionNumber(int value) {
        // Stored as an int under the versionCode key. This key is separate from the String version
        // keys set by setNewVersionCode and setPrevVersionCode further down.
        prefsEditor.putInt(versionCode, value).commit();
    }

    /**
     * @return stored version number
     */
    public int getVersionNumber() {
        // Unlike the other int getters above, this one defaults to 1, so an unset value reads as 1
        // and not 0.
        return appSharedPrefs.getInt(versionCode, 1);
    }

    /**
     * Its preference key
     */
    private String versionCode = "versionCode";

    public void setInstagramFlag(boolean value) {
        // The setter and the getter both use the same "instagramAlert" key.
        prefsEditor.putBoolean(instagramAlert, value).commit();
    }

    /**
     * Defaults to true, the first boolean getter in this class to do so. The flag reads as on
     * until false has been committed.
     */
    public boolean getInstagramFlag() {
        return appSharedPrefs.getBoolean(instagramAlert, true);
    }

    /**
     * Its preference key
     */
    private String instagramAlert = "instagramAlert";

    /**
     * Uses the same put-then-commit chain as every other setter, under its own key.
     */
    public void setGoogleSearchingFlag(boolean value) {
        prefsEditor.putBoolean(googleSearchingFlag, value).commit();
    }

    public boolean getGoogleSearchingFlag() {
        // Defaults to true, like the flag just above it.
        return appSharedPrefs.getBoolean(googleSearchingFlag, true);
    }

    /**
     * Its preference key
     */
    private String googleSearchingFlag = "googleSearchingFlag";

    /**
     * @param context
     * @return shared Settings instance
     */
    public static Settings getSettings(Context context) {
        // Lazy creation: only the first call builds the object. Later calls skip this branch,
        // return the cached instance and leave their context argument unused.
        if (settings == null) {
            settings = new Settings(context);
        }
        // Callers that go through this method get one shared object, so a value committed by one
        // caller is read back by all the others.
        return settings;
    }

    /**
     * @param value edit help flag to store
     */
    public void set_editHelp(boolean value) {
        // Commits at once, so a following get_editHelp reflects the change.
        prefsEditor.putBoolean(edit_help, value).commit();
    }

    /**
     * @return Its alert boolean value
     */
    public boolean get_editHelp() {
        // Defaults to true, so this help flag reads as on until false is committed. That is the
        // reverse of the false defaults of the flags near the top of the class.
        return appSharedPrefs.getBoolean(edit_help, true);
    }

    /**
     * Declared after the methods that use it. Java allows this because every instance field
     * initializer runs before the constructor body, and so before any method can be called on the
     * object.
     */
    private String edit_help = "edit_help";

    /**
     * @param value effect help flag to store
     */
    public void set_effectHelp(boolean value) {
        // Same put-then-commit pattern as set_editHelp, under its own key.
        prefsEditor.putBoolean(effect_help, value).commit();
    }

    /**
     * @return Its alert boolean value
     */
    public boolean get_effectHelp() {
        // Defaults to true, like get_editHelp.
        return appSharedPrefs.getBoolean(effect_help, true);
    }

    /**
     * Key string for the pair above; the setter and the getter both refer to this one field.
     */
    private String effect_help = "effect_help";

    /**
     * @param value free hand help flag to store
     */
    public void set_textFreeHand(boolean value) {
        // Commits at once under the text_freehand_help key.
        prefsEditor.putBoolean(text_freehand_help, value).commit();
    }

    /**
     * @return free hand boolean value
     */
    public boolean get_textFreeHand() {
        // Defaults to true until false has been committed.
        return appSharedPrefs.getBoolean(text_freehand_help, true);
    }

    /**
     * Key string shared by set_textFreeHand and get_textFreeHand.
     */
    private String text_freehand_help = "text_freehand_help";

    //main_activity
    private String main_activity_banner = "main_activity_banner";

    /**
     * First of nine keys for the main_activity group: two on/off flags, six int counters and one
     * only-once flag. Most later screen groups repeat this set of keys with their own prefix.
     */
    public void set_main_activity_banner(boolean value) {
        prefsEditor.putBoolean(main_activity_banner, value).commit();
    }

    public boolean get_main_activity_banner() {
        // Defaults to true, so this flag starts on.
        return appSharedPrefs.getBoolean(main_activity_banner, true);
    }

    private String main_activity_interstitial = "main_activity_interstitial";

    /**
     * Commits at once; get_main_activity_interstitial sees the new value right away.
     */
    public void set_main_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(main_activity_interstitial, value).commit();
    }

    public boolean get_main_activity_interstitial() {
        // Defaults to false, so this flag starts off while the banner flag above starts on.
        return appSharedPrefs.getBoolean(main_activity_interstitial, false);
    }

    private String main_activity_interstitial_counter_parse = "main_activity_interstitial_counter_parse";

    /**
     * Stores the whole counter value given; nothing here adds to the existing value.
     */
    public void set_main_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(main_activity_interstitial_counter_parse, value).commit();
    }

    public int get_main_activity_interstitial_counter_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(main_activity_interstitial_counter_parse, 0);
    }

    private String main_activity_interstitial_counter_app = "main_activity_interstitial_counter_app";

    public void set_main_activity_interstitial_counter_app(int value) {
        // Stores the whole value given, with no range check.
        prefsEditor.putInt(main_activity_interstitial_counter_app, value).commit();
    }

    public int get_main_activity_interstitial_counter_app() {
        // Returns 0 when unset, whereas the matching counter_app getters of all the other screen
        // groups return -1.
        return appSharedPrefs.getInt(main_activity_interstitial_counter_app, 0);
    }

    private String main_activity_init_banner_parse = "main_activity_init_banner_parse";

    /**
     * Plain int write under the init_banner_parse key.
     */
    public void set_main_activity_init_banner_parse(int value) {
        prefsEditor.putInt(main_activity_init_banner_parse, value).commit();
    }

    public int get_main_activity_init_banner_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(main_activity_init_banner_parse, 0);
    }

    private String main_activity_init_banner_app = "main_activity_init_banner_app";

    public void set_main_activity_init_banner_app(int value) {
        // Plain int write; storing -1 makes the value read the same as unset.
        prefsEditor.putInt(main_activity_init_banner_app, value).commit();
    }

    public int get_main_activity_init_banner_app() {
        // Returns -1 when unset. A caller can therefore tell an unset value from any stored value
        // of 0 or more, but not from a stored -1.
        return appSharedPrefs.getInt(main_activity_init_banner_app, -1);
    }

    private String main_activity_init_interstitial_parse = "main_activity_init_interstitial_parse";

    public void set_main_activity_init_interstitial_parse(int value) {
        // Plain int write under the init_interstitial_parse key.
        prefsEditor.putInt(main_activity_init_interstitial_parse, value).commit();
    }

    public int get_main_activity_init_interstitial_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(main_activity_init_interstitial_parse, 0);
    }

    private String main_activity_init_interstitial_app = "main_activity_init_interstitial_app";

    public void set_main_activity_init_interstitial_app(int value) {
        // Plain int write under the init_interstitial_app key.
        prefsEditor.putInt(main_activity_init_interstitial_app, value).commit();
    }

    public int get_main_activity_init_interstitial_app() {
        // Returns 0 when unset. The same key in every other screen group defaults to -1.
        return appSharedPrefs.getInt(main_activity_init_interstitial_app, 0);
    }

    private String main_activity_interstitial_app_only_once = "main_activity_interstitial_app_only_once";

    /**
     * Stores the only-once flag; storing true reads the same as leaving it unset.
     */
    public void set_main_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(main_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_main_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(main_activity_interstitial_app_only_once, true);
    }

    //NavigationActivity_preferences
    private String navigation_activity_banner = "navigation_activity_banner";

    /**
     * Start of the navigation_activity group, which has the same nine keys as the main group but
     * some different defaults.
     */
    public void set_navigation_activity_banner(boolean value) {
        prefsEditor.putBoolean(navigation_activity_banner, value).commit();
    }

    public boolean get_navigation_activity_banner() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(navigation_activity_banner, true);
    }

    private String navigation_activity_interstitial = "navigation_activity_interstitial";

    public void set_navigation_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(navigation_activity_interstitial, value).commit();
    }

    public boolean get_navigation_activity_interstitial() {
        // Defaults to false, like the main group's interstitial flag.
        return appSharedPrefs.getBoolean(navigation_activity_interstitial, false);
    }

    private String navigation_activity_interstitial_counter_parse = "navigation_activity_interstitial_counter_parse";

    public void set_navigation_activity_interstitial_counter_parse(int value) {
        // Plain int write, with no range check.
        prefsEditor.putInt(navigation_activity_interstitial_counter_parse, value).commit();
    }

    public int get_navigation_activity_interstitial_counter_parse() {
        // Returns 1 when unset. Of the _counter_parse getters, only this one and the
        // bitmapTabOptions one (default 4) do not default to 0.
        return appSharedPrefs.getInt(navigation_activity_interstitial_counter_parse, 1);
    }

    private String navigation_activity_interstitial_counter_app = "navigation_activity_interstitial_counter_app";

    public void set_navigation_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(navigation_activity_interstitial_counter_app, value).commit();
    }

    public int get_navigation_activity_interstitial_counter_app() {
        // Returns -1 when unset, unlike the main group's 0.
        return appSharedPrefs.getInt(navigation_activity_interstitial_counter_app, -1);
    }

    private String navigation_activity_init_banner_parse = "navigation_activity_init_banner_parse";

    public void set_navigation_activity_init_banner_parse(int value) {
        prefsEditor.putInt(navigation_activity_init_banner_parse, value).commit();
    }

    public int get_navigation_activity_init_banner_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(navigation_activity_init_banner_parse, 0);
    }

    private String navigation_activity_init_banner_app = "navigation_activity_init_banner_app";

    public void set_navigation_activity_init_banner_app(int value) {
        prefsEditor.putInt(navigation_activity_init_banner_app, value).commit();
    }

    public int get_navigation_activity_init_banner_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(navigation_activity_init_banner_app, -1);
    }

    private String navigation_activity_init_interstitial_parse = "navigation_activity_init_interstitial_parse";

    public void set_navigation_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(navigation_activity_init_interstitial_parse, value).commit();
    }

    public int get_navigation_activity_init_interstitial_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(navigation_activity_init_interstitial_parse, 0);
    }

    private String navigation_activity_init_interstitial_app = "navigation_activity_init_interstitial_app";

    public void set_navigation_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(navigation_activity_init_interstitial_app, value).commit();
    }

    public int get_navigation_activity_init_interstitial_app() {
        // Returns -1 when unset, unlike the main group's 0 for the same key.
        return appSharedPrefs.getInt(navigation_activity_init_interstitial_app, -1);
    }

    private String navigation_activity_interstitial_app_only_once = "navigation_activity_interstitial_app_only_once";

    public void set_navigation_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(navigation_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_navigation_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(navigation_activity_interstitial_app_only_once, true);
    }

    //selectionList_activity_preferences
    private String selectionList_activity_banner = "selectionList_activity_banner";

    /**
     * Start of the selectionList_activity group: nine keys, read and written the same way as the
     * navigation group.
     */
    public void set_selectionList_activity_banner(boolean value) {
        prefsEditor.putBoolean(selectionList_activity_banner, value).commit();
    }

    public boolean get_selectionList_activity_banner() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(selectionList_activity_banner, true);
    }

    private String selectionList_activity_interstitial = "selectionList_activity_interstitial";

    public void set_selectionList_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(selectionList_activity_interstitial, value).commit();
    }

    public boolean get_selectionList_activity_interstitial() {
        // Defaults to true, unlike the main and navigation groups, where this flag starts false.
        return appSharedPrefs.getBoolean(selectionList_activity_interstitial, true);
    }

    private String selectionList_activity_interstitial_counter_parse = "selectionList_activity_interstitial_counter_parse";

    public void set_selectionList_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(selectionList_activity_interstitial_counter_parse, value).commit();
    }

    public int get_selectionList_activity_interstitial_counter_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(selectionList_activity_interstitial_counter_parse, 0);
    }

    private String selectionList_activity_interstitial_counter_app = "selectionList_activity_interstitial_counter_app";

    public void set_selectionList_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(selectionList_activity_interstitial_counter_app, value).commit();
    }

    public int get_selectionList_activity_interstitial_counter_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(selectionList_activity_interstitial_counter_app, -1);
    }

    private String selectionList_activity_init_banner_parse = "selectionList_activity_init_banner_parse";

    public void set_selectionList_activity_init_banner_parse(int value) {
        prefsEditor.putInt(selectionList_activity_init_banner_parse, value).commit();
    }

    public int get_selectionList_activity_init_banner_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(selectionList_activity_init_banner_parse, 0);
    }

    private String selectionList_activity_init_banner_app = "selectionList_activity_init_banner_app";

    public void set_selectionList_activity_init_banner_app(int value) {
        prefsEditor.putInt(selectionList_activity_init_banner_app, value).commit();
    }

    public int get_selectionList_activity_init_banner_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(selectionList_activity_init_banner_app, -1);
    }

    private String selectionList_activity_init_interstitial_parse = "selectionList_activity_init_interstitial_parse";

    public void set_selectionList_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(selectionList_activity_init_interstitial_parse, value).commit();
    }

    public int get_selectionList_activity_init_interstitial_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(selectionList_activity_init_interstitial_parse, 0);
    }

    private String selectionList_activity_init_interstitial_app = "selectionList_activity_init_interstitial_app";

    public void set_selectionList_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(selectionList_activity_init_interstitial_app, value).commit();
    }

    public int get_selectionList_activity_init_interstitial_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(selectionList_activity_init_interstitial_app, -1);
    }

    private String selectionList_activity_interstitial_app_only_once = "selectionList_activity_interstitial_app_only_once";

    public void set_selectionList_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(selectionList_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_selectionList_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(selectionList_activity_interstitial_app_only_once, true);
    }

    //videoPreview_activity_preferences
    private String videoPreview_activity_banner = "videoPreview_activity_banner";

    /**
     * Start of the videoPreview_activity group, with the same nine keys and the same defaults as
     * the selectionList group.
     */
    public void set_videoPreview_activity_banner(boolean value) {
        prefsEditor.putBoolean(videoPreview_activity_banner, value).commit();
    }

    public boolean get_videoPreview_activity_banner() {
        return appSharedPrefs.getBoolean(videoPreview_activity_banner, true);
    }

    private String videoPreview_activity_interstitial = "videoPreview_activity_interstitial";

    public void set_videoPreview_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(videoPreview_activity_interstitial, value).commit();
    }

    public boolean get_videoPreview_activity_interstitial() {
        // Defaults to true, so this interstitial flag starts on.
        return appSharedPrefs.getBoolean(videoPreview_activity_interstitial, true);
    }

    private String videoPreview_activity_interstitial_counter_parse = "videoPreview_activity_interstitial_counter_parse";

    public void set_videoPreview_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(videoPreview_activity_interstitial_counter_parse, value).commit();
    }

    public int get_videoPreview_activity_interstitial_counter_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(videoPreview_activity_interstitial_counter_parse, 0);
    }

    private String videoPreview_activity_interstitial_counter_app = "videoPreview_activity_interstitial_counter_app";

    public void set_videoPreview_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(videoPreview_activity_interstitial_counter_app, value).commit();
    }

    public int get_videoPreview_activity_interstitial_counter_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(videoPreview_activity_interstitial_counter_app, -1);
    }

    private String videoPreview_activity_init_banner_parse = "videoPreview_activity_init_banner_parse";

    public void set_videoPreview_activity_init_banner_parse(int value) {
        prefsEditor.putInt(videoPreview_activity_init_banner_parse, value).commit();
    }

    public int get_videoPreview_activity_init_banner_parse() {
        return appSharedPrefs.getInt(videoPreview_activity_init_banner_parse, 0);
    }

    private String videoPreview_activity_init_banner_app = "videoPreview_activity_init_banner_app";

    public void set_videoPreview_activity_init_banner_app(int value) {
        prefsEditor.putInt(videoPreview_activity_init_banner_app, value).commit();
    }

    public int get_videoPreview_activity_init_banner_app() {
        // Returns -1 when unset; the _parse getters in this group all return 0.
        return appSharedPrefs.getInt(videoPreview_activity_init_banner_app, -1);
    }

    private String videoPreview_activity_init_interstitial_parse = "videoPreview_activity_init_interstitial_parse";

    public void set_videoPreview_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(videoPreview_activity_init_interstitial_parse, value).commit();
    }

    public int get_videoPreview_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(videoPreview_activity_init_interstitial_parse, 0);
    }

    private String videoPreview_activity_init_interstitial_app = "videoPreview_activity_init_interstitial_app";

    public void set_videoPreview_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(videoPreview_activity_init_interstitial_app, value).commit();
    }

    public int get_videoPreview_activity_init_interstitial_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(videoPreview_activity_init_interstitial_app, -1);
    }

    private String videoPreview_activity_interstitial_app_only_once = "videoPreview_activity_interstitial_app_only_once";

    public void set_videoPreview_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(videoPreview_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_videoPreview_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(videoPreview_activity_interstitial_app_only_once, true);
    }

    //listActivity_activity_preferences
    private String listActivity_activity_banner = "listActivity_activity_banner";

    /**
     * Start of the listActivity_activity group. Its defaults match the selectionList and
     * videoPreview groups, including a true default for its interstitial flag.
     */
    public void set_listActivity_activity_banner(boolean value) {
        prefsEditor.putBoolean(listActivity_activity_banner, value).commit();
    }

    public boolean get_listActivity_activity_banner() {
        return appSharedPrefs.getBoolean(listActivity_activity_banner, true);
    }

    private String listActivity_activity_interstitial = "listActivity_activity_interstitial";

    public void set_listActivity_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(listActivity_activity_interstitial, value).commit();
    }

    public boolean get_listActivity_activity_interstitial() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(listActivity_activity_interstitial, true);
    }

    private String listActivity_activity_interstitial_counter_parse = "listActivity_activity_interstitial_counter_parse";

    public void set_listActivity_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(listActivity_activity_interstitial_counter_parse, value).commit();
    }

    public int get_listActivity_activity_interstitial_counter_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(listActivity_activity_interstitial_counter_parse, 0);
    }

    private String listActivity_activity_interstitial_counter_app = "listActivity_activity_interstitial_counter_app";

    public void set_listActivity_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(listActivity_activity_interstitial_counter_app, value).commit();
    }

    public int get_listActivity_activity_interstitial_counter_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(listActivity_activity_interstitial_counter_app, -1);
    }

    private String listActivity_activity_init_banner_parse = "listActivity_activity_init_banner_parse";

    public void set_listActivity_activity_init_banner_parse(int value) {
        prefsEditor.putInt(listActivity_activity_init_banner_parse, value).commit();
    }

    public int get_listActivity_activity_init_banner_parse() {
        return appSharedPrefs.getInt(listActivity_activity_init_banner_parse, 0);
    }

    private String listActivity_activity_init_banner_app = "listActivity_activity_init_banner_app";

    public void set_listActivity_activity_init_banner_app(int value) {
        prefsEditor.putInt(listActivity_activity_init_banner_app, value).commit();
    }

    public int get_listActivity_activity_init_banner_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(listActivity_activity_init_banner_app, -1);
    }

    private String listActivity_activity_init_interstitial_parse = "listActivity_activity_init_interstitial_parse";

    public void set_listActivity_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(listActivity_activity_init_interstitial_parse, value).commit();
    }

    public int get_listActivity_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(listActivity_activity_init_interstitial_parse, 0);
    }

    private String listActivity_activity_init_interstitial_app = "listActivity_activity_init_interstitial_app";

    public void set_listActivity_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(listActivity_activity_init_interstitial_app, value).commit();
    }

    public int get_listActivity_activity_init_interstitial_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(listActivity_activity_init_interstitial_app, -1);
    }

    private String listActivity_activity_interstitial_app_only_once = "listActivity_activity_interstitial_app_only_once";

    public void set_listActivity_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(listActivity_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_listActivity_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(listActivity_activity_interstitial_app_only_once, true);
    }


    //shareVideo_activity_preferences

    private String shareVideo_activity_banner = "shareVideo_activity_banner";

    /**
     * Start of the shareVideo_activity group; it has the same nine keys, with the interstitial
     * flag defaulting to false.
     */
    public void set_shareVideo_activity_banner(boolean value) {
        prefsEditor.putBoolean(shareVideo_activity_banner, value).commit();
    }

    public boolean get_shareVideo_activity_banner() {
        return appSharedPrefs.getBoolean(shareVideo_activity_banner, true);
    }

    private String shareVideo_activity_interstitial = "shareVideo_activity_interstitial";

    public void set_shareVideo_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(shareVideo_activity_interstitial, value).commit();
    }

    public boolean get_shareVideo_activity_interstitial() {
        // Defaults to false, so this flag starts off even though the banner flag above starts on.
        return appSharedPrefs.getBoolean(shareVideo_activity_interstitial, false);
    }

    private String shareVideo_activity_interstitial_counter_parse = "shareVideo_activity_interstitial_counter_parse";

    public void set_shareVideo_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(shareVideo_activity_interstitial_counter_parse, value).commit();
    }

    public int get_shareVideo_activity_interstitial_counter_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(shareVideo_activity_interstitial_counter_parse, 0);
    }

    private String shareVideo_activity_interstitial_counter_app = "shareVideo_activity_interstitial_counter_app";

    public void set_shareVideo_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(shareVideo_activity_interstitial_counter_app, value).commit();
    }

    public int get_shareVideo_activity_interstitial_counter_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(shareVideo_activity_interstitial_counter_app, -1);
    }

    private String shareVideo_activity_init_banner_parse = "shareVideo_activity_init_banner_parse";

    public void set_shareVideo_activity_init_banner_parse(int value) {
        prefsEditor.putInt(shareVideo_activity_init_banner_parse, value).commit();
    }

    public int get_shareVideo_activity_init_banner_parse() {
        return appSharedPrefs.getInt(shareVideo_activity_init_banner_parse, 0);
    }

    private String shareVideo_activity_init_banner_app = "shareVideo_activity_init_banner_app";

    public void set_shareVideo_activity_init_banner_app(int value) {
        prefsEditor.putInt(shareVideo_activity_init_banner_app, value).commit();
    }

    public int get_shareVideo_activity_init_banner_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(shareVideo_activity_init_banner_app, -1);
    }

    private String shareVideo_activity_init_interstitial_parse = "shareVideo_activity_init_interstitial_parse";

    public void set_shareVideo_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(shareVideo_activity_init_interstitial_parse, value).commit();
    }

    public int get_shareVideo_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(shareVideo_activity_init_interstitial_parse, 0);
    }

    private String shareVideo_activity_init_interstitial_app = "shareVideo_activity_init_interstitial_app";

    public void set_shareVideo_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(shareVideo_activity_init_interstitial_app, value).commit();
    }

    public int get_shareVideo_activity_init_interstitial_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(shareVideo_activity_init_interstitial_app, -1);
    }

    private String shareVideo_activity_interstitial_app_only_once = "shareVideo_activity_interstitial_app_only_once";

    public void set_shareVideo_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(shareVideo_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_shareVideo_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(shareVideo_activity_interstitial_app_only_once, true);
    }

    //viewVideo_activity_preferences

    private String viewVideo_activity_banner = "viewVideo_activity_banner";

    /**
     * Start of the viewVideo_activity group. Each key used is the string literal assigned to its
     * field, and the setter and getter of a pair share that field.
     */
    public void set_viewVideo_activity_banner(boolean value) {
        prefsEditor.putBoolean(viewVideo_activity_banner, value).commit();
    }

    public boolean get_viewVideo_activity_banner() {
        return appSharedPrefs.getBoolean(viewVideo_activity_banner, true);
    }

    private String viewVideo_activity_interstitial = "viewVideo_activity_interstitia";

    public void set_viewVideo_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(viewVideo_activity_interstitial, value).commit();
    }

    public boolean get_viewVideo_activity_interstitial() {
        // Defaults to false.
        return appSharedPrefs.getBoolean(viewVideo_activity_interstitial, false);
    }

    private String viewVideo_activity_interstitial_counter_parse = "viewVideo_activity_interstitial_counter_parse";

    public void set_viewVideo_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(viewVideo_activity_interstitial_counter_parse, value).commit();
    }

    public int get_viewVideo_activity_interstitial_counter_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(viewVideo_activity_interstitial_counter_parse, 0);
    }

    private String viewVideo_activity_interstitial_counter_app = "viewVideo_activity_interstitial_counter_app";

    public void set_viewVideo_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(viewVideo_activity_interstitial_counter_app, value).commit();
    }

    public int get_viewVideo_activity_interstitial_counter_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(viewVideo_activity_interstitial_counter_app, -1);
    }

    private String viewVideo_activity_init_banner_parse = "viewVideo_activity_init_banner_parse";

    public void set_viewVideo_activity_init_banner_parse(int value) {
        prefsEditor.putInt(viewVideo_activity_init_banner_parse, value).commit();
    }

    public int get_viewVideo_activity_init_banner_parse() {
        return appSharedPrefs.getInt(viewVideo_activity_init_banner_parse, 0);
    }

    private String viewVideo_activity_init_banner_app = "viewVideo_activity_init_banner_app";

    public void set_viewVideo_activity_init_banner_app(int value) {
        prefsEditor.putInt(viewVideo_activity_init_banner_app, value).commit();
    }

    public int get_viewVideo_activity_init_banner_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(viewVideo_activity_init_banner_app, -1);
    }

    private String viewVideo_activity_init_interstitial_parse = "viewVideo_activity_init_interstitial_parse";

    public void set_viewVideo_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(viewVideo_activity_init_interstitial_parse, value).commit();
    }

    public int get_viewVideo_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(viewVideo_activity_init_interstitial_parse, 0);
    }

    private String viewVideo_activity_init_interstitial_app = "viewVideo_activity_init_interstitial_app";

    public void set_viewVideo_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(viewVideo_activity_init_interstitial_app, value).commit();
    }

    public int get_viewVideo_activity_init_interstitial_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(viewVideo_activity_init_interstitial_app, -1);
    }

    private String viewVideo_activity_interstitial_app_only_once = "viewVideo_activity_interstitial_app_only_once";

    public void set_viewVideo_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(viewVideo_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_viewVideo_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(viewVideo_activity_interstitial_app_only_once, true);
    }

    //musicStep_activity_preferences

    private String musicStep_activity_banner = "musicStep_activity_banner";

    /**
     * Start of the musicStep_activity group; its defaults match the shareVideo group.
     */
    public void set_musicStep_activity_banner(boolean value) {
        prefsEditor.putBoolean(musicStep_activity_banner, value).commit();
    }

    public boolean get_musicStep_activity_banner() {
        return appSharedPrefs.getBoolean(musicStep_activity_banner, true);
    }

    private String musicStep_activity_interstitial = "musicStep_activity_interstitial";

    public void set_musicStep_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(musicStep_activity_interstitial, value).commit();
    }

    public boolean get_musicStep_activity_interstitial() {
        // Defaults to false.
        return appSharedPrefs.getBoolean(musicStep_activity_interstitial, false);
    }

    private String musicStep_activity_interstitial_counter_parse = "musicStep_activity_interstitial_counter_parse";

    public void set_musicStep_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(musicStep_activity_interstitial_counter_parse, value).commit();
    }

    public int get_musicStep_activity_interstitial_counter_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(musicStep_activity_interstitial_counter_parse, 0);
    }

    private String musicStep_activity_interstitial_counter_app = "musicStep_activity_interstitial_counter_app";

    public void set_musicStep_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(musicStep_activity_interstitial_counter_app, value).commit();
    }

    public int get_musicStep_activity_interstitial_counter_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(musicStep_activity_interstitial_counter_app, -1);
    }

    private String musicStep_activity_init_banner_parse = "musicStep_activity_init_banner_parse";

    public void set_musicStep_activity_init_banner_parse(int value) {
        prefsEditor.putInt(musicStep_activity_init_banner_parse, value).commit();
    }

    public int get_musicStep_activity_init_banner_parse() {
        return appSharedPrefs.getInt(musicStep_activity_init_banner_parse, 0);
    }

    private String musicStep_activity_init_banner_app = "musicStep_activity_init_banner_app";

    public void set_musicStep_activity_init_banner_app(int value) {
        prefsEditor.putInt(musicStep_activity_init_banner_app, value).commit();
    }

    public int get_musicStep_activity_init_banner_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(musicStep_activity_init_banner_app, -1);
    }

    private String musicStep_activity_init_interstitial_parse = "musicStep_activity_init_interstitial_parse";

    public void set_musicStep_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(musicStep_activity_init_interstitial_parse, value).commit();
    }

    public int get_musicStep_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(musicStep_activity_init_interstitial_parse, 0);
    }

    private String musicStep_activity_init_interstitial_app = "musicStep_activity_init_interstitial_app";

    public void set_musicStep_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(musicStep_activity_init_interstitial_app, value).commit();
    }

    public int get_musicStep_activity_init_interstitial_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(musicStep_activity_init_interstitial_app, -1);
    }

    private String musicStep_activity_interstitial_app_only_once = "musicStep_activity_interstitial_app_only_once";

    public void set_musicStep_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(musicStep_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_musicStep_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(musicStep_activity_interstitial_app_only_once, true);
    }


    //bitmapTabOptions_activity_preferences

    private String bitmapTabOptions_activity_banner = "bitmapTabOptions_activity_banner";

    /**
     * Start of the bitmapTabOptions_activity group, with the same nine keys.
     */
    public void set_bitmapTabOptions_activity_banner(boolean value) {
        prefsEditor.putBoolean(bitmapTabOptions_activity_banner, value).commit();
    }

    public boolean get_bitmapTabOptions_activity_banner() {
        return appSharedPrefs.getBoolean(bitmapTabOptions_activity_banner, true);
    }

    private String bitmapTabOptions_activity_interstitial = "bitmapTabOptions_activity_interstitial";

    public void set_bitmapTabOptions_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(bitmapTabOptions_activity_interstitial, value).commit();
    }

    public boolean get_bitmapTabOptions_activity_interstitial() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(bitmapTabOptions_activity_interstitial, true);
    }

    private String bitmapTabOptions_activity_interstitial_counter_parse = "bitmapTabOptions_activity_interstitial_counter_parse";

    public void set_bitmapTabOptions_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(bitmapTabOptions_activity_interstitial_counter_parse, value).commit();
    }

    public int get_bitmapTabOptions_activity_interstitial_counter_parse() {
        // Returns 4 when unset, the largest default of any counter in this class. A fresh install
        // reads 4 here but 0 for the same counter in most other groups.
        return appSharedPrefs.getInt(bitmapTabOptions_activity_interstitial_counter_parse, 4);
    }

    private String bitmapTabOptions_activity_interstitial_counter_app = "bitmapTabOptions_activity_interstitial_counter_app";

    public void set_bitmapTabOptions_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(bitmapTabOptions_activity_interstitial_counter_app, value).commit();
    }

    public int get_bitmapTabOptions_activity_interstitial_counter_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(bitmapTabOptions_activity_interstitial_counter_app, -1);
    }

    private String bitmapTabOptions_activity_init_banner_parse = "bitmapTabOptions_activity_init_banner_parse";

    public void set_bitmapTabOptions_activity_init_banner_parse(int value) {
        prefsEditor.putInt(bitmapTabOptions_activity_init_banner_parse, value).commit();
    }

    public int get_bitmapTabOptions_activity_init_banner_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(bitmapTabOptions_activity_init_banner_parse, 0);
    }

    private String bitmapTabOptions_activity_init_banner_app = "bitmapTabOptions_activity_init_banner_app";

    public void set_bitmapTabOptions_activity_init_banner_app(int value) {
        prefsEditor.putInt(bitmapTabOptions_activity_init_banner_app, value).commit();
    }

    public int get_bitmapTabOptions_activity_init_banner_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(bitmapTabOptions_activity_init_banner_app, -1);
    }

    private String bitmapTabOptions_activity_init_interstitial_parse = "bitmapTabOptions_activity_init_interstitial_parse";

    public void set_bitmapTabOptions_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(bitmapTabOptions_activity_init_interstitial_parse, value).commit();
    }

    public int get_bitmapTabOptions_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(bitmapTabOptions_activity_init_interstitial_parse, 0);
    }

    private String bitmapTabOptions_activity_init_interstitial_app = "bitmapTabOptions_activity_init_interstitial_app";

    public void set_bitmapTabOptions_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(bitmapTabOptions_activity_init_interstitial_app, value).commit();
    }

    public int get_bitmapTabOptions_activity_init_interstitial_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(bitmapTabOptions_activity_init_interstitial_app, -1);
    }

    private String bitmapTabOptions_activity_interstitial_app_only_once = "bitmapTabOptions_activity_interstitial_app_only_once";

    public void set_bitmapTabOptions_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(bitmapTabOptions_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_bitmapTabOptions_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(bitmapTabOptions_activity_interstitial_app_only_once, true);
    }

    //selectaudio_activity_preferences

    private String selectaudio_activity_banner = "selectaudio_activity_banner";

    /**
     * Start of the selectaudio_activity group; its defaults match the shareVideo and musicStep
     * groups.
     */
    public void set_selectaudio_activity_banner(boolean value) {
        prefsEditor.putBoolean(selectaudio_activity_banner, value).commit();
    }

    public boolean get_selectaudio_activity_banner() {
        return appSharedPrefs.getBoolean(selectaudio_activity_banner, true);
    }

    private String selectaudio_activity_interstitial = "selectaudio_activity_interstitia";

    public void set_selectaudio_activity_interstitial(boolean value) {
        prefsEditor.putBoolean(selectaudio_activity_interstitial, value).commit();
    }

    public boolean get_selectaudio_activity_interstitial() {
        // Defaults to false.
        return appSharedPrefs.getBoolean(selectaudio_activity_interstitial, false);
    }

    private String selectaudio_activity_interstitial_counter_parse = "selectaudio_activity_interstitial_counter_parse";

    public void set_selectaudio_activity_interstitial_counter_parse(int value) {
        prefsEditor.putInt(selectaudio_activity_interstitial_counter_parse, value).commit();
    }

    public int get_selectaudio_activity_interstitial_counter_parse() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(selectaudio_activity_interstitial_counter_parse, 0);
    }

    private String selectaudio_activity_interstitial_counter_app = "selectaudio_activity_interstitial_counter_app";

    public void set_selectaudio_activity_interstitial_counter_app(int value) {
        prefsEditor.putInt(selectaudio_activity_interstitial_counter_app, value).commit();
    }

    public int get_selectaudio_activity_interstitial_counter_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(selectaudio_activity_interstitial_counter_app, -1);
    }

    private String selectaudio_activity_init_banner_parse = "selectaudio_activity_init_banner_parse";

    public void set_selectaudio_activity_init_banner_parse(int value) {
        prefsEditor.putInt(selectaudio_activity_init_banner_parse, value).commit();
    }

    public int get_selectaudio_activity_init_banner_parse() {
        return appSharedPrefs.getInt(selectaudio_activity_init_banner_parse, 0);
    }

    private String selectaudio_activity_init_banner_app = "selectaudio_activity_init_banner_app";

    public void set_selectaudio_activity_init_banner_app(int value) {
        prefsEditor.putInt(selectaudio_activity_init_banner_app, value).commit();
    }

    public int get_selectaudio_activity_init_banner_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(selectaudio_activity_init_banner_app, -1);
    }

    private String selectaudio_activity_init_interstitial_parse = "selectaudio_activity_init_interstitial_parse";

    public void set_selectaudio_activity_init_interstitial_parse(int value) {
        prefsEditor.putInt(selectaudio_activity_init_interstitial_parse, value).commit();
    }

    public int get_selectaudio_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(selectaudio_activity_init_interstitial_parse, 0);
    }

    private String selectaudio_activity_init_interstitial_app = "selectaudio_activity_init_interstitial_app";

    public void set_selectaudio_activity_init_interstitial_app(int value) {
        prefsEditor.putInt(selectaudio_activity_init_interstitial_app, value).commit();
    }

    public int get_selectaudio_activity_init_interstitial_app() {
        // Returns -1 when unset.
        return appSharedPrefs.getInt(selectaudio_activity_init_interstitial_app, -1);
    }

    private String selectaudio_activity_interstitial_app_only_once = "selectaudio_activity_interstitial_app_only_once";

    public void set_selectaudio_activity_interstitial_app_only_once(boolean value) {
        prefsEditor.putBoolean(selectaudio_activity_interstitial_app_only_once, value).commit();
    }

    public boolean get_selectaudio_activity_interstitial_app_only_once() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(selectaudio_activity_interstitial_app_only_once, true);
    }


    //NavigationActivity_preferences

    private String navigation_activity_native_ads_1 = "navigation_activity_native_ads_1";

    /**
     * Stores a lone flag for the navigation screen; it is not part of that screen's nine-key group
     * above.
     */
    public void set_navigation_activity_native_ads_1(boolean value) {
        prefsEditor.putBoolean(navigation_activity_native_ads_1, value).commit();
    }

    public boolean get_navigation_activity_native_ads_1() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(navigation_activity_native_ads_1, true);
    }

    //ActivityAudioList_activity_preferences

    private String ActivityAudioList_activity_native_ads_1 = "ActivityAudioList_activity_native_ads_1";

    /**
     * Commits this screen's single flag straight away.
     */
    public void set_ActivityAudioList_activity_native_ads_1(boolean value) {
        prefsEditor.putBoolean(ActivityAudioList_activity_native_ads_1, value).commit();
    }

    public boolean get_ActivityAudioList_activity_native_ads_1() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(ActivityAudioList_activity_native_ads_1, true);
    }


    //query prefrence
    private String queryFlag = "queryFlage";
    /**
     * The three query keys hold three different types: a boolean, an int and a long.
     */
    private String queryTime = "queryTime";
    /**
     * Holds a long, written with putLong and read with getLong. SharedPreferences throws
     * ClassCastException if a key is read with a getter of a different type from the one it was
     * stored with, so this key must not be read with getInt.
     */
    private String queryFireTime = "queryFireTime";


    /**
     * Commits at once under the queryFlag key.
     */
    public void set_Query_flag(boolean value) {
        prefsEditor.putBoolean(queryFlag, value).commit();
    }

    public boolean get_Query_flag() {
        // Defaults to false.
        return appSharedPrefs.getBoolean(queryFlag, false);
    }

    public void set_Query_Time(int value) {
        // Stores an int; values above Integer.MAX_VALUE have to go through the long key below.
        prefsEditor.putInt(queryTime, value).commit();
    }

    public int get_Query_Time() {
        // Returns 1 when unset, not 0.
        return appSharedPrefs.getInt(queryTime, 1);
    }

    public void set_Query_Fire_Time(long value) {
        // Stored as a 64-bit long, so values beyond the int range fit.
        prefsEditor.putLong(queryFireTime, value).commit();
    }

    public long get_Query_Fire_Time() {
        // Returns 0L when unset, so 0 marks a fire time that has never been stored.
        return appSharedPrefs.getLong(queryFireTime, 0);
    }


    //app version preferences
    private String appVersionPrev = "appVersionPrev";
    /**
     * Version values here are Strings, unlike the int key read by getVersionNumber.
     */
    private String appVersionNew = "appVersionNew";
    /**
     * Boolean flag for the version pair; it defaults to true in getVersionCodeSetUnset.
     */
    private String appVersionflagSetUnset = "appVersionflagSetUnset";


    public void setNewVersionCode(String value) {
        // Stored as text. Any numeric comparison needs parsing by the caller:
        // Integer.parseInt("0") gives 0.
        prefsEditor.putString(appVersionNew, value).commit();
    }

    public String getNewVersionCode() {
        // Returns the string "0" when unset, not null.
        return appSharedPrefs.getString(appVersionNew, "0");
    }

    public void setPrevVersionCode(String value) {
        // Stored as text under its own key, independent of the new-version key.
        prefsEditor.putString(appVersionPrev, value).commit();
    }

    public String getPrevVersionCode() {
        // Returns "0" when unset, so on a fresh install both version getters return equal strings.
        return appSharedPrefs.getString(appVersionPrev, "0");
    }

    public void setVersionCodeSetUnset(boolean value) {
        // Commits the flag at once.
        prefsEditor.putBoolean(appVersionflagSetUnset, value).commit();
    }

    public boolean getVersionCodeSetUnset() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(appVersionflagSetUnset, true);
    }

    //// parse rating inapp counter......
    private String ratingParseCounter = "ratingParseCounter";
    /**
     * Boolean partner of the rating counter key above it; the two are read and written separately.
     */
    private String ratingParseFlag = "ratingParseFlag";

    private String inappParseCounter = "inappParseCounter";
    /**
     * Boolean partner of the in-app counter key above it.
     */
    private String inappParseFlag = "inappParseFlag";

    /**
     * Int counter key, read by get_No_of_Video_Parse_Counter with a default of 1.
     */
    private String vidCountParse = "vidCountParse";


    /**
     * Four boolean keys for dialogs. All but the exit-app one default to true.
     */
    private String dialog_exitApp_native_ads = "dialog_exitApp_native_ads";
    private String dialog_startApp_native_ads = "dialog_startApp_native_ads";
    private String dialog_genration_video_native_ads = "dialog_genration_video_native_ads";
    private String dialog_genration_display = "dialog_genration_display";


    /**
     * Commits at once.
     */
    public void set_dialog_exitApp_native_ads(boolean value) {
        prefsEditor.putBoolean(dialog_exitApp_native_ads, value).commit();
    }

    public boolean get_dialog_exitApp_native_ads() {
        // Defaults to false, the only dialog flag here that starts off.
        return appSharedPrefs.getBoolean(dialog_exitApp_native_ads, false);
    }

    public void set_dialog_startApp_native_ads(boolean value) {
        prefsEditor.putBoolean(dialog_startApp_native_ads, value).commit();
    }

    public boolean get_dialog_startApp_native_ads() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(dialog_startApp_native_ads, true);
    }

    public void set_dialog_genration_video_native_ads(boolean value) {
        prefsEditor.putBoolean(dialog_genration_video_native_ads, value).commit();
    }

    public boolean get_dialog_genration_video_native_ads() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(dialog_genration_video_native_ads, true);
    }

    public void set_dialog_genration_display(boolean value) {
        prefsEditor.putBoolean(dialog_genration_display, value).commit();
    }

    public boolean get_dialog_genration_display() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(dialog_genration_display, true);
    }


    public void set_Rating_Parse(boolean value) {
        // Commits at once under the rating flag key.
        prefsEditor.putBoolean(ratingParseFlag, value).commit();
    }

    public boolean get_Rating_Parse() {
        // Defaults to true, while the in-app flag below defaults to false.
        return appSharedPrefs.getBoolean(ratingParseFlag, true);
    }

    public void set_Inapp_Parse(boolean value) {
        prefsEditor.putBoolean(inappParseFlag, value).commit();
    }

    public boolean get_Inapp_Parse() {
        // Defaults to false.
        return appSharedPrefs.getBoolean(inappParseFlag, false);
    }

    public void set_Rating_Parse_Counter(int value) {
        // Stores the whole counter value given.
        prefsEditor.putInt(ratingParseCounter, value).commit();
    }

    public int get_Rating_Parse_Counter() {
        // Returns 2 when unset.
        return appSharedPrefs.getInt(ratingParseCounter, 2);
    }

    public void set_Inapp_Parse_Counter(int value) {
        prefsEditor.putInt(inappParseCounter, value).commit();
    }

    public int get_Inapp_Parse_Counter() {
        // Returns 2 when unset, the same as the rating counter.
        return appSharedPrefs.getInt(inappParseCounter, 2);
    }


    public void set_No_of_Video_Parse_Counter(int value) {
        // Stores the whole value, with no range check.
        prefsEditor.putInt(vidCountParse, value).commit();
    }

    public int get_No_of_Video_Parse_Counter() {
        // Returns 1 when unset.
        return appSharedPrefs.getInt(vidCountParse, 1);
    }


    /**
     * Each screen from 1 to 4 has three keys: one int preference and two boolean flags. The string
     * value of each key equals its field name, which is what lets the lookup methods at the end
     * match a caller's text against these fields.
     */
    private String SCREEN_1_NATIVE_ADS_PREFERENCE = "SCREEN_1_NATIVE_ADS_PREFERENCE";
    private String SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG = "SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG";
    private String SCREEN_1_NATIVE_ADS_GOOGLE_FLAG = "SCREEN_1_NATIVE_ADS_GOOGLE_FLAG";


    /**
     * Commits the int preference for screen 1.
     */
    public void set_screen_1_native_ads_preference(int value) {
        prefsEditor.putInt(SCREEN_1_NATIVE_ADS_PREFERENCE, value).commit();
    }

    public int get_screen_1_native_ads_preference() {
        // Returns 0 when unset. get_native_ads_prefrence passes this value through unchanged.
        return appSharedPrefs.getInt(SCREEN_1_NATIVE_ADS_PREFERENCE, 0);
    }

    public void set_screen_1_facebook_native_ads_flag(boolean value) {
        prefsEditor.putBoolean(SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG, value).commit();
    }

    public boolean get_screen_1_facebook_native_ads_flag() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG, true);
    }

    public void set_screen_1_google_ads_on_off_flag(boolean value) {
        prefsEditor.putBoolean(SCREEN_1_NATIVE_ADS_GOOGLE_FLAG, value).commit();
    }

    public boolean get_screen_1_google_ads_on_off_flag() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(SCREEN_1_NATIVE_ADS_GOOGLE_FLAG, true);
    }


    private String SCREEN_2_NATIVE_ADS_PREFERENCE = "SCREEN_2_NATIVE_ADS_PREFERENCE";
    private String SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG = "SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG";
    private String SCREEN_2_NATIVE_ADS_GOOGLE_FLAG = "SCREEN_2_NATIVE_ADS_GOOGLE_FLAG";


    public void set_screen_2_native_ads_preference(int value) {
        prefsEditor.putInt(SCREEN_2_NATIVE_ADS_PREFERENCE, value).commit();
    }

    public int get_screen_2_native_ads_preference() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(SCREEN_2_NATIVE_ADS_PREFERENCE, 0);
    }

    public void set_screen_2_facebook_native_ads_flag(boolean value) {
        prefsEditor.putBoolean(SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG, value).commit();
    }

    public boolean get_screen_2_facebook_native_ads_flag() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG, true);
    }

    public void set_screen_2_google_ads_on_off_flag(boolean value) {
        prefsEditor.putBoolean(SCREEN_2_NATIVE_ADS_GOOGLE_FLAG, value).commit();
    }

    public boolean get_screen_2_google_ads_on_off_flag() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(SCREEN_2_NATIVE_ADS_GOOGLE_FLAG, true);
    }


    private String SCREEN_3_NATIVE_ADS_PREFERENCE = "SCREEN_3_NATIVE_ADS_PREFERENCE";
    private String SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG = "SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG";
    private String SCREEN_3_NATIVE_ADS_GOOGLE_FLAG = "SCREEN_3_NATIVE_ADS_GOOGLE_FLAG";


    public void set_screen_3_native_ads_preference(int value) {
        prefsEditor.putInt(SCREEN_3_NATIVE_ADS_PREFERENCE, value).commit();
    }

    public int get_screen_3_native_ads_preference() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(SCREEN_3_NATIVE_ADS_PREFERENCE, 0);
    }

    public void set_screen_3_facebook_native_ads_flag(boolean value) {
        prefsEditor.putBoolean(SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG, value).commit();
    }

    public boolean get_screen_3_facebook_native_ads_flag() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG, true);
    }

    public void set_screen_3_google_ads_on_off_flag(boolean value) {
        prefsEditor.putBoolean(SCREEN_3_NATIVE_ADS_GOOGLE_FLAG, value).commit();
    }

    public boolean get_screen_3_google_ads_on_off_flag() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(SCREEN_3_NATIVE_ADS_GOOGLE_FLAG, true);
    }


    private String SCREEN_4_NATIVE_ADS_PREFERENCE = "SCREEN_4_NATIVE_ADS_PREFERENCE";
    private String SCREEN_4_NATIVE_ADS_FACEBOOK_FLAG = "SCREEN_4_NATIVE_ADS_FACEBOOK_FLAG";
    private String SCREEN_4_NATIVE_ADS_GOOGLE_FLAG = "SCREEN_4_NATIVE_ADS_GOOGLE_FLAG";


    public void set_screen_4_native_ads_preference(int value) {
        prefsEditor.putInt(SCREEN_4_NATIVE_ADS_PREFERENCE, value).commit();
    }

    public int get_screen_4_native_ads_preference() {
        // Returns 0 when unset.
        return appSharedPrefs.getInt(SCREEN_4_NATIVE_ADS_PREFERENCE, 0);
    }

    public void set_screen_4_facebook_native_ads_flag(boolean value) {
        prefsEditor.putBoolean(SCREEN_4_NATIVE_ADS_FACEBOOK_FLAG, value).commit();
    }

    public boolean get_screen_4_facebook_native_ads_flag() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(SCREEN_4_NATIVE_ADS_FACEBOOK_FLAG, true);
    }

    public void set_screen_4_google_ads_on_off_flag(boolean value) {
        prefsEditor.putBoolean(SCREEN_4_NATIVE_ADS_GOOGLE_FLAG, value).commit();
    }

    public boolean get_screen_4_google_ads_on_off_flag() {
        // Defaults to true.
        return appSharedPrefs.getBoolean(SCREEN_4_NATIVE_ADS_GOOGLE_FLAG, true);
    }


    /**
     * Maps a key name given as text to one of the four screen preference getters, so the caller
     * can pick a screen at run time without calling a screen-specific method.
     */
    public int get_native_ads_prefrence(String conf1) {

        // equalsIgnoreCase ignores case and returns false for null. For example,
        // "screen_2_native_ads_preference" fails this test, matches the next one and returns the
        // stored screen 2 value, or 0 if none is stored.
        if (SCREEN_1_NATIVE_ADS_PREFERENCE.equalsIgnoreCase(conf1)) {
            return get_screen_1_native_ads_preference();
        } else if (SCREEN_2_NATIVE_ADS_PREFERENCE.equalsIgnoreCase(conf1)) {
            return get_screen_2_native_ads_preference();
        } else if (SCREEN_3_NATIVE_ADS_PREFERENCE.equalsIgnoreCase(conf1)) {
            return get_screen_3_native_ads_preference();
        } else if (SCREEN_4_NATIVE_ADS_PREFERENCE.equalsIgnoreCase(conf1)) {
            return get_screen_4_native_ads_preference();
        } else {
            // An unmatched name, including null or a flag key name, gives -1. A stored preference
            // that was never set gives 0, so -1 here means the name matched none of the four keys,
            // unless -1 itself was stored.
            return -1;
        }
    }


    /**
     * Maps a key name to one of the eight screen flag getters, trying screen 1 to 4 in order, with
     * two flags per screen.
     */
    public boolean get_on_off_native_ads_prefrence(String conf2) {


        // equalsIgnoreCase returns false for a null argument, so null falls through every test to
        // the final branch.
        if (SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG.equalsIgnoreCase(conf2)) {
            return get_screen_1_facebook_native_ads_flag();
        } else if (SCREEN_1_NATIVE_ADS_GOOGLE_FLAG.equalsIgnoreCase(conf2)) {
            return get_screen_1_google_ads_on_off_flag();
        } else if (SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG.equalsIgnoreCase(conf2)) {
            return get_screen_2_facebook_native_ads_flag();
        } else if (SCREEN_2_NATIVE_ADS_GOOGLE_FLAG.equalsIgnoreCase(conf2)) {
            return get_screen_2_google_ads_on_off_flag();
        } else if (SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG.equalsIgnoreCase(conf2)) {
            return get_screen_3_facebook_native_ads_flag();
        } else if (SCREEN_3_NATIVE_ADS_GOOGLE_FLAG.equalsIgnoreCase(conf2)) {
            return get_screen_3_google_ads_on_off_flag();
        } else if (SCREEN_4_NATIVE_ADS_FACEBOOK_FLAG.equalsIgnoreCase(conf2)) {
            return get_screen_4_facebook_native_ads_flag();
        } else if (SCREEN_4_NATIVE_ADS_GOOGLE_FLAG.equalsIgnoreCase(conf2)) {
            return get_screen_4_google_ads_on_off_flag();
        } else {
            // An unknown name gives false, while every matched flag defaults to true. A caller
            // therefore cannot tell an unknown name apart from a flag that has been stored as
            // false.
            return false;
        }
    }

}
