/*
 * Gallery picking runs in two steps that share the stored activity, width and height. init must
 * come first, since both steps use the activity. openPhoto records the target size and starts the
 * system picker. The activity then hands its result to onActivityResult, which decodes the chosen
 * image, scales it, writes it as PNG and sends its path to Lua through LJavaBridge. Calling
 * openPhoto again before a result arrives replaces the size used for the first pick.
 */
package base.org.zalleren.girls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.zalleren.girls.LJavaBridge;

/**
 * Lets the player pick an image from the gallery for the game: the image is scaled to the size
 * Lua asked for, saved in the app's own files and its path handed to Lua.
 */
public class ImagePicker {
    private static final String TAG = "ImagePicker";
    /**
     * onActivityResult ignores any request code other than this one.
     */
    public static final int PICK_IMAGE_REQUEST = 10002;
    private static ImagePicker instance = null;

    private Activity activity;
    private int width;
    private int height;

    /**
     * Creates the instance on the first call and returns it afterwards, so every caller shares the
     * same activity, width and height.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void init(Activity gameActivity) {
        activity = gameActivity;
    }

    public void openPhoto(int width, int height) {
        this.width = width;
        this.height = height;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, another request's result or a null intent returns without calling Lua, so Lua
        // gets no callback at all in these cases.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null)
            return;
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            // The file name is fixed, so each pick overwrites the image saved by the previous one.
            File file = new File(activity.getFilesDir(), "pick_image.png");
            FileOutputStream out = new FileOutputStream(file);
            // Scales to exactly width by height whatever the source's aspect ratio. PNG is
            // lossless, so the quality value 100 has no effect.
            Bitmap.createScaledBitmap(picked, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Lua receives one key, as path='<absolute file path>'.
            LJavaBridge.runOnUiThread(LjavaFunc.PICK_IMAGE_PATH, LJavaBridge.assemStr("path", file.getPath()));
        } catch (IOException e) {
            // On an I/O failure the error is only logged and Lua gets no callback.
            Log.e(TAG, "pick image failed", e);
        }
    }
}
