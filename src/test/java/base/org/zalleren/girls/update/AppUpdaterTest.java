/*
 * Runs Lua's downLoadApk through the real dialog and Robolectric's DownloadManager shadow.
 * Completion broadcasts are sent by hand to check that the installer starts only for the matching
 * download and only once that download has succeeded.
 */
package base.org.zalleren.girls.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.zalleren.girls.GameCase;
import org.zalleren.girls.LJavaBridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdaterTest extends GameCase {

    /** Lua's update: forced dialog, download of the url, installer on the downloaded APK. */
    @Test
    public void forcedUpdateDownloadsAndInstalls() {
        launch();
        LJavaBridge.downLoadApk("http://localhost/game.apk");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle());
        assertEquals("安装包太过陈旧，需要更新。", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        // AppUpdater adds no Cancel button when forced, so the negative button stays GONE.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the click's download step run before the requests are read.
        idle();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0); // the shadow numbers downloads from 0
        assertEquals(Uri.parse("http://localhost/game.apk"), shadowOf(request).getUri());
        // The title matches the app name and the description matches the dialog title.
        assertEquals("Girls", shadowOf(request).getTitle().toString());
        assertEquals("版本更新", shadowOf(request).getDescription().toString());

        // DownloadManager gives the file's uri only once the download succeeded; another download's end is ignored
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // No download has id 5, so the receiver ignores this broadcast and stays registered for id
        // 0.
        complete(5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Id 0 matches, so the receiver unregisters and opens the installer on the uri
        // DownloadManager gives for id 0.
        complete(0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
        assertEquals(manager.getUriForDownloadedFile(0), install.getData());

        // the same broadcast ends a failed download: there is no APK to install
        LJavaBridge.downLoadApk("http://localhost/game.apk");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The second request is id 1. Marking it failed leaves no file uri, so complete(1) starts
        // nothing.
        shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        complete(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void complete(long id) {
        // Sent through the activity, where AppUpdater registered its receiver. idle delivers the
        // broadcast.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }
}
