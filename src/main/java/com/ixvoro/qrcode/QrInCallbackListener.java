package com.ixvoro.qrcode;

/**
 * Answers a decoding started by QRHelper.getResultWithUrl.
 */
public interface QrInCallbackListener {
    /**
     * Gets the text held by the QR code found in the image.
     */
    void successUrl(String url);

    void errorMsg(String msg);
}
