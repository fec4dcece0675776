/*
 * Renders a poster page into one bitmap. renderPage picks the output size from the constructor's
 * base size, an aspect-ratio string and a percentage, then builds a background from one of five
 * source kinds. It draws an effect-filtered copy and a foreground drawable over that background,
 * then draws image and text layers in ascending key order. Layer positions and sizes are
 * multiplied by scaleX and scaleY, the ratio of target to base size, and text sizes come from a
 * binary search against a wrapping check. The background bitmap and its canvas stay in fields, so
 * addWatermark only works after renderPage and draws into the same bitmap.
 */
package app.poster.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.main.JniUtils;

import app.effect.BitmapUtils;
import app.effect.PageEffectController;
import app.fragments.AssetLists;
import app.fragments.ErrorLogger;
import app.task.PosterItem;

import text.TextLayer;

import app.layer.EffectOptions;
import filter.ImageEffects;

import utils.DisplayUtils;

import image.ColorFilters;
import image.ImageLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PosterRenderer {
    /**
     * Size of the rendered background; renderPage overwrites these defaults after stretching the
     * background, and the foreground placement reads them.
     */
    int canvasWidth = 200, canvasHeight = 200;
    int density = 2;
    float zoom = 1f;
    /**
     * Bitmap that renderPage builds, draws every layer into and returns; addWatermark later draws
     * onto and returns this same object.
     */
    Bitmap background = null;
    /**
     * Wraps the background and is created in renderPage only after the background is made mutable;
     * addWatermark draws through it.
     */
    Canvas canvas;
    /**
     * Size in which layer coordinates are expressed; renderPage divides the target size by it to
     * get scaleX and scaleY.
     */
    int baseWidth, baseHeight;
    /**
     * For example, a base of 500 x 500 rendered to 1000 x 1000 gives scaleX = scaleY = 2, so a
     * layer at x = 40 is drawn at 80.
     */
    float scaleX = 1.0f, scaleY = 1.0f, targetWidth, targetHeight;
    private int imageResId = 0;
    private Context context;

    /**
     * The given size becomes both the base size (truncated to int) and the initial target size;
     * renderPage recomputes the target fields on every call.
     */
    public PosterRenderer(Context context, float targetWidth, float targetHeight) {
        this.context = context;
        this.baseWidth = (int) targetWidth;
        this.baseHeight = (int) targetHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    /**
     * Keys are z-order values, sorted ascending, so lower keys are painted first and end up
     * underneath. Any value that is not an ImageLayer is cast to TextLayer. Only Error is caught
     * here because both draw methods catch their own exceptions. Both paths return false.
     */
    private boolean drawLayers(Canvas canvas, PosterItem posterItem, HashMap<Integer, Object> hashMap){
        if(hashMap.size() != 0){
            List<Integer> sorted = new ArrayList<>(hashMap.keySet());
            Collections.sort(sorted);
            int size = sorted.size();
            try {
                for(int i = 0; i < size; i++) {
                    //get layer in z order
                    Object layer = hashMap.get(sorted.get(i));
                    if (layer instanceof ImageLayer) {
                        ImageLayer item = (ImageLayer) layer;
                        drawImageLayer(canvas, item.getResName(), item.getImagePath(), item);
                    } else{
                        drawTextLayer(canvas, (TextLayer) layer);
                    }
                }
            } catch (Error e){
                e.printStackTrace();
                new ErrorLogger().log(e,"Exception");
                return false;
            }
        }

        return false;
    }

    /**
     * Runs a fresh EffectOptions through PageEffectController at progress 100, requests a render,
     * then reads back the filtered bitmap. The Error is logged and rethrown so that renderPage's
     * own Error handler can recycle the background. renderPage casts its context to Activity to
     * call this.
     */
    private Bitmap applyEffect(Activity context, Bitmap background){
        ImageEffects imageEffects;
        EffectOptions options;
        PageEffectController effectController;
        try {
            imageEffects = new ImageEffects(context);
            options = new EffectOptions();
            imageEffects.setOptions(options);
            effectController = new PageEffectController(options);
            effectController.applyProgress(100);
            imageEffects.requestRender();
            background = imageEffects.getFilteredBitmap(background);
        }catch (Error e){
            e.printStackTrace();
            new ErrorLogger().log(e,"Exception");
            throw e;
        }

        return background;
    }

    /**
     * Produces a bitmap exactly the size of bounds, holding the layer's text wrapped at
     * bounds.width(), sized to fit and centred vertically; it returns null if the bitmap cannot be
     * created.
     */
    private Bitmap renderText(TextLayer textLayer, Rect bounds){
        String text = textLayer.getText();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;

        Typeface typeface = null;
        try {
            // The font name is used as an asset path; "default" or an empty name selects the
            // system default. If loading fails, the exception is logged and the paint gets a null
            // typeface.
            if (!textLayer.getFontName().equals("default") && !textLayer.getFontName().equals("")) {
                typeface = Typeface.createFromAsset(context.getAssets(), textLayer.getFontName());
            } else {
                typeface = Typeface.DEFAULT;
            }
        }catch (Exception e){
            e.printStackTrace();
            new ErrorLogger().log(e,"Exception");
        }
        // The typeface is set before autoFitText below because the fit check measures with this
        // paint. The box is built from left, top, width and height, which with the zero-origin
        // bounds used by callers spans width x height.
        textPaint.setTypeface(typeface);

        //set texts size to fit in a rectangle
        int size = autoFitText(10, 1000, text, new RectF(bounds.left, bounds.top, bounds.width(), bounds.height()), textPaint);
        //change font
        textPaint.setTextSize(size);

        //set text color
        textPaint.setColor(textLayer.getTextColor());
        //set text opacity
        int textOpacity = Math.round((textLayer.getTextAlpha()/100f) * 255);
        // The text alpha is a percentage mapped to 0-255, e.g. 50 gives round(127.5) = 128. It is
        // applied after setColor, which replaces the alpha. The shadow reuses the same alpha, has
        // its radius scaled by scaleX, and has no offset.
        textPaint.setAlpha(textOpacity);
        //set text shadow
        int shadowColor = ColorUtils.setAlphaComponent(textLayer.getShadowColor(), textOpacity);
        //apply other parameters for shadow
        float radius = textLayer.getShadowRadius(),  dx = 0, dy = 0;
        //set text shadow

        textPaint.setShadowLayer(radius* scaleX, dx, dy, shadowColor);

        // Gravity "L" maps to ALIGN_NORMAL and "R" to ALIGN_OPPOSITE; null or any other value
        // centres the lines.
        Layout textLayout;
        if(textLayer.getGravity() == null){
            textLayout = new StaticLayout(text, textPaint, bounds.width(),
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f,
                    true);
        } else if (textLayer.getGravity().equals("L")){
            textLayout = new StaticLayout(text, textPaint, bounds.width(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                    true);
        } else if (textLayer.getGravity().equals("R")){
            textLayout = new StaticLayout(text, textPaint, bounds.width(),
                    Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f,
                    true);
        } else {
            textLayout = new StaticLayout(text, textPaint, bounds.width(),
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f,
                    true);
        }

        //create bitmap and draw text on it
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            int textHeight = textLayout.getHeight();
            // Integer division centres the block vertically, e.g. a box 100 high with 61 px of
            // text gives an offset of 19. Text taller than the box gets a negative offset and is
            // clipped at both edges.
            float dy1 = (bounds.height() - textHeight) / 2;
            canvas.translate(bounds.left, dy1);
            textLayout.draw(canvas);
            canvas.restore();
        } catch (Error | Exception e){
            e.printStackTrace();
            new ErrorLogger().log(e,"Exception");
        }

        return bitmap;
    }

    /**
     * Decodes a drawable resource, rescales it by the two factors and tiles it with a repeating
     * shader over a new width x height bitmap.
     */
    private Bitmap createTexture(Context context, int textureId, int width, int height, float scaleFactorW, float scaleFactorH){
        Bitmap background;
        // Zero or negative factors fall back to 1, so the texture keeps its decoded size.
        scaleFactorW = scaleFactorW <= 0 ? 1 : scaleFactorW;
        scaleFactorH = scaleFactorH <= 0 ? 1 : scaleFactorH;

        Rect srcRect = new Rect(0, 0, width, height);

        Bitmap backgroundTxt;
        Paint paintTxt = new Paint();
        paintTxt.setAntiAlias(true);
        paintTxt.setFilterBitmap(true);

        BitmapFactory.Options options = new BitmapFactory.Options();

        backgroundTxt = BitmapFactory.decodeResource(context.getResources(), textureId, options);

        // For example, a 64 px tile with a factor of 1.5 becomes 96 px; the product is truncated
        // to int.
        backgroundTxt = Bitmap.createScaledBitmap(backgroundTxt, (int) (backgroundTxt.getWidth() * scaleFactorW), (int) (backgroundTxt.getHeight() * scaleFactorH), false);

        //tile the scaled texture over the whole area
        paintTxt.setShader(new BitmapShader(backgroundTxt, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        // The shader repeats the tile from the bitmap's origin in both directions, so the pattern
        // is anchored at the top-left corner of the layer.
        background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas txtCanvas = new Canvas(background);
        txtCanvas.drawRect(srcRect, paintTxt);

        return background;
    }

    /**
     * Builds a badge with the app icon on the left and the app name on the right, over a filled
     * and outlined rounded rectangle.
     */
    private Bitmap createWatermark(int width){
        //watermark size relative to poster width
        int w = width/3;
        // For a 1080 px poster, w = 360 and h = 72; the text area is then 288 x 72, which leaves a
        // 72 px square on the left for the icon.
        int h = (int) (w * 0.20f);

        //set text area
        Rect bounds = new Rect(0, 0, w - h, h);
        String text = context.getResources().getString(R.string.app_name);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;

        //set texts size to fit in a rectangle
        int size = autoFitText(10, 1000, text, new RectF(bounds.left, bounds.top, bounds.width(), bounds.height()), textPaint);
        //change font
        textPaint.setTextSize(size);

        //set text color
        textPaint.setColor(Color.parseColor("#99ffffff"));

        //apply other parameters for shadow
        float radius = 1.0f,  dx = 0, dy = 0;
        //set text shadow

        textPaint.setShadowLayer(radius, dx, dy, Color.BLACK);

        // Corner radius and stroke width are scaled by scaleX, so the badge depends on the scale
        // set by the most recent renderPage call.
        int cornerRadius = Math.round(context.getResources().getDimension(R.dimen.margin3dp) * scaleX);
        int strokeWidth = Math.round(context.getResources().getDimension(R.dimen.margin1dp) * scaleX);

        //MaxWidth of the text
        StaticLayout textLayout = new StaticLayout(text, textPaint, bounds.width(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                true);

        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon);

        // The icon is a square of side h minus the stroke width, which keeps it no taller than the
        // badge.
        Bitmap iconBitmapResized = Bitmap.createScaledBitmap(iconBitmap, h-strokeWidth, h-strokeWidth, true);

        //create bitmap and draw text on it
        Bitmap textBitmap = null;
        try {
            // The badge bitmap is w wide and h high; the text area is h narrower than that.
            textBitmap = Bitmap.createBitmap( w, bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(context, R.color.black));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, textBitmap.getWidth(), textBitmap.getHeight());
            // The badge is filled first and then outlined on the same rectangle. A stroke is
            // centred on the edge, so the outer half of it falls outside the bitmap and is cut
            // off.
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth);
            RectF stroke = new RectF(0, 0, textBitmap.getWidth(), textBitmap.getHeight());
            canvas.drawRoundRect(stroke, cornerRadius, cornerRadius, paint);

            canvas.save();
            int textHeight = textLayout.getHeight();

            float dy1 = (bounds.height() - textHeight) / 2;
            // Shifting right by h places the text after the icon square; the vertical offset
            // centres it as in renderText.
            canvas.translate(bounds.left + h, dy1);
            textLayout.draw(canvas);
            canvas.restore();
            // The icon is drawn last at the top-left corner, so it covers the fill and stroke
            // beneath it.
            canvas.drawBitmap(iconBitmapResized, 0, 0, null);

            Log.e("SL Height", textLayout.getText() + " Height1(Without Padding): " + textLayout.getHeight());
            iconBitmapResized.recycle();
        }
        catch (OutOfMemoryError e) {
            // After an out-of-memory error, the bitmap is returned as far as it got, which is null
            // if the allocation itself failed.
            new ErrorLogger().log(e, "OutOfMemoryError");
            e.printStackTrace();
            return textBitmap;
        }

        return textBitmap;
    }

    /**
     * Loads the layer's bitmap, fits it inside the scaled layer box while keeping its aspect
     * ratio, then draws it with opacity, an optional color filter, rotation and mirroring.
     */
    private void drawImageLayer(final Canvas canvas, String imageFileName, String path, ImageLayer item){
        //initial position of ImageLayer
        float layerX = item.getPosX() * scaleX;
        float layerY = item.getPosY() * scaleY;

        //Maximum size of ImageLayer
        float width = item.getWidth()* scaleX;
        float h = item.getHeight() * scaleY;

        final float initialWidth = width;
        final float initialHeight = h;

        try {
            Bitmap bitmap;
            String drawablePath = path;
            // An empty path means a packaged resource whose bytes come from
            // JniUtils.decryptResourceJNI; any other path is decoded from a file.
            if (drawablePath.equals("")) {
                byte[] decryptedBytes = JniUtils.decryptResourceJNI(context, imageFileName);
                bitmap = BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.length, new BitmapFactory.Options());
            } else {
                File file = new File(drawablePath);
                Bitmap tempBitmap = null;
                // A missing or unreadable file leaves the bitmap null, and the method returns
                // without drawing.
                if (!file.exists() || !file.canRead()) {
                    bitmap = tempBitmap;
                } else {
                    try {
                        tempBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorLogger().log(e, "Exception");
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        new ErrorLogger().log(e, "OutOfMemoryError");
                    }
                    bitmap = tempBitmap;
                }
            }
            if (bitmap != null) {
                // A decoded bitmap that is not mutable is copied into a mutable one before use.
                if (!bitmap.isMutable()) {
                    bitmap = bitmap.copy(bitmap.getConfig(), true);
                }

                final int bmpWidth = bitmap.getWidth();
                final int bmpHeight = bitmap.getHeight();

                //fit the bitmap inside the layer box keeping its aspect ratio and center it
                float h1 = initialWidth / (((float) bmpWidth) / ((float) bmpHeight));
                // h1 is the height when the width fills the box, and w2 is the width when the
                // height fills it. For a 200 x 200 box and a 400 x 200 bitmap, h1 = 100 fits, so
                // the layer moves down 50 and is 200 x 100.
                float w2 = h * (((float) bmpWidth) / ((float) bmpHeight));
                if (h1 <= initialHeight) {
                    layerY += (initialHeight - h1) / 2.0f;
                    h = h1;
                } else if (w2 <= initialWidth) {
                    layerX += (initialWidth - w2) / 2.0f;
                    width = w2;
                }

                // Sizes truncated to zero are skipped, because a scaled bitmap cannot have a zero
                // dimension.
                if (((int) width) <= 0 || ((int) h) <= 0) return;

                final Bitmap imageLayerBitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) h, true);

                final Paint paint = new Paint();

                // Opacity is a percentage, e.g. 100 gives alpha 255 and 40 gives 102.
                int imageOpacity = Math.round((((float) item.getOpacity()) / 100.0f) * 255.0f);
                paint.setAlpha(imageOpacity);
                ColorFilter filter = null;

                // For "white" layers, a nonzero color recolours the image. Otherwise hue 0 paints
                // it white, hue 360 paints it black, and other hues go through
                // ColorFilters.adjustHue.
                if (item.getColorType().equals("white")) {
                    if (item.getColor() != 0) {
                        // With a multiplier of 0, LightingColorFilter discards each pixel's RGB
                        // and adds the given color, so every pixel takes that color while keeping
                        // its own alpha.
                        filter = new LightingColorFilter(0, item.getColor());
                    }
                } else if (item.getHue() == 0) {
                    filter = new LightingColorFilter(0, Color.WHITE);
                } else if (item.getHue() == 360) {
                    filter = new LightingColorFilter(0, Color.BLACK);
                } else if (item.getHue() < 1 || item.getHue() > 5) {
                    filter = ColorFilters.adjustHue(item.getHue());
                }
                if (filter != null) paint.setColorFilter(filter);

                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                //Rotation of the Bitmap
                float rotationAngle = 0f;
                int mirror = 0;

                int pivotX = (int) width / 2;
                int pivotY = (int) h / 2;

                // The pre-operations apply first to bitmap coordinates. The optional mirror flips
                // the image about its centre, the rotation turns it about the same centre, and
                // postTranslate then moves it to the layer position.
                Matrix imageMatrix = new Matrix();
                rotationAngle = item.getRotation();
                mirror = item.getMirror() == 0.0f ? 0 : 1;

                imageMatrix.preRotate(rotationAngle, pivotX, pivotY);
                if (mirror != 0) imageMatrix.preScale(-1.0f, 1.0f, pivotX, pivotY);
                imageMatrix.postTranslate(layerX, layerY);

                canvas.drawBitmap(imageLayerBitmap, imageMatrix, paint);
                // The scaled copy is only needed for this draw, so it is freed immediately.
                imageLayerBitmap.recycle();

            } else return;

        } catch (Error | Exception e) {
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");
        }
    }

    /**
     * Composes a layer bitmap of the scaled box size with a color or texture background, pastes
     * the padded text bitmap from renderText onto it, and draws it rotated about its centre.
     */
    private void drawTextLayer(final Canvas canvas, TextLayer item){
        //initial position of TextLayer
        float layerX = item.getPosX() * scaleX;
        float layerY = item.getPosY() * scaleY;

        //Maximum size of TextLayer
        float width = item.getWidth()* scaleX;
        float h = item.getHeight() * scaleY;

        float padding;

        padding = item.getPadding();
        // A padding of zero falls back to 1.5 dp rounded to whole pixels; the padding is then
        // scaled by scaleX for both axes.
        if (padding == 0.0f) {
            padding = (float) Math.round(DisplayUtils.dpToPx(context, 1.5f));
        }
        float layerPadding = padding * scaleX;
        //set width and height of text rectangle
        int w = (int) (width - (layerPadding * 2));
        // The text area loses the padding on both sides, e.g. a width of 300 with padding 3 and
        // scaleX 2 gives 300 - 12 = 288.
        int h1 = (int) (h - (layerPadding * 2));

        // When padding consumes the whole box, nothing is drawn for this layer.
        if(w > 0 && h1 > 0) {
            //text area
            Rect bounds = new Rect(0, 0, w,  h1);

            try {
                //get bitmap of text
                Bitmap textBitmap = renderText(item, bounds);

                Bitmap layerBitmap = Bitmap.createBitmap((int)width, (int)h, Bitmap.Config.ARGB_8888);

                //create new canvas for drawing text bitmap on layer bitmap
                Canvas textCanvas = new Canvas(layerBitmap);

                Paint p = new Paint();
                if (item.getBgColor() != 0) {
                    p.setColor(item.getBgColor());
                } else {
                    //set transparent bg color
                    p.setColor(Color.TRANSPARENT);
                }

                p.setAntiAlias(true);
                p.setFilterBitmap(true);
                // setAlpha after setColor overrides the background color's own alpha with the
                // layer's background alpha, and the same paint applies that alpha to a texture.
                p.setAlpha(item.getBgAlpha());

                // "0" means no texture; any other value is looked up as a drawable name and tiled
                // by createTexture at the poster scale.
                if (!item.getBgDrawable().equals("0")) {
                    int texture = context.getResources().getIdentifier(item.getBgDrawable(), "drawable", context.getPackageName());
                    Bitmap background = createTexture(context, texture, (int)width, (int)h, scaleX, scaleY);
                    //Draw the created texture
                    textCanvas.drawBitmap(background, 0, 0, p);
                    background.recycle();
                }else{
                    // Without a texture, the layer is filled only when a background color is set;
                    // otherwise it stays transparent.
                    if (item.getBgColor() != 0) {
                        textCanvas.drawPaint(p);
                    }
                }

                // A fresh paint is used so that the background alpha does not fade the text or the
                // final draw.
                p = new Paint();
                p.setAntiAlias(true);
                p.setFilterBitmap(true);
                //draw text area
                textCanvas.drawBitmap(textBitmap, layerPadding, layerPadding, p);

                //append text layer to the poster canvas
                Matrix m = new Matrix();
                //rotation angle of the title
                float angle = item.getRotation();
                int pivotX = (int)width / 2, pivotY = (int)h / 2;
                // Moving the centre to the origin, rotating, then translating by position plus
                // pivot turns the layer about its own centre. For a 200 px wide layer, the centre
                // lands at layerX + 100 whatever the angle.
                m.preTranslate(-pivotX, -pivotY);
                m.postRotate(angle);
                m.postTranslate(layerX + pivotX, layerY + pivotY);
                canvas.drawBitmap(layerBitmap, m, p);
                // Both intermediate bitmaps are freed once the layer is on the poster canvas.
                layerBitmap.recycle();
                textBitmap.recycle();

            } catch (Error | Exception e){
                e.printStackTrace();
                new ErrorLogger().log(e,"Exception");
            }
        }
    }

    /**
     * Returns the largest size with ratioWidth:ratioHeight that fits in the box. For a 1000 x 1000
     * box and 3:4, the height-limited width is 750, so the result is {750, 1000}. When the ratio
     * matches the box, the box itself is returned.
     */
    public int[] fitInside(float maxWidth, float maxHeight, int ratioWidth, int ratioHeight){
        int x, y;
        float h = scaledHeight(ratioWidth, ratioHeight, maxWidth, maxHeight);//fit height
        float w = scaledWidth(ratioWidth, ratioHeight, maxWidth, maxHeight);//fit width
        //fitted width is smaller than the box
        if(w < maxWidth){
            //find out offset of width
            x = (int) maxWidth - (int)(maxWidth-w);
            y = (int) maxHeight;
        }
        else if(h < maxHeight){
            //find out offset of height
            x = (int) maxWidth;
            y = (int) maxHeight - (int)(maxHeight-h);
        }
        else{
            x = (int) maxWidth;
            y = (int) maxHeight;
        }

        return new int[] {x, y};
    }

    /**
     * An empty ratio keeps the maximum size. Otherwise only the first two parts of the
     * colon-separated string are used, so "4:5:1080:1350" is treated as 4:5.
     */
    public int[] fitToRatio(int maxW, int maxH, String aspectRatio){
        int[] size = new int[2];
        if(aspectRatio.equals("")){
            //set default size of image
            size[0] = maxW;
            size[1] = maxH;
        }
        else{
            String[] split = aspectRatio.split(":");
            size = fitInside(maxW, maxH, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }

        return size;
    }

    /**
     * Centre-crops the bitmap to the given ratio. For a 1200 x 800 bitmap and 1:1, the width limit
     * is 800, so 200 px are cut from each side, giving 800 x 800.
     */
    public Bitmap cropToSize(Bitmap bitmap, int aspectW, int aspectH){
        Bitmap bm = null, bm1 = null;

        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float aspectWidth, aspectHeight;//width and height according to aspect ratio
        aspectHeight = scaledHeight(aspectW, aspectH, w, h);
        aspectWidth = scaledWidth(aspectW, aspectH, w, h);


        int x, y;

        //check for cropping width
        if(aspectWidth < w) {
            // Crop width
            //set pixel offset from left
            x = (int) ((w - aspectWidth) / 2);
            bm = Bitmap.createBitmap(bitmap, x, 0, (int) aspectWidth, (int) h);
        }

        //check for cropping height
        if(aspectHeight < h){
            // Crop height
            y = (int) ((h - aspectHeight) / 2);
            //set pixel offset from top
            bm1 = Bitmap.createBitmap(bitmap, 0, y, (int) w, (int) aspectHeight);
        } else {
            // When no vertical crop is needed, the horizontal crop, if any, becomes the result.
            bm1 = bm;
        }
        // An exact ratio match returns the input bitmap itself rather than a copy.
        if(aspectWidth == w && aspectHeight == h){
            bm1 = bitmap;
        }

        return bm1;
    }

    /**
     * Splits "w:h" and centre-crops to it; an empty ratio returns the input unchanged.
     */
    public Bitmap cropToRatio(Bitmap bitmap, String aspectRatio){
        if(aspectRatio.equals("")){
            //return image without cropping
            return bitmap;
        }
        else{
            String[] split = aspectRatio.split(":");
            return cropToSize(bitmap, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }
    }

    /**
     * Each call recomputes the output size and scale, rebuilds the background field and canvas,
     * then draws overlay, foreground and layers into them. The imageLayers map is passed to
     * drawLayers as z-order to layer.
     */
    public Bitmap renderPage(PosterItem posterItem, HashMap imageLayers, int percentage){
        String aspectRatio = posterItem.getAspectRatio();
        // An empty ratio renders at the base size and leaves the AssetLists ratio fields as they
        // were.
        if("".equals(aspectRatio)){
            //original ratio of poster
            this.targetWidth = baseWidth;
            this.targetHeight = baseHeight;
        }else{
            //fixed ratio
            String ratio[] = aspectRatio.split(":");
            // A ratio string with more than two parts carries an explicit target size in its third
            // and fourth parts. The first two parts are always published to AssetLists as the
            // preferred ratio.
            if(ratio.length > 2){
                this.targetWidth = Integer.parseInt(ratio[2]);
                this.targetHeight = Integer.parseInt(ratio[3]);
            }else{
                this.targetWidth = baseWidth;
                this.targetHeight = baseHeight;
            }
            int preferredPosterWidth = Integer.parseInt(ratio[0]);
            AssetLists.ratioWidth = preferredPosterWidth;
            int preferredPosterHeight = Integer.parseInt(ratio[1]);
            AssetLists.ratioHeight = preferredPosterHeight;
        }

        //scale poster size by percentage
        this.targetWidth = (this.targetWidth * (float) percentage) / 100.0f;
        this.targetHeight = (this.targetHeight * (float) percentage) / 100.0f;
        AssetLists.posterWidth = (int) this.targetWidth;
        AssetLists.posterHeight = (int) this.targetHeight;

        // Every layer coordinate is multiplied by these factors, so layers keep their place
        // relative to the poster at any output size.
        scaleX = this.targetWidth / baseWidth;
        scaleY = this.targetHeight /baseHeight;

        String elementType, elementName;

        try{
            elementType = posterItem.getBackgroundType();
            // Store the background of element in bitmap
            //if element is background
            if (elementType.equals("Background")) {
                // Packaged backgrounds are stored encrypted and are decoded from the bytes that
                // JniUtils.decryptResourceJNI returns, then centre-cropped to the poster ratio.
                elementName = posterItem.getBackgroundName();
                //decrypt resource bytes
                byte[] img = JniUtils.decryptResourceJNI(context, elementName);

                BitmapFactory.Options options = new BitmapFactory.Options();
                background = BitmapFactory.decodeByteArray(img, 0, img.length, options);
                background = cropToRatio(background, posterItem.getAspectRatio());
            }
            else if (elementType.equals("Texture")) {
                elementName = posterItem.getBackgroundName();

                imageResId = context.getResources().getIdentifier(elementName, "drawable",
                        context.getPackageName());
                // The tile size is 100 if the texture size does not parse, and in that case it is
                // not scaled by scaleX.
                int tileSize = 100;
                try {
                    tileSize = Integer.parseInt(posterItem.getTextureSize());
                    tileSize = (int) (tileSize * scaleX);
                }catch (Exception e){
                    new ErrorLogger().log(e,"Exception");
                }

                // A blank bitmap of the target size is handed to AssetLists.applyTexture, which
                // returns the textured background.
                background = Bitmap.createBitmap((int)targetWidth, (int)targetHeight, Bitmap.Config.ARGB_8888);
                background = AssetLists.applyTexture(context, posterItem.getBackgroundName(), background, tileSize);

            }else if (elementType.equals("Color")) {
                elementName = posterItem.getBackgroundValue();
                // The value is a hex color without the leading '#'; a value that does not parse
                // leaves the background white.
                int paintColor = Color.WHITE;
                try {
                    paintColor = Color.parseColor("#" + elementName);
                }catch (Exception e){
                    new ErrorLogger().log(e,"Exception");
                }
                background = BitmapUtils.createColorBitmap(paintColor, (int)targetWidth, (int)targetHeight);

            }else if (elementType.equals("Gradient")) {
                try {
                    // The JSON holds Orient, which must name a GradientDrawable.Orientation
                    // constant, the integer colors Color1 and Color2, Type, and Prog_radius as a
                    // percentage. Any parse failure is logged and leaves the background as it was.
                    JSONObject jo = new JSONObject(posterItem.getBackgroundValue());
                    //store orientation of gradient
                    String orient = jo.getString("Orient");
                    int color1 = jo.getInt("Color1");
                    int color2 = jo.getInt("Color2");

                    GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.valueOf(orient), new int[]{color1, color2});
                    grad.mutate();
                    // size holds the ratio-fitted poster size inside the target box, computed by
                    // fitToRatio.
                    int[] size = fitToRatio((int)targetWidth, (int)targetHeight, posterItem.getAspectRatio());
                    if (jo.getString("Type").equals("LINEAR")) {
                        grad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        // A linear gradient is drawn as a square of side size[0] and then
                        // centre-cropped to the poster ratio.
                        background = AssetLists.drawableToBitmap(grad, size[0], size[0]);
                        background = cropToRatio(background, posterItem.getAspectRatio());
                    } else {
                        grad.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                        // A radial radius is the given percentage of the shorter side, e.g. 50 on
                        // a 750 x 1000 area gives 375.
                        if(size[0] > size[1])
                            grad.setGradientRadius((size[1] * jo.getInt("Prog_radius")) / 100);
                        else
                            grad.setGradientRadius((size[0] * jo.getInt("Prog_radius")) / 100);

                        background = AssetLists.drawableToBitmap(grad, size[0], size[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new ErrorLogger().log(e,"Exception");
                }

            }else if(elementType.equals("Temp_Path")) {
                // A photo that is missing or cannot be decoded leaves the background white.
                background = BitmapUtils.createColorBitmap(Color.WHITE, (int)targetWidth, (int)targetHeight);
                // The white bitmap set above stays the background unless the photo file exists, is
                // readable and decodes.
                String imgPath = posterItem.getTempPath();
                File imgFile = new File(imgPath);
                if (imgFile.exists() && imgFile.canRead()) {
                    Bitmap myBitmap;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = true;
                        myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                        // The photo is resized to the target size and then centre-cropped to the
                        // poster ratio; the stretch that follows brings the result back to the
                        // target size.
                        background = BitmapUtils.resizeBitmap(myBitmap, (int) targetWidth, (int) targetHeight, new ErrorLogger());
                        background = cropToRatio(background, posterItem.getAspectRatio());
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorLogger().log(e,"Exception");
                    } catch (Error e){
                        e.printStackTrace();
                        new ErrorLogger().log(e,"Exception");
                        // Errors such as running out of memory are rethrown to the outer handler,
                        // which frees the background.
                        throw e;
                    }

                }
            }
            //scale background bitmap
            background = Bitmap.createScaledBitmap(background, (int)targetWidth, (int)targetHeight, true);

            // Every branch's bitmap was just stretched to the target size, so these equal the
            // truncated target size.
            canvasWidth = background.getWidth();
            canvasHeight = background.getHeight();

            // A Canvas can only draw into a mutable bitmap, so an immutable result is copied
            // first.
            if (!background.isMutable()) {
                background = background.copy(background.getConfig(), true);
            }
            // Store the background of element in bitmap
            canvas = new Canvas(background);
            //if an overlay opacity is set, draw the effect-processed background on top
            if (posterItem.getOverlayOpacity() > 0) {
                // The overlay opacity is used directly as a 0-255 alpha for the effect-filtered
                // copy drawn over the plain background.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setAlpha(posterItem.getOverlayOpacity());

                // The context must be an Activity here; the filtered copy is freed after it is
                // drawn.
                Bitmap temp = applyEffect((Activity)context, background);
                canvas.drawBitmap(temp, 0f, 0f, paint);

                temp.recycle();
            }
            // if this element has a foreground then add it to canvas.
            if (!posterItem.getForegroundName().equals("") && posterItem.getForegroundOpacity() > 0) {

                // The foreground is a drawable looked up by name, decoded through
                // BitmapUtils.decodeSampledResource with the target size.
                int foregroundId = context.getResources().getIdentifier(posterItem.getForegroundName(), "drawable",
                        context.getPackageName());

                Bitmap foregroundBitmap = BitmapUtils.decodeSampledResource(context.getResources(), foregroundId,
                        (int)targetWidth, (int)targetHeight);

                Paint paint = new Paint();
                paint.setAlpha(posterItem.getForegroundOpacity());

                int bmpWidth = foregroundBitmap.getWidth(), bmpHeight = foregroundBitmap.getHeight();

                float left, top, right, bottom;
                left = 0;
                top = 0;
                right = 0;
                bottom = 0;

                //stretch the foreground to a square over the longer side, centered
                if (canvasHeight > canvasWidth) {
                    // The foreground is stretched into a square on the longer side, centred. For
                    // 800 x 1000, left = -100 and right = 900, so 100 px hang off each side.
                    left = -(canvasHeight - canvasWidth) / 2;
                    right = canvasHeight + left;
                    top = 0;
                    bottom = top + canvasHeight;
                } else {
                    top -= (canvasWidth - canvasHeight) / 2;
                    bottom = canvasWidth + top;
                    left = 0;
                    right = left + canvasWidth;
                }

                Rect dst = new Rect((int) left, (int) top, (int) right, (int) bottom);
                Rect src = new Rect(0, 0, bmpWidth, bmpHeight);

                canvas.drawBitmap(foregroundBitmap, src, dst, paint);

                // The decoded foreground is freed once it has been drawn.
                foregroundBitmap.recycle();
            }
            //draw all layers
            drawLayers(canvas, posterItem, imageLayers);

            // The returned bitmap is the background field itself, which addWatermark may draw into
            // later.
            return background;
        }catch(Error e){
            // On an Error, the partly built background is recycled and cleared before rethrowing,
            // so that addWatermark cannot reuse it.
            e.printStackTrace();
            new ErrorLogger().log(e,"Exception");
            if(this.background != null){
                this.background.recycle();
                this.background = null;
            }
            throw e;
        }
    }

    /**
     * Uses the background and canvas left by renderPage. It scales the badge to the poster width
     * and places it bottom-right, inset by the watermark_margin dimension, which is not scaled. It
     * draws in place and returns the same bitmap.
     */
    public Bitmap addWatermark(){
        Bitmap logo = createWatermark(background.getWidth());

        canvas.drawBitmap(logo, background.getWidth() - (logo.getWidth() +
                context.getResources().getDimension(R.dimen.watermark_margin)), background.getHeight() - (logo.getHeight() +
                context.getResources().getDimension(R.dimen.watermark_margin)), null);

        logo.recycle();

        return background;
    }

    /**
     * Height that matches width w2 at ratio w1:h1, e.g. 16:9 at 1920 gives 1080; h2 is not used.
     */
    private float scaledHeight(int w1, int h1, float w2, float h2){
        return h1 * w2 / w1;
    }
    /**
     * Width that matches height h2 at ratio w1:h1, e.g. 3:4 at 1000 gives 750; w2 is not used.
     */
    private float scaledWidth(int w1, int h1, float w2, float h2){
        return w1 * h2 / h1;
    }

    /**
     * Returns -1 when the wrapped text fits inside the box and 1 otherwise. It also returns 1 when
     * any line but the last breaks somewhere other than after a space, hyphen or newline, so sizes that
     * split words count as not fitting.
     */
    public int checkTextSize(int size, String text, RectF box, TextPaint textPaint){
        // The size is set on the caller's paint, so after a search the paint holds the last size
        // tried; renderText and createWatermark reset it to the result.
        textPaint.setTextSize(size);

        RectF textActualSize = new RectF();
        int maxWidth = 0;

        //MaxWidth of the text
        StaticLayout textLayout = new StaticLayout(text, textPaint, (int) box.width(),
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

        //get height of text
        textActualSize.bottom = textLayout.getHeight();
        // Lines are wrapped at the box width, so the check fails either on height or, through the
        // break test below, on a word split across lines.
        int noOfLines = textLayout.getLineCount();

        maxWidth = -1;
        for (int i = 0; i < noOfLines; i++) {
            // measure line
            int endOfLine = textLayout.getLineEnd(i);
            // The last line ends at the text's end and has no following character, so it is
            // skipped; every earlier line ends before the end of the text, so charAt(endOfLine) is
            // in range.
            if (i < noOfLines -1 && endOfLine > 0) {
                char last = text.charAt(endOfLine-1);
                char end = text.charAt(endOfLine);
                if (!isWordBreak(last, end)) {
                    return 1;
                }
            }
            // The widest line, truncated to whole pixels, becomes the width of the measured
            // rectangle, and the layout height becomes its height. That rectangle, moved to the
            // origin, must lie inside the box.
            if (maxWidth < textLayout.getLineRight(i) - textLayout.getLineLeft(i)) {
                maxWidth = (int) textLayout.getLineRight(i) - (int) textLayout.getLineLeft(i);
            }
        }
        //set max width of text
        textActualSize.right = maxWidth;
        //set left,right,top and bottom border of text
        textActualSize.offsetTo(0, 0);

        //if text is contained inside box then return -1
        return box.contains(textActualSize) ? -1 : 1;
    }

    /**
     * Binary search between size and maxSize - 1. For sizes up to 40 fitting in 10..999, the
     * probes go 504, 256, 132, 70 (all fail), then 39 fits, then 54, 46, 42 fail and 40 fits.
     * After that, 41 fails and the search ends at 40.
     */
    private  int findTextSize(int size, int maxSize, String text, RectF box, TextPaint textPaint){
        int lowerLimit = size;
        int upperLimit = maxSize - 1;
        int best = size;

        //binary search for the largest size that fits
        while (lowerLimit <= upperLimit){
            // Addition binds tighter than >>>, so this is the midpoint (lower + upper) >>> 1,
            // which cannot go negative on overflow.
            int mid = lowerLimit + upperLimit >>> 1;
            int result = checkTextSize(mid, text, box, textPaint);
            if(result < 0){
                // On a fit, the search moves up past mid. When the bounds converge on a fit,
                // lowerLimit equals mid, so best is the fitting size.
                best = lowerLimit;
                lowerLimit = mid + 1;
            } else if (result <= 0) {
                best = mid;
                break;
            }else{
                // On a miss, best follows the new upper limit, so the last miss leaves best one
                // below the failed size.
                upperLimit = mid - 1;
                best = upperLimit;
            }
        }
        return best;
    }

    /**
     * Callers pass 10 and 1000, so the search covers sizes 10 to 999.
     */
    private int autoFitText(int minSize, int maxSize, String text, RectF box, TextPaint textPaint){
        return findTextSize(minSize, maxSize, text, box, textPaint);
    }

    /**
     * Only a break right after a space, hyphen or newline counts as a word break; the following character
     * is not examined.
     */
    public boolean isWordBreak(char last, char end) {
        switch (last) {
            case ' ':
            case '-':
            case '\n':
                return true;
            default:
                return false;
        }
    }

}
