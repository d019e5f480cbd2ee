// Stand-in for ImageSelector (yuyh) and ImageSelector (donkingliang): hands on to Android's picker/camera, copies the picks to files, returns their paths.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Declared in the manifest (translucent, no UI of its own). It starts Android's picker
 * (ACTION_GET_CONTENT), the camera (ACTION_IMAGE_CAPTURE) or a chooser of both, copies each
 * picked image into the cache folder (centre-cropped and scaled when a crop is asked for) and
 * answers RESULT_OK with the file paths under the caller's key: an ArrayList<String>, or one
 * String. Nothing picked answers RESULT_CANCELED without data.
 */
public class PickActivity extends Activity {
    private static final String CAMERA = "camera";
    private static final String ALBUM = "album";
    private static final String MULTI = "multi";
    private static final String MAX = "max";
    private static final String CROP = "crop";
    private static final String KEY = "key";
    private static final String AS_LIST = "asList";
    private static final String CAMERA_URI = "cameraUri";
    private static final int REQUEST_PICK = 1;

    private Uri cameraUri;

    /** crop is {aspectX, aspectY, outputX, outputY}, or null for the image as it is. */
    public static Intent intent(Context context, boolean camera, boolean album, boolean multi, int max, int[] crop,
                                String resultKey, boolean resultAsList) {
        return new Intent(context, PickActivity.class).putExtra(CAMERA, camera).putExtra(ALBUM, album)
                .putExtra(MULTI, multi).putExtra(MAX, max).putExtra(CROP, crop)
                .putExtra(KEY, resultKey).putExtra(AS_LIST, resultAsList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(CAMERA_URI);
            return;
        }
        Intent request = getIntent();
        Intent album = null;
        Intent camera = null;
        if (request.getBooleanExtra(ALBUM, true)) {
            album = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.getBooleanExtra(MULTI, false));
        }
        if (request.getBooleanExtra(CAMERA, false)) {
            camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } catch (RuntimeException e) {
                cameraUri = null; // the camera then hands back a small bitmap instead
            }
            if (cameraUri != null) {
                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        Intent start = album == null ? camera
                : camera == null ? album
                : Intent.createChooser(album, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        try {
            startActivityForResult(start, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            finishWith(new ArrayList<>());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        Bitmap thumbnail = null;
        if (resultCode == RESULT_OK) {
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else if (cameraUri != null) {
                uris.add(cameraUri);
            } else if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
                thumbnail = data.getParcelableExtra("data");
            }
        }
        if (cameraUri != null && !uris.contains(cameraUri)) {
            getContentResolver().delete(cameraUri, null, null); // the camera's entry went unused
        }
        int max = getIntent().getIntExtra(MAX, Integer.MAX_VALUE);
        int[] crop = getIntent().getIntArrayExtra(CROP);
        ArrayList<String> paths = new ArrayList<>();
        try {
            if (thumbnail != null) {
                paths.add(save(thumbnail, crop, 0));
            }
            for (Uri uri : uris) {
                // Picks beyond max are dropped without notice, because Android's picker sets no
                // limit; the library's own album stops the user from selecting past its maximum.
                if (uri != null && paths.size() < max) {
                    paths.add(copy(uri, crop, paths.size()));
                }
            }
        } catch (IOException | RuntimeException e) {
            paths.clear();
        }
        finishWith(paths);
    }

    private void finishWith(ArrayList<String> paths) {
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            String key = getIntent().getStringExtra(KEY);
            if (getIntent().getBooleanExtra(AS_LIST, true)) {
                result.putStringArrayListExtra(key, paths);
            } else {
                result.putExtra(key, paths.get(0));
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private File newFile(int index, String extension) {
        File dir = new File(getCacheDir(), "picked");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + index + "." + extension);
    }

    private String copy(Uri uri, int[] crop, int index) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            if (crop != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + uri);
                }
                return save(bitmap, crop, index);
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            File file = newFile(index, extension == null ? "jpg" : extension);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        }
    }

    private String save(Bitmap bitmap, int[] crop, int index) throws IOException {
        // The crop is always the centred region, with no choice for the user, whereas the library
        // opens a crop screen where the user sets the region.
        if (crop != null) {
            // Largest centred part with the asked aspect, scaled to the asked size.
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * crop[0] / crop[1]);
            int height = Math.min(bitmap.getHeight(), width * crop[1] / crop[0]);
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    Math.max(1, width), Math.max(1, height));
            bitmap = Bitmap.createScaledBitmap(bitmap, crop[2], crop[3], true);
        }
        File file = newFile(index, "jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
