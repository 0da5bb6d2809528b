/*
 * Static helpers that wrap OkGo for string-bodied HTTP calls and Glide for loading images into
 * ImageViews. The POST helpers create an empty map when none is given, write accessTerminal=2 into
 * it, and pass the request to a HomeBoxCallBack or HomeBoxListCallBack, which parse the reply. The
 * GET helpers pass the map on as it is. postSync is the one blocking call and returns the body
 * text. The image helpers differ in which Context or lifecycle owner drives Glide and in which
 * transform, placeholder and cache policy they apply.
 */
package com.dranero.newegou.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.newegou.R;
import com.dranero.newegou.customview.GlideRoundTransform;
import com.dranero.newegou.utils.AppContextUtils;
import com.dranero.newegou.utils.CornerTransform;
import com.dranero.newegou.utils.DisplayUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HBHttpUtils {

    /**
     * post上传文件
     *
     * @param url     地址
     * @param file    文件参数
     * @param params  非文件参数
     * @param mHBCall 回调
     */
    public static void postTakeFile(String url, Object tag, Map<String, String> params, File file, HomeBoxCallBack mHBCall) {
        // An empty or null url ends the call silently: no request is made and mHBCall is never
        // invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // With a file, the request is multipart, with the file under the part name mFile beside
        // the text params. This branch puts no accessTerminal into params; only the fallback
        // through post adds it.
        if (file != null) {
            OkGo.<String>post(url)
                    .tag(tag)
                    .isMultipart(true)       //必须设置
                    .params("mFile", file)
                    .params(params)
                    .execute(mHBCall);
        } else {
            // Without a file it falls back to the tagged post overload, which adds
            // accessTerminal=2 to the same map.
            post(url, tag, params, mHBCall);
        }
    }

    public static void postTakeFile(String url, Object tag, Map<String, String> params, List<File> files, HomeBoxCallBack mHBCall) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // The entry is written before the branch, so both the multipart request and the fallback
        // request carry it, and the caller's own map keeps it afterwards.
        params.put("accessTerminal", "2");
        // Only null falls back. An empty list still sends a multipart request with no file parts,
        // and every file in the list goes under the same part name mFile.
        if (files != null) {
            //分块上传，使用addFileParams，这个方法可以添加多个文件
            OkGo.<String>post(url)
                    .tag(tag)
                    .isMultipart(true)       //必须设置
                    .addFileParams("mFile", files)  //这里支持多个文件上传
                    .params(params)
                    .execute(mHBCall);
        } else {
            post(url, tag, params, mHBCall);
        }
    }

    /**
     * Post 接口
     */
    public static void post(String url, Map<String, String> map, HomeBoxCallBack mHBCall) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        // The key is put into the caller's map itself, so a map reused across calls keeps it, and
        // any existing accessTerminal value is replaced with 2.
        map.put("accessTerminal", "2");
        OkGo.<String>post(url)
                .params(map)
                .execute(mHBCall);
    }


    /**
     * Post 接口，列表回调
     */
    public static void post(String url, Map<String, String> map, HomeBoxListCallBack mlistCall) {
        // Same request as the HomeBoxCallBack overload, but the reply goes to a list callback that
        // parses the data field into a List.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("accessTerminal", "2");
        OkGo.<String>post(url)
                .params(map)
                .execute(mlistCall);
    }

    /**
     * Post 接口，带tag
     */
    public static void post(String url, Object tag, Map<String, String> map, HomeBoxCallBack mHBCall) {
        // tag is set on the OkGo request so that requests sharing it can be cancelled together
        // through OkGo.
        if (TextUtils.isEmpty(url)) return;
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("accessTerminal", "2");
        OkGo.<String>post(url)
                .tag(tag)
                .params(map)
                .execute(mHBCall);
    }

    /**
     * post同步请求
     *
     * @param url      url
     * @param paramMap 参数
     * @return 同步请求返回的body
     */
    public static String postSync(String url, Map<String, String> paramMap) {
        // There are three outcomes: "" for an empty url or when an exception is thrown before the
        // body is read, null when the response has no body, and the body text otherwise.
        String res = "";
        if (TextUtils.isEmpty(url)) {
            return res;
        }
        try {
            if (paramMap == null) {
                paramMap = new HashMap<>();
            }
            paramMap.put("accessTerminal", "2");
            // execute() without a callback runs the request on the calling thread and blocks until
            // the response arrives, so this method belongs off the main thread.
            Response response = OkGo.<String>post(url)
                    .params(paramMap)
                    .execute();
            ResponseBody body = response.body();

            if (body == null) {
                res = null;
            } else {
                // string() reads the whole body into memory, and an OkHttp body can be consumed
                // only once.
                res = body.string();
            }

            // Closing releases the connection once the body has been read.
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Get 接口
     */
    public static void get(String url, Map<String, String> map, HomeBoxCallBack mHBCall) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // GET adds no accessTerminal entry. A null map sends the url with no query parameters.
        if (map != null) {
            OkGo.<String>get(url)
                    .params(map)
                    .execute(mHBCall);
        } else {

            OkGo.<String>get(url)
                    .execute(mHBCall);
        }

    }

    /**
     * Get 接口
     */
    public static void get(String url, Object tag, Map<String, String> map, HomeBoxCallBack mHBCall) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Same split as the untagged overload, with the tag set on both branches.
        if (map != null) {
            OkGo.<String>get(url)
                    .tag(tag)
                    .params(map)
                    .execute(mHBCall);
        } else {
            OkGo.<String>get(url)
                    .tag(tag)
                    .execute(mHBCall);
        }

    }

    public static void loadImage(String thumb, ImageView mImageView, int error) {

        Context context = mImageView.getContext();
        // Glide refuses a load for a destroyed Activity, so in that case, or with no context, the
        // application context is used, and the load is then not bound to that Activity's
        // lifecycle.
        if (context == null) {
            context = AppContextUtils.getAppContext();
        } else if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                context = AppContextUtils.getAppContext();
            }
        }
        // asBitmap decodes even animated sources as a still bitmap. error serves as both
        // placeholder and failure image. DiskCacheStrategy.ALL caches both the source data and the
        // decoded result.
        Glide.with(context)
                .asBitmap()
                .load(thumb)
                .apply(new RequestOptions()
                        .placeholder(error)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mImageView);
    }

    public static void loadImage(String thumb, ImageView mImageView) {
        // Uses R.mipmap.egou_small_default as both placeholder and error image.
        loadImage(thumb, mImageView, R.mipmap.egou_small_default);
    }

    public static void loadImageBig(String thumb, final ImageView mImageView, int error) {
        Context context = mImageView.getContext();
        // Only a null context is replaced here; a destroyed Activity is passed to Glide as it is.
        if (context == null) {
            context = AppContextUtils.getAppContext();
        }
        // The SimpleTarget asks Glide for a bitmap fitted to 480 by 800 pixels rather than to the
        // ImageView's measured size, and onResourceReady sets the bitmap on the view directly.
        Glide.with(context)
                .asBitmap()
                .load(thumb)
                .apply(new RequestOptions()
                        .placeholder(error)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new SimpleTarget<Bitmap>(480, 800) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mImageView.setImageBitmap(resource);
                    }
                });

    }

    public static void loadImage(Fragment fragment, String url, ImageView iv, int error) {
        // Passing the Fragment ties the request to its lifecycle, so Glide pauses and clears it
        // along with the Fragment.
        Glide.with(fragment)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(error)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv);
    }

    public static void loadImage(Activity activity, String url, ImageView iv, int error) {
        // Passing the Activity binds the load to that Activity's lifecycle.
        Glide.with(activity)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(error)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv);
    }

    public static void loadImage(Context context, String url, ImageView iv, int error) {
        // Glide.with(Context) picks the lifecycle from the context type; an application context
        // gives a load not tied to any screen.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(error)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv);
    }

    public static void loadRoundImage(String thumb, ImageView mImageView, int radius_dp, int error) {
        // This helper and those below load through the application context, so their requests
        // outlive the screen that started them. RoundedCorners takes pixels, hence dip2px on
        // radius_dp.
        Glide.with(AppContextUtils.getAppContext())
                .asBitmap()
                .load(thumb)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(radius_dp)))
                        .placeholder(error)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mImageView);
    }

    public static void loadRoundTopImage(String thumb, ImageView mImageView, int radius_dp, int error) {
        CornerTransform ct = new CornerTransform(AppContextUtils.getAppContext(), DisplayUtil.dip2px(radius_dp));
        ct.setExceptCorner(false, false, true, true);
        // skipMemoryCache(true) keeps these results out of Glide's memory cache, so each load
        // decodes again from the disk cache or the network.
        Glide.with(AppContextUtils.getAppContext())
                .asBitmap()
                .load(thumb)
                .apply(RequestOptions.bitmapTransform(ct)
                        .skipMemoryCache(true)
                        .placeholder(error)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mImageView);
    }

    public static void loadRoundImage(String thumb, ImageView mImageView, int radius_dp) {
        // Defaults the placeholder and error image to R.mipmap.egou_small_default.
        loadRoundImage(thumb, mImageView, radius_dp, R.mipmap.egou_small_default);
    }

    public static void loadCircleImage(String thumb, ImageView mImageView, int error) {
        // CircleCrop crops the bitmap to a circle sized to the smaller of its width and height.
        Glide.with(AppContextUtils.getAppContext())
                .asBitmap()
                .load(thumb)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(error)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(mImageView);
    }

    public static void loadGifImage(int gifRes, ImageView mImageView) {
        // Without asBitmap, Glide can decode the resource as an animated GIF. RESOURCE stores only
        // the decoded result on disk.
        Glide.with(AppContextUtils.getAppContext())
                .load(gifRes)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mImageView);
    }

    public static void loadLocalVideo(String url, ImageView thumbView, int error) {
        // For a video path Glide decodes a still frame. thumbnail(0.5f) first shows a copy at half
        // the target size while the full load runs. Only a placeholder is set, with no error
        // drawable.
        Glide.with(AppContextUtils.getAppContext())
                .load(url)
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .placeholder(error))
                .into(thumbView);
    }

    public static void loadLocalVideo(String url, ImageView thumbView, int radius_dp, int error) {
        // radius_dp is handed to GlideRoundTransform unchanged, with no dip2px step here.
        GlideRoundTransform transform = new GlideRoundTransform(radius_dp);
        Glide.with(AppContextUtils.getAppContext())
                .load(url)
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .transform(transform)
                        .placeholder(error))
                .into(thumbView);
    }
}
