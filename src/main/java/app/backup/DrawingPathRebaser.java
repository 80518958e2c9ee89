package app.backup;

import app.note.model.AttachmentFile;

import java.util.List;

/**
 * Rewrites the stored path of every attachment file so that it points into a new base directory.
 */
public abstract class DrawingPathRebaser {
    public abstract boolean hasAttachmentName(String name);

    public abstract List<AttachmentFile> getAttachments();

    public abstract void updatePath(long attachmentId, String newPath);

    /**
     * The base path is joined to the file name with no separator, so the base must end with one;
     * for example "/d/" plus "f.m4a" gives "/d/f.m4a".
     */
    public void rebasePaths(String basePath) {
        List<AttachmentFile> attachments = getAttachments();
        for (AttachmentFile attachment : attachments) {
            String newPath = new StringBuilder(basePath).append(attachment.fileName).toString();
            updatePath(attachment.fileId, newPath);
        }
    }
}
