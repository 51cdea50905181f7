package com.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the KakaoLink SDK: sends a built link message to KakaoTalk as a kakaolink URI. */
public class KakaoLink {
	public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
		// Never throws, and the context is not read.
		return new KakaoLink();
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder();
	}

	public void sendMessage(String message, Activity activity) throws KakaoParameterException {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://send?" + message)));
	}
}
