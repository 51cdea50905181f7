package com.kakao;

/** Stand-in for the KakaoLink SDK's error: a part of the link message is missing. */
public class KakaoParameterException extends Exception {
	public KakaoParameterException(String message) {
		super(message);
	}
}
