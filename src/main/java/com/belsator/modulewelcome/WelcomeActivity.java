/*
 * Shows a launch ad before the app continues. On start it requests the ad config from httpUrl plus
 * "openAd/index". A good reply is saved to preferences, while a failed or unparsable one falls
 * back to the last saved config. A handler drives the screen: message 1 shows the ad, message 0
 * closes, and message 2 closes at once. A GIF (type "1") or video (type "2") is shown only when it
 * is already cached in the files directory; otherwise it is fetched for a later launch and this
 * launch closes. setFinish nulls the handler, which the HTTP callback, the video listeners and
 * initData check before sending.
 */
package com.belsator.modulewelcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsator.modulewelcome.utils.SharedPreferencesUtils;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpDownload;
import com.uzmap.pkg.uzkit.request.HttpGet;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 启动页
 */
public class WelcomeActivity extends Activity {
    private GifImageView gifImageView;
    private ImageView imageView;
    private CustomVideoView videoView;
    private TextView tv_time;
    private String fileName;

    /**
     * Base address for the ad request. It must be set before onCreate and end with a slash, since
     * "openAd/index" is appended directly: a base of ".../api/" yields ".../api/openAd/index".
     */
    public static String httpUrl = "";//http请求的url;

    /**
     * Ad kind from the config: "1" shows a GIF, "2" a video, and anything else shows nothing.
     */
    private String type;
    /**
     * Display length in milliseconds; the config gives seconds, so "5" becomes 5000.
     */
    private int time;
    private String url;
    /**
     * Whole raw response JSON. It is saved, reused from preferences on fallback, and handed on
     * when the ad is tapped.
     */
    private String data;
    private CountDownTimer countDownTimer;

