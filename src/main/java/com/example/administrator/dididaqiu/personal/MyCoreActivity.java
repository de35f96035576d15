/*
 * Turns the "text" extra into a QR code image and labels the card by the text's prefix. The text
 * is also shown under the code. The QR bitmap is drawn pixel by pixel from zxing's BitMatrix. Only
 * a personal card reads the inherited Base_UserRealName and Base_UserLogo; the other prefixes just
 * set a fixed label.
 */
package com.example.administrator.dididaqiu.personal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 二维码名片：显示 extra "text" 的二维码内容（前5位为类型 addFr/addTe/addCo/addCu/addSt，后面是id，
 * ResultActivity 按此解析），二维码由 zxing 生成。A user's own card (addFr) also shows the user's name
 * and avatar.
 */
public class MyCoreActivity extends BaseActivity {

    private TextView mycore_back, mycore_name, mycore_text;
    private ImageView mycore_logo, mycore_qr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_core);
        mycore_back = (TextView) findViewById(R.id.mycore_back);
        mycore_name = (TextView) findViewById(R.id.mycore_name);
        mycore_text = (TextView) findViewById(R.id.mycore_text);
        mycore_logo = (ImageView) findViewById(R.id.mycore_logo);

        String text = getIntent().getStringExtra("text");
        // A missing extra becomes the empty string, so setText and the startsWith checks below get
        // a non-null value.
        if (text == null) {
            text = "";
        }
        mycore_text.setText(text);
        mycore_qr = (ImageView) findViewById(R.id.mycore_qr);
        try {
            // Requests a 400 by 400 QR matrix. A WriterException is only logged and leaves the
            // image view as the layout set it.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            // The bitmap takes the matrix's own size, so it matches whatever dimensions the writer
            // returned. Each true cell becomes a black pixel and each false cell a white one.
            Bitmap qr = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            mycore_qr.setImageBitmap(qr);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The prefixes are tested in order and only one branch runs. For example, "addTe123" shows
        // 球队二维码 and encodes all of "addTe123". Text with none of the five prefixes keeps the
        // layout's name text and gets no avatar.
        if (text.startsWith("addFr")) {
            mycore_name.setText(Base_UserRealName);
            // The avatar options use default_head for loading, failure and an empty URL, so a user
            // without a Base_UserLogo still gets a placeholder.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.drawable.default_head)
                    .showImageOnFail(R.drawable.default_head)
                    .showImageForEmptyUri(R.drawable.default_head)
                    .displayer(new RoundedBitmapDisplayer(0))
                    .build();
            ImageLoader.getInstance().displayImage(Base_UserLogo, mycore_logo, options);
        } else if (text.startsWith("addTe")) {
            mycore_name.setText("球队二维码");
        } else if (text.startsWith("addCo")) {
            mycore_name.setText("教练二维码");
        } else if (text.startsWith("addCu")) {
            mycore_name.setText("球场二维码");
        } else if (text.startsWith("addSt")) {
            mycore_name.setText("管家二维码");
        }

        mycore_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
