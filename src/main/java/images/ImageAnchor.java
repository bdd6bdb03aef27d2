package images;

/**
 * Declares no fields or methods, so it carries no state or behaviour.
 */
public class ImageAnchor {

} // end ImageAnchor
