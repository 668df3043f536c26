/*
 * Callback for a short press and a long press of the home key.
 */
package com.dorsalia.picsvideo;

public interface OnHomePressedListener {

    void onHomePressed();

    void onHomeLongPressed();
}
