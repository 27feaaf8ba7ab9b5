/*
 * Sends WeChat web-page shares through the app-wide IWXAPI. shareContent and shareWebpage choose a
 * thumbnail; sendWebpage packs title, description, URL and thumbnail into a SendMessageToWX
 * request; toThumbData turns the bitmap into JPEG bytes. When only an image URL is given,
 * loadBitmap downloads it on a new thread and the request is sent after posting back to the main
 * looper.
 */
package com.rennenix.rennenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.widget.SharePopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares web pages to WeChat: timeline true sends to moments, false to a chat.
 */
public class ShareUtil {

    /**
     * Every thumbnail is forced to this square edge in pixels, whatever the source's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * The thumbnail is thumbResId when set; otherwise imageUrl is fetched off the main thread and
     * the share goes out on the main thread once it is loaded (without a thumbnail if it fails).
     */
    public static void shareContent(final Context context, final ShareContent content, final boolean timeline) {
        final IWXAPI api = AppController.getInstance().getWxApi();
        // A resource id wins over imageUrl; with neither set, the share goes out straight away
        // with no thumbnail.
        if (content.thumbResId != 0 || TextUtils.isEmpty(content.imageUrl)) {
            Bitmap thumb = content.thumbResId != 0
                    ? BitmapFactory.decodeResource(context.getResources(), content.thumbResId) : null;
            sendWebpage(api, content.title, content.description, content.webpageUrl, thumb, timeline);
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The thread is not tied to the context's lifecycle, so the share still goes out if the
        // screen closes before the download ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumb = loadBitmap(content.imageUrl);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendWebpage(api, content.title, content.description, content.webpageUrl, thumb, timeline);
                    }
                });
            }
        }).start();
    }

    public static void shareWebpage(Context context, String description, int thumbResId, String title,
                                    String url, boolean timeline) {
        IWXAPI api = AppController.getInstance().getWxApi();
        // Unlike shareContent, this always decodes thumbResId, so callers must pass a real
        // drawable id.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbResId);
        sendWebpage(api, title, description, url, thumb, timeline);
    }

    /**
     * Shows the share panel over the anchor; its WeChat rows come back to shareContent.
     */
    public static void showShareDialog(View anchor, Context context, ShareContent content) {
        new SharePopupWindow(context).show(anchor, content);
    }

    private static void sendWebpage(IWXAPI api, String title, String description, String url,
                                    Bitmap thumb, boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.thumbData = toThumbData(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK echoes the transaction in its response, and the timestamp makes it differ
        // between shares made at different milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * WeChat takes a small thumbnail only (at most 32 KB), so it is scaled down and sent as JPEG.
     */
    private static byte[] toThumbData(Bitmap bitmap) {
        // Aspect ratio is not kept: a 600x300 image becomes 150x150, stretched vertically.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas are lost; quality 85 keeps the byte
        // count down.
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private static Bitmap loadBitmap(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Ten-second connect and read timeouts cap how long the background thread waits before
            // sharing without a thumbnail.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null for data that is not an image, which also leads to a
                // share without a thumbnail.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, whether a bad URL, a network error or a decode problem, becomes null,
            // which sendWebpage treats as no thumbnail.
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released whether the download worked or
                // not.
                connection.disconnect();
            }
        }
    }
}
