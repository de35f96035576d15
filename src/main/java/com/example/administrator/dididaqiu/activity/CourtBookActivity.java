/*
 * Collects a venue search (an optional name, a city and a date) and also routes to the category
 * screens. The date defaults to tomorrow. The city defaults to the shared
 * HomePageFragment.book_defult_city, or to 北京市 when that is empty, and a city picked through
 * Location is written back to the shared field. The category rows tell ChooseYudingGround which
 * tab to open through the static courtbook. The search button checks that city and date are not
 * empty, then passes city, date and name to SearchResult as extras.
 */
package com.example.administrator.dididaqiu.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.personal.MyHomeGroundActivity;

import java.util.Calendar;

/*
* 场馆查询activity，点击跳到搜索界面，点击不同的球场，跳到不同的界面
* */
public class CourtBookActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ChooseYudingGround reads this to pick its starting tab: 1 selects the first page, 2 the
     * second and 3 the third. It stays null until one of the category rows is tapped.
     */
    public static Integer courtbook;
    /**
     * Holds today unless the user picks a date; the date picker opens at whatever date this holds.
     */
    private Calendar calendar;
    /**
     * Static date text. It keeps its initial value until onCreate stores tomorrow's date, and each
     * pick in the date picker replaces it afterwards.
     */
    public static String OmFormat = "0000-00-00";
    // 名称，时间，城市，搜索按钮
    private EditText court_book_name;
    private TextView court_book_choosecity, court_book_choosetime;
    private Button start_tosearch;
    private ImageView court_book_back;
    // 我的球场，精选套餐，常打的，附近的
    private LinearLayout myhomeground, jingxuantaocan, changdaqiuchang, fujinqiuchang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_court_book);
        calendar = Calendar.getInstance();
        init();
        // 默认显示明天的日期
        Calendar tomorrow = (Calendar) calendar.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int year = tomorrow.get(Calendar.YEAR);
        int month = tomorrow.get(Calendar.MONTH) + 1;
        int day = tomorrow.get(Calendar.DAY_OF_MONTH);
        yue = RemenpaixuFragment.format(month);
        ri = RemenpaixuFragment.format(day);
        OmFormat = year + "-" + yue + "-" + ri;
        court_book_choosetime.setText(OmFormat);
        // TextUtils.isEmpty treats null like an empty string, so an unset shared city also falls
        // back to the fixed default.
        if (!TextUtils.isEmpty(HomePageFragment.book_defult_city)) {
            court_book_choosecity.setText(HomePageFragment.book_defult_city);
        } else {
            court_book_choosecity.setText("北京市");

        }
        setclick();
    }

    /**
     * Month and day strings as returned by RemenpaixuFragment.format; they are used only to build
     * OmFormat.
     */
    private String yue, ri;

    private void setclick() {
        myhomeground.setOnClickListener(this);
        jingxuantaocan.setOnClickListener(this);
        changdaqiuchang.setOnClickListener(this);
        fujinqiuchang.setOnClickListener(this);
        court_book_back.setOnClickListener(this);
        start_tosearch.setOnClickListener(this);
        court_book_choosetime.setOnClickListener(this);
        court_book_choosecity.setOnClickListener(this);
    }

    private void init() {
        court_book_name = (EditText) findViewById(R.id.court_book_name);
        court_book_choosecity = (TextView) findViewById(R.id.court_book_choosecity);
        court_book_choosetime = (TextView) findViewById(R.id.court_book_choosetime);
        start_tosearch = (Button) findViewById(R.id.start_tosearch);
        court_book_back = (ImageView) findViewById(R.id.court_book_back);
        myhomeground = (LinearLayout) findViewById(R.id.myhomeground);
        jingxuantaocan = (LinearLayout) findViewById(R.id.jingxuantaocan);
        changdaqiuchang = (LinearLayout) findViewById(R.id.changdaqiuchang);
        fujinqiuchang = (LinearLayout) findViewById(R.id.fujinqiuchang);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.court_book_back:
                finish();
                break;
//            我的主场
            case R.id.myhomeground:
                startActivity(new Intent(getApplicationContext(), MyHomeGroundActivity.class));
                break;
//            球场分类
            case R.id.jingxuantaocan:
                // All three category rows open the same screen, and the value given to courtbook
                // decides its tab: this row sets 1, the frequent-courts row 3 and the nearby row
                // 2. The assignment runs inside this click handler, before the started activity's
                // onCreate reads it.
                startActivity(new Intent(getApplicationContext(), ChooseYudingGround.class));
                courtbook = 1;
                break;
            case R.id.changdaqiuchang:
                startActivity(new Intent(getApplicationContext(), ChooseYudingGround.class));

                courtbook = 3;
                break;
            case R.id.fujinqiuchang:
                startActivity(new Intent(getApplicationContext(), ChooseYudingGround.class));
                courtbook = 2;
                break;
//            选择城市
            case R.id.court_book_choosecity:
                Intent intent = new Intent();
                intent.setClass(CourtBookActivity.this, Location.class);
                // Request code 1 is the only code onActivityResult handles.
                startActivityForResult(intent, 1);
                break;
//            选择时间
            case R.id.court_book_choosetime:
                new DatePickerDialog(CourtBookActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Overwriting calendar makes the next dialog open at this date rather than
                        // at today.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        OmFormat = (String) DateFormat.format("yyy-MM-dd", calendar);
                        court_book_choosetime.setText(OmFormat);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),

                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.start_tosearch:
                // An empty city or date shows a toast, and break leaves the switch before
                // SearchResult starts. The name may be empty and is then sent as an empty string.
                if (TextUtils.isEmpty(court_book_choosecity.getText())) {
                    Toast.makeText(getApplicationContext(), "请选择城市", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(court_book_choosetime.getText())) {
                    Toast.makeText(getApplicationContext(), "请选择日期", Toast.LENGTH_SHORT).show();
                    break;
                }
                String bcity = court_book_choosecity.getText().toString();
                String btime = court_book_choosetime.getText().toString();
                String bname = court_book_name.getText().toString();
                // bookcity, booktime and bookname are the keys under which SearchResult receives
                // the search.
                Intent i = new Intent(getApplicationContext(), SearchResult.class);
                i.putExtra("bookcity", bcity);
                i.putExtra("booktime", btime);
                i.putExtra("bookname", bname);
                startActivity(i);
                break;
        }
    }

    /**
     * The last city returned by Location; it is also copied into the shared default.
     */
    private String bookcity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Closed with back (no data) or without extras, the field goes back to the shared default city when one is set.
                Bundle bundle = data == null ? null : data.getExtras();
                if (bundle != null) {
                    // Writing the shared field makes this city the default for later visits to
                    // this screen and for any other code that reads book_defult_city.
                    bookcity = data.getExtras().getString("city").toString();
                    court_book_choosecity.setText(bookcity);
                    HomePageFragment.book_defult_city = bookcity;
                } else if (!TextUtils.isEmpty(HomePageFragment.book_defult_city)) {
                    court_book_choosecity.setText(HomePageFragment.book_defult_city);
                }
                break;
            default:
                break;
        }
    }
}
