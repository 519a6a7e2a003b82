/*
 * Runs either as a camera-only capture or as a MediaStore image grid with an optional camera cell
 * first. It then returns the chosen file paths in the "EXTRA_RESULT" string list and finishes.
 * Permission is checked before loading or capturing; when it has to be requested,
 * onRequestPermissionsResult resumes with load or camera. The off field shifts grid positions by
 * one when the camera cell is shown, and paths, selected and photo are shared by the adapter, the
 * click handler and the result handling. With crop set, complete replaces each path with a square
 * centre-cropped PNG copy.
 */
package com.obvazo.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Picks images from MediaStore in a grid, or takes one with the camera; with crop the result is a
 * square centre-cropped copy in a new file. Returns the paths in "EXTRA_RESULT".
 */
public class ImageActivity extends Activity {

    /**
     * The camera code serves both the permission request and the capture activity's result.
     */
    private static final int REQUEST_READ = 1, REQUEST_CAMERA = 2;

    private boolean crop, cameraOnly;
    /**
     * max caps the selection; off is 1 when the camera cell takes grid position 0, else 0.
     */
    private int max, off;
    private ArrayList<String> paths = new ArrayList<>(), selected;
    private File photo;
    private final BaseAdapter adapter = new ImageAdapter();

    /**
     * cameraOnly sends onCreate straight to capture with no grid layout.
     */
    public static Intent openCamera(Activity activity, boolean crop) {
        return new Intent(activity, ImageActivity.class).putExtra("crop", crop).putExtra("cameraOnly", true);
    }

    /**
     * max falls back to 1 in onCreate when not given; selected preselects paths, which load later
     * trims to those still found.
     */
    public static Intent choiceImage(Activity activity, boolean crop, int max, boolean showCamera, ArrayList<String> selected) {
        return new Intent(activity, ImageActivity.class).putExtra("crop", crop).putExtra("max", max)
                .putExtra("showCamera", showCamera).putStringArrayListExtra("selected", selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        crop = intent.getBooleanExtra("crop", false);
        cameraOnly = intent.getBooleanExtra("cameraOnly", false);
        if (cameraOnly) {
            // Without permission the activity shows nothing and waits for the permission callback.
            if (permitted(Manifest.permission.CAMERA, REQUEST_CAMERA)) camera();
            return;
        }
        max = intent.getIntExtra("max", 1);
        off = intent.getBooleanExtra("showCamera", false) ? 1 : 0;
        selected = intent.getStringArrayListExtra("selected");
        // A missing list becomes empty; the grid edits only this copy.
        selected = selected == null ? new ArrayList<String>() : new ArrayList<>(selected);
        setContentView(R.layout.activity_image);
        getLayoutInflater().inflate(R.layout.fragment_image, (ViewGroup) findViewById(R.id.container));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_complete).setOnClickListener(v -> complete(selected));
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Grid position below off is the camera cell.
            if (position < off) {
                if (permitted(Manifest.permission.CAMERA, REQUEST_CAMERA)) camera();
                return;
            }
            String path = paths.get(position - off);
            // remove succeeds when deselecting; otherwise the path is added unless the cap is
            // reached. With max 3 and 3 chosen, a fourth tap shows the toast, while tapping a
            // chosen one frees a slot.
            if (!selected.remove(path)) {
                if (selected.size() >= max) {
                    Toast.makeText(this, getString(R.string.only_choice_max, max), Toast.LENGTH_SHORT).show();
                    return;
                }
                selected.add(path);
            }
            adapter.notifyDataSetChanged();
        });
        // From TIRAMISU on, image reading needs READ_MEDIA_IMAGES instead of external storage
        // access.
        if (permitted(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_READ)) load();
    }

    private boolean permitted(String permission, int requestCode) {
        // Returns true only when already granted; otherwise it asks, returns false, and the caller
        // resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) return true;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results, as from an interrupted request, count as a denial.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            // Any code other than REQUEST_READ is taken to be the camera request.
            if (requestCode == REQUEST_READ) load(); else camera();
            return;
        }
        Toast.makeText(this, requestCode == REQUEST_READ ? R.string.SDCard_not_authorization
                : R.string.camera_not_authorization, Toast.LENGTH_SHORT).show();
        // A denied camera in grid mode keeps the grid open; without read access the grid would be
        // empty, so it closes.
        if (requestCode == REQUEST_READ || cameraOnly) finish();
    }

    private void load() {
        // Reads file paths from the DATA column, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) paths.add(cursor.getString(0));
            cursor.close();
        }
        // Drops preselected paths the query did not return, so the count checked against max
        // matches visible items.
        selected.retainAll(paths);
        adapter.notifyDataSetChanged();
    }

    private File newFile(String suffix) {
        // External cache when available, else internal cache.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // Named by current time in milliseconds plus the suffix.
        return new File(dir, "IMG_" + System.currentTimeMillis() + suffix);
    }

    private void camera() {
        photo = newFile(".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".imageselector", photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            if (cameraOnly) finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        if (resultCode == RESULT_OK) {
            ArrayList<String> taken = new ArrayList<>();
            // With EXTRA_OUTPUT set, the image is in photo, so the data intent isn't read.
            taken.add(photo.getPath());
            complete(taken);
        } else {
            // A cancelled capture leaves the prepared file unused, so it is deleted.
            photo.delete();
            if (cameraOnly) finish();
        }
    }

    /** Returns the chosen paths; with crop, each is replaced by a new square copy (a camera file is then dropped). */
    private void complete(ArrayList<String> chosen) {
        ArrayList<String> result = new ArrayList<>();
        for (String path : chosen) {
            String out = crop ? square(path) : path;
            // Paths that fail to crop are dropped, so the result can be shorter than the choice.
            if (out != null) result.add(out);
        }
        // With crop, the camera original is deleted because its cropped copy replaces it.
        if (crop && photo != null) photo.delete();
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_RESULT", result));
        finish();
    }

    private String square(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; no bitmap is made.
        decode(path, options);
        // Downsamples by the short side over 1024: a 4000x3000 image gives 3000 / 1024 = 2;
        // anything under 2048 decodes at full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) return null;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centre square: a 2000x1500 bitmap gives side 1500, cut from x 250, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File file = newFile("_crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            // A failed open and a failed decode both give null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The camera cell, when shown, adds one to the count.
            return paths.size() + off;
        }

        @Override
        public Object getItem(int position) {
            return position < off ? null : paths.get(position - off);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Separate view types keep a recycled camera cell from being reused as an image cell.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < off ? 0 : 1;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (position < off) {
                // The camera cell has no per-position content, so a recycled one is returned as
                // is.
                return view != null ? view : getLayoutInflater().inflate(R.layout.list_item_camera, parent, false);
            }
            if (view == null) view = getLayoutInflater().inflate(R.layout.list_item_image, parent, false);
            String path = paths.get(position - off);
            // The mask and checkbox follow selected; the click handler's notifyDataSetChanged
            // rebinds them after each change.
            boolean on = selected.contains(path);
            view.findViewById(R.id.mask).setVisibility(on ? View.VISIBLE : View.GONE);
            ((ImageView) view.findViewById(R.id.checkbox)).setImageResource(on ? R.mipmap.asv : R.mipmap.asy);
            Glide.with(ImageActivity.this).load(new File(path)).centerCrop().placeholder(R.mipmap.default_error)
                    .into((ImageView) view.findViewById(R.id.image));
            return view;
        }
    }
}
