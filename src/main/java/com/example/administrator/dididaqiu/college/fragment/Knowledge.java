/*
 * Shows four image tiles, each opening KnowledgeActivity with a "knowledge" extra naming its
 * topic: rules (规则), etiquette (礼仪), strategy (策略) or equipment (装备). The four listeners differ
 * only in that string, so it is the only value that tells the receiving activity which tile was
 * tapped.
 */
package com.example.administrator.dididaqiu.college.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.college.KnowledgeActivity;

public class Knowledge extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes container only for layout params, with attachToRoot false, because the fragment
        // manager adds the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_college_knowledge, container, false);
        ImageView rule = (ImageView) view.findViewById(R.id.college_rule);
        ImageView liYi = (ImageView) view.findViewById(R.id.college_LiYi);
        ImageView celue = (ImageView) view.findViewById(R.id.college_ceLue);
        ImageView zhuangBei = (ImageView) view.findViewById(R.id.college_zhuangBei);
        // Each tap builds a new intent from the host activity; startActivity here is the
        // fragment's own method.
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("knowledge","规则");
                startActivity(intent);
            }
        });
        liYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("knowledge","礼仪");
                startActivity(intent);
            }
        });
        celue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("knowledge","策略");
                startActivity(intent);
            }
        });
        zhuangBei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KnowledgeActivity.class);
                intent.putExtra("knowledge","装备");
                startActivity(intent);
            }
        });
        return view;
    }
}
