/*
 * Composes and sends a trend post. The add-image and @ buttons start other activities for a
 * result. onActivityResult copies each picked image into the app cache through copyImage and
 * appends it to mFiles. For the friend picker, it instead copies the names left in the static
 * SelectFriendActivity.mAtFriend. publish then builds a multipart POST from the text, friend names
 * and files, disabling the send button until a callback arrives. GridViewAdapter reads mFiles
 * directly, so it has to be notified after each add.
 */
package com.example.administrator.dididaqiu.trends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.Contents;
import com.example.administrator.dididaqiu.MyApp;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.view.LoadingDialog;
import com.example.administrator.dididaqiu.view.MyGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态：文字、相册中选的图片和@的好友
 */
public class PublishTrendsActivity extends BaseActivity implements View.OnClickListener {
    private static final int PICK_IMAGE = 1;
    //与SelectFriendActivity返回的结果码相同
    private static final int SELECT_FRIEND = 2;

    private ImageView publish_back;
    private TextView publish_send, publish_addImg, publish_at, publish_atText;
    private EditText publish_content;
    private MyGridView publish_gridView;

    /**
     * Cached copies in pick order; the index decides which part name each file is uploaded under.
     */
    private ArrayList<File> mFiles = new ArrayList<File>();
    /**
     * Replaced, not appended to, each time the friend picker returns.
     */
    private ArrayList<String> mAtFriend = new ArrayList<String>();
    private GridViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_trends);
        publish_back = (ImageView) findViewById(R.id.publish_back);
        publish_send = (TextView) findViewById(R.id.publish_send);
        publish_addImg = (TextView) findViewById(R.id.publish_addImg);
        publish_at = (TextView) findViewById(R.id.publish_at);
        publish_atText = (TextView) findViewById(R.id.publish_atText);
        publish_content = (EditText) findViewById(R.id.publish_content);
        publish_gridView = (MyGridView) findViewById(R.id.publish_gridView);
        publish_back.setOnClickListener(this);
        publish_send.setOnClickListener(this);
        publish_addImg.setOnClickListener(this);
        publish_at.setOnClickListener(this);
        adapter = new GridViewAdapter();
        publish_gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_back:
                finish();
                break;
            case R.id.publish_addImg:
                //相册
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picker returns a content URI in data.getData(), which onActivityResult
                // handles under PICK_IMAGE.
                startActivityForResult(intent, PICK_IMAGE);
                break;
            case R.id.publish_at:
                //@好友
                Intent intentAt = new Intent(PublishTrendsActivity.this, SelectFriendActivity.class);
                intentAt.putExtra("activity", "PublishTrends");
                startActivityForResult(intentAt, SELECT_FRIEND);
                break;
            case R.id.publish_send:
                publish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED and changes nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            if (data == null || data.getData() == null) {
                Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // Copied rather than kept as a URI, because a content URI need not be a file path and
            // the upload needs a File.
            File file = copyImage(data.getData());
            if (file == null) {
                Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
            } else {
                mFiles.add(file);
                adapter.notifyDataSetChanged();
            }
        }
        // A back press from the picker returns RESULT_CANCELED, so the current @ list is kept.
        if (requestCode == SELECT_FRIEND && resultCode == SELECT_FRIEND) {
            // 选中的好友名字放在SelectFriendActivity.mAtFriend里
            mAtFriend.clear();
            // addAll copies the elements, so later changes to the static list do not alter this
            // post's list.
            mAtFriend.addAll(SelectFriendActivity.mAtFriend);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mAtFriend.size(); i++) {
                sb.append("@").append(mAtFriend.get(i)).append(" ");
            }
            // For friends "a" and "b" the loop builds "@a @b ", and trim drops the trailing space.
            publish_atText.setText(sb.toString().trim());
        }
    }

    /**
     * 把选中的图片复制到缓存目录，作为文件上传
     */
    private File copyImage(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The time plus the current count keep names distinct even within one millisecond; for
            // example, the third image gets the suffix _2.
            File file = new File(getCacheDir(), "trends_" + System.currentTimeMillis() + "_" + mFiles.size() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read signals the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The finally block still closes both streams before the caller receives the file.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发布：文字和@的好友放在contents里，图片依次作为file0、file1……上传
     */
    private void publish() {
        String text = publish_content.getText().toString().trim();
        // Empty text is allowed when at least one image is picked; @ friends alone do not count as
        // content.
        if (TextUtils.isEmpty(text) && mFiles.size() == 0) {
            Toast.makeText(getApplicationContext(), "请输入动态内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // With text "hi" and friends a, b, contents becomes "hi @a @b" and atfriend becomes "a,b".
        // With empty text, the leading space is removed by the trim when the parameter is added.
        StringBuilder contents = new StringBuilder(text);
        StringBuilder atfriend = new StringBuilder();
        for (int i = 0; i < mAtFriend.size(); i++) {
            contents.append(" @").append(mAtFriend.get(i));
            // A comma goes before every name except the first.
            if (i > 0) {
                atfriend.append(",");
            }
            atfriend.append(mAtFriend.get(i));
        }
        LoadingDialog.showDialog(this, "", true);
        RequestParams params = new RequestParams();
        // Base_UserId comes from BaseActivity.
        params.addBodyParameter("userid", Base_UserId);
        params.addBodyParameter("contents", contents.toString().trim());
        params.addBodyParameter("atfriend", atfriend.toString());
        for (int i = 0; i < mFiles.size(); i++) {
            // Each picked File becomes its own body part, named file0, file1 and so on in mFiles
            // order.
            params.addBodyParameter("file" + i, mFiles.get(i));
        }
        // Disabled before sending so a second tap cannot post twice; both callbacks enable it
        // again.
        publish_send.setEnabled(false);
        MyApp.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, Contents.PUBLISH_TRENDS, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> objectResponseInfo) {
                LoadingDialog.dismissDialog();
                publish_send.setEnabled(true);
                String s = objectResponseInfo.result.toString();
                Log.i("publishTrends", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // This response uses the key "keys". If it is missing, getString throws into
                    // the catch, and no toast appears.
                    if (jsonObject.getString("keys").equals("true")) {
                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                        // The activity closes only on success; on a "false" reply the draft stays
                        // on screen for another try.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingDialog.dismissDialog();
                publish_send.setEnabled(true);
                // The failure text from the HTTP layer is appended to the toast.
                Toast.makeText(getApplicationContext(), "网络繁忙 " + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //已选图片
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts mFiles directly, which is why notifyDataSetChanged follows each add.
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // There is no view holder, so the image view is looked up again on every bind.
                convertView = LayoutInflater.from(PublishTrendsActivity.this).inflate(R.layout.adapter_trends_gridview, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.adapter_trends_img);
            ImageLoader.getInstance().displayImage("file://" + mFiles.get(position).getAbsolutePath(), img);
            return convertView;
        }
    }
}
