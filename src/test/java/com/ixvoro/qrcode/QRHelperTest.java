/*
 * Checks QRHelper.getResultWithUrl end to end: each test draws a QR code for TEXT into a PNG,
 * passes a file path or a local HTTP URL, and reads the listener's answer back as "success <text>"
 * or "error <message>". File paths are answered before the call returns; a URL is fetched off the
 * main thread, so that test polls the main looper. The last test serves a 404 itself and checks
 * that QRHelper closes the connection after the failed download.
 */
package com.ixvoro.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QRHelperTest {
    private static final String TEXT = "https://speederb.example/invite?code=42";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Null until QRHelper calls back, which the URL test polls for.
     */
    private String answer;

    /**
     * The success or error prefix lets one assertEquals check both which callback ran and its
     * argument.
     */
    private final QrInCallbackListener listener = new QrInCallbackListener() {
        @Override
        public void successUrl(String url) {
            answer = "success " + url;
        }

        @Override
        public void errorMsg(String msg) {
            answer = "error " + msg;
        }
    };

    private File png(boolean withCode) throws Exception {
        return png(withCode, false);
    }

    /**
     * With damaged set, != acts as XOR on a 40x40 square at the centre (x and y from 80 to 119): a
     * pixel there that the matrix marks dark turns white and a light one turns black, a blot the
     * tests expect to stop decoding.
     */
    private File png(boolean withCode, boolean damaged) throws Exception {
        // encode scales the code, quiet zone included, to fill 200x200, so the matrix maps pixel
        // for pixel onto the bitmap.
        BitMatrix matrix = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // With withCode false the whole image is white.
                boolean dark = withCode && matrix.get(x, y) != (damaged && x >= 80 && x < 120 && y >= 80 && y < 120);
                bitmap.setPixel(x, y, dark ? Color.BLACK : Color.WHITE);
            }
        }
        File file = folder.newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for lossless PNG, so the decoder sees exactly these
            // pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private QRHelper helper() {
        // QRHelper is a singleton, so each test sets the listener again to route answers to this
        // test instance's field.
        QRHelper helper = QRHelper.getInstance();
        helper.setmQrInCallbackListener(listener);
        return helper;
    }

    @Test
    public void imageFileGivesTheCodesText() throws Exception {
        helper().getResultWithUrl(png(true).getPath());
        assertEquals("success " + TEXT, answer);
    }

    @Test
    public void imageUrlGivesTheCodesTextOnTheMainLooper() throws Exception {
        byte[] image = Files.readAllBytes(png(true).toPath());
        // Port 0 lets the system pick a free port, read back below through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qr.png", exchange -> {
            // The declared length lets the client read exactly the PNG's bytes.
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        // as on a device: a URL is no file, so decodeFile gives null and QRHelper fetches it
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        try {
            helper().getResultWithUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/qr.png");
            // Polls for up to 100 x 50 ms = 5 s; each idle() runs whatever QRHelper has posted to
            // the main looper by then.
            for (int i = 0; i < 100 && answer == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopped in finally so a failing fetch doesn't leave the port bound for later tests.
            server.stop(0);
        }
        assertEquals("success " + TEXT, answer);
    }

    @Test
    public void imageWithoutCodeGivesTheError() throws Exception {
        helper().getResultWithUrl(png(false).getPath());
        // An image with no code gets the same message as the damaged one below.
        assertEquals("error 未提取到图片的二维码信息", answer);
    }

    @Test
    public void damagedCodeGivesAnError() throws Exception {
        helper().getResultWithUrl(png(true, true).getPath());
        assertEquals("error 未提取到图片的二维码信息", answer);
    }

    @Test
    public void failedDownloadClosesItsConnection() throws Exception {
        // A bare ServerSocket, not HttpServer, gives the test the client's socket itself, so it
        // can see whether the client closes it; a backlog of 1 suffices for the one request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Bounds accept() so a client that never connects fails the test with a timeout
            // instead of hanging it.
            server.setSoTimeout(5000);
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            helper().getResultWithUrl("http://127.0.0.1:" + server.getLocalPort() + "/qr.png");
            try (Socket client = server.accept()) {
                client.setSoTimeout(5000);
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads and drops the request's header lines up to the blank line that ends them.
                while (!request.readLine().isEmpty()) {
                }
                // Content-Length 4 matches the body "gone", so the client isn't left waiting for
                // more bytes.
                client.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 4\r\n\r\ngone".getBytes());
                // -1 means end of stream, i.e. the client closed its side; a connection left open
                // would block this read until the 5 s timeout throws.
                assertEquals(-1, request.read());
            }
        }
    }
}
