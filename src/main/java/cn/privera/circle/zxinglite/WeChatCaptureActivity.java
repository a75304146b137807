/*
 * Decodes a QR code from a still picture, either one picked from the gallery or a file named by
 * the "path" extra at start-up. Both routes run the same chain: loadBitmap reads the picture at
 * reduced size, decode hands its pixels to ZXing's QRCodeReader, and onDecoded acts on the text. A
 * web address opens TravelActivity and closes this screen, and any other text is shown in
 * tv_result. A failed load and a picture without a code both arrive as null and end in the same
 * toast. ImmersionBar is set up in onCreate before the layout is set and released in onDestroy.
 */
package cn.privera.circle.zxinglite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.activity.TravelActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：识别相册图片（或 extra "path" 给出的图片文件）中的二维码；
 * 网址在应用内网页打开，其他文字显示在页面上。
 */
public class WeChatCaptureActivity extends Activity {
    /**
     * Must match the request code checked in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    private TextView tv_back;
    private TextView tv_album;
    private TextView tv_result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_wechat_capture);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            onDecoded(decode(loadBitmap(Uri.fromFile(new File(path)))));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without a Uri is ignored silently.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onDecoded(decode(loadBitmap(data.getData())));
        }
    }

    /**
     * 识别图片中的二维码，返回其中的文字；没有识别到时返回 null。
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds the picture as ARGB ints, the input RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time looking for a code, and the character set decides how the
        // payload bytes become text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // RGBLuminanceSource turns the colours into grey levels, and HybridBinarizer
            // thresholds them to black and white for the reader.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    // 大图按比例缩小到边长约 1024 以内再识别
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits 1024: for 4000x3000, 4000 and
            // 2000 are too big, and size 4 gives 1000.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // A missing file, a refused permission or a read error returns null, which onDecoded
            // reports as not found.
            return null;
        }
    }

    private void onDecoded(String text) {
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only http and https texts are treated as addresses; everything else is shown as plain
        // text.
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, TravelActivity.class);
            intent.putExtra("uri", text);
            startActivity(intent);
            // Closing the scanner keeps it out of the back stack behind the opened page.
            finish();
        } else {
            tv_result.setText(text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
