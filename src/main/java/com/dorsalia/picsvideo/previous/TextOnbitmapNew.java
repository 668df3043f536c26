/*
 * Lets the user place text labels and freehand strokes over a square snapshot of the picture being
 * edited, all inside the square pad mDrawingPad. onResume copies the snapshot into the ImageView,
 * and onPause and onDestroy recycle it. textDraw opens an EditText on the pad, and finishing it
 * from the keyboard turns its text into a draggable label on its own full-size overlay. fingerDraw
 * stacks a new DrawingView on top instead. isTextView, set by whichever of these two buttons was
 * pressed last, picks the settings dialog that changeSettings opens, and the dialog listeners
 * write choices into the shared DrawingSettings and onto the live views.
 */
package com.dorsalia.picsvideo.previous;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorsalia.picsvideo.DrawingSettings;
import com.dorsalia.picsvideo.DrawingView;
import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.ShareVideoActivity;

public class TextOnbitmapNew extends Activity {

	private EditText et;
	public static RelativeLayout mDrawingPad;
	private DrawingSettings dSettings;
	boolean isTextView;
	private TextView textView = null;
	private AbsoluteLayout aLayout;
	/**
	 * Set to 1 when a touch lands on a label and back to 0 when the finger lifts. This one field
	 * is shared by every label overlay and tells each overlay whether to drag.
	 */
	private int status = 0;
	ImageView iv;
	/**
	 * Side in pixels of the square used for the image, the pad and each EditText and DrawingView;
	 * it is 300 when the intent carries no value.
	 */
	int dimension;
	/**
	 * Tag of the freehand colour button that shows the check mark. Tags are set as "fc" plus the
	 * button's index when the dialog opens, so fc11 is the twelfth button.
	 */
	private String checkfreeColorId = "fc11";

	private LinearLayout freeLayColor;

	/**
	 * Tag of the checked text colour button. Tags are "c" plus the index, so the default c11 needs
	 * a colour row of at least twelve buttons for the lookup to find one.
	 */
	private String checkColorId = "c11";
	/**
	 * Tag of the checked font button. Font buttons keep the tags from their layout, and those tags
	 * are also the typeface names handed to DrawingSettings.
	 */
	private String checkFontId = "Boogaloo_Regular.ttf";

	private LinearLayout layColor, layFont;

	Bitmap bm;
	private DrawingView drawingView;

