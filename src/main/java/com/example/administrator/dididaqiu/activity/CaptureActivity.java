/*
 * Opens the camera in onResume and releases it in onPause, and attaches the preview to the surface
 * once it exists. Each preview frame is turned into a full-frame luminance source and decoded by a
 * single reused QRCodeReader. The first successful decode stops further frames, hands the text to
 * ResultActivity and closes this screen.
 */
package com.example.administrator.dididaqiu.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：相机预览，每一帧用 zxing 识别二维码；识别出的文字作为 "resultString" 交给 ResultActivity，
 * 并关闭本界面。
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Reused for every frame; the finally block resets it after each attempt so no state carries
     * into the next frame.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        TextView capture_back = (TextView) findViewById(R.id.capture_back);
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
        capture_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() takes the first back-facing camera and throws RuntimeException if it
            // can't. camera then stays null, so onPause and surfaceCreated skip it.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(getApplicationContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview display itself is attached in surfaceCreated, which acts only once camera is
        // open.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame arrives for a
            // released camera; nulling it lets the next onResume start fresh.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read on every frame. The source spans the whole frame (left 0, top 0, full
        // width and height) and is not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // When no code is found, decode throws a ReaderException subclass, so only a readable
            // frame reaches the lines below.
            String resultString = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Stops callbacks at once so later frames can't start a second ResultActivity before
            // finish takes effect.
            camera.setPreviewCallback(null);
            Intent intent = new Intent(CaptureActivity.this, ResultActivity.class);
            intent.putExtra("resultString", resultString);
            startActivity(intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
