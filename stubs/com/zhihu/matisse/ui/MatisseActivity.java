/*
 * Stand-in for the Matisse image picker library (not served by the registry): a plain picker. It
 * hands the pick to the system's document picker (ACTION_GET_CONTENT for the spec's image types)
 * and returns the picked images' Uris, at most maxSelectable of them, in the result extra
 * "extra_result_selection" (ArrayList<Uri>). Nothing picked gives RESULT_CANCELED.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;

/**
 * Unlike Matisse's own activity, which draws its album grid with the spec's image engine and stops
 * picks at maxSelectable, this stub ignores imageEngine, countable, thumbnailScale and
 * showSingleMediaType and returns Uris only, with no paths extra.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private static final int REQUEST_CODE_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        if (spec.orientation != -1) setRequestedOrientation(spec.orientation);
        if (savedInstanceState != null) return;

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        if (spec.mimeTypeSet != null) {
            ArrayList<String> types = new ArrayList<>();
            for (MimeType type : spec.mimeTypeSet) types.add(type.toString());
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        try {
            startActivityForResult(pick, REQUEST_CODE_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) return;
        int max = SelectionSpec.getInstance().maxSelectable;
        ArrayList<Uri> selection = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // The system picker sets no limit, so picks past maxSelectable are dropped here in
                // list order.
                for (int i = 0; i < clip.getItemCount() && selection.size() < max; i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) selection.add(uri);
                }
            } else if (data.getData() != null) {
                selection.add(data.getData());
            }
        }
        if (selection.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
