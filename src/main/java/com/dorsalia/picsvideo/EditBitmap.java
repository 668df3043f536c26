/*
 * Loads one image file as a square bitmap sized from the intent, shows it in a zoomable view, and
 * lets buttons apply one effect at a time plus choose a background colour. bmp holds the decoded
 * original and is never altered; each setEffect call discards the previous working copy, makes a
 * fresh copy into tempBmp, and either shows it directly or transforms it on an AsyncTask behind a
 * progress dialog. The chosen button's id is kept in the static effectId so its checkmark can be
 * cleared on the next selection. onPause captures the displayed bitmap and onResume restores it,
 * and the background colour is read from and written back to DisplayThumbnails.bgColor.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.dorsalia.picsvideo.temp.TouchImageView;

import java.io.File;

public class EditBitmap extends Activity{
	
	/**
	 * Decoded original image; every effect starts from a copy of it, so repeated effects never
	 * stack.
	 */
	Bitmap bmp;
	/**
	 * Static, so the effect tasks and colour dialog reach the view through the class rather than a
	 * captured instance.
	 */
	public static TouchImageView bitmapEditView;
	/**
	 * Id of the effect button currently showing a checkmark, or -1 when none has been chosen since
	 * class load.
	 */
	public static int effectId=-1;
    /**
     * Background colour as it was when this screen opened, copied from DisplayThumbnails.bgColor.
     */
    public static int bgColorTemp=-1;
 
	ScalingUtilities scalingUtilities=new ScalingUtilities();
	/**
	 * Working copy of bmp that the selected effect reads; replaced on every selection.
	 */
	Bitmap tempBmp;
	/**
	 * Last effect task started, kept so onDestroy can cancel it.
	 */
	private AsyncTask<Void, Void, Bitmap> effectTask;
	int index;
	private ColorPicker picker;
	private SVBar svBar;
	private SaturationBar saturationBar;
	int dimension;
	int THUMBNAIL_SIZE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_bitmap);
			
		bitmapEditView=(TouchImageView)findViewById(R.id.displayView);
		
		// Both sizes fall back to 300 and 200 pixels when the caller omits them.
		dimension=getIntent().getIntExtra("dimension", 300);
		THUMBNAIL_SIZE=getIntent().getIntExtra("THUMBNAIL_SIZE", 200);		
		android.view.ViewGroup.LayoutParams params=bitmapEditView.getLayoutParams();
		// Forces the view to a dimension-by-dimension square, matching the bounds the bitmap is
		// decoded into below.
		params.height =params.width=dimension;
		bitmapEditView.setLayoutParams(params);
		
		index=getIntent().getIntExtra("index", -1);
		String filePath=getIntent().getStringExtra("imageUri");
		
		// The EXIF orientation is passed to the decoder along with the target size.
		int orientation=DisplayThumbnails.getExifOrientation(filePath);
		
		// Decoded to fit within dimension x dimension; may be null, in which case the view keeps
		// no image.
		bmp=scalingUtilities.decodeResourceFromURI(dimension, dimension,ScalingUtilities.ScalingLogic.FIT,this,Uri.fromFile(new File(filePath)),orientation);
		
		if(bmp!=null)bitmapEditView.setImageBitmap(bmp);
			
		ImageButton b=(ImageButton)findViewById(R.id.effect0);
		// Simulated press on the first effect button so the screen opens with that button already
		// selected.
		b.performClick();	
		bgColorTemp=DisplayThumbnails.bgColor;
		bitmapEditView.setBackgroundColor(DisplayThumbnails.bgColor);		
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Prefers the bitmap captured at the last pause, so an applied effect stays visible after
		// returning instead of reverting to the original.
		if(holderBitmap!=null)bitmapEditView.setImageBitmap(holderBitmap);
		else bitmapEditView.setImageBitmap(bmp);
		
	}
	/**
	 * Bitmap the view was displaying at the last onPause; null until the first pause.
	 */
	private Bitmap holderBitmap;
	@Override
	protected void onPause() {
		
		super.onPause();
		if(bitmapEditView!=null){
			Drawable drawable=bitmapEditView.getDrawable();
			// Only a BitmapDrawable exposes its bitmap; any other drawable leaves holderBitmap
			// unchanged.
			if(drawable instanceof BitmapDrawable)
			{
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				holderBitmap = bitmapDrawable.getBitmap();
				
				
			}
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recycled check keeps a second recycle call off an already freed bitmap.
		if(bmp!=null){
			if(!bmp.isRecycled()){
				bmp.recycle();
				bmp=null;
			}
		}
		// An effect still running reads tempBmp: it is cancelled, so it shows nothing and
		// dismisses no dialog, and tempBmp is left to the garbage collector.
		if(effectTask!=null&&effectTask.cancel(true))tempBmp=null;
		if(tempBmp!=null){
			if(!tempBmp.isRecycled()){
				tempBmp.recycle();
				tempBmp=null;
			}
		}
		System.gc();
	}
	
	@Override
	public void onBackPressed() {
		// Back is forwarded to the parent activity, so this screen must be hosted inside one.
		this.getParent().onBackPressed();
	}
	
	public void setEffect(View v){
		final int id= v.getId();
		// Clears the previous button's checkmark; a lookup or cast failure is swallowed so
		// selection continues.
		if(effectId!=-1){
			try {
				((ImageButton)findViewById(effectId)).setImageDrawable(null);
			} catch (Exception e) {}
		}
		 effectId=id;
		 final ImageButton b=(ImageButton)findViewById(id);
		 // The view is switched to bmp before the old copy is recycled, so it never draws a freed
		 // bitmap.
		 if(tempBmp!=null){
			bitmapEditView.setImageBitmap(bmp);
			tempBmp.recycle();
			tempBmp=null;
		 }
		 try{
			 // If copying throws, tempBmp stays null and the switch is skipped, leaving the view
			 // on bmp.
			 tempBmp=bmp.copy(bmp.getConfig(), bmp.isMutable());
		 }catch(Exception e){
			 	}		 	
		 if(tempBmp!=null){
			 switch (id) {		

				// Shows the unmodified copy at once, with no background work or dialog.
				case R.id.effect0:
					try {
						bitmapEditView.setImageBitmap(tempBmp);
						b.setImageResource(R.drawable.checkmarkwhite);
						break;
					} catch (Exception e) { break; }
					
				case R.id.effect1:
					try {
					// Each effect case follows the same order: show the dialog, transform tempBmp
					// off the main thread, then display the result, mark the button and dismiss
					// the dialog.
					final MyProgressDialog prgDialog=MyProgressDialog.show(this, null, null);
					 effectTask=new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... voids) {
							return  ImageEffects.tintImage(tempBmp,50);
						}
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);						
								bitmapEditView.setImageBitmap(result);
								b.setImageResource(R.drawable.checkmarkwhite);
								prgDialog.dismiss();							
						};
				 	}.execute();
					break;
				} catch (Exception e) {	break; }
					
				case R.id.effect4:
					try {
					final MyProgressDialog prgDialog=MyProgressDialog.show(this, null, null);
					 effectTask=new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... voids) {
							Bitmap temp=null;
							// If the first gamma call throws an exception, a collection is
							// requested and the call is retried once; a second exception
							// propagates.
							try{
							 temp=ImageEffects.doGamma(tempBmp,0.6,0.6,0.6);
							}catch(Exception e){
								System.gc();
								temp=ImageEffects.doGamma(tempBmp,0.6,0.6,0.6);
							}
							return  temp;
						}
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);						
								bitmapEditView.setImageBitmap(result);
								b.setImageResource(R.drawable.checkmarkwhite);
								prgDialog.dismiss();								
						};
				 	}.execute();
					break;
				} catch (Exception e) {	break; }
				
				case R.id.effect7:
					try {
					final MyProgressDialog prgDialog=MyProgressDialog.show(this, null, null);
					 effectTask=new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... voids) {
							return  ImageEffects.decreaseColorDepth(tempBmp,64);
						}
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);						
								bitmapEditView.setImageBitmap(result);
								b.setImageResource(R.drawable.checkmarkwhite);
								prgDialog.dismiss();								
						};
				 	}.execute();
					break;
				} catch (Exception e) {	break; }
				
				case R.id.effect8:
					try {
					final MyProgressDialog prgDialog=MyProgressDialog.show(this, null, null);
					 effectTask=new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... voids) {
							return  ImageEffects.createContrast(tempBmp, 50.0);
						}
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);						
								bitmapEditView.setImageBitmap(result);
								b.setImageResource(R.drawable.checkmarkwhite);
								prgDialog.dismiss();								
						};
				 	}.execute();
					break;
				} catch (Exception e) {	break; }
				
				case R.id.effect15:
					try {
					final MyProgressDialog prgDialog=MyProgressDialog.show(this, null, null);
					 effectTask=new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... voids) {
							return  ImageEffects.emboss(tempBmp);
						}
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);						
								bitmapEditView.setImageBitmap(result);
								b.setImageResource(R.drawable.checkmarkwhite);
								prgDialog.dismiss();								
						};
				 	}.execute();
					break;
				} catch (Exception e) {	break; }
				
				case R.id.effect19:
					try {
					final MyProgressDialog prgDialog=MyProgressDialog.show(this, null, null);
					 effectTask=new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... voids) {
							return  ImageEffects.applyFleaEffect(tempBmp);
						}
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);						
								bitmapEditView.setImageBitmap(result);
								b.setImageResource(R.drawable.checkmarkwhite);
								prgDialog.dismiss();								
						};
				 	}.execute();
					break;
					} catch (Exception e) {	break; }
				
				case R.id.effect23:
					try {
					final MyProgressDialog prgDialog=MyProgressDialog.show(this, null, null);
					 effectTask=new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... voids) {
							return  ImageEffects.applySaturationFilter(tempBmp, 1);
						}
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);						
								bitmapEditView.setImageBitmap(result);
								b.setImageResource(R.drawable.checkmarkwhite);
								prgDialog.dismiss();								
						};
				 	}.execute();
					break;
				} catch (Exception e) {	break; }
				
				case R.id.effect24:
					try {
					final MyProgressDialog prgDialog=MyProgressDialog.show(this, null, null);
					 effectTask=new AsyncTask<Void, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(Void... voids) {
							return  ImageEffects.applyHueFilter(tempBmp, 9);
						}
						protected void onPostExecute(Bitmap result) {
							super.onPostExecute(result);						
								bitmapEditView.setImageBitmap(result);
								b.setImageResource(R.drawable.checkmarkwhite);
								prgDialog.dismiss();								
						};
				 	}.execute();
					break;
					} catch (Exception e) {	break; }
			// Any other button id shows the original image without applying an effect.
			default:
				bitmapEditView.setImageBitmap(bmp);
				break;
			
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
	
	
	public void setBgColor(View btn){
		final Dialog settingsDialog=new Dialog(this,R.style.PauseDialog);
		settingsDialog.setContentView(R.layout.dialog_color_bg);
		WindowManager.LayoutParams params=settingsDialog.getWindow().getAttributes();
		params.height=android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		params.width=android.view.WindowManager.LayoutParams.FILL_PARENT;
	
		settingsDialog.setCanceledOnTouchOutside(true);				
		settingsDialog.show();
				
			picker = (ColorPicker) settingsDialog.findViewById(R.id.outer_picker);
			svBar = (SVBar) settingsDialog.findViewById(R.id.outer_svbar);
			saturationBar = (SaturationBar) settingsDialog.findViewById(R.id.outer_saturationbar);
						
			picker.addSVBar(svBar);
			picker.addSaturationBar(saturationBar);
			// Starts the comparison half of the centre at the picker's current colour.
			picker.setOldCenterColor(picker.getColor());
			picker.setShowOldCenterColor(true);
	

			picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
								
				@Override
				public void onColorChanged(int color) {
					// Keeps the comparison half in step with each change, so both halves show the
					// latest colour.
					picker.setOldCenterColor(color);					
				}
			});
		
			Button ok = (Button) settingsDialog.findViewById(R.id.outer_pickeroklbtn);
			Button cancel=(Button) settingsDialog.findViewById(R.id.outer_pickercancellbtn);
			
			ok.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					// Writing the shared field makes the chosen colour the one the next EditBitmap
					// screen starts with.
					DisplayThumbnails.bgColor=picker.getColor();	
					bitmapEditView.setBackgroundColor(picker.getColor());
					settingsDialog.dismiss();
				}
			});
		
			cancel.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// Cancelling leaves both the shared colour and the view's background
					// unchanged.
					settingsDialog.dismiss();
				}
			});
	
		
	}
}
