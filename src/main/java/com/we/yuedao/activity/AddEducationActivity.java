/*
 * Adds an education entry to the resume, or edits one. School and major report edits through
 * TextWatchers, degree and dates come only from a list dialog and date pickers, and the study
 * description comes back from StudyDescriptionActivity through onActivityResult. Each input sets a
 * cached string and a change flag. The finish button uses the strings in add mode and the flags in
 * edit mode to decide what to send. A successful request sets RESULT_OK and closes the page, while
 * a failed check shows a toast and keeps it open.
 */
package com.we.yuedao.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.ResumeEduInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新增教育经历；带 MyIntroActivity.RESUME_BASIC_INFO（ResumeEduInfo）打开时为修改。
 * 新增时所有字段都发送，修改时只发送改动过的字段。
 */
public class AddEducationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the study description reply.
	 */
	private static final int REQUEST_STUDY_DESCRIPTION = 1;

	private EditText myschool, mymajor, mydegree, starttime, endtime;
	private TextView studydestv;
	private Button top_complish_button;
	/**
	 * One Calendar is shared by both date pickers, so each picker opens at the last date picked in
	 * either one (today at first). After the start date is chosen, the end picker starts from it.
	 */
	private Calendar c = Calendar.getInstance();
	private int eduid;
	/**
	 * Index into MyIntroActivity.DEGREES; -1 means no degree is chosen yet, which add mode
	 * rejects.
	 */
	private int degree = -1;

	/**
	 * Cached field values: school and major are refreshed in afterTextChanged and the dates only
	 * in the pickers, so in edit mode the prefilled values never reach these strings unless the
	 * user changes them.
	 */
	private String myschoolstring = "", mymajorstring = "", starttimestring = "", endtimestring = "",
			studydescriptionstring = "";

	private boolean isInsertEdu = true;
	private boolean changeSchool = false, changeMajor = false, changeDegree = false, changeStartTime = false,
			changeEndTime = false, changeContent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_education);
		// 先填入原有数据再挂监听，修改时预填的内容不算改动
		initviews();
		initdatas();
		top_complish_button.setOnClickListener(this);
		mydegree.setOnClickListener(this);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		findViewById(R.id.studydescription).setOnClickListener(this);
		myschool.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text change, even one that restores the old text, marks the school as
				// changed.
				changeSchool = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				myschoolstring = myschool.getText().toString();
			}
		});
		mymajor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changeMajor = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mymajorstring = mymajor.getText().toString();
			}
		});
	}

	private void initdatas() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isInsertEdu = false;
			setTitleInfo("修改教育经历");
			ResumeEduInfo resumeeduinfo = (ResumeEduInfo) extras.getSerializable(MyIntroActivity.RESUME_BASIC_INFO);
			myschool.setText(resumeeduinfo.getSchoolname());
			mymajor.setText(resumeeduinfo.getMajor());
			degree = resumeeduinfo.getDegree();
			// The degree from the server is used directly as an array index, so it must lie within
			// DEGREES.
			mydegree.setText(MyIntroActivity.DEGREES[degree]);
			starttime.setText(resumeeduinfo.getStarttime());
			endtime.setText(resumeeduinfo.getEndtime());
			eduid = resumeeduinfo.getEduid();
		}
	}

	private void initviews() {
		myschool = (EditText) findViewById(R.id.myschool);
		mymajor = (EditText) findViewById(R.id.mymajor);
		mydegree = (EditText) findViewById(R.id.mydegree);
		starttime = (EditText) findViewById(R.id.starttime);
		endtime = (EditText) findViewById(R.id.endtime);
		studydestv = (TextView) findViewById(R.id.studydestv);
		setTitleInfo("新增教育经历");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		top_complish_button = (Button) findViewById(R.id.top_complish_button);
		top_complish_button.setVisibility(View.VISIBLE);
		// 学历和时间只能从对话框选择
		mydegree.setInputType(InputType.TYPE_NULL);
		starttime.setInputType(InputType.TYPE_NULL);
		endtime.setInputType(InputType.TYPE_NULL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_complish_button:
			if (isInsertEdu) {
				// Add mode needs every field except the description. Each failed check leaves the
				// switch through break, so no request goes out.
				if (myschoolstring.equals("")) {
					SayShort("请输入学校名称");
					break;
				}
				if (mymajorstring.equals("")) {
					SayShort("请输入专业");
					break;
				}
				if (degree == -1) {
					SayShort("请选择学历");
					break;
				}
				if (starttimestring.equals("")) {
					SayShort("请选择入学时间");
					break;
				}
				if (endtimestring.equals("")) {
					SayShort("请选择毕业时间");
					break;
				}
				// Dates are yyyy-MM-dd strings, so string order is date order. "2016-09-01"
				// compared to "2020-06-30" is negative and passes, while equal dates give 0 and
				// are rejected too.
				if (starttimestring.compareTo(endtimestring) >= 0) {
					SayShort("入学时间不能晚于毕业时间");
					break;
				}
				try {
					LoadingGet(
							toUrl("/user/resume/addedu?schoolname=" + URLEncoder.encode(myschoolstring, "utf-8")
									+ "&degree=" + degree + "&major=" + URLEncoder.encode(mymajorstring, "utf-8")
									+ "&starttime=" + starttimestring + "&endtime=" + endtimestring + "&content="
									+ URLEncoder.encode(studydescriptionstring, "utf-8")),
							new TypeToken<BaseObject<ResumeEduInfo>>() {
							}.getType(), new DataCallBack<ResumeEduInfo>() {

								@Override
								public void callbackRight(ResumeEduInfo data) {
									SayShort("新增成功");
									setResult(RESULT_OK);
									finish();
								}
							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else { // 修改教育经历
				// Edit mode sends only the changed fields, each as a name=value pair.
				List<String> params = new ArrayList<String>();
				try {
					if (changeSchool) {
						params.add("schoolname=" + URLEncoder.encode(myschoolstring, "utf-8"));
					}
					if (changeMajor) {
						params.add("major=" + URLEncoder.encode(mymajorstring, "utf-8"));
					}
					if (changeContent) {
						params.add("content=" + URLEncoder.encode(studydescriptionstring, "utf-8"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (changeDegree) {
					params.add("degree=" + degree);
				}
				if (changeStartTime) {
					// The other date is read from the field's text, not from endtimestring,
					// because in edit mode the prefilled end date lives only in the EditText. A
					// new start "2021-09-01" against a shown end "2020-06-30" gives a positive
					// result, so the edit is refused.
					if (starttimestring.compareTo(endtime.getText().toString()) >= 0) {
						SayShort("入学时间不能晚于毕业时间");
						// This break leaves the whole switch, so the pairs already collected are
						// dropped and nothing is sent.
						break;
					}
					params.add("starttime=" + starttimestring);
				}
				if (changeEndTime) {
					// The same check from the other side: the new end date must sort after the
					// start date shown in its field.
					if (endtimestring.compareTo(starttime.getText().toString()) <= 0) {
						SayShort("入学时间不能晚于毕业时间");
						break;
					}
					params.add("endtime=" + endtimestring);
				}
				// When nothing changed, no request is sent and the page stays open.
				if (!params.isEmpty()) {
					String edittrs = "";
					// Each pair is followed by "&" and eduid closes the query, e.g.
					// editedu?major=...&degree=2&eduid=7.
					for (String str : params) {
						edittrs += str + "&";
					}
					LoadingGet(toUrl("/user/resume/editedu?" + edittrs + "eduid=" + eduid),
							new TypeToken<BaseObject<BaseObject>>() {
							}.getType(), new DataCallBack<BaseObject>() {

								@Override
								public void callbackRight(BaseObject data) {
									SayShort("修改成功");
									setResult(RESULT_OK);
									finish();
								}
							});
				}
			}
			break;
		case R.id.mydegree:
			new AlertDialog.Builder(this).setTitle("学历")
					.setItems(MyIntroActivity.DEGREES, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the position of the tapped item, so it indexes DEGREES
							// directly.
							degree = which;
							changeDegree = true;
							mydegree.setText(MyIntroActivity.DEGREES[which]);
						}
					}).show();
			break;
		case R.id.starttime:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// c keeps the picked date so that the next picker opens there.
					c.set(year, monthOfYear, dayOfMonth);
					changeStartTime = true;
					starttimestring = toDateString(year, monthOfYear, dayOfMonth);
					starttime.setText(starttimestring);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.endtime:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					c.set(year, monthOfYear, dayOfMonth);
					changeEndTime = true;
					endtimestring = toDateString(year, monthOfYear, dayOfMonth);
					endtime.setText(endtimestring);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.studydescription:
			Intent intent = new Intent(this, StudyDescriptionActivity.class);
			// The current text is handed over so the editor starts from it.
			intent.putExtra("studydescriptionstring", studydescriptionstring);
			startActivityForResult(intent, REQUEST_STUDY_DESCRIPTION);
			break;
		}
	}

	/**
	 * 补零成 yyyy-MM-dd，字符串顺序即日期顺序
	 */
	private String toDateString(int year, int monthOfYear, int dayOfMonth) {
		// DatePicker counts monthOfYear from 0, so 1 is added. Month and day are padded to two
		// digits, e.g. (2016, 8, 1) gives "2016-09-01".
		String month = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : Integer.toString(monthOfYear + 1);
		String day = dayOfMonth < 10 ? "0" + dayOfMonth : Integer.toString(dayOfMonth);
		return year + "-" + month + "-" + day;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在校经历编辑页总以结果码 0 返回，返回或完成都带回当前文字
		if (requestCode == REQUEST_STUDY_DESCRIPTION && data != null) {
			String des = data.getStringExtra("studydescriptionstring");
			// A missing extra counts as an empty description.
			if (des == null) {
				des = "";
			}
			// Only a different text marks the content as changed, so opening the editor and
			// returning without edits adds nothing to an edit request.
			if (!des.equals(studydescriptionstring)) {
				studydescriptionstring = des;
				changeContent = true;
				studydestv.setText(des);
			}
		}
	}
}
