package app.effect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dalsarix.postermaker.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.fragments.ErrorLogger;
import app.picker.ImageSettings;
import app.picker.ImageSourceListener;
import sharing.ShareContent;

public abstract class BitmapUtils {

    /**
     * Finds the largest power of two that keeps both halved dimensions at or above the request.
     * For 4000x3000 with a 500x500 request, the result is 4, decoding to 1000x750. A request of 0
     * would keep doubling until int overflow, so callers pass at least 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest sampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) >= reqHeight && (halfWidth / sampleSize) >= reqWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        // Calculate sampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth <= 0 ? 1 : reqWidth, reqHeight <= 0 ? 1 : reqHeight);

        // This must be reset, or the second decode would also return only bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);

    }


    /**
     * Create simple logo badge bitmap (logo and title)
     * @param context - context
     * @param width - file width
     * @param imageScale - image scale
     * @return logo badge bitmap
     */
    public static Bitmap createLogoBadge(Context context, int width, float imageScale) {

        // The badge is a third of the width, with height a fifth of that. Width 1080 gives w 360
        // and h 72. The title box is w - h wide (288), leaving an h-square on the left for the
        // icon.
        int w = width / 3;
        int h = (int) (w * 1 / 5f);

        Rect boundsTitle = new Rect(0, 0, w - h, h);

        //Application name
        String appName = context.getResources().getString(R.string.app_name);

        //Paint for the title text
        TextPaint titleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titleTextPaint.density = context.getResources().getDisplayMetrics().density;

        //Auto fit text with boundary
        int textSize = fitTextSize(2, 1000, appName, new RectF(boundsTitle.left, boundsTitle.top, boundsTitle.width(), boundsTitle.height()), titleTextPaint);

        titleTextPaint.setTextSize(textSize);
        titleTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        titleTextPaint.setShadowLayer(0, 0, 0, Color.BLACK);

        //TitleOnlyStringLayout
        StaticLayout titleLayout = new StaticLayout(appName, titleTextPaint, boundsTitle.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        int dp5 = Math.round(context.getResources().getDimension(R.dimen.margin5dp) * imageScale);
        int dp3 = Math.round(context.getResources().getDimension(R.dimen.margin3dp) * imageScale);
        int dp1 = Math.round(context.getResources().getDimension(R.dimen.margin1dp) * imageScale);

        //Load bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        // The icon is scaled to a square of h - dp5 and drawn dp5 / 2 in, which centers it in the
        // h-square.
        Bitmap iconBitmap = Bitmap.createScaledBitmap(bitmap, h - dp5, h - dp5, true);

        try{

            // The output is dp1 larger each way to leave room for the stroke drawn at the edges.
            Bitmap output = Bitmap.createBitmap(w + dp1, boundsTitle.height() + dp1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);

            //Color background
            paint.setColor(ContextCompat.getColor(context, R.color.black));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0, 0, output.getWidth(), output.getHeight()), dp3, dp3, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(dp1);
            canvas.drawRoundRect(new RectF(0, 0, output.getWidth(), output.getHeight()), dp3, dp3, paint);


            // draw title
            canvas.save();
            // Centers the title vertically; the value goes negative when the text is taller than
            // the box.
            int padding =  (boundsTitle.height() - titleLayout.getHeight()) / 2;
            // Shifting by h starts the title to the right of the icon square.
            canvas.translate(boundsTitle.left + h, padding);
            titleLayout.draw(canvas);
            canvas.restore();


            canvas.drawBitmap(iconBitmap, dp5 / 2, dp5 / 2, null);
            iconBitmap.recycle();

            return output;

        }catch (Error e){
            e.printStackTrace();
            // The error is printed only, then rethrown so the caller still sees it.
            throw e;
        }

    }

    // Set the text size of the text paint object and use a static layout to render text off screen before measuring
    private static int checkTextFit(int textSize, String someText, RectF boxBounds, TextPaint thePaint)
    {
        // update the text paint object
        thePaint.setTextSize(textSize);

        //Bound
        RectF textRect = new RectF();

        // Measure using a static layout
        StaticLayout layout = new StaticLayout(someText, thePaint, (int) boxBounds.width(), Layout.Alignment.ALIGN_CENTER, 1, 0, true);
        // Returns -1 when the text fits the box, 1 when it overflows or a line splits inside a
        // word.
        textRect.bottom = layout.getHeight();

        // Check that the text does not break words
        int theWidth = -1;
        int count = layout.getLineCount();
        int end;

        for (int i = 0; i < count; i++) {
            end = layout.getLineEnd(i); // Index to character after last character shown on line.

            // Make sure every line but the last ends at a word or line break
            if ( (i < count - 1) && (end > 0) && !isBreakPoint(someText.charAt(end - 1), someText.charAt(end))) {
                // A line ending mid-word counts as not fitting, which pushes the search to a
                // smaller size. The end > 0 guard keeps charAt(end - 1) in range.
                return 1;
            }

            // Calculate the text width
            if (theWidth < (layout.getLineRight(i) - layout.getLineLeft(i))) {
                theWidth = (int) (layout.getLineRight(i)) - (int) (layout.getLineLeft(i));
            }
        }

        // Get measured rectangle dimension and reposition
        textRect.right = theWidth;
        // Places the measured rectangle at the origin, so the check compares only width and height
        // against the box.
        textRect.offsetTo(0, 0);

        // -1 if the text fits in the box, 1 otherwise
        if (boxBounds.contains(textRect)) {
            return -1;
        } else {
            return 1;
        }

    }  // end check function

