/*
 * A Builder collects the dialog texts, the APK url, the download title and description, and the
 * force flag. build wraps it, and update shows the dialog. Only the Update button leads to
 * download. download enqueues one request, which saves into the app's external Downloads folder
 * under the url's last path segment, and registers a receiver for completion broadcasts. That
 * receiver reacts only to its own download id and unregisters on the first match. It opens the
 * installer only when DownloadManager returns a file uri.
 */
package base.org.zalleren.girls.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Asks the player to update the game, downloads the new APK with the system's DownloadManager and
 * opens the package installer on it once the download completes. A forced update can't be
 * cancelled.
 */
public class AppUpdater {
    /**
     * The Builder itself is kept rather than copied, so update and download read its fields when
     * they run, and setters called after build still take effect.
     */
    private final Builder builder;

    private AppUpdater(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Activity activity;
        private String url;
        private String title;
        private String content;
        private String app;
        private String description;
        private boolean force;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder app(String app) {
            this.app = app;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder force(boolean force) {
            this.force = force;
            return this;
        }

        public AppUpdater build() {
            return new AppUpdater(this);
        }
    }

    public void update() {
        // With force set, the back key and outside touches can't dismiss the dialog, and no Cancel
        // button is added, so Update is the only way out.
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(!builder.force)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!builder.force)
            dialog.setNegativeButton("Cancel", null);
        dialog.show();
    }

    private void download() {
        final DownloadManager downloadManager = (DownloadManager) builder.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri url = Uri.parse(builder.url);
        DownloadManager.Request request = new DownloadManager.Request(url)
                .setTitle(builder.app)
                .setDescription(builder.description)
                .setDestinationInExternalFilesDir(builder.activity, Environment.DIRECTORY_DOWNLOADS, url.getLastPathSegment());
        // The id is captured in a final local, so the anonymous receiver can match broadcasts
        // against it.
        final long downloadId = downloadManager.enqueue(request);

        builder.activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every download's completion uses the same action, so ids are compared. A
                // broadcast without the extra reads as -1.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId)
                    return;
                // Unregistering on the first matching broadcast means the installer is opened at
                // most once per download, while broadcasts for other ids leave the receiver
                // registered.
                context.unregisterReceiver(this);
                // The broadcast also ends a failed download, which has no file to install.
                Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
                if (apk == null)
                    return;
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
