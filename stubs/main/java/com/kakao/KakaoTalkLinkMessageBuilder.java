package com.kakao;

import android.net.Uri;

/** Stand-in for the KakaoLink SDK's message builder: the parts become one query string. */
public class KakaoTalkLinkMessageBuilder {
	private final Uri.Builder message = new Uri.Builder();

	KakaoTalkLinkMessageBuilder() {
	}

	/**
	 * Adding the same part twice just appends it again here, whereas the KakaoLink SDK rejects a
	 * duplicate part with KakaoParameterException.
	 */
	public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
		message.appendQueryParameter("text", required("text", text));
		return this;
	}

	public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
		message.appendQueryParameter("image", required("image URL", src))
				.appendQueryParameter("width", String.valueOf(width))
				.appendQueryParameter("height", String.valueOf(height));
		return this;
	}

	public KakaoTalkLinkMessageBuilder addAppButton(String text) throws KakaoParameterException {
		message.appendQueryParameter("button", required("app button text", text));
		return this;
	}

	public String build() {
		return message.build().getEncodedQuery();
	}

	private static String required(String part, String value) throws KakaoParameterException {
		if (value == null || value.isEmpty()) {
			throw new KakaoParameterException("The " + part + " of a KakaoTalk link is empty.");
		}
		return value;
	}
}
