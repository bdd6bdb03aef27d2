package faces;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Observable;

/**
 * Corolation model. The setters do not notify the observers; observers are
 * notified through changed(), which is called after each processed offset.
 *
 * The model works with bufferedimages
 *
 */
public class CorolationModel extends Observable
{
    private int [] values;
    private int maximum = 25;
    private ArrayList[][] mask;
    private BufferedImage haystackImage;
    private BufferedImage fragmentImage;
    private BufferedImage targetImage;
    private long autocorolation;

    /**
     * Creates a corolation model.
     *
     * @param fragmentImage The fragment to be searched for.
     * @param haystackImage The image to be searched within.
     */
    public CorolationModel(BufferedImage haystackImage, BufferedImage fragmentImage)
    {
        // The haystack must be set before resetTargetImage, which sizes the target from the
        // haystack.
        setHaystackImage(haystackImage);
        setFragmentImage(fragmentImage);
        resetTargetImage();
    }

    /**
     *  Process the corolation of the haystack image and the fragment image
     *
     * @param xOffset Horizontal offset from the origin of the haystack image to
     *        the origin of the fragment image.
     * @param yOffset Vertical offset from the orign of the haystack image to
     *        the image of the fragment image.
     */
    public void process(int xOffset, int yOffset)
    {
        int xHaystackMaximum = haystackImage.getWidth();
        int yHaystackMaximum = haystackImage.getHeight();

        int xFragmentMaximum = fragmentImage.getWidth();
        int yFragmentMaximum = fragmentImage.getHeight();

        // Only offsets that keep the whole fragment inside the haystack are processed; others
        // return without notifying observers.
        if(xOffset < 0 || xOffset > xHaystackMaximum - xFragmentMaximum ||
            yOffset < 0 || yOffset > yHaystackMaximum - yFragmentMaximum)
        {
            return;
        }
        // The second argument is used only for its width and height. Pixel values come from the
        // haystack field, and the target has the haystack's size after resetTargetImage.
        double corolation = corolate(fragmentImage, targetImage, xOffset, yOffset);
        // Update the target image to reflect the new corolation value.
        targetImage.createGraphics();
        Graphics2D g = (Graphics2D)targetImage.getGraphics();

        for(int x = 0; x < xFragmentMaximum; x++) {
            for(int y = 0; y < yFragmentMaximum; y++) {
                int xHaystack = xOffset + x;
                int yHaystack = yOffset + y;
                if(xHaystack < 0 || xHaystack >= xHaystackMaximum ||
                    yHaystack < 0 || yHaystack >= yHaystackMaximum)
                {   // Don't let any position go out of bounds
                    continue;
                }
                getHaystackIntensity(xHaystack, yHaystack);
                int haystackIntensity = getHaystackIntensity(xHaystack, yHaystack);
                int targetIntensity = getTargetIntensity(xHaystack, yHaystack);
                int newIntensity = haystackIntensity;
                // Scales the haystack pixel by the coefficient. For example, 100 * 0.5 = 50, then
                // times 3 gives 150, while 200 * 0.9 = 180 times 3 gives 540, clamped to 255. A
                // NaN coefficient casts to 0.
                newIntensity = (int)(newIntensity * corolation);
                if(newIntensity < 0)
                {
                    newIntensity = -newIntensity;
                }
                newIntensity = newIntensity * 3;
                if(newIntensity > 255){ newIntensity = 255; }
                // Pixels are only ever brightened, so the target holds the strongest value seen at
                // each pixel across all processed offsets until resetTargetImage.
                if(newIntensity > targetIntensity) {
                    try {
                        // The value is always in 0..255 here, which Color requires for each
                        // component.
                        g.setColor(new Color(newIntensity, newIntensity, newIntensity));
                    }catch(Exception e) {
                        System.out.println("Intensity: "+newIntensity);
                        e.printStackTrace();
                    }
                    g.fillRect(
                            xHaystack, 
                            yHaystack, 
                            1, 1);    // Set the target image pixels
                }
            }
        }
        // Observers are notified once per processed offset, not once per pixel.
        changed();
    }

