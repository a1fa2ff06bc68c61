/*
 * Downloads an APK over HTTP on a background thread into a ".orange" folder under the app's
 * external files directory, then installs it. Progress percentages travel as Handler messages to
 * the Listener, and end of stream posts message 0, which runs install() on the handler's thread.
 * install() builds a view intent for the file, using a FileProvider content URI on Android N and
 * later and requesting the unknown-sources permission on O and later. setListener and
 * setInstallLauncher must be called before download() or install(), and fileName is written by the
 * download thread and read by install().
 */
package app.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloader {
    public String downloadDir;
    public Activity activity;
    /**
     * Set on end of stream or on any error; the read loop also stops after writing its current
     * chunk if this is set from elsewhere.
     */
    public boolean finished;
    /**
     * Last percentage sent to the handler, used so each whole percent is reported at most once.
     */
    public int progress = 0;
    public Listener listener;
    public boolean exitAfterInstall = true;
    public ActivityResultLauncher<Intent> installLauncher;
    /**
     * Name of the file written by the latest download; install() resolves the APK from it.
     */
    public String fileName;

    public UpdateDownloader(Activity activity) {
        this.activity = activity;
        // Concatenating the File from getExternalFilesDir yields its path, so the folder is a
        // subdirectory of the app-specific external storage.
        downloadDir = activity.getExternalFilesDir(null) + File.separator + ".orange";
    }

    public void download(String url) {
        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                try {
                    URL urlConn = new URL(url);
                    HttpURLConnection httpConnection = (HttpURLConnection) urlConn.openConnection();
                    httpConnection.setRequestMethod("POST");
                    httpConnection.setDoOutput(true);
                    httpConnection.connect();
                    int length = httpConnection.getContentLength();
                    InputStream is = httpConnection.getInputStream();

                    File apkFileDir = new File(downloadDir);
                    if (!apkFileDir.exists()) {
                        apkFileDir.mkdir();
                    }
                    // A timestamped name gives every download a new file instead of overwriting an
                    // earlier one.
                    fileName = "up" + System.currentTimeMillis() + ".apk";
                    File apkFile = new File(downloadDir, fileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];

                    while(true) {
                        int numRead = is.read(buf);
                        count += numRead;
                        // Example: 5120 bytes read of a 10240-byte body gives (5120 / 10240) * 100
                        // = 50.
                        int percent = (int)((float)count / (float)length * 100.0F);
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = percent;
                        // Only report when the percentage has advanced
                        if (percent >= progress + 1) {
                            handler.sendMessage(msg);
                            progress = percent;
                        }

                        // read() returns -1 at end of stream, so this point is reached only after
                        // the final chunk has been written; message 0 then triggers install().
                        if (numRead <= 0) {
                            finished = true;
                            handler.sendEmptyMessage(0);
                            break;
                        }

                        fos.write(buf, 0, numRead);
                        if (finished) {
                            break;
                        }
                    }

                    fos.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors end the download and call onError on the download thread rather than
                    // through the handler.
                    finished = true;
                    listener.onError();
                }

            }
        };
        downloadThread.start();
    }

    public boolean install() {
        File apkFile = new File(downloadDir, fileName);
        if (!apkFile.exists()) {
            return false;
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apkFile), "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From O on the user must allow this app to install packages; without that the
                    // settings screen opens and false is returned, so install() has to be called
                    // again afterwards.
                    boolean b = activity.getPackageManager().canRequestPackageInstalls();
                    if (!b) {
                        requestInstallPermission();
                        return false;
                    }
                }
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }

            // The installer is launched only if some activity resolves the intent.
            if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                installLauncher.launch(intent);
            }

            if (exitAfterInstall) {
                try {
                    // With exitAfterInstall set, this app's own process is killed right after the
                    // installer is launched.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            return true;
        }
    }

    // 请求安装权限
    public void requestInstallPermission() {
        // Opens this app's entry on the unknown-sources settings screen, with the result going
        // back through installLauncher.
        Intent packageURI = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        installLauncher.launch(packageURI);
    }

    public void setInstallLauncher(ActivityResultLauncher<Intent> installLauncher) {
        this.installLauncher = installLauncher;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * messages are handled there, normally the main thread.
     */
    @SuppressLint({"HandlerLeak"})
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    install();
                    break;
                case 1:
                    // 100 is not passed on, because completion arrives as message 0 and goes
                    // straight to install().
                    if (msg.arg1 < 100) {
                        listener.onProgress(msg.arg1);
                    }
            }

        }
    };

    public interface Listener {
        void onError();

        void onProgress(int percent);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
