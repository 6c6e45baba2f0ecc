/*
 * Payment screen that creates a GooglePlayPresenter and starts the payment, observing its results.
 * A success with action 873 opens a confirm dialog with the server's text and download link; other
 * successful actions are ignored, and any failure shows its message and closes. Accepting
 * downloads the file into internal storage and records a success or failure event. It closes in
 * both cases, after starting the installer on success. The presenter is released on destroy.
 */
package com.lp.lpsdk.activity.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.ad.AdManager;
import com.lp.lpsdk.ad.LPEventsConstants;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.http.HttpManager;
import com.lp.lpsdk.pay.google.GooglePlayPresenter;
import com.lp.lpsdk.view.ConfirmDialog;

import java.io.File;
import java.util.Map;

/**
 * The Google Play payment screen (no layout of its own). GooglePlayPresenter runs the payment; when
 * the server asks for the host app instead (873 code "1"), this screen offers its download and opens
 * the downloaded file for installing.
 */
public class LPGooglePlayActivity extends LPBaseActivity {
    private GooglePlayPresenter googlePlayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googlePlayPresenter = new GooglePlayPresenter(this);
        googlePlayPresenter.initPayment(this);
    }

    @Override
    public void onRequestSuccess(int action, LPData response) {
        if (action == 873) {
            // Both values are cast to String; a missing key passes null to the dialog and the
            // download.
            Map<String, Object> data = response.getData();
            showDownloadDialog((String) data.get("downloadUrl"), (String) data.get("dialogContent"));
        }
    }

    /**
     * A failed request ends the payment here.
     */
    @Override
    public void showMessage(int action, LPData response) {
        super.showMessage(action, response);
        finish();
    }

    private void showDownloadDialog(final String downloadUrl, String content) {
        new ConfirmDialog(this).setMessage(content).setDefaultButtons(new ConfirmDialog.ButtonListener() {
            @Override
            public void onNegative() {
                // Declining closes the screen without downloading.
                finish();
            }

            @Override
            public void onPositive() {
                downloadHostApp(downloadUrl);
            }
        }).show();
    }

    /**
     * Downloads the host app into the app's files and opens it for installing.
     */
    private void downloadHostApp(String downloadUrl) {
        // The screen stays open while the file downloads; it closes only from onSuccess or
        // onFailure below.
        googlePlayPresenter.downloadHostApp(downloadUrl, getFilesDir().getAbsolutePath(), new HttpManager.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                AdManager.getInstance().trackEvent(LPGooglePlayActivity.this, LPEventsConstants.LP_HOST_DOWNLOAD_SUCCESS);
                installApk(file);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                AdManager.getInstance().trackEvent(LPGooglePlayActivity.this, LPEventsConstants.LP_HOST_DOWNLOAD_EXCEPTION);
                finish();
            }
        });
    }

    /**
     * The file is shared through LPFileProvider, whose authority is the package name + ".fileprovider".
     */
    private void installApk(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; the new-task flag starts it in
        // its own task, so it outlives this screen's finish.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including the finishes started from the dialog and the download
        // callbacks.
        googlePlayPresenter.release();
        super.onDestroy();
    }
}
