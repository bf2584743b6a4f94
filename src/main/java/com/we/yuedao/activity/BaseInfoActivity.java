/*
 * Lets the user edit their résumé basic info, prefilled from the ResumeBasicInfo passed in the
 * launching Intent. Text fields set change flags through TextWatchers, and the picker dialogs set
 * IDs or indexes in fields. The save button sends only the changed values as one GET query to
 * /user/resume/editallinfo. A new avatar is picked from the gallery, scaled down, and uploaded at
 * once in onActivityResult rather than with the save. Province and city lists load lazily from the
 * server; the city list is reloaded for each chosen province.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

import dyy.volley.api.Api;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.City;
import dyy.volley.entity.CityList;
import dyy.volley.entity.Province;
import dyy.volley.entity.ProvinceList;
import dyy.volley.entity.ResumeBasicInfo;
import dyy.volley.network.ResponseListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener {
	private EditText myname;
	private ImageView mypic;
	private EditText mysex;
	private EditText mybirth;
	private EditText myphonenumber;
	private EditText myemail;
	private EditText myorigin;
	private EditText mycity;
	private EditText myexp;
	private Button top_complish_button;
	/**
	 * Starts at the current date and keeps the last picked birthday, so the date dialog reopens on
	 * that date.
	 */
	private Calendar c = Calendar.getInstance();
	/**
	 * Request code that onActivityResult checks to recognise the gallery pick started from the
	 * avatar click.
	 */
	private final static int START_PICK_IMAGE = 1111;
	private boolean changePic = false;// 图片是否改变
	private boolean changeName = false;// 姓名是否改变
	private boolean changeBirth = false;// 生日是否改变
	private boolean changeTel = false;// 联系电话是否改变
	private boolean changeEmail = false;// 邮箱是否改变
	private boolean changeOrigin = false;// 籍贯是否改变
	private boolean changeCity = false;// 居住地是否改变
	/**
	 * Index into YueDaoApplyActivity.experience; -1 means no choice was made here, so it is left
	 * out of the save request.
	 */
	private int experience = -1; // 经验
	/**
	 * Filled on the first origin or city click and then reused for the rest of this activity's
	 * life.
	 */
	private List<Province> provinceList;
	/**
	 * Replaced on every province choice; the city dialog's "which" index only matches while this
	 * holds the list that dialog shows.
	 */
	private List<City> cityList;
	/**
	 * Indexed by sexflag, so 0 shows the first entry and 1 the second.
	 */
	public static String[] SEXS = new String[] { "男", "女" };
	/**
	 * -1 until the sex dialog is used; only then is sexflag sent.
	 */
	private int sexflag = -1;
	private int livecityid;// 居住地ID
	private int licencecityid;// 籍贯ID
	private boolean changeInfoSucceed = false;
	private boolean changeCitySucceed = false;
	private boolean changeImgSucceed = false;
	private String imgString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_info);
		initviews();
		initdatas();
		mypic.setOnClickListener(this);
		mysex.setOnClickListener(this);
		mybirth.setOnClickListener(this);
		myorigin.setOnClickListener(this);
		mycity.setOnClickListener(this);
		myexp.setOnClickListener(this);
		top_complish_button.setOnClickListener(this);
	}

	/**
	 * Requires getIntent().getExtras() to be non-null. The setText calls come before the watchers
	 * are added, so prefilled text does not count as a change.
	 */
	private void initdatas() {
		// 获取跳转时传过来的基本信息,MyIntroActivity.RESUME_BASIC_INFO;
		ResumeBasicInfo basic = (ResumeBasicInfo) getIntent().getExtras().getSerializable(MyIntroActivity.RESUME_BASIC_INFO);
		if (basic != null) {
			// 头像
			Tools.setImageViewUrl(basic.getImageurl(), mypic);
			// 姓名
			myname.setText(basic.getTruename());
			// getSexflag() must be 0 or 1 and getExperience() a valid index, or the array lookups
			// throw.
			mysex.setText(SEXS[basic.getSexflag()]);
			// 生日
			mybirth.setText(basic.getBirthday());
			// 联系电话
			myphonenumber.setText(basic.getContactphone());
			// 邮箱
			myemail.setText(basic.getEmail());
			// 籍贯
			myorigin.setText(basic.getLicencecity());
			// 居住地
			mycity.setText(basic.getLivecity());
			// 经验
			myexp.setText(YueDaoApplyActivity.experience[basic.getExperience()]);

		}

		// Any edit, even typing a value back to the original, marks the field changed and makes
		// the save send it.
		myname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changeName = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		myphonenumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changeTel = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		myemail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				changeEmail = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void initviews() {
		myname = (EditText) findViewById(R.id.myname);
		mypic = (ImageView) findViewById(R.id.mypic);
		mysex = (EditText) findViewById(R.id.mysex);
		mybirth = (EditText) findViewById(R.id.mybirth);
		myphonenumber = (EditText) findViewById(R.id.myphonenumber);
		myemail = (EditText) findViewById(R.id.myemail);
		myorigin = (EditText) findViewById(R.id.myorigin);
		mycity = (EditText) findViewById(R.id.mycity);
		myexp = (EditText) findViewById(R.id.myexp);
		// TYPE_NULL shows no soft keyboard, so these five fields are filled only through their
		// click dialogs.
		mysex.setInputType(InputType.TYPE_NULL);
		mybirth.setInputType(InputType.TYPE_NULL);
		myexp.setInputType(InputType.TYPE_NULL);
		myorigin.setInputType(InputType.TYPE_NULL);
		mycity.setInputType(InputType.TYPE_NULL);

		setTitleInfo("修改资料");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		top_complish_button = (Button) findViewById(R.id.top_complish_button);
		top_complish_button.setVisibility(View.VISIBLE);
	}

	/**
	 * Needs provinceList to be non-null. Shows a province list; picking one fetches that
	 * province's cities and shows a second list. isCity chooses whether the pick sets the
	 * residence (livecityid, mycity) or the native place (licencecityid, myorigin).
	 */
	private void showWorkLocationDialog(final boolean isCity) {
		int provinceleng = provinceList.size();
		final String[] provinces = new String[provinceleng];
		for (int i = 0; i < provinceleng; i++) {
			provinces[i] = provinceList.get(i).getProvincename();
		}
		new AlertDialog.Builder(this).setTitle("选择省份").setItems(provinces, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The province ID comes from the same list position that built the dialog items,
				// so the two must stay in the same order.
				LoadingGet(toUrl("/user/city/listbypro?provinceid=" + provinceList.get(which).getProvinceid()), new TypeToken<BaseObject<CityList>>() {
				}.getType(), new DataCallBack<CityList>() {
					@Override
					public void callbackRight(CityList data) {
						List<City> newCityList = data.getCitylist();
						// With a null city list no second dialog appears and the earlier selection
						// stays.
						if (newCityList != null) {
							cityList = newCityList;
							String[] cities = new String[cityList.size()];
							for (int i = 0; i < cities.length; i++) {
								cities[i] = cityList.get(i).getCityname();
							}
							new AlertDialog.Builder(BaseInfoActivity.this).setTitle("选择城市").setItems(cities, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (isCity) {
										livecityid = cityList.get(which).getCityid();
										mycity.setText(cities[which]);
										changeCity = true;
									} else {
										licencecityid = cityList.get(which).getCityid();
										myorigin.setText(cities[which]);
										changeOrigin = true;
									}

								}
							}).show();
						}
					}
				});

			}

		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result returns with no change.
		if (data != null && requestCode == START_PICK_IMAGE && resultCode == RESULT_OK) {
			if (data == null || data.getData() == null) {
				return;
			}
			Uri uri = data.getData();
			// Decodes the image so that each side is scaled down to roughly 300 px or less before
			// it is shown and encoded.
			Bitmap img = showLocalBitmap(uri, this, 300, 300);
			mypic.setImageBitmap(img);
			if (img != null) {
				// The Base64 avatar uploads right away. Save only reports RESULT_OK for it if this
				// upload succeeded.
				Api.uploadresumeavatar(this, Tools.bitmaptoBase64(img),new ResponseListener<Object>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SayShort("上传头像失败");
					}

					@Override
					public void onResponse(Object response) {
						// Only a successful upload sets changePic. After a failed upload the new
						// image is still shown, but save does not treat it as changed.
						changePic = true;
						SayShort("上传头像成功！");
					}
				});
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mypic:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			photoPickerIntent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivityForResult(photoPickerIntent, START_PICK_IMAGE);
			break;
		case R.id.mysex:
			// The dialog marks the first item as selected, but sexflag changes only when an item
			// is tapped.
			new AlertDialog.Builder(this).setSingleChoiceItems(new String[] { "男", "女" }, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sexflag = which;
					mysex.setText(SEXS[which]);
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.mybirth:
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					changeBirth = true;
					// The date is stored in c, and the dialog is built from c's fields the next
					// time it opens.
					c.set(year, monthOfYear, dayOfMonth);
					mybirth.setText(DateFormat.format("yyy-MM-dd", c));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.myorigin:
			// The province list is fetched once. The dialog opens only after a non-null response;
			// later clicks use the cached list.
			if (provinceList == null) {
				LoadingGet(toUrl("/user/province/list"), new TypeToken<BaseObject<ProvinceList>>() {
				}.getType(), new DataCallBack<ProvinceList>() {
					@Override
					public void callbackRight(ProvinceList data) {
						if (data != null) {
							provinceList = data.getProvincelist();
							showWorkLocationDialog(false);
						}
					}
				});
			} else {
				showWorkLocationDialog(false);
			}
			break;
		case R.id.mycity:
			if (provinceList == null) {
				LoadingGet(toUrl("/user/province/list"), new TypeToken<BaseObject<ProvinceList>>() {
				}.getType(), new DataCallBack<ProvinceList>() {
					@Override
					public void callbackRight(ProvinceList data) {
						if (data != null) {
							provinceList = data.getProvincelist();
							showWorkLocationDialog(true);
						}
					}
				});
			} else {
				showWorkLocationDialog(true);
			}
			break;
		case R.id.myexp:
			new AlertDialog.Builder(this).setSingleChoiceItems(YueDaoApplyActivity.experience, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					experience = which;
					myexp.setText(YueDaoApplyActivity.experience[which]);
					dialog.dismiss();
				}
			}).show();

			break;
		case R.id.top_complish_button:
			List<String> list = new ArrayList<String>();
			// The name, phone and email flags become true on any text change after initdatas; its
			// initial setText calls run before the watchers are attached, so they set no flag.
			if (changeName) {
				try {
					list.add("truename=" + URLEncoder.encode(myname.getText().toString().trim(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (changeTel) {
				try {
					list.add("contactphone=" + URLEncoder.encode(myphonenumber.getText().toString().trim(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (changeEmail) {
				try {
					list.add("email=" + URLEncoder.encode(myemail.getText().toString().trim(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Experience and sex are sent as list indexes, not as the displayed text.
			if (experience != -1) {
				list.add("experience=" + experience);
			}
			if (sexflag != -1) {
				list.add("sexflag=" + sexflag);
			}
			if (changeBirth) {
				list.add("birthday=" + mybirth.getText().toString().trim());
			}
			if (changeCity) {
				list.add("livecityid=" + livecityid);
			}
			if (changeOrigin) {
				list.add("licencecityid=" + licencecityid);
			}
			// With no changed fields no request is sent, and the activity finishes at once.
			if (!list.isEmpty()) {
				String args = "";
				for (String pair : list) {
					args += pair + "&";
				}

				// Each pair gets a trailing "&", and substring drops the last one;
				// "truename=A&sexflag=1&" becomes "truename=A&sexflag=1". The list is non-empty
				// here, so the length is at least 1.
				LoadingGet(toUrl("/user/resume/editallinfo?"+ args.substring(0, args.length() - 1)), new TypeToken<BaseObject<BaseObject>>() {
				}.getType(), new DataCallBack<BaseObject>() {
					@Override
					public void callbackRight(BaseObject data) {
						SayShort("编辑成功");
						setResult(RESULT_OK);
						finish();
					}
				});
			} else if (changePic) {
				// Only the avatar changed and it is already uploaded, so the caller is still told
				// to refresh.
				setResult(RESULT_OK);
				finish();
			} else {
				// No result is set here, so the caller gets the default RESULT_CANCELED.
				finish();
			}
			break;
		}
	}

	/**
	 * 读取URI中的图片，然后将其转化为缩放后的bitmap
	 * 
	 * @param uri
	 *            文件的URI
	 * @param appContext
	 *            上下文信息
	 * @param maxWidth
	 *            最大允许宽度
	 * @param maxHeight
	 *            最大允许高度
	 * @return bitmap
	 */
	public Bitmap showLocalBitmap(Uri uri, final Context appContext, int maxWidth, int maxHeight) {
		// Returns null if uri or appContext is null or the stream can't be opened; the caller only
		// uploads a non-null bitmap.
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

	public Bitmap decodeBitmapByRatioSize(Context context, int maxWidth, int maxHeight, Uri uri) throws FileNotFoundException {
		if (context == null || uri == null) {
			throw new FileNotFoundException("context is null or file is null!!!");
		}
		// Two streams are opened because the bounds-only decode uses up the first one.
		InputStream inputStream01 = context.getContentResolver().openInputStream(uri);
		InputStream inputStream02 = context.getContentResolver().openInputStream(uri);
		return decodeBitmapByRatioSize(maxWidth, maxHeight, inputStream01, inputStream02);
	}

	private Bitmap decodeBitmapByRatioSize(int maxWidth, int maxHeight, InputStream inputStream01, InputStream inputStream02) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 第一个流只读取图片尺寸
		BitmapFactory.decodeStream(inputStream01, null, options);
		final int mOutHeight = options.outHeight;
		final int mOutWidth = options.outWidth;
		// For a 1200x900 image and a 300x300 limit, mRatioHeight = ceil(900/300) = 3 and
		// mRatioWidth = ceil(1200/300) = 4.
		final int mRatioHeight = (int) Math.ceil(mOutHeight / (float) maxHeight);
		final int mRatioWidth = (int) Math.ceil(mOutWidth / (float) maxWidth);

		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 1;
		// Scaling happens only when both ratios exceed 1. 1200x900 uses the larger ratio, 4, while
		// 1200x250 gives a height ratio of 1 and keeps full size.
		if (mRatioHeight > 1 && mRatioWidth > 1) {
			if (mRatioHeight > mRatioWidth) {
				options.inSampleSize = mRatioHeight;
			} else {
				options.inSampleSize = mRatioWidth;
			}
		}
		// 重新设置标志位由true-》false
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream02, null, options);
		try {
			// Both streams are closed after the second decode, even when it returns null.
			inputStream01.close();
			inputStream02.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

}
