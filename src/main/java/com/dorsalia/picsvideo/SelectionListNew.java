/*
 * Shows the photos chosen for a video as a draggable grid of thumbnails, where the user can
 * reorder, copy, delete, edit or add pictures before going on to the music step. The full-size
 * bitmaps, thumbnails and file paths are static lists shared with DisplayThumbnails, and
 * imgViewList holds the grid cells. Every operation must change all four lists at the same index,
 * so that position i means the same picture everywhere. selectedImageId holds the highlighted
 * index, or -1 for none, and decides whether the edit, delete and copy buttons are enabled.
 * Editing and adding happen in other activities that write into the shared lists, and
 * onActivityResult then refreshes or extends the grid from them.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.animoto.android.views.DraggableGridView;
import com.animoto.android.views.OnRearrangeListener;
import com.dorsalia.picsvideo.medialibrary.NavigationActivity;
import com.dorsalia.picsvideo.previous.MusicStep;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class SelectionListNew extends Activity {

	private Button editButton, deleteButton, modeButton, copyButton;
	private DraggableGridView dgv;
	private ArrayList<ImageView> imgViewList;
	/**
	 * THUMBNAIL_SIZE starts as 100 dp and is turned into pixels once in onCreate. selectedImageId
	 * is -1 whenever nothing is highlighted.
	 */
	private int THUMBNAIL_SIZE = 100,selectedImageId = -1;
	/**
	 * onCreate points these at the list objects held by DisplayThumbnails, so a change made
	 * through either class is seen by both.
	 */
	public static ArrayList<Bitmap> thumbnailBitmapList,actualBitmapList;
	/**
	 * File paths in grid order, index-aligned with both bitmap lists; the same list object is
	 * stored in DisplayThumbnails.imagePath.
	 */
	public static ArrayList<String> imagePath;
	/**
	 * Request codes that let onActivityResult tell an edit result apart from the two ways of
	 * adding pictures.
	 */
	private final int EDIT_BITMAP_REQUEST_CODE = 9119,
			ADD_MORE_BITMAP_REQUEST_CODE = 1919,
			ADD_MORE_GOOGLE_BITMAP_REQUEST_CODE = 2212;
	/**
	 * startIndexForList is the number of pictures already in the grid, so views for added pictures
	 * begin at that index. dimension is the shorter screen side in pixels.
	 */
	private int startIndexForList = 0, dimension;
	private AdView adView;
	private Settings settings;
	TextView txtMoments;
	/**
	 * Kept so that a new toast can cancel the one still showing instead of queueing behind it.
	 */
	private Toast toastMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// list_count is the list size saved in onSaveInstanceState. A non-zero saved count with an
		// empty shared list means the activity was recreated without its bitmaps, so
		// cleanUpListifNull sends the user back to MainActivity.
		if(savedInstanceState != null){
			list_count=savedInstanceState.getShort("list_count");
		}
		
		if ((list_count > 0) && (DisplayThumbnails.actualBitmapList.size() < 1)) {
			cleanUpListifNull();
		}
		
		setContentView(R.layout.activity_selection_list_new);
		settings = Settings.getSettings(this);
		// Each visit starts in crop mode with no background color and no edits recorded;
		// set_size_image and resetAllImages read these flags later.
		DisplayThumbnails.actualSize=false;
		DisplayThumbnails.bgColor=-1;
		MyResources.editDone=false;
		// The help dialog opens by itself only while the setting is true, and the setting is
		// cleared right away, so it appears automatically once.
		if (settings.get_editHelp()) {
			help_dialog();
			settings.set_editHelp(false);
		}

		// The visit counter always increases. The two init counters below stop growing once they
		// pass 1000: at 1000 one becomes 1001 and then stays there.
		int mainAppCounter = settings.get_selectionList_activity_interstitial_counter_app();
		mainAppCounter++;
		settings.set_selectionList_activity_interstitial_counter_app(mainAppCounter);

		if (settings.get_selectionList_activity_init_interstitial_app() <= 1000) {
			int mainAppInitCounter = settings.get_selectionList_activity_init_interstitial_app();
			mainAppInitCounter++;
			settings.set_selectionList_activity_init_interstitial_app(mainAppInitCounter);
		}
		if (settings.get_selectionList_activity_init_banner_app() <= 1000) {
			int mainAppInitCounter = settings.get_selectionList_activity_init_banner_app();
			mainAppInitCounter++;
			settings.set_selectionList_activity_init_banner_app(mainAppInitCounter);
		}
		// Ads appear only when nothing has been purchased. The banner also needs its setting
		// enabled, its init counter at or above the threshold read from settings, and a live
		// connection; if loading fails it is hidden.
		if (!settings.getPurchasedFlag()) {
			MyResources.adsDisplayFlag(
					settings.get_selectionList_activity_interstitial(),
					settings.get_selectionList_activity_interstitial_counter_app(),
					settings.get_selectionList_activity_interstitial_counter_parse(),
					settings.get_selectionList_activity_init_interstitial_app(),
					settings.get_selectionList_activity_init_interstitial_parse(),
					settings.get_selectionList_activity_interstitial_app_only_once(),
					this, 106);
			if (settings.get_selectionList_activity_banner() && settings.get_selectionList_activity_init_banner_app() >= settings.get_selectionList_activity_init_banner_parse()) {
				adView = (AdView) findViewById(R.id.adondisplaythumbnails);
				if (isOnline()) {
					adView.setVisibility(View.VISIBLE);
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice("1A49A391395A08D79AE030A21A814B31")
							.build();
					adView.loadAd(adRequest);
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int error) {
							adView.setVisibility(View.GONE);
						}
					});
				} else {
					adView.setVisibility(View.GONE);
				}
			}
		}

		// These are references to the DisplayThumbnails lists, not copies.
		actualBitmapList = DisplayThumbnails.actualBitmapList;
		thumbnailBitmapList = DisplayThumbnails.thumbnailBitmapList;
		dimension = getDimension();
		THUMBNAIL_SIZE = convertToDp(THUMBNAIL_SIZE);
		
		// Paths arrive as one string joined by '#', so "a.jpg#b.jpg" becomes [a.jpg, b.jpg]. The
		// extra must be present, or the split fails.
		String temp = getIntent().getStringExtra("data");
		String[] filePathList = temp.split("#");
		imagePath = new ArrayList<String>(Arrays.asList(filePathList));
		DisplayThumbnails.imagePath=imagePath;
		// The buttons start disabled, with their disabled drawables, and switch to enabled
		// drawables only when a picture is selected.
		editButton = (Button) findViewById(R.id.editBtn);
		editButton.setEnabled(false);
		editButton.setBackgroundResource(R.drawable.editdisabled);
		txtMoments = (TextView) findViewById(R.id.txtMoments);
		deleteButton = (Button) findViewById(R.id.deletBtn);
		deleteButton.setEnabled(false);
		deleteButton.setBackgroundResource(R.drawable.deletedisabled);
		copyButton = (Button) findViewById(R.id.copyBtn);
		copyButton.setEnabled(false);
		copyButton.setBackgroundResource(R.drawable.copydisable);
		ShareVideoActivity.buttonEffect(copyButton);
		ShareVideoActivity.buttonEffect(editButton);
		ShareVideoActivity.buttonEffect(deleteButton);
		ShareVideoActivity.buttonEffect((Button) findViewById(R.id.addnewBitmap));
		ShareVideoActivity.buttonEffect((Button) findViewById(R.id.previewStep));
		ShareVideoActivity.buttonEffect((Button) findViewById(R.id.sizeFitSetbtn));
		imgViewList = new ArrayList<ImageView>();

		dgv = (DraggableGridView) findViewById(R.id.ThumbnailGrid);

		// One ImageView is created per bitmap, tagged with its starting index. The tag is not
		// updated when the grid is rearranged.
		for (int i = 0; i < actualBitmapList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setTag(i);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setImageBitmap(thumbnailBitmapList.get(i));
			dgv.addView(imageView);
			imgViewList.add(i, imageView);
		}
		// When the grid is not empty, the first picture is preselected so the buttons work right
		// away.
		if (imgViewList.size() > 0) {
			selectedImageId = 0;
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
			copyButton.setEnabled(true);
			editButton.setBackgroundResource(R.drawable.edit);
			copyButton.setBackgroundResource(R.drawable.copy);
			deleteButton.setBackgroundResource(R.drawable.delete);
			imgViewList.get(selectedImageId).setBackgroundColor(Color.BLUE);
		}
		startIndexForList = actualBitmapList.size();
		txtMoments.setText((actualBitmapList.size()) + " Moments");
		
		dgv.setOnRearrangeListener(new OnRearrangeListener() {

			@Override
			public void onRearrange(int oldIndex, int newIndex) {
			// The item at oldIndex is taken out of all four lists and reinserted at newIndex,
			// which keeps them aligned. With [A,B,C,D], dragging 0 to 2 gives [B,C,A,D]. The
			// highlight is cleared first and then put on whichever view now sits at
			// selectedImageId, so it follows the position rather than the picture.
			try {
				if (selectedImageId != -1)
					imgViewList.get(selectedImageId).setBackgroundColor(
							Color.TRANSPARENT);
				// Rearranging bitmap list according to the Image View position
				Bitmap thumbBitmap = thumbnailBitmapList.remove(oldIndex);
				Bitmap actualBitmap = actualBitmapList.remove(oldIndex);
				String filePath = imagePath.remove(oldIndex);
				ImageView imgView = imgViewList.remove(oldIndex);
				imgView.setBackgroundColor(Color.TRANSPARENT);

				if (oldIndex < newIndex) {
					thumbnailBitmapList.add(newIndex, thumbBitmap);
					actualBitmapList.add(newIndex, actualBitmap);
					imagePath.add(newIndex, filePath);
					imgViewList.add(newIndex, imgView);
				} else {
					thumbnailBitmapList.add(newIndex, thumbBitmap);
					actualBitmapList.add(newIndex, actualBitmap);
					imagePath.add(newIndex, filePath);
					imgViewList.add(newIndex, imgView);
				}

				if (selectedImageId != -1)
					imgViewList.get(selectedImageId).setBackgroundColor(Color.BLUE);
			} catch (Exception e) {
				// If the move fails, the same recovery check as in onCreate runs, in case the
				// shared lists were emptied underneath the grid.
				if ((list_count > 0) && (DisplayThumbnails.actualBitmapList.size() < 1)) {
					cleanUpListifNull();
				}
			}
			}
		});

		dgv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				try {
					// Tapping the selected picture clears the selection and disables the buttons.
					// Tapping another picture moves the highlight to it.
					if (position == selectedImageId) {
						selectedImageId = -1;
						editButton.setEnabled(false);
						deleteButton.setEnabled(false);
						copyButton.setEnabled(false);
						editButton.setBackgroundResource(R.drawable.editdisabled);
						copyButton.setBackgroundResource(R.drawable.copydisable);
						deleteButton.setBackgroundResource(R.drawable.deletedisabled);
						((ImageView) view).setBackgroundColor(Color.TRANSPARENT);
					} else {
						if (selectedImageId != -1) {
							imgViewList.get(selectedImageId).setBackgroundColor(Color.TRANSPARENT);
						}
						selectedImageId = position;
						editButton.setEnabled(true);
						deleteButton.setEnabled(true);
						copyButton.setEnabled(true);
						editButton.setBackgroundResource(R.drawable.edit);
						copyButton.setBackgroundResource(R.drawable.copy);
						deleteButton.setBackgroundResource(R.drawable.delete);
						((ImageView) view).setBackgroundColor(Color.BLUE);
					}
				} catch (Exception e) {}
			}
		});
	}

	/**
	 * Both branches pass the same extras. Fit mode (actualSize true) opens BitmapTabOptions and
	 * crop mode opens BitmapTabOptionsNew. selectedImageId must be a valid index, which holds only
	 * while the edit button is enabled.
	 */
	public void editSelectedImage(View v) {
		if(DisplayThumbnails.actualSize){
			Intent intent = new Intent(this, BitmapTabOptions.class);
			intent.putExtra("imageUri", imagePath.get(selectedImageId));
			intent.putExtra("dimension", dimension);
			intent.putExtra("index", selectedImageId);
			intent.putExtra("THUMBNAIL_SIZE", THUMBNAIL_SIZE);
			startActivityForResult(intent, EDIT_BITMAP_REQUEST_CODE);
		}else{
			Intent intent = new Intent(this, BitmapTabOptionsNew.class);
			intent.putExtra("imageUri", imagePath.get(selectedImageId));
			intent.putExtra("dimension", dimension);
			intent.putExtra("index", selectedImageId);
			intent.putExtra("THUMBNAIL_SIZE",THUMBNAIL_SIZE);
			startActivityForResult(intent, EDIT_BITMAP_REQUEST_CODE);
		}
	}

	/**
	 * With pictures present, leaving needs confirmation because it discards them; with an empty
	 * list the activity closes directly.
	 */
	public void onBackPressed() {
		if (thumbnailBitmapList.size() > 0) {
			generateAlert();
		} else {
			super.onBackPressed();
		}
	}

	private void generateAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(false);
		builder.setMessage("Would you like to reset and start again!");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Yes resets the shared mode flags, finishes, shows an interstitial when nothing
				// is purchased, and recycles every bitmap in both lists.
				DisplayThumbnails.bgColor=-1;
				DisplayThumbnails.actualSize=false;
				finish();
				if (!settings.getPurchasedFlag()) {
					MyResources.adsDisplayFlag(
							settings.get_main_activity_interstitial(),
							settings.get_main_activity_interstitial_counter_app(),
							settings.get_main_activity_interstitial_counter_parse(),
							settings.get_main_activity_init_interstitial_app(),
							settings.get_main_activity_init_interstitial_parse(),
							settings.get_main_activity_interstitial_app_only_once(),
							SelectionListNew.this, 102);
				}
				releaseBitmaps();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Both lists are recycled by the thumbnail count, so actualBitmapList must be at least as
	 * long. Clearing them afterwards stops recycled bitmaps from being reused through the static
	 * lists.
	 */
	private void releaseBitmaps() {
		for (int i = 0; i < thumbnailBitmapList.size(); i++) {
			thumbnailBitmapList.get(i).recycle();
			actualBitmapList.get(i).recycle();
		}
		thumbnailBitmapList.clear();
		actualBitmapList.clear();
		System.gc();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	public void deleteSelected(View v) {
		deleteAlert();
	}

	/**
	 * The copy is inserted right after the selected picture in every list. With picture 2 of 5
	 * selected, the copy goes to index 3, the grid holds 6, and the highlight stays on index 2,
	 * the original.
	 */
	public void copySelectedImage(View v) {
		Runtime.getRuntime().gc();
		if (selectedImageId != -1) {
			int index = selectedImageId + 1;
			try {
				try {
					Bitmap bitmap = actualBitmapList.get(selectedImageId);
					// copy makes separate pixel data, so recycling either bitmap later leaves the
					// other intact.
					Bitmap bitmapReal = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
					actualBitmapList.add(index, bitmapReal);
				} catch (Exception e) {}
				try {
					Bitmap bitmapThumb = thumbnailBitmapList.get(selectedImageId);
					Bitmap bitmapReal = bitmapThumb.copy(bitmapThumb.getConfig(), bitmapThumb.isMutable() ? true : false);
					thumbnailBitmapList.add(index, bitmapReal);
				} catch (Exception e) {}

				// The duplicate gets its own path entry, so deleting either one later removes only
				// that entry.
				String	temp = new String(imagePath.get(selectedImageId));
				imagePath.add(index,temp);
				// The whole grid is rebuilt rather than one view inserted, so that views, tags and
				// list positions match the new order.
				dgv.removeAllViews();
				imgViewList.clear();
				System.gc();
				for (int i = 0; i < actualBitmapList.size(); i++) {
					ImageView imageView = new ImageView(this);
					imageView.setTag(i);
					imageView.setPadding(8, 8, 8, 8);
					imageView.setImageBitmap(thumbnailBitmapList.get(i));
					dgv.addView(imageView);
					imgViewList.add(i, imageView);
				}
				dgv.invalidate();
				try {
					imgViewList.get(selectedImageId).setBackgroundColor(Color.BLUE);
					startIndexForList = actualBitmapList.size();
					txtMoments.setText((actualBitmapList.size()) + " Moments");
				} catch (Exception e) {}
			} catch (OutOfMemoryError e) {
				// A full-size copy made before memory ran out is taken back, so the lists stay in
				// step.
				if (actualBitmapList.size() > thumbnailBitmapList.size()) {
					actualBitmapList.remove(index).recycle();
				}
				Runtime.getRuntime().gc();
				// Any earlier toast is cancelled so this warning shows at once.
				if (toastMsg != null) {
					toastMsg.cancel();
				}
				toastMsg = Toast.makeText(SelectionListNew.this,
						"Copy not successful. It appears that the Memory limit is reached.",
						Toast.LENGTH_SHORT);
				toastMsg.show();
				Runtime.getRuntime().gc();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor replaces thumbnails in the shared list, so every view is pointed again at the
		// bitmap now at its index.
		if (requestCode == EDIT_BITMAP_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				for (int i = 0; i < imgViewList.size(); i++) {
					imgViewList.get(i).setImageBitmap(thumbnailBitmapList.get(i));
				}
			}
		}
		// The shared bitmap lists are expected to already hold the new pictures; only the paths
		// are appended here, and views are built from startIndexForList to the end. With 3 in the
		// grid and 2 added, views are created for indexes 3 and 4, and startIndexForList becomes
		// 5.
		if (requestCode == ADD_MORE_BITMAP_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String temp = data.getStringExtra("data");
				String[] filePathList = temp.split("#");
				List<String> imgPaths = Arrays.asList(filePathList);
				imagePath.addAll(imgPaths);
				for (int a = startIndexForList; a < imagePath.size(); a++) {
					// Each view is created in its own try, so an index with no thumbnail is
					// skipped and the remaining ones are still added.
					try {
						ImageView imageView = new ImageView(this);
						imageView.setTag(a);
						imageView.setPadding(8, 8, 8, 8);
						imageView.setImageBitmap(thumbnailBitmapList.get(a));
						dgv.addView(imageView);
						imgViewList.add(a, imageView);
					} catch (Exception e) {}
				}
				startIndexForList = actualBitmapList.size();
				txtMoments.setText((actualBitmapList.size()) + " Moments");
			}
		}
		
		// Same flow for pictures from ImageGridActivity, but without a catch around each view.
		if(requestCode == ADD_MORE_GOOGLE_BITMAP_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String temp = data.getStringExtra("data");
				String[] filePathList = temp.split("#");
				List<String> imgPaths = Arrays.asList(filePathList);
				imagePath.addAll(imgPaths);
				for (int a = startIndexForList; a < imagePath.size(); a++) {
					ImageView imageView = new ImageView(this);
					imageView.setTag(a);
					imageView.setPadding(8, 8, 8, 8);
					imageView.setImageBitmap(thumbnailBitmapList.get(a));
					dgv.addView(imageView);
					imgViewList.add(a, imageView);
				}
				startIndexForList = actualBitmapList.size();
				txtMoments.setText((actualBitmapList.size()) + " Moments");
			}
		}
	}
	
	
	/**
	 * When the Google search setting is on, the user chooses the source in a dialog; otherwise
	 * NavigationActivity opens directly.
	 */
	public void addNewBitmap(View v) {
		if(settings.getGoogleSearchingFlag()){
			generateMediaSelctionDialog();
		} else {
			Intent i = new Intent(this, NavigationActivity.class);
			startActivityForResult(i, ADD_MORE_BITMAP_REQUEST_CODE);
		}
	}
	
	/*
	 * Returns a rotated copy of the bitmap and recycles the source
	 */
	Bitmap rotateImageNew(Bitmap src, int degree) {
		// The rotation uses filtering. Rotating by 90 or 270 swaps width and height. The caller
		// must not use src afterwards, because it is recycled along with the intermediate bitmap.
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap bMapRotate = Bitmap.createBitmap(src, 0, 0, src.getWidth(),	src.getHeight(), matrix, true);
		Bitmap newbitmap = bMapRotate.copy(bMapRotate.getConfig(), bMapRotate.isMutable());
		try {
		bMapRotate.recycle();
		src.recycle();
		}catch (Exception e) {
		}
		return newbitmap;
	}

	public void previewStep(View v) {
		Intent intent = new Intent(this, MusicStep.class);
		// The destination activity receives only the square size; it gets no picture data through
		// this intent.
		intent.putExtra("dimension", dimension);
		startActivity(intent);
	}

	/**
	 * Returns the shorter side so square outputs fit in either orientation: a 1080x1920 screen
	 * gives 1080.
	 */
	private int getDimension() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		if (width <= height)
			return width;
		else
			return height;
	}

	public int convertToDp(int dp) {
		// Converts dp to pixels and rounds by adding 0.5 before truncating. 100 dp at density 2.0
		// gives 200; at density 1.5, 150.5 truncates to 150.
		return (int) ((dp * getResources().getDisplayMetrics().density) + 0.5f);
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise rotation in degrees. An unreadable file, a
	 * missing tag, or any other value such as a flip gives 0.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) { ex.printStackTrace(); }
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}
		}
		return degree;
	}
	
	
	/*
	 * Function for selected image deletion 	
	 */

	private void deleteAlert() {
		// Yes removes the selected item from the grid, imgViewList and the paths, then removes and
		// recycles both bitmaps. The same index stays selected when a picture has moved into it.
		// Otherwise the previous index is selected, and when the list is empty the buttons are
		// disabled. Deleting index 4 of 5 leaves 4 items, so the selection moves to 3.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Warning!");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(false);
		builder.setMessage("Are you sure, you want to delete this pic?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dgv.removeViewAt(selectedImageId);
					imgViewList.remove(selectedImageId);
					imagePath.remove(selectedImageId);
				} catch (Exception e) { }

				Bitmap bitmapSelected = actualBitmapList.remove(selectedImageId);
				bitmapSelected.recycle();
				Bitmap bitmapThumb = thumbnailBitmapList.remove(selectedImageId);
				bitmapThumb.recycle();
				
				dgv.requestLayout();
				dgv.invalidate();

				if (selectedImageId < thumbnailBitmapList.size()) {
					imgViewList.get(selectedImageId).setBackgroundColor(Color.BLUE);
				} else if (selectedImageId > 0) {
					selectedImageId = selectedImageId - 1;
					imgViewList.get(selectedImageId).setBackgroundColor(Color.BLUE);
				} else {
					editButton.setEnabled(false);
					deleteButton.setEnabled(false);
					copyButton.setEnabled(false);
					editButton.setBackgroundResource(R.drawable.editdisabled);
					copyButton.setBackgroundResource(R.drawable.copydisable);
					deleteButton.setBackgroundResource(R.drawable.deletedisabled);
					selectedImageId = -1;
					startIndexForList = 0;
				}
				// One fewer picture is in the grid. After the list empties, startIndexForList was
				// just set to 0 and stays there.
				if (startIndexForList > 0) {
					startIndexForList--;
				}
				txtMoments.setText((actualBitmapList.size()) + " Moments");
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Restored from the saved state in onCreate and compared there with the live list size.
	 */
	private short list_count = 0;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current count so a recreated activity can tell whether the static lists kept
		// their bitmaps.
		outState.putShort("list_count", (short) DisplayThumbnails.actualBitmapList.size());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Recycles the bitmaps that are not yet recycled, clears both lists, and restarts MainActivity
	 * with CLEAR_TOP and EXIT set to true before finishing. Each step has its own try, so a
	 * failure in one still lets navigation happen.
	 */
	private void cleanUpListifNull() {
		try {
			for (int i = 0; i < DisplayThumbnails.actualBitmapList.size(); i++) {
				if (!DisplayThumbnails.actualBitmapList.get(i).isRecycled()) {
					DisplayThumbnails.actualBitmapList.get(i).recycle();
					DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
				}
			}
		} catch (Exception e) { }
		
		try {
			if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
				DisplayThumbnails.actualBitmapList.clear();
				DisplayThumbnails.thumbnailBitmapList.clear();
			}
		} catch (Exception exception) {}
		try {
			Intent startIntent = new Intent(getApplicationContext(),MainActivity.class);
			startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startIntent.putExtra("EXIT", true);
			startActivity(startIntent);
			finish();
		} catch (Exception e) {}
	}
	
	
	/*
	 * Dialog to choose the source for adding more pictures
	 */
	
	private void generateMediaSelctionDialog(){
		// NavigationActivity returns under ADD_MORE_BITMAP_REQUEST_CODE and ImageGridActivity
		// under ADD_MORE_GOOGLE_BITMAP_REQUEST_CODE. Each button closes the dialog after starting
		// its activity.
		Dialog settingsDialog = new Dialog(this,R.style.PauseDialog);
		settingsDialog.setContentView(R.layout.mediaselectiiondialog);
		// The window's own attribute object is edited in place, so the size change applies to this
		// dialog.
		WindowManager.LayoutParams layoutParams = settingsDialog.getWindow().getAttributes();
		layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width=WindowManager.LayoutParams.FILL_PARENT;
		settingsDialog.setCanceledOnTouchOutside(true);
		
		final Button videoSelctionButton = (Button) settingsDialog.findViewById(R.id.mediavideoselectionButton);
		final Button imagesSelctionButton = (Button) settingsDialog.findViewById(R.id.mediaimageselectionButton);
		
		videoSelctionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SelectionListNew.this, NavigationActivity.class);
				startActivityForResult(i, ADD_MORE_BITMAP_REQUEST_CODE);
				settingsDialog.cancel();
			}
		});
		
		imagesSelctionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectionListNew.this,ImageGridActivity.class);
                startActivityForResult(intent, ADD_MORE_GOOGLE_BITMAP_REQUEST_CODE);
                settingsDialog.cancel();
			}
		});
		
		View mediaokbtn = settingsDialog.findViewById(R.id.mediaokbtn);
		
		mediaokbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settingsDialog.cancel();
			}
		});
		settingsDialog.show();
	}
	
	
	@Override
	protected void onPause() {
		// The banner is paused and resumed along with the activity. On resume it is hidden if a
		// purchase has been made in the meantime.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		if (adView != null && settings.getPurchasedFlag()) {
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the banner before the activity is torn down; a failure there is ignored.
		try {
			if (adView != null) {
				adView.destroy();
			}
		} catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A one-shot flag: the first onStart after it is set records the query time, then clears
		// it.
		if (MyResources.activity) {
			MyResources.setQueryFireTime(this);
			MyResources.activity = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void helpEdit(View v) {
		help_dialog();
	}
	
	/**
	 * The dismiss listener is attached after show; the dialog also closes on a touch outside.
	 */
	public void help_dialog() {
		final Dialog settingsDialog = new Dialog(this, R.style.PauseDialog);
		settingsDialog.setContentView(R.layout.edit_help);
		WindowManager.LayoutParams layoutParams = settingsDialog.getWindow().getAttributes();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		settingsDialog.setCanceledOnTouchOutside(true);
		settingsDialog.show();
		Button btn_gotit = (Button) settingsDialog.findViewById(R.id.btn_gotit);
		btn_gotit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsDialog.dismiss();
			}
		});
	}

	/**
	 * The checks show the current mode, where actualSize true means fit. Choosing the other mode
	 * flips the flag, then re-decodes right away if no edits were made, or asks first through
	 * resetAllAlert. Choosing the current mode only closes the dialog.
	 */
	public void set_size_image() {
		final Dialog settingsDialog = new Dialog(this);
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.dialog_set_image_type);
		WindowManager.LayoutParams layoutParams = settingsDialog.getWindow().getAttributes();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		settingsDialog.setCanceledOnTouchOutside(true);
		settingsDialog.show();
		LinearLayout btnCrope = (LinearLayout) settingsDialog.findViewById(R.id.btn_crope);
		LinearLayout btnfit = (LinearLayout) settingsDialog.findViewById(R.id.btn_fit);
		final ImageView btnfitImage = (ImageView) settingsDialog.findViewById(R.id.imgFitCheck);
		final ImageView btnCropeImage = (ImageView) settingsDialog.findViewById(R.id.imgCropCheck);
		
		if(DisplayThumbnails.actualSize){
			btnfitImage.setBackgroundResource(R.drawable.check);
			btnCropeImage.setBackgroundResource(R.drawable.uncheck);
		}else{
			btnfitImage.setBackgroundResource(R.drawable.uncheck);
			btnCropeImage.setBackgroundResource(R.drawable.check);
		}
		
		btnfit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnfitImage.setBackgroundResource(R.drawable.check);
				btnCropeImage.setBackgroundResource(R.drawable.uncheck);
				if(!DisplayThumbnails.actualSize){
					DisplayThumbnails.actualSize=true;
					if(!MyResources.editDone){
						resetAllImages();
					}else{
						resetAllAlert();
					}
				}
				settingsDialog.dismiss();
			}
		});
		btnCrope.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnfitImage.setBackgroundResource(R.drawable.uncheck);
				btnCropeImage.setBackgroundResource(R.drawable.check);
				if(DisplayThumbnails.actualSize){
					DisplayThumbnails.actualSize=false;
					if(!MyResources.editDone){
						resetAllImages();
					}else{
						resetAllAlert();
					}
				}
				settingsDialog.dismiss();
			}
		});
	}

	public void sizeSelectMethod(View v) {
		set_size_image();
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * The caller has already flipped the mode, so No flips it back, keeping the flag in step with
	 * the images.
	 */
	private void resetAllAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(false);
		builder.setMessage("You may loose your earlier changes. Would you like to continue?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					resetAllImages();
				} catch (Exception e) {

				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (DisplayThumbnails.actualSize) {
					DisplayThumbnails.actualSize = false;
				} else {
					DisplayThumbnails.actualSize = true;
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	
	/**
	 * Every picture is decoded again from its path in the background, at dimension for the full
	 * image and THUMBNAIL_SIZE for the thumbnail. Fit squares the decoded image with
	 * createSquaredBitmap, and crop scales with CROP. A progress dialog stays up until
	 * onPostExecute.
	 */
	public void resetAllImages() {
		ScalingUtilities uti = new ScalingUtilities();
		try {
			MyResources.editDone = false;
			final MyProgressDialog prgDialog;
			prgDialog = MyProgressDialog.show(this, null, null);
			new AsyncTask<Void, Void, Bitmap>() {
				// Old thumbnails are gathered here instead of being recycled in the background,
				// because the grid still shows them until the views are switched on the main
				// thread.
				final List<Bitmap> shownThumbnails = new ArrayList<Bitmap>();

				@Override
				protected Bitmap doInBackground(Void... params) {
					Bitmap originalBitmap, tempBitmap, outputBitmap, tempReal;
					// The size is read once, and the path at the same index is decoded for each
					// picture.
					int arraySize = DisplayThumbnails.actualBitmapList.size();
					for (int i = 0; i < arraySize; i++) {
						try {
							if (DisplayThumbnails.actualSize) {
								// The EXIF rotation is passed to the decoder so the new bitmaps
								// come out upright.
								originalBitmap = uti.decodeResourceFromURI(dimension, dimension,ScalingUtilities.ScalingLogic.FIT,SelectionListNew.this,Uri.fromFile(new File(DisplayThumbnails.imagePath.get(i))),DisplayThumbnails.getExifOrientation(DisplayThumbnails.imagePath.get(i)));
								tempBitmap = MyResources.createSquaredBitmap(originalBitmap, dimension, dimension);
								outputBitmap = MyResources.createSquaredBitmap(originalBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
								originalBitmap.recycle();
							} else {
								originalBitmap = uti.decodeResourceFromURI(dimension, dimension,ScalingUtilities.ScalingLogic.CROP,SelectionListNew.this,Uri.fromFile(new File(DisplayThumbnails.imagePath.get(i))),DisplayThumbnails.getExifOrientation(DisplayThumbnails.imagePath.get(i)));
								tempBitmap = uti.createScaledBitmap(originalBitmap,dimension, dimension,ScalingUtilities.ScalingLogic.CROP);
								outputBitmap = uti.createScaledBitmap(originalBitmap,THUMBNAIL_SIZE, THUMBNAIL_SIZE,ScalingUtilities.ScalingLogic.CROP);
								originalBitmap.recycle();
							}
							// The old bitmap is recycled before its slot is replaced; the old
							// thumbnail, still shown by the grid, only in onPostExecute. If an
							// item fails, the exception is swallowed and that item keeps its
							// previous bitmaps.
							tempReal = DisplayThumbnails.actualBitmapList.get(i);
							if(tempReal != null) {
								tempReal.recycle();
							}	
							DisplayThumbnails.actualBitmapList.remove(i);
							DisplayThumbnails.actualBitmapList.add(i, tempBitmap);
							tempReal=DisplayThumbnails.thumbnailBitmapList.get(i);
							if(tempReal != null) {
								shownThumbnails.add(tempReal);
							}
							DisplayThumbnails.thumbnailBitmapList.remove(i);
							DisplayThumbnails.thumbnailBitmapList.add(i, outputBitmap);
						} catch (Exception e) {

						}
					}
					return null;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					System.gc();
					// The views are pointed at the new thumbnails before the old ones are
					// recycled, so no view ever draws a recycled bitmap.
					for (int i = 0; i < imgViewList.size(); i++) {
						imgViewList.get(i).setImageBitmap(thumbnailBitmapList.get(i));
					}
					for (Bitmap shown : shownThumbnails) {
						shown.recycle();
					}
					prgDialog.dismiss();
				}
			}.execute();
		} catch (Exception e) {}
	}
}
