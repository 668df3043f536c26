/*
 * Builds and shows a dialog with no title whose only content is an indeterminate ProgressBar. It
 * can't be cancelled by the user, so whoever calls show keeps the returned dialog and must dismiss
 * it.
 */
package com.dorsalia.picsvideo;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/** A modal spinner shown while photos are decoded or edited. */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        // The title feature has to be requested before any content is added, or the window throws,
        // so this step comes before addContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }
}
