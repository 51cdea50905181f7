/*
 * Sends an invitation message through KakaoTalk. initialize obtains the KakaoLink object from the
 * context. sendLink builds a message with text, an image, and a button that opens the app, all
 * taken from string resources, then sends it through the activity. Parameter errors from either
 * step are shown to the user as an alert.
 */
package com.welvotro.nativeutil;

import android.content.Context;

import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;
import com.talrolor.cublock.R;

public class KakaoTalkHelper {
	private static UtilActivity app = null;
	
	/**
	 * Static, so the link obtained by initialize is shared by every instance and used later by
	 * sendLink.
	 */
	private static KakaoLink kakaoLink;
	
	void initialize(Context c, UtilActivity a) {
		context = c;
		app = a;
		
		try {
			kakaoLink = KakaoLink.getKakaoLink(context);
		} catch (KakaoParameterException e) {
			NativeUtils.displayAlert(e.getMessage());
		}
	}
	
	@SuppressWarnings("deprecation")
	void sendLink() {
		try {
			String messageText = app.getString(R.string.com_kakao_link_message);
			String buttonText = app.getString(R.string.com_kakao_link_button);
			
			// The image is sent with a declared size of 128 by 128, whatever the actual size of
			// the picture at the URL.
			int iBannerWidth = 128;
			int iBannerHeight = 128;
			String banner_url = context.getString(R.string.kakaolink_banner_url);
            
			KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
            kakaoTalkLinkMessageBuilder.addText(messageText);
            kakaoTalkLinkMessageBuilder.addImage(banner_url, iBannerWidth, iBannerHeight);
            kakaoTalkLinkMessageBuilder.addAppButton(buttonText);
            
            // build turns the accumulated text, image and button into the string that sendMessage
            // delivers.
            String contentsGroup = kakaoTalkLinkMessageBuilder.build();
            
            kakaoLink.sendMessage(contentsGroup, app);
		} catch (KakaoParameterException e) {
			NativeUtils.displayAlert(e.getMessage());
		}
	}

	private static Context context = null;
}
