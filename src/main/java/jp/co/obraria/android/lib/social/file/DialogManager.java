package jp.co.obraria.android.lib.social.file;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import jp.co.obraria.android.lib.social.R;

/**
 * Show dialog and manage events for download file.
 */
public class DialogManager implements View.OnClickListener {
	/** Context. */
	private Context context;
	/** WebView to show download result page. */
	private WebView webView;
	/** Dialog for downloading. */
	private DownloadDialog downloadDialog;
	/** Download file. */
	private AsyncDownloadTask downloadManager;

	/** Downloading zip file url. */
	private String zipUrl;
	/** Url for download succeeded. */
	private String succeededUrl;
	/** Url for download error. */
	private String errorUrl;
	/** SHA1 check code of downloading file. */
	private String hashNum;
	/** Message for dialog. */
	private String downloadMessage;

	/**
	 * Constructor.
	 * @param ctx Context
	 * @param wv WebView
	 * @param mes Message for dialog
	 * @param zUrl Downloaded zip file url
	 * @param sUrl Url for download succeeded
	 * @param eUrl Url for download error
	 * @param sha1 SHA1 check code of downloading file 
	 */
	public DialogManager(final Context ctx, final WebView wv, final String mes,
			final String zUrl, final String sUrl, final String eUrl, final String sha1) {
		context = ctx;
		webView = wv;
		
		downloadMessage = mes;
		zipUrl = zUrl;
		succeededUrl = sUrl;
		errorUrl = eUrl;
		hashNum = sha1;
	}

	/** Make dialog for downloading. */
	private void makeNewDialog() {
		// Dismisses any earlier dialog so repeated starts do not stack windows.
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}

		downloadDialog = new DownloadDialog(context, downloadMessage);
		downloadDialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be dismissed with Back or an outside touch, so only its buttons can
		// close it.
		downloadDialog.setCancelable(false);
		downloadDialog.show();

		// This must come after show(). DownloadDialog inflates its views in onCreate, which show()
		// triggers.
		downloadDialog.findViewById(R.id.buttonCnacel).setOnClickListener(this);
		downloadDialog.findViewById(R.id.buttonOK).setOnClickListener(this);
		downloadDialog.findViewById(R.id.buttonRetry).setOnClickListener(this);
	}

	/**
	 * Start zip file download.
	 * Make dialog and start download task.
	 */
	public void startDownloadDialog() {
		makeNewDialog();

		downloadManager = new AsyncDownloadTask(context, this);
		downloadManager.execute(zipUrl, hashNum);
	}

	/** Show error dialog. */
	public void showErrorDialog() {
		// On failure the dialog stays open in its error layout and waits for OK or Retry.
		downloadDialog.changeToErrorLayout();
	}

	/**
	 * Called for task finish.
	 * According to argument, set success url or error url.
	 * @param isSuccess Data check is succeeded or failed.
	 */
	public void setResult(final Boolean isSuccess) {
		String loadUrl;
		if (isSuccess) {
			loadUrl = succeededUrl;
		} else {
			loadUrl = errorUrl;
		}

		// Reached on success, on an OK press after an error, and on cancel.
		downloadDialog.dismiss();
		webView.loadUrl(loadUrl);
	}

	/** For retry button pressed. */
	public void retryDownload() {
		downloadDialog.changeToDownloadLayout();
		// An AsyncTask instance can run only once, so every retry needs a new task.
		downloadManager = new AsyncDownloadTask(context, this);
		downloadManager.execute(zipUrl, hashNum);
	}

	@Override
	public void onClick(final View vb) {
		if (vb.getId() == R.id.buttonCnacel) {
			// キャンセルボタン
			// ダウンロードTaskをキャンセルする
			downloadManager.cancel(true);
		} else if (vb.getId() == R.id.buttonOK) {
			// OKボタン
			// ダウンロードに失敗した
			setResult(false); 
		} else if (vb.getId() == R.id.buttonRetry) {
			// リトライボタン
			retryDownload();
		}
	}
}
