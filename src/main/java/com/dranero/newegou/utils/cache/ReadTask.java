/*
 * Reads a cache file off the main thread with FileUtils.readFile. The resulting string goes to a
 * HandlerCacheTask in onPostExecute, which AsyncTask runs on the main thread.
 */
package com.dranero.newegou.utils.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.dranero.newegou.utils.FileUtils;

/**
 * 读取缓存数据
 */

public class ReadTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private String fileName;
    private HandlerCacheTask handlerTask;

    public ReadTask(Context context, String fileName, HandlerCacheTask handlerTask) {
        this.context = context;
        this.fileName = fileName;
        this.handlerTask = handlerTask;
    }

    @Override
    protected String doInBackground(Void... params) {
        return FileUtils.readFile(context, fileName);
    }

    @Override
    protected void onPostExecute(String content) {
        super.onPostExecute(content);
        // Whatever readFile returned is passed on unchanged.
        handlerTask.onReadSuccess(content);
    }

}
