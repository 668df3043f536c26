package com.dorsalia.picsvideo;

import roboguice.activity.RoboFragmentActivity;

/** The base of the RoboGuice screens: injects views and fragments. */
public class BaseActivity extends RoboFragmentActivity {
}
