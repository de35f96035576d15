/*
 * Lets the user edit a profile screen: a head image, a man/woman toggle, and two text values
 * picked in other activities. Every click goes through onClick. The head image path runs from a
 * source dialog to either a content picker or a camera capture, then into a square crop whose
 * returned bitmap is shown. Each started activity is matched to its branch in onActivityResult by
 * request code: 100 gallery, 1 camera, IMGCROP crop, 11 ChooseXingzuo, 12 ChooseWorkCity. The
 * camera branch stores its target in mUri so the result handler can find the image later.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.view.CircleImageView;

import java.io.File;

public class StewardChangeInfomation extends BaseActivity implements View.OnClickListener {
    private ImageView stewardchangeinfo_back;
    private LinearLayout changestewardhead;
    private Button stewardchangeinfo_man;
    private Button stewardchangeinfo_woman;
    private LinearLayout steward_choose_workcity;
    private LinearLayout steward_choose_xingzuo;
    private TextView steward_xingzuo_text;
    private TextView steward_change_workcity;
    /**
     * The cropped bitmap now shown in stewardheadimg; it is recycled before a newer crop replaces
     * it.
     */
    private Bitmap mBmp;
    /**
     * Set only by the camera branch of setHeadIcon and read by the request code 1 handler, so it
     * stays null until a capture has been started.
     */
    private Uri mUri;
    private File mFile;
    /**
     * Holds the camera file path, or the picked image's path found by getImagePath; null until
     * either runs.
     */
    private String mPath = null;
    private CircleImageView stewardheadimg;
    /**
     * Request code for the crop result; it must differ from 1, 11, 12 and 100 for the switch in
     * onActivityResult to route correctly.
     */
    private static final int IMGCROP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_steward_change_infomation);
        // Must run before the listeners below are set, since every field used there is null until
        // findViewById assigns it.
        init();
        stewardchangeinfo_back.setOnClickListener(this);
        changestewardhead.setOnClickListener(this);
        stewardchangeinfo_man.setOnClickListener(this);
        steward_choose_workcity.setOnClickListener(this);
        stewardchangeinfo_woman.setOnClickListener(this);
        steward_choose_xingzuo.setOnClickListener(this);
    }

    private void init() {
        steward_change_workcity = (TextView) findViewById(R.id.steward_change_workcity);
        steward_xingzuo_text = (TextView) findViewById(R.id.steward_xingzuo_text);
        steward_choose_xingzuo = (LinearLayout) findViewById(R.id.steward_choose_xingzuo);
        stewardchangeinfo_woman = (Button) findViewById(R.id.stewardchangeinfo_woman);
        stewardchangeinfo_man = (Button) findViewById(R.id.stewardchangeinfo_man);
        steward_choose_workcity = (LinearLayout) findViewById(R.id.steward_choose_workcity);
        stewardchangeinfo_back = (ImageView) findViewById(R.id.stewardchangeinfo_back);
        stewardheadimg = (CircleImageView) findViewById(R.id.stewardheadimg);
        changestewardhead = (LinearLayout) findViewById(R.id.changestewardhead);
    }

    @Override
    public void onClick(View v) {
        // Ids with no matching case fall through and do nothing.
        switch (v.getId()) {
            case R.id.stewardchangeinfo_back:
                finish();
                break;
            case R.id.changestewardhead:
                setHeadIcon();
                break;
            case R.id.steward_choose_workcity:
                Intent intentworkcity = new Intent();
                intentworkcity.setClass(StewardChangeInfomation.this, ChooseWorkCity.class);
                // Code 12 makes onActivityResult read the "city" extra into
                // steward_change_workcity.
                startActivityForResult(intentworkcity, 12);
                break;
            case R.id.stewardchangeinfo_man:
                // The two buttons swap text colour and background so only one shows the selected
                // style; the choice is kept only in these views, not in a field.
                stewardchangeinfo_man.setTextColor(getResources().getColor(R.color.white));
                stewardchangeinfo_woman.setTextColor(getResources().getColor(R.color.black));
                stewardchangeinfo_woman.setBackgroundResource(R.drawable.halfroundright);
                stewardchangeinfo_man.setBackgroundResource(R.drawable.halfroundleftall);
                break;
            case R.id.stewardchangeinfo_woman:
                stewardchangeinfo_man.setTextColor(getResources().getColor(R.color.black));
                stewardchangeinfo_woman.setTextColor(getResources().getColor(R.color.white));
                stewardchangeinfo_woman.setBackgroundResource(R.drawable.halfroundrightall);
                stewardchangeinfo_man.setBackgroundResource(R.drawable.halfroundleft);
                break;
            case R.id.steward_choose_xingzuo:
                Intent intentxingzuo = new Intent();
                intentxingzuo.setClass(StewardChangeInfomation.this, ChooseXingzuo.class);
                // Code 11 makes onActivityResult read the "xingzuo" extra into
                // steward_xingzuo_text.
                startActivityForResult(intentxingzuo, 11);
                break;
        }

    }

    // 修改头像
    private void setHeadIcon() {
        final CharSequence[] items = {"相册", "拍照"};
        AlertDialog dlg = new AlertDialog.Builder(StewardChangeInfomation.this).setTitle("选择图片来源")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Index 0 is the first dialog item and opens the picker; any other index
                        // opens the camera.
                        if (item == 0) {
                            //相册
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            // Restricts the picker to image content that can be opened as a
                            // stream; the result comes back under code 100.
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            startActivityForResult(
                                    Intent.createChooser(intent, "选择图片"),
                                    100);
                        } else {
                            //拍照
                            File sdCardDir = new File(Environment.getExternalStorageDirectory() + "/headpicture");
                            // Creates the folder so the camera has somewhere to write; the mkdirs
                            // result is not checked.
                            if (!sdCardDir.exists()) {
                                sdCardDir.mkdirs();
                            }
                            // The file name is fixed, so each new capture overwrites the previous
                            // one.
                            mFile = new File(sdCardDir, "111111111111.jpg");
                            mUri = Uri.fromFile(mFile);
                            mPath = Environment.getExternalStorageDirectory()
                                    + "/headpicture/111111111111.jpg";

                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the camera writes into mFile and the result intent
                            // need not carry the image, which is why the code 1 handler uses mUri
                            // instead of data.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                            startActivityForResult(intent, 1);
                        }
                    }
                }).create();
        dlg.show();
    }

    // 选择相册, 获得相册中的图片路径
    private void getImagePath(Intent data) {

        // The returned resolver is not kept.
        getContentResolver();
        // 照片原始路径
        Uri originalUri = data.getData();
        // Only the DATA column is asked for, since it holds the file path stored into mPath.
        String[] proj = {MediaStore.Images.Media.DATA};

        // 好像是android多媒体数据库的封装接口，具体的看Android文档
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(originalUri, proj, null, null, null);

        // 按我个人理解 这个是获得用户选择的图片的索引值
        if (cursor != null) {
            // getColumnIndex gives -1 when the column is absent; together with moveToFirst this
            // check leaves mPath unchanged for a missing column or an empty cursor.
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
            if (column_index >= 0 && cursor.moveToFirst()) {
                // 最后根据索引值获取图片路径
                mPath = cursor.getString(column_index);
            }
        }

    }

    /**
     * Asks an activity handling the crop action for a 1:1 crop scaled to 150 by 150, with the
     * bitmap returned inline under "data", which the IMGCROP branch reads.
     */
    public void openImgCrop(Uri data) {
        final Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        intent.putExtra("return-data", true);
        intent.putExtra("a", 1);

        startActivityForResult(intent, IMGCROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is dropped for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data == null) {
                        Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // The crop and the path lookup both use the same picked Uri.
                        openImgCrop(data.getData());
                        getImagePath(data);
                    }
                    break;
                case 1:
                    // mUri is null when no capture was started in this instance.
                    if (mUri == null) {
                        Toast.makeText(this, "颜值爆表，请重新拍", Toast.LENGTH_SHORT).show();
                    } else {
                        openImgCrop(mUri);
                    }
                    break;
                case IMGCROP:
                    if (mBmp != null) {
                        // The old bitmap is recycled only after a new crop arrives; the view is
                        // given the new one right after.
                        mBmp.recycle();
                    }
                    mBmp = data.getParcelableExtra("data");
                    stewardheadimg.setImageBitmap(mBmp);
                    break;
                case 11:
                    // Reads the value ChooseXingzuo put under "xingzuo" and shows its string form.
                    String xingzuo = data.getExtras().get("xingzuo").toString();
                    steward_xingzuo_text.setText(xingzuo);
                    break;
                case 12:
                    String city = data.getExtras().get("city").toString();
                    steward_change_workcity.setText(city);
                    break;
                default:
                    // An OK result whose request code is not listed above shows the retry message.
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
