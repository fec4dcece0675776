package sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.fragments.ErrorLogger;

/**
 * The saved posters: the image files in a folder of the public Pictures directory.
 */
public class ShareContent {

    public enum SortOrder { DATE_DESC }

    public enum ShareContentKind { IMAGE }

    /** The folder of Pictures with this name, made when missing. */
    public static File getFolder(String folderName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        return folder;
    }

    /**
     * The Uris of the folder's files with one of the extensions, in the given order.
     */
    public static List<Uri> listImages(Context context, String folderName, String[] extensions, SortOrder order, ErrorLogger logger) {
        List<Uri> uris = new ArrayList<>();
        try {
            List<String> allowed = Arrays.asList(extensions);
            List<File> files = new ArrayList<>();
            File[] all = getFolder(folderName).listFiles();
            for (File file : all == null ? new File[0] : all) {
                String name = file.getName();
                if (file.isFile() && allowed.contains(name.substring(name.lastIndexOf('.') + 1))) {
                    files.add(file);
                }
            }
            if (order == SortOrder.DATE_DESC) {
                files.sort(Comparator.comparingLong(File::lastModified).reversed());
            }
            for (File file : files) {
                uris.add(Uri.fromFile(file));
            }
        } catch (SecurityException e) {
            logger.log(e, "Exception");
        }
        return uris;
    }

    /** Deletes the image's file and tells the callback how it went. */
    public static void deleteImage(Activity activity, Uri uri, DeleteCallback callback, ErrorLogger logger) {
        try {
            if (new File(uri.getPath()).delete()) {
                callback.onDeleted();
                return;
            }
        } catch (SecurityException e) {
            logger.log(e, "Exception");
        }
        callback.onDeleteFailed(uri.toString());
    }

    /**
     * Files are deleted at once, so no delete waits for a screen's result: nothing to finish here.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, ErrorLogger logger) {
    }
}
