/*
 * Starts one ID generation when the AD_ON_CREATE message arrives and shows its progress on screen.
 * The generated content is described by three short codes cut from the end of the package name.
 * While generation runs, a spinner dialog that cannot be cancelled is shown. When it ends, the
 * dialog is dismissed and the listener's onFinishGenerate is called, whatever the status code.
 */
package jp.co.obraria.android.lib.social;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.id.Encoder;
import jp.co.obraria.android.ls.round.id.Generator;
import jp.co.obraria.android.ls.round.id.LsidHandler;

public class LsRoundHandler implements MessageHandler, LsidHandler {
	
	/**
	 * Set on the first AD_ON_CREATE and never cleared, so each instance starts at most one
	 * generation; other message ids are ignored.
	 */
	private boolean duplicateGuard = false;
	private ProgressDialog mProgressDialog = null;
	
	private LsGenerateListener mListener = null;
	public interface LsGenerateListener {
		void onFinishGenerate();
	}
	
	public LsRoundHandler(LsGenerateListener listener) {
		mListener = listener;
	}
	
	@Override
	public void handleMessage(Context context, int MessageId, Map<String, String> itemMap) {
		switch (MessageId) {
		case MessageSender.AD_ON_CREATE:
			if (!duplicateGuard) {
				
				//--- えるらうんどjapan
				duplicateGuard = true;
				Generator.generate(context, new Encoder(Consts.getSecretKeyForLsRound()),
						new Content(getLocaleCode(context), getPlatformCode(context), getContentCode(context)),
						this);
			}
			break;
		}
	}

	@Override
	public void onStartGenerateIdentify(Context context) {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle(context.getString(R.string.lib_social_ls_round_dialog_title));
		mProgressDialog.setMessage(context.getString(R.string.lib_social_ls_round_dialog_messsage));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		
	}

	@Override
	public void onEndGenerateIdentify(int statusCode) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		
		if (mListener != null) {
			mListener.onFinishGenerate();
		}
	}

	/**
	 * Takes the last three characters of the package name; for a name ending in ".en" it takes the
	 * three before that, so "a.b.xyz.en" gives "xyz".
	 */
	private String getContentCode(Context context) {
		String packageName = context.getPackageName();
		String s = packageName.substring(packageName.length()-3, packageName.length());

		if(s.equals(".en")){
			s = packageName.substring(packageName.length()-6, packageName.length()-3);
		}

		// ooq -> oqs
		if(s.equals("ooq")){
			s = "oqs";
		}

		return s;
	}

	/**
	 * "a.b.xyz.en" yields "us"; any other ending yields "jp".
	 */
	private String getLocaleCode(Context context) {
		String packageName = context.getPackageName();
		String s = packageName.substring(packageName.length()-3, packageName.length());
		
		if(s.equals(".en")){
			return "us";
		}else{
			return "jp";
		}
	}

	/**
	 * Compares the last six characters, so only a name ending exactly in "amazon" gives "amz";
	 * every other name, including one ending in ".en", gives "gl".
	 */
	private String getPlatformCode(Context context) {
		String packageName = context.getPackageName();
		String s = packageName.substring(packageName.length()-6, packageName.length());
		
		if(s.equals("amazon")){
			return "amz";
		}else{
			return "gl";
		}
	}
	
}
