/*
 * Holds the app's shared lookup data as statics: the poster's chosen ratio and pixel size, name
 * lists for packaged backgrounds, textures and templates, font and fade-animation loaders, and
 * size presets for social, print and screen formats. The name lists are built once, when the class
 * loads, by series, while the presets are rebuilt by sizes on every getter call. Two bitmap
 * helpers draw a drawable at a given size and tile a named texture over an existing bitmap. The
 * ratio and size fields are plain mutable statics, so readers see whatever was written last.
 */
package app.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.category.SizeOption;

/**
 * The app's packaged artwork by name, its fonts, its size presets and the poster's current size.
 */
public class AssetLists {

    /**
     * The poster's ratio as two whole parts, starting at 1:1; nothing here keeps it in step with
     * posterWidth and posterHeight.
     */
    public static int ratioWidth = 1, ratioHeight = 1;
    /**
     * Poster size in pixels, zero until some caller assigns it.
     */
    public static int posterWidth, posterHeight;

    /**
     * Offset 0 keeps the names in order, so this list is bg_1 to bg_12.
     */
    public static String[] backgrounds = series("bg_", 12, 0);
    public static String[] textures = series("texture_", 12, 0);

    /**
     * Every template list is a rotation of the same twelve names, tmpl_1 to tmpl_12, differing
     * only in where it starts; lists with equal offsets, such as animalTemplates and
     * decorationTemplates, hold identical names.
     */
    public static String[] foodTemplates = series("tmpl_", 12, 0);
    public static String[] animalTemplates = series("tmpl_", 12, 1);
    public static String[] loveTemplates = series("tmpl_", 12, 2);
    public static String[] birthdayTemplates = series("tmpl_", 12, 3);
    public static String[] musicTemplates = series("tmpl_", 12, 4);
    public static String[] partyTemplates = series("tmpl_", 12, 5);
    public static String[] coffeeTemplates = series("tmpl_", 12, 6);
    public static String[] collegeTemplates = series("tmpl_", 12, 7);
    public static String[] natureTemplates = series("tmpl_", 12, 8);
    public static String[] cartoonTemplates = series("tmpl_", 12, 9);
    public static String[] easterTemplates = series("tmpl_", 12, 10);
    public static String[] whiteTemplates = series("tmpl_", 12, 11);
    public static String[] decorationTemplates = series("tmpl_", 12, 1);
    public static String[] circleTemplates = series("tmpl_", 12, 3);
    public static String[] caresTemplates = series("tmpl_", 12, 5);
    public static String[] wordTemplates = series("tmpl_", 12, 7);
    public static String[] halloweenTemplates = series("tmpl_", 12, 9);
    public static String[] sportsTemplates = series("tmpl_", 12, 11);
    public static String[] festivalTemplates = series("tmpl_", 12, 2);
    public static String[] offerTemplates = series("tmpl_", 12, 4);
    public static String[] saleTemplates = series("tmpl_", 12, 6);
    public static String[] bannerTemplates = series("tmpl_", 12, 8);
    public static String[] ribbonTemplates = series("tmpl_", 12, 10);
    public static String[] shapeTemplates = series("tmpl_", 12, 0);

