/*
 * First step of an interest picker: shows the areas passed in the intent in a three-column grid
 * and requires at least one to be selected. The next button joins the ids of the selected areas
 * into a comma-separated string and starts SelectTopicActivity for a result with request code 100.
 * The screen closes only when that returns result code 200. The back key is ignored, so the picker
 * is left only through that path.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrorex.model.pretty.Topic;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.TopicSelectAdapter2;

import java.util.ArrayList;

/**
 * 选择兴趣-选择具体领域
 */
public class SelectAreaActivity extends BaseActivity {

    private GridView gridView;
    private TextView nextButton;
    private TopicSelectAdapter2 areaAdapter;
    private ArrayList<Topic> areas;
    private boolean openMainPage;


    /**
     * Packs the area list as a serializable extra and the flag as a boolean; readIntent reads the
     * same two keys.
     */
    public static Intent createIntent(Context context, ArrayList<Topic> areaList, boolean openMainPage) {
        Intent intent = new Intent(context, SelectAreaActivity.class);
        intent.putExtra("key_data", areaList);
        intent.putExtra("key_open_main_page", openMainPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_area);
        readIntent();
        initView();
        bindNextButton();
        updateNextButton();
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code keeps this screen open for another choice.
        if(requestCode==100 && resultCode== 200){
            finish();
        }
    }

    private void readIntent() {
        Intent data = getIntent();
        if (data != null) {
            // areas stays null when the intent lacks the extra; it is the same list given to the
            // adapter in updateNextButton.
            areas = (ArrayList<Topic>) data.getSerializableExtra("key_data");
            openMainPage = data.getBooleanExtra("key_open_main_page", false);
        }
    }

    private void initView() {
        gridView= (GridView) findViewById(R.id.view_grid);
        gridView.setNumColumns(3);
        areaAdapter=new TopicSelectAdapter2(context);
        gridView.setAdapter(areaAdapter);
        nextButton = (TextView) findViewById(R.id.tv_next);
    }


    private void bindNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids follow the order of getSelectedPositions. Example: positions [0, 2] with ids
                // 5 and 9 give "5,9", with no comma after the last id.
                if(areaAdapter.getSelectedPositions()!=null&&areaAdapter.getSelectedPositions().size()>0){
                    StringBuilder stringBuilder = new StringBuilder();
                    for(int i=0;i<areaAdapter.getSelectedPositions().size();i++){
                        int position=areaAdapter.getSelectedPositions().get(i);
                        // Positions index into areas, which must be the same list the adapter
                        // displays.
                        Topic topic=areas.get(position);
                        if(i==areaAdapter.getSelectedPositions().size()-1){
                            stringBuilder.append(topic.getId());
                        }else{
                            stringBuilder.append(topic.getId() + ",");
                        }
                    }
                    Intent intent=SelectTopicActivity.newIntent(context, stringBuilder.toString(),openMainPage);
                    startActivityForResult(intent,100);
                }
            }
        });
        areaAdapter.setListener(new TopicSelectAdapter2.OnItemSelectListener() {
            @Override
            public void onSelectionChanged(int position, boolean selected) {
                // The button state is recomputed from the adapter's whole selection, not from the
                // item that changed.
                if(areaAdapter.getSelectedPositions()!=null&&areaAdapter.getSelectedPositions().size()>0){
                    nextButton.setEnabled(true);
                    nextButton.setText("下一步");
                    nextButton.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                    nextButton.setBackgroundResource(R.drawable.bg_topic_next_enable);
                }else{
                    nextButton.setEnabled(false);
                    nextButton.setText("至少选择一个领域");
                    nextButton.setTextColor(getResources().getColor(R.color.color_909090));
                    nextButton.setBackgroundResource(R.drawable.bg_topic_next_not_enable);
                }
            }
        });

    }

    private void updateNextButton() {
        // The list is given to the adapter before the check, so any selection the adapter holds
        // after setTopics decides the starting button state.
        areaAdapter.setTopics(areas);
        if(areaAdapter.getSelectedPositions()!=null&&areaAdapter.getSelectedPositions().size()>0){
            nextButton.setEnabled(true);
            nextButton.setText("下一步");
            nextButton.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            nextButton.setBackgroundResource(R.drawable.bg_topic_next_enable);
        }else{
            nextButton.setEnabled(false);
            nextButton.setText("至少选择一个领域");
            nextButton.setTextColor(getResources().getColor(R.color.color_909090));
            nextButton.setBackgroundResource(R.drawable.bg_topic_next_not_enable);
        }
    }
}
