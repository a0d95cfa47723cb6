/*
 * Title screen shown at launch. onCreate registers an LsRoundHandler with this activity as its
 * listener and prepares a push/EULA agreement dialog. It also starts tracking, asset extraction
 * and the launcher, schedules the splash image to fade after three seconds, and sends ON_CREATE,
 * AD_ON_CREATE and, on a first run, FIRST_BOOT to the message handlers. The title voice and BGM
 * play in onResume and are released in onPause. The start button either shows the agreement
 * dialog, whose dismissal later leads to launchMainActivity, or launches the main activity
 * directly; the other buttons open the main activity with an extra flag.
 */
package jp.co.obraria.android.lib.social;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import jp.co.obraria.android.lib.cylibrary.gcm.PushAgreementDialog;
import jp.co.obraria.android.lib.cylibrary.launcher.CyLauncherManager;
import jp.co.obraria.android.lib.cylibrary.misc.PackageUtil;
import jp.co.obraria.android.lib.cylibrary.stacktrace.ExceptionHandler;
import jp.co.obraria.android.lib.cylibrary.tracker.TrackerWrapper;
import jp.co.obraria.android.lib.social.file.AsyncAssetsExtractorTask;

public class SplashActivity extends Activity
		implements PushAgreementDialog.DismissHooker, LsRoundHandler.LsGenerateListener {

	private ImageView mSplashScreen = null;
	private TextView mVersionTextView = null;
	private Animation mFadeOutAnimation = null;

	private PushAgreementDialog agreementDialog;

	//サウンド関連
	private boolean isPlaySound = false;
	private MediaPlayer mBgmMP = null;		//BGM用MP
	private MediaPlayer mTitleCallMP = null;		//タイトルコール用MP
	private MediaPlayer mPushedButtonMP = null;		//ボタン音

	private SharedPreferences sPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// メッセージを受信するハンドラを登録
		Consts.getMessageSender().registerHandler(new LsRoundHandler(this));

		// This activity is passed as the dismiss hooker, so closing the dialog calls
		// handleDismiss, which launches the main activity.
		agreementDialog = new PushAgreementDialog(this, 2012121801,
				"file:///android_asset/eula.html", this);

		setContentView(R.layout.lib_social_activity_splash);

		mSplashScreen = (ImageView) findViewById(R.id.lib_social_splashscreen);
		mVersionTextView = (TextView) findViewById(R.id.lib_social_version);

		mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);

		CyLauncherManager.getInstance().initialize(this);

		ExceptionHandler.register(this);


		// サウンド設定初期化処理
		if (Consts.isPlaySound()){
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}

		//asset file copy
		AsyncAssetsExtractorTask aaet = new AsyncAssetsExtractorTask(this, "defaultFile", 20150610);
		aaet.execute();

		// トラッキング初期化
		TrackerWrapper.init(getApplicationContext());
		Intent intent = getIntent();
		Uri uri = intent.getData();
		TrackerWrapper.setCampaign(uri);

		// use a handler to dismiss SplashScreen
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The fade animation is started and the view is then set GONE at once.
				mSplashScreen.startAnimation(mFadeOutAnimation);
				mSplashScreen.setVisibility(View.GONE);
				if (mVersionTextView != null)
					mVersionTextView.setText(Consts.getAppVersionInfo());
			}
		}, 3000);

		// notify handlers
		Consts.mMessageSender.notifyHandlers(this, MessageSender.ON_CREATE, null);
		Consts.mMessageSender.notifyHandlers(this, MessageSender.AD_ON_CREATE, null);

		// notify handlers if this is first boot
		if (PackageUtil.isFirstRun(this)){
			Consts.mMessageSender.notifyHandlers(this, MessageSender.FIRST_BOOT, null);
		}

		//設定ファイルから設定を読み出し
		sPrefs = getSharedPreferences("sound_setting", MODE_PRIVATE);
		// Read here in onCreate, before onResume first calls playTitleSounds; it defaults to true
		// when the setting was never saved.
		isPlaySound = sPrefs.getBoolean("sound_setting_key", true);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// トラッキング開始
		TrackerWrapper.autoActivityStart(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// notify handlers
		Consts.mMessageSender.notifyHandlers(this, MessageSender.ON_RESUME, null);

		CyLauncherManager.getInstance().onResume();
		PackageUtil.trackIfFromCYReferer(getIntent());

		//サウンド再生
		playTitleSounds();
	}

	@Override
	public void onPause() {

		//サウンド停止
		if (mTitleCallMP != null){
			mTitleCallMP.stop();
			mTitleCallMP.release();
			mTitleCallMP = null;
		}
		if (mBgmMP != null){
			mBgmMP.stop();
			mBgmMP.release();
			mBgmMP = null;
		}
		if (mPushedButtonMP != null) {
			mPushedButtonMP.stop();
			mPushedButtonMP.release();
			mPushedButtonMP = null;
		}

		super.onPause();
		agreementDialog.onPause();

		CyLauncherManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		TrackerWrapper.autoActivityStop(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// notify handlers
		Consts.mMessageSender.notifyHandlers(this, MessageSender.ON_NEW_INTENT, null);

		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request or result code leads to the main activity.
		launchMainActivity();
	}

	@Override
	public void handleDismiss() {
		launchMainActivity();
	}

	public void startButton(View view) {
		playPushedButtonSound(true);

		// When showAgreement returns false, the launch happens now; otherwise it waits for
		// handleDismiss.
		if(!agreementDialog.showAgreement()){
			launchMainActivity();
		}
	}

	@Override
	public void onFinishGenerate() {
		// Called by LsRoundHandler when ID generation ends, whether it succeeded or not, and
		// enables the start button.
		ImageButton imageButton = (ImageButton)findViewById(R.id.lib_social_btn_start);
		imageButton.setClickable(true);
	}

	/**
	 * Sends START_BUTTON and a tracking event with value 1, then finish removes the splash from
	 * the back stack so Back does not return to it.
	 */
	private void launchMainActivity() {
		Consts.mMessageSender.notifyHandlers(this, MessageSender.START_BUTTON, null);

		TrackerWrapper.sendEvent(Consts.GA_SPLASH_ACTIVITY_BUTTON_CATEGORY, Consts.GA_BUTTON_ACTION, Consts.GA_START_BUTTON_LABEL, (long) 1);

		Intent intent = new Intent(this, Utilities.getMainActivityClass(this));
		startActivity(intent);
		finish();
	}

	/**
	 * Unlike the start button, this skips the agreement dialog, the START_BUTTON message and the
	 * tracking event, and passes isRecoveryButton true to the main activity.
	 */
	public void recoveryButton(View view) {
		playPushedButtonSound(false);
		Intent intent = new Intent(this, Utilities.getMainActivityClass(this));

		intent.putExtra("isRecoveryButton", true);

		startActivity(intent);
		finish();
	}

	public void openLauncher(View view) {
		playPushedButtonSound(false);
		CyLauncherManager.getInstance().showLauncher();
	}

	/**
	 * Same path as recoveryButton, but it sets isFacebookButton instead.
	 */
	public void facebookButton(View view) {
		playPushedButtonSound(false);
		Intent intent = new Intent(this, Utilities.getMainActivityClass(this));

		intent.putExtra("isFacebookButton", true);

		startActivity(intent);
		finish();
	}

	//タイトル画面用サウンド再生
	private void playTitleSounds(){
		if(isPlaySound){
			//声優ボイス
			String[] array = Consts.getTitleCallVoiceArray();
			if(array != null && array.length >0){
				Random r = new Random();
				// nextInt(length) returns 0 to length-1, so with three names one of indices 0, 1
				// or 2 is picked on each resume.
				int radIdx = r.nextInt(array.length);
				try{
					AssetFileDescriptor afd = this.getAssets().openFd("title_sound/" + array[radIdx]);
					mTitleCallMP = new MediaPlayer();
					mTitleCallMP.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					mTitleCallMP.prepare();
					mTitleCallMP.setLooping(false);
					mTitleCallMP.start();
				}catch (Exception e) {
					// A failure here is saved, and the BGM below is still tried.
					Consts.saveException(e);
				}
			}

			//BGM
			String titleSoundFileName = Consts.getTitleSoundFileName();
			if(!TextUtils.isEmpty(titleSoundFileName)){
				try{
					AssetFileDescriptor afd = this.getAssets().openFd("title_sound/" + titleSoundFileName);
					mBgmMP = new MediaPlayer();
					mBgmMP.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					mBgmMP.prepare();
					mBgmMP.setLooping(false);
					mBgmMP.start();
				}catch (Exception e) {
					Consts.saveException(e);
				}
			}
		}
	}

	/**
	 * For the start button the game-start sound is used when its name is non-empty, otherwise the
	 * menu sound; an empty menu name means no sound. Nothing plays unless both the menu-sound
	 * switch and the user's sound setting are on.
	 */
	private void playPushedButtonSound(boolean isGameStatButton){
		String soundFileName = null;
		if(Consts.isPlayedMenuSound() && isPlaySound){
			if(isGameStatButton && !Consts.getGameStartSoundFileName().equals("")){
				soundFileName = Consts.getGameStartSoundFileName();
			}else{
				if(Consts.getMenuSoundFileName().equals("")){
					return;
				}
				soundFileName = Consts.getMenuSoundFileName();
			}
			try{
				//メニュー用サウンド再生
				AssetFileDescriptor afd = this.getAssets().openFd("title_sound/" + soundFileName);
				// A player left from an earlier press is released before it is replaced.
				if (mPushedButtonMP != null) mPushedButtonMP.release();
				mPushedButtonMP = new MediaPlayer();
				mPushedButtonMP.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mPushedButtonMP.prepare();
				mPushedButtonMP.setLooping(false);
				mPushedButtonMP.start();
				// Blocks the calling thread for 300 ms, so the sound has already started before
				// callers start the next activity and finish.
				Thread.sleep(300);
			} catch (Exception e) {
				Consts.saveException(e);
			}
		}
	}
}
