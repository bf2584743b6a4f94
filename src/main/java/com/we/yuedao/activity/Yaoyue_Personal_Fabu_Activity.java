/*
 * Builds and sends a personal invitation to the user whose id arrives in the "touserid" intent
 * extra. The form's date and time pickers both write into one shared Calendar, mCalendar. That
 * Calendar is then used for the past-time check and for the submitted "activitytime". Two
 * check-box groups are made mutually exclusive by their listeners: the invitation kind group and
 * the payment mode group. checkFields must pass before createParamsByField turns the widgets into
 * POST parameters. The submit button stays disabled until the request fails, and the screen closes
 * on success.
 */
package com.we.yuedao.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Yaoyue_Personal_Fabu_Activity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout mFabu;
	private TextView head_info;
	private Button btn_back;

	private EditText editTheme;
	private EditText editPlace;
	private EditText editYuemoney;
	private EditText editContent;
	private LinearLayout layoutYuemoney;

	private TextView textDate;
	private TextView textTime;
	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;
	/**
	 * Formatters use the device's default locale and time zone, so "activitytime" is sent in local
	 * time, e.g. "2024-05-01 18:30:00".
	 */
	private SimpleDateFormat submitFormatter =  new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateFormatter= new SimpleDateFormat(
	"yyyy-MM-dd");
	private SimpleDateFormat timeFormatter= new SimpleDateFormat(
	"HH:mm");
	/**
	 * Created when the activity instance is built, so its seconds and milliseconds stay at that
	 * moment unless the pickers overwrite the date or the hour and minute.
	 */
	private Calendar mCalendar = Calendar.getInstance();

	private CheckBox actKind1;
	private CheckBox actKind2;
	private CheckBox chkAA;
	private CheckBox chkOnMe;
	private CheckBox chkOnYou;
	private CheckBox chkOther;

	/**
	 * Stays 0 when the intent carries no "touserid" extra, and 0 is then sent as-is.
	 */
	private int mToUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoyue_person_fabu);

		iniView();
		iniData();
		setOnClick();
	}

	private void iniView() {
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		head_info.setText("发送邀约");
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);

		mFabu = (RelativeLayout) findViewById(R.id.btn_yaoyue_fabu);

		editTheme = (EditText) findViewById(R.id.edit_theme);
		editPlace = (EditText) findViewById(R.id.edit_place);
		editYuemoney = (EditText) findViewById(R.id.yaoyue_fabu_actM);
		layoutYuemoney = (LinearLayout)findViewById(R.id.layout_yue_money);
		editContent = (EditText) findViewById(R.id.edit_content);
		// 日期选择
		dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					// Sets only year, month and day, so a time chosen earlier in the time dialog
					// is kept. textDate is read when the listener fires, so it being assigned
					// after this dialog is built is fine.
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mCalendar.set(year, monthOfYear, dayOfMonth);
						textDate.setText(dateFormatter.format(mCalendar.getTime()));
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));

		// 时间选择
		timeDialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Only hour and minute change, keeping the picked date, so picking the
						// date and the time in either order gives the same result.
						mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mCalendar.set(Calendar.MINUTE, minute);
						textTime.setText(timeFormatter.format(mCalendar.getTime()));
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE), true);

		textDate = (TextView) findViewById(R.id.text_date);
		textTime = (TextView) findViewById(R.id.text_time);
		textDate.setOnClickListener(this);
		textTime.setOnClickListener(this);

		chkAA = (CheckBox) findViewById(R.id.chk_AA);
		chkOnMe = (CheckBox) findViewById(R.id.chk_on_me);
		chkOnYou = (CheckBox) findViewById(R.id.chk_on_you);
		chkOther = (CheckBox) findViewById(R.id.chk_other);

		actKind1 = (CheckBox) findViewById(R.id.yaoyue_fabu_actkind11);
		actKind2 = (CheckBox) findViewById(R.id.yaoyue_fabu_actkind12);
	}

	private void iniData() {
		mToUserId = getIntent().getIntExtra("touserid", 0);
		// The labels show the current moment, which matches mCalendar's initial value to the
		// minute, so label and submitted time agree until a picker is used.
		textDate.setText(dateFormatter.format(new Date()));
		textTime.setText(timeFormatter.format(new Date()));
	}

	private void setOnClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mFabu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!checkFields())
					return;
				// Disabling the button blocks a second submit while the request is in flight. It
				// is re-enabled only in callbackWrong, because success finishes the activity.
				mFabu.setClickable(false);
				mFabu.setBackgroundColor(getResources().getColor(
						R.color.lightgrey));
				LoadingPostForm("/user/invite/createperinvite",
						new TypeToken<BaseObject<String>>() {}.getType(),
						createParamsByField(), new DataCallBack<String>() {

							@Override
							public void callbackRight(String retData) {
								Toast toast = Toast.makeText(
										Yaoyue_Personal_Fabu_Activity.this,
										"发送成功!", Toast.LENGTH_SHORT);
								toast.show();
								Yaoyue_Personal_Fabu_Activity.this.finish();
								
							}

							@Override
							public void callbackWrong(String message) {
								super.callbackWrong(message);
								mFabu.setClickable(true);
								mFabu.setBackgroundColor(getResources().getColor(
										R.color.blue));
							}
							
						});
			}

		});
		actKind1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking kind 1 unchecks kind 2, which fires kind 2's listener and hides
						// the money field. At most one kind can be checked, but both may end up
						// unchecked.
						if (actKind1.isChecked()) {
							actKind2.setChecked(false);
						}
					}
				});
		actKind2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (actKind2.isChecked()) {
							actKind1.setChecked(false);
							layoutYuemoney.setVisibility(View.VISIBLE);
						} else {
							// INVISIBLE rather than GONE keeps the money row's space in the
							// layout, so the form does not shift when toggled.
							layoutYuemoney.setVisibility(View.INVISIBLE);
						}
					}
				});
		chkAA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each payment box clears the other three only when it becomes checked.
						// Unchecking a box leaves none selected, which checkFields then rejects.
						if (isChecked) {
							chkOnYou.setChecked(false);
							chkOnMe.setChecked(false);
							chkOther.setChecked(false);
						}
					}
				});

		chkOnMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							chkAA.setChecked(false);
							chkOnYou.setChecked(false);
							chkOther.setChecked(false);
						}
					}
				});

		chkOnYou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							chkAA.setChecked(false);
							chkOnMe.setChecked(false);
							chkOther.setChecked(false);
						}
					}
				});

		chkOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							chkAA.setChecked(false);
							chkOnMe.setChecked(false);
							chkOnYou.setChecked(false);
						}
					}
				});
	}

	// 时间选择对话框
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_time: {
			timeDialog.show();
			break;
		}
		case R.id.text_date: {
			dateDialog.show();
			break;
		}
		default: {
			break;
		}
		}
	}
	
	/**
	 * Runs the checks in on-screen order and stops at the first failure, showing one toast and,
	 * for text fields, focusing that field. Returns true only when every check passes, which
	 * createParamsByField relies on.
	 */
	private boolean checkFields()
	{
		if(TextUtils.isEmpty(editTheme.getText().toString()))
		{
			Toast.makeText(this, "请填写主题", Toast.LENGTH_SHORT).show();
			editTheme.requestFocus();
			return false;
		}
		// mCalendar starts at activity creation time, so by submit time it is already in the past.
		// The user must pick a later date or time for this check to pass.
		if(mCalendar.before(Calendar.getInstance()))
		{
			Toast.makeText(this, "请选择正确的时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(editPlace.getText().toString()))
		{
			Toast.makeText(this, "请填写地点", Toast.LENGTH_SHORT).show();
			editPlace.requestFocus();
			return false;
		}
		if(actKind1.isChecked() == false && actKind2.isChecked() == false)
		{
			Toast.makeText(this, "请选择邀约类型", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Only one to nine digits pass, so parseInt in createParamsByField cannot throw on text
		// that is not a number or that overflows int.
		if(actKind2.isChecked())
		{
			if(!editYuemoney.getText().toString().matches("\\d{1,9}"))
			{
				Toast.makeText(this, "请输入约币", Toast.LENGTH_SHORT).show();
				editYuemoney.requestFocus();
				return false;
			}
		}
		if(TextUtils.isEmpty(editContent.getText().toString()))
		{
			Toast.makeText(this, "请输入活动详情", Toast.LENGTH_SHORT).show();
			editContent.requestFocus();
			return false;
		}
		if(chkOnMe.isChecked() == false && chkAA.isChecked() == false
				&& chkOnYou.isChecked() == false && chkOther.isChecked()== false)
		{
			Toast.makeText(this, "请选择活动方式", Toast.LENGTH_SHORT).show();
			// No payment box can take focus, so the details field is focused instead.
			editContent.requestFocus();
			return false;
		}
		
		return true;
	}

	/**
	 * Must be called only after checkFields returns true; otherwise the parseInt below could throw
	 * on empty or non-numeric money text.
	 */
	private Map<String,String> createParamsByField()
	{
		Map<String,String> params = new HashMap<String, String>();
		params.put("touserid", ""+mToUserId);
		// 付费类型
		int payflag = 3;
		// Maps the single checked payment box to a code: AA gives 0, "on me" gives 1, "on you"
		// gives 2. The "other" box falls through to the default 3.
		if(chkAA.isChecked())
			payflag = 0;
		else if(chkOnMe.isChecked())
			payflag = 1;
		else if(chkOnYou.isChecked())
			payflag = 2;
		params.put("payflag", ""+payflag);
		// 约币
		int inviteflag = 1;
		int yuemoney = 0;
		// checkFields guarantees one kind is checked, so the else branch means kind 2. For
		// example, kind 2 with "50" entered sends inviteflag=1 and yuemoney=50, while kind 1 sends
		// inviteflag=0 and yuemoney=0.
		if(actKind1.isChecked())
			inviteflag = 0;
		else
			yuemoney = Integer.parseInt(editYuemoney.getText().toString());
		params.put("inviteflag",""+inviteflag);
		params.put("yuemoney",""+yuemoney);
		
		params.put("topic", editTheme.getText().toString());
		params.put("place", editPlace.getText().toString());
		params.put("activitytime", submitFormatter.format(mCalendar.getTime()));
		params.put("content", editContent.getText().toString());
		// Position is always sent as fixed "0.0" strings; no location is read here.
		params.put("positionx","0.0");
		params.put("positiony","0.0");
		return params;
		
	}
}
