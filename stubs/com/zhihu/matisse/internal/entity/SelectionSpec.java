/*
 * Stand-in for the Matisse image picker library (not served by the registry): the settings of the
 * pick in progress, shared between the SelectionCreator that fills them and the MatisseActivity
 * that reads them.
 */
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean showSingleMediaType;
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public ImageEngine imageEngine;
    public float thumbnailScale;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** The shared spec, back at its defaults. */
    public static SelectionSpec getCleanInstance() {
        INSTANCE.mimeTypeSet = null;
        INSTANCE.showSingleMediaType = false;
        // Zero here means no theme; the library defaults to its own picker theme.
        INSTANCE.themeId = 0;
        INSTANCE.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        INSTANCE.countable = false;
        INSTANCE.maxSelectable = 1;
        INSTANCE.imageEngine = new GlideEngine();
        INSTANCE.thumbnailScale = 0.5f;
        return INSTANCE;
    }
}
