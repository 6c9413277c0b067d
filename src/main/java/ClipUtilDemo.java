/*
 * A MIDlet that builds a two-frame sprite sheet and a bitmap font from drawing calls at start-up,
 * then shows a full-screen canvas whose paint method passes them to ClipUtil's frame and text
 * methods. A timer repaints the canvas every 40 ms, so the elapsed time read in paint keeps
 * changing the clock passed to the sliding text.
 */
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Shows each drawing job of ClipUtil on the 360x640 screen; its art is drawn in code.
 */
public final class ClipUtilDemo extends MIDlet
{
    private final long startTime = System.currentTimeMillis();

    protected void startApp() {
        // Two 40x40 frames, red and blue, each with a yellow arrow pointing right.
        final Image art = Image.createImage(80, 40);
        final Graphics ag = art.getGraphics();
        // Frame i fills columns i * 40 to i * 40 + 39, so red ends up in frame 0 and blue in frame
        // 1.
        for (int i = 0; i != 2; ++i) {
            ag.setColor(i == 0 ? 0xCC0000 : 0x0000CC);
            ag.fillRect(i * 40, 0, 40, 40);
            ag.setColor(0xFFFF00);
            ag.fillTriangle(i * 40 + 5, 5, i * 40 + 35, 20, i * 40 + 5, 35);
        }
        final SpriteSheet sprites = new SpriteSheet(art, new Region[] {new Region(0, 0, 40, 40), new Region(40, 0, 40, 40)});
        // One glyph per character, drawn with the device's own font.
        final javax.microedition.lcdui.Font deviceFont = javax.microedition.lcdui.Font.getDefaultFont();
        final String chars = " ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz.,:";
        // Each character is given the width of 'W'. The loop below packs the glyphs by their own
        // widths, so they fit as long as no listed character is wider than 'W'.
        final Image glyphs = Image.createImage(chars.length() * deviceFont.charWidth('W'), deviceFont.getHeight());
        final Graphics gg = glyphs.getGraphics();
        final Region[] frames = new Region[chars.length()];
        // The update step adds the width of the frame just made before moving on, so each glyph
        // starts where the previous one ended.
        for (int i = 0, x = 0; i != chars.length(); x += frames[i++].width) {
            frames[i] = new Region(x, 0, deviceFont.charWidth(chars.charAt(i)), deviceFont.getHeight());
            gg.drawChar(chars.charAt(i), x, 0, Graphics.TOP | Graphics.LEFT);
        }
        // Glyph i is frame i, in the same order as chars, so the font's lookup by position in
        // chars finds it. The space is the fallback character, and glyphs get 1 px between them.
        final Font font = new Font(new SpriteSheet(glyphs, frames), chars, ' ', deviceFont.getHeight(), 1);
        final Canvas canvas = new Canvas()
        {
            {
                setFullScreenMode(true);
            }

            protected void paint(final Graphics g) {
                g.setColor(0xFFFFFF);
                // Each paint clears the whole screen first, so the sliding text leaves no trail
                // behind it.
                g.fillRect(0, 0, 360, 640);
                ClipUtil.drawFrame(g, sprites, 0, false, 20, 20);
                ClipUtil.drawFrame(g, sprites, 0, true, 80, 20);
                // At x = -20 half of the frame lies left of the screen and is cut off.
                ClipUtil.drawFrame(g, sprites, 1, false, -20, 80);
                // The saved clip keeps only the left 20 columns of the next 40-wide frame. It is
                // cleared straight afterwards so that the text below is not confined.
                ClipUtil.setClipRect(80, 80, 20, 40);
                ClipUtil.drawFrame(g, sprites, 1, false, 80, 80);
                ClipUtil.clearSavedClip();
                ClipUtil.drawText(g, 20, 160, "Plain text, with a # the font lacks.", font);
                g.setColor(0x888888);
                // Each outline lies one pixel outside the box given to the matching
                // drawAlignedText call below, for example columns 19 to 340 around the box at 20
                // that is 320 wide.
                g.drawRect(19, 199, 321, 41);
                g.drawRect(19, 259, 161, 21);
                ClipUtil.drawAlignedText(g, "Centred", font, 0, 0, false, false, 20, 200, 320, 40);
                // Milliseconds since start are cast to int, which is the clock that picks where
                // the wide text sits in its slide.
                final int clock = (int) (System.currentTimeMillis() - startTime);
                ClipUtil.drawAlignedText(g, "A text too wide for its box slides back and forth.", font, clock, 0, true, false, 20, 260, 160, 20);
            }
        };
        Display.getDisplay(this).setCurrent(canvas);
        // Repaints 25 times a second so that the wide text slides.
        new Timer().schedule(new TimerTask()
        {
            public void run() {
                canvas.repaint();
            }
        }, 0, 40);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }
}