    /**
     * Returns the square of the normalised cross-correlation, which lies between 0 and 1. If the
     * fragment or the haystack window is a single flat intensity, both square sums are 0 and the
     * result is NaN.
     */
    private double corolate(
            BufferedImage fragmentImage,
            BufferedImage haystackImage,
            int xOffset,
            int yOffset)
    {
        int xFragmentMaximum = fragmentImage.getWidth();
        int yFragmentMaximum = fragmentImage.getHeight();

        int xHaystackMaximum = haystackImage.getWidth();
        int yHaystackMaximum = haystackImage.getHeight();

        double averageIntensityFragment = 0;
        double sumOfFragmentIntensities = 0;

        for(int x = 0; x < xFragmentMaximum; x++)
        {
            for(int y = 0; y < yFragmentMaximum; y++)
            {
                int intensity = getFragmentIntensity(x, y);
                sumOfFragmentIntensities += intensity;
            }
        }
        // Mean over every fragment pixel. A BufferedImage cannot be created with zero width or
        // height, so the divisor is at least 1.
        averageIntensityFragment = 
                sumOfFragmentIntensities / (xFragmentMaximum * yFragmentMaximum);

        double averageHaystackFragment = 0;
        double sumOfHaystackIntensities = 0;

        for(int x = 0; x < xFragmentMaximum; x++)
        {
            for(int y = 0; y < yFragmentMaximum; y++)
            {
                int intensity;
                // process only calls this with offsets that keep the fragment inside the haystack,
                // so these reads stay in bounds.
                intensity = getHaystackIntensity(x + xOffset, y + yOffset);
                sumOfHaystackIntensities += intensity;
            }
        }
        averageHaystackFragment = 
                sumOfHaystackIntensities / (xFragmentMaximum * yFragmentMaximum);

        double test = 0;
        double sumOfFragmentSquares = 0;
        for(int x = 0; x < xFragmentMaximum; x++)
        {
            for(int y = 0; y < yFragmentMaximum; y++)
            {
                double intensity = getFragmentIntensity(x,y) - averageIntensityFragment;
                sumOfFragmentSquares += intensity * intensity;
                test += getFragmentIntensity(x, y) - averageIntensityFragment;
            }
        }
        
        double haystackSquares = 0;
        double fragmentSquares = 0;
        double sumOfDifferencesSquared = 0;
        for(int x = 0; x < xFragmentMaximum; x++)
        {
            for(int y = 0; y < yFragmentMaximum; y++){
                //Accumulate the square of the differences around the mean of the 
                //haystack image
                int xHaystack = xOffset + x;
                int yHaystack = yOffset + y;
                if(xHaystack < 0 || xHaystack >= xHaystackMaximum ||
                    yHaystack < 0 || yHaystack >= yHaystackMaximum)
                {   // Don't let any position go out of bounds
                    continue;
                }
                double haystackValue = getHaystackIntensity(xHaystack, yHaystack) - averageHaystackFragment;
                double fragmentValue = getFragmentIntensity(x, y) - averageIntensityFragment;
                haystackSquares += haystackValue * haystackValue;
                fragmentSquares += fragmentValue * fragmentValue;
                // Despite its name, this accumulates the cross products of the two mean-centred
                // values.
                sumOfDifferencesSquared += haystackValue * fragmentValue;
            }
        }
                
        //Cross correlation coefficient
        return (sumOfDifferencesSquared * sumOfDifferencesSquared) / 
                (haystackSquares * fragmentSquares);
    }

    /**
     * Clears the target image.
     */
    public void resetTargetImage()
    {
        // A new TYPE_INT_RGB image starts all black, so any brighter value computed in process
        // will paint.
        targetImage = new BufferedImage(
            haystackImage.getWidth(),
            haystackImage.getHeight(),
            BufferedImage.TYPE_INT_RGB);
    }

    public BufferedImage getTarget()
    {
        return targetImage;
    }

    /**
     * Change the haystackImage to search in.
     * @param image Changes the image being searched.
     */
    public void setHaystackImage(BufferedImage image)
    {
        // The caller's pixels are copied into a private TYPE_INT_RGB image, so later changes to
        // the caller's image have no effect.
        this.haystackImage = new BufferedImage(
            image.getWidth(),
            image.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        this.haystackImage.setData(image.getData());
    }

    /**
     * Set the image (fragment) to search for.
     * @param image The new fragment being searched for.
     */
    public void setFragmentImage(BufferedImage image)
    {
        this.fragmentImage = new BufferedImage(
            image.getWidth(),
            image.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        this.fragmentImage.setData(image.getData());
    }

    /**
     * Set the image (fragment) to search for. Unlike setFragmentImage, the
     * image is used directly instead of being copied.
     * @param image The new fragment.
     */
    public void setFragementImage(BufferedImage image)
    {
        // The caller's image is shared. Changes to it alter later results, and its own colour
        // model is used when reading intensities.
        this.fragmentImage = image;
    }

    /**
     * Returns the intensity of a pixel in the haystack image.
     * @return Red component of the pixel as a 8 bit integer.
     */
    public int getHaystackIntensity(int x, int y)
    {
        // Only the red channel is read, so images are treated as greyscale.
        return haystackImage.getColorModel().getRed(haystackImage.getRGB(x, y));
    }

    /**
     * Returns the intensity of a pixel in the fragment image.
     * @return Red component of the pixel as a 8 bit integer.
     */
    public int getFragmentIntensity(int x, int y)
    {
        return fragmentImage.getColorModel().getRed(fragmentImage.getRGB(x, y));
    }

    /**
     * Returns the intensity of a pixel in the target image.
     * @return Red component of the pixel as a 8 bit integer.
     */
    public int getTargetIntensity(int x, int y)
    {
        return targetImage.getColorModel().getRed(targetImage.getRGB(x, y));
    }

    /**
     * Returns the intensity of a pixel in an image.
     * @return Red component of the pixel as a 8 bit integer.
     */
    public static int getIntensity(int x, int y, BufferedImage i){
        return i.getColorModel().getRed(i.getRGB(x, y));
    }

    /**
     * Sets an RGB pixel value in the target image. This is controlled by the
     * control object.  The model does not calculate the pixel value to be put here.
     * @param x X position to set
     * @param y Y position to set
     * @param pixel Pixel value
     */
    public void setTargetPixel(int x, int y, int pixel)
    {
        // Writes directly, bypassing the brighten-only rule in process.
        targetImage.setRGB(x, y, pixel);
    }

    /**
     * Writes an array of numeric values to the terminal.
     */
    private void showPixel(int [] array)
    {
        String result = "Value = ";
        for(int i = 0 ; i < array.length; i++)
        {
            result += array[i]+" ";
        }
        System.out.println(result);
    }

    /**
     * Causes the listeners of the model to be notified that there has been a change
     * to the model.
     */
    public void changed()
    {
        setChanged();
        notifyObservers();
    }

    /**
     * Returns the maximum corolation single for the model.
     * @return The current maximum corolation for the model.
     */
    public int getMaximum()
    {
        // Always 25, since nothing shown changes it.
        return maximum;
    }
}
