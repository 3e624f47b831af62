/*
 * Asks for an invitation code on a full-screen popup layout and leaves only for MainActivity.
 * Cancel goes there straight away. OK rejects an empty entry with a toast; otherwise it stores the
 * code through Common, asks the application to upload it and then moves on. Resume and pause are
 * reported to the analytics agent.
 */
package love.youwa.child.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.tlt.android.common.Util;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import love.youwa.child.MainActivity;
import love.youwa.child.R;
import love.youwa.child.app.ChildApplication;
import love.youwa.child.util.Common;

public class JoinCodeActivity extends FragmentActivity {
    EditText codeText;
    TextView cancelBtn;
    Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        Util.fullScreen(this, false);
        setContentView(R.layout.popup_window_join_code);
        codeText = (EditText) findViewById(R.id.join_code_text);
        cancelBtn = (TextView) findViewById(R.id.join_code_cancel);
        okBtn =  (Button) findViewById(R.id.join_code_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeText.getText().toString();
                // Only an empty entry is rejected; a code made of spaces is stored as typed.
                if (code == null || code.equals("")) {
                    Util.toast(JoinCodeActivity.this, "请输入邀请码");
                } else {
                    // The code is saved before uploadJoinCode runs, and that call takes no
                    // argument.
                    Common.setJoinCode(ChildApplication.getInstance().getApplicationContext(), code);
                    ChildApplication.getInstance().uploadJoinCode();
                    toMain();
                }
            }
        });
    }

    /**
     * Finishes after starting MainActivity, so Back from the main screen does not return to this
     * prompt.
     */
    protected void toMain() {
        Intent intent = new Intent();
        intent.setClass(JoinCodeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
