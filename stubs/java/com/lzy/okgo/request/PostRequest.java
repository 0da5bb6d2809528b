// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): a POST request builder.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends a url-encoded form, or multipart/form-data when isMultipart(true) was set or any file was
 * added.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private boolean isMultipart;
    private final Map<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    /**
     * Sets the file sent under key, replacing any files added for it before.
     */
    public PostRequest<T> params(String key, File file) {
        List<File> files = new ArrayList<>();
        if (file != null) {
            files.add(file);
        }
        fileParamsMap.put(key, files);
        return this;
    }

    /**
     * Adds files under key, after any already added for it.
     */
    public PostRequest<T> addFileParams(String key, List<File> files) {
        List<File> stored = fileParamsMap.get(key);
        if (stored == null) {
            stored = new ArrayList<>();
            fileParamsMap.put(key, stored);
        }
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    stored.add(file);
                }
            }
        }
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder()
                .url(url)
                .tag(tag)
                .post(generateRequestBody())
                .build();
    }

    private RequestBody generateRequestBody() {
        boolean hasFiles = false;
        for (List<File> files : fileParamsMap.values()) {
            hasFiles |= !files.isEmpty();
        }
        // A multipart body needs at least one part, so with nothing to send it is an empty form.
        if (!hasFiles && (!isMultipart || urlParamsMap.isEmpty())) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(guessMediaType(file.getName()), file));
            }
        }
        return multipart.build();
    }

    private static MediaType guessMediaType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}
