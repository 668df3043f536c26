/*
 * Puts test media on Robolectric's external storage and registers MediaStoreProvider under the
 * "media" authority, so code that queries the media store finds those files. photo writes a
 * one-colour JPEG with a chosen modification time, and song writes a PCM WAV tone; both go through
 * file, which creates the folder if needed and overwrites any file of the same name.
 */
package com.dorsalia.picsvideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dorsalia.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files the tests put on the phone's external storage, and the phone's media store over them. */
public final class TestFiles {

    /**
     * Only static helpers; no instances.
     */
    private TestFiles() {
    }

    /** Grants storage permission and registers the replacement media store. */
    public static void mediaStore() {
        // Granted before any activity starts, so the code's storage permission checks pass without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Queries against "media" content URIs reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A JPEG photo of one colour at external storage/folder/name, with the given modification time. */
    public static File photo(String folder, String name, int width, int height, int color, long modified)
            throws IOException {
        File file = file(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 95 still changes colours slightly, so callers compare decoded pixels with a
        // margin.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // Time in milliseconds since the epoch; the tests give each photo a different time.
        file.setLastModified(modified);
        return file;
    }

    /** A mono 16-bit 8 kHz WAV song of a 440 Hz tone at external storage/folder/name. */
    public static File song(String folder, String name, int seconds) throws IOException {
        File file = file(folder, name);
        // One 16-bit sample per 1/8000 s, so 10 s gives 80000 samples and 160000 data bytes.
        int samples = 8000 * seconds;
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeBytes("RIFF");
        // WAV fields are little-endian while DataOutputStream writes big-endian, hence every
        // reverseBytes; the RIFF size is the 36 header bytes after it plus the data, 160036 for 10
        // s.
        out.writeInt(Integer.reverseBytes(36 + samples * 2));
        out.writeBytes("WAVEfmt ");
        // The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, 8000 Hz, byte rate 8000 × 2 =
        // 16000, block align 2 and 16 bits per sample.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(8000));
        out.writeInt(Integer.reverseBytes(16000));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples * 2));
        for (int i = 0; i < samples; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the 16-bit range.
            out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000))));
        }
        out.close();
        return file;
    }

    /**
     * Makes the folder if missing but does not create the file itself.
     */
    private static File file(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        return new File(dir, name);
    }
}
