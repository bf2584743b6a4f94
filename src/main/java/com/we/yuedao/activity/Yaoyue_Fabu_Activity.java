/*
 * Collects an invitation form and posts it to "/user/invite/create". The form covers a category,
 * topic, date and time, place, participant count, sex limit, invite kind with a coin amount,
 * payment mode and details. onCreate finds the views, starts an AMap location request and then
 * wires the listeners; the location callback writes coordinates and a description into fields that
 * are read only when the request is built. Both picker dialogs write into the shared mCalendar,
 * and that value is both validated and sent as the activity time. On submit, checkFields gates the
 * request, createParamsByField builds a string map, and LoadingPostForm sends it.
 */
package com.we.yuedao.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;

import dyy.volley.entity.BaseObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the date, time and category views, and as the AMap location
 * listener, so location results arrive in onLocationChanged(AMapLocation).
 */
public class Yaoyue_Fabu_Activity extends BaseActivity implements OnClickListener, AMapLocationListener {
    private TextView head_info,textDate,textTime,mMeishi,mYundong,mXuexi,mLvyou,mQita,mYule, mActNumHint;
    private Button btn_back;
    /**
     * These check boxes form four groups, and the listeners in setOnClick keep each group to at
     * most one checked box: participant count (actNum1/actNum2), sex limit (actSex*), invite kind
     * (actKind1/actKind2) and payment (chkAA, chkOnMe, chkOnYou, chkOther). Unchecking can leave a
     * group empty, which checkFields rejects.
     */
    private CheckBox actNum1,actNum2,actSexall,actSexmale,actSexfemale,actKind1,actKind2,chkAA,chkOnMe,chkOnYou,chkOther;
    private RelativeLayout mFabu;
    private EditText editTheme,editPlace;
    private EditText editContent,editYuemoney;
    private EditText mActNum;
    private LinearLayout layoutYuemoney, mActNum_ll;
    /**
     * Stays -1 until a category is tapped, and checkFields refuses to submit while it is -1.
     * choose sets it to the value that is sent as kindflag.
     */
    private int actkind=-1;
    /**
     * positionx holds longitude and positiony latitude. They stay 0.0 until a fix with error code
     * 0 arrives, and are then sent as "0.0".
     */
    private double positionx,positiony;
    /**
     * Stays null until a fix carries extras; createParamsByField sends an empty string in that
     * case.
     */
    private String positionInfo;
    private LocationManagerProxy mLocationManagerProxy;

    /**
     * The full pattern is used only for the submitted time. The other two pattern strings only
     * fill the date and time labels.
     */
    private SimpleDateFormat submitFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");


    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;

