// Stand-in for the Getui push SDK's GTCmdMessage: the result of a command sent to the push service (the stand-in sends none).
package com.igexin.sdk.message;

public class GTCmdMessage {
	private int action;

	public int getAction() {
		return action;
	}
}
