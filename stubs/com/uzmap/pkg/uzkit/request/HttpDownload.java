package com.uzmap.pkg.uzkit.request;

/**
 * Stand-in for the APICloud request kit's download: a GET whose body is saved at savePath.
 */
public class HttpDownload extends HttpGet {

    String savePath;

    public HttpDownload(String url) {
        super(url);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
