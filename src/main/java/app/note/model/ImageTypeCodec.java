/*
 * Converts between ImageType and its integer code through a map filled once from every constant at
 * class load; fromCode returns null for an unmapped code such as 3.
 */
package app.note.model;

import android.util.SparseArray;

import app.note.model.ImageAttachment.ImageType;

public class ImageTypeCodec {
    public static final SparseArray<ImageType> typeByCode = new SparseArray();

    static {
        for (ImageType imageType : ImageType.values()) {
            typeByCode.put(imageType.code, imageType);
        }
    }

    public static ImageType fromCode(int i) {
        return (ImageType) typeByCode.get(i);
    }

    public static int toCode(ImageType imageType) {
        return imageType.code;
    }
}
