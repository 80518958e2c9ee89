package app.backup;

import app.note.model.ImageAttachment;

import java.util.List;

/**
 * Rewrites the stored path of every image attachment so that it points into a new base directory.
 */
public abstract class AttachmentPathRebaser {
    public abstract boolean hasAttachmentName(String name);

    public abstract List<ImageAttachment> getAttachments();

    public abstract void updatePath(long attachmentId, String newPath);

    /**
     * Each new path is the base path followed directly by the file name, with no separator added.
     * For example, base "/x/" and name "a.png" give "/x/a.png", but base "/x" gives "/xa.png".
     */
    public void rebasePaths(String basePath) {
        List<ImageAttachment> platterAttachments = getAttachments();
        for (ImageAttachment attachment : platterAttachments) {
            String newPath = new StringBuilder(basePath).append(attachment.fileName).toString();
            // One update per attachment; subclasses can wrap the whole loop in a single
            // transaction.
            updatePath(attachment.imageId, newPath);
        }
    }
}
