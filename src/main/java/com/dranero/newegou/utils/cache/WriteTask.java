/*
 * Writes a string to a cache file on a background thread through FileUtils.write2File. Its Boolean
 * result becomes the task result, and this class adds no onPostExecute to act on it.
 */
package com.dranero.newegou.utils.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.dranero.newegou.utils.FileUtils;

/**
 * 写入缓存数据
 */
public class WriteTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private String fileName;
    private String result;

    public WriteTask(Context context, String fileName, String result) {
        this.context = context;
        this.fileName = fileName;
        this.result = result;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return FileUtils.write2File(context, result, fileName);
    }

}
