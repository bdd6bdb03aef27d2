package velnoTro;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Calculated height and width image view from existing image
 *
 */
public class IconView extends ImageView
{
    /**
     * Constructor for image at height and proportional width
     * @param height requested height
     * @param image image of icon
     */
    public IconView(int height, Image image)
    {
        super(image);
        setFitHeight(height);
        // The width follows the aspect ratio: a 100x50 image at height 20 becomes 40 wide.
        setPreserveRatio(true);
    }
}
