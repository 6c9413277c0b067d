/*
 * Draws sprite-sheet frames and bitmap-font text on a fixed 360 by 640 screen, cutting each frame
 * to the screen and to an optional rectangle held in static fields. drawText lays glyphs out left
 * to right and passes each one to drawFrame. drawAlignedText centres or scrolls a string inside an
 * area: it installs that area as the saved clip with setClip, draws, then restores the clip it
 * replaced. The saved clip is shared static state and limits every later drawFrame call, so
 * callers that set it must restore or clear it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ClipUtil
{
    /**
     * The saved clip rectangle in screen pixels; drawFrame intersects each frame with it, but only
     * while hasSavedClip is true.
     */
    private static int savedX;
    private static int savedY;
    private static int savedWidth;
    private static int savedHeight;
    /**
     * When false, the four saved values are ignored and getSavedClip returns null.
     */
    private static boolean hasSavedClip;

    public static final void drawText(final Graphics g, final int x, int y, final String str, final Font font) {
        if (str == null) {
            return;
        }
        final Region[] charRegions = font.sheet.frames;
        final int fontHeight = font.getHeight();
        int xOffset = x;
        // Characters with no glyph still advance the pen by the default character's width, so the
        // characters after them keep their positions.
        final int defaultSpaceWidth = charRegions[Font.glyphIndex(font.defaultChar, font)].width;
        for (int i = 0; i != str.length(); ++i) {
            final int index = Font.glyphIndex(str.charAt(i), font);
            if (index >= 0 && charRegions[index] != null) {
                final Region charReg = charRegions[index];
                // Glyphs shorter than the line are centred vertically; for example, a font height
                // of 16 and a glyph height of 10 give an offset of 3.
                final int yOffset = y + (fontHeight - charReg.height >> 1);
                drawFrame(g, font.sheet, index, false, xOffset, yOffset);
                xOffset += font.getSpacing() + charReg.width;
            }
            else {
                xOffset += defaultSpaceWidth;
            }
        }
    }

    public static final void drawAlignedText(final Graphics g, final String str, final Font font, final int time, final int y, final boolean scroll, final boolean alignBottom, final int minX, final int minY, final int maxWidth, final int maxHeight) {
        final int strWidth = font.stringWidth(str);
        final Region area = new Region(minX, minY, maxWidth, maxHeight);
        final boolean centerHorizontally = true;
        final boolean centerVertically = false;
        final int scrollSpeed = 20;
        int newY = area.y;
        if (centerVertically) {
            newY = (area.height - font.getHeight() >> 1) + area.y;
        }
        int newX = area.x;
        final int paddingSize = font.stringWidth(String.valueOf(font.defaultChar));
        // A negative overhang means the string is wider than the area and must scroll; otherwise
        // the spare width is halved below to centre it.
        final int overhang = area.width - strWidth;
        if (overhang < 0) {
            // Text wider than the area slides back and forth over time
            final int scrollRange = overhang - (paddingSize << 1);
            final int startX = newX + paddingSize;
            // Worked example: an overhang of -10 and a padding of 5 give a scrollRange of -20, a
            // scrollRate of -19500, a period of 975 and a distance of -19 (integer division
            // truncates toward zero).
            final int scrollRate = scrollRange * 1000 + 500;
            final int period = -scrollRate / Math.abs(scrollSpeed);
            // Odd periods of the clock run the slide in the opposite direction.
            final boolean flip = ((time / period) & 1) == 1;
            final int phase = IntMath.divide(time % period, period);
            // The distance is negative, so the text is placed to the left of startX by up to this
            // many pixels.
            final int distance = scrollRate / 1000;
            if (flip) {
                newX = startX + distance - IntMath.multiply(distance, phase);
            }
            else {
                newX = startX + IntMath.multiply(distance, phase);
            }
        }
        else if (centerHorizontally) {
            newX += overhang >> 1;
        }
        // The caller's clip is captured first so that setClip(previousClip) can put it back; if it
        // is null, the restore clears the saved clip entirely.
        final Region previousClip = getSavedClip();
        setClip(area);
        drawText(g, newX, newY, str, font);
        setClip(previousClip);
    }

    public static final void drawFrame(final Graphics g, final SpriteSheet sheet, final int frame, boolean flip, int x, int y) {
        final Region r = sheet.frames[frame];
        final Image spriteSheetImage = sheet.image;
        final int screenHeight = 640;
        final int screenWidth = 360;
        int clipX = x;
        int clipY = y;
        int frameWidth = r.width;
        int frameHeight = r.height;
        // A frame partly off the left edge keeps only its visible part; for example, x = -5 with a
        // width of 12 leaves width 7 from clipX 0.
        if (clipX < 0) {
            final int visibleWidth = frameWidth + clipX;
            if (visibleWidth <= 0) {
                return;
            }
            frameWidth = visibleWidth;
            clipX = 0;
        }
        if (clipY < 0) {
            final int visibleHeight = frameHeight + clipY;
            if (visibleHeight <= 0) {
                return;
            }
            frameHeight = visibleHeight;
            clipY = 0;
        }
        // Trims the frame so it ends at the bottom or right edge of the fixed screen.
        if (frameHeight + clipY >= screenHeight) {
            frameHeight = screenHeight - clipY;
        }
        if (frameWidth + clipX >= screenWidth) {
            frameWidth = screenWidth - clipX;
        }
        if (clipX >= screenWidth || clipY >= screenHeight) {
            return;
        }
        if (clipX < 0) {
            frameWidth -= clipX;
            clipX = 0;
        }
        if (clipX + frameWidth > screenWidth) {
            frameWidth = (frameWidth - clipX) - (frameWidth - clipX) - screenWidth;
        }
        if (frameWidth <= 0) {
            return;
        }
        if (clipY < 0) {
            frameHeight += clipY;
            clipY = 0;
        }
        if (clipY + frameHeight > screenHeight) {
            frameHeight = (frameHeight - clipY) - (frameHeight - clipY) - screenHeight;
        }
        if (frameHeight <= 0) {
            return;
        }
        if (ClipUtil.hasSavedClip) {
            // Intersect with the saved clip rectangle
            if (clipX < ClipUtil.savedX) {
                // Moving the left edge in keeps the right edge fixed; for example, clipX 10,
                // savedX 30 and width 50 give width 30 starting at 30.
                frameWidth = frameWidth - ClipUtil.savedX + clipX;
                clipX = ClipUtil.savedX;
            }
            if (clipY < ClipUtil.savedY) {
                frameHeight = frameHeight - ClipUtil.savedY + clipY;
                clipY = ClipUtil.savedY;
            }
            if (clipX + frameWidth > ClipUtil.savedX + ClipUtil.savedWidth) {
                frameWidth = ClipUtil.savedX + ClipUtil.savedWidth - clipX;
            }
            if (clipY + frameHeight > ClipUtil.savedY + ClipUtil.savedHeight) {
                frameHeight = ClipUtil.savedY + ClipUtil.savedHeight - clipY;
            }
        }
        // A frame that misses the saved clip ends up with a non-positive size and is skipped.
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        if (flip) {
            g.setClip(clipX, clipY, frameWidth, frameHeight);
            g.drawRegion(spriteSheetImage, r.x, r.y, r.width, r.height, Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
        }
        else {
            g.setClip(clipX, clipY, frameWidth, frameHeight);
            // The whole sheet is drawn shifted so the frame's top-left corner lands at (x, y); the
            // clip set just above hides the rest of the sheet.
            g.drawImage(spriteSheetImage, x - r.x, y - r.y, Graphics.TOP | Graphics.LEFT);
        }
        // Resets the Graphics clip to the full screen so later drawing is not limited by this
        // frame's rectangle.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public static final Region getSavedClip() {
        if (ClipUtil.hasSavedClip) {
            // Returns a new Region, so changing it does not alter the saved fields.
            return new Region(ClipUtil.savedX, ClipUtil.savedY, ClipUtil.savedWidth, ClipUtil.savedHeight);
        }
        return null;
    }

    public static final Region setClip(final Region clip) {
        if (clip == null) {
            // The zero rectangle is stored only to obtain the previous clip through setClipRect;
            // clearing the flag afterwards leaves it without effect.
            final Region previousClip = setClipRect(0, 0, 0, 0);
            ClipUtil.hasSavedClip = false;
            return previousClip;
        }
        return setClipRect(clip.x, clip.y, clip.width, clip.height);
    }

    /**
     * Stores the new rectangle and returns the one it replaced, or null if there was none; this
     * lets callers restore the old clip afterwards.
     */
    public static final Region setClipRect(final int nx, final int ny, final int nwidth, final int nheight) {
        Region previousClip = null;
        if (ClipUtil.hasSavedClip) {
            previousClip = new Region(ClipUtil.savedX, ClipUtil.savedY, ClipUtil.savedWidth, ClipUtil.savedHeight);
        }
        ClipUtil.savedX = nx;
        ClipUtil.savedY = ny;
        ClipUtil.savedWidth = nwidth;
        ClipUtil.savedHeight = nheight;
        ClipUtil.hasSavedClip = true;
        return previousClip;
    }

    public static final void clearSavedClip() {
        ClipUtil.hasSavedClip = false;
    }
}
