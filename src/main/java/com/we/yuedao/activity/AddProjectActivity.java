/*
 * Shows a form for adding a new project entry to a resume or editing an existing one. Text
 * watchers copy each text field into a string field and set a change flag, and two date pickers
 * write zero-padded yyyy-MM-dd strings. Extras in the launching intent switch the screen to edit
 * mode. The finish button then validates and sends a GET request: addpro with every field, or
 * editpro with only the changed fields plus proid. On success the activity returns RESULT_OK and
 * closes.
 */
package com.we.yuedao.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.ResumeProInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新增项目经历
 *
 */
public class AddProjectActivity extends BaseActivity implements View.OnClickListener{

	private EditText projectname , myrole , starttime , endtime , myproject;//项目名称、我在项目中的角色、项目开始时间、项目结束时间、项目介绍
	private Button top_complish_button;
	/**
	 * One calendar seeds both pickers, and each picked date is written back to it, so the next
	 * picker opens on the date chosen last, whichever field it came from.
	 */
	private Calendar c = Calendar.getInstance();//提取时间控件
	/**
	 * Set only in edit mode, and sent as the last parameter of the editpro request.
	 */
	private int proid;//编辑项目经历的id
	
	/**
	 * These strings change only through the watchers and pickers, so in edit mode they stay ""
	 * until the user touches the matching field.
	 */
	private String projectnamestring = "";
	private String myrolestring = "";
	private String companyscalestring = "";
	private String starttimeyearstring = "" , endtimeyearstring  = "";
	private String starttimemonthstring = "" , endtimemonthstring  = "";
	private String starttimedaystring = "" , endtimedaystring  = "";
	/**
	 * The yyyy-MM-dd format is zero-padded, so plain string comparison matches date order; for
	 * example "2015-03-09" sorts before "2015-10-01".
	 */
	private String starttimestring = "" , endtimestring = "";
	private String myprojectstring = "";
	
