/*
 * Tests ClipUtil by starting a MicroEmulator J2SE device once, with a display component that shows
 * no window, so that Image and Graphics work in a plain JVM. One 20x10 image serves as both the
 * sprite sheet and the glyph sheet. Before each test the static saved clip is cleared and a new
 * blank image is made. Each test draws into that image and checks single pixels against the
 * colours of the art.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Draws through ClipUtil into real MicroEmulator images, larger than the 360x640 screen so that
 * drawing past its edges would show, and reads the pixels back.
 */
public final class ClipUtilTest
{
    /**
     * The pixel helper masks off alpha, so these colours are given as RGB only.
     */
    private static final int WHITE = 0xFFFFFF;
    private static final int RED = 0xFF0000;
    private static final int BLUE = 0x0000FF;

    /**
     * Built once in startDevice and shared by every test, so no test may change them.
     */
    private static SpriteSheet sprites;
    private static Font font;
    private Image screen;
    private Graphics g;

    @BeforeClass
    public static void startDevice() {
        final J2SEDevice device = new J2SEDevice();
        DeviceFactory.setDevice(device);
        // The device is registered with DeviceFactory before init. The context hands it a J2SE
        // display, font manager and input method, and platformRequest declines every URL.
        device.init(new EmulatorContext()
        {
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();
            private final InputMethod input = new J2SEInputMethod();
            private final DisplayComponent component = new NoUiDisplayComponent();

            public DeviceDisplay getDeviceDisplay() { return this.display; }
            public FontManager getDeviceFontManager() { return this.fonts; }
            public InputMethod getDeviceInputMethod() { return this.input; }
            public DisplayComponent getDisplayComponent() { return this.component; }
            public InputStream getResourceAsStream(final String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(final String url) { return false; }
        });
        // Columns 0-4 red, 5-19 blue. Frame 0 is red on its left half and blue on its right,
        // frame 1 all blue; 'A' is a red 3x4 glyph, 'B' a blue 5x6 one, in lines 8 high.
        final Image art = Image.createImage(20, 10);
        final Graphics ag = art.getGraphics();
        ag.setColor(BLUE);
        ag.fillRect(0, 0, 20, 10);
        ag.setColor(RED);
        ag.fillRect(0, 0, 5, 10);
        // Frame 0 covers columns 0 to 9, which are red for 0 to 4 and blue for 5 to 9. Frame 1
        // covers columns 10 to 19, all blue.
        sprites = new SpriteSheet(art, new Region[] {new Region(0, 0, 10, 10), new Region(10, 0, 10, 10)});
        // stringWidth("xA") is 8: 'x' is missing and costs the width of 'A', which is 3 with no
        // spacing, and 'A' costs 3 + 2.
        font = new Font(new SpriteSheet(art, new Region[] {new Region(0, 0, 3, 4), new Region(10, 0, 5, 6)}), "AB", 'A', 8, 2);
    }

    @Before
    public void newScreen() {
        // The saved clip is static in ClipUtil, so a clip left set by one test would confine the
        // drawing in the next.
        ClipUtil.clearSavedClip();
        this.screen = Image.createImage(400, 680);
        this.g = this.screen.getGraphics();
    }

    private int pixel(final int x, final int y) {
        final int[] argb = new int[1];
        this.screen.getRGB(argb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB, and the top byte is dropped so that only the colour is compared.
        return argb[0] & 0xFFFFFF;
    }

    @Test
    public void drawFrameDrawsOneFrameMirroredOrCutToTheScreen() {
        // The frame covers columns 100 to 109, so column 110 must stay white.
        ClipUtil.drawFrame(this.g, sprites, 0, false, 100, 50);
        assertEquals(RED, pixel(100, 50));
        assertEquals(BLUE, pixel(109, 59));
        assertEquals(WHITE, pixel(110, 50));
        ClipUtil.drawFrame(this.g, sprites, 0, true, 200, 50);
        assertEquals(BLUE, pixel(200, 50));
        assertEquals(RED, pixel(209, 59));
        assertEquals(WHITE, pixel(210, 50));
        // Columns -5 to 4 are drawn, so the visible columns 0 to 4 show frame columns 5 to 9,
        // which are blue.
        ClipUtil.drawFrame(this.g, sprites, 0, false, -5, 300);
        assertEquals(BLUE, pixel(0, 300));
        assertEquals(WHITE, pixel(5, 300));
        // The frame would reach 364 and 644, but nothing is expected past column 359 or row 639.
        ClipUtil.drawFrame(this.g, sprites, 1, false, 355, 635);
        assertEquals(BLUE, pixel(359, 639));
        assertEquals(WHITE, pixel(360, 639));
        assertEquals(WHITE, pixel(359, 640));
        // Starting at 365, the frame lies wholly right of the screen, so nothing should appear.
        ClipUtil.drawFrame(this.g, sprites, 1, false, 365, 100);
        assertEquals(WHITE, pixel(365, 100));
    }

    @Test
    public void savedClipConfinesDrawFrameUntilCleared() {
        // The call returns the clip saved before it, which is none because newScreen cleared it.
        assertNull(ClipUtil.setClipRect(100, 50, 5, 5));
        // The frame spans 98 to 107 and 48 to 57, and only the 5x5 square from 100,50 to 104,54 is
        // expected to be painted.
        ClipUtil.drawFrame(this.g, sprites, 1, false, 98, 48);
        assertEquals(BLUE, pixel(100, 50));
        assertEquals(BLUE, pixel(104, 54));
        assertEquals(WHITE, pixel(99, 50));
        assertEquals(WHITE, pixel(105, 54));
        assertEquals(WHITE, pixel(104, 55));
        assertEquals(50, ClipUtil.getSavedClip().y);
        // setClip returns the clip it replaces: first the 5x5 one, and then the full-screen one is
        // returned when null is set.
        assertEquals(100, ClipUtil.setClip(new Region(0, 0, 360, 640)).x);
        assertEquals(640, ClipUtil.setClip(null).height);
        assertNull(ClipUtil.getSavedClip());
        ClipUtil.drawFrame(this.g, sprites, 1, false, 98, 148);
        assertEquals(BLUE, pixel(98, 148));
        // After clearSavedClip nothing is saved, so replacing the clip with null returns null.
        ClipUtil.setClipRect(0, 0, 1, 1);
        ClipUtil.clearSavedClip();
        assertNull(ClipUtil.setClip(null));
    }

    @Test
    public void drawTextCentresGlyphsAndSkipsMissingOnes() {
        // The line is 8 high, so 'A' (3x4) is expected at rows 22 to 25 and columns 10 to 12. 'x'
        // is not drawn but advances 3, so 'B' starts at 10 + 3 + 2 + 3 = 18 and covers rows 21 to
        // 26.
        ClipUtil.drawText(this.g, 10, 20, "AxB", font);
        assertEquals(RED, pixel(10, 22));
        assertEquals(RED, pixel(12, 25));
        assertEquals(WHITE, pixel(10, 21));
        assertEquals(WHITE, pixel(13, 22));
        assertEquals(WHITE, pixel(17, 21));
        assertEquals(BLUE, pixel(18, 21));
        assertEquals(BLUE, pixel(22, 26));
        assertEquals(WHITE, pixel(23, 21));
        // A null string must draw nothing and must not throw.
        ClipUtil.drawText(this.g, 10, 20, null, font);
    }

    @Test
    public void drawAlignedTextCentresOrSlidesTextInItsBox() {
        // "xA" is 3 + 5 wide: its left edge is at 100 + (40 - 8) / 2, its 'A' 3 px further on.
        ClipUtil.drawAlignedText(this.g, "xA", font, 0, 0, true, false, 100, 300, 40, 10);
        // The left edge is at 116, 'x' is not drawn in columns 116 to 118, and red starts at 119.
        assertEquals(WHITE, pixel(118, 302));
        assertEquals(RED, pixel(119, 302));
        // Text drawing must not leave a saved clip behind when none was set.
        assertNull(ClipUtil.getSavedClip());
        // 100 glyphs of 5 + 2: 700 px in a 40 px box, a period of 33475 and a distance of -669.
        final String wide = new String(new char[100]).replace('\0', 'B');
        ClipUtil.setClipRect(0, 0, 360, 640);
        ClipUtil.drawAlignedText(this.g, wide, font, 0, 0, true, false, 100, 200, 40, 10);
        // A clip that was saved before the call is expected to still be there afterwards.
        assertEquals(360, ClipUtil.getSavedClip().width);
        // At clock 0 the test expects blue from column 105 and nothing at 140, the first column
        // past the box.
        assertEquals(WHITE, pixel(104, 201));
        assertEquals(BLUE, pixel(105, 201));
        assertEquals(WHITE, pixel(140, 201));
        // One step before the period, the text's last blue column is expected at 133, with nothing
        // left of the box at 98.
        ClipUtil.drawAlignedText(this.g, wide, font, 33474, 0, true, false, 100, 100, 40, 10);
        assertEquals(BLUE, pixel(133, 101));
        assertEquals(WHITE, pixel(134, 101));
        assertEquals(WHITE, pixel(98, 101));
        // Just before two periods, the same start position as at clock 0 is expected.
        ClipUtil.drawAlignedText(this.g, wide, font, 33475 * 2 - 1, 0, true, false, 100, 400, 40, 10);
        assertEquals(WHITE, pixel(104, 401));
        assertEquals(BLUE, pixel(105, 401));
    }
}
