package app.attachment;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image loader handed to the gallery picker. The picker stand-in draws no thumbnails, so there
 * is nothing to load.
 */
public class AttachmentImageLoader implements ImageEngine {
}
