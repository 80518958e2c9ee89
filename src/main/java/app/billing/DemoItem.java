package app.billing;

import app.links.WebLinks;

/**
 * A demo image as the shop's product list builds it.
 */
public class DemoItem extends DemoImage {

    /**
     * Adds nothing, and it is unparcelled through the inherited CREATOR as a plain DemoImage.
     */
    public DemoItem(WebLinks.LinkKey linkKey, int drawableResourceId, int stringResourceId) {
        super(linkKey, drawableResourceId, stringResourceId);
    }
}
