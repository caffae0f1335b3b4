/*
 * Starts the app's welcome flow from JavaScript. On the first launch after a version change it
 * opens the guide pages; otherwise it fetches the opening ad. The ad's src and type are stored in
 * fields, and a Handler message then starts an image or video download into the app's files
 * directory. Once a file with that name is already cached, WelcomeActivity is opened instead. The
 * constructor publishes the instance statically, so other code can call setWelcomeInfo to send
 * events to the web page.
 */
package com.belsator.modulewelcome;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsator.modulewelcome.utils.ActivityAnimUtils;
import com.belsator.modulewelcome.utils.SharedPreferencesUtils;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpDownload;
import com.uzmap.pkg.uzkit.request.HttpGet;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class APIModuleWelcome extends UZModule {

	/**
	 * Application context saved on each startWelcome call for use by other classes; it stays null
	 * until then.
	 */
	public static Application application;

	public APIModuleWelcome(UZWebView webView) {
		super(webView);
		// The static field always holds the most recently constructed module.
		moduleWelcome = this;
		//广告服务器地址
		WelcomeActivity.httpUrl = getFeatureValue("uiVideoUrl", "url");
	}

	/**
	 * JS调用方法
	 *
	 * @param uzModuleContext
	 */
	public void jsmethod_startWelcome(UZModuleContext uzModuleContext) {
		application = (Application) uzModuleContext.getContext().getApplicationContext();
		int nowVersion = 0;
		try {
			PackageManager manager = getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
			nowVersion = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stored version is read before the current one is written, so the comparison uses the
		// previous launch's value; on a first install the default is 0, so any positive
		// versionCode opens the guide.
		int value = SharedPreferencesUtils.getInstance().getValue("versionCode", 0);
		SharedPreferencesUtils.getInstance().setValue("versionCode",nowVersion);
		// If the package lookup failed, nowVersion stays 0, which is saved and fails this test, so
		// the ad path runs.
		if (nowVersion > value) {//升级需要打开引导页
			Intent intent = new Intent(context(), GuideActivity.class);
			startActivity(intent);
			ActivityAnimUtils.to(activity());
		} else {
			ifWelcome();
		}
	}

	//网络请求
	private void ifWelcome() {
		// httpUrl was set from the "uiVideoUrl" feature in the constructor, so this request needs
		// the module to have been constructed first.
		HttpGet httpGet = new HttpGet(WelcomeActivity.httpUrl + "openAd/index");
		httpGet.setCallback(new RequestCallback() {
			@Override
			public void onFinish(HttpResult httpResult) {
				if (httpResult.data != null) {
					try {
						JSONObject jsonObject = new JSONObject(httpResult.data);
						if (jsonObject.optString("status").equals("success")) {
							// getJSONObject throws when "data" or "openAds" is missing, which the
							// catch below absorbs, so no ad is shown.
							JSONObject objectAds = jsonObject.getJSONObject("data").getJSONObject("openAds");
							if (!objectAds.optString("src").equals("")) {
								url = objectAds.optString("src");
								type = objectAds.optString("type");
								// url and type are written before the message is sent, because
								// handleMessage reads both fields.
								handler.sendEmptyMessage(1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		APICloudHttpClient.instance().request(httpGet);
	}

	private String url;
	private String type;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// optString never returns null, so type is safe to switch on; "1" downloads an
				// image, "2" a video, and any other type does nothing.
				switch (type) {
					case "1":
						getDownload(url);
						break;
					case "2":
						initVideo(url);
						break;
				}
			}
		}
	};

	//下载图片--------------------
	private void getDownload(final String path) {
		String sdRootPath = mContext.getFilesDir().getAbsolutePath();
		final File file1 = new File(sdRootPath);
		if (!file1.exists()) {
			file1.mkdir();
		}
		// The cache name keeps the last path segment with its leading slash, so ".../ads/a.png"
		// becomes filesDir + "/a.png".
		final String fileName = sdRootPath + path.substring(path.lastIndexOf("/"));
		File file = new File(fileName);
		if (file.exists()) {
			Intent intent = new Intent(context(), WelcomeActivity.class);
			startActivity(intent);
			ActivityAnimUtils.to(activity());
		} else {
			// On a cache miss the file is only downloaded and no activity opens now; the ad is
			// shown on a later launch, once the file exists.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(path);
						URLConnection urlConnection = url.openConnection();
						try (InputStream inputStream = urlConnection.getInputStream();
							 OutputStream outputStream = new FileOutputStream(fileName)) {
							// Copies the stream in 1024-byte chunks until read returns -1.
							byte[] buf = new byte[1024];
							int len = 0;
							while ((len = inputStream.read(buf)) != -1) {
								outputStream.write(buf, 0, len);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A partial file would pass for the cached ad on later launches.
						new File(fileName).delete();
					}
				}
			}).start();
		}


	}

	private void initVideo(String url) {
		String sdRootPath = mContext.getFilesDir().getAbsolutePath();
		final File file1 = new File(sdRootPath);
		if (!file1.exists()) {
			file1.mkdir();
		}
		// Uses the same naming rule as getDownload, so a video and an image with the same file
		// name share one cache entry.
		final String fileName = sdRootPath + url.substring(url.lastIndexOf("/"));
		File file = new File(fileName);
		if (file.exists()) {
			Intent intent = new Intent(context(), WelcomeActivity.class);
			startActivity(intent);
			ActivityAnimUtils.to(activity());
		} else {
			HttpDownload httpDownload = new HttpDownload(url);
			httpDownload.setSavePath(fileName);
			// The completion callback does nothing, so the downloaded video is first used on a
			// later launch, when the file exists.
			httpDownload.setCallback(new RequestCallback() {
				@Override
				public void onFinish(HttpResult httpResult) {
				}
			});
			APICloudHttpClient.instance().request(httpDownload);
		}
	}

	/**
	 * Set in the constructor; it stays null until a module has been created.
	 */
	public static APIModuleWelcome moduleWelcome;

	public void setWelcomeInfo(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			// The string must be a JSON object; otherwise the exception is printed and no
			// WelcomeInfo event is sent.
			sendEventToHtml5("WelcomeInfo", jsonObject);
			Log.e("ceshi", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