	private Button settingButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_onbitmap);

		iv = (ImageView) findViewById(R.id.displayViewText);

		dimension = getIntent().getIntExtra("dimension", 300);
		mDrawingPad = (RelativeLayout) findViewById(R.id.view_drawing_pad);
		dSettings = DrawingSettings.getDrawingSettings(TextOnbitmapNew.this);
		settingButton = (Button) findViewById(R.id.settings);
		// Stays disabled until textDraw or fingerDraw enables it.
		settingButton.setEnabled(false);
		settingButton.setBackgroundResource(R.drawable.settingsdisabled);

		ShareVideoActivity.buttonEffect((Button) findViewById(R.id.textReset));
		ShareVideoActivity.buttonEffect((Button) findViewById(R.id.textDraw));
		ShareVideoActivity.buttonEffect((Button) findViewById(R.id.freeHandDraw));

		LayoutParams param = iv.getLayoutParams();
		param.width = param.height = dimension;
		iv.setLayoutParams(param);

		LayoutParams mParam = mDrawingPad.getLayoutParams();
		mParam.width = mParam.height = dimension;
		mDrawingPad.setLayoutParams(mParam);
	}

	public void textDraw(View v) {

		if (!settingButton.isEnabled()) {
			settingButton.setEnabled(true);
			settingButton.setBackgroundResource(R.drawable.settings);
		}

		isTextView = true;
		// An open EditText is turned into a label first, so pressing the button again commits the
		// current text. After resetImage the EditText has no parent, so this step is skipped and
		// its text never becomes a label.
		if (et != null && et.getParent() != null) {
			removeEditText();
		}
		// Clearing textView makes later style changes apply only to the new EditText, so committed
		// labels keep their look.
		textView = null;
		et = new EditText(TextOnbitmapNew.this);
		et.setLayoutParams(new LayoutParams(dimension, dimension));
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setGravity(Gravity.TOP | Gravity.LEFT);
		et.setTypeface(dSettings.getTypeface());
		et.setTextSize(dSettings.getFontSize());
		et.setTextColor(dSettings.getFontColor());
		et.requestFocus();
		et.setRawInputType(InputType.TYPE_CLASS_TEXT);
		et.setImeOptions(EditorInfo.IME_ACTION_GO);
		et.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				try {
					// Any of the three IME actions, or an Enter key-down, commits the text unless
					// Shift is held. Returning false leaves the key to the editor's default
					// handling.
					if ((actionId == EditorInfo.IME_ACTION_SEARCH
							|| actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_GO
							|| event != null && event.getAction() == KeyEvent.ACTION_DOWN
									&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
							&& (event == null || !event.isShiftPressed())) {
						removeEditText();
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					return false;
				}

			}
		});

		mDrawingPad.addView(et);
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(TextOnbitmapNew.this.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(et,
					InputMethodManager.SHOW_FORCED);

		} catch (Exception e) {
		}
	}

	/**
	 * Order matters here: the EditText leaves the pad first, and setLabel then still reads its
	 * text through et. getCurrentFocus can be null once the EditText is gone, so hiding the
	 * keyboard has its own try, and a failure there does not stop the label from being made.
	 */
	private void removeEditText() {
		try {
			mDrawingPad.removeView(et);
			mDrawingPad.invalidate();
			try {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(TextOnbitmapNew.this.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
			}

			setLabel();

		} catch (Exception e) {
		}
	}

	private void setLabel() {
		// Each label gets its own AbsoluteLayout covering the whole pad at 0,0, so the label can
		// be placed anywhere with x/y layout params.
		aLayout = new AbsoluteLayout(this);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);

		aLayout.setLayoutParams(params);
		textView = new TextView(this);
		textView.setText(et.getText().toString());
		textView.setTypeface(dSettings.getTypeface());
		textView.setTextSize(dSettings.getFontSize());
		textView.setTextColor(dSettings.getFontColor());

		textView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the touch pass on to the overlay's listener, which now sees
				// status 1 and drags this label.
				status = 1;

				return false;
			}
		});

		// Moves this overlay's own label with the finger once it has been touched
		final TextView label = textView;
		// The shared status decides whether to drag. When this overlay is the pad's first child,
		// indexOfChild(v) - 1 is -1, getChildAt gives null, and the overlay keeps every touch.
		aLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (status == 1) {

					// Centres the label under the finger. For example, a touch at (200,150) on a
					// 100 by 40 label puts its top-left corner at (150,130).
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT,
							(int) event.getX() - label.getWidth() / 2,
							(int) event.getY() - label.getHeight() / 2);
					label.setLayoutParams(params);

				}

				// Lifting the finger ends the drag, so later touches elsewhere on this overlay no
				// longer move the label.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					status = 0;
					label.setBackgroundColor(Color.TRANSPARENT);
				}

				// The overlay takes a drag that began on its label; any other touch goes on to a
				// label overlay right below it, so earlier labels can still be dragged.
				return status == 1 || !(mDrawingPad.getChildAt(
						mDrawingPad.indexOfChild(v) - 1) instanceof AbsoluteLayout);
			}

		});
		aLayout.addView(textView);
		aLayout.invalidate();

		// Because it is added last, the new overlay sits above earlier labels and drawing views
		// and gets touches first.
		mDrawingPad.addView(aLayout);
		mDrawingPad.invalidate();
	}

	public void fingerDraw(View v) {

		if (!settingButton.isEnabled()) {
			settingButton.setEnabled(true);
			settingButton.setBackgroundResource(R.drawable.settings);
		}

		isTextView = false;
		// A pending EditText becomes a label before drawing starts.
		if (et != null && et.getParent() != null) {
			removeEditText();
		}

		// Each call stacks another DrawingView on the pad, and earlier ones remain on it.
		drawingView = new DrawingView(TextOnbitmapNew.this);
		drawingView.requestFocus();
		mDrawingPad.addView(drawingView);
		mDrawingPad.invalidate();
		// getLayoutParams is read only after addView, which gives the view its params; the size is
		// then forced to the square.
		LayoutParams mParams = drawingView.getLayoutParams();
		mParams.width = mParams.height = dimension;
		drawingView.setLayoutParams(mParams);

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A drawing-cache snapshot of EditBitmapNew's static view supplies the image.
			if (!EditBitmapNew.bitmapEditView.isDrawingCacheEnabled())
				EditBitmapNew.bitmapEditView.setDrawingCacheEnabled(true);
			bm = EditBitmapNew.bitmapEditView.getDrawingCache();

			// The copy gives this activity its own bitmap, because turning the cache off on the
			// next line releases the cached one.
			bm = bm.copy(bm.getConfig(), bm.isMutable() ? true : false);
			EditBitmapNew.bitmapEditView.setDrawingCacheEnabled(false);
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
			// The ImageView lets go of the bitmap before it is recycled, so it never draws a
			// recycled one; onResume makes a fresh copy.
			iv.setImageBitmap(null);
			if (bm != null) {
				if (!bm.isRecycled()) {
					bm.recycle();
					bm = null;
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles only if onPause has not already done so.
		if (bm != null) {
			if (!bm.isRecycled()) {
				bm.recycle();
				bm = null;
			}
		}
		System.gc();
	}

	public void resetImage(View v) {
		try {
			// Removes the EditText, every label overlay and every DrawingView in one step.
			if (mDrawingPad.getChildCount() > 0) {
				mDrawingPad.removeAllViews();
				mDrawingPad.invalidate();
			}
		} catch (Exception e) {
		}
	}

	public void changeSettings(View v) {

		if (isTextView) {
			final Dialog settingDialog = new Dialog(TextOnbitmapNew.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			settingDialog.setContentView(R.layout.settings_layout);
			android.view.WindowManager.LayoutParams layoutParams = settingDialog
					.getWindow().getAttributes();
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			layoutParams.width = LayoutParams.MATCH_PARENT;
			settingDialog.setCanceledOnTouchOutside(false);

			ColorListener colorListener = new ColorListener();
			FontListener fontListener = new FontListener();

			layColor = (LinearLayout) settingDialog
					.findViewById(R.id.colorLayout);
			// Tags are reassigned by position each time the dialog opens, so checkColorId must
			// name an index within the colour row.
			for (int i = 0; i < layColor.getChildCount(); i++) {
				layColor.getChildAt(i).setOnClickListener(colorListener);
				layColor.getChildAt(i).setTag("c" + i);
			}
			// Only the button tagged c4 gets the white check mark; every other button gets the
			// normal one.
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
			// Each font button is drawn in its own typeface by setting that typeface into
			// DrawingSettings in turn, which leaves the last button's typeface there.
			for (int i = 0; i < layFont.getChildCount(); i++) {
				layFont.getChildAt(i).setOnClickListener(fontListener);
				dSettings.setFontTypeface(layFont.getChildAt(i).getTag()
						.toString());
				((Button) layFont.getChildAt(i)).setTypeface(dSettings.getTypeface());
			}

			// Puts the checked font back into DrawingSettings after the loop above changed it.
			dSettings.setFontTypeface(layFont
					.findViewWithTag(checkFontId).getTag().toString());
			Drawable drawable = getResources()
					.getDrawable(R.drawable.checkmark);
			drawable.setBounds(0, 0, 30, 30);
			((Button) layFont.findViewWithTag(checkFontId))
					.setCompoundDrawables(drawable, null, null, null);

			SeekBar mSeekBar = (SeekBar) settingDialog
					.findViewById(R.id.textSeekBar);
			// The stored size sets the bar. The range is 0 to 100, but SeekBarListener keeps sizes
			// at 18 or more.
			mSeekBar.setProgress(dSettings.getFontSize());
			mSeekBar.setMax(100);
			mSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
			settingDialog.findViewById(R.id.buttonCloseSettings)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							settingDialog.dismiss();
						}
					});
			settingDialog.show();

		} else {

			final Dialog mSettingDialog = new Dialog(TextOnbitmapNew.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			mSettingDialog.setContentView(R.layout.settings_freehand);
			android.view.WindowManager.LayoutParams mLayoutParams = mSettingDialog
					.getWindow().getAttributes();
			mLayoutParams.height = LayoutParams.WRAP_CONTENT;
			mLayoutParams.width = LayoutParams.MATCH_PARENT;
			mSettingDialog.setCanceledOnTouchOutside(false);

			FreeColorListener freecolorListener = new FreeColorListener();

			freeLayColor = (LinearLayout) mSettingDialog
					.findViewById(R.id.freecolorLayout);
			// Same tagging as the text dialog, with "fc" plus the index.
			for (int i = 0; i < freeLayColor.getChildCount(); i++) {
				freeLayColor.getChildAt(i).setOnClickListener(freecolorListener);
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

			SeekBar mSeekBar = (SeekBar) mSettingDialog
					.findViewById(R.id.freeSeekBar);
			mSeekBar.setProgress(dSettings.getFreeHandsize());
			// Brush range is 0 to 70, and FreeSeekBarListener keeps 6 as the least value.
			mSeekBar.setMax(70);
			mSeekBar.setOnSeekBarChangeListener(new FreeSeekBarListener());
			mSettingDialog.findViewById(R.id.freebuttonCloseSettings)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mSettingDialog.dismiss();
						}
					});
			mSettingDialog.show();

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

	private class ColorListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// The chosen colour is read from the button's background, which must be a
			// ColorDrawable for the cast. It goes to the EditText, the current label and the
			// current DrawingView.
			dSettings.setFontColor(((ColorDrawable) v.getBackground())
					.getColor());
			if (et != null) {
				et.setTextColor(dSettings.getFontColor());
			}
			if (textView != null) {
				textView.setTextColor(dSettings.getFontColor());
			}
			if (drawingView != null) {
				drawingView.setPaintColor(dSettings.getFontColor());
			}
			((Button) layColor.findViewWithTag(checkColorId))
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// The old mark is cleared first, and then the pressed button is marked.
			Button b = (Button) v;
			if (b.getTag().equals("c4")) {
				b.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.checkmarkwhite);
			} else {
				b.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.checkmark);
			}
			// Remembered so the next pick can clear this mark and the next dialog can show it.
			checkColorId = (String) v.getTag();
		}
	}

	private class FontListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// The button's tag is the typeface name given to DrawingSettings.
				dSettings.setFontTypeface(v.getTag().toString());
				if (et != null) {
					et.setTypeface(dSettings.getTypeface());
				}
				if (textView != null) {
					textView.setTypeface(dSettings.getTypeface());
				}
				Drawable drawable = getResources().getDrawable(
						R.drawable.checkmark);
				// setCompoundDrawables, unlike the WithIntrinsicBounds form, draws a drawable only
				// within bounds already set, so the mark gets a 30 by 30 box.
				drawable.setBounds(0, 0, 30, 30);
				((Button) layFont.findViewWithTag(checkFontId))
						.setCompoundDrawables(null, null, null, null);
				((Button) v).setCompoundDrawables(drawable, null, null, null);
				checkFontId = (String) v.getTag();

			} catch (Exception e) {
			}
		}
	}

	private class SeekBarListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			if (et != null) {
				// While dragging, sizes of 17 or less are not applied, so the text keeps its last
				// larger size.
				if (progress > 17) {
					et.setTextSize(progress);
				}
			}
			if (textView != null) {
				if (progress > 17) {
					textView.setTextSize(progress);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// On release a size above 17 is saved. Otherwise the bar snaps to 18, and that
			// setProgress call reaches onProgressChanged with 18, so the views also end at 18.
			// Releasing at 10, for example, gives font size 18.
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

	@Override
	public void onBackPressed() {
		// Back is handed to the parent activity that hosts this one.
		getParent().onBackPressed();
	}

	private class FreeColorListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// Only the freehand colour changes here, and only the current DrawingView takes
				// it; the text views keep their colour.
				dSettings.setFreeHandColor(((ColorDrawable) v.getBackground())
						.getColor());

				if (drawingView != null) {
					drawingView.setPaintColor(dSettings.getFreeHandColor());
				}
				((Button) freeLayColor.findViewWithTag(checkfreeColorId))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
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

	private class FreeSeekBarListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Sizes of 5 or less snap to 6. setProgress(6) calls this method again with 6, which
			// then passes the check and sets the brush to 6.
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

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Repeats the same check on release, so the saved size matches where the bar ends.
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

}
