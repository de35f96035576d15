/*
 * Confirmation step that takes an optional "gameId" extra and, when next is pressed, opens
 * SelectTableActivity with flag "1" and that game id.
 */
package com.example.administrator.dididaqiu.add.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class AffirmQiuJuActivity extends BaseActivity {
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_qiuju);
        Bundle extras = getIntent().getExtras();
        // If the screen was started without extras, gameId stays null and null is what gets
        // forwarded.
        if (extras != null) {
            gameId = extras.getString("gameId");
        }
        //下一步按钮
        Button nextButton = (Button) findViewById(R.id.affirmQiuju_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(AffirmQiuJuActivity.this,SelectTableActivity.class);
                // The flag and the game id are passed as strings.
                intent1.putExtra("flag","1");
                intent1.putExtra("gameId",gameId);
                startActivity(intent1);
            }
        });
        //返回按钮
        findViewById(R.id.affirmQiuju_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
