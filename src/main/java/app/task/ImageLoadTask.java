/*
 * Filters a bitmap on a background thread, then shows the result in an ImageView. onPreExecute
 * opens a wait dialog that cannot be cancelled. doInBackground calls processImage, which replaces
 * the bitmap field with the filtered one. onPostExecute then calls showResult, which closes the
 * dialog and displays the field. The dialog is created only in onPreExecute, so showResult depends
 * on that hook running first, which AsyncTask's call order ensures.
 */
package app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.main.PosterActivity;

import app.effect.PageEffectController;
import app.fragments.ErrorLogger;
import app.layer.EffectOptions;
import filter.ImageEffects;

public class ImageLoadTask extends AsyncTask {
    Activity activity;
    Bitmap bitmap;
    ImageView imageView;
    private ProgressDialog progressDialog;

    public ImageLoadTask(PosterActivity posterActivity, Bitmap bitmap, ImageView imageView) {

        activity = posterActivity;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    private Bitmap applyFilter(Activity activity, Bitmap img) {
        Bitmap image;
        // Passed as the effect controller's progress before the render is requested.
        int opacity = 100;
        try {
            ImageEffects nativeFilters = new ImageEffects(activity);

            EffectOptions effectOptions = new EffectOptions();
            nativeFilters.setOptions(effectOptions);
            PageEffectController shapeController = new PageEffectController(effectOptions);
            shapeController.applyProgress(opacity);
            nativeFilters.requestRender();

            image = nativeFilters.getFilteredBitmap(img);

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");

            // Fall back to the unfiltered bitmap
            image = img;
        }
        return image;

    }

    protected void showResult(String str) {
        progressDialog.dismiss();

        // By now processImage has replaced the field with the filtered image, or with the original
        // if filtering failed.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected String processImage(String... strArr) {
        // Runs on the worker thread, and the returned string is what onPostExecute receives.
        bitmap = applyFilter(activity, bitmap);
        return "yes";
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return processImage((String[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((String) obj);
    }
}
