import javax.microedition.lcdui.Image;

/**
 * One image holding many frames; frame i is the rectangle frames[i] of the image.
 */
public final class SpriteSheet
{
    public Image image;
    public Region[] frames;

    public SpriteSheet(final Image image, final Region[] frames) {
        this.image = image;
        this.frames = frames;
    }
}
