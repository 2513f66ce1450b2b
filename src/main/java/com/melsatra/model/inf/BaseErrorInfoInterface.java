/*
 * Contract for an error type that exposes a result code and a result message.
 */
package com.melsatra.model.inf;

public interface BaseErrorInfoInterface {

	String getResultCode();

	String getResultMsg();
}
