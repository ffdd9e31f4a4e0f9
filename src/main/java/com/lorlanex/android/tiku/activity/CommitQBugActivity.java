/*
 * Lets the user report a problem with one question. The user picks one or more preset problem
 * types in a grid, can type a note of up to 150 characters, and presses the title-bar commit
 * button. onCreate binds the views, reads the question and source ids from the launching Intent,
 * then sets up the header and the input area. The ids, the adapter's selected positions and the
 * note then go through submitBug to QuestionDataLoader. On success the callback shows the returned
 * message and closes the page; on failure it shows the error text and keeps the page open so the
 * user can try again.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.google.common.base.Strings;
import com.lorlanex.android.tiku.adapter.CommitQBugAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.SuperGridView;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CommitQBugActivity extends BaseActivity implements View.OnClickListener, IEnvironment {

    /** bug 来源 */
    private String source;
    /** 来源 id */
    private String sourceId;
    /** 题目的 id*/
    private String questionId;

    @BindView(R.id.header_commit_q_bug) RelativeLayout mRlytHeader;
    @BindView(R.id.tv_arrow_title) TextView tvArrowTitle;
    @BindView(R.id.tv_middle_title) TextView tvMiddleTitle;
    @BindView(R.id.btn_title_right) Button btnTitleRight;
    @BindView(R.id.gv_bug_options) SuperGridView gvBugOptions;
    @BindView(R.id.edtv_input_bug_msg) AppCompatEditText edtvInputBugMsg;

    private CommitQBugAdapter adapter;

    /**
     * An absent extra leaves its field null, and that null is passed on to the loader unchanged.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        sourceId = intent.getStringExtra("sourceId");
        questionId = intent.getStringExtra("questionId");
    }

    private void initHeader() {
        Drawable drawable = getResources().getDrawable(R.drawable.selector_common_back);
        // setCompoundDrawables draws the drawable at its own bounds, so they are set to the
        // intrinsic size first; without this the back arrow would have zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvArrowTitle.setCompoundDrawables(drawable, null, null, null);
        tvArrowTitle.setText(com.fenqile.fql_pay.R.string.back);
        tvArrowTitle.setOnClickListener(this);
        tvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_444444));

        btnTitleRight.setText(R.string.commit);
        btnTitleRight.setVisibility(View.VISIBLE);
        // A state list, so the commit text colour follows the button's state.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_commit_q_bug_text);
        btnTitleRight.setTextColor(colorStateList);
        btnTitleRight.setOnClickListener(this);

        mRlytHeader.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    private void initOptionsAndInput() {
        // The positions selected in the grid are indexes into this array of option labels.
        String[] bug_options = getResources().getStringArray(R.array.bug_options);
        adapter = new CommitQBugAdapter(this, bug_options);
        gvBugOptions.setAdapter(adapter);

        edtvInputBugMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable etString = edtvInputBugMsg.getText();
                // Once the text passes 150 characters, for example after a paste that makes 160,
                // only the first 150 are kept and a toast says the limit was reached.
                if (etString.length() > 150) {
                    ToastUtils.showShort(CommitQBugActivity.this, getString(R.string.reach_max_input_lenght));
                    String inputStr = etString.toString().substring(0, 150);
                    // setText fires this watcher again, but the new length is 150, so this branch
                    // does not run a second time.
                    edtvInputBugMsg.setText(inputStr);
                    etString = edtvInputBugMsg.getText();
                    int len = etString.length();
                    // The cursor end is clamped to the new length before it is set, so it never
                    // points past the text.
                    int selEndIndex = Selection.getSelectionEnd(etString);
                    if (selEndIndex > len) {
                        selEndIndex = etString.length();
                    }
                    // set new cursor
                    Selection.setSelection(etString, selEndIndex);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Callback for the submit request. On success the returned data is a message string: it is
     * shown, the keyboard is hidden and the page closes. On failure only the error message is
     * shown.
     */
    private IBaseLoadHandler dataLoadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            ToastUtils.showShort(CommitQBugActivity.this, (String) data);
            GlobalUtils.hideKeyBoard(CommitQBugActivity.this, edtvInputBugMsg);
            finish();
        }

        @Override
        public void onDataFail(DataFailType failData) {
            ToastUtils.showShort(CommitQBugActivity.this, failData.getMessage());
        }
    };

    private void submitBug() {
        List<Integer> selects = adapter.getSelectedPositions();
        String msg = edtvInputBugMsg.getText().toString();
        // At least one option must be chosen; a note on its own is not sent.
        if (selects.size() == 0) {
            ToastUtils.showShort(this, R.string.no_checked_options);
            return;
        }
        // The selected positions are sent in the list's string form, together with the note and
        // the three ids from the Intent. The result comes back through dataLoadHandler.
        QuestionDataLoader.getInstance().commitQuestionBug(this,
                this,
                questionId,
                source,
                sourceId,
                selects.toString(),
                Strings.nullToEmpty(msg),
                dataLoadHandler);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                finish();
                break;
            case R.id.btn_title_right:
                submitBug();
                break;
        }
        // Every click is reported to analytics after it is handled, whichever view it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commit_q_bug);
        // Binding has to come after setContentView and before the init steps, because they all use
        // the bound views.
        ButterKnife.bind(this);
        readIntentExtras();
        initHeader();
        initOptionsAndInput();
    }

    @Override
    public String getEnvironmentTag() {
        // Fixed tag naming this screen to code that takes it as an IEnvironment.
        return "CommitQBugActivity";
    }
}
