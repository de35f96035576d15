/*
 * Final screen after a round: submit closes it and asks MainActivity's instance to complete the
 * score, while the card option opens ScoreCardActivity on top and leaves this screen open.
 */
package com.example.administrator.dididaqiu.add.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.dididaqiu.MainActivity;
import com.example.administrator.dididaqiu.R;

public class ScoringFinish extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoring_finish);
        TextView submit = (TextView) findViewById(R.id.scoring_finish_submit);
        TextView card = (TextView) findViewById(R.id.scoring_finish_card);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen first, then calls completeScore on the instance that
                // MainActivity.getInstance returns.
                finish();
                MainActivity.getInstance().completeScore();
            }
        });
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScoringFinish.this,ScoreCardActivity.class));
            }
        });
    }
}
