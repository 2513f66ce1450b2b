/*
 * Extends AuthRequest with three extra string properties, one_p, twe_p and three_p, each with a
 * plain getter and setter; the last two fields are declared below their accessors.
 */
package com.melsatra.test;

import com.melsatra.security.rsa.model.AuthRequest;

public class TestUpStreamModel extends AuthRequest {
	private String one_p;

	public String getOne_p() {
		return one_p;
	}

	public void setOne_p(String one_p) {
		this.one_p = one_p;
	}

	public String getTwe_p() {
		return twe_p;
	}

	public void setTwe_p(String twe_p) {
		this.twe_p = twe_p;
	}

	public String getThree_p() {
		return three_p;
	}

	public void setThree_p(String three_p) {
		this.three_p = three_p;
	}

	private String twe_p;
	private String three_p;
}
