/* Replacement for the outside image-search library (no registry serves it), written from its callers. */
package com.androidsx.imagesearch.provider;

import java.util.ArrayList;
import java.util.List;

public class Images {

    public static List<String> imageUrls = new ArrayList<String>();
    public static List<String> imageThumbUrls = new ArrayList<String>();
    private static int count;

    public static void setCount(int newCount) {
        count = newCount;
    }

    public static int getCount() {
        return count;
    }
}
