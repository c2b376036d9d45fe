package com.belderen.huigame.htgame.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code pictures made with zxing.
 */
public class QRCodeUtil {

    /**
     * Black on white, with the high error correction level so a logo in the middle still
     * scans. null when the text cannot be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * A new bitmap: the QR code with the logo drawn in its middle at a fifth of its width. The
     * QR code passed in is left as it is (the caller may recycle it).
     */
    public static Bitmap addLogoToQRCode(Bitmap qrCode, Bitmap logo) {
        Bitmap result = qrCode.copy(Bitmap.Config.ARGB_8888, true);
        if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return result;
        }
        int width = qrCode.getWidth();
        int height = qrCode.getHeight();
        float scale = width / 5f / logo.getWidth();
        Canvas canvas = new Canvas(result);
        canvas.save();
        canvas.scale(scale, scale, width / 2f, height / 2f);
        canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
        canvas.restore();
        return result;
    }
}
