/**
 * A bitmap font: the glyph of the i-th character of chars is frame i of the sheet.
 */
public final class Font
{
    public SpriteSheet sheet;
    public char defaultChar;
    private final String chars;
    private final int height;
    private final int spacing;

    public Font(final SpriteSheet sheet, final String chars, final char defaultChar, final int height, final int spacing) {
        this.sheet = sheet;
        this.chars = chars;
        this.defaultChar = defaultChar;
        this.height = height;
        this.spacing = spacing;
    }

    /**
     * Returns the index of the glyph of c in font.sheet.frames, or -1 if the font has none.
     */
    public static final int glyphIndex(final char c, final Font font) {
        return font.chars.indexOf(c);
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    /**
     * Returns how far ClipUtil.drawText advances over str.
     */
    public final int stringWidth(final String str) {
        if (str == null) {
            return 0;
        }
        final Region[] charRegions = this.sheet.frames;
        int width = 0;
        for (int i = 0; i != str.length(); ++i) {
            final int index = glyphIndex(str.charAt(i), this);
            if (index >= 0 && charRegions[index] != null) {
                width += charRegions[index].width + this.spacing;
            }
            else {
                width += charRegions[glyphIndex(this.defaultChar, this)].width;
            }
        }
        return width;
    }
}
