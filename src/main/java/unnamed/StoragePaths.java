/*
 * Computes the picture folder once when the class loads, as the public Pictures directory plus a
 * fixed subfolder. The folder is not created here.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps what it saves for the user.
 */
public class StoragePaths {

    public static final String PICTURE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + "Vipgift";
}
