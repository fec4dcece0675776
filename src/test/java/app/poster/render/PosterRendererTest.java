/*
 * Tests the poster renderer directly on a 300 x 300 renderer. They cover how ratio strings size
 * and crop the page, and how a page renders from a PosterItem's background settings. They also
 * cover the text-fit check, the watermark corner, the hue colour filter and the effect slider
 * mapping. Rendering a page also writes static sizes into AssetLists, so later calls see the last
 * page's values.
 */
package app.poster.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.effect.PageEffectController;
import app.fragments.AssetLists;
import app.layer.EffectOptions;
import app.task.PosterItem;
import image.ColorFilters;

@RunWith(RobolectricTestRunner.class)
public class PosterRendererTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with its own
     * renderer.
     */
    private final PosterRenderer renderer = new PosterRenderer(RuntimeEnvironment.getApplication(), 300, 300);

    @Test
    public void fitToRatioKeepsTheRatioInsideTheBox() {
        // A 16:9 ratio in a 1000 x 1000 box keeps the full width; the height is 1000 * 9 / 16 =
        // 562.5, expected as 563.
        assertArrayEquals(new int[]{1000, 563}, renderer.fitToRatio(1000, 1000, "16:9"));
        // With a four-part ratio, the first two parts set the shape, so 9:16 gives the mirrored
        // 563 x 1000.
        assertArrayEquals(new int[]{563, 1000}, renderer.fitToRatio(1000, 1000, "9:16:1080:1920"));
        // An empty ratio leaves the box size as given.
        assertArrayEquals(new int[]{640, 480}, renderer.fitToRatio(640, 480, ""));
    }

    @Test
    public void cropToRatioCutsTheCentre() {
        Bitmap wide = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        Bitmap square = renderer.cropToRatio(wide, "1:1");
        assertEquals(800, square.getWidth());
        assertEquals(800, square.getHeight());
        Bitmap tall = renderer.cropToRatio(Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888), "1:1");
        assertEquals(800, tall.getHeight());
        // An empty ratio is expected to hand back the input bitmap itself rather than a crop.
        assertEquals(wide, renderer.cropToRatio(wide, ""));
    }

    @Test
    public void aFourPartRatioRendersAtItsPixelSize() {
        PosterItem item = new PosterItem();
        item.setBackgroundType("Color");
        item.setBackgroundValue("000000");
        item.setAspectRatio("9:16:1080:1920");
        // At scale 50, the 1080 x 1920 pixel size of the four-part ratio becomes 540 x 960.
        Bitmap poster = renderer.renderPage(item, new HashMap(), 50);
        assertEquals(540, poster.getWidth());
        assertEquals(960, poster.getHeight());
        // renderPage stores the ratio's first part and the rendered width in AssetLists' static
        // fields.
        assertEquals(9, AssetLists.ratioWidth);
        assertEquals(540, AssetLists.posterWidth);
    }

    @Test
    public void anUnreadableColourOrPhotoLeavesThePosterWhite() {
        PosterItem item = new PosterItem();
        item.setBackgroundType("Color");
        item.setBackgroundValue("not a colour");
        assertEquals(Color.WHITE, renderer.renderPage(item, new HashMap(), 100).getPixel(10, 10));
        PosterItem photo = new PosterItem();
        photo.setBackgroundType("Temp_Path");
        photo.setTempPath("/no/such/photo.jpg");
        // A fresh renderer is used so the photo case does not start from the colour page just
        // drawn.
        assertEquals(Color.WHITE, new PosterRenderer(RuntimeEnvironment.getApplication(), 300, 300).renderPage(photo, new HashMap(), 100).getPixel(10, 10));
    }

    @Test
    public void textFitsOnlyWhenItIsInsideTheBoxAndNoWordIsSplit() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        RectF box = new RectF(0, 0, 200, 100);
        // checkTextSize returns -1 when the text fits the box, whether it sits on one line or is
        // split at the newline.
        assertEquals(-1, renderer.checkTextSize(12, "Big sale", box, paint));
        assertEquals(-1, renderer.checkTextSize(12, "Big\nsale", box, paint));
        assertEquals(1, renderer.checkTextSize(300, "Big sale", box, paint));
        // It returns 1 both when the text is too large and when a single long word would have to
        // be broken across lines at that size.
        assertEquals(1, renderer.checkTextSize(40, "Extraordinarily", box, paint));
        assertTrue(renderer.isWordBreak('-', 'x'));
        assertTrue(!renderer.isWordBreak('a', ' '));
    }

    @Test
    public void theWatermarkSitsInTheBottomRightCorner() {
        PosterItem item = new PosterItem();
        item.setBackgroundType("Color");
        item.setBackgroundValue("FFFFFF");
        item.setAspectRatio("1:1");
        // addWatermark works on the page just rendered, so renderPage must run first.
        renderer.renderPage(item, new HashMap(), 100);
        Bitmap marked = renderer.addWatermark();
        // A point 20 px in from the right and 15 px up from the bottom is covered, while the two
        // top corners stay white.
        assertTrue(marked.getPixel(marked.getWidth() - 20, marked.getHeight() - 15) != Color.WHITE);
        assertEquals(Color.WHITE, marked.getPixel(20, 15));
        assertEquals(Color.WHITE, marked.getPixel(marked.getWidth() - 20, 15));
    }

    @Test
    public void hueTurnsRedToGreenAtAThirdOfTheCircle() {
        Paint paint = new Paint();
        // A turn of 120 degrees is a third of the hue circle, so pure red should come out mostly
        // green.
        paint.setColorFilter(ColorFilters.adjustHue(120));
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(pixel);
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 1, 1, paint);
        int turned = pixel.getPixel(0, 0);
        assertTrue(Color.green(turned) > Color.red(turned));
        assertTrue(Color.green(turned) > Color.blue(turned));
    }

    @Test
    public void theEffectLevelIsAPercentOfTheZoomRange() {
        EffectOptions options = new EffectOptions();
        new PageEffectController(options).applyProgress(40);
        // A progress of 40 is expected to set the effect amount to 2.0.
        assertEquals(2.0f, options.getAmount(), 0.001f);
    }
}
