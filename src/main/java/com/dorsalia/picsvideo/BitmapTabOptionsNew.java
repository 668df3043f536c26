/*
 * Hosts a two-tab editor for one image held in the static lists of DisplayThumbnails. The first
 * tab runs EditBitmapNew on the image, and the second runs TextOnbitmapNew for text and freehand
 * drawing. editDone writes the edited picture back into the list slot at index. applyToAll reloads
 * every image from its file and applies the selected effect and drawing to all of them. resetAll
 * reloads every image to drop earlier edits. The tabs and this activity share state only through
 * static fields: EditBitmapNew.effectId and bitmapEditView, TextOnbitmapNew.mDrawingPad, and the
 * parallel actualBitmapList, thumbnailBitmapList and imagePath lists, which must keep the same
 * length and order.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorsalia.picsvideo.ScalingUtilities.ScalingLogic;
import com.dorsalia.picsvideo.previous.EditBitmapNew;
import com.dorsalia.picsvideo.previous.TextOnbitmapNew;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class BitmapTabOptionsNew extends TabActivity {

	/**
	 * Decodes image files and makes the square, center-cropped copies stored in the main and
	 * thumbnail lists.
	 */
	ScalingUtilities scalingUtilities = new ScalingUtilities();
	/**
	 * index is the list slot that editDone replaces, and defaults to -1 when the extra is absent;
	 * THUMBNAIL_SIZE and dimension are the square sides in pixels of the thumbnail and main
	 * bitmaps, defaulting to 200 and 300.
	 */
	private int index, THUMBNAIL_SIZE, dimension;
	private TabHost tabHost;
	LinearLayout tab1, tab2;
	Button applyAll, resetAll, editDone;
	Settings settings;
	String imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bitmap_tab_options);
		settings = Settings.getSettings(BitmapTabOptionsNew.this);
		applyAll = (Button) findViewById(R.id.ApplyAll);
		resetAll = (Button) findViewById(R.id.ResetAll);
		editDone = (Button) findViewById(R.id.EditDone);

		ShareVideoActivity.buttonEffect(applyAll);
		ShareVideoActivity.buttonEffect(resetAll);
		ShareVideoActivity.buttonEffect(editDone);
		// Counts every creation of this screen; the count is one of the inputs
		// MyResources.adsDisplayFlag weighs when deciding on an interstitial.
		settings.set_bitmapTabOptions_activity_interstitial_counter_app(settings
				.get_bitmapTabOptions_activity_interstitial_counter_app() + 1);
		// These counters grow only while they are at most 1000, so they stop at 1001; for example
		// 1000 becomes 1001 and then stays there.
		if (settings.get_bitmapTabOptions_activity_init_interstitial_app() <= 1000) {
			settings.set_bitmapTabOptions_activity_init_interstitial_app(settings
					.get_bitmapTabOptions_activity_init_interstitial_app() + 1);
		}
		if (settings.get_bitmapTabOptions_activity_init_banner_app() <= 1000) {
			settings.set_bitmapTabOptions_activity_init_banner_app(settings
					.get_bitmapTabOptions_activity_init_banner_app() + 1);
		}

		// Ads are considered only when no purchase is recorded and a connected network exists.
		if (!settings.getPurchasedFlag() && isOnline()) {
			MyResources.adsDisplayFlag(
					settings.get_bitmapTabOptions_activity_interstitial(),
					settings.get_bitmapTabOptions_activity_interstitial_counter_app(),
					settings.get_bitmapTabOptions_activity_interstitial_counter_parse(),
					settings.get_bitmapTabOptions_activity_init_interstitial_app(),
					settings.get_bitmapTabOptions_activity_init_interstitial_parse(),
					settings.get_bitmapTabOptions_activity_interstitial_app_only_once(),
					BitmapTabOptionsNew.this, 118);

			if (settings.get_bitmapTabOptions_activity_banner()) {
				// The banner appears once the local creation count reaches the threshold read from
				// settings; with a threshold of 3 it shows from the third creation on.
				if (settings.get_bitmapTabOptions_activity_init_banner_app() >= settings
						.get_bitmapTabOptions_activity_init_banner_parse()) {
					final AdView adView = (AdView) findViewById(R.id.adontab);
					adView.setVisibility(AdView.VISIBLE);
					AdRequest adRequest = new AdRequest.Builder().addTestDevice(
							"YOUR_TEST_DEVICE_ID").build();
					adView.loadAd(adRequest);
					// A failed load sets the banner to GONE, so it stops taking space in the
					// layout.
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int i) {
							adView.setVisibility(AdView.GONE);
						}
					});
				}
			}

		}

		tabHost = getTabHost();
		// A pad left by an earlier visit (left without saving, or reset) is not this photo's.
		TextOnbitmapNew.mDrawingPad = null;

		// These extras describe the image being edited; the second tab receives only dimension,
		// while the effects tab gets all four values.
		index = getIntent().getIntExtra("index", -1);
		THUMBNAIL_SIZE = getIntent().getIntExtra("THUMBNAIL_SIZE", 200);
		dimension = getIntent().getIntExtra("dimension", 300);
		imageUri = getIntent().getStringExtra("imageUri");
		Intent tab1Intent = new Intent();

		tab1Intent.putExtra("imageUri", imageUri);
		tab1Intent.putExtra("dimension", dimension);
		tab1Intent.putExtra("index", index);
		tab1Intent.putExtra("THUMBNAIL_SIZE", THUMBNAIL_SIZE);
		tab1Intent.setClass(this, EditBitmapNew.class);
		// The indicator views are kept in fields so the tab listener can recolor them when the
		// selection changes.
		tab1 = (LinearLayout) makeTab(BitmapTabOptionsNew.this, "Effects");
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(tab1)
				.setContent(tab1Intent));
		Intent tab2Intent = new Intent();
		tab2Intent.putExtra("dimension", dimension);
		tab2Intent.setClass(this, TextOnbitmapNew.class);
		tab2 = (LinearLayout) makeTab(BitmapTabOptionsNew.this,
				"Text, Freehand");
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(tab2)
				.setContent(tab2Intent));
		// Tab 0 starts selected, and makeTab already gave the "Effects" indicator the selected
		// blue, so the colors are right before any change event fires.
		tabHost.setCurrentTab(0);

		// Shows the effects help once, then clears the flag so later visits skip it; the text tab
		// uses its own flag in the listener below.
		if (settings.get_effectHelp()) {
			helps_effect_text();
			settings.set_effectHelp(false);
		}

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab ids are the strings "0" and "1" given to newTabSpec above, so parseInt
				// always receives one of those two values.
				switch (Integer.parseInt(tabId)) {
				case 0:
					tab1.setBackgroundColor(Color.rgb(51, 107, 158));
					tab2.setBackgroundColor(Color.GRAY);
					break;
				case 1:
					tab1.setBackgroundColor(Color.GRAY);
					tab2.setBackgroundColor(Color.rgb(51, 107, 158));
					// Entering the text tab sets the shared EditBitmapNew.firstTime flag back to 1
					// each time.
					EditBitmapNew.firstTime = 1;
					if (settings.get_textFreeHand()) {
						helps_effect_text();
						settings.set_textFreeHand(false);
					}
					break;
				}
			}
		});
	}

	/**
	 * Inflates one tab indicator with no parent view. The name "Effects" gets the effects icon and
	 * the selected blue background; any other name gets the text icon and gray.
	 */
	private View makeTab(Context context, String tabName) {
		View tabView = LayoutInflater.from(context).inflate(R.layout.tab, null);
		TextView tabTextView = (TextView) tabView.findViewById(R.id.textTab);
		tabTextView.setText(tabName);
		ImageView tabImageView = (ImageView) tabView
				.findViewById(R.id.imageTab);
		if (tabName.equals("Effects")) {
			tabImageView.setImageResource(R.drawable.effects);
			tabView.setBackgroundColor(Color.rgb(51, 107, 158));
		} else {
			tabImageView.setImageResource(R.drawable.tabtext);
			tabView.setBackgroundColor(Color.GRAY);
		}
		return tabView;
	}

	/**
	 * Refuses to start when nothing is selected. That means effectId is effect0 (the case that
	 * applies no filter in addEffectsToAll) and the drawing pad is either null or has no child
	 * views. For example, effect0 with a pad holding one child goes on to the confirmation dialog.
	 */
	public void applyToAll(View v) {
		MyResources.editDone = true;
		if (EditBitmapNew.effectId == R.id.effect0
				&& TextOnbitmapNew.mDrawingPad != null
				&& TextOnbitmapNew.mDrawingPad.getChildCount() < 1) {
			nonSelectedAlert();
		} else if (EditBitmapNew.effectId == R.id.effect0
				&& TextOnbitmapNew.mDrawingPad == null) {
			nonSelectedAlert();
		} else {
			applyAllAlert();
		}
	}

	/**
	 * Clears the shared editDone flag, then asks for confirmation before any image is reloaded.
	 */
	public void resetAll(View v) {
		MyResources.editDone = false;
		resetAllAlert();
	}

	/**
	 * Saves only the current image. It snapshots the effect view, lays the drawing pad over it
	 * when a pad exists, and stores crop-scaled copies in both lists at index. Any exception skips
	 * setResult, but the finally block still closes the screen.
	 */
	public void editDone(View v) {
		MyResources.editDone = true;
		try {
			if (!EditBitmapNew.bitmapEditView.isDrawingCacheEnabled()) {
				EditBitmapNew.bitmapEditView.setDrawingCacheEnabled(true);
			}
			Bitmap bitmapEdit = EditBitmapNew.bitmapEditView.getDrawingCache();
			// The cache is copied because disabling the drawing cache on the next step discards
			// the cached bitmap.
			Bitmap bitmap = bitmapEdit.copy(bitmapEdit.getConfig(),
					bitmapEdit.isMutable());
			EditBitmapNew.bitmapEditView.setDrawingCacheEnabled(false);
			Bitmap bitmapFinal = null;
			// The overlay is drawn onto a canvas that is dimension pixels square, so the effect
			// bitmap and the pad are merged at the main list's size.
			if (TextOnbitmapNew.mDrawingPad != null) {// only when text and free
														// hand selected.
				TextOnbitmapNew.mDrawingPad.setDrawingCacheEnabled(true);
				Bitmap textFreeHand = TextOnbitmapNew.mDrawingPad
						.getDrawingCache();
				bitmapFinal = combineImages(bitmap, textFreeHand);
				TextOnbitmapNew.mDrawingPad.setDrawingCacheEnabled(false);
			} else {
				bitmapFinal = bitmap;
			}
			Bitmap TemBitmap = null;
			// The old entry is fetched first, removed, and replaced at the same position, and only
			// then recycled. This keeps the list length and the other slots' positions unchanged.
			TemBitmap = DisplayThumbnails.actualBitmapList.get(index);
			DisplayThumbnails.actualBitmapList.remove(index);

			DisplayThumbnails.actualBitmapList.add(index,
					scalingUtilities.createScaledBitmap(bitmapFinal, dimension,
							dimension, ScalingLogic.CROP));
			if (TemBitmap != null) {
				TemBitmap.recycle();
			}
			TemBitmap = DisplayThumbnails.thumbnailBitmapList.get(index);
			DisplayThumbnails.thumbnailBitmapList.remove(index);
			DisplayThumbnails.thumbnailBitmapList.add(
					index,
					scalingUtilities.createScaledBitmap(bitmapFinal,
							THUMBNAIL_SIZE, THUMBNAIL_SIZE, ScalingLogic.CROP));
			if (TemBitmap != null) {
				TemBitmap.recycle();
			}
			// When there is no pad, bitmap and bitmapFinal are the same object; both are released
			// once the scaled copies exist.
			bitmap.recycle();
			bitmapFinal.recycle();

			// Dropping the static view references stops a later save or back-press check from
			// reading this session's views.
			EditBitmapNew.bitmapEditView = null;
			TextOnbitmapNew.mDrawingPad = null;
			setResult(Activity.RESULT_OK);

		} catch (Exception e) {
		} finally {
			// The activity always closes, with RESULT_OK only when no step above throws.
			finish();
		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap, dimension pixels square, with bmp1 drawn first and bmp2
	 * drawn over it from the top-left corner, so bmp1 shows through bmp2's transparent pixels.
	 * Anything beyond the square is clipped: with dimension 300, a 400-pixel input keeps only its
	 * top-left 300×300 area.
	 */
	private Bitmap combineImages(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(dimension, dimension,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, 0, 0, null);
		canvas.drawBitmap(bmp2, 0, 0, null);
		return bmOverlay;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the VM to collect, since this screen discards many large bitmaps.
		System.gc();
	}

	/**
	 * Applies effect id, and the current drawing if any, to every image on a background task while
	 * a progress dialog is shown. The pad is captured in onPreExecute on the UI thread.
	 * doInBackground first reloads each image from its file into both lists, which discards
	 * earlier per-image edits, and then runs the effect pass. onPostExecute resets the effect
	 * selection and closes the screen with RESULT_OK.
	 */
	private void addEffectsToAll(final int id) {
		try {
			final MyProgressDialog prgDialog = MyProgressDialog.show(this, null,
					null);

			new AsyncTask<Void, Void, Bitmap>() {
				// The pad's copy, taken on the UI thread before the task starts.
				Bitmap padCopy;

				@Override
				protected void onPreExecute() {
					if (TextOnbitmapNew.mDrawingPad != null) {
						TextOnbitmapNew.mDrawingPad.setDrawingCacheEnabled(true);
						Bitmap textFreeHand = TextOnbitmapNew.mDrawingPad
								.getDrawingCache();
						// The copy is taken because disabling the cache on the next step discards
						// the cached bitmap, and the task reads the copy later on another thread.
						padCopy = textFreeHand.copy(
								textFreeHand.getConfig(),
								textFreeHand.isMutable());
						TextOnbitmapNew.mDrawingPad.setDrawingCacheEnabled(false);
					}
				}

				@Override
				protected Bitmap doInBackground(Void... params) {

					// The size is read once. Every replacement below removes and re-inserts at the
					// same index, so the list length stays equal to size throughout.
					int size = DisplayThumbnails.actualBitmapList.size();
					Bitmap temBitmap, bitmapFinal = null;
					// reload every image from its file before applying the effect
					for (int i = 0; i < size; i++) {

						try {
							// Decodes the file at imagePath[i] at the main size, with the EXIF
							// orientation passed along for rotation. A failure here skips only
							// image i, because the catch is inside the loop.
							Bitmap bitmap = scalingUtilities.decodeResourceFromURI(
									dimension,
									dimension,
									ScalingLogic.CROP,
									BitmapTabOptionsNew.this,
									Uri.fromFile(new File(
											DisplayThumbnails.imagePath.get(i))),
									DisplayThumbnails
											.getExifOrientation(DisplayThumbnails.imagePath
													.get(i)));
							
							Bitmap mainBitmap = scalingUtilities
									.createScaledBitmap(bitmap, dimension,
											dimension, ScalingLogic.CROP);

							Bitmap thumbBitmap = scalingUtilities
									.createScaledBitmap(bitmap, THUMBNAIL_SIZE,
											THUMBNAIL_SIZE, ScalingLogic.CROP);
							// The decoded source is released once both scaled copies exist.
							bitmap.recycle();
							
							// The old entry is recycled before removal; the new bitmap is inserted
							// at the same index right after, so the slot is refilled on the same
							// iteration.
							temBitmap = DisplayThumbnails.actualBitmapList.get(i);
							if (temBitmap != null) {
								temBitmap.recycle();
								temBitmap = null;
							}
							
							DisplayThumbnails.actualBitmapList.remove(i);
							DisplayThumbnails.actualBitmapList.add(i, mainBitmap);

							
							temBitmap = DisplayThumbnails.thumbnailBitmapList
									.get(i);
							if (temBitmap != null) {
								temBitmap.recycle();
								temBitmap = null;
							}
							
							DisplayThumbnails.thumbnailBitmapList.remove(i);
							DisplayThumbnails.thumbnailBitmapList.add(i,
									thumbBitmap);							

						} catch (Exception e) {
						}
					}

					// Both branches run the same effect per id: tint 50, gamma 0.6 on each
					// channel, color depth 64, contrast 50, saturation 1, or hue 9. effect0 and
					// any unlisted id apply no filter. Each result goes to addTextImageToAll, with
					// padCopy as the overlay in this branch and null in the other.
					if (padCopy != null) {
						Bitmap bitmap = padCopy;
						switch (id) {
						case R.id.effect0:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								addTextImageToAll(temBitmap, bitmap, i);
							}

							// The pad copy is recycled only after the loop, because every image's
							// overlay reads it.
							if (bitmap != null) {
								bitmap.recycle();
							}
							// Each case clears the static views, so the next visit starts with no
							// leftover pad or effect view.
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect1:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);

								bitmapFinal = ImageEffects.tintImage(temBitmap,
										50);

								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect4:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.doGamma(temBitmap,
										0.6, 0.6, 0.6);
								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect7:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.decreaseColorDepth(
										temBitmap, 64);
								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect8:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.createContrast(
										temBitmap, 50);
								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect15:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.emboss(temBitmap);
								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect19:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects
										.applyFleaEffect(temBitmap);
								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect23:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects
										.applySaturationFilter(temBitmap, 1);
								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect24:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.applyHueFilter(
										temBitmap, 9);
								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						default:
							for (int i = 0; i < size; i++) {
								bitmapFinal = DisplayThumbnails.actualBitmapList
										.get(i);
								addTextImageToAll(bitmapFinal, bitmap, i);
							}
							if (bitmap != null) {
								bitmap.recycle();
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;
						}
					} else {
						// Without a pad, addTextImageToAll only rescales each effect result into
						// both lists.
						switch (id) {
						case R.id.effect0:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								addTextImageToAll(temBitmap, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;
						case R.id.effect1:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.tintImage(temBitmap,
										50);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;
						case R.id.effect4:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.doGamma(temBitmap,
										0.6, 0.6, 0.6);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect7:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.decreaseColorDepth(
										temBitmap, 64);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect8:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.createContrast(
										temBitmap, 50);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect15:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.emboss(temBitmap);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect19:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects
										.applyFleaEffect(temBitmap);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect23:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects
										.applySaturationFilter(temBitmap, 1);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						case R.id.effect24:
							for (int i = 0; i < size; i++) {
								temBitmap = DisplayThumbnails.actualBitmapList
										.get(i);
								bitmapFinal = ImageEffects.applyHueFilter(
										temBitmap, 9);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;

						default:
							for (int i = 0; i < size; i++) {
								bitmapFinal = DisplayThumbnails.actualBitmapList
										.get(i);
								addTextImageToAll(bitmapFinal, null, i);
							}
							EditBitmapNew.bitmapEditView = null;
							TextOnbitmapNew.mDrawingPad = null;
							break;
						}

					}
					return null;
				}

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					super.onPostExecute(bitmap);
					// Resets the selection to no effect, so the next applyToAll or back press
					// starts without a selected effect.
					EditBitmapNew.effectId = R.id.effect0;
					prgDialog.dismiss();
					setResult(Activity.RESULT_OK);
					finish();
				}
			}.execute();
		} catch (Exception e) {
		}
	}

	/**
	 * Stores one processed image at position. When an overlay is given, the two are combined and
	 * the input is recycled. The main-list entry is replaced without recycling it here; for
	 * effect0 and the default case the input is that entry itself, so the final recycle releases
	 * it. The old thumbnail is recycled after its replacement is stored.
	 */
	private void addTextImageToAll(Bitmap bitmapFinal, Bitmap bitmap,
			int position) {
		Bitmap temBitmap;
		if (bitmap != null) {
			temBitmap = combineImages(bitmapFinal, bitmap);
			if (!bitmapFinal.isRecycled()) {
				bitmapFinal.recycle();
			}
			bitmapFinal = temBitmap;
		}

		DisplayThumbnails.actualBitmapList.remove(position);
		DisplayThumbnails.actualBitmapList.add(position,
				scalingUtilities.createScaledBitmap(bitmapFinal, dimension,
						dimension, ScalingLogic.CROP));

		temBitmap = DisplayThumbnails.thumbnailBitmapList.get(position);
		DisplayThumbnails.thumbnailBitmapList.remove(position);
		DisplayThumbnails.thumbnailBitmapList.add(position,
				scalingUtilities.createScaledBitmap(bitmapFinal, THUMBNAIL_SIZE,
						THUMBNAIL_SIZE, ScalingLogic.CROP));

		if (temBitmap != null) {
			temBitmap.recycle();
		}

		// The isRecycled checks skip a bitmap already released earlier in this method.
		if (!bitmapFinal.isRecycled()) {
			bitmapFinal.recycle();
		}
	}

	/**
	 * Picks the message from the selection. An effect plus a pad with children asks about both.
	 * Any other non-effect0 selection asks about the effect alone. The remaining case is effect0,
	 * which applyToAll lets through only with a non-empty pad, so it asks about the text/freehand
	 * alone.
	 */
	private void applyAllAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Info");
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);

		if (EditBitmapNew.effectId != R.id.effect0
				&& TextOnbitmapNew.mDrawingPad != null
				&& TextOnbitmapNew.mDrawingPad.getChildCount() > 0) {
			alert.setMessage("Would you like to apply this effect and text/freehand to all images, it may take some time");
		} else if (EditBitmapNew.effectId != R.id.effect0) {
			alert.setMessage("Would you like to apply this effect to all images, it may take some time");
		} else {
			alert.setMessage("Would you like to apply this text/freehand to all images, it may take some time");
		}
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Reads effectId when Yes is tapped, not when the dialog was built.
				addEffectsToAll(EditBitmapNew.effectId);
				dialog.dismiss();
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * Shown by applyToAll when there is neither an effect nor any drawing to apply.
	 */
	private void nonSelectedAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Info");
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);

		alert.setMessage("Please select an effect or write some text/freehand for applying to all images");

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * Confirms a reset of every image. On Yes the background color goes back to white right away.
	 * A task then reloads each file into both lists at both sizes, recycling the replaced entries,
	 * and finishes with RESULT_OK.
	 */
	private void resetAllAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Info");
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);

		alert.setMessage("Would you like to reset all images as original, it may takes some time");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				DisplayThumbnails.bgColor = Color.WHITE;
				try {
					final MyProgressDialog prgDialog = MyProgressDialog.show(
							BitmapTabOptionsNew.this, null, null);

					new AsyncTask<Void, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(Void... params) {

							int size = DisplayThumbnails.actualBitmapList
									.size();
							Bitmap temBitmap, bitmapFinal = null;
							for (int i = 0; i < size; i++) {

								try {
									// Decoded like the reload in addEffectsToAll; a failure skips
									// only image i.
									Bitmap bitmap =  scalingUtilities.decodeResourceFromURI(
													dimension,
													dimension,
													ScalingLogic.CROP,
													BitmapTabOptionsNew.this,
													Uri.fromFile(new File(
															DisplayThumbnails.imagePath
																	.get(i))),
													DisplayThumbnails
															.getExifOrientation(DisplayThumbnails.imagePath
																	.get(i)));
									int bitmapActualSize = bitmap
											.getRowBytes() * bitmap.getHeight() / 1024;

									bitmapFinal = scalingUtilities
											.createScaledBitmap(bitmap,
													dimension, dimension,
													ScalingLogic.CROP);

									Bitmap bitmapThumb = scalingUtilities
											.createScaledBitmap(bitmap,
													THUMBNAIL_SIZE,
													THUMBNAIL_SIZE,
													ScalingLogic.CROP);
									bitmap.recycle();
									bitmap = null;
									
									temBitmap = DisplayThumbnails.actualBitmapList
											.get(i);
									if (temBitmap != null) {
										temBitmap.recycle();
										temBitmap = null;
									}
									
									DisplayThumbnails.actualBitmapList.remove(i);
									DisplayThumbnails.actualBitmapList.add(i,
											bitmapFinal);

									
									temBitmap = DisplayThumbnails.thumbnailBitmapList
											.get(i);
									if (temBitmap != null) {
										temBitmap.recycle();
										temBitmap = null;
									}
									
									DisplayThumbnails.thumbnailBitmapList
											.remove(i);
									DisplayThumbnails.thumbnailBitmapList.add(
											i, bitmapThumb);
									
									int bitmapActualSizeFinal = bitmapFinal
											.getRowBytes()
											* bitmapFinal.getHeight() / 1024;
								} catch (Exception e) {
								}
							}
							return null;
						}

						@Override
						protected void onPostExecute(Bitmap bitmap) {
							super.onPostExecute(bitmap);
							EditBitmapNew.effectId = R.id.effect0;
							prgDialog.dismiss();
							setResult(Activity.RESULT_OK);
							finish();
						}
					}.execute();
				} catch (Exception e) {
				}

				// The confirmation closes immediately, and the progress dialog stays up until the
				// task's onPostExecute dismisses it.
				dialog.dismiss();
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = alert.create();
		dialog.show();
	}
	
	public void helpEdit(View v){
		helps_effect_text();
	}

	/**
	 * Shows the effects help when tab 0 is current and the text/freehand help otherwise. Tapping
	 * outside or the "got it" button dismisses it.
	 */
	public void helps_effect_text() {
		if (tabHost.getCurrentTab() == 0) {

			final Dialog settingsDialog = new Dialog(BitmapTabOptionsNew.this,
					R.style.PauseDialog);
			settingsDialog.setContentView(R.layout.effect_help);
			ViewGroup.LayoutParams params = settingsDialog.getWindow().getAttributes();
			// Asks for full width and content height for the help dialog's window.
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			settingsDialog.setCanceledOnTouchOutside(true);
			settingsDialog.show();
			Button btn_gotit = (Button) settingsDialog
					.findViewById(R.id.btn_gotit);
			btn_gotit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settingsDialog.dismiss();
				}
			});

		} else {
			final Dialog settingsDialog = new Dialog(BitmapTabOptionsNew.this,
					R.style.PauseDialog);
			settingsDialog.setContentView(R.layout.text_freehend_help);
			ViewGroup.LayoutParams params = settingsDialog.getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			params.width = ViewGroup.LayoutParams.MATCH_PARENT;

			settingsDialog.setCanceledOnTouchOutside(true);
			settingsDialog.show();

			Button btn_gotit = (Button) settingsDialog
					.findViewById(R.id.btn_gotit);
			btn_gotit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					settingsDialog.dismiss();
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			if (EditBitmapNew.effectId == R.id.effect0
					&& (TextOnbitmapNew.mDrawingPad == null || TextOnbitmapNew.mDrawingPad
							.getChildCount() <= 0)
					&& EditBitmapNew.bgColorTemp == DisplayThumbnails.bgColor) {
				setResult(Activity.RESULT_CANCELED);
				super.onBackPressed();
			} else {
				backPressAlert();
			}
		} catch (Exception e) {
			setResult(Activity.RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	private void backPressAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Info");
		alert.setIcon(R.drawable.ic_launcher);
		alert.setCancelable(false);

		alert.setMessage("You have not saved your changes. Would you like to continue without saving?");

		alert.setPositiveButton("Do not save",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// Discarding changes restores DisplayThumbnails.bgColor from
						// EditBitmapNew.bgColorTemp, dropping any color picked in this session.
						DisplayThumbnails.bgColor = EditBitmapNew.bgColorTemp;
						setResult(Activity.RESULT_CANCELED);
						finish();
						dialog.dismiss();
					}
				});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a null
	 * NetworkInfo means there is no active network.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
