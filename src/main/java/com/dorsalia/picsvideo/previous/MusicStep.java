/*
 * Lets the user pick a soundtrack and a start offset for a slideshow video, then passes that
 * choice on to the preview screen. On creation it updates stored ad counters and may show an
 * interstitial or banner ad before wiring up the seek bar and buttons. Choosing a track goes
 * through the audio gallery and comes back to onActivityResult, which builds a MediaPlayer and
 * sizes the seek bar in milliseconds. Dragging the seek bar plays a preview from that spot, and
 * letting go pauses it and records musicPosition. The path, offset, duration and dimension are
 * then sent on as intent extras.
 */
package com.dorsalia.picsvideo.previous;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.picsvideo.ActivityAudioGallery;
import com.dorsalia.picsvideo.DisplayThumbnails;
import com.dorsalia.picsvideo.MainActivity;
import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.Settings;
import com.dorsalia.picsvideo.ShareVideoActivity;
import com.dorsalia.picsvideo.VideoPreviewNew2_transitions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class MusicStep extends Activity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Player for the chosen track; it is null until a track is picked, replaced on each new pick,
	 * and released in onDestroy.
	 */
	MediaPlayer mp;
	SeekBar musicSeekBar;
	/**
	 * Start offset in milliseconds that is passed on as "musicPosition"; it is 0 for a freshly
	 * picked track and is updated when the user lets go of the seek bar.
	 */
	int musicPosition = 0;
	/**
	 * File path of the chosen track, or null if none was picked; onResume and the completion
	 * listener reload the player from it.
	 */
	private String audioSource;
	private TextView musicInfo, musicSeekInfo;
	/**
	 * Taken from the launching intent (300 when absent) and passed through unchanged to the next
	 * screen.
	 */
	int dimension;
	Settings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_step);

		settings = Settings.getSettings(this);

		// Interstitial code
		settings.set_musicStep_activity_interstitial_counter_app(settings.get_musicStep_activity_interstitial_counter_app() + 1);
		// The init counters go up only while they are at most 1000, so they stop at 1001.
		if (settings.get_musicStep_activity_init_interstitial_app() <= 1000) {
			settings.set_musicStep_activity_init_interstitial_app(settings
					.get_musicStep_activity_init_interstitial_app() + 1);
		}

		if (settings.get_musicStep_activity_init_banner_app() <= 1000) {
			settings.set_musicStep_activity_init_banner_app(settings
					.get_musicStep_activity_init_banner_app() + 1);
		}
		// A purchase skips both the interstitial and the banner.
		if(!settings.getPurchasedFlag()){
			// When the parse counter is exactly 1000, the ad shows only while the only-once flag
			// is set, and showing it clears the flag, so it appears once until the other branch
			// sets the flag again.
			if (settings.get_musicStep_activity_interstitial() && settings.get_musicStep_activity_interstitial_counter_parse() == 1000) {
				if (settings.get_musicStep_activity_interstitial_app_only_once() && MainActivity.interstitialAd != null) {
					if (MainActivity.interstitialAd.isLoaded()) {
						MainActivity.interstitialAd.show();
						// Setting the counter to -1 makes the next launch's increment bring it to
						// 0, which restarts the count toward the threshold.
						settings.set_musicStep_activity_interstitial_counter_app(-1);
						settings.set_musicStep_activity_interstitial_app_only_once(false);
					}
				}
			} else {
				// Otherwise the ad is due once both the visit counter and the init counter have
				// reached their thresholds; the only-once flag is set whether or not an ad was
				// ready.
				if ((settings.get_musicStep_activity_interstitial())
						&& (settings.get_musicStep_activity_interstitial_counter_app() >= settings
								.get_musicStep_activity_interstitial_counter_parse())
						&& (settings.get_musicStep_activity_init_interstitial_app() >= settings
								.get_musicStep_activity_init_interstitial_parse()))

				{
					if (MainActivity.interstitialAd != null) {
						if (MainActivity.interstitialAd.isLoaded()) {
							MainActivity.interstitialAd.show();
							settings.set_musicStep_activity_interstitial_counter_app(-1);
						}
					}

					settings.set_musicStep_activity_interstitial_app_only_once(true);
				}
			}

			// Banner

			if ((settings.get_musicStep_activity_banner()) && (settings.get_musicStep_activity_init_banner_app() >= settings.get_musicStep_activity_init_banner_parse())) {
				// The banner is shown only when it is enabled and the init counter has reached its
				// threshold.
				final AdView adView = (AdView) findViewById(R.id.adonmusicscreen);
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("1A49A391395A08D79AE030A21A814B31")
								// test id
						.build();

				adView.loadAd(adRequest);
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						// A failed load hides the banner so it leaves no empty space.
						adView.setVisibility(View.GONE);
					}
				});
			}
		}

		musicSeekBar = (SeekBar) findViewById(R.id.musicSeekBar);
		musicSeekBar.setOnSeekBarChangeListener(this);

		// Receiving values from previous activity.
		dimension = getIntent().getIntExtra("dimension", 300);

		musicInfo = (TextView) findViewById(R.id.musicName);
		musicSeekInfo = (TextView) findViewById(R.id.musicSeekInfo);

		Button b1 = (Button) findViewById(R.id.addMusicButton);
		ShareVideoActivity.buttonEffect(b1);

		Button b2 = (Button) findViewById(R.id.musicNextButton);
		ShareVideoActivity.buttonEffect(b2);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 matches the startActivityForResult call in addMusic.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			try {
				String audtxt = data.getStringExtra("path");
				Uri selectedAudioUri = Uri.parse(audtxt);
				// A null result from the media store query falls back to the URI's own path.
				audioSource = getRealPathFromURI(this, selectedAudioUri);
				// Fall back to the URI path when no media path is found
				if (audioSource == null) {
					audioSource = selectedAudioUri.getPath();
				}

				// The old player is released before a new one is made so that only one player is
				// ever held.
				if (mp != null){
					mp.release();
					mp = null;
				}
				mp = MediaPlayer.create(this, Uri.parse(audioSource));
				// 120000 ms is two minutes; a shorter track only triggers a warning and is still
				// used.
				if(mp.getDuration() < 120000)
					Toast.makeText(this, "Audio size is smaller, Please select another audio", Toast.LENGTH_LONG).show();
				// The seek bar range is the track length in milliseconds, so progress maps
				// directly to seekTo positions.
				musicSeekBar.setMax(mp.getDuration());
				musicSeekBar.setVisibility(View.VISIBLE);

				// A newly created player is at position 0, so this resets the stored offset for
				// the new track.
				if (mp != null)
					musicPosition = mp.getCurrentPosition();
				File audioFile = new File(audioSource);
				musicInfo.setText(audioFile.getName());
				musicSeekInfo.setText("Start Position : " + musicSeekBar.getProgress() / 1000 + " sec");

				// After playback ends, the player is reset and prepared again on the same file, so
				// a later seek can start it once more.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						try {
							if (mp.isPlaying())
								mp.stop();
							mp.reset();
							mp.setDataSource(audioSource);
							mp.prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				// Any exception in the block, including a player that could not be created, ends
				// in this dialog instead of a crash.
				displayMessage();
			}
		}
	}  //end of onActivityResult

	private void displayMessage() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Error:");
		alert.setMessage("Could not use this audio file, Pl. select from some other audio option.");
		alert.setCancelable(false);

		alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.create().show();
	}

	/**
	 * Reads the DATA column for the URI from the content resolver; any failure, such as an empty
	 * result or an unknown column, returns null, and the cursor is closed either way.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * The extras here are what the preview screen receives: path, dimension, start offset and,
	 * when a track exists, its full duration as "endtime".
	 */
	public void musicNext(View v) {
		// audioSource stays null when no extra audio is chosen.
		Intent intent = new Intent(this, VideoPreviewNew2_transitions.class);
		intent.putExtra("audioSource", audioSource);
		intent.putExtra("dimension", dimension);
		intent.putExtra("musicPosition", musicPosition);
		if (mp != null)
			intent.putExtra("endtime", mp.getDuration());
		startActivity(intent);
	}

	/**
	 * Opens the audio gallery and expects a "path" extra back under request code 11.
	 */
	public void addMusic(View v) {
		try {
			Intent intent_upload = new Intent(MusicStep.this, ActivityAudioGallery.class);
			startActivityForResult(intent_upload, 11);
		} catch (Exception ae) {
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek and play; changes made in code, such as setProgress in
		// onResume, do not start playback.
		if (fromUser){
			if (mp != null){
				mp.seekTo(progress);
				
				if (mp.isPlaying()==false){
					mp.start();
				}
				
			}
			setMusicText();
		}
		

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Letting go stores the position as the chosen start and pauses the preview.
		if (mp != null){
			musicPosition = mp.getCurrentPosition();
			if (mp.isPlaying()==true){
				mp.pause();
			}
			
			setMusicText();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An existing but empty thumbnail list sends the app back to MainActivity.
		if (DisplayThumbnails.actualBitmapList != null && DisplayThumbnails.actualBitmapList.size() < 1)
			cleanUpListifNull();

		if (mp != null) {
			try {
				// onPause leaves the player stopped, so it must be reset and prepared again before
				// the saved offset can be restored.
				mp.reset();
				mp.setDataSource(audioSource);
				mp.prepare();
				musicSeekBar.setProgress(musicPosition);
				mp.seekTo(musicPosition);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here is why onResume rebuilds the player state.
		if (mp != null){
			if (mp.isPlaying()==true){
				mp.stop();
			}
			
		}
		
	}

	/**
	 * Content URIs are named by the last segment of their DATA path and file URIs by their own
	 * last segment; other schemes get an "unknown_" prefix.
	 */
	public static String getFileNameByUri(Uri uri, Context context) {
		final String scheme = uri.getScheme().toString();
		String fileName = "unknown"; // returned when the content query finds no row

		if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
			final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

			// "unknown" is kept when the query returns no row.
			if (cursor.moveToFirst()) {
				final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				final String filePath = cursor.getString(columnIndex);
				final Uri filePathUri = Uri.parse(filePath);
				fileName = filePathUri.getLastPathSegment().toString();
			}
			cursor.close();
		} else if (scheme.compareTo("file") == 0) {
			fileName = uri.getLastPathSegment().toString();
		} else {
			fileName = "unknown_" + uri.getLastPathSegment();
		}
		return fileName;
	}

	private void setMusicText() {

		int timeMins;
		int timeSecs;
		// Progress is in milliseconds and the rounded long is divided as an integer, so the result
		// is whole seconds. For example, 125000 ms gives 125, shown as "2 min 5 secs".
		double timeText = Math.round(musicSeekBar.getProgress() * 1000.0) / 1000000;
		// Exactly 60 seconds falls to the else branch and shows "60 secs"; 61 shows "1 min 1
		// secs".
		if (timeText > 60) {
			int minsCal = (int) (timeText);
			timeMins = minsCal / 60;
			timeSecs = minsCal % (60);
			musicSeekInfo.setText("Start Position : " + timeMins + " min " + timeSecs + " secs");
		} else
			musicSeekInfo.setText("Start Position : " + (int) timeText + " secs");

	}

	/**
	 * Recycles each full-size bitmap together with the thumbnail at the same index, clears both
	 * lists, and ignores errors at each stage.
	 */
	private void cleanUpListifNull() {
		try {
			for (int count = 0; count < DisplayThumbnails.actualBitmapList.size(); count++) {
				if (!DisplayThumbnails.actualBitmapList.get(count).isRecycled()) {
					DisplayThumbnails.actualBitmapList.get(count).recycle();
					DisplayThumbnails.thumbnailBitmapList.get(count).recycle();
				}
			}
		} catch (Exception e) {
		}
		if (DisplayThumbnails.actualBitmapList != null) {
			try {
				if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
					DisplayThumbnails.actualBitmapList.clear();
					DisplayThumbnails.thumbnailBitmapList.clear();
				}
			} catch (Exception e) {
			}
		}
		try {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			// CLEAR_TOP together with the EXIT extra brings back the existing MainActivity, and
			// this screen then finishes itself.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("EXIT", true);
			startActivity(intent);
			finish();
		} catch (Exception e) {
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
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player's native resources when the screen is destroyed.
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

}