	private boolean isInsertPro= true;
	/**
	 * Only fields whose flag is true are sent in an edit request.
	 */
	private boolean changeProjectname = false , changeStartTime = false , changeEndTime = false 
			, changePosname = false ,changeContent = false ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_project);
		// initviews must run first, because initdatas writes into the views it looks up.
		initviews();
		initdatas();
		top_complish_button.setOnClickListener(this);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		
		// The watchers are attached after initdatas, so the prefilled text neither sets a change
		// flag nor fills the cached strings.
		projectname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This fires for any edit, even one that puts the original text back, so the flag
				// means the field was touched, not that its value differs.
				changeProjectname = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				projectnamestring = projectname.getText().toString();
			}
		});
		
		myrole.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changePosname = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				myrolestring = myrole.getText().toString();
			}
		});
		
		myproject.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changeContent = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				myprojectstring = myproject.getText().toString();
				
			}
		});
		
	}
	
	private void initdatas() {
		// Any extras select edit mode, and a serializable ResumeProInfo is then expected under
		// MyIntroActivity.RESUME_BASIC_INFO.
		Bundle b = getIntent().getExtras();
		if(b != null){
			isInsertPro = false;
			setTitleInfo("修改项目经历");
			//填入原始信息
			ResumeProInfo rpi = (ResumeProInfo) b.getSerializable(MyIntroActivity.RESUME_BASIC_INFO);
			projectname.setText(rpi.getProjectname());
			myproject.setText(rpi.getContent());
			myrole.setText(rpi.getPosname());
			starttime.setText(rpi.getStarttime());
			endtime.setText(rpi.getEndtime());
			proid = rpi.getProid();
			
		}
	}

	private void initviews() {
		projectname = (EditText)findViewById(R.id.projectname);
		myrole = (EditText)findViewById(R.id.myrole);
		starttime = (EditText)findViewById(R.id.starttime);
		endtime = (EditText)findViewById(R.id.endtime);
		myproject = (EditText)findViewById(R.id.myproject);
		
		setTitleInfo("新增项目经历");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		top_complish_button = (Button)findViewById(R.id.top_complish_button);
		top_complish_button.setVisibility(View.VISIBLE);
		
		// With no input type the soft keyboard stays hidden, so the date fields are filled only by
		// the pickers opened from onClick.
		starttime.setInputType(InputType.TYPE_NULL);
		endtime.setInputType(InputType.TYPE_NULL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_complish_button://完成按钮
			
			if(isInsertPro){
				// The checks run in field order, and only the first empty field is reported.
				if(projectnamestring.equals("")){
					SayShort("请输入项目名称");
				}else if(myrolestring.equals("")){
					SayShort("请输入担任角色");
				}else if(myprojectstring.equals("")){
					SayShort("请输入项目介绍");
				}else if(starttimestring.equals("")){
					SayShort("请选择项目开始时间");
				}else if(endtimestring.equals("")){
					SayShort("请选择项目结束时间");
				}else{
					// A result of >=0 also rejects equal dates; start "2015-05-01" with end
					// "2015-05-01" gives 0 and is refused.
					if(starttimestring.compareTo(endtimestring)>=0){
						SayShort("项目开始时间不能晚于结束时间");
					}else{
						try {
							// The three free-text values are URL-encoded as UTF-8, while the dates
							// go in raw because they contain only digits and hyphens.
							LoadingGet(toUrl("/user/resume/addpro?projectname="+URLEncoder.encode(projectnamestring,"utf-8")+"&starttime="+starttimestring+"&endtime="+endtimestring+"&content="+URLEncoder.encode(myprojectstring,"utf-8")+"&posname="+URLEncoder.encode(myrolestring,"utf-8")), new TypeToken<BaseObject<ResumeProInfo>>() {
							}.getType(), new DataCallBack<ResumeProInfo>() {
								@Override
								public void callbackRight(ResumeProInfo data) {
									SayShort("新增成功");
									setResult(RESULT_OK);
									finish();
								}
								
							});
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				// Returning here keeps insert mode out of the edit path below.
				return;
			}
			//执行编辑项目经历操作
			List<String> pairs = new ArrayList<String>();
			if(changeProjectname){
				try {
					pairs.add("projectname="+URLEncoder.encode(projectnamestring,"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(changeStartTime){	
				if(starttimestring.compareTo(endtime.getText().toString())>=0){
					SayShort("项目开始时间不能晚于结束时间");
					return;
				}
				pairs.add("starttime="+starttimestring);
			}
			if(changeEndTime){
				Log.e("test", "endtimestring = "+endtimestring + ", starttime = "+starttime.getText());
				// This mirrors the start check against the start field's text; using <=0 here also
				// rejects a start and end on the same date.
				if(endtimestring.compareTo(starttime.getText().toString())<=0){
					SayShort("项目开始时间不能晚于结束时间");
					return;
				}
				pairs.add("endtime="+endtimestring);
			}
			if(changeContent){
				try {
					pairs.add("content="+URLEncoder.encode(myprojectstring,"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(changePosname){
				try {
					pairs.add("posname="+URLEncoder.encode(myrolestring,"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			// If no flag is set, no request is sent and the screen stays open with no message.
			if(!pairs.isEmpty()){
				String param = "";
				for(String pair : pairs){
					// Every pair ends with '&' so proid can be appended last; for example, pairs
					// ["starttime=2015-03-09"] with proid 7 give
					// "editpro?starttime=2015-03-09&proid=7".
					param += pair + "&";
				}
				LoadingGet(toUrl("/user/resume/editpro?"+param+"proid="+proid), new TypeToken<BaseObject<BaseObject>>() {}.getType(), new DataCallBack<BaseObject>() {
					@Override
					public void callbackRight(BaseObject data) {
						SayShort("修改成功");
						setResult(RESULT_OK);
						finish();
					}
				});
			}
			
			break;
		case R.id.starttime://开始时间
			DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					c.set(year, monthOfYear, dayOfMonth);
					changeStartTime = true;
					starttimeyearstring = Integer.toString(year);
					// monthOfYear counts from zero, so one is added before padding; March arrives
					// as 2 and becomes "03".
					if(monthOfYear + 1 < 10){
						starttimemonthstring = "0" + (monthOfYear+1);
					}else{
						starttimemonthstring = Integer.toString(monthOfYear+1);
					}
					// Days below ten get a leading zero, so 5 becomes "05" and string order still
					// matches date order.
					if(dayOfMonth < 10){
						starttimedaystring = "0" + dayOfMonth;
					}else{
						starttimedaystring = Integer.toString(dayOfMonth);
					}
					starttimestring = starttimeyearstring + "-" + starttimemonthstring + "-" + starttimedaystring;
					starttime.setText(starttimestring);
				}
			}, 
			c.get(Calendar.YEAR), // 传入年份
			c.get(Calendar.MONTH), // 传入月份
			c.get(Calendar.DAY_OF_MONTH) // 传入天数
			);
			dialog.show();
			break;
		case R.id.endtime://结束时间
			DatePickerDialog enddialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					c.set(year, monthOfYear, dayOfMonth);
					changeEndTime = true;
					endtimeyearstring = Integer.toString(year);
					// The end picker formats its date the same way as the start picker, so the two
					// strings compare correctly.
					if(monthOfYear + 1 < 10){
						endtimemonthstring = "0" + (monthOfYear+1);
					}else{
						endtimemonthstring = Integer.toString(monthOfYear+1);
					}
					if(dayOfMonth < 10){
						endtimedaystring = "0" + dayOfMonth;
					}else{
						endtimedaystring = Integer.toString(dayOfMonth);
					}
					endtimestring = endtimeyearstring + "-" + endtimemonthstring + "-" + endtimedaystring;
					endtime.setText(endtimestring);
					}
				}, 
			c.get(Calendar.YEAR), // 传入年份
			c.get(Calendar.MONTH), // 传入月份
			c.get(Calendar.DAY_OF_MONTH) // 传入天数
			);
			
			// setButton2 fills the dialog's negative button slot, so this "至今" choice replaces
			// that button's default label and action.
			enddialog.setButton2("至今", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeEndTime = true;
					// "至今" is stored as the far-future date "2100-01-01" so the ordering checks
					// treat it as later than any picked start date, while the field shows "今". The
					// start-time check above compares against the field text, which is then "今",
					// not this date.
					endtimestring = "2100-01-01";
					endtime.setText("今");
				}
			});
			
			enddialog.show();

			break;	
		}
	}

}
