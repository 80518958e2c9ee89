/*
 * Turns images from a content URI, raw bytes or the camera capture file into new attachment files,
 * scaling each image to a quality-dependent longest edge and rotating it by its EXIF orientation.
 * decodeSampledStream is the shared decoder: it reads the bounds first, picks a power-of-two
 * sample size, then scales to the exact limit. The import methods reach it directly or through
 * decodeFile, write the result with AppUtils.compressBitmap and report the saved pixel size in an
 * ImageFile. Each new file gets a random UUID name, retried until it clashes neither with the
 * caller's list nor with NameCheckStore. Other methods delete unreferenced or unprotected files,
 * build ImageAttachment records, and schedule or cancel a delayed WorkManager job under one shared
 * tag string.
 */
package app.attachment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.work.OneTimeWorkRequest;

import com.melsavo.renvovo.RenvoVoApplication;
import com.melsavo.renvovo.attachment.DeleteOrphanAttachmentsWorker;
import com.melsavo.renvovo.repository.LocalBackupRoomDatabase;

import app.options.AppUtils;
import app.options.BackupPaths;
import app.options.SharedFlags;
import app.options.RecordingFile;
import app.options.RenvoVoOptions;
import app.note.model.BackupEntry;
import app.note.model.ImageAttachment;
import app.backup.DatabasePool2;
import app.backup.NameCheckStore;
import app.backup.ui.BackupManager;
import app.backup.ui.DataDirectory;
import app.fileutil.PathUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AttachmentFiles {
    /**
     * A single-thread executor, so tasks submitted to it run one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Cancels by the same tag string that scheduleOrphanCleanup adds, so the two literals must
     * stay identical or pending jobs will no longer be found.
     */
    public static void cancelOrphanCleanup() {
        AppUtils.getWorkManager().cancelAllWorkByTag("com.melsavo.renvovo.attachment.DeleteOrphanAttachmentsWorker");
    }

    /**
     * Result of an import: the written file plus the width and height of the bitmap actually
     * saved, after scaling and rotation. The constructor is private, so only this class creates
     * instances.
     */
    public static class ImageFile {
        public final File file;
        public final int width;
        public final int height;

        private ImageFile(File file, int width, int height) {
            this.file = file;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Lets decodeSampledStream get a fresh stream from the start of the data when the first one
     * cannot be rewound after the bounds pass.
     */
    public interface StreamOpener {
        InputStream call() throws FileNotFoundException;
    }

    /**
     * Returns null when the file cannot be opened. The reopen lambda opens the same file again if
     * decodeSampledStream needs a second pass, and that method closes what it opens.
     */
    public static Bitmap decodeFile(File file, int maxSize) {
        FileInputStream fileIs = null;
        try {
            fileIs = new FileInputStream(file);

            return decodeSampledStream(fileIs, maxSize, () -> new FileInputStream(file));

        } catch (FileNotFoundException e) {
            return null;

        } finally {

            AppUtils.closeQuietly(fileIs);
        }
    }

    /**
     * Returns a bitmap whose longer side equals maxSize when the source is larger, the image at
     * full size when maxSize is zero or negative or the image already fits, and null when
     * reopening the source fails. The passed stream is wrapped and closed here, so callers must
     * not reuse it.
     */
    public static Bitmap decodeSampledStream(InputStream stream, int maxSize, StreamOpener reopenStream) {
        if (maxSize <= 0) {
            return BitmapFactory.decodeStream(stream);
        }

        InputStream bufferedStream = new BufferedInputStream(stream);

        Bitmap tempBitmap = null;
        try {
            {
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                boundsOptions.inJustDecodeBounds = true;
                {
                    boolean markReset;
                    // The bounds pass only reads the header. If it reads past 65536 bytes the mark
                    // becomes invalid, reset throws and the code below opens the source again
                    // instead.
                    bufferedStream.mark(65536);
                    BitmapFactory.decodeStream(bufferedStream, null, boundsOptions);
                    try {
                        bufferedStream.reset();
                        markReset = false;
                    } catch (IOException e) {
                        markReset = true;
                    }
                    // The stream could not be rewound after reading the bounds, so open it again.
                    if (markReset) {
                        AppUtils.closeQuietly(bufferedStream);
                        bufferedStream = new BufferedInputStream(reopenStream.call());
                    }
                }

                // Example: maxSize 1024 and an 800x600 image decode unscaled. When the bounds
                // could not be read, BitmapFactory leaves outWidth and outHeight at -1, so this
                // branch also handles that case.
                if (maxSize >= Math.max(boundsOptions.outWidth, boundsOptions.outHeight)) {
                    return BitmapFactory.decodeStream(bufferedStream);
                }

                int sampleSize = 1;
                {
                    int srcWidth = boundsOptions.outWidth;
                    int srcHeight = boundsOptions.outHeight;
                    if (Math.max(srcWidth, srcHeight) > maxSize) {
                        // Finds the largest power of two that still leaves the longer side at or
                        // above maxSize, so the final step only ever scales down. Example:
                        // 4000x3000 with maxSize 1024 gives 4000/2 = 2000, so 2; then 4000/4 =
                        // 1000 is below 1024, so the loop stops at 2 and decodes about 2000x1500.
                        // The zero checks keep a very thin image from sampling either side down to
                        // nothing.
                        while (Math.max(srcWidth, srcHeight) / (sampleSize * 2) >= maxSize
                                && srcWidth / (sampleSize * 2) != 0 && srcHeight / (sampleSize * 2) != 0) {
                            sampleSize *= 2;
                        }
                    }
                }
                // The same options object is reused, so inJustDecodeBounds must be switched off or
                // the second decode would again return only bounds.
                boundsOptions.inSampleSize = sampleSize;
                boundsOptions.inJustDecodeBounds = false;
                tempBitmap = BitmapFactory.decodeStream(bufferedStream, null, boundsOptions);
                int width = tempBitmap.getWidth();
                int height = tempBitmap.getHeight();
                // Scales so the longer side becomes exactly maxSize and rounds with +0.5. Example:
                // 2000x1500 with maxSize 1024 gives 1024 and 1500*1024/2000 = 768.
                int newWidth = (int) (width * maxSize / (double) (Math.max(width, height)) + 0.5);
                int newHeight = (int) (height * maxSize / (double) (Math.max(width, height)) + 0.5);

                // createScaledBitmap hands back the same object when the size is unchanged, so the
                // sampled bitmap is recycled only when a new one was made.
                Bitmap result = Bitmap.createScaledBitmap(tempBitmap, newWidth, newHeight, false);
                if (result != tempBitmap) {
                    tempBitmap.recycle();
                }
                // Cleared so the finally block cannot recycle the bitmap being returned when the
                // two are the same object, nor recycle the sampled one twice.
                tempBitmap = null;
                return result;
            }

        } catch (FileNotFoundException e) {
            return null;

        } finally {

            // Non-null only when something failed between the sampled decode and the scaling, so
            // that bitmap is not leaked.
            if (tempBitmap != null) {
                tempBitmap.recycle();
            }

            AppUtils.closeQuietly(bufferedStream);
        }
    }

    /**
     * Deletes each file in the BackupPaths attachment folder whose name NameCheckStore does not
     * hold. Returns false when the folder cannot be listed, or when files were skipped because a
     * flag was set.
     */
    public static boolean purgeAttachmentFiles() {
        boolean success = false;
        int deletedCount = 0;

        String folderPath = BackupPaths.Attachment.getPath();

        File attachmentFolder = new File(folderPath);

        File[] files = attachmentFolder.listFiles();
        if (files != null) {
            success = true;

            for (File file : files) {
                // While either shared flag is set, every file is skipped and the result becomes
                // false.
                boolean undeletableFile = SharedFlags.flagOne;
                undeletableFile = undeletableFile || SharedFlags.flagTwo;

                if (undeletableFile) {
                    success = false;
                    continue;
                }

                if (isUnprotectedFile(file)) {
                    file.delete();
                    deletedCount++;
                }
            }

            String test = Integer.toString(deletedCount);
        }

        return success;
    }

    /**
     * Scans the DataDirectory attachment folder and deletes a file only when no backup database
     * has an attachment with that name. The backup list is queried again for every file, so cost
     * grows with files times backups. With no backup entries at all, every file in the folder is
     * deleted.
     */
    public static void deleteOrphanFiles() {
        String folderPath = DataDirectory.Attachment.getPath();
        File attachmentFolder = new File(folderPath);

        File[] files = attachmentFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                boolean notUsed = true;
                for (BackupEntry backupEntry : LocalBackupRoomDatabase.getInstance().backupDao().getItems()) {
                    String backupDatabaseFile = BackupManager.getBackupDatabaseFile(backupEntry);

                    String fileName = file.getName();
                    // Stops at the first backup database that references the name, so the file is
                    // kept.
                    if (DatabasePool2.INSTANCE.getDatabase(backupDatabaseFile).attachmentDao().hasAttachmentName(fileName)) {
                        notUsed = false;
                        break;
                    }
                }

                if (notUsed) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Builds the attachment record from the file on disk. Returns null when the canonical path
     * cannot be resolved. The MIME type stays null for a blank or unknown extension, and imageSize
     * is the length in bytes, which File.length gives as 0 for a missing file.
     */
    public static ImageAttachment createAttachment(File file, int width, int height, ImageAttachment.ImageType type) {
        String extension = PathUtils.getExtension(file.getName());

        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();

        } catch (IOException ex) {
            return null;
        }
        long size = file.length();

        String mimeType = null;
        if (!AppUtils.isBlank(extension)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        ImageAttachment attachment = new ImageAttachment();
        attachment.fileName = file.getName();
        attachment.filePath = canonicalPath;
        attachment.type = type;
        attachment.mimeType = mimeType;
        attachment.imageSize = size;
        attachment.width = width;
        attachment.height = height;

        return attachment;
    }

    /**
     * Longest allowed edge in pixels for each quality level. Any other level, such as Original,
     * gives -1, which decodeSampledStream treats as decode at full size.
     */
    public static int getMaxImageSize() {
        AttachmentQuality quality = RenvoVoOptions.INSTANCE.attachmentQuality;
        if (quality == AttachmentQuality.Good) {
            return 896;
        } else if (quality == AttachmentQuality.Great) {
            return 1024;
        } else if (quality == AttachmentQuality.Excellent) {
            return 1280;
        } else {
            return -1;
        }
    }

    /**
     * The camera always writes to one fixed file name in the camera folder, so each capture
     * replaces the previous one.
     */
    public static File getCameraFile() {
        File backupFile = new File(BackupPaths.Camera.getPath());
        File cameraFile = new File(backupFile.getPath(), RecordingFile.Camera.filename);
        return cameraFile;
    }

    /**
     * Builds a content URI for the camera file through FileProvider. The authority string must
     * match the provider declared for the app, and the result is null when the file lies outside
     * that provider's configured paths.
     */
    public static Uri getCameraUri() {
        RenvoVoApplication context = RenvoVoApplication.instance;
        Uri outputUri;
        try {
            AppUtils.getProviderAuthority();
            outputUri = FileProvider.getUriForFile(context,
                    "com.melsavo.renvovo.provider", getCameraFile());
        } catch (IllegalArgumentException ex) {
            // The file is outside the provider's configured roots.
            outputUri = null;
        }
        return outputUri;
    }


    public static float getExifRotation(ExifInterface exif) {
        // Falls back to normal orientation when the tag is missing or malformed.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // Only the three pure rotations are mapped; mirrored or transposed orientations return 0,
        // so such images are saved unflipped.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }

    /**
     * Reads the URI twice, once for EXIF and once for pixels, because ExifInterface consumes its
     * stream. Returns null for a null URI, a blank extension or any failed decode or write. The
     * output format follows the source extension through compressBitmap.
     */
    public static ImageFile importImageFromUri(Uri uri, List<ImageAttachment> existsFiles, Context context) {
        if (uri == null) {
            return null;
        }

        final String workingFolderPath = BackupPaths.Attachment.getPath();

        AppUtils.mkdirs(workingFolderPath);

        final String extension = AppUtils.getFileExtension(uri);
        if (AppUtils.isBlank(extension)) {
            return null;
        }

        String newFilename;
        // Retries random names until one is free in both the caller's list and NameCheckStore, so
        // a new file never overwrites an existing attachment.
        do {
            newFilename = AppUtils.newUuid() + "." + extension;
        } while (AttachmentFiles.containsFileName(existsFiles, newFilename)
                || NameCheckStore.INSTANCE.existsByName(newFilename));

        File file = new File(workingFolderPath, newFilename);

        float rotation = 0;
        {
            InputStream exifStream = null;
            try {
                exifStream = context.getContentResolver().openInputStream(uri);
                ExifInterface exifInputFile = new ExifInterface(exifStream);
                rotation = getExifRotation(exifInputFile);

            } catch (IOException e) {
                rotation = 0;

            } catch (Exception e) {
                String test = e.getMessage();
                rotation = 0;

            } finally {
                if (exifStream != null) {
                    try {
                        exifStream.close();

                    } catch (IOException e) {
                        // Ignore close failure.
                    }
                }
            }
        }

        Bitmap bitmap = null;
        int width = 0, height = 0;
        {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                // The reopen lambda asks the content resolver for the URI again when the first
                // stream cannot be rewound after the bounds pass.
                bitmap = decodeSampledStream(inputStream, AttachmentFiles.getMaxImageSize(), () -> context.getContentResolver().openInputStream(uri));
                if (bitmap != null) {
                    outputStream = new FileOutputStream(file);

                    // The rotation is only ever 90, 180 or 270 here. For 90 and 270 the new bitmap
                    // swaps width and height, and the recorded size is read after rotating.
                    if (rotation > 0) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        bitmap.recycle();
                        bitmap = null;

                        bitmap = rotatedBitmap;
                    }

                    // Width and height are set only when compression succeeds; otherwise they stay
                    // 0 and the file is deleted below.
                    if (AppUtils.compressBitmap(bitmap, extension, outputStream)) {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                }

            } catch (Exception ex) {
                String test = ex.getMessage();

            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();

                    } catch (IOException e) {
                        // Ignore close failure.
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();

                    } catch (IOException e) {
                        // Ignore close failure.
                    }
                }

                // The pixels are no longer needed once written; ImageFile carries only the file
                // and its size.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }

        }

        // Every failure path leaves width or height at 0, so the empty or partial output file is
        // removed before returning null.
        if (width <= 0 || height <= 0) {
            file.delete();
            return null;
        }

        return new ImageFile(file, width, height);
    }

    /**
     * Always writes PNG, whatever format the bytes hold, under a fresh UUID name.
     */
    public static ImageFile saveImageBytes(byte[] bytes, List<ImageAttachment> existsFiles) {
        if (bytes == null) {
            return null;
        }

        final String workingFolderPath = BackupPaths.Attachment.getPath();

        AppUtils.mkdirs(workingFolderPath);
        final String extension = "png";

        String newFilename;
        do {
            newFilename = AppUtils.newUuid() + "." + extension;
        } while (AttachmentFiles.containsFileName(existsFiles, newFilename)
                || NameCheckStore.INSTANCE.existsByName(newFilename));

        File outputFile = new File(workingFolderPath, newFilename);

        // decodeByteArray returns null for bytes it cannot decode, and this method then returns
        // null before any file is written.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputFile);

            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        } catch (FileNotFoundException e) {
            return null;

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();

                } catch (IOException e) {
                    // Ignore close failure.
                }
            }

            bitmap.recycle();
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width <= 0 || height <= 0) {
            outputFile.delete();
            return null;
        }

        return new ImageFile(outputFile, width, height);
    }

    /**
     * Imports the camera capture file. With Original quality and no rotation it copies the bytes
     * unchanged; otherwise it decodes, scales, rotates and compresses again. The extension comes
     * from the camera file name, falling back to jpg.
     */
    public static ImageFile processCameraImage(List<ImageAttachment> existsFiles) {
        final File cameraFile = getCameraFile();
        float rotation = 0;
        try {
            // ExifInterface reads the capture by path; a read failure leaves the image unrotated.
            ExifInterface exifInputFile = new ExifInterface(cameraFile.getAbsolutePath());
            rotation = getExifRotation(exifInputFile);

        } catch (IOException ignored) {
            rotation = 0;
        }

        final String workingFolderPath = BackupPaths.Attachment.getPath();

        AppUtils.mkdirs(workingFolderPath);

        String extension = PathUtils.getExtension(cameraFile.getName());
        if (AppUtils.isBlank(extension)) {
            // Default to jpg when the camera file has no extension.
            extension = "jpg";
        }

        String newFilename;
        do {
            newFilename = AppUtils.newUuid() + "." + extension;
        } while (AttachmentFiles.containsFileName(existsFiles, newFilename)
                || NameCheckStore.INSTANCE.existsByName(newFilename));

        File outputFile = new File(workingFolderPath, newFilename);

        Bitmap bitmap = null;
        int width = 0, height = 0;
        // On the copy path the size comes from a bounds-only decode of the copy. If the copy
        // failed or cannot be decoded, the width is -1 and the file is deleted below.
        if (RenvoVoOptions.INSTANCE.attachmentQuality == AttachmentQuality.Original
                && rotation == 0) {
            AppUtils.copyFile(cameraFile, outputFile);

            BitmapFactory.Options boundsOpt = new BitmapFactory.Options();
            boundsOpt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(outputFile.getAbsolutePath(), boundsOpt);
            width = boundsOpt.outWidth;
            height = boundsOpt.outHeight;

        } else {
            FileOutputStream outputStream = null;
            try {
                // This branch also runs for Original quality with a rotation; getMaxImageSize then
                // gives -1, so the full-size image is decoded before rotating.
                bitmap = decodeFile(cameraFile, AttachmentFiles.getMaxImageSize());

                if (rotation > 0 && bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = null;

                    bitmap = rotatedBitmap;
                }

                if (bitmap != null) {
                    outputStream = new FileOutputStream(outputFile);

                    if (AppUtils.compressBitmap(bitmap, extension, outputStream)) {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                }

            } catch (Exception ex) {

            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();

                    } catch (IOException e) {
                        // Ignore close failure.
                    }
                }

                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }

        if (width <= 0 || height <= 0) {
            outputFile.delete();
            return null;
        }

        return new ImageFile(outputFile, width, height);
    }

    /**
     * Decides by file name only; the contents are never read.
     */
    public static boolean isImageFile(File file) {
        return isImageExtension(file.getName());
    }

    /** True iff the file name has a png, webp, jpg or jpeg extension. */
    public static boolean isImageExtension(String name) {
        // Case-insensitive, so "JPG" and "jpeg" both count.
        String extension = PathUtils.getExtension(name);
        return "png".equalsIgnoreCase(extension)
                || "webp".equalsIgnoreCase(extension)
                || "jpg".equalsIgnoreCase(extension)
                || "jpeg".equalsIgnoreCase(extension);
    }

    /**
     * A file counts as unprotected when NameCheckStore does not know its name;
     * purgeAttachmentFiles deletes only such files.
     */
    public static boolean isUnprotectedFile(File file) {
        return !NameCheckStore.INSTANCE.existsByName(file.getName());
    }

    public static boolean containsAttachment(List<ImageAttachment> items, ImageAttachment item) {
        return containsFileName(items, item.fileName);
    }

    /**
     * Linear, case-sensitive comparison of file names. The list and each fileName in it must be
     * non-null, or a NullPointerException is thrown.
     */
    public static boolean containsFileName(List<ImageAttachment> items, String fileName) {
        for (ImageAttachment image : items) {
            if (image.fileName.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the option is off. Otherwise it cancels any pending request before
     * enqueuing a new one, so repeated calls keep pushing the single run back by the full delay.
     */
    public static void scheduleOrphanCleanup() {
        if (!RenvoVoOptions.getShouldDeleteOrphanAttachments()) {
            return;
        }
        // Cancel any pending job and enqueue a new delayed one.
        AppUtils.getWorkManager().cancelAllWorkByTag("com.melsavo.renvovo.attachment.DeleteOrphanAttachmentsWorker");

        // One-time request for DeleteOrphanAttachmentsWorker, delayed by 4000 ms and tagged with
        // the same string cancelOrphanCleanup uses.
        OneTimeWorkRequest request = new OneTimeWorkRequest
                .Builder(DeleteOrphanAttachmentsWorker.class)
                .setInitialDelay(4000L, TimeUnit.MILLISECONDS)
                .addTag("com.melsavo.renvovo.attachment.DeleteOrphanAttachmentsWorker")
                .build();
        AppUtils.getWorkManager().enqueue(request);
    }

}
