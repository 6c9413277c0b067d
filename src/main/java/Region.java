/**
 * A rectangle: a sprite frame within its sheet, a clip or a text box.
 */
public final class Region
{
    public int x;
    public int y;
    public int width;
    public int height;

    public Region(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
