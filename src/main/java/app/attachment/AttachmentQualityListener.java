package app.attachment;

/**
 * Receives the quality picked in AttachmentQualityDialogFragment.
 */
public interface AttachmentQualityListener {

    /**
     * Called just before the dialog dismisses itself; the dialog stores nothing, so keeping the
     * quality is up to the receiver.
     */
    void onQualitySelected(AttachmentQuality quality);
}
