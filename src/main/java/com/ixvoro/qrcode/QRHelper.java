/*
 * Reads the text of a QR code from an image given as a local file path or a URL, and reports it to
 * one registered QrInCallbackListener. A readable local file is decoded on the caller's thread.
 * Anything else is downloaded on a new thread and passed back through the handler, which does the
 * decoding. ZXing's QRCodeReader reads the code, and convertCharset then adjusts the text.
 */
package com.ixvoro.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Hashtable;

public class QRHelper {
    private static QRHelper instance = null;

    /**
     * No Looper is given, so this handler is bound to the Looper of the thread that first calls
     * getInstance. Downloaded bitmaps are decoded on that thread, not on the download thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, the code that loadPicAndCreateBitmap sends, is acted on. A null
            // bitmap from an unreadable download is dropped without any callback.
            if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap != null) {
                    decodeBitmap(bitmap);
                }
            }
        }
    };

    private QRHelper() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static QRHelper getInstance() {

        if (instance == null) {
            synchronized (QRHelper.class) {
                if (instance == null) {
                    instance = new QRHelper();
                }
            }
        }
        return instance;
    }

    public void setmQrInCallbackListener(QrInCallbackListener callback) {
        listener = callback;
    }

    /**
     * A null url does nothing. The string is first tried as a file path. If that yields no bitmap,
     * it is treated as a network URL and fetched asynchronously.
     */
    public void getResultWithUrl(String url) {

        if (url != null) {

            if (BitmapFactory.decodeFile(url) != null) {
                decodeBitmap(BitmapFactory.decodeFile(url));
            } else {
                loadPicAndCreateBitmap(url);
            }
        }
    }

    public void loadPicAndCreateBitmap(final String urlString) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(urlString);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL ends the thread without telling the listener.
                if (url == null) {
                    return;
                }

                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.connect();

                    // Only HTTP 200 responses are read. Any other status ends silently.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream inputStream = urlConnection.getInputStream()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            Message message = Message.obtain();
                            message.obj = bitmap;
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 解析二维码图片
     *
     * @param bitmap
     */
    private void decodeBitmap(Bitmap bitmap) {

        // The CHARACTER_SET hint tells ZXing to read byte segments as UTF-8. The bitmap's ARGB
        // pixels, with a stride equal to the width, feed an RGBLuminanceSource, which
        // HybridBinarizer turns into the black and white matrix that QRCodeReader reads.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码

        Bitmap bitmap1 = Bitmap.createBitmap(bitmap);
        //1.得到像素数组，每一个保存的是一个像素的颜色值
        int[] intArray = new int[bitmap1.getWidth() * bitmap1.getHeight()];
        bitmap1.getPixels(intArray, 0, bitmap1.getWidth(), 0, 0, bitmap1.getWidth(), bitmap1.getHeight());

        //2.基于RGBLuminanceSource这个类来创建原始图像数据
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap1.getWidth(), bitmap1.getHeight(), intArray);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

        QRCodeReader reader = new QRCodeReader();

        try {
            Log.e("Bing", "开始提取二维码");
            if (reader.decode(binaryBitmap, hints) != null) {
                Log.e("Bing", "解码过程success ==" + convertCharset(reader.decode(binaryBitmap, hints).toString()));
                listener.successUrl(convertCharset(reader.decode(binaryBitmap, hints).toString()));
            }

        } catch (NotFoundException e) {
            Log.e("Bing", "解码过程fail");
            listener.errorMsg("未提取到图片的二维码信息");
            e.printStackTrace();
        } catch (ChecksumException e) {
            listener.errorMsg("未提取到图片的二维码信息");
            e.printStackTrace();
        } catch (FormatException e) {
            listener.errorMsg("未提取到图片的二维码信息");
            e.printStackTrace();
        }
    }

    /**
     * 解决乱码
     */
    private static String convertCharset(String str) {
        String strCharset = "GB2312"; //设置要得到的字符编码
        String s = str;
        try {
            // If every character fits in ISO-8859-1, the text is taken as bytes read with the
            // wrong charset and its Latin-1 bytes are decoded again as GB2312. "abc" comes back
            // unchanged. Text that already holds Chinese characters fails canEncode and is
            // returned as is.
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
                //用该字符编码重新解码当前字符串
                s = new String(str.getBytes("ISO-8859-1"), strCharset);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Receives both outcomes of every lookup on the singleton.
     */
    QrInCallbackListener listener;
}