    private APICloudHttpClient.ImageOption imageOption;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
    }

    private void initView() {
        tv_time = findViewById(R.id.tv_time);
        imageView = findViewById(R.id.imageView);
        videoView = findViewById(R.id.videoView);
        View id_view = findViewById(R.id.id_view);
        TextView tv_t_g = findViewById(R.id.tv_t_g);
        gifImageView = findViewById(R.id.gifImageView);

        // Tapping the ad passes the raw response JSON to the module and closes; before any data
        // has arrived the tap does nothing.
        id_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && !data.equals("")){
                    APIModuleWelcome.moduleWelcome.setWelcomeInfo(data);
                    setFinish();
                }
            }
        });
        // The skip label closes the page whether or not an ad is showing.
        tv_t_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFinish();
            }
        });
        HttpGet httpGet = new HttpGet(httpUrl + "openAd/index");

        httpGet.setCallback(new RequestCallback() {
            @Override
            public void onFinish(HttpResult result) {
                data = result.data;
                // A null body means the request failed, which closes the page without trying the
                // saved ad.
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.optString("status");
                        if (status.equals("success")) {
                            // getJSONObject throws when data or openAds is missing, which lands in
                            // the catch and falls back to the saved ad.
                            JSONObject jo_data = jsonObject.getJSONObject("data").getJSONObject("openAds");
                            url = jo_data.optString("src");
                            type = jo_data.optString("type");
                            // optString returns "" for a missing time, so parseInt throws
                            // NumberFormatException and the saved ad is used instead.
                            time = Integer.parseInt(jo_data.optString("time")) * 1000;
                            // 保存数据
                            SharedPreferencesUtils.getInstance().setValue("url", url);
                            SharedPreferencesUtils.getInstance().setValue("type", type);
                            SharedPreferencesUtils.getInstance().setValue("time", time);
                            SharedPreferencesUtils.getInstance().setValue("data", data);
                            // Values are saved before showing so a later launch can fall back to
                            // them; the null check skips showing once the page has closed.
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            // A non-success status reuses the previous launch's ad.
                            initData();
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        initData();
                    }
                } else if (handler != null) {
                    handler.sendEmptyMessage(2);
                }

            }
        });
        APICloudHttpClient.instance().request(httpGet);

    }

    /**
     * Fallback to the saved ad. An empty saved url means nothing was ever saved, so the page
     * closes. A missing time defaults to 7000 ms. Nothing is done once the page was closed.
     */
    private void initData() {
        if (handler == null) {
            return;
        }
        if (SharedPreferencesUtils.getInstance().getValue("url", "").equals("")) {//判断有没有广告数据
            handler.sendEmptyMessage(2);
            return;
        }
        url = SharedPreferencesUtils.getInstance().getValue("url", "");
        type = SharedPreferencesUtils.getInstance().getValue("type", "");
        time = SharedPreferencesUtils.getInstance().getValue("time", 7000);
        data = SharedPreferencesUtils.getInstance().getValue("data", "");
        handler.sendEmptyMessage(1);
    }

    /**
     * Shows the whole seconds left. Integer division truncates, so 4999 ms remaining reads "4s".
     * The timer is kept in a field so onDestroy can cancel it.
     */
    private void startTime(int time) {
        tv_time.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(time, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText(millisUntilFinished / 1000 + "s");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                tv_time.setText("0s");
            }
        }.start();
    }

    /**
     * Created during construction on the UI thread, so messages run there. What 0 closes, 1 shows
     * the current ad, and 2 posts a 0 with no delay.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setFinish();
            } else if (msg.what == 1) {
                // An empty type or url leaves the screen open with no ad and no timer, so the page
                // stays until the user leaves it.
                if (!type.equals("")) {
                    if (!url.equals("")) {
                        initImageVideo(time, type, url);
                    }
                }
            }else if (msg.what==2){
                handler.sendEmptyMessageDelayed(0,0);
            }
        }
    };


    /**
     * Types other than "1" and "2" fall through the switch and do nothing.
     */
    private void initImageVideo(int time, String type, String url) {
        switch (type) {
            case "1":
                gifImageView.setVisibility(View.VISIBLE);
                getDownload(time, url);
                break;
            case "2":
                initVideo(time, url);
                break;
        }
    }

    private void getDownload(int time, final String path) {
        String dirName = getApplicationContext().getFilesDir().getAbsolutePath();
        File file = new File(dirName);
        if (!file.exists()) {
            file.mkdir();
        }

        // The cache name is the last path segment including its slash: ".../ads/a.gif" becomes
        // filesDir + "/a.gif". A path without '/' makes lastIndexOf return -1, and substring then
        // throws.
        fileName = dirName + path.substring(path.lastIndexOf("/"));
        File file1 = new File(fileName);
        // A cached GIF is shown for time ms, after which the delayed message 0 closes the page.
        if (file1.exists()) {//文件存在直接使用
            try {
                Thread.sleep(200);
                GifDrawable gifFromPath = new GifDrawable(fileName);
                gifImageView.setImageDrawable(gifFromPath);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startTime(time);
            handler.sendEmptyMessageDelayed(0, time);
        } else {//文件不存在，开始下载
                    // The download runs on its own thread because network I/O is not allowed on
                    // the main thread. The file is only used on a later launch.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL(path);
                                URLConnection conn = url.openConnection();
                                try (InputStream is = conn.getInputStream();
                                     OutputStream os = new FileOutputStream(fileName)) {
                                    byte[] bs = new byte[1024];
                                    int len;
                                    // Copies in 1 KB chunks until read returns -1 at end of
                                    // stream; try-with-resources closes both streams even on
                                    // error.
                                    while ((len = is.read(bs)) != -1) {
                                        os.write(bs, 0, len);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A partial file would pass for the cached ad on later launches.
                                new File(fileName).delete();
                            }
                        }
                    }).start();
                    // Sent without waiting for the download, so the page closes while the thread
                    // keeps writing.
                    handler.sendEmptyMessage(2);
        }
    }

    private void initVideo(int time, String url) {
        String dirName = getApplicationContext().getFilesDir().getAbsolutePath();
        File file = new File(dirName);
        if (!file.exists()) {
            file.mkdir();
        }

        // Same cache naming as the GIF: the last path segment with its slash is appended to the
        // files directory.
        final String filePath = dirName + url.substring(url.lastIndexOf("/"));
        File file1 = new File(filePath);
        if (file1.exists()) {//文件存在直接使用
            videoView.setVisibility(View.VISIBLE);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            // The timer and the delayed close both start before playback, so the ad lasts at most
            // time ms even when the video is longer; completion or error closes it earlier.
            startTime(time);
            videoView.setVideoPath(filePath);
            videoView.start();
            handler.sendEmptyMessageDelayed(0, time);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // 静音播放
                    mp.setVolume(0, 0);
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {        //播放完毕回调
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Errors also send 0, so a bad cached file closes the page rather than leaving
                    // it stuck.
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                    return false;
                }
            });
        } else {//文件不存在，开始下载
            // Downloads to the same cache path the next launch checks; the empty callback means
            // this launch does not wait for it.
            HttpDownload httpDownload = new HttpDownload(url);
            //下载文件公共路径
            httpDownload.setSavePath(filePath);
            httpDownload.setCallback(new RequestCallback() {
                @Override
                public void onFinish(HttpResult result) {

                }
            });
            APICloudHttpClient.instance().request(httpDownload);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Removes the pending delayed close so finish is not reached twice, then nulls handler so the
     * HTTP callback, the video listeners and initData stop sending messages.
     */
    private void setFinish() {
        if (handler!=null){
            handler.removeMessages(0);
            handler=null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops onTick from writing to the view after the page is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
