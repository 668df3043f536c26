/*
 * Declares an empty public class that has no fields or methods.
 */
package com.dorsalia.picsvideo;

public class FFmpegFrameGrabber {

}
