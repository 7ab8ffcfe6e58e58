package com.cytetra.paramind.App.BACommon.Upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cytetra.paramind.App.Setting.CAppGlobalSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK from the url given to execute into the app's files (named
 * CAppGlobalSetting.getAppPackageName()) and hands it to the system installer. While downloading,
 * the progress bar moves from startProg to endProg; handing over to the installer adds installProg.
 * With ifDownload false nothing is downloaded and the file already in the app's files is installed.
 * The installer needs a FileProvider with authority "<package>.fileprovider" on Android 7 and later.
 */
public class CAppSystemUpdateV01 extends AsyncTask<String, Integer, String> {

    Context mContext = null;
    boolean mIfDownload = true;
    ProgressBar mProg = null;
    TextView mTip = null;
    int miStartProg = 0;//progress when the download starts
    int miEndProg = 100;//progress when the download is complete
    int miInstallProg = 0;//progress added when the installer is started

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setIfDownload(boolean ifDownload) {
        this.mIfDownload = ifDownload;
    }

    public void setProg(ProgressBar prog) {
        this.mProg = prog;
    }

    public void setTip(TextView tip) {
        this.mTip = tip;
    }

    public void setStartProg(int startProg) {
        this.miStartProg = startProg;
    }

    public void setEndProg(int endProg) {
        this.miEndProg = endProg;
    }

    public void setInstallProg(int installProg) {
        this.miInstallProg = installProg;
    }

    @Override
    protected void onPreExecute() {
        mProg.setProgress(miStartProg);
    }

    /**
     * Returns the path of the APK, or null when the download failed or, without download, no file
     * is there.
     */
    @Override
    protected String doInBackground(String... strUrls) {
        File apkFile = new File(mContext.getFilesDir(), CAppGlobalSetting.getAppPackageName());
        if (!mIfDownload) {
            return apkFile.exists() ? apkFile.getAbsolutePath() : null;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(strUrls[0]).openConnection();
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("Error", "Download failed: " + conn.getResponseCode());
                return null;
            }
            // -1 when the server gives no length; the bar then stays at startProg until the end.
            long lTotal = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buf = new byte[8192];
                long lRead = 0;
                int iLastProg = miStartProg;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    lRead += n;
                    if (lTotal > 0) {
                        int iProg = miStartProg + (int) ((miEndProg - miStartProg) * lRead / lTotal);
                        if (iProg != iLastProg) {
                            iLastProg = iProg;
                            publishProgress(iProg);
                        }
                    }
                }
            }
            return apkFile.getAbsolutePath();
        } catch (Exception e) {
            Log.d("Error", e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mProg.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String strApkPath) {
        if (strApkPath == null) {
            mTip.setText("Failed to download the new version!");
            mProg.setProgress(100);
            return;
        }
        mProg.setProgress(miEndProg);
        try {
            setStartInstallerV01(new File(strApkPath));
            mProg.setProgress(miEndProg + miInstallProg);
            mTip.setText("Installing new version ...");
        } catch (Exception e) {
            Log.d("Error", e.toString());
            mTip.setText("Failed to install the new version!");
            mProg.setProgress(100);
        }
    }

    private void setStartInstallerV01(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android 7 the installer reads the file itself, so it must be readable by all.
            apkFile.setReadable(true, false);
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
