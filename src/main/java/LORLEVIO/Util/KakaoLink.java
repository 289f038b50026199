package LORLEVIO.Util;

import android.content.Intent;
import android.net.Uri;

/**
 * Sends the app link to KakaoTalk through its kakaolink:// intent.
 */
public class KakaoLink {

	public static void Kakao_Send_App(String url, String appUrl) {
		String appName = BmaPageOption.getinstance().shareActivity.getApplicationInfo()
				.loadLabel(BmaPageOption.getinstance().shareActivity.getPackageManager()).toString();
		// appendQueryParameter percent-encodes each value, so labels with spaces or symbols stay
		// intact.
		Uri uri = Uri.parse("kakaolink://sendurl").buildUpon()
				.appendQueryParameter("msg", appName)
				.appendQueryParameter("url", url)
				.appendQueryParameter("appid", BmaPageOption.getinstance().shareActivity.getPackageName())
				.appendQueryParameter("appname", appName)
				.appendQueryParameter("appurl", appUrl)
				.build();
		BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_SEND, uri));
	}
}