    /** prefix + 1 .. prefix + count, starting at the given offset and wrapping round. */
    private static String[] series(String prefix, int count, int offset) {
        // The offset is applied modulo count, so offset 14 with count 12 behaves like offset 2; a
        // count of zero gives an empty array and the loop never runs.
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // For offset 2 and count 12: i = 0 gives tmpl_3, i = 9 gives 11 % 12 + 1 = 12, i = 10
            // wraps to 12 % 12 + 1 = 1, and i = 11 gives 2.
            names[i] = prefix + ((i + offset) % count + 1);
        }
        return names;
    }

    /**
     * Reads the font from a path under the app's assets; the getters below only choose the path,
     * so the title, bold and header faces share one bold file and the tab font uses the body file.
     */
    public static Typeface getTypeface(Context context, String assetPath) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    public static Typeface getBodyTypeface(Context context) {
        return getTypeface(context, "fonts/DejaVuSans.ttf");
    }

    public static Typeface getTitleTypeface(Context context) {
        return getTypeface(context, "fonts/DejaVuSans-Bold.ttf");
    }

    public static Typeface getBoldTypeface(Context context) {
        return getTypeface(context, "fonts/DejaVuSans-Bold.ttf");
    }

    public static Typeface getHeaderTypeface(Context context) {
        return getTypeface(context, "fonts/DejaVuSans-Bold.ttf");
    }

    public static Typeface getTabFont(Context context) {
        return getTypeface(context, "fonts/DejaVuSans.ttf");
    }

    public static Typeface getLogoTypeface(Context context) {
        return getTypeface(context, "fonts/DejaVuSerif-Bold.ttf");
    }

    public static Animation getInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    }

    public static Animation getOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    }

    /** The drawable at the given size. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Width and height must both be positive, because createBitmap rejects zero or negative
        // sizes; ARGB_8888 keeps alpha, so the drawable's transparent areas stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The drawable keeps these bounds after this method returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Tiles the named texture drawable over the bitmap, each tile scaled to size x size pixels. */
    public static Bitmap applyTexture(Context context, String textureName, Bitmap bitmap, int size) {
        // Looks the texture up by resource name among this package's drawables, for example a name
        // from the textures list.
        int id = context.getResources().getIdentifier(textureName, "drawable", context.getPackageName());
        // A size of zero or less is raised to 1 pixel, because createScaledBitmap needs positive
        // dimensions.
        Bitmap tile = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), id), Math.max(1, size), Math.max(1, size), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // REPEAT in both directions tiles from the canvas origin, so a size of 300 on a bitmap
        // 1000 pixels wide gives three whole tiles and part of a fourth across.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // Paints over the whole passed bitmap in place, so that bitmap must be mutable; the same
        // object is returned.
        new Canvas(bitmap).drawPaint(paint);
        return bitmap;
    }

    /** Size presets: title, pixel size shown, key "W:H" in pixels, thumbnail drawable. */
    private static SizeOption[] sizes(String thumbnail, String... titlesAndSizes) {
        // Arguments come as title and size pairs; integer division drops a trailing title that has
        // no size.
        SizeOption[] options = new SizeOption[titlesAndSizes.length / 2];
        for (int i = 0; i < options.length; i++) {
            String size = titlesAndSizes[2 * i + 1];
            // For "1200:630" the shown size becomes "1200 x 630" while the key stays "1200:630";
            // all presets in one list share the same thumbnail name.
            options[i] = new SizeOption(titlesAndSizes[2 * i], size.replace(":", " x "), size, thumbnail);
        }
        return options;
    }

    public static SizeOption[] getFacebookSizes(Context context) {
        return sizes("size_facebook", "Post", "1200:630", "Cover", "851:315", "Event cover", "1920:1005", "Story", "1080:1920", "Ad", "1080:1080");
    }

    public static SizeOption[] getInstaSizes(Context context) {
        return sizes("size_insta", "Square post", "1080:1080", "Portrait post", "1080:1350", "Landscape post", "1080:566", "Story", "1080:1920");
    }

    public static SizeOption[] getYoutubeSizes(Context context) {
        return sizes("size_youtube", "Thumbnail", "1280:720", "Channel art", "2560:1440", "Profile", "800:800");
    }

    public static SizeOption[] getTwitterSizes(Context context) {
        return sizes("size_twitter", "Post", "1600:900", "Header", "1500:500", "Profile", "400:400");
    }

    public static SizeOption[] getLinkSizes(Context context) {
        return sizes("size_link", "Post", "1200:627", "Banner", "1584:396", "Profile", "400:400");
    }

    public static SizeOption[] getTwiSizes(Context context) {
        return sizes("size_twi", "Banner", "1200:480", "Panel", "320:160", "Offline screen", "1920:1080");
    }

    public static SizeOption[] getPaperSizes(Context context) {
        return sizes("size_paper", "A3", "3508:4961", "A4", "2480:3508", "A5", "1748:2480");
    }

    public static SizeOption[] getLetterSizes(Context context) {
        return sizes("size_letter", "Letter", "2550:3300", "Legal", "2550:4200", "Tabloid", "3300:5100");
    }

    public static SizeOption[] getDeviceSizes(Context context) {
        return sizes("size_device", "Phone", "1080:1920", "Tablet", "1536:2048", "TV", "1920:1080");
    }

    public static SizeOption[] getDeskSizes(Context context) {
        return sizes("size_desk", "Full HD", "1920:1080", "QHD", "2560:1440", "4K", "3840:2160");
    }

    public static SizeOption[] getLogoSizes(Context context) {
        return sizes("size_logosize", "Square", "500:500", "Wide", "1000:500");
    }

    public static SizeOption[] getGoogleSizes(Context context) {
        return sizes("size_google", "Medium rectangle", "300:250", "Large rectangle", "336:280", "Leaderboard", "728:90", "Skyscraper", "160:600");
    }

    public static SizeOption[] getTumblerSizes(Context context) {
        return sizes("size_tumbler", "Post", "1280:1920", "Header", "3000:1055", "Profile", "128:128");
    }

    public static SizeOption[] getPinterestSizes(Context context) {
        return sizes("size_pinterst", "Pin", "1000:1500", "Square pin", "1000:1000", "Board cover", "222:150");
    }

    public static SizeOption[] getPresentSizes(Context context) {
        return sizes("size_present", "Widescreen", "1920:1080", "Standard", "1024:768");
    }

    public static SizeOption[] getInfoSizes(Context context) {
        return sizes("size_info", "Infographic", "800:2000");
    }
}
