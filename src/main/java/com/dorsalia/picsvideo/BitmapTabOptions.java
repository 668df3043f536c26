/*
 * Runs a two-tab editor for one photo of a slideshow: the first tab hosts EditBitmap, the second
 * TextOnbitmap, each started from an Intent that carries the photo's index and square sizes. The
 * activity reads the editors' work through static fields they share (EditBitmap.effectId,
 * bitmapEditView and bgColorTemp, and TextOnbitmap.mDrawingPad). It writes results into
 * DisplayThumbnails' two parallel lists, full-size and thumbnail, at the same index. Done captures
 * the edited view and text layer for this photo alone, Apply All reloads every photo from its file
 * and applies the chosen effect and overlay in a background task, and Reset All reloads every
 * photo unedited. Back with no pending changes finishes with RESULT_CANCELED.
 */
package com.dorsalia.picsvideo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.dorsalia.picsvideo.ScalingUtilities.ScalingLogic;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class BitmapTabOptions extends TabActivity {
	/**
	 * Position of the edited photo in DisplayThumbnails' lists and imagePath, or -1 when the
	 * launching Intent carries no "index" extra.
	 */
	private int index;
	/**
	 * Edge lengths in pixels of the square thumbnail and full-size images, taken from the Intent
	 * with defaults of 200 and 300.
	 */
	private int THUMBNAIL_SIZE, dimension;
	private TabHost tabHost;
	String imageUri;
	LinearLayout tab1,tab2;
	Button applyAll,resetAll,editDone;
	/**
	 * One helper serves all decoding and scaling, both on the UI thread and inside the background
	 * tasks.
	 */
	ScalingUtilities scalingUtilities = new ScalingUtilities();
	Settings settings;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bitmap_tab_options);
		
		
		settings = Settings.getSettings(this);
		
		applyAll = (Button) findViewById(R.id.ApplyAll);
		resetAll = (Button) findViewById(R.id.ResetAll);
		editDone = (Button) findViewById(R.id.EditDone);
		
		ShareVideoActivity.buttonEffect(applyAll);
		ShareVideoActivity.buttonEffect(resetAll);
		ShareVideoActivity.buttonEffect(editDone);
		// Ad counters are advanced on every visit, purchased or not
		settings.set_bitmapTabOptions_activity_interstitial_counter_app(settings.get_bitmapTabOptions_activity_interstitial_counter_app()+1);
		// The init counters stop growing once they pass 1000, so they settle at 1001 rather than
		// counting without bound.
		if(settings.get_bitmapTabOptions_activity_init_interstitial_app()<=1000)
			settings.set_bitmapTabOptions_activity_init_interstitial_app(settings.get_bitmapTabOptions_activity_init_interstitial_app()+1);
		if(settings.get_bitmapTabOptions_activity_init_banner_app()<=1000)
			settings.set_bitmapTabOptions_activity_init_banner_app(settings.get_bitmapTabOptions_activity_init_banner_app()+1);
		// Ads are considered only when nothing has been purchased; the interstitial decision is
		// left to MyResources.adsDisplayFlag using these counters and flags.
		if (settings.getPurchasedFlag() == false) {
			MyResources.adsDisplayFlag(settings.get_bitmapTabOptions_activity_interstitial(),
					settings.get_bitmapTabOptions_activity_interstitial_counter_app(),
					settings.get_bitmapTabOptions_activity_interstitial_counter_parse(),
					settings.get_bitmapTabOptions_activity_init_interstitial_app(),
					settings.get_bitmapTabOptions_activity_init_interstitial_parse(),
					settings.get_bitmapTabOptions_activity_interstitial_app_only_once(), this,118);
			// The banner appears only when its flag is on and the local visit count has reached
			// the threshold from the matching getter; with a threshold of 3, the first two visits
			// show no banner and the third does.
			if(settings.get_bitmapTabOptions_activity_banner()==true&& 
					settings.get_bitmapTabOptions_activity_init_banner_app()>=
					settings.get_bitmapTabOptions_activity_init_banner_parse()){
				final AdView adView=(AdView )this.findViewById(R.id.adontab);
			    adView.setVisibility(View.VISIBLE);
				adView.loadAd(new AdRequest.Builder().addTestDevice("1A49A391395A08D79AE030A21A814B31").build());
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						adView.setVisibility(View.GONE);
					}
					});
			}
		}
		tabHost = this.getTabHost();
		// A pad left by an earlier visit (left without saving, or reset) is not this photo's.
		TextOnbitmap.mDrawingPad = null;
		index = getIntent().getIntExtra("index", -1);
		THUMBNAIL_SIZE = getIntent().getIntExtra("THUMBNAIL_SIZE", 200);
		dimension = getIntent().getIntExtra("dimension", 300);
		imageUri = getIntent().getStringExtra("imageUri");

		// The effects tab gets all four extras because it edits and saves the photo itself, while
		// the text tab below only needs the square size.
		Intent intent = new Intent();
		intent.putExtra("imageUri", imageUri);
		intent.putExtra("dimension", dimension);
		intent.putExtra("index", index);
		intent.putExtra("THUMBNAIL_SIZE", THUMBNAIL_SIZE);
		intent.setClass(this, EditBitmap.class);
		tab1 = (LinearLayout) makeTab(this, "Effects");
	
		// Tab ids must stay the numeric strings "0" and "1", since onTabChanged parses them back
		// to ints for its switch.
		TabSpec tabSpec1 = tabHost.newTabSpec("0").setIndicator(tab1).setContent(intent);
		tabHost.addTab(tabSpec1);
		
		Intent intent2 = new Intent();
		intent2.putExtra("dimension", dimension);
		intent2.setClass(this, TextOnbitmap.class);
		tab2 = (LinearLayout) makeTab(this, "Text, Freehand");
	
		TabSpec tabSpec2 = tabHost.newTabSpec("1").setIndicator(tab2).setContent(intent2);
		tabHost.addTab(tabSpec2);
		// Selecting the first tab before the listener is attached keeps this initial selection
		// from running the text help branch.
		tabHost.setCurrentTab(0);
		// First-run help: helps_effect_text shows the effects layout here because the current tab
		// is 0, and the flag is cleared so it appears once.
		if(settings.get_effectHelp()){
			helps_effect_text();
			settings.set_effectHelp(false);
		}
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// Colors mirror makeTab's initial ones: the selected tab is blue, the other gray.
				switch(Integer.parseInt(tabId))
				{
				case 0:
					tab1.setBackgroundColor(Color.rgb(51, 107, 158));
					tab2.setBackgroundColor(Color.GRAY);
					break;
				case 1:
					tab1.setBackgroundColor(Color.GRAY);
					tab2.setBackgroundColor(Color.rgb(51, 107, 158));
					// The text help shows the first time the second tab is chosen; the current tab
					// is already 1 here, so helps_effect_text picks the text layout.
					if(settings.get_textFreeHand()){
						helps_effect_text();
						settings.set_textFreeHand(false);
					}
					break;
				}
			}
		});
	}
	
	/**
	 * Builds a tab indicator from the tab layout: the name "Effects" gets the effects icon and the
	 * selected blue, and any other name gets the text icon and gray, which matches the first tab
	 * being selected at start.
	 */
	private View makeTab(Context act, String name) {
		View tabview = LayoutInflater.from(act).inflate(R.layout.tab, null);
		TextView tv = (TextView) tabview.findViewById(R.id.textTab);
		tv.setText(name);
		ImageView iv = (ImageView) tabview.findViewById(R.id.imageTab);
		if(name.equals("Effects")){
			iv.setImageResource(R.drawable.effects);
			tabview.setBackgroundColor(Color.rgb(51, 107, 158));
		}else{
			iv.setImageResource(R.drawable.tabtext);
			tabview.setBackgroundColor(Color.GRAY);
		}
		return tabview;
	}
	/**
	 * Nothing is applied when no effect is chosen, the background color is unchanged and the
	 * drawing pad is missing or has no children; the two tests cover the empty pad and the null
	 * pad. Otherwise a confirmation names what will be applied.
	 */
	public void applyToAll(View view) {
		MyResources.editDone = true;
		if ((EditBitmap.effectId == R.id.effect0
				&& TextOnbitmap.mDrawingPad != null && TextOnbitmap.mDrawingPad
					.getChildCount() < 1) && (EditBitmap.bgColorTemp == DisplayThumbnails.bgColor)) {			
			nonSelectedAlert();
		}else if ((EditBitmap.effectId == R.id.effect0
				&& TextOnbitmap.mDrawingPad == null) && (EditBitmap.bgColorTemp == DisplayThumbnails.bgColor)) {
			nonSelectedAlert();
		} else {
			applyAllAlert();
		}
	}
	public void resetAll(View view) {
		MyResources.editDone = false;
		resetAllAlert();
	}
	/**
	 * Saves this photo only: the effects view is captured, the text layer drawn over it, and the
	 * result scaled into both lists at index.
	 */
	public void editDone(View view) {
		MyResources.editDone = true;
		try {
			// The drawing cache is enabled only if needed, then copied before it is turned off,
			// since turning it off releases the cached bitmap.
			if (!EditBitmap.bitmapEditView.isDrawingCacheEnabled()) {
				EditBitmap.bitmapEditView.setDrawingCacheEnabled(true);
			}
			Bitmap src = EditBitmap.bitmapEditView.getDrawingCache();
			Bitmap bitmap = src.copy(src.getConfig(), src.isMutable());
			EditBitmap.bitmapEditView.setDrawingCacheEnabled(false);
			
			Bitmap bmOverlay;
			// With a pad, the text layer is drawn over the capture in a dimension-sized square;
			// without one, the capture is used as is.
			if (TextOnbitmap.mDrawingPad != null) {
				TextOnbitmap.mDrawingPad.setDrawingCacheEnabled(true);
				Bitmap bitmap2 = TextOnbitmap.mDrawingPad.getDrawingCache();
				bmOverlay = combineImages(bitmap, bitmap2);
				TextOnbitmap.mDrawingPad.setDrawingCacheEnabled(false);
			} else {
				bmOverlay = bitmap;
			}

			// The old entry is fetched before being replaced so it can be recycled once the list
			// no longer holds it; remove then add at the same index keeps both lists aligned with
			// imagePath.
			Bitmap bitmapRecycledx = DisplayThumbnails.actualBitmapList.get(index);
			DisplayThumbnails.actualBitmapList.remove(index);
			DisplayThumbnails.actualBitmapList.add(index,scalingUtilities.createScaledBitmap(bmOverlay, dimension,dimension, ScalingLogic.CROP));
			if(bitmapRecycledx!=null){
				bitmapRecycledx.recycle();
			}
			Bitmap bitmapRecycly = DisplayThumbnails.thumbnailBitmapList.get(index);
			DisplayThumbnails.thumbnailBitmapList.remove(index);
			DisplayThumbnails.thumbnailBitmapList.add(index,scalingUtilities.createScaledBitmap(bmOverlay, THUMBNAIL_SIZE,THUMBNAIL_SIZE, ScalingLogic.CROP));
			if(bitmapRecycly!=null){
				bitmapRecycly.recycle();
			}
			bitmap.recycle();
			bmOverlay.recycle();
			// Clearing the shared references leaves no stale views for the next visit or for the
			// back-press check.
			EditBitmap.bitmapEditView = null;
			TextOnbitmap.mDrawingPad = null;
			this.setResult(RESULT_OK);
		} catch (Exception e) {
		} finally {			
			// The activity always finishes; the result is OK only when capturing and scaling
			// did not throw.
			finish();
		}
	}

	/**
	 * Draws c then s at the top-left of a new dimension-by-dimension ARGB_8888 bitmap, so s covers
	 * c where it is opaque; with dimension 300 and s only 280 high, the bottom 20 rows show c
	 * alone, and anything past 300 pixels is cut off.
	 */
	private Bitmap combineImages(Bitmap c, Bitmap s) {
		Bitmap cs = null;
		int width, height = 0;
		width = dimension;
		height = dimension;
		cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(cs);
		comboImage.drawBitmap(c, 0f, 0f, null);
		comboImage.drawBitmap(s, 0f, 0f, null);
		return cs;
	}

	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Applies the effect with id eID, plus any text layer, to every photo; the reload and
	 * filtering run on a background thread while a progress dialog blocks the screen, and the
	 * activity finishes when done.
	 */
	private void addEffectsToAll(final int eID) {
		try {
			final MyProgressDialog prgDialog = MyProgressDialog.show(this,
					null, null);
			new AsyncTask<Void, Void, Bitmap>() {
				// The overlay is captured once, on the UI thread before the task starts, and
				// copied before the cache is turned off, so one copy serves every image. It stays
				// null when no drawing pad exists, which means plain effects without text.
				Bitmap bmOverlay = null;

				@Override
				protected void onPreExecute() {
					// Runs on the UI thread, where the pad's drawing cache can be read before
					// doInBackground starts.
					if (TextOnbitmap.mDrawingPad != null) {
						TextOnbitmap.mDrawingPad.setDrawingCacheEnabled(true);
						Bitmap src = TextOnbitmap.mDrawingPad.getDrawingCache();
						bmOverlay = src.copy(src.getConfig(), src.isMutable());
						TextOnbitmap.mDrawingPad.setDrawingCacheEnabled(false);
					}
				}

				@Override
				protected Bitmap doInBackground(Void... params) {
					// The count is read once; each loop assumes the two bitmap lists and imagePath
					// stay at least this long while the task runs.
					int size = DisplayThumbnails.actualBitmapList.size();
					// Reload every image from its file before the effect is applied
					for (int i = 0; i < size; i++) {

						try {
								// Each photo is decoded to fit the full size with its EXIF
								// orientation, squared twice from the same source (full size and
								// thumbnail), and the source is recycled once both copies exist.
								Bitmap bitmapRecycled = scalingUtilities.decodeResourceFromURI(dimension,
										dimension,ScalingLogic.FIT, BitmapTabOptions.this,
										Uri.fromFile(new File(DisplayThumbnails.imagePath.get(i))),
										DisplayThumbnails.getExifOrientation(DisplayThumbnails.imagePath.get(i)));
								Bitmap bitmap = 
										MyResources.createSquaredBitmap(bitmapRecycled, dimension,dimension);
								Bitmap bitmap1 =
									MyResources.createSquaredBitmap(bitmapRecycled, THUMBNAIL_SIZE,THUMBNAIL_SIZE);
								bitmapRecycled.recycle();
								// Old entries are recycled before being replaced; an exception for
								// one photo skips it and the loop moves on to the next.
								if(DisplayThumbnails.actualBitmapList.get(i)!=null)
									DisplayThumbnails.actualBitmapList.get(i).recycle();
								DisplayThumbnails.actualBitmapList.remove(i);
								DisplayThumbnails.actualBitmapList.add(i, bitmap);
								if(DisplayThumbnails.thumbnailBitmapList.get(i)!=null)
									DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
								DisplayThumbnails.thumbnailBitmapList.remove(i);
								DisplayThumbnails.thumbnailBitmapList.add(i, bitmap1);	
							} catch (Exception e) {
							}
					}

					Bitmap bitmap;
					// Each listed effect id maps to one filter with fixed arguments; any other id,
					// including effect0, falls to default, which applies only the overlay. Every
					// branch recycles the shared overlay after the last photo has used it and
					// clears the shared views.
					switch (eID) {
					case R.id.effect1:

						for (int i = 0; i < size; i++) {
							// The filter yields a new bitmap from the reloaded full-size image;
							// addTextImageToAll then overlays, scales and stores it at i.
							bitmap = ImageEffects
									.tintImage(DisplayThumbnails.actualBitmapList
											.get(i), 50);
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					case R.id.effect4:
						for (int i = 0; i < size; i++) {
							bitmap = ImageEffects
									.doGamma(
											DisplayThumbnails.actualBitmapList
													.get(i), 0.6, 0.6, 0.6);
							
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					case R.id.effect7:
						for (int i = 0; i < size; i++) {
							bitmap = ImageEffects
									.decreaseColorDepth(
											DisplayThumbnails.actualBitmapList
													.get(i), 64);
							
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					case R.id.effect8:
						for (int i = 0; i < size; i++) {
							bitmap = ImageEffects
									.createContrast(
											DisplayThumbnails.actualBitmapList
													.get(i), 50.0);
							
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					case R.id.effect23:
						for (int i = 0; i < size; i++) {
							bitmap = ImageEffects
									.applySaturationFilter(
											DisplayThumbnails.actualBitmapList
													.get(i), 1);
							
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					case R.id.effect24:
						for (int i = 0; i < size; i++) {
							bitmap = ImageEffects
									.applyHueFilter(
											DisplayThumbnails.actualBitmapList
													.get(i), 9);
							
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					case R.id.effect19:
						for (int i = 0; i < size; i++) {
							bitmap = ImageEffects
									.applyFleaEffect(DisplayThumbnails.actualBitmapList
											.get(i));
							
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					case R.id.effect15:
						for (int i = 0; i < size; i++) {
							bitmap = ImageEffects
									.emboss(DisplayThumbnails.actualBitmapList
											.get(i));
							
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					default:
						for (int i = 0; i < size; i++) {
							// Default passes the list entry itself, so addTextImageToAll recycles
							// it only after a scaled copy has replaced it in the list.
							bitmap = DisplayThumbnails.actualBitmapList.get(i);
							addTextImageToAll(bitmap, bmOverlay, i);
						}
						if (bmOverlay != null)
							bmOverlay.recycle();
						EditBitmap.bitmapEditView = null;
						TextOnbitmap.mDrawingPad = null;
						break;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					// Resetting the effect id means the next visit starts with no effect selected,
					// and RESULT_OK tells the caller that the lists changed.
					EditBitmap.effectId = R.id.effect0;
					prgDialog.dismiss();
					BitmapTabOptions.this.setResult(RESULT_OK);
		   			BitmapTabOptions.this.finish();
				}
			}.execute();
		} catch (Exception e) {
		}
	}
	/**
	 * Overlays bmOverlay when present (recycling the input once the combined copy exists), then
	 * replaces entry i in both lists with CROP-scaled copies at the full and thumbnail sizes. The
	 * old thumbnail is recycled, and the working bitmap is recycled last because both lists now
	 * hold their own scaled copies.
	 */
	private void addTextImageToAll(Bitmap bitmap, Bitmap bmOverlay, int i) {
		if (bmOverlay != null){
			Bitmap bmp = combineImages(bitmap, bmOverlay);
			if(!bitmap.isRecycled())
			bitmap.recycle();
			bitmap = bmp;
		}
		DisplayThumbnails.actualBitmapList.remove(i);
		DisplayThumbnails.actualBitmapList.add(i,scalingUtilities.createScaledBitmap(bitmap, dimension,
				dimension, ScalingLogic.CROP));
		Bitmap bitmapRecycled = DisplayThumbnails.thumbnailBitmapList.get(i);
		DisplayThumbnails.thumbnailBitmapList.remove(i);
		DisplayThumbnails.thumbnailBitmapList.add(i,scalingUtilities.createScaledBitmap(bitmap,THUMBNAIL_SIZE, THUMBNAIL_SIZE, ScalingLogic.CROP));
		if(bitmapRecycled!=null)
			bitmapRecycled.recycle();
		if(!bitmap.isRecycled())
		bitmap.recycle();
	}
	// ----------Alerts Below----------------//
	private void applyAllAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(false);
		// The message follows what changed: an effect, text (a pad with children) and a new
		// background color. The final else is the text-only case, since applyToAll already
		// rejected having nothing to apply; for example, no effect, an empty pad and a changed
		// color reach the "Background Color" branch.
		if ((EditBitmap.effectId != R.id.effect0 && TextOnbitmap.mDrawingPad != null
				&& TextOnbitmap.mDrawingPad.getChildCount() > 0) && (EditBitmap.bgColorTemp != DisplayThumbnails.bgColor)) {
			builder.setMessage("Would you like to apply this effect, color and text/freehand to all images, "
							+ "it may take some time");
		} else if ((EditBitmap.effectId != R.id.effect0 && TextOnbitmap.mDrawingPad != null
				&& TextOnbitmap.mDrawingPad.getChildCount()>0)) {
			builder.setMessage("Would you like to apply this effect and text/freehand to all images, "
							+ "it may take some time");
		} else if (EditBitmap.effectId != R.id.effect0 && EditBitmap.bgColorTemp != DisplayThumbnails.bgColor) {
			builder.setMessage("Would you like to apply this Background Color and effect to all images, "
							+ "it may take some time");
		} else if ((EditBitmap.bgColorTemp != DisplayThumbnails.bgColor)) {
			builder.setMessage("Would you like to apply this Background Color to all images, "
							+ "it may take some time");
		} else if (EditBitmap.effectId != R.id.effect0) {
			builder.setMessage("Would you like to apply this effect to all images, "
							+ "it may take some time");
		} else {
			builder.setMessage("Would you like to apply this text/freehand to all images, "
							+ "it may take some time");
		}
		builder.setPositiveButton("Yes, Apply",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The effect id is read when Yes is tapped, not when the dialog was built.
						addEffectsToAll(EditBitmap.effectId);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	private void nonSelectedAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(false);
		builder.setMessage("Please select an effect or write some text/freehand for applying to all images");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	private void resetAllAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(false);
		// Confirming resets the background color to white, then reloads every photo from its file
		// without effects and finishes with RESULT_OK.
		builder.setMessage("Would you like to reset all images as original, "
				+ "it may takes some time");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DisplayThumbnails.bgColor = Color.WHITE;
				try {
					final MyProgressDialog prgDialog = MyProgressDialog.show(
							BitmapTabOptions.this, null, null);
					new AsyncTask<Void, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(Void... params) {
							int size = DisplayThumbnails.actualBitmapList.size();
							for (int i = 0; i < size; i++) {
								try {
										// Same reload as in addEffectsToAll: a fitted,
										// EXIF-oriented decode squared to both sizes, old entries
										// recycled, and a failure on one photo skips only that
										// photo.
										Bitmap bitmapRecycled = 
												scalingUtilities.decodeResourceFromURI(dimension,
														dimension,ScalingLogic.FIT, BitmapTabOptions.this,
														Uri.fromFile(new File(DisplayThumbnails.imagePath.get(i))),
														DisplayThumbnails.getExifOrientation(DisplayThumbnails.imagePath.get(i)));
										int b = bitmapRecycled.getRowBytes() * bitmapRecycled.getHeight() / 1024;
										Bitmap bitmap = 
												MyResources.createSquaredBitmap(bitmapRecycled, dimension,dimension);
										Bitmap bitmapRecycled1 = 
												MyResources.createSquaredBitmap(bitmapRecycled, THUMBNAIL_SIZE,THUMBNAIL_SIZE);
										bitmapRecycled.recycle();
										if(DisplayThumbnails.actualBitmapList.get(i)!=null)
											DisplayThumbnails.actualBitmapList.get(i).recycle();
										DisplayThumbnails.actualBitmapList.remove(i);
										DisplayThumbnails.actualBitmapList.add(i, bitmap);
										if(DisplayThumbnails.thumbnailBitmapList.get(i)!=null)
											DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
										DisplayThumbnails.thumbnailBitmapList.remove(i);
										DisplayThumbnails.thumbnailBitmapList.add(i, bitmapRecycled1);	
										b = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
									} catch (Exception e) {
									}
							}
							return null;
						}
						
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);
							// Runs on the UI thread after all photos are reloaded; clearing the
							// effect id keeps the next visit from showing the old effect as
							// chosen.
							EditBitmap.effectId = R.id.effect0;
							prgDialog.dismiss();
							BitmapTabOptions.this.setResult(RESULT_OK);
				   			BitmapTabOptions.this.finish();
						}
					}.execute();
				} catch (Exception e) {
				}
				// The confirmation closes at once, while the progress dialog stays until the task
				// finishes.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Click handler that shows the help for whichever tab is showing.
	 */
	public void helpEdit(View v){
		helps_effect_text();
	}
	/**
	 * Chooses the help layout by the current tab, tab 0 for effects and any other for text and
	 * freehand; the dialog closes on a touch outside it or on its "got it" button.
	 */
	public void helps_effect_text(){
		if (tabHost.getCurrentTab()==0) {
			final Dialog settingsDialog = new Dialog(BitmapTabOptions.this, R.style.PauseDialog);
			settingsDialog.setContentView(R.layout.effect_help);
			WindowManager.LayoutParams params = settingsDialog.getWindow().getAttributes();
			params.height = LayoutParams.WRAP_CONTENT;
			params.width = LayoutParams.FILL_PARENT;
			settingsDialog.setCanceledOnTouchOutside(true);
			settingsDialog.show();
			Button bt_gotit = (Button) settingsDialog.findViewById(R.id.btn_gotit);
			bt_gotit.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					settingsDialog.dismiss();
				}
			});
		} else {
			final Dialog settingsDialog = new Dialog(BitmapTabOptions.this, R.style.PauseDialog);
			settingsDialog.setContentView(R.layout.text_freehend_help);
			WindowManager.LayoutParams params = settingsDialog.getWindow().getAttributes();
			params.height = LayoutParams.WRAP_CONTENT;
			params.width = LayoutParams.FILL_PARENT;
			settingsDialog.setCanceledOnTouchOutside(true);
			settingsDialog.show();
			Button bt_gotit = (Button) settingsDialog.findViewById(R.id.btn_gotit);
			bt_gotit.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					settingsDialog.dismiss();
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			// Pending changes mean a chosen effect, a pad with children, or a background color
			// that differs from the editor's; with none, back finishes at once with
			// RESULT_CANCELED, otherwise it asks first. An exception while checking also cancels.
			if(EditBitmap.effectId == R.id.effect0 && 
					(TextOnbitmap.mDrawingPad == null || TextOnbitmap.mDrawingPad.getChildCount()<=0) && 
					(EditBitmap.bgColorTemp == DisplayThumbnails.bgColor)){
				this.setResult(RESULT_CANCELED);
				super.onBackPressed();
			}else{
				backPressAlert();	
			}
		} catch (Exception e) {
			this.setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}
	private void backPressAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(false);
		builder.setMessage("You have not saved your changes. "
				+ "Would you like to continue without saving?");
		builder.setPositiveButton("Do not save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Leaving without saving copies the editor's color into DisplayThumbnails.bgColor,
				// then finishes with RESULT_CANCELED.
				DisplayThumbnails.bgColor = EditBitmap.bgColorTemp;
				BitmapTabOptions.this.setResult(RESULT_CANCELED);
				BitmapTabOptions.this.finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
