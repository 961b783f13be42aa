/*
 * These tests drive the pick flow end to end under Robolectric. The game's pick call must start
 * the gallery intent. The test then answers as the gallery would, with a 64 by 48 PNG from the
 * cache directory, first as cancelled and then as accepted. Finally it reads the Lua log and the
 * saved file.
 */
package base.org.zalleren.girls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.zalleren.girls.GameCase;
import org.zalleren.girls.LJavaBridge;
import org.zalleren.girls.sdk.SdkManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ImagePickerTest extends GameCase {

    /** Lua's pick: the gallery is asked; a picked PNG is saved at the asked size and its path sent to Lua. */
    @Test
    public void pickedImageIsSavedAtAskedSize() throws Exception {
        // Lua id 7 is bound to the pick callback name, so luaCalls(7) collects what ImagePicker
        // sends.
        LJavaBridge.setLuaFunc("pickImagePathJavaCallBack", 7);
        launch();
        // Fractional sizes give a 320 by 480 image, so the fractions are dropped before scaling.
        SdkManager.pickImage(320.9f, 480.5f);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = new File(activity.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent answer = new Intent().setData(Uri.fromFile(photo));
        // Even with image data attached, a cancelled result must produce no Lua call.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, answer);
        assertTrue(luaCalls(7).isEmpty());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, answer);
        File saved = new File(activity.getFilesDir(), "pick_image.png");
        assertEquals(Collections.singletonList("path='" + saved.getPath() + "'"), luaCalls(7));
        BufferedImage image = ImageIO.read(saved);
        assertEquals(320, image.getWidth());
        assertEquals(480, image.getHeight());
    }
}
