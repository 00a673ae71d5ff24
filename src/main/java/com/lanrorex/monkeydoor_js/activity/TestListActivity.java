/*
 * Runs a multiple-choice quiz scored on the device. queryDatas loads the questions into
 * testItemList, which the adapter displays from, and clears the stored answers. Each row builds
 * one radio button per option and records a tap in answers under that row's position. Submitting
 * compares each stored choice with the question's correct result, marks every item as right or
 * wrong, and shows the score as correct count over total; nothing is sent back to the server.
 */
package com.lanrorex.monkeydoor_js.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.Constant;
import com.lanrorex.monkeydoor_js.R;
import com.lanrorex.monkeydoor_js.adapter.LD_CommonAdapter;
import com.lanrorex.monkeydoor_js.adapter.LD_ViewHolder;
import com.lanrorex.monkeydoor_js.base.BaseActivity;
import com.lanrorex.monkeydoor_js.model.OptionItem;
import com.lanrorex.monkeydoor_js.model.TestItem;
import com.lanrorex.monkeydoor_js.okhttp.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试
 */
public class TestListActivity extends BaseActivity {

    private ListView lvTest;
    private TextView tvScore;
    private Button btnSubmit;
    private LD_CommonAdapter<TestItem> adapter;
    /**
     * The adapter is built on this same list object, so the load callback changes it in place with
     * clear and addAll; assigning a new list here would leave the ListView showing the old one.
     */
    private List<TestItem> testItemList = new ArrayList<>();
    // 每题选择的选项（题目位置 -> 选项）
    private Map<Integer, String> answers = new HashMap<>();

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_list_layout);
    }

    @Override
    protected void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("考试");
        tv_title.setVisibility(View.VISIBLE);
        tvScore = (TextView) findViewById(R.id.tv_score);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        lvTest = (ListView) findViewById(R.id.lv_test);
        // convert runs each time a row is shown, including when a scrolled-off row is reused, so
        // it rebuilds all of that row's option buttons on every call.
        adapter = new LD_CommonAdapter<TestItem>(this, testItemList, R.layout.list_test_item) {
            @Override
            public void convert(LD_ViewHolder helper, TestItem item, final int position) {
                TextView tvQuestion = helper.getView(R.id.tv_question);
                tvQuestion.setText((position + 1) + "、" + item.getQuestion());
                RadioGroup rgOptions = helper.getView(R.id.rg_options);
                // A reused row still holds the buttons of the question it showed before, so they
                // are removed before this question's options are added.
                rgOptions.removeAllViews();
                for (final OptionItem option : item.getOptions()) {
                    RadioButton rbOption = new RadioButton(TestListActivity.this);
                    rbOption.setText(option.getOption() + "." + option.getContent());
                    rbOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The choice is stored under the row position, the same index the
                            // scoring loop reads; position and option are final so the listener
                            // can still use them after convert returns.
                            answers.put(position, option.getOption());
                        }
                    });
                    rgOptions.addView(rbOption);
                    // The checked state is restored from answers after the button joins the group,
                    // so a row scrolled back into view shows the saved choice; an unanswered
                    // question leaves every button unchecked because answers.get returns null.
                    rbOption.setChecked(option.getOption().equals(answers.get(position)));
                }
            }
        };
        lvTest.setAdapter(adapter);
        queryDatas();
    }

    @Override
    protected void viewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_submit:
                // 计算得分，未作答算错
                int score = 0;
                for (int i = 0; i < testItemList.size(); i++) {
                    TestItem item = testItemList.get(i);
                    // An unanswered question gives null and a question without a correct result is
                    // skipped by the null check, so both count as wrong. Example: correct results
                    // A, B, C and answers {0: A, 1: C} give score 1, shown as 得分：1/3.
                    if (item.getCorrectResult() != null && item.getCorrectResult().equals(answers.get(i))) {
                        item.setCorrect(1);
                        score++;
                    } else {
                        item.setCorrect(0);
                    }
                }
                // An empty question list gives 0/0.
                tvScore.setText("得分：" + score + "/" + testItemList.size());
                tvScore.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void queryDatas() {
        Map<String, Object> params = new HashMap<>();
        NetRequest<TestItem> request = new NetRequest<>();
        request.queryList(Constant.GET_TEST_LIST_URL, TestItem.class, params, new NetRequest.OnQueryListListener<TestItem>() {
            @Override
            public void success(List<TestItem> t) {
                testItemList.clear();
                testItemList.addAll(t);
                // Answers are keyed by position, so old choices are dropped together with the old
                // questions; otherwise they would be applied to the same positions in the new
                // list.
                answers.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String err) {
                showToast(err);
            }
        });
    }
}
