/*
 * Adds a new work-history entry to a resume, or edits one passed in through the intent extras.
 * Text watchers copy each text field into a matching string and raise a change flag. Two date
 * pickers build zero-padded yyyy-MM-dd strings and raise their own flags. The submit button reads
 * these: in add mode it checks every field and sends all of them to addwork, and in edit mode it
 * sends only the flagged fields plus workid to editwork. On success it sets RESULT_OK and
 * finishes.
 */
package com.we.yuedao.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.ResumeWorkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddWorkActivity extends BaseActivity implements OnClickListener{
    private EditText mycompany, myposition, leavetime, entrytime, myworkdes;
    private Button top_complish_button;
    /**
     * Both date pickers open on this calendar and write the picked date back into it, so each
     * picker starts on the date last picked in either one, or on today at first.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Add-mode checks test these for "", so a field the user never touched counts as missing. In
     * edit mode the prefilled text does not reach them, because the watchers are attached after
     * initdatas.
     */
    private String mycompanystring = "", mypositionstring = "", leavetimeyearstring = "", entrytimeyearstring = "",
	    leavetimemonthstring = "", entrytimemonthstring = "", leavetimedaystring = "", entrytimedaystring = "",
	    leavetimestring = "", entrytimestring = "", myworkdesstring = "";
    /**
     * Turned off by initdatas when the intent carries extras; it picks the add or edit branch of
     * the submit button.
     */
    private boolean isInsertWork = true;
    private int workid;
    /**
     * Raised by the watchers and pickers and never cleared; in edit mode each one decides whether
     * its field joins the editwork query.
     */
    private boolean changeCompany = false, changeStartTime = false, changeEndTime = false, changeContent = false,
	    changePos = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_add_work);
	initviews();
	// Must run before the watchers below are added, or filling the fields from the extras would
	// raise every change flag.
	initdatas();
	top_complish_button.setOnClickListener(this);
	leavetime.setOnClickListener(this);
	entrytime.setOnClickListener(this);
	mycompany.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		changeCompany = true;
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		mycompanystring = mycompany.getText().toString();
	    }
	});
	myposition.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		changePos = true;
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		mypositionstring = myposition.getText().toString();
	    }
	});
	myworkdes.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		changeContent = true;

	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {

		myworkdesstring = myworkdes.getText().toString();
	    }
	});
    }

    /**
     * Any extras switch to edit mode. The entry is expected as a Serializable ResumeWorkInfo under
     * MyIntroActivity.RESUME_BASIC_INFO, and its workid is kept for editwork.
     */
    private void initdatas() {
	Bundle extras = getIntent().getExtras();
	if (extras != null) {
	    isInsertWork = false;
	    setTitleInfo("修改工作经历");
	    ResumeWorkInfo resumeworkinfo = (ResumeWorkInfo) extras.getSerializable(MyIntroActivity.RESUME_BASIC_INFO);
	    mycompany.setText(resumeworkinfo.getCompanyname());
	    myworkdes.setText(resumeworkinfo.getContent());
	    myposition.setText(resumeworkinfo.getPosname());
	    entrytime.setText(resumeworkinfo.getStarttime());
	    leavetime.setText(resumeworkinfo.getEndtime());
	    workid = resumeworkinfo.getWorkid();
	}
    }

    private void initviews() {
	mycompany = (EditText) findViewById(R.id.mycompany);
	myposition = (EditText) findViewById(R.id.myposition);
	leavetime = (EditText) findViewById(R.id.leavetime);
	entrytime = (EditText) findViewById(R.id.entrytime);
	myworkdes = (EditText) findViewById(R.id.myworkdes);
	// Runs before initdatas, whose edit title replaces this one when extras are present.
	setTitleInfo("新增工作经历");
	setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
	top_complish_button = (Button) findViewById(R.id.top_complish_button);
	top_complish_button.setVisibility(View.VISIBLE);
	// With no input type these fields open no keyboard, so their text comes from the pickers
	// opened in onClick.
	leavetime.setInputType(InputType.TYPE_NULL);
	entrytime.setInputType(InputType.TYPE_NULL);

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.top_complish_button:
	    if (isInsertWork) {
		// Each failed check shows a short message and breaks out of the switch, so nothing is
		// sent.
		if (mycompanystring.equals("")) {
		    SayShort("请输入公司名称");
		    break;
		}
		if (mypositionstring.equals("")) {
		    SayShort("请输入职位名称");
		    break;
		}
		if (myworkdesstring.equals("")) {
		    SayShort("请输入职位描述");
		    break;
		}
		if (entrytimestring.equals("")) {
		    SayShort("请选择入职时间");
		    break;
		}
		if (leavetimestring.equals("")) {
		    SayShort("请选择离职时间");
		    break;
		}
		// Zero-padded yyyy-MM-dd strings sort in date order: "2015-03-09" comes before
		// "2015-10-01" because '0' is less than '1' in the month. Equal dates are rejected too.
		if(entrytimestring.compareTo(leavetimestring)>=0){
		    SayShort("入职时间不能晚于离职时间");
		    break;
		}
		// Company, description and position are URL-encoded as UTF-8, while the dates hold only
		// digits and hyphens and go in as they are. The reply type given is
		// BaseObject<ResumeWorkInfo>.
		try {
		    LoadingGet(
			toUrl("/user/resume/addwork?companyname=" + URLEncoder.encode(mycompanystring, "utf-8")
		    	    + "&starttime=" + entrytimestring + "&endtime=" + leavetimestring + "&content="
		    	    + URLEncoder.encode(myworkdesstring, "utf-8") + "&posname="
		    	    + URLEncoder.encode(mypositionstring, "utf-8")),
			new TypeToken<BaseObject<ResumeWorkInfo>>() {
			}.getType(), new DataCallBack<ResumeWorkInfo>() {

		    @Override
		    public void callbackRight(ResumeWorkInfo data) {
			SayShort("新增成功");
			setResult(RESULT_OK);
			finish();
		    }
		});

		} catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		}
	    } else { // 修改工作经历
		// Holds one name=value pair per flagged field; unflagged fields stay out of the query.
		List<String> params = new ArrayList<>();
		if (changeCompany) {
		    try {
			params.add("companyname=" + URLEncoder.encode(mycompanystring, "utf-8"));
		    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		    }
		}
		if (changeStartTime) {
		    // entrytimestring is set only by the picker, so the end date is read from the field
		    // text. This is either the prefilled end or the last one picked. A failed check breaks
		    // out before any request, dropping the other changes too.
		    if(entrytimestring.compareTo(leavetime.getText().toString())>=0){
			SayShort("入职时间不能晚于离职时间");
			break;
		    }
		    params.add("starttime=" + entrytimestring);
		}
		if (changeEndTime) {
		    // The new end must sort strictly after the start shown in the entry field.
		    if(leavetimestring.compareTo(entrytime.getText().toString())<=0){
			SayShort("入职时间不能晚于离职时间");
			break;
		    }
		    params.add("endtime=" + leavetimestring);
		}
		if (changeContent) {
		    try {
			params.add("content=" + URLEncoder.encode(myworkdesstring, "utf-8"));
		    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		    }
		}
		if (changePos) {
		    try {
			params.add("posname=" + URLEncoder.encode(mypositionstring, "utf-8"));
		    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		    }
		}
		// With no flag raised nothing is sent and the screen stays open. Each pair ends in "&" so
		// workid closes the query: changed company "A" and position "B" with workid 7 give
		// "companyname=A&posname=B&workid=7".
		if (!params.isEmpty()) {
		    String paramstring = "";
		    for (String str : params) {
			paramstring += str + "&";
		    }
		    LoadingGet(toUrl("/user/resume/editwork?" + paramstring + "workid=" + workid),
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
	case R.id.leavetime:
	    DatePickerDialog leavedialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		    // The picker's month is zero-based, so one is added, and month and day are padded to
		    // two digits: 2015, monthOfYear 2, day 9 give "2015-03-09".
		    c.set(year, monthOfYear, dayOfMonth);
		    changeEndTime = true;
		    leavetimeyearstring = Integer.toString(year);
		    if (monthOfYear + 1 < 10)
			leavetimemonthstring = "0" + (monthOfYear + 1);
		    else
			leavetimemonthstring = Integer.toString(monthOfYear + 1);
		    if (dayOfMonth < 10)
			leavetimedaystring = "0" + dayOfMonth;
		    else
			leavetimedaystring = Integer.toString(dayOfMonth);
		    leavetimestring = leavetimeyearstring + "-" + leavetimemonthstring + "-" + leavetimedaystring;
		    leavetime.setText(leavetimestring);
		}
	    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

	    // "至今"：以远期日期表示仍在职
	    leavedialog.setButton2("至今", new DialogInterface.OnClickListener() {

		// The value sent and compared becomes 2100-01-01 while the field shows one character. c is
		// not updated here, and any start picked before 2100 sorts earlier.
		@Override
		public void onClick(DialogInterface dialog, int which) {
		    changeEndTime = true;
		    leavetimestring = "2100-01-01";
		    leavetime.setText("今");

		}
	    });
	    leavedialog.show();
	    break;
	case R.id.entrytime:
	    DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		    // Same formatting as the leave picker, but it writes the start fields and raises
		    // changeStartTime.
		    c.set(year, monthOfYear, dayOfMonth);
		    changeStartTime = true;
		    entrytimeyearstring = Integer.toString(year);
		    if (monthOfYear + 1 < 10)
			entrytimemonthstring = "0" + (monthOfYear + 1);
		    else
			entrytimemonthstring = Integer.toString(monthOfYear + 1);
		    if (dayOfMonth < 10)
			entrytimedaystring = "0" + dayOfMonth;
		    else
			entrytimedaystring = Integer.toString(dayOfMonth);
		    entrytimestring = entrytimeyearstring + "-" + entrytimemonthstring + "-" + entrytimedaystring;
		    entrytime.setText(entrytimestring);
		}
	    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	    dialog.show();
	    break;
	}

    }

}
