package app.attachment;

import com.xuxu.wdsbiji.R;

/**
 * How large a picked or taken image is stored: AttachmentFiles.getMaxImageSize gives the longest
 * side for each, and Original keeps the image as it is. Stored by name in RenvoVoOptions.
 */
public enum AttachmentQuality {
    /**
     * Declaration order is the ordinal the quality dialog checks and the index it maps back, so
     * reordering shifts both.
     */
    Good(R.string.attachment_quality_good),
    Great(R.string.attachment_quality_great),
    Excellent(R.string.attachment_quality_excellent),
    Original(R.string.attachment_quality_original);

    public final int stringResourceId;

    AttachmentQuality(int stringResourceId) {
        this.stringResourceId = stringResourceId;
    }
}