    /**
     * Starts at the moment the activity is created, including seconds and milliseconds. The
     * pickers only change fields of this object, so the seconds from creation time carry into the
     * submitted timestamp. If the user picks nothing, mCalendar is already in the past when submit
     * is pressed, and checkFields rejects it.
     */
    private Calendar mCalendar =Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoyue__fabu);
        iniView();
        iniData();
        setOnClick();
    }

    private void iniView(){
        head_info=(TextView)findViewById(R.id.header_info_tv);
        head_info.setVisibility(View.VISIBLE);
        head_info.setText("发布邀约");
        btn_back=(Button)findViewById(R.id.top_return_button);
        btn_back.setVisibility(View.VISIBLE);
        mFabu=(RelativeLayout)findViewById(R.id.btn_yaoyue_fabu);
        editTheme=(EditText)findViewById(R.id.edit_theme);
        editPlace=(EditText)findViewById(R.id.edit_place);
        editYuemoney=(EditText)findViewById(R.id.yaoyue_fabu_actM);
        layoutYuemoney=(LinearLayout)findViewById(R.id.layout_yue_money);
        editContent=(EditText)findViewById(R.id.edit_content);

        // The dialog opens on mCalendar's date as it was at construction. set(year, month, day)
        // leaves the hour and minute untouched. monthOfYear is zero-based, like Calendar.MONTH, so
        // it passes straight through.
        dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mCalendar.set(year, monthOfYear, dayOfMonth);
                textDate.setText(dateFormatter.format(mCalendar.getTime()));
            }

        }, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));

        // The final true selects the 24-hour view, which matches the "HH:mm" label format. Only
        // the hour and minute are replaced.
        timeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mCalendar.set(Calendar.MINUTE, minute);
                textTime.setText(timeFormatter.format(mCalendar.getTime()));
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),true);

        // The labels are looked up after the dialogs are built. This works because the listeners
        // read these fields only when a date or time is set, not at construction.
        textDate=(TextView)findViewById(R.id.text_date);
        textTime=(TextView)findViewById(R.id.text_time);
        textDate.setOnClickListener(this);
        textTime.setOnClickListener(this);
        mMeishi=(TextView)findViewById(R.id.yue_meishi);
        mMeishi.setOnClickListener(this);
        mYundong=(TextView)findViewById(R.id.yue_yundong);
        mYundong.setOnClickListener(this);
        mXuexi=(TextView)findViewById(R.id.yue_xuexi);
        mXuexi.setOnClickListener(this);
        mLvyou=(TextView)findViewById(R.id.yue_lvyou);
        mLvyou.setOnClickListener(this);
        mQita=(TextView)findViewById(R.id.yue_qita);
        mQita.setOnClickListener(this);
        mYule=(TextView)findViewById(R.id.yue_yule);
        mYule.setOnClickListener(this);

        chkAA=(CheckBox)findViewById(R.id.chk_AA);
        chkOnMe=(CheckBox)findViewById(R.id.chk_on_me);
        chkOnYou = (CheckBox)findViewById(R.id.chk_on_you);
        chkOther=(CheckBox)findViewById(R.id.chk_other);

        actNum1=(CheckBox)findViewById(R.id.yaoyue_fabu_actnum1);
        actNum2=(CheckBox)findViewById(R.id.yaoyue_fabu_actnum2);
        actSexall=(CheckBox)findViewById(R.id.yaoyue_fabu_actsex1);
        actSexmale=(CheckBox)findViewById(R.id.yaoyue_fabu_actsex2);
        actSexfemale=(CheckBox)findViewById(R.id.yaoyue_fabu_actsex3);
        actKind1=(CheckBox)findViewById(R.id.yaoyue_fabu_actkind11);
        actKind2=(CheckBox)findViewById(R.id.yaoyue_fabu_actkind12);
        mActNum = (EditText)findViewById(R.id.yaoyue_fabu_dt_actnum);
        mActNumHint = (TextView)findViewById(R.id.yaoyue_fabu_tv_actnum);
        mActNum_ll = (LinearLayout) findViewById(R.id.yaoyue_fabu_ll_actnum);
    }

    private void iniData(){
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // The provider "lbs", time -1, distance 15 and this activity as listener are passed to
        // AMap. Results come back through onLocationChanged(AMapLocation), which may run after the
        // user has already submitted.
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
        mLocationManagerProxy.setGpsEnable(true);

        // These labels show the current time to start with, matching mCalendar's initial value to
        // the minute.
        textDate.setText(dateFormatter.format(new Date()));
        textTime.setText(timeFormatter.format(new Date()));
    }

    @Override
    protected void onDestroy() {
        // Releases the location proxy so no callbacks reach this activity after it is destroyed.
        mLocationManagerProxy.destroy();
        super.onDestroy();
    }
    private void setOnClick(){
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mFabu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check passes; checkFields has already shown a toast
                // for the first failure.
                if(!checkFields())
                    return;
                // Disabling and greying the button blocks a second submit while the request is
                // pending. Only callbackWrong restores it, because success finishes the activity.
                mFabu.setClickable(false);
                mFabu.setBackgroundColor(getResources().getColor(R.color.lightgrey));
                // The anonymous TypeToken subclass keeps the generic type BaseObject<String>, so
                // the response can be parsed with its type parameter. The params map is built at
                // this point, reading all fields as they are when tapped.
                LoadingPostForm("/user/invite/create", new TypeToken<BaseObject<String>>() {
                }.getType(), createParamsByField(), new DataCallBack<String>() {
                    @Override
                    public void callbackRight(String s) {
                        Toast toast = Toast.makeText(Yaoyue_Fabu_Activity.this, "发送成功!", Toast.LENGTH_SHORT);
                        toast.show();
                        finish();
                    }

                    @Override
                    public void callbackWrong(String s) {
                        // Runs the base failure handling first, then re-enables the button with
                        // the blue background so the user can retry.
                        super.callbackWrong(s);
                        mFabu.setClickable(true);
                        mFabu.setBackgroundColor(getResources().getColor(R.color.blue));
                    }
                });
            }
        });
        actNum1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking actNum1 clears actNum2. That also fires actNum2's listener, which hides
                // the count row; hiding it here covers the case where actNum2 was not checked.
                if(actNum1.isChecked()){
                    actNum2.setChecked(false);
                    mActNum_ll.setVisibility(View.GONE);
                }
            }
        });
        actNum2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The count input row is visible only while actNum2 is checked. Unchecking it by
                // any route, including checking actNum1, hides the row again.
                if(actNum2.isChecked()){
                    actNum1.setChecked(false);
                    mActNum_ll.setVisibility(View.VISIBLE);
                }
                else
                    mActNum_ll.setVisibility(View.GONE);
            }
        });
        actSexall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each of the three sex boxes clears the other two when it becomes checked.
                // Reading isChecked() gives the same value as the b argument.
                if(actSexall.isChecked()){
                    actSexmale.setChecked(false);
                    actSexfemale.setChecked(false);
                }
            }
        });
        actSexmale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(actSexmale.isChecked()){
                    actSexall.setChecked(false);
                    actSexfemale.setChecked(false);
                }
            }
        });
        actSexfemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(actSexfemale.isChecked()){
                    actSexall.setChecked(false);
                    actSexmale.setChecked(false);
                }
            }
        });
        actKind1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(actKind1.isChecked()){
                    actKind2.setChecked(false);
                }
            }
        });
        actKind2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The coin input is shown only for actKind2. INVISIBLE keeps its space in the
                // layout, unlike the count row, which uses GONE.
                if(actKind2.isChecked()){
                    actKind1.setChecked(false);
                    layoutYuemoney.setVisibility(View.VISIBLE);
                }
                else
                    layoutYuemoney.setVisibility(View.INVISIBLE);
            }
        });
        chkAA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The payment listeners use the isChecked argument. Each clears the other three,
                // so at most one payment mode is checked.
                if(isChecked){
                    chkOnYou.setChecked(false);
                    chkOnMe.setChecked(false);
                    chkOther.setChecked(false);
                }
            }
        });
        chkOnMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    chkAA.setChecked(false);
                    chkOnYou.setChecked(false);
                    chkOther.setChecked(false);
                }
            }
        });
        chkOnYou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    chkAA.setChecked(false);
                    chkOnMe.setChecked(false);
                    chkOther.setChecked(false);
                }
            }
        });
        chkOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    chkAA.setChecked(false);
                    chkOnMe.setChecked(false);
                    chkOnYou.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The date and time labels open their dialogs. The six category views pass click codes 1
        // to 6 to choose; those codes are not the values that get sent.
        switch (view.getId()){
            case R.id.text_date:
                dateDialog.show();
                break;
            case R.id.text_time:
                timeDialog.show();
                break;
            case R.id.yue_meishi:
                choose(1);
                break;
            case R.id.yue_yundong:
                choose(2);
                break;
            case R.id.yue_yule:
                choose(6);
                break;
            case R.id.yue_xuexi:
                choose(3);
                break;
            case R.id.yue_lvyou:
                choose(4);
                break;
            case R.id.yue_qita:
                choose(5);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a click code to the sent category value and highlights the tapped view. Most codes map
     * to code minus one, but code 3 gives 3 and code 6 gives 2. For example, tapping yue_yule
     * sends kindflag "2". An unknown code clears every highlight and leaves actkind unchanged.
     */
    private void choose(int button){
        resetBtn();
        switch (button){
            case 1:
                actkind=0;
                mMeishi.setBackgroundColor(android.graphics.Color.parseColor("#93d2f7"));

                break;
            case 2:
                actkind=1;
                mYundong.setBackgroundColor(android.graphics.Color.parseColor("#93d2f7"));

                break;
            case 3:
                actkind=3;
                mXuexi.setBackgroundColor(android.graphics.Color.parseColor("#93d2f7"));

                break;
            case 4:
                actkind=4;
                mLvyou.setBackgroundColor(android.graphics.Color.parseColor("#93d2f7"));

                break;
            case 5:
                actkind=5;
                mQita.setBackgroundColor(android.graphics.Color.parseColor("#93d2f7"));

                break;
            case 6:
                actkind=2;
                mYule.setBackgroundColor(android.graphics.Color.parseColor("#93d2f7"));

                break;
        }
    }

    /**
     * Clearing all six backgrounds first means only the newly chosen category stays highlighted.
     */
    private void resetBtn(){
        mMeishi.setBackground(null);
        mYundong.setBackground(null);
        mXuexi.setBackground(null);
        mLvyou.setBackground(null);
        mQita.setBackground(null);
        mYule.setBackground(null);
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a toast. Text fields are
     * considered filled when they are non-empty; whitespace counts as filled. The count and coin
     * must be one to nine digits. Returns true only
     * when every check passes.
     */
    private boolean checkFields(){
        // Starts false and is set true only in the final else, so any failed branch returns false.
        boolean isPassed = false;
        if (actkind == -1)
            Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(editTheme.getText().toString())){
            Toast.makeText(this, "请填写主题", Toast.LENGTH_SHORT).show();
            editTheme.requestFocus();
        }
        else if(mCalendar.before(Calendar.getInstance()))
            Toast.makeText(this, "请选择正确的时间", Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(editPlace.getText().toString())){
            Toast.makeText(this, "请填写地点", Toast.LENGTH_SHORT).show();
            editPlace.requestFocus();
        }
        else if (!actNum1.isChecked() && !actNum2.isChecked())
            Toast.makeText(this, "请选择人数类型", Toast.LENGTH_SHORT).show();
        else if(actNum2.isChecked() && !mActNum.getText().toString().matches("\\d{1,9}")) {
                // One to nine digits allows at most 999999999, which is below Integer.MAX_VALUE
                // (2147483647), so the later parseInt cannot overflow. "0" and leading zeros such
                // as "007" also pass.
                Toast.makeText(this, "请填写人数", Toast.LENGTH_SHORT).show();
                mActNum.requestFocus();
        }
        else if (!actSexall.isChecked() && !actSexmale.isChecked() && !actSexfemale.isChecked())
            Toast.makeText(this, "请选择人员限制", Toast.LENGTH_SHORT).show();
        else if (!actKind1.isChecked() && !actKind2.isChecked())
            Toast.makeText(this, "请选择邀约类型", Toast.LENGTH_SHORT).show();
        else if(actKind2.isChecked() && !editYuemoney.getText().toString().matches("\\d{1,9}") ) {
            Toast.makeText(this, "请输入约币", Toast.LENGTH_SHORT).show();
            editYuemoney.requestFocus();
        }
        else if (TextUtils.isEmpty(editContent.getText().toString())){
            Toast.makeText(this, "请输入活动详情", Toast.LENGTH_SHORT).show();
            editContent.requestFocus();
            // This early return gives the same false result as falling through to the final
            // return.
            return false;
        }
        else if (!chkOnMe.isChecked() && !chkAA.isChecked() &&!chkOnYou.isChecked() && !chkOther.isChecked()){
            Toast.makeText(this, "请选择活动方式", Toast.LENGTH_SHORT).show();
            editContent.requestFocus();
        }
        else
            isPassed = true;
        // Returns true only when the final else was reached.
        return isPassed;
    }

    /**
     * Assumes checkFields has passed, which lets through only count and coin text of one to nine
     * digits, so Integer.parseInt cannot throw. All values are sent as strings.
     */
    private Map<String ,String > createParamsByField(){
        // Every value is turned into a string with + "". A double becomes text such as "0.0", and
        // an int becomes text such as "7".
        Map<String ,String > map = new HashMap<String, String >();
        int payflag,inviteflag,yuemoney,maxnum,sexflag;
        // The first checked box wins: AA sends 0, chkOnMe 1, chkOnYou 2. Anything else, including
        // chkOther, sends 3.
        if (chkAA.isChecked())
            payflag = 0;
        else if(chkOnMe.isChecked())
            payflag = 1;
        else if(chkOnYou.isChecked())
            payflag = 2;
        else
            payflag = 3;
        map.put("payflag", payflag + "");
        // actKind1 sends inviteflag 0 with coin 0. Otherwise inviteflag is 1 and the typed coin is
        // parsed; for example, "050" is sent as "50".
        if(actKind1.isChecked()) {
            inviteflag = 0;
            yuemoney = 0;
        }
        else {
            inviteflag=1;
            yuemoney=Integer.parseInt(editYuemoney.getText().toString());
        }
        map.put("inviteflag", inviteflag + "");
        map.put("yuemoney", yuemoney +"");
        map.put("topic", editTheme.getText().toString());
        map.put("place", editPlace.getText().toString());
        // Uses the yyyy-MM-dd HH:mm:ss pattern on the shared mCalendar, so the seconds come from
        // when the activity was created.
        map.put("activitytime", submitFormatter.format(mCalendar.getTime()));
        map.put("kindflag", actkind + "");
        map.put("content", editContent.getText().toString());
        // These hold the last successful fix, or 0.0 if none has arrived yet.
        map.put("positionx", positionx + "");
        map.put("positiony",positiony+"");

        // A missing description is sent as an empty string rather than being left out of the map.
        if(positionInfo==null)
            map.put("positioninfo", "");
        else
            map.put("positioninfo",positionInfo);

        // actNum1 sends maxnum 0. Otherwise the typed count is parsed; for example, "12" is sent
        // as "12".
        if(actNum1.isChecked())
            maxnum = 0;
        else
            maxnum = Integer.parseInt(mActNum.getText().toString());
        map.put("maxnum", maxnum + "");
        // Male sends 0 and female sends 1. Any other state, which after checkFields means
        // actSexall, sends 2.
        if(actSexmale.isChecked())
            sexflag = 0;
        else if(actSexfemale.isChecked())
            sexflag = 1;
        else
            sexflag = 2;
        map.put("sexflag", sexflag + "");
        return map;
    }

    /**
     * This plain Location overload is empty; positions are taken only from the AMapLocation
     * overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is used only when it is non-null and its error code is 0. Otherwise the previous
        // coordinates and description are kept.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            //获取位置信息
            positionx=aMapLocation.getLongitude();
            positiony=aMapLocation.getLatitude();

            // The description comes from the "desc" entry of the location extras. When there are
            // no extras, positionInfo keeps its earlier value.
            Bundle locBundle = aMapLocation.getExtras();
            if (locBundle!=null)
                positionInfo=locBundle.getString("desc");
        }
    }

    /**
     * This method and the two provider callbacks below are required by the listener interface and
     * do nothing.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
