/*
 * Shows the signed-in user's saved profile for editing, checks the edits and sends them to the
 * server without blocking the screen. init fills the fields from the "user" preferences, and the
 * radio listener keeps sex in step with the choice. The submit listener fills the shared request,
 * opens a progress dialog and starts a worker thread. The worker stores the reply in
 * modifyInformationResponse and posts MESSAGETYPE_01 to handler, which closes the dialog. On res
 * 0, handler also writes the edited values back to preferences and closes the screen.
 */
package com.brimelin.school;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.ModifyInformationRequest;
import com.brimelin.model.ModifyInformationResponse;
import com.brimelin.util.WebService;

public class ModifyInformation extends MyActivity {
    /**
     * Client used only from the worker thread started in submit.
     */
    private WebService webservice = new WebService();
    private ProgressDialog progressDialog = null;
    /**
     * Written by the worker thread and read by handler once its message arrives; it starts as null
     * and is left unchanged when the web call throws.
     */
    private ModifyInformationResponse modifyInformationResponse = null;
    /**
     * One request object reused for every submission; submit sets userId, mobile, name,
     * studentName and sex on it before each call.
     */
    private ModifyInformationRequest modifyInformationRequest = new ModifyInformationRequest();
    private EditText mschooleId, gradeId, mphone, musername, mstudentName;
    private ImageView mregister_back, mbtnoks;
    private RadioButton mmale, mfemale;
    private RadioGroup radioGroup;
    /**
     * Profile values read from preferences in init; school, grade and class are only displayed and
     * are never put into the request.
     */
    private String schoolName, gradeName, className, name, studentName, mobile;
    private int userId;
    /**
     * Holds the sex code as a string, "0" for male and "1" for female once the radio listener has
     * run; it is sent and saved back exactly as held.
     */
    private String sex;
    /**
     * The message code the worker posts and handler switches on.
     */
    private final static int MESSAGETYPE_01 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title has to be requested before setContentView, and its layout is applied
        // afterwards with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.information);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.submit_back_title);
        TextView tvTitle = (TextView) findViewById(R.id.text);
        tvTitle.setText(R.string.ModInformation);
        init();
    }

    private void init() {
        // Missing keys come back as 0 for userId and null for the strings; null grade and class
        // names would show as "null null" in gradeId through string concatenation.
        SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
        userId = settings.getInt("userId", 0);
        gradeName = settings.getString("gradeName", null);
        className = settings.getString("className", null);
        studentName = settings.getString("studentName", null);
        name = settings.getString("name", null);
        sex = settings.getString("sex", null);
        schoolName = settings.getString("schoolName", null);
        mobile = settings.getString("mobile", null);

        mschooleId = (EditText) findViewById(R.id.mschooleId);
        gradeId = (EditText) findViewById(R.id.mgradeId);

        mphone = (EditText) findViewById(R.id.mobile);
        musername = (EditText) findViewById(R.id.musername);
        mstudentName = (EditText) findViewById(R.id.mstudentName);
        mmale = (RadioButton) findViewById(R.id.mmale);
        mfemale = (RadioButton) findViewById(R.id.mfemale);
        radioGroup = (RadioGroup) findViewById(R.id.mradioGroup);
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener());

        mregister_back = (ImageView) findViewById(R.id.s_back);
        mregister_back.setOnClickListener(new mregister_back());

        mbtnoks = (ImageView) findViewById(R.id.btnokss);
        mbtnoks.setOnClickListener(new submit());

        mschooleId.setText(schoolName);
        gradeId.setText(gradeName + " " + className);
        mphone.setText(mobile);
        musername.setText(name);
        mstudentName.setText(studentName);
        // A missing or empty saved sex falls back to male; a saved "1" selects female and any
        // other number selects male.
        if (sex != null && !sex.equals("")) {

            if (Integer.parseInt(sex) == 1) {
                mfemale.setChecked(true);
                mmale.setChecked(false);
            } else {
                mmale.setChecked(true);
                mfemale.setChecked(false);
            }
        } else {
            mmale.setChecked(true);
            mfemale.setChecked(false);
        }

    }

    class OnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button's id to the code saved in preferences: male gives "0",
            // female gives "1".
            if (mmale.getId() == checkedId) {
                sex = "0";
            } else if (mfemale.getId() == checkedId) {
                sex = "1";
            }
        }
    }

    class mbtnnos implements OnClickListener {
        @Override
        public void onClick(View v) {
            musername.setText("");
            mstudentName.setText("");
            mmale.setChecked(true);
        }
    }

    class mregister_back implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure, each with its own toast: user
     * name, phone empty, phone length, then student name. Only when all pass does it build and
     * send the request.
     */
    class submit implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(musername.getText().toString().trim())) {
                Toast.makeText(getBaseContext(), R.string.usernameNull,
                        Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(mphone.getText().toString().trim())) {
                Toast.makeText(getBaseContext(), R.string.loginNull,
                        Toast.LENGTH_LONG).show();
            } else if (mphone.getText().toString().trim().length() < 6
                    || mphone.getText().toString().trim().length() > 11) {
                Toast.makeText(getBaseContext(), R.string.phoneLength,
                        Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mstudentName.getText().toString()
                    .trim())) {
                Toast.makeText(getBaseContext(), R.string.sutdentNameNull,
                        Toast.LENGTH_LONG).show();
            } else {
                modifyInformationRequest.setUserId(userId);
                // The request receives the untrimmed text, while the checks above looked at the
                // trimmed text.
                modifyInformationRequest.setMobile(mphone.getText().toString());
                modifyInformationRequest.setName(musername.getText().toString());
                modifyInformationRequest.setStudentName(mstudentName.getText()
                        .toString());
                modifyInformationRequest.setSex(sex);

                // The indeterminate dialog is dismissed only inside handler, so every submission
                // must end with a posted message.
                progressDialog = ProgressDialog.show(
                        ModifyInformation.this,
                        getResources().getString(
                                R.string.progressDialogTitle),
                        getResources().getString(
                                R.string.progressDialogSubmitMessage),
                        true);

                try {
                    // The network call runs off the UI thread. A thrown exception is only logged,
                    // and the message is still posted, so handler always runs and closes the
                    // dialog.
                    new Thread() {
                        public void run() {

                            try {
                                modifyInformationResponse = webservice
                                        .ModifyInformation(modifyInformationRequest);
                            } catch (Exception e) {
                                Log.i("mes", "Error:" + e.getMessage());
                            }
                            Message msg_listData = new Message();
                            msg_listData.what = MESSAGETYPE_01;
                            handler.sendMessage(msg_listData);
                        }
                    }.start();
                } catch (Exception e) {
                    Log.d("mes", e.getMessage());
                }
            }
        }
    }

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread and can
     * touch views and dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGETYPE_01:
                    // A null reply or any res other than 0 shows updateFail and keeps the screen
                    // open for another try; only res 0 counts as success.
                    if (null != modifyInformationResponse) {
                        if (modifyInformationResponse.getRes() == 0) {
                            Toast t = Toast.makeText(
                                    getBaseContext(),
                                    getResources().getString(
                                            R.string.updateSuccess),
                                    Toast.LENGTH_SHORT);
                            t.show();
                            progressDialog.dismiss();

                            // Only the four editable values go back into the same "user" file that
                            // init reads, so later screens see the new profile.
                            SharedPreferences firstLogin = getSharedPreferences(
                                    "user", MODE_PRIVATE);
                            SharedPreferences.Editor editor = firstLogin.edit();
                            editor.putString("sex", sex);
                            editor.putString("studentName", mstudentName
                                    .getText().toString());
                            editor.putString("name", musername.getText()
                                    .toString());
                            editor.putString("mobile", mphone.getText()
                                    .toString());
                            // commit writes synchronously, so the values are stored before finish
                            // closes the screen.
                            editor.commit();
                            finish();
                        } else {
                            Toast t = Toast.makeText(
                                    getBaseContext(),
                                    getResources().getString(
                                            R.string.updateFail),
                                    Toast.LENGTH_SHORT);
                            t.show();
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast t = Toast.makeText(getBaseContext(), getResources()
                                .getString(R.string.updateFail),
                                Toast.LENGTH_SHORT);
                        t.show();
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };
}
