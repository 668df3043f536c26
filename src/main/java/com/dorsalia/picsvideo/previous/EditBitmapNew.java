/*
 * Loads one image file named in the intent, scales it into a square view of the requested size and
 * lets the user apply one effect at a time or pick a background color. onCreate decodes the scaled
 * original into bmp, zooms the view so the image's shorter side fills it, and finally clicks the
 * no-effect button. Each effect choice copies bmp into tempBmp and shows either that copy or an
 * ImageEffects result that an AsyncTask computes behind a progress dialog. onPause keeps the
 * displayed bitmap so onResume can show it again. The static fields keep their values across
 * instances of this activity.
 */
package com.dorsalia.picsvideo.previous;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;

import com.dorsalia.picsvideo.DisplayThumbnails;
import com.dorsalia.picsvideo.ImageEffects;
import com.dorsalia.picsvideo.MyProgressDialog;
import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.ScalingUtilities;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.dorsalia.picsvideo.temp.TouchImageView;

import java.io.File;

public class EditBitmapNew extends Activity {
	/**
	 * View id of the effect button pressed last, or -1 before any press; setEffect uses it to
	 * clear that button's checkmark before the next choice.
	 */
	public static int effectId = -1;
	/**
	 * Set to 0 once a zoom and offset have been worked out for a non-square image, and back to 1
	 * for square images, on pause, and on any choice other than effect0.
	 */
	public static int firstTime = 1;
	/**
	 * Translations from setImageViewPos, named after indices 2 and 5 of the 3x3 matrix value
	 * array, which hold the x and y translation.
	 */
	public static int m2, m5;
	/**
	 * Copy of DisplayThumbnails.bgColor taken in onCreate; setBgColor does not update it.
	 */
	public static int bgColorTemp = -1;
	public static TouchImageView bitmapEditView;
	/**
	 * bmp is the scaled original, which effects never write to; tempBmp is a fresh copy of it made
	 * on each effect choice and used as the effect's input.
	 */
	Bitmap bmp, tempBmp;
	ScalingUtilities scalingUtilities = new ScalingUtilities();
	private ColorPicker picker;
	private SVBar svBar;
	private SaturationBar saturationBar;
	int dimension, THUMBNAIL_SIZE, index;
	/**
	 * Bitmap on screen at the last pause, so a resume shows the chosen effect instead of the
	 * original.
	 */
	private Bitmap holderBitmap;
	/**
	 * Task of the most recent effect choice, kept so onDestroy can cancel it.
	 */
	private AsyncTask<Void, Void, Bitmap> effectTask;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_bitmap_new);
		bitmapEditView = (TouchImageView) findViewById(R.id.displayView);
		// The same size sets the view's layout and the decode target, so the bitmap fits the
		// view's box.
		dimension = getIntent().getIntExtra("dimension", 300);
		THUMBNAIL_SIZE = getIntent().getIntExtra("THUMBNAIL_SIZE", 200);
		ViewGroup.LayoutParams params = (bitmapEditView.getLayoutParams());
		params.width = dimension;
		params.height = dimension;
		bitmapEditView.setLayoutParams(params);
		index = getIntent().getIntExtra("index", -1);
		String imageUriString = getIntent().getStringExtra("imageUri");
		int orientation = DisplayThumbnails.getExifOrientation(imageUriString);
		// Decoding and then scaling both use FIT, so the bitmap fits inside dimension x dimension;
		// it stays null if the file can't be decoded, and each later use here checks for that.
		bmp = scalingUtilities.decodeResourceFromURI(dimension, dimension,
				ScalingUtilities.ScalingLogic.FIT, EditBitmapNew.this,
				Uri.fromFile(new File(imageUriString)), orientation);
		if (bmp != null)
			bmp = scalingUtilities.createScaledBitmap(bmp, dimension, dimension,
					ScalingUtilities.ScalingLogic.FIT);

		if (bmp != null) {
			bitmapEditView.setImageBitmap(bmp);
		}

		// Landscape: zoom is the aspect ratio, so a 300x200 bitmap gets 1.5 and its height is
		// scaled to match its width.
		if (bmp != null && bmp.getWidth() > bmp.getHeight()) {
			float zoom = (float) bmp.getWidth() / (float) bmp.getHeight();
			bitmapEditView.setZoom(zoom);

			firstTime = 0;
			setImageViewPos(zoom);
		} else if (bmp != null && bmp.getHeight() > bmp.getWidth()) {
			float zoom = (float) bmp.getHeight() / (float) bmp.getWidth();
			// Only with an active network and a screen diagonal under 4.4 inches is a correction
			// from the view's measured height added.
			if (isOnline()) {
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();

				display.getSize(size);
				int width = size.x;
				int height = size.y;

				// physical screen diagonal in inches
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Pixels divided by dpi gives inches per side, and the diagonal follows by
				// Pythagoras; 720x1280 at 320 dpi gives 2.25 and 4 inches, a diagonal of about
				// 4.59, so no correction is added.
				double x = Math.pow(width / dm.xdpi, 2);
				double y = Math.pow(height / dm.ydpi, 2);
				double screenInches = Math.sqrt(x + y);

				if (screenInches < 4.4d) {

					bitmapEditView.getViewTreeObserver()
							.addOnPreDrawListener(
									new ViewTreeObserver.OnPreDrawListener() {

										@Override
										public boolean onPreDraw() {

											// The listener removes itself, so it runs on the first
											// pre-draw only; returning true lets that draw go
											// ahead.
											bitmapEditView
													.getViewTreeObserver()
													.removeOnPreDrawListener(
															this);
											int finalHeight = bitmapEditView
													.getMeasuredHeight();
											// The zoom reduces to height squared over width times
											// measured height: a 200x300 bitmap measured at 250
											// gives 1.2, then 166.67, then zoom 1.8.
											if (finalHeight != bmp
													.getHeight()) {
												float heightItemp = (float) bmp
														.getHeight()
														/ finalHeight;
												float widthTemp = bmp
														.getWidth()
														/ heightItemp;
												float zoom = (float) bmp
														.getHeight()
														/ widthTemp;
												bitmapEditView
														.setZoom(zoom);
												firstTime = 0;
												setImageViewPos(zoom);
											}
											return true;
										}
									});
				}
			}
			// Applied at once whatever the listener does; the listener, if added, replaces this
			// zoom at the first draw.
			bitmapEditView.setZoom(zoom);

			firstTime = 0;
			setImageViewPos(zoom);
		} else {
			// A square image, or none when the file can't be decoded, needs no zoom or offset.
			firstTime = 1;
		}
		// performClick runs the effect0 button's click handler, which resets the effect state for
		// this new screen.
		bitmapEditView.invalidate();
		((ImageButton) findViewById(R.id.effect0)).performClick();
		bgColorTemp = DisplayThumbnails.bgColor;
		bitmapEditView.setBackgroundColor(DisplayThumbnails.bgColor);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume holderBitmap is still null, so bmp replaces whatever was shown
		// during onCreate.
		if (holderBitmap != null) {
			bitmapEditView.setImageBitmap(holderBitmap);
		} else
			bitmapEditView.setImageBitmap(bmp);
	}

	@Override
	protected void onPause() {
		super.onPause();
		firstTime = 1;
		if (bitmapEditView != null) {
			Drawable mDrawable = bitmapEditView.getDrawable();
			// Only a BitmapDrawable exposes a bitmap to keep; with any other drawable,
			// holderBitmap keeps its previous value.
			if (mDrawable instanceof BitmapDrawable) {
				BitmapDrawable mBitmapDrawable = (BitmapDrawable) mDrawable;
				holderBitmap = mBitmapDrawable.getBitmap();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bmp is recycled only here, so every effect choice before destruction can still copy it.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
		// An effect still running reads tempBmp: it is cancelled, so it shows nothing and
		// dismisses no dialog, and tempBmp is left to the garbage collector.
		if (effectTask != null && effectTask.cancel(true)) {
			tempBmp = null;
		}
		if (tempBmp != null && !tempBmp.isRecycled()) {
			tempBmp.recycle();
			tempBmp = null;
		}
		// Asks the VM to collect the released bitmaps now; the call is only a hint.
		System.gc();
	}

	/**
	 * Clears the previous choice, makes a fresh copy of bmp, and either shows it directly or
	 * starts an effect on it.
	 */
	public void setEffect(View view) {

		Runtime.getRuntime().gc();
		final int id = view.getId();

		if (effectId != -1) {
			// A missing button or other failure while clearing the old checkmark is ignored, so
			// the new choice still goes ahead.
			try {
				ImageButton imgBtn = (ImageButton) findViewById(effectId);
				imgBtn.setImageDrawable(null);
			} catch (Exception e) {
			}
		}
		effectId = id;
		if (effectId != R.id.effect0)
			firstTime = 1;
		final ImageButton imgBtn = (ImageButton) findViewById(effectId);
		// The view is pointed back at bmp before tempBmp is recycled, because drawing a recycled
		// bitmap throws.
		if (tempBmp != null) {
			bitmapEditView.setImageBitmap(bmp);
			tempBmp.recycle();
			tempBmp = null;
		}
		try {
			// The copy keeps bmp's config and mutability; if copy throws, tempBmp stays null and
			// nothing below runs.
			tempBmp = bmp.copy(bmp.getConfig(), bmp.isMutable());
		} catch (Exception e) {
		}
		if (tempBmp != null) {
			try {
				switch (id) {
				// No effect: the untouched copy is shown and checked right away, with no task or
				// dialog.
				case R.id.effect0:// None selected
					bitmapEditView.setImageBitmap(tempBmp);
					imgBtn.setImageResource(R.drawable.checkmarkwhite);
					break;
				// Each effect case follows one pattern: show a dialog, run one ImageEffects call
				// on tempBmp off the UI thread, then on the UI thread show the result, check the
				// button and dismiss that dialog.
				case R.id.effect1:
					/** effect1 **/
					final MyProgressDialog prgDialog = MyProgressDialog.show(
							EditBitmapNew.this, null, null);
					effectTask = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return ImageEffects.tintImage(tempBmp, 50);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							bitmapEditView.setImageBitmap(result);
							imgBtn.setImageResource(R.drawable.checkmarkwhite);
							prgDialog.dismiss();
						}

					}.execute();
					break;
				case R.id.effect4:
					/** effect4 **/
					final MyProgressDialog prgDialog4 = MyProgressDialog.show(
							EditBitmapNew.this, null, null);
					effectTask = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return ImageEffects.doGamma(tempBmp, 0.6, 0.6,
									0.6);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							bitmapEditView.setImageBitmap(result);
							imgBtn.setImageResource(R.drawable.checkmarkwhite);
							prgDialog4.dismiss();
						}

					}.execute();
					break;
				case R.id.effect7:
					/** effect7 **/
					final MyProgressDialog prgDialog7 = MyProgressDialog.show(
							EditBitmapNew.this, null, null);
					effectTask = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return ImageEffects.decreaseColorDepth(
									tempBmp, 64);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							bitmapEditView.setImageBitmap(result);
							imgBtn.setImageResource(R.drawable.checkmarkwhite);
							prgDialog7.dismiss();
						}

					}.execute();
					break;
				case R.id.effect8:
					/** effect8 **/
					final MyProgressDialog prgDialog8 = MyProgressDialog.show(
							EditBitmapNew.this, null, null);
					effectTask = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return ImageEffects.createContrast(tempBmp,
									50.0);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							bitmapEditView.setImageBitmap(result);
							imgBtn.setImageResource(R.drawable.checkmarkwhite);
							prgDialog8.dismiss();
						}

					}.execute();
					break;
				case R.id.effect15:
					/** effect15 **/
					final MyProgressDialog prgDialog15 = MyProgressDialog.show(
							EditBitmapNew.this, null, null);
					effectTask = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return ImageEffects.emboss(tempBmp);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							bitmapEditView.setImageBitmap(result);
							imgBtn.setImageResource(R.drawable.checkmarkwhite);
							prgDialog15.dismiss();
						}

					}.execute();
					break;
				case R.id.effect19:
					/** effect19 **/
					final MyProgressDialog prgDialog19 = MyProgressDialog.show(
							EditBitmapNew.this, null, null);
					effectTask = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return ImageEffects
									.applyFleaEffect(tempBmp);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							bitmapEditView.setImageBitmap(result);
							imgBtn.setImageResource(R.drawable.checkmarkwhite);
							prgDialog19.dismiss();
						}

					}.execute();
					break;
				case R.id.effect23:
					/** effect23 **/
					final MyProgressDialog prgDialog23 = MyProgressDialog.show(
							EditBitmapNew.this, null, null);
					effectTask = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return ImageEffects.applySaturationFilter(
									tempBmp, 1);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							bitmapEditView.setImageBitmap(result);
							imgBtn.setImageResource(R.drawable.checkmarkwhite);
							prgDialog23.dismiss();
						}

					}.execute();
					break;
				case R.id.effect24:
					/** effect24 **/
					final MyProgressDialog prgDialog24 = MyProgressDialog.show(
							EditBitmapNew.this, null, null);
					effectTask = new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... params) {
							return ImageEffects.applyHueFilter(tempBmp,
									9);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							bitmapEditView.setImageBitmap(result);
							imgBtn.setImageResource(R.drawable.checkmarkwhite);
							prgDialog24.dismiss();
						}

					}.execute();
					break;
				// An id with no case shows the original bitmap and checks no button.
				default:
					// None selected
					bitmapEditView.setImageBitmap(bmp);
					break;
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shorter side of the default display in pixels; 1080x1920 gives 1080.
	 */
	private int getDimension() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		return width > height ? height : width;
	}

	/**
	 * Multiplies by screen density and rounds to the nearest integer: 10 at density 2.625 gives
	 * (int)26.75, which is 26.
	 */
	private int convertToDp(int val) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (val * scale + 0.5f);
	}

	/**
	 * Works out the offset that centers the zoomed longer side; the other axis keeps the
	 * translation the view's matrix already has.
	 */
	public void setImageViewPos(float zoom) {
		Matrix imageMatrix = bitmapEditView.getImageMatrix();
		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		// With a 300x200 bitmap and zoom 1.5 this gives 450 and 300, so m2 becomes -(150 / 2) =
		// -75.
		int scaledWidth = (int) (bmp.getWidth() * zoom);
		int scaledHeight = (int) (bmp.getHeight() * zoom);

		if (bmp.getWidth() > bmp.getHeight()) {
			m2 = (scaledWidth - scaledHeight) / 2;
			m2 = -m2;
			m5 = (int) matrixValues[5];
		} else if (bmp.getHeight() > bmp.getWidth()) {
			m2 = (int) matrixValues[2];
			m5 = (scaledHeight - scaledWidth) / 2;
			m5 = -m5;
		} else {
			firstTime = 1;
		}
		imageMatrix.setValues(matrixValues);
	}

	@Override
	public void onBackPressed() {
		// A back press is passed to the activity that getParent returns, the activity this one is
		// embedded in.
		getParent().onBackPressed();
	}

	/**
	 * A color-wheel dialog; only OK writes the color, to both DisplayThumbnails.bgColor and the
	 * view's background, while Cancel or a touch outside changes nothing.
	 */
	public void setBgColor(View v) {
		final Dialog settingsDialog = new Dialog(EditBitmapNew.this,
				R.style.PauseDialog);
		settingsDialog.setContentView(R.layout.dialog_color_bg);
		android.view.WindowManager.LayoutParams params = settingsDialog
				.getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		settingsDialog.setCanceledOnTouchOutside(true);
		settingsDialog.show();

		picker = (ColorPicker) settingsDialog.findViewById(R.id.outer_picker);
		svBar = (SVBar) settingsDialog.findViewById(R.id.outer_svbar);
		saturationBar = (SaturationBar) settingsDialog
				.findViewById(R.id.outer_saturationbar);
		// Linked bars change the wheel's color, so getColor on OK already includes their
		// adjustments.
		picker.addSVBar(svBar);
		picker.addSaturationBar(saturationBar);
		// The old-center color starts as the current color and the listener keeps it equal to each
		// new color, so both halves of the center match.
		picker.setOldCenterColor(picker.getColor());
		picker.setShowOldCenterColor(true);
		picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				picker.setOldCenterColor(color);
			}
		});

		Button okBtn = (Button) settingsDialog
				.findViewById(R.id.outer_pickeroklbtn);
		Button cancelBtn = (Button) settingsDialog
				.findViewById(R.id.outer_pickercancellbtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayThumbnails.bgColor = picker.getColor();
				bitmapEditView.setBackgroundColor(picker.getColor());
				settingsDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsDialog.dismiss();
			}
		});

	}

	/**
	 * True only when an active network exists and is connected; reading it needs the network-state
	 * permission.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
