/*
 * Lets the user lay text labels and finger drawings over a snapshot of the image in EditBitmap's
 * edit view, inside a square pad sized by the "dimension" extra. textDraw adds a transparent
 * EditText to the pad. Committing it with Enter or the keyboard's action key turns its text into a
 * draggable TextView inside its own full-size AbsoluteLayout overlay, while fingerDraw stacks a
 * DrawingView instead. The shared DrawingSettings object holds font, text color and stroke size;
 * the settings dialogs change it and the listeners push it onto the current et, textView and
 * drawingView. The snapshot is copied in onResume and recycled in onPause.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class TextOnbitmap extends Activity {
	/**
	 * Newest drawing layer added by fingerDraw; earlier layers stay on the pad but no longer
	 * receive color or size changes.
	 */
	private DrawingView drawingView;

	Bitmap bm;

	private DrawingSettings dSettings;
	/**
	 * Holds every overlay (edit field, label layers, drawing layers); children stack in the order
	 * they are added, so the last one is drawn on top.
	 */
	public static RelativeLayout mDrawingPad;
	private EditText et;

	/**
	 * Drag flag shared by all labels: a touch on a label sets it to 1 and ACTION_UP sets it back
	 * to 0.
	 */
	private int status = 0;
	ImageView iv;
	/**
	 * Picks which dialog changeSettings shows: true after textDraw, false after fingerDraw.
	 */
	boolean isTextView;
	private Button settingButton;
	/**
	 * Label built from the last committed text; textDraw nulls it so that later size, font and
	 * color changes reach only the new field.
	 */
	private TextView textView = null;
	private AbsoluteLayout aLayout;
	private LinearLayout layColor, freeLayColor;
	private LinearLayout layFont;
	/**
	 * Tag of the checked free-hand color button; tags are "fc" plus the child index, assigned each
	 * time the dialog opens.
	 */
	private String checkfreeColorId = "fc11";
	/**
	 * Tag of the checked text color button, in the form "c" plus the child index.
	 */
	private String checkColorId = "c11";
	/**
	 * Tag of the checked font button, which is also the font name passed to setFontTypeface.
	 */
	private String checkFontId = "Boogaloo_Regular.ttf";
	/**
	 * Side length in pixels of the square image and pad, taken from the launching intent, or 300
	 * if the extra is absent.
	 */
	int dimension;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_onbitmap);
		iv = (ImageView) findViewById(R.id.displayViewText);
		dimension = getIntent().getIntExtra("dimension", 300);

		mDrawingPad = (RelativeLayout) findViewById(R.id.view_drawing_pad);
		dSettings = DrawingSettings.getDrawingSettings(TextOnbitmap.this);
		settingButton = (Button) findViewById(R.id.settings);
		// Settings start disabled until a mode is picked, because changeSettings chooses its
		// dialog by isTextView.
		settingButton.setEnabled(false);
		settingButton.setBackgroundResource(R.drawable.settingsdisabled);
		Button b = (Button) findViewById(R.id.textReset);
		ShareVideoActivity.buttonEffect(b);
		b = (Button) findViewById(R.id.textDraw);
		ShareVideoActivity.buttonEffect(b);
		b = (Button) findViewById(R.id.freeHandDraw);
		ShareVideoActivity.buttonEffect(b);
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		// The image and the pad get the same square size so that overlays line up with the picture
		// beneath.
		params.width = params.height=dimension;
		iv.setLayoutParams(params);
		
		params = mDrawingPad.getLayoutParams();
		params.width = params.height=dimension;
		mDrawingPad.setLayoutParams(params);
	}

	public void textDraw(View v) {
		if (!settingButton.isEnabled()) {
			settingButton.setEnabled(true);
			settingButton.setBackgroundResource(R.drawable.settings);
		}
		isTextView = true;
		// Commits any field still open, so its text becomes a label before et is replaced.
		if (et != null && et.getParent() != null) {
			removeEditText();

		}
		// Dropping the reference stops slider, font and color changes from altering the label just
		// committed.
		textView = null;
		et = new EditText(TextOnbitmap.this);
		// The field covers the whole pad, so typing starts at the top-left corner.
		et.setLayoutParams(new ViewGroup.LayoutParams(dimension, dimension));

		et.setBackgroundColor(Color.TRANSPARENT);
		et.setGravity(Gravity.TOP | Gravity.LEFT);
		et.setTypeface(dSettings.getTypeface());
		et.setTextSize(dSettings.getFontSize());
		et.setTextColor(dSettings.getFontColor());

		et.requestFocus();
		et.setRawInputType(InputType.TYPE_CLASS_TEXT);
		et.setImeOptions(EditorInfo.IME_ACTION_GO);

		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {

				try {
					// Any of these action ids, or a hardware Enter key-down, counts as a request
					// to commit.
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							|| actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_GO
							|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
									.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						// Shift+Enter is not consumed, so only a plain Enter or the keyboard's Go or
						// Done key (which comes with no key event) commits the text.
						if (event == null || !event.isShiftPressed()) {

							removeEditText();
							return true;
						}
					}
					return false; // pass on to other listeners.
				} catch (Exception e) {

				}
				return false;
			}
		});

		// Added last, so the field sits above every earlier label and drawing layer.
		mDrawingPad.addView(et);

		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED opens the soft keyboard even though the user has not tapped the field.
			imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);

		} catch (Exception e) {

		}

	}

	/**
	 * Removes the field, hides the keyboard, then turns the field's text into a label. The
	 * keyboard step has its own catch, so a null focused view does not stop the label from being
	 * made.
	 */
	private void removeEditText() {
		try {
			mDrawingPad.removeView(et);
			mDrawingPad.invalidate();
			try {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {

			}
			setLabel();
		} catch (Exception e) {

		}

	}

	private void setLabel() {

		// A full-size AbsoluteLayout lets the label be placed by absolute x and y. Each commit
		// adds one more such overlay, even when the text is empty.
		aLayout = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT,
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
		aLayout.setLayoutParams(params);

		textView = new TextView(this);
		textView.setText(et.getText().toString());
		textView.setTypeface(dSettings.getTypeface());
		textView.setTextSize(dSettings.getFontSize());
		textView.setTextColor(dSettings.getFontColor());
		textView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false passes the touch up to the enclosing overlay, whose listener
				// then sees status 1 and moves the label.
				status = 1;
				return false;
			}
		});
		// Final copy, because textView is replaced by later commits while each overlay must keep
		// moving its own label.
		final TextView label = textView;
		aLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (status == 1) {
					// Centres the label on the finger: for a 200x60 label and a touch at (150,
					// 100), the new top-left is (50, 70).
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							(int) event.getX() - label.getWidth() / 2,
							(int) event.getY() - label.getHeight() / 2);

					label.setLayoutParams(params);

				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					status = 0;
					label.setBackgroundColor(Color.TRANSPARENT);
				}

				// Consumes the gesture so the move events keep arriving here, except a touch off
				// its label with a label overlay right below, so earlier labels can still be dragged.
				return status == 1 || !(mDrawingPad.getChildAt(
						mDrawingPad.indexOfChild(v) - 1) instanceof AbsoluteLayout);
			}
		});

		aLayout.addView(textView);
		aLayout.invalidate();
		mDrawingPad.addView(aLayout);
		mDrawingPad.invalidate();

	}

	public void fingerDraw(View v) {
		if (!settingButton.isEnabled()) {
			settingButton.setEnabled(true);
			settingButton.setBackgroundResource(R.drawable.settings);
		}
		isTextView = false;
		if (et != null && et.getParent() != null) {
			removeEditText();

		}

		// Each call stacks a new DrawingView on top; only this newest one gets later color and
		// size changes.
		drawingView = new DrawingView(this);

		drawingView.requestFocus();

		mDrawingPad.addView(drawingView);
		mDrawingPad.invalidate();
		// The layout params exist only after addView, so the square size is set afterwards.
		ViewGroup.LayoutParams params = drawingView.getLayoutParams();
		params.width = params.height=dimension;
		drawingView.setLayoutParams(params);

	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// The drawing cache is turned on just long enough to grab the edit view's rendering.
			// It is copied because the cache bitmap belongs to the view and is dropped when the
			// cache is disabled.
			if (!EditBitmap.bitmapEditView.isDrawingCacheEnabled())
				EditBitmap.bitmapEditView.setDrawingCacheEnabled(true);
			bm = EditBitmap.bitmapEditView.getDrawingCache();
			bm = bm.copy(bm.getConfig(),
					bm.isMutable() ? true : false);
			EditBitmap.bitmapEditView.setDrawingCacheEnabled(false);
			if (bm != null) {
				iv.setImageBitmap(bm);
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// The image view releases the bitmap before it is recycled; onResume makes a fresh
			// copy.
			iv.setImageBitmap(null);
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				bm = null;
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			bm = null;
		}
		System.gc();
	}

	public void resetImage(View v) {
		try {
			// Clears every overlay at once: the open field, labels and drawing layers. The
			// snapshot lives in iv, outside the pad, so it stays.
			if (mDrawingPad.getChildCount() > 0) {
				mDrawingPad.removeAllViews();

				mDrawingPad.invalidate();
			}
		} catch (Exception e) {

		}

	}

	public void changeSettings(View v) {
		if (isTextView) {

			// A fresh dialog is built on every call: text mode offers colors, fonts and size,
			// while drawing mode offers colors and stroke width.
			final Dialog settingDialog = new Dialog(TextOnbitmap.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			settingDialog.setContentView(R.layout.settings_layout);
			WindowManager.LayoutParams params = settingDialog.getWindow().getAttributes();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;

			settingDialog.setCanceledOnTouchOutside(false);
            

			ColorListener col = new ColorListener();
			FontListener font = new FontListener();
			layColor = (LinearLayout) settingDialog
					.findViewById(R.id.colorLayout);
			for (int i = 0; i < layColor.getChildCount(); i++) {
				layColor.getChildAt(i).setOnClickListener(col);
				// Tags follow child position (c0, c1, ...), the same form checkColorId uses.
				layColor.getChildAt(i).setTag("c" + i);

			}
			// The c4 swatch gets the white check mark; every other swatch gets the normal one.
			if (checkColorId.equals("c4")) {
				((Button) layColor.findViewWithTag(checkColorId))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								R.drawable.checkmarkwhite);
			} else {
				((Button) layColor.findViewWithTag(checkColorId))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								R.drawable.checkmark);
			}
			layFont = (LinearLayout) settingDialog
					.findViewById(R.id.styleLayout);
			for (int i = 0; i < layFont.getChildCount(); i++) {
				layFont.getChildAt(i).setOnClickListener(font);
				
				// Each font button is shown in its own font by loading that font into the shared
				// settings in turn.
				dSettings.setFontTypeface(layFont.getChildAt(i).getTag()
						.toString());
				((Button) layFont.getChildAt(i)).setTypeface(dSettings
						.getTypeface());

			}
			// The loop leaves the last button's font loaded, so the checked font is loaded again
			// here.
			dSettings.setFontTypeface(layFont
					.findViewWithTag(checkFontId).getTag().toString());
			final Drawable check = getResources()
					.getDrawable(R.drawable.checkmark);
			// setCompoundDrawables draws with bounds already set on the drawable, unlike the
			// WithIntrinsicBounds form, so the bounds are set by hand.
			check.setBounds(0, 0, 30, 30);

			((Button) layFont.findViewWithTag(checkFontId))
					.setCompoundDrawables(check, null, null, null);
			SeekBar sb = (SeekBar) settingDialog
					.findViewById(R.id.textSeekBar);
			// The slider starts at the stored font size and runs up to 100.
			sb.setProgress(dSettings.getFontSize());
			sb.setMax(100);
			sb.setOnSeekBarChangeListener(new SeekBarListener());
			settingDialog.findViewById(R.id.buttonCloseSettings)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							settingDialog.dismiss();
						}
					});
			settingDialog.show();

		} else {
			
			final Dialog settingDialog = new Dialog(TextOnbitmap.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			settingDialog.setContentView(R.layout.settings_freehand);
			WindowManager.LayoutParams params = settingDialog.getWindow().getAttributes();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;

			settingDialog.setCanceledOnTouchOutside(false);
			FreeColorListener freecol = new FreeColorListener();

			freeLayColor = (LinearLayout) settingDialog
					.findViewById(R.id.freecolorLayout);
			for (int i = 0; i < freeLayColor.getChildCount(); i++) {
				freeLayColor.getChildAt(i).setOnClickListener(freecol);
				freeLayColor.getChildAt(i).setTag("fc" + i);

			}
			if (checkfreeColorId.equals("fc4")) {
				((Button) freeLayColor.findViewWithTag(checkfreeColorId))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								R.drawable.checkmarkwhite);
			} else {
				((Button) freeLayColor.findViewWithTag(checkfreeColorId))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								R.drawable.checkmark);
			}
			// seekbar
			SeekBar sb = (SeekBar) settingDialog
					.findViewById(R.id.freeSeekBar);
			sb.setProgress(dSettings.getFreeHandsize());
			sb.setMax(70);
			sb.setOnSeekBarChangeListener(new FreeSeekBarListener());
			settingDialog.findViewById(R.id.freebuttonCloseSettings)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							settingDialog.dismiss();
						}
					});
			settingDialog.show();
		}

	}

	/**
	 * During a drag, values of 17 or less are ignored for preview. The size is stored only on
	 * release, and a release at 17 or less snaps both the bar and the stored size to 18.
	 */
	private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar sb, int progress,
				boolean fromUser) {
			if (et != null && progress > 17) {
				et.setTextSize(progress);
			}
			if (textView != null && progress > 17) {
				textView.setTextSize(progress);

			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			if (seekBar.getProgress() > 17) {
				dSettings.setFontSize(seekBar.getProgress());
				if (et != null) {
					et.setTextSize(dSettings.getFontSize());
				}
				if (textView != null) {
					textView.setTextSize(dSettings.getFontSize());
				}

			} else {
				seekBar.setProgress(18);
				dSettings.setFontSize(18);
			}

		}

	}

	/**
	 * Stores every value of 6 or more. A lower value is pushed back to 6, which calls this
	 * listener again with 6, so the stroke width stays at least 6.
	 */
	private class FreeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar sb, int progress,
				boolean fromUser) {
			if (sb.getProgress() > 5) {
				dSettings.setFreeHandSize(sb.getProgress());
				if (drawingView != null) {
					drawingView.setPaintSize(dSettings.getFreeHandsize());
				}
			} else {
				sb.setProgress(6);
				dSettings.setFreeHandSize(6);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (seekBar.getProgress() > 5) {
				dSettings.setFreeHandSize(seekBar.getProgress());
				if (drawingView != null) {
					drawingView.setPaintSize(dSettings.getFreeHandsize());
				}
			} else {
				seekBar.setProgress(6);
				dSettings.setFreeHandSize(6);
			}

		}

	}

	/**
	 * Applies the tapped font, moves the check mark from the old choice to the tapped button, and
	 * records its tag.
	 */
	private class FontListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				dSettings.setFontTypeface(v.getTag().toString());
				if (et != null) {
					et.setTypeface(dSettings.getTypeface());
				}
				if (textView != null) {
					textView.setTypeface(dSettings.getTypeface());

				}

				Drawable check = getResources()
						.getDrawable(R.drawable.checkmark);
				check.setBounds(0, 0, 30, 30);
				((Button) layFont.findViewWithTag(checkFontId))
						.setCompoundDrawables(null, null, null, null);
				((Button) v).setCompoundDrawables(check, null, null, null);

				checkFontId = (String) v.getTag();
			} catch (Exception e) {

			}

		}

	}

	private class FreeColorListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// The color is read from the button's background, so each swatch needs a
				// ColorDrawable background; anything else throws and the click is swallowed.
				dSettings.setFreeHandColor(((ColorDrawable) v.getBackground())
						.getColor());

				if (drawingView != null) {
					drawingView.setPaintColor(dSettings.getFreeHandColor());
				}

				((Button) freeLayColor.findViewWithTag(checkfreeColorId))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				// The fc4 swatch gets the white check mark, the same rule the dialog uses when it
				// opens.
				if (v.getTag().equals("fc4")) {
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, R.drawable.checkmarkwhite);
				} else {
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, R.drawable.checkmark);
				}
				checkfreeColorId = (String) v.getTag();
			} catch (Exception e) {

			}
		}
	}

	private class ColorListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			dSettings.setFontColor(((ColorDrawable) v.getBackground())
					.getColor());

			
			if (et != null) {
				et.setTextColor(dSettings.getFontColor());
			}
			if (textView != null) {
				textView.setTextColor(dSettings.getFontColor());

			}
			// The text color is also pushed to the newest drawing layer, if there is one.
			if (drawingView != null) {
				drawingView.setPaintColor(dSettings.getFontColor());
			}
			((Button) layColor.findViewWithTag(checkColorId))
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			if (v.getTag().equals("c4")) {
				((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.checkmarkwhite);
			} else {
				((Button) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.checkmark);
			}

			// Recorded so that the next tap or dialog opening knows which button to check or
			// uncheck.
			checkColorId = (String) v.getTag();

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

	@Override
	public void onBackPressed() {
		// Back is forwarded to the parent activity that hosts this screen.
		this.getParent().onBackPressed();
	}

}
