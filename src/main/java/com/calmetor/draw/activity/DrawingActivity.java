package com.calmetor.draw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calmetor.draw.widget.DrawingView;
import com.xuxu.wdsbiji.R;

import java.io.ByteArrayOutputStream;

import app.display.ThemeHelper;
import app.options.ThemeMode;

/**
 * The drawing screen. It draws with the finger on a blank sheet, or on the drawing whose file is
 * given as INTENT_EXTRA_ORIGINAL_FILEPATH. Done returns RESULT_OK with the picture as PNG bytes in
 * INTENT_EXTRA_BITMAP and the original path; delete (only for a given drawing) returns result 2
 * with the path; back returns RESULT_CANCELED.
 */
public class DrawingActivity extends AppCompatActivity {

    public static final int RESULT_DELETED = 2;

    public DrawingView drawingView;
    public String originalFilePath;

    /**
     * A drawing can be opened for editing when it fits on this device's screen in some orientation.
     */
    public static boolean c0(Context context, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return width > 0 && height > 0
                && Math.max(width, height) <= longSide && Math.min(width, height) <= shortSide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getThemeStyle(ThemeMode.Main));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawing_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.drawing);

        drawingView = findViewById(R.id.drawing_view);
        originalFilePath = getIntent().getStringExtra("INTENT_EXTRA_ORIGINAL_FILEPATH");
        if (originalFilePath != null) {
            Bitmap original = BitmapFactory.decodeFile(originalFilePath);
            if (original != null) {
                drawingView.setPicture(original);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.drawing_menu, menu);
        menu.findItem(R.id.action_delete).setVisible(originalFilePath != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_done) {
            Bitmap picture = drawingView.getPicture();
            if (picture == null) {
                finish();
                return true;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            Intent result = new Intent();
            result.putExtra("INTENT_EXTRA_BITMAP", bytes.toByteArray());
            result.putExtra("INTENT_EXTRA_ORIGINAL_FILEPATH", originalFilePath);
            setResult(RESULT_OK, result);
            finish();
            return true;
        } else if (id == R.id.action_delete) {
            Intent result = new Intent();
            result.putExtra("INTENT_EXTRA_ORIGINAL_FILEPATH", originalFilePath);
            setResult(RESULT_DELETED, result);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
