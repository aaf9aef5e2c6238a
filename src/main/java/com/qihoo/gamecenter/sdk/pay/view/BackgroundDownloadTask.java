/*
 * AsyncTask that downloads an image off the UI thread and then shows it as the owner's background.
 * execute takes a URL and then a save path, and doInBackground hands both to ImageDownloader.
 * onPostExecute runs on the UI thread and loads the image from the save path given at
 * construction, not from the returned string.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.download.ImageDownloader;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

class BackgroundDownloadTask 
		extends AsyncTask {

	final PaySuccessLayoutView owner;
	final ImageDownloader downloader;
	final String savePath;

	BackgroundDownloadTask(
			PaySuccessLayoutView paysuccesslayoutview, 
			ImageDownloader imagedownloader, 
			String s1) {
		super();
		owner = paysuccesslayoutview;
		downloader = imagedownloader;
		savePath = s1;
	}

	protected String download(String as[]) {
		String s1 = DisplayUtil.getArg(0, as);
		String s2 = DisplayUtil.getArg(1, as);
		// An empty first or second argument skips the download and returns a message string
		// instead of the downloader's result.
		if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2))
			return "Url or savePath is null";
		else
			return downloader.download(s1, s2);
	}

	protected void onDownloaded(String s1) {
		owner.setBackgroundImage(savePath);
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return download((String[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onDownloaded((String) obj);
	}
}
