package com.dorsalia.picsvideo;

import roboguice.RoboGuice;
import roboguice.activity.RoboFragmentActivity;

/** The base of the RoboGuice screens: injects views and fragments. */
public class BaseActivity extends RoboFragmentActivity {

    static {
        // The app is built without RoboBlender's annotation database: RoboGuice finds the
        // injection points by reflection.
        RoboGuice.setUseAnnotationDatabases(false);
    }
}
