/*
 * Base type for requests that carry a caller appid and a Base64 signature, which RsaUtil computes
 * over the JSON with sign cleared and then stores in sign.
 */
package com.melsatra.security.rsa.model;

/**
 * 所有请求的基类
 */
public class AuthRequest {

	/**
	 * 调用方系统编码, 对应 mobile_plantform_auth.system_code
	 */
	private String appid;

	/**
	 * 请求签名 (Base64)
	 */
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
