package jp.co.obraria.appli.android.o2s;

import jp.co.obraria.android.lib.cylibrary.misc.PackageUtil;
import jp.co.obraria.android.lib.social.Consts;

/**
 * The app: the game server and keys for the library, then the global menu and the partner
 * trackers.
 */
public class O2SApplication extends Consts {

	@Override
	public void onCreate() {
		// settings that Consts.onCreate() builds its links and headers from
		URL_FQDN = "o2s.example.jp";
		// the API suffixes have no leading slash
		API_URL_FQDN = "o2s.example.jp/";
		setMinorsDialogVersion(1);
		setSecretKeyForLsRound("o2sLsRoundKey016");
		setParamEncryptKey("o2sParamKey00016");
		String versionName = PackageUtil.getAppVersionName(this);
		setAppVersionName(versionName);
		setAppVersionInfo(getString(R.string.version_info_format, versionName));
		// plain sounds (the default files); the title screen's under assets/title_sound/, and the
		// menu sound is also a default file, which the main screen plays
		setPlaySoundMode(true);
		setTitleSoundFileName("title_bgm.wav");
		setTitleCallVoiceArray(new String[] {"title_call01.wav", "title_call02.wav"});
		setPlayedMenuSoundMode(true);
		setMenuSoundFileName("se01.wav");
		// assets/opening.mp4, once
		setPlayingVideo(true);

		super.onCreate();

		setGlobalMenuLinkAndPlaySound(GLOBALMENU_NUMBER.GLOBALMENU_00, getGlobalMenu00Link(), true);
		setGlobalMenuLinkAndPlaySound(GLOBALMENU_NUMBER.GLOBALMENU_01, getGlobalMenu01Link(), true);
		setGlobalMenuLinkAndPlaySound(GLOBALMENU_NUMBER.GLOBALMENU_02, getGlobalMenu02Link(), true);
		setGlobalMenuLinkAndPlaySound(GLOBALMENU_NUMBER.GLOBALMENU_03, getGlobalMenu03Link(), true);
		setGlobalMenuLinkAndPlaySound(GLOBALMENU_NUMBER.GLOBALMENU_04, getGlobalMenu04Link(), true);
		// the sixth button, on the six-button menu only, reloads the page
		setGlobalMenuLinkAndPlaySound(GLOBALMENU_NUMBER.GLOBALMENU_05, GLOBALMENU_RELOAD_WEBVIEW, true);
		setGlobalMenuLImageSize();

		new PartyHandler(getMessageSender());
		new CosmicHandler(getMessageSender());
	}
}
