/*
 * After a message load finishes, dismisses the loading dialog and empties the chat input, whatever
 * code or message the load reports.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

class ClearOnLoaded implements MessageFlow.OnLoadCallback {
	final MessageFlow flow;
	ClearOnLoaded(MessageFlow flow){
		this.flow = flow;
	}
	public void onLoaded(int code, String message) {
		flow.hideLoading();
		flow.inputEdit.setText("");
	}
}
