package app.attachment;

import app.note.model.ImageAttachment;

/**
 * A saved image attachment, posted to AttachmentViewModel.pairLiveData; originalFilePath names the
 * attachment it replaces (an edited drawing), or is null for a new one.
 */
public class AttachmentKey {

    public final ImageAttachment attachment;
    /**
     * Null marks a new attachment rather than a replacement, so check it before matching by path.
     */
    public final String originalFilePath;

    public AttachmentKey(ImageAttachment attachment, String originalFilePath) {
        this.attachment = attachment;
        this.originalFilePath = originalFilePath;
    }
}
