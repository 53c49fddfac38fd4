// Stand-in for ImagePicker (com.lzy.imagepicker) ImageGridActivity: asks the system gallery (or camera) for images and returns them, added to the current selection, as ImageItems.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Started with {@link #EXTRAS_IMAGES} (the images already chosen); finishes with
 * {@link ImagePicker#RESULT_CODE_ITEMS} and {@link ImagePicker#EXTRA_RESULT_ITEMS} (those plus the
 * new ones, at most {@link ImagePicker#getSelectLimit()}), or RESULT_CANCELED.
 */
public class ImageGridActivity extends Activity {

    /** ArrayList&lt;ImageItem&gt;: the images already chosen. */
    public static final String EXTRAS_IMAGES = "IMAGES";

    private static final int REQUEST_PICK = 1;

    private ArrayList<ImageItem> selected;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        Object images = state == null ? null : state.getSerializable(EXTRAS_IMAGES);
        selected = images instanceof ArrayList ? (ArrayList<ImageItem>) images : new ArrayList<ImageItem>();
        if (savedInstanceState != null) {
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        int room = picker.getSelectLimit() - selected.size();
        if (room <= 0) {
            finishWith(selected);
            return;
        }
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, room > 1);
        Intent chooser = Intent.createChooser(gallery, "选择图片");
        // Without EXTRA_OUTPUT the camera returns its picture in the "data" extra.
        if (picker.isShowCamera() && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // The camera is offered only when its permission is already granted, and this stub
            // never asks for it, unlike the library's grid, which requests the camera permission
            // when the camera is tapped.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRAS_IMAGES, selected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // Without EXTRA_OUTPUT the "data" bitmap is only the camera's small thumbnail, so the
            // saved JPEG is small, whereas the library's own camera path passes a file as
            // EXTRA_OUTPUT and keeps the full photo.
            Uri photo = savePhoto((Bitmap) data.getExtras().get("data"));
            if (photo != null) {
                uris.add(photo);
            }
        }
        ArrayList<ImageItem> result = new ArrayList<>(selected);
        int limit = ImagePicker.getInstance().getSelectLimit();
        for (Uri uri : uris) {
            if (uri != null && result.size() < limit && !contains(result, uri)) {
                result.add(new ImageItem(uri));
            }
        }
        finishWith(result);
    }

    private static boolean contains(ArrayList<ImageItem> items, Uri uri) {
        for (ImageItem item : items) {
            if (uri.equals(item.uri)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps a camera picture as a JPEG in the app's pictures folder. */
    private Uri savePhoto(Bitmap bitmap) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    private void finishWith(ArrayList<ImageItem> items) {
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }
}
