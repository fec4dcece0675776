// Stand-in for the app's native resource library: returns the named packaged drawable's bytes as
// they are stored in the package. It decodes nothing.
package com.dalsarix.postermaker.main;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JniUtils {

    public static byte[] decryptResourceJNI(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
