package jp.co.obraria.android.lib.social.file;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obraria.android.lib.social.R;

/** Dialog for show download progress, error message and buttons. */
public class DownloadDialog extends Dialog {
	/** Context. */
	Context context;
	/** Layout when downloading. */
	private RelativeLayout downloadLayout;
	/** Layout for error. */
	private RelativeLayout errorLayout;
	/** TextView showing download conditions. */
	private TextView messageView;
	/** Message for dialog. */
	private String downloadMessage;

	/**
	 * Constructor.
	 * @param ctx Context
	 * @param mes Download message
	 */
	public DownloadDialog(final Context ctx, final String mes) {
		super(ctx);
		this.context = ctx;
		this.downloadMessage = mes;

		// Window features must be requested before content is set. setContentView runs later, in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Change dialog to error layout. */
	public void changeToErrorLayout() {
		// Usable only after the dialog has been shown. Before onCreate the layout fields are null.
		downloadLayout.setVisibility(View.INVISIBLE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/** Change dialog to download layout. */
	public void changeToDownloadLayout() {
		downloadLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater factory = LayoutInflater.from(context);
		View dialogView = factory.inflate(R.layout.dialog, null);
		
		downloadLayout = ((RelativeLayout) (dialogView.findViewById(R.id.downloadDialog)));
		errorLayout = ((RelativeLayout) (dialogView.findViewById(R.id.errorDialog)));
		messageView = (TextView) dialogView.findViewById(R.id.messageView1);

		// The dialog always starts in the download layout. INVISIBLE still keeps the hidden
		// layout's space.
		downloadLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.INVISIBLE);

		// The message is applied only once, at creation.
		messageView.setText(downloadMessage);
		setContentView(dialogView);
	}
}