    /**
     * Searches sizes from bounds_lower to bounds_upper - 1 inclusive.
     */
    private static int binarySearchTextSize(int bounds_lower, int bounds_upper, String someText, RectF boxBounds, TextPaint thePaint) {
        int upperBound = bounds_upper - 1;
        int halfPoint;
        int lastBest = bounds_lower;
        int result;

        // Loop for rectangle mid points
        while (bounds_lower <= upperBound) {

            // find the midpoint
            halfPoint = ((bounds_lower + upperBound) >>> 1);

            // Can the text fit in the box
            result = checkTextFit(halfPoint, someText, boxBounds, thePaint);

            // The text fits, try a larger size
            if (result < 0) {
                lastBest = bounds_lower;
                bounds_lower = halfPoint + 1;
            }
            // The text is too large, try a smaller size
            else if (result > 0) {
                upperBound = halfPoint - 1;
                lastBest = upperBound;
            }
            // Is the text the right size
            else {
                return halfPoint;
            }
        } // end while

        return lastBest;
    }

    // Creates auto fitting text within a specific rectangle
    private static int fitTextSize(int lowerBounds, int upperBounds, String someText, RectF boxBounds, TextPaint thePaint) {
        return binarySearchTextSize(lowerBounds, upperBounds, someText, boxBounds, thePaint);
    }

    // A line may end after a space or a hyphen
    private static boolean isBreakPoint(char before, char after) {
        // Only the character before the break is examined.
        return before == ' ' || before == '-';
    }


    public static final int CAMERA_REQUEST = 1001;
    public static final int GALLERY_REQUEST = 1002;

    /** A content Uri for a file of the app's, which other apps may read and write. */
    private static Uri shareableUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static File cameraFile(Context context) {
        return new File(context.getCacheDir(), "camera.jpg");
    }

    /**
     * Shares the image through the system chooser. A premium user's share carries no
     * advertising text for the app.
     */
    public static void shareUri(Activity activity, Uri uri, String subject, String text, boolean isPremium,
                                ShareContent.ShareContentKind kind, ErrorLogger logger) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(kind == ShareContent.ShareContentKind.IMAGE ? "image/*" : "*/*");
        share.putExtra(Intent.EXTRA_STREAM, "file".equals(uri.getScheme()) ? shareableUri(activity, new File(uri.getPath())) : uri);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (!isPremium) {
            share.putExtra(Intent.EXTRA_TEXT, text);
        }
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(share, subject));
        } catch (ActivityNotFoundException e) {
            logger.log(e, "Exception");
        }
    }

    /** Opens the camera, which writes the photo into the app's cache. */
    public static void captureImage(Activity activity, ErrorLogger logger) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(activity, cameraFile(activity)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, CAMERA_REQUEST);
        } catch (ActivityNotFoundException e) {
            logger.log(e, "Exception");
        }
    }

    public static void pickImage(Activity activity, String title, ErrorLogger logger) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(Intent.createChooser(intent, title), GALLERY_REQUEST);
        } catch (ActivityNotFoundException e) {
            logger.log(e, "Exception");
        }
    }

    public static void handleCameraResult(Activity activity, int requestCode, int resultCode, ImageSourceListener listener, ErrorLogger logger) {
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            listener.onImagePicked(decodePicked(activity, Uri.fromFile(cameraFile(activity)), logger));
        }
    }

    public static void handleGalleryResult(Activity activity, int requestCode, int resultCode, Intent data, ImageSourceListener listener, ErrorLogger logger) {
        if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            listener.onImagePicked(data == null || data.getData() == null ? null : decodePicked(activity, data.getData(), logger));
        }
    }

    /** Decodes the image no larger than ImageSettings.screenSize; null when it can't be read. */
    private static Bitmap decodePicked(Context context, Uri uri, ErrorLogger logger) {
        int maxWidth = Math.max(1, (int) ImageSettings.screenSize[0]);
        int maxHeight = Math.max(1, (int) ImageSettings.screenSize[1]);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = calculateSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
                bitmap = resizeBitmap(bitmap, maxWidth, maxHeight, logger);
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            logger.log(e, "Exception");
            return null;
        }
    }

    /** Scales the bitmap to the largest size that fits in maxWidth x maxHeight, keeping its shape. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight, ErrorLogger logger) {
        try {
            float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } catch (OutOfMemoryError e) {
            logger.log(e, "OutOfMemoryError");
            return bitmap;
        }
    }

    public static Bitmap createColorBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

}
