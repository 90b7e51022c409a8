/*
 * Callbacks a share reports through: cancel, completion response, error message, warning status.
 */
package com.solratec.plug.qq;

public abstract class BaseUiListener {

	public abstract void onCancel();

	public abstract void onComplete(Object response);

	public abstract void onError(String errorMsg);

	public abstract void onWarning(int status);

}
