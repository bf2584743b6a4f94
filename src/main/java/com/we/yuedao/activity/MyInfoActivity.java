/*
 * Shows the signed-in user's profile and sends each edit straight to the server through the Api
 * calls. The activity fetches the profile when it opens, and `dataright` fills the labels. Taps
 * then open pickers, dialogs or child editor screens. Birthday changes also recompute the
 * horoscope, the zodiac animal and the age, and the two derived values are pushed as indices into
 * the `horoscope` and `animal` arrays. The home city is chosen in a chain: the province list is
 * fetched, the user picks a province, that province's cities are fetched, then the user picks a
 * city. The dialog positions double as indices into the fetched lists.
 */
package com.we.yuedao.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.ui.CircleImageView;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.CityList;
import dyy.volley.entity.ProvinceList;
import dyy.volley.entity.UserInfo;
import dyy.volley.network.ResponseListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Server replies arrive in the `ResponseListener` callbacks; the `GETMYINFO` and `GET_CITY_LIST`
 * flags passed on to `DataProcess` are the values that `dataright` and `datawrong` switch on.
 */
public class MyInfoActivity extends BaseActivity implements
        View.OnClickListener {

    private Button top_return_button;
    private CircleImageView mPortrait;
    private TextView mFixPortrait;
    private TextView mName;
    private TextView my_sex;
    private TextView my_nickname;
    private LinearLayout mBirthLi;
    private TextView mAge;
    private TextView mHoro;
    private TextView mAnimal;
    private TextView mHeight;
    private LinearLayout mHeightLi;
    private TextView mWeight;
    private LinearLayout mWeightLi;
    private TextView mUniver;
    private TextView mRelaSta;
    private TextView mStudentNum;
    private TextView mOrigin;
    private TextView mDepartment;
    private TextView mBirthday;

    private ViewGroup mVipEndtimeLayout;
    private TextView mVipEndtime;

    /**
     * Flags that tag which request a response code belongs to; they are distinct from the
     * child-editor request codes 0 to 5 and from `START_PICK_IMAGE`.
     */
    private static final int GETMYINFO = 101;
    private static final int GET_CITY_LIST = 102;
    /**
     * Request code for the system image picker; `onActivityResult` tests it first so picker
     * results never reach the editor-result switch.
     */
    private static final int START_PICK_IMAGE = 1111;

    /**
     * Last `getmyinfo` reply, read by `dataright` to fill the screen and by `datawrong` for its
     * error reason; `initDatas` replaces it on every fetch.
     */
    private BaseObject<UserInfo> myinfodata;
    /**
     * Null until the first city list arrives; `onClick` also uses it to decide whether the
     * province list must still be fetched.
     */
    private BaseObject<CityList> mCityList;
    private BaseObject<ProvinceList> mProvinceList;

    /**
     * Lazily built city names in the same order as `mCityList`'s list, so a dialog position
     * indexes both; it is reset to null whenever a new city list arrives.
     */
    private String[] citys;
    private String[] provinces;
    /**
     * The order is significant: `mhorojudge2` returns positions in this array, `editstar` sends
     * the same position to the server, and its reply handler shows `horoscope[which]`.
     */
    private String[] horoscope = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    /**
     * Positions here match the indices from `manimaljudge2` and the value sent by `editanimal`;
     * index 0 is the first animal of the twelve-year cycle.
     */
    private String[] animal = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴",
            "鸡", "狗", "猪"};
    /**
     * Indexed directly by the server's `loveflag`, so that flag must lie in 0..3; `editRelaStatus`
     * sends the chosen position back as the new flag.
     */
    private String[] relaStatus = {"保密", "单身", "已婚", "恋爱"};

    /**
     * Set once an avatar upload succeeds, and returned to the caller by `onBackPressed` as the
     * `isUploadPortrait` extra.
     */
    boolean isUploadPortrait = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_info);
        setTitleInfo("编辑资料");
        setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);

        // Views must be bound before listeners are attached, and both must exist before the async
        // profile reply reaches `dataright`, which writes into them.
        initViews();
        initListener();
        initDatas();
    }

    private void initViews() {

        mName = (TextView) getView(R.id.my_name);
        my_sex = (TextView) getView(R.id.my_sex);
        my_nickname= (TextView) getView(R.id.my_nickname);
        mBirthLi = (LinearLayout) getView(R.id.my_birthday);
        mAge = (TextView) getView(R.id.my_age);
        mHoro = (TextView) getView(R.id.my_horoscope);
        mAnimal = (TextView) getView(R.id.my_animal);
        mHeight = (TextView) getView(R.id.my_height);
        mHeightLi = (LinearLayout) findViewById(R.id.my_heightLi);
        mWeight = (TextView) getView(R.id.my_weight);
        mUniver = (TextView) getView(R.id.my_university);
        mRelaSta = (TextView) getView(R.id.my_relationship_status);
        mOrigin = (TextView) getView(R.id.my_origin);
        mStudentNum = (TextView) getView(R.id.my_student_num);
        mDepartment = (TextView) getView(R.id.my_department);
        top_return_button = (Button) getView(R.id.top_return_button);
        mWeightLi = (LinearLayout) getView(R.id.my_weightLi);
        mBirthday = (TextView) getView(R.id.mybirthday);
        mPortrait = (CircleImageView) getView(R.id.me_portrait);
        mFixPortrait = (TextView) getView(R.id.my_upload_portrait);

        mVipEndtimeLayout = (ViewGroup) getView(R.id.my_vip_endtime_layout);
        mVipEndtime = (TextView) getView(R.id.my_vip_endtime);

    }

    private void initListener() {
        mName.setOnClickListener(this);
        my_nickname.setOnClickListener(this);
        mBirthLi.setOnClickListener(this);
        mHeightLi.setOnClickListener(this);
        mWeightLi.setOnClickListener(this);
        mRelaSta.setOnClickListener(this);
        mOrigin.setOnClickListener(this);
        mAnimal.setOnClickListener(this);
        mDepartment.setOnClickListener(this);
        top_return_button.setOnClickListener(this);
        mFixPortrait.setOnClickListener(this);
    }

    /**
     * Requests the profile and stores the reply in `myinfodata` before handing its code to
     * `DataProcess`; it runs again after an avatar upload so the new portrait is loaded.
     */
    private void initDatas() {
        Api.getmyinfo(this, new ResponseListener<BaseObject<UserInfo>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(BaseObject<UserInfo> response) {
                myinfodata = response;
                DataProcess(response.getCode(), MyInfoActivity.GETMYINFO);
            }
        });
    }

    /**
     * Always finishes with `RESULT_OK`, carrying whether a portrait was uploaded during this
     * visit, whether the user leaves by the back key or by the header button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isUploadPortrait", isUploadPortrait);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Runs for a successful response tagged by flag; the `GETMYINFO` case reads every field from
     * `myinfodata.getData()`, so it needs that reply to carry data.
     */
    @Override
    public void dataright(int retFlag) {

        switch (retFlag) {

            case GETMYINFO:
                String mbirth = myinfodata.getData().getBirthday();

                mName.setText(myinfodata.getData().getTruename());
                my_sex.setText(myinfodata.getData().getSex());
                my_nickname.setText(myinfodata.getData().getNickname());
                // Concatenating with an empty string turns the numeric height and weight into
                // text.
                mHeight.setText("" + myinfodata.getData().getHeight());
                mWeight.setText("" + myinfodata.getData().getWeight());
                mUniver.setText(myinfodata.getData().getSchoolname());
                mBirthday.setText(mbirth);

                mHoro.setText(myinfodata.getData().getStar());

                mAnimal.setText(myinfodata.getData().getAnimal());
                // Throws if `loveflag` is outside 0..3, because the value indexes the four-entry
                // `relaStatus` array.
                mRelaSta.setText(relaStatus[myinfodata.getData().getLoveflag()]);
                mStudentNum.setText(myinfodata.getData().getStudentcard());
                mOrigin.setText(myinfodata.getData().getHomecity());
                mDepartment.setText(myinfodata.getData().getAcademy());

                // The VIP end time is shown only when `vipflag` equals 1; otherwise the layout's
                // visibility is left untouched.
                if(1 == myinfodata.getData().getVipflag()){
                    mVipEndtime.setText(myinfodata.getData().getVipendtime());
                    mVipEndtimeLayout.setVisibility(View.VISIBLE);
                }

                // Age is taken from the first dash-separated part of the birthday and computed as
                // the current year minus that year, without checking whether the birthday has
                // passed yet this year; a non-numeric first part makes `parseInt` throw.
                if (!TextUtils.isEmpty(mbirth)) {
                    String mbirthy = mbirth.split("-")[0];
                    Calendar now = Calendar.getInstance();
                    int nowyear = now.get(Calendar.YEAR);
                    if (!TextUtils.isEmpty(mbirthy)) {
                        int birthyear = Integer.parseInt(mbirthy);
                        int ages = nowyear - birthyear;
                        String mages = Integer.toString(ages);
                        mAge.setText(mages);
                    } else {
                        mAge.setText("");
                    }
                }
                // The portrait is loaded last, from the image value in the same reply.
                Tools.setImageViewUrl(myinfodata.getData().getImage(), mPortrait);

                break;
            // Reached after a province's cities arrive; `showCityList` then offers them for
            // selection.
            case GET_CITY_LIST:{
                showCityList();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the server's reason from whichever stored reply the flag refers to; any other flag,
     * such as the 1 used by `editbirthday`, is ignored.
     */
    @Override
    public void datawrong(int retFlag) {
        switch (retFlag) {
            case GETMYINFO:
                ShowSureDlg(myinfodata.getReason());
                break;
            case GET_CITY_LIST:
                ShowSureDlg(mCityList.getReason());
                break;
            default:
                break;
        }
    }

    /**
     * Handles every registered view. Text fields open editor screens with the current value as an
     * extra, list fields open single-choice dialogs, the birthday opens a date picker, and the
     * origin starts the province-then-city chain.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_return_button:
                this.onBackPressed();
                break;
            case R.id.my_upload_portrait:{
                // The picked image's Uri comes back in `onActivityResult` under
                // `START_PICK_IMAGE`.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(photoPickerIntent, START_PICK_IMAGE);

                break;
            }
            case R.id.my_name:
                Intent intentname = new Intent();
                String mNamestring = mName.getText().toString();
                intentname.putExtra("mName", mNamestring);
                intentname.setClass(MyInfoActivity.this, MyTrueNameActivity.class);
                // The request codes 0, 1, 3, 4 and 5 used here and below only label the launches;
                // results are sorted by result code in `onActivityResult`.
                startActivityForResult(intentname, 0);

                break;
            case R.id.my_nickname:
                Intent intentmy_nickname = new Intent();
                String nickname = my_nickname.getText().toString();
                intentmy_nickname.putExtra("nickname", nickname);
                intentmy_nickname.setClass(MyInfoActivity.this, MyNicknameActivity.class);
                startActivityForResult(intentmy_nickname, 1);
                break;
            case R.id.my_birthday:
                String mbirth = mBirthday.getText().toString();
                // Fallback picker position, used when no birthday is shown yet; the month value is
                // zero-based, as `DatePickerDialog` expects.
                int mbirthy = 1999, mbirthm = 9, mbirthd = 9;

                if (!TextUtils.isEmpty(mbirth)) {
                    Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                    try {
                        // If parsing fails, the calendar keeps the current time, so the picker
                        // opens on today instead of the stored birthday. `SimpleDateFormat` also
                        // reads unpadded months and days such as those written by `onDateSet`.
                        mycalendar.setTime(sdf.parse(mbirth));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // `Calendar.MONTH` is zero-based, which is the form `DatePickerDialog` takes,
                    // so no adjustment is made here.
                    mbirthy = mycalendar.get(Calendar.YEAR);
                    mbirthm = mycalendar.get(Calendar.MONTH);
                    mbirthd = mycalendar.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog dpd = new DatePickerDialog(
                        MyInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // `monthOfYear` is zero-based, so 1 is added. The result is unpadded:
                        // picking the fifth day of month index 2 yields year plus "-3-5".
                        String brithday = year + "-" + (monthOfYear + 1)
                                + "-" + dayOfMonth;
                        editbirthday(brithday);
                        mBirthday.setText(brithday);
                        // The label is updated right away, while the derived horoscope, animal and
                        // age are recomputed from the same picked values and the first two are
                        // sent to the server.
                        setAnimal_Horo_Age(String.valueOf(year),
                                String.valueOf(monthOfYear + 1), String
                                        .valueOf(dayOfMonth));
                    }
                }, mbirthy, mbirthm, mbirthd);
                dpd.show();
                break;
            case R.id.my_horoscope:

                // The dialog position is passed on unchanged, so it must stay aligned with the
                // `horoscope` array order.
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setTitle("请选择星座");
                builder.setItems(horoscope, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        editstar(which);

                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.my_animal:

                // No explicit dismiss is made here; the list dialog closes itself on selection.
                AlertDialog.Builder animalbuilder = new AlertDialog.Builder(this);
                animalbuilder.setTitle("请选择属相");
                animalbuilder.setItems(animal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        editanimal(which);

                    }
                });
                animalbuilder.create().show();
                break;
            case R.id.my_heightLi:

                Intent intentheight = new Intent();
                String mheightstring = mHeight.getText().toString();
                intentheight.putExtra("mheight", mheightstring);
                intentheight.setClass(MyInfoActivity.this, MyHeightActivity.class);
                startActivityForResult(intentheight, 3);

                break;

            case R.id.my_weightLi:
                Intent intentweight = new Intent();
                String mweightstring = mWeight.getText().toString();
                intentweight.putExtra("mweight", mweightstring);
                intentweight.setClass(MyInfoActivity.this, MyWeightActivity.class);
                startActivityForResult(intentweight, 4);

                break;
            case R.id.my_department:

                Intent department = new Intent();
                String mdepartment = mDepartment.getText().toString();
                department .putExtra("mdepartment", mdepartment);
                department .setClass(MyInfoActivity.this, MyDepartmentActivity.class);
                startActivityForResult(department , 5);

                break;

            case R.id.my_relationship_status:
                // The position chosen here becomes the relationship flag sent by `editRelaStatus`.
                AlertDialog.Builder rsbuilder = new AlertDialog.Builder(this);
                rsbuilder.setTitle("请选择");
                rsbuilder.setItems(relaStatus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        editRelaStatus(which);
                        dialog.dismiss();
                    }
                });
                rsbuilder.create().show();
                break;
            case R.id.my_origin:

                // The province list is fetched only while no city list has been loaded; afterwards
                // the stored `mProvinceList` is shown again without a request.
                if (mCityList == null) {
                    Api.getprovincelist(this, new ResponseListener<BaseObject<ProvinceList>>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Sayerror();
                        }

                        @Override
                        public void onResponse(BaseObject<ProvinceList> response) {
                            mProvinceList = response;
                            showProvinceList();
                        }
                    });
                    // Returns from `onClick` right away; the dialog appears later, from the
                    // asynchronous reply.
                    return;
                } else {
                    showProvinceList();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when no city list, or a list without data, is held. The names array is built
     * only when `citys` is null, which is the state after each new list arrives.
     */
    private void showCityList() {
        if (mCityList != null && mCityList.getData() != null) {
            if (citys == null) {
                citys = new String[mCityList.getData().getCitylist().size()];
                for (int i = 0; i < mCityList.getData().getCitylist().size(); i++) {
                    citys[i] = mCityList.getData().getCitylist().get(i).getCityname();
                }
            }
            AlertDialog.Builder rsbuilder = new AlertDialog.Builder(this);
            rsbuilder.setTitle("请选城市");
            rsbuilder.setItems(citys, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editCity(which);
                    dialog.dismiss();
                }
            });
            rsbuilder.create().show();
        }
    }

    /**
     * The chosen dialog position is used to pick the province id from `mProvinceList`, so the
     * names array must keep the list's order.
     */
    private void showProvinceList() {
        if (mProvinceList != null && mProvinceList.getData() != null) {

            if (citys == null) {
                provinces = new String[mProvinceList.getData().getProvincelist().size()];
                for (int i = 0; i < mProvinceList.getData().getProvincelist().size(); i++) {
                    provinces[i] = mProvinceList.getData().getProvincelist().get(i).getProvincename();
                }
            }

            AlertDialog.Builder rsbuilder = new AlertDialog.Builder(this);
            rsbuilder.setTitle("请选省份");
            rsbuilder.setItems(provinces, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    // The province id is sent as a string. The reply replaces `mCityList` and
                    // continues through `DataProcess` with `GET_CITY_LIST`, and from there to
                    // `showCityList`.
                    Api.getcitylist(MyInfoActivity.this, mProvinceList.getData().getProvincelist().get(which).getProvinceid() + "", new ResponseListener<BaseObject<CityList>>() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Sayerror();
                        }

                        @Override
                        public void onResponse(BaseObject<CityList> response) {
                            mCityList = response;
                            // the city names belong to the previously chosen province
                            citys = null;
                            DataProcess(response.getCode(), GET_CITY_LIST);
                        }
                    });

                }
            });
            rsbuilder.create().show();
        }
    }

    /**
     * Sends the new birthday string. Flag 1 matches no case in `dataright` or `datawrong`, so the
     * label set by the caller is the only visible result.
     */
    private void editbirthday(String mnewbirthday) {
        Api.editbirthday(this, mnewbirthday, new ResponseListener<BaseObject<UserInfo>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(BaseObject<UserInfo> response) {
                // `DataProcess` receives the same code whether or not the server accepted the
                // change.
                DataProcess(response.getCode(), 1);
            }
        });
    }

    /**
     * The city id is read from `mCityList` at call time, and the label is set from `citys[which]`
     * only after the server replies. Both must still describe the same list when the reply
     * arrives.
     */
    private void editCity(final int which) {
        String cityId = mCityList.getData().getCitylist().get(which).getCityid() + "";
        Api.editcity(this, cityId, new ResponseListener<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(Object response) {
                mOrigin.setText(MyInfoActivity.this.citys[which]);
            }
        });
    }

    private void editRelaStatus(final int which) {
        // The position is sent as the new relationship flag, and the label changes only once the
        // call succeeds. A network error leaves the old text and calls `Sayerror`.
        Api.editlove(this, "" + which, new ResponseListener<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(Object response) {
                mRelaSta.setText(relaStatus[which]);
            }
        });
    }

    /**
     * Sends the horoscope index as text and shows the matching `horoscope` entry on success; the
     * label is not changed on failure.
     */
    private void editstar(final int which) {
        Api.editstar(this, which + "", new ResponseListener<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(Object response) {
                mHoro.setText(horoscope[which]);
            }
        });
    }

    /**
     * Like `editstar`, but for the zodiac animal: the index is sent, and `animal[which]` is shown
     * after a reply.
     */
    private void editanimal(final int which) {
        Api.editanimal(this, which + "", new ResponseListener<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sayerror();
            }

            @Override
            public void onResponse(Object response) {
                mAnimal.setText(animal[which]);
            }
        });
    }

    /**
     * Takes the picked year, month (1-based) and day as strings. It issues two independent server
     * updates and then computes the age locally.
     */
    private void setAnimal_Horo_Age(String mbirthy, String mbirthm,
                                    String mbirthd) {

        // For example, month 7 and day 23 fall in the fifth range, so index 4 is sent and
        // `horoscope[4]` is shown on success.
        int which = mhorojudge2(mbirthm, mbirthd);
        editstar(which);
        which = manimaljudge2(mbirthy);
        editanimal(which);

        Calendar now = Calendar.getInstance();
        int nowyear = now.get(Calendar.YEAR);
        if (!TextUtils.isEmpty(mbirthy)) {
            int birthyear = Integer.parseInt(mbirthy);
            // The age is the plain difference of years, the same rule used when the profile is
            // loaded.
            int ages = nowyear - birthyear;
            String mages = Integer.toString(ages);
            mAge.setText(mages);
        } else {
            mAge.setText("");
        }

    }
    /**
     * Picker results and editor results share this callback. A null `data` is ignored entirely,
     * which also covers a cancelled editor that returned no Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == START_PICK_IMAGE) {
                if (resultCode == RESULT_OK && data != null
                        && data.getData() != null) {
                    Uri uri = data.getData();

                    // Decodes the image scaled down to roughly 300 by 300 pixels before encoding,
                    // which keeps the Base64 upload small; a null bitmap, from a failed open,
                    // skips the upload.
                    Bitmap img = showLocalBitmap(uri,this,300,300);
                    Log.d("zzz","pick:"+uri);
                    if(null != img){
                        Api.uploadavatar(this, Tools.bitmaptoBase64(img), new ResponseListener<Object>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                SayShort("上传头像失败");
                            }

                            @Override
                            public void onResponse(Object response) {
                                SayShort("上传头像成功！");
                                // Reloading the profile refreshes `mPortrait` from the server's
                                // new image value instead of from the local bitmap.
                                initDatas();
                                isUploadPortrait = true;
                            }
                        });
                    }

                }
            }else{
                //发起修改后返回的结果处理
                switch (resultCode) {

                    // The child screen's result code selects the field and extra key; for example,
                    // result code 2 copies the `mnewheight` extra into the height label. Any other
                    // code changes nothing.
                    case 0:
                        String mnewname = data.getStringExtra("mnewname");
                        mName.setText(mnewname);
                        break;
                    case 1:
                        String mnewnickname = data.getStringExtra("mnewnickname");
                        my_nickname.setText(mnewnickname);
                        break;
                    case 2:
                        String mnewheight = data.getStringExtra("mnewheight");
                        mHeight.setText(mnewheight);
                        break;
                    case 3:
                        String mnewweight = data.getStringExtra("mnewweight");
                        mWeight.setText(mnewweight);
                        break;
                    case 4:
                        String mnewdepartment = data.getStringExtra("mnewdepartment");
                        mDepartment.setText(mnewdepartment);
                        break;
                    case 5:
                        String mnewrelation = data.getStringExtra("mnewrela");
                        mRelaSta.setText(mnewrelation);
                        break;
                    default:
                        break;
                }
            }

        }

    }

    // 星座分配
    private String mhorojudge(String monthstring, String daystring) {
        // Returns the horoscope name for a 1-based month and a day, testing each range's start and
        // end day in turn. A month outside 1..12 matches nothing and gives the empty string;
        // non-numeric text makes `parseInt` throw.
        String mhoro;
        int monthint = Integer.parseInt(monthstring);
        int dayint = Integer.parseInt(daystring);
        if (((monthint == 3 && dayint >= 21) || (monthint == 4 && dayint <= 19))) {
            mhoro = "白羊座";
        } else if (((monthint == 4 && dayint >= 20) || (monthint == 5 && dayint <= 20))) {
            mhoro = "金牛座";
        } else if (((monthint == 5 && dayint >= 21) || (monthint == 6 && dayint <= 20))) {
            mhoro = "双子座";
        } else if (((monthint == 6 && dayint >= 21) || (monthint == 7 && dayint <= 22))) {
            mhoro = "巨蟹座";
        } else if (((monthint == 7 && dayint >= 23) || (monthint == 8 && dayint <= 22))) {
            mhoro = "狮子座";
        } else if (((monthint == 8 && dayint >= 23) || (monthint == 9 && dayint <= 22))) {
            mhoro = "处女座";
        } else if (((monthint == 9 && dayint >= 23) || (monthint == 10 && dayint <= 22))) {
            mhoro = "天秤座";
        } else if (((monthint == 10 && dayint >= 23) || (monthint == 11 && dayint <= 21))) {
            mhoro = "天蝎座";
        } else if (((monthint == 11 && dayint >= 22) || (monthint == 12 && dayint <= 21))) {
            mhoro = "射手座";
        } else if (((monthint == 12 && dayint >= 22) || (monthint == 1 && dayint <= 20))) {
            mhoro = "摩羯座";
        } else if (((monthint == 1 && dayint >= 21) || (monthint == 2 && dayint <= 19))) {
            mhoro = "水瓶座";
        } else if (((monthint == 2 && dayint >= 20) || (monthint == 3 && dayint <= 20))) {
            mhoro = "双鱼座";
        } else {
            mhoro = "";
        }
        return mhoro;
    }

    /**
     * Same ranges as `mhorojudge`, but returns the position in `horoscope`. When no range matches,
     * the initial 0 is returned, which is the same as the first sign.
     */
    private int mhorojudge2(String monthstring, String daystring) {
        int mhoro = 0;
        int monthint = Integer.parseInt(monthstring);
        int dayint = Integer.parseInt(daystring);
        if (((monthint == 3 && dayint >= 21) || (monthint == 4 && dayint <= 19))) {
            mhoro = 0;
        } else if (((monthint == 4 && dayint >= 20) || (monthint == 5 && dayint <= 20))) {
            mhoro = 1;
        } else if (((monthint == 5 && dayint >= 21) || (monthint == 6 && dayint <= 20))) {
            mhoro = 2;
        } else if (((monthint == 6 && dayint >= 21) || (monthint == 7 && dayint <= 22))) {
            mhoro = 3;
        } else if (((monthint == 7 && dayint >= 23) || (monthint == 8 && dayint <= 22))) {
            mhoro = 4;
        } else if (((monthint == 8 && dayint >= 23) || (monthint == 9 && dayint <= 22))) {
            mhoro = 5;
        } else if (((monthint == 9 && dayint >= 23) || (monthint == 10 && dayint <= 22))) {
            mhoro = 6;
        } else if (((monthint == 10 && dayint >= 23) || (monthint == 11 && dayint <= 21))) {
            mhoro = 7;
        } else if (((monthint == 11 && dayint >= 22) || (monthint == 12 && dayint <= 21))) {
            mhoro = 8;
        } else if (((monthint == 12 && dayint >= 22) || (monthint == 1 && dayint <= 20))) {
            mhoro = 9;
        } else if (((monthint == 1 && dayint >= 21) || (monthint == 2 && dayint <= 19))) {
            mhoro = 10;
        } else if (((monthint == 2 && dayint >= 20) || (monthint == 3 && dayint <= 20))) {
            mhoro = 11;
        }
        return mhoro;
    }

    // 属相分配
    private String manimaljudge(String string) {
        // Returns the animal name for a year given as text, using the arithmetic explained below
        // to map the year to 1..12.
        String animalstring;
        int manimalint = Integer.parseInt(string);
        int animalremain = manimalint % 12;
        // Remainders 0 to 3 are lifted by 12 so that after subtracting 3 the result lies in 1..12;
        // e.g. 2008 % 12 = 4, minus 3 gives 1 (rat), and 2007 % 12 = 3 gives 12 (pig).
        if (animalremain <= 3) {
            animalremain = animalremain + 12;
        }
        animalremain = animalremain - 3;
        switch (animalremain) {
            case 1:
                animalstring = "鼠";
                break;
            case 2:
                animalstring = "牛";
                break;
            case 3:
                animalstring = "虎";
                break;
            case 4:
                animalstring = "兔";
                break;
            case 5:
                animalstring = "龙";
                break;
            case 6:
                animalstring = "蛇";
                break;
            case 7:
                animalstring = "马";
                break;
            case 8:
                animalstring = "羊";
                break;
            case 9:
                animalstring = "猴";
                break;
            case 10:
                animalstring = "鸡";
                break;
            case 11:
                animalstring = "狗";
                break;
            case 12:
                animalstring = "猪";
                break;
            default:
                animalstring = "";
                break;
        }
        return animalstring;
    }

    private int manimaljudge2(String string) {
        int animalindex;
        int manimalint = Integer.parseInt(string);
        int animalremain = manimalint % 12;
        if (animalremain <= 3) {
            animalremain = animalremain + 12;
        }
        animalremain = animalremain - 3;
        // The switch is case number minus one: a year whose remainder mod 12 is 5 reaches case 2
        // and returns index 1. The default returns 0 and is reached only by negative years, whose
        // remainder can be negative.
        switch (animalremain) {
            case 1:
                animalindex = 0;
                break;
            case 2:
                animalindex = 1;
                break;
            case 3:
                animalindex = 2;
                break;
            case 4:
                animalindex = 3;
                break;
            case 5:
                animalindex = 4;
                break;
            case 6:
                animalindex = 5;
                break;
            case 7:
                animalindex = 6;
                break;
            case 8:
                animalindex = 7;
                break;
            case 9:
                animalindex = 8;
                break;
            case 10:
                animalindex = 9;
                break;
            case 11:
                animalindex = 10;
                break;
            case 12:
                animalindex = 11;
                break;
            default:
                animalindex = 0;
                break;
        }
        return animalindex;
    }

    /**
     * 显示本地图片
     *
     * @param maxWidth        最大宽度
     * @param maxHeight       最大高度
     */
    public Bitmap showLocalBitmap(Uri uri, Context appContext, int maxWidth, int maxHeight) {
        // Returns null when the Uri or context is null, or when the stream cannot be opened,
        // because the `FileNotFoundException` is caught here.
        Bitmap bitmap = null;
        if (uri != null && appContext != null) {
            try {
                bitmap = decodeBitmapByRatioSize(appContext, maxWidth, maxHeight, uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }
        }
        return bitmap;
    }

    /**
     * 通过比率获得Bitmap
     *
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @param uri       文件路径
     */
    public Bitmap decodeBitmapByRatioSize(Context context, int maxWidth, int maxHeight, Uri uri) throws FileNotFoundException {
        // The check guards both arguments before any stream is opened; a missing content item also
        // surfaces as `FileNotFoundException` from `openInputStream`.
        if (context == null || uri == null) {
            throw new FileNotFoundException("context is null or file is null!!!");
        }
        // Two separate streams are opened because the bounds-only decode consumes the first one,
        // and the full decode needs a fresh stream from the start.
        InputStream is1 = context.getContentResolver().openInputStream(uri);
        InputStream is2 = context.getContentResolver().openInputStream(uri);

        return decodeBitmapByRatioSize(maxWidth, maxHeight, is1, is2);
    }

    /**
     * 通过比率压缩大小获取Bitmap
     */
    private Bitmap decodeBitmapByRatioSize(int maxWidth, int maxHeight, InputStream is1, InputStream is2) {
        // Reads the image size first, then decodes with a sample size derived from the larger of
        // the two size ratios. Both streams are closed before returning.
        int mRatioWidth = 0;
        int mRatioHeight = 0;
        int mOutWidth = 0;
        int mOutHeight = 0;
        Bitmap mBitmap = null;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With `inJustDecodeBounds` set, the first decode returns no pixels and only fills
        // `outWidth` and `outHeight`.
        bmpFactoryOptions.inJustDecodeBounds = true;

        mBitmap = BitmapFactory.decodeStream(is1, null, bmpFactoryOptions);
        mOutHeight = bmpFactoryOptions.outHeight;
        mOutWidth = bmpFactoryOptions.outWidth;

        // Each ratio is the image side over the limit, rounded up. For a 1200 by 900 image with
        // limits of 300, the height ratio is 3 and the width ratio is 4.
        mRatioHeight = (int) Math.ceil(mOutHeight / (float) maxHeight);
        mRatioWidth = (int) Math.ceil(mOutWidth / (float) maxWidth);
        bmpFactoryOptions.inDither = false;
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bmpFactoryOptions.inSampleSize = 1;

        // Subsampling applies only when both ratios exceed 1, and the larger ratio is used. The
        // 1200 by 900 example gets a sample size of 4, while a 1200 by 200 image keeps a sample
        // size of 1 and is decoded at full size.
        if (mRatioHeight > 1 && mRatioWidth > 1) {
            if (mRatioHeight > mRatioWidth) {
                // 高比率大
                bmpFactoryOptions.inSampleSize = mRatioHeight;
            } else {
                // 宽比率大
                bmpFactoryOptions.inSampleSize = mRatioWidth;
            }
        }
        // Bounds mode must be switched off, or the second decode would again return no bitmap.
        bmpFactoryOptions.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeStream(is2, null, bmpFactoryOptions);

        // Close failures are only logged, so the decoded bitmap, possibly null, is still returned.
        try {
            is1.close();
            is2.close();
        } catch (IOException e) {
            e.printStackTrace();
        } // 关闭流

        return mBitmap;
    }
}
