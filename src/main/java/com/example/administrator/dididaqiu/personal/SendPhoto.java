/*
 * Drives a chain of activity results. The source dialog starts either the gallery picker (request
 * 100) or the camera writing to a fixed file under headpicture on external storage (request 1).
 * Both results go to openImgCrop, whose crop activity answers under request 2 with the cropped
 * bitmap inline; that bitmap is kept in mBmp, displayed, written to a cache file and posted by
 * upPhoto. mUri and mFile carry the camera target from setHeadIcon to onActivityResult.
 */
package com.example.administrator.dididaqiu.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.RoundImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user pick a picture from the gallery or the camera, crops it to a 150x150 square,
 * shows it in a RoundImageView and uploads it to my photos (MYCAMERA).
 */
public class SendPhoto extends BaseActivity implements View.OnClickListener{

    private Button sendphoto_chose;    //选择
    private RoundImageView sendphoto_img;    //显示选择的图片
    private ImageView sendphotoBack;    //返回
    /**
     * Camera output file, set only in the camera branch of setHeadIcon.
     */
    private File mFile;
    private String mPath = null;
    /**
     * Uri of mFile, handed to the camera as EXTRA_OUTPUT and later to the crop activity; it stays
     * null until the camera branch runs.
     */
    private Uri mUri;
    /**
     * Same value as the crop request code that openImgCrop uses and onActivityResult matches as
     * case 2.
     */
    private static final int IMGCROP = 2;
    /**
     * Last cropped bitmap, read by upPhoto and recycled before a new crop replaces it.
     */
    private Bitmap mBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_photo);
        init();
        sendphoto_img.setType(0);
        sendphotoBack.setOnClickListener(this);
        sendphoto_chose.setOnClickListener(this);
    }

    private void init() {
        sendphoto_img = (RoundImageView)findViewById(R.id.sendphoto_img);
        sendphoto_chose = (Button)findViewById(R.id.sendphoto_chose);
        sendphotoBack = (ImageView)findViewById(R.id.sendphotoBack);
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.sendphotoBack:
                finish();
                break;
            case R.id.sendphoto_chose:  //选择
                setHeadIcon();
                break;
        }
    }

    private void setHeadIcon() {
        // Index 0 is the gallery and index 1 the camera; the dialog's which argument follows this
        // order.
        String[] items = new String[]{"相册","拍照"};
        new AlertDialog.Builder(this).setTitle("选择图片来源")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            SendPhoto.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), 100);
                        } else {
                            File head = new File(Environment.getExternalStorageDirectory() + "/headpicture");
                            // mkdirs creates the folder and any missing parents so the camera has
                            // somewhere to write.
                            if(!head.exists()) {
                                head.mkdirs();
                            }
                            // Because the name is fixed, each new capture overwrites the previous
                            // one.
                            mFile = new File(head, "111111111111.jpg");
                            mUri = Uri.fromFile(mFile);
                            mPath = Environment.getExternalStorageDirectory() + "/headpicture/111111111111.jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the camera writes the picture to mUri, so case 1
                            // relies on the saved mUri rather than on the result intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                            SendPhoto.this.startActivityForResult(intent, 1);
                        }
                    }
                }).create().show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored without a message.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 1:
                    // mUri is assigned only by the camera branch, so null means this instance
                    // never started a capture.
                    if(this.mUri == null) {
                        Toast.makeText(SendPhoto.this, "颜值爆表，请重新拍", Toast.LENGTH_SHORT).show();
                    } else {
                        openImgCrop(this.mUri);
                    }
                    break;
                case 2:
                    if(this.mBmp != null) {
                        // Releases the previous crop's pixel memory before the ImageView is given
                        // the new bitmap.
                        this.mBmp.recycle();
                    }
                    // The crop activity puts the bitmap in the "data" extra because openImgCrop
                    // asks for return-data.
                    this.mBmp = (Bitmap)data.getParcelableExtra("data");
                    this.sendphoto_img.setImageBitmap(this.mBmp);
                    upPhoto();
                    break;
                case 100:
                    if(data == null) {
                        Toast.makeText(SendPhoto.this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // The picked Uri goes straight to cropping, and getImagePath also records
                        // a file path in mPath.
                        openImgCrop(data.getData());
                        getImagePath(data);
                    }
                    break;
                default:
                    Toast.makeText(SendPhoto.this, "请重新选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the cropped picture as a file and posts it as the "file" part to MYCAMERA.
     */
    private void upPhoto() {
        // A timestamp in the name gives each upload its own file in the app's cache directory.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Written as JPEG at quality 90, and the stream is closed before the upload reads the
            // file.
            mBmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(SendPhoto.this, "上传失败", Toast.LENGTH_SHORT).show();
            // Returning here, before the loading dialog appears, leaves no dialog to dismiss.
            return;
        }
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        // Sent as a multipart file part named "file".
        params.addBodyParameter("file", file);
        // The user id is appended directly to the MYCAMERA URL.
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.MYCAMERA + Base_UserId, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                try {
                    JSONObject object = new JSONObject(objectResponseInfo.result.toString());
                    // Only "true" under "key" counts as success. Success closes the screen; any
                    // other value keeps it open for another try.
                    if (object.getString("key").equals("true")) {
                        Toast.makeText(SendPhoto.this, "上传成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SendPhoto.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SendPhoto.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Both callbacks dismiss the loading dialog before showing their message.
                LoadingDialog.dismissDialog();
                Toast.makeText(SendPhoto.this, "上传失败" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getImagePath(Intent data) {
        this.getContentResolver();
        String[] proj = new String[]{"_data"};
        // Asks the content provider for the _data column of the picked Uri. A provider without
        // that column gives an index below zero, and mPath then stays as it was.
        Cursor cursor = managedQuery(data.getData(), proj, (String)null, (String[])null, (String)null);
        if(cursor != null) {
            int column_index = cursor.getColumnIndex("_data");
            if(column_index >= 0 && cursor.moveToFirst()) {
                this.mPath = cursor.getString(column_index);
            }
        }
    }

    public void openImgCrop(Uri mUri) {
        Intent intent = new Intent();
        // Implicit crop intent. Aspect 1:1 with a 150x150 output gives a square, and return-data
        // delivers the result as a Bitmap extra small enough to pass in an intent.
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(mUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra("a",1);
        startActivityForResult(intent, 2);
    }
}
