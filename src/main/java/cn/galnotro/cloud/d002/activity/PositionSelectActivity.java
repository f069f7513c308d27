/*
 * Offers a fixed list of four physician titles and returns the tapped title to the caller as the
 * "positionName" extra with RESULT_OK. A footer row instead opens OtherPositionActivity and
 * finishes without setting a result. ButterKnife binds the views after setContentView and unbinds
 * them in onDestroy.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.PositionAdapter;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.util.ArrayList;

public class PositionSelectActivity extends AppCompatActivity implements TitleView.OnTitleViewLeftClickListener {

    @Bind(R.id.position_select_lv)
    ListView positionSelectLv;
    @Bind(R.id.position_select_title)
    TitleView titleView;
    private PositionAdapter adapter;
    /**
     * 职称名称
     */
    private ArrayList<String> positionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_select);
        ButterKnife.bind(this);
        positionList = new ArrayList<>();
        positionList.add("主任医师");
        positionList.add("副主任医师");
        positionList.add("主治医师");
        positionList.add("住院医师");
        titleView.setLeftListener(this);
        //加载footView用来修改编辑职称
        View footView = LayoutInflater.from(this).inflate(R.layout.item_bank,null,false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult means the caller receives the default canceled
                // result instead of a title.
                startActivity(new Intent(PositionSelectActivity.this,OtherPositionActivity.class));
                finish();
            }
        });
        // The footer is added before setAdapter, which is the order that older platform releases
        // require for list footers.
        positionSelectLv.addFooterView(footView);
        adapter = new PositionAdapter(this);
        positionSelectLv.setAdapter(adapter);
        adapter.setData(positionList);
        adapter.notifyDataSetChanged();
        positionSelectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The tapped position is used directly as the list index; there is no header row,
                // so rows 0 to 3 match positionList indices.
                bundle.putString("positionName",positionList.get(position));
                intent.putExtras(bundle);
                PositionSelectActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }
}
