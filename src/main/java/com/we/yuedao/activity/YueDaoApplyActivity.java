/*
 * Shows a job list loaded from the server and lets the user narrow it with a keyword search or
 * with filters. onCreate binds the views, then requests /user/job/list; the callback builds the
 * adapter around the returned list. Later, the search box and the select button refill that same
 * list in place. Category and location are two-step choices: a first dialog uses a fetched or
 * cached top-level list, and picking an entry fetches the second level into another dialog. Each
 * chosen filter sits in an int field, where -1 means unset, until the select button turns the set
 * ones into a query string.
 */
package com.we.yuedao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.City;
import dyy.volley.entity.CityList;
import dyy.volley.entity.JobInfo;
import dyy.volley.entity.JobList;
import dyy.volley.entity.Province;
import dyy.volley.entity.ProvinceList;
import dyy.volley.entity.jobkind1Info;
import dyy.volley.entity.jobkind1List;
import dyy.volley.entity.jobkind2Info;
import dyy.volley.entity.jobkind2List;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class YueDaoApplyActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Kept so the anonymous callbacks and listeners can pass the activity as a Context.
	 */
	private Context mContext;
	private LinearLayout mymainLi;
	private LinearLayout recorder;
	private LinearLayout myintro;

	private View btn_select;

	private TextView work_category;
	private TextView work_property;
	private TextView work_salary;
	private TextView work_experience;
	private TextView work_location;

	private Button btn_back;
	private View header_search;
	private EditText search_text;
	private ListViewForScrollView zhaopinlv;
	private Button header_search_btn;
	private ImageView btn_txtclc;
	private String searchgroupstring;
	/**
	 * Intent extra key under which a clicked job's id is passed to ApplyJobDetailActivity.
	 */
	public static String JOB_ID = "jobid";
	private View applyMore;

	private List<Province> provinceList;
	private List<City> cityList;
	private List<jobkind1Info> jobkind1list;
	/**
	 * Set by the first list load and after that only refilled, never replaced, because the adapter
	 * holds this same list object.
	 */
	private List<JobInfo> joblist;
	private CommonAdapternnc<JobInfo> mAdapter;

	/**
	 * Positions in these label arrays double as codes in both directions. Job rows index them with
	 * the server's property, salary and experience values, and the filter dialogs send the chosen
	 * index, so reordering an entry changes its meaning on both sides.
	 */
	public static final String[] property = new String[] { "不限", "全职", "兼职" };
	public static final String[] salary = new String[] { "不限", "1000-3000",
			"3000-5000", "5000-8000", "8000-20000", "20000-50000", "50000以上",
			"面议" };
	public static final String[] experience = new String[] { "不限", "应届生",
			"1-2年", "3-5年", "6-7年", "8年以上" };

	/**
	 * Filter values sent by the select button; -1 in any of them means that filter is left out of
	 * the query.
	 */
	private int jobkind2id = -1;
	private int sproperty = -1;
	private int ssalary = -1;
	private int sexperience = -1;
	private int cityid = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yue_dao_apply);
		mContext = this;
		iniView();
		iniData();
	}

	private void iniView() {
		btn_back = (Button) findViewById(R.id.top_return_button);
		header_search = findViewById(R.id.header_search);
		btn_txtclc = (ImageView) findViewById(R.id.btn_txtclc);
		search_text = (EditText) findViewById(R.id.search_text);
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Handles either the keyboard's search action or a hardware Enter key; event
				// is null for soft-keyboard actions, so it is checked before use.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

					// An empty or whitespace-only keyword shows a toast and falls through to
					// return false, so no request is sent.
					String keyword = search_text.getText().toString().trim();
					if (keyword.equals("")) {
						SayShort("检索词不能为空");
					} else {
						try {
							// The keyword is URL-encoded as UTF-8 so spaces and Chinese characters
							// survive in the query; for example, "java dev" becomes q=java+dev.
							String searchPath = "/user/job/search?q="
									+ URLEncoder.encode(keyword, "utf-8");
							LoadingGet(toUrl(searchPath),
									new TypeToken<BaseObject<JobList>>() {
									}.getType(),
									new DataCallBack<JobList>() {
										@Override
										public void callbackRight(
												JobList data) {
											// Clearing and refilling the same list keeps the
											// adapter bound to the object it was built with, so
											// notifyDataSetChanged is enough to redraw. Until the
											// first load has built them there is nothing to fill.
											if (mAdapter == null) {
												return;
											}
											joblist.clear();
											joblist.addAll(data.getJoblist());
											mAdapter.notifyDataSetChanged();
										}
									});
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// Returned only after a search request was issued, marking the action as
						// handled.
						return true;
					}
				}
				return false;
			}
		});
		applyMore = findViewById(R.id.img_apply_more);
		btn_back.setVisibility(View.VISIBLE);
		header_search.setVisibility(View.VISIBLE);
		applyMore.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_txtclc.setOnClickListener(this);
		applyMore.setOnClickListener(this);
		zhaopinlv = (ListViewForScrollView) findViewById(R.id.zhaopinlv);
		// The noSmsData view is shown in place of the list while the adapter is absent or empty.
		zhaopinlv.setEmptyView(findViewById(R.id.noSmsData));
		mymainLi = (LinearLayout) findViewById(R.id.mymainLi);
		recorder = (LinearLayout) findViewById(R.id.recorder);
		myintro = (LinearLayout) findViewById(R.id.myintro);
		mymainLi.setOnClickListener(this);
		recorder.setOnClickListener(this);
		myintro.setOnClickListener(this);

		btn_select = findViewById(R.id.btn_select);
		btn_select.setOnClickListener(this);

		work_category = (TextView) findViewById(R.id.work_category);
		work_category.setOnClickListener(this);
		work_property = (TextView) findViewById(R.id.work_property);
		work_property.setOnClickListener(this);
		work_salary = (TextView) findViewById(R.id.work_price);
		work_salary.setOnClickListener(this);
		work_experience = (TextView) findViewById(R.id.work_experience);
		work_experience.setOnClickListener(this);
		work_location = (TextView) findViewById(R.id.work_location);
		work_location.setOnClickListener(this);

		search_text.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the box holds text; tapping it empties the
				// box, which hides the icon again here.
				if (s.length() == 0) {
					btn_txtclc.setVisibility(View.GONE);
				} else {
					btn_txtclc.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * This first load is the only place the adapter and the item click listener are created; the
	 * search and filter callbacks return early until it has succeeded.
	 */
	private void iniData() {
		LoadingGet(toUrl("/user/job/list"),
				new TypeToken<BaseObject<JobList>>() {
				}.getType(), new DataCallBack<JobList>() {
					@Override
					public void callbackRight(JobList data) {
						joblist = data.getJoblist();
						mAdapter = new CommonAdapternnc<JobInfo>(mContext,
								joblist, R.layout.item_lv_job) {
							@Override
							public void convert(ViewHolder helper, JobInfo item) {
								helper.setImageByUrl(R.id.item_sjlb_img,
										item.getImageurl());
								helper.setText(R.id.item_sjlb_jobname,
										item.getJobname());
								helper.setText(R.id.item_sjlb_companynam,
										item.getCompanynam());
								// The server's salary, property and experience codes must lie
								// within the label arrays, or binding the row throws; for example,
								// salary 2 shows "3000-5000".
								helper.setText(R.id.item_sjlb_jobprice,
										salary[item.getSalary()]);
								helper.setText(R.id.item_sjlb_jobinfo, " | "
										+ property[item.getProperty()] + " | "
										+ experience[item.getExperience()]);
							}
						};
						zhaopinlv.setAdapter(mAdapter);
						zhaopinlv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
															View arg1, int position, long arg3) {
										Intent intent = new Intent();
										// Because joblist is the adapter's own list, the clicked
										// position picks the job shown in that row, even after a
										// search or filter refill.
										intent.putExtra(JOB_ID, joblist.get(position)
												.getJobid());
										intent.setClass(mContext,
												ApplyJobDetailActivity.class);
										startActivity(intent);
									}
								});
					}
				});
	}

	/**
	 * Builds the first-level dialog with "不限" prepended, so row i maps to jobkind1list.get(i - 1);
	 * with three kinds the dialog has four rows, and row 2 is the second kind. Requires
	 * jobkind1list to be loaded.
	 */
	private void showWorkCategoryDialog() {
		final int size = jobkind1list.size();
		final String[] category1 = new String[size + 1];
		category1[0] = "不限";
		for (int i = 0; i < size; i++) {
			category1[i + 1] = jobkind1list.get(i).getJobkind1name();
		}
		new AlertDialog.Builder(YueDaoApplyActivity.this).setTitle("一级职位")
				.setItems(category1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						// Choosing "不限" clears the category filter without a request; any other
						// row fetches that kind's second-level kinds.
						if (i == 0) {
							jobkind2id = -1;
							work_category.setText(category1[0]);
						} else {
							LoadingGet(
									toUrl("/user/job/jobkind2?jobkind1id="
											+ jobkind1list.get(i-1)
											.getJobkind1id()),
									new TypeToken<BaseObject<jobkind2List>>() {
									}.getType(),
									new DataCallBack<jobkind2List>() {
										@Override
										public void callbackRight(
												jobkind2List data) {
											final List<jobkind2Info> jobkind2list = data
													.getJobkind2();
											int size = jobkind2list.size();
											// The second level has no "不限" row, so dialog index
											// and list index match, and only a second-level choice
											// sets jobkind2id.
											final String[] category2 = new String[size];
											for (int i = 0; i < size; i++) {
												category2[i] = jobkind2list
														.get(i).getJobkind2name();
											}
											new AlertDialog.Builder(mContext)
													.setTitle("二级职位")
													.setItems(
															category2,
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialogInterface,
																		int i) {
																	jobkind2id = jobkind2list
																			.get(i)
																			.getJobkind2id();
																	work_category
																			.setText(category2[i]);
																}
															}).show();

										}
									});
						}
					}
				}).show();
	}

	/**
	 * Same layout as the category dialog: row 0 is "不限", and row which maps to
	 * provinceList.get(which - 1). Requires provinceList to be loaded.
	 */
	private void showWorkLocationDialog() {
		final int size = provinceList.size();
		final String[] location = new String[size + 1];
		location[0] = "不限";
		for (int i = 0; i < size; i++) {
			location[i + 1] = provinceList.get(i).getProvincename();
		}

		new AlertDialog.Builder(YueDaoApplyActivity.this).setTitle("选择省份")
				.setItems(location, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which != 0) {
							LoadingGet(
									toUrl("/user/city/listbypro?provinceid="
											+ provinceList.get(which-1)
											.getProvinceid()),
									new TypeToken<BaseObject<CityList>>() {
									}.getType(),
									new DataCallBack<CityList>() {
										@Override
										public void callbackRight(CityList data) {
											List<City> loadedCities = data.getCitylist();
											// A null city list shows no second dialog and leaves
											// the previous cityid and label in place.
											if (loadedCities != null) {
												// Stored in the field so the inner listener can map
												// the chosen row to its city id. A non-null cityList
												// also lets later location clicks skip the province
												// request.
												cityList = loadedCities;
												final String[] cities = new String[cityList
														.size()];
												for (int i = 0; i < cities.length; i++) {
													cities[i] = cityList.get(i)
															.getCityname();
												}
												new AlertDialog.Builder(
														YueDaoApplyActivity.this)
														.setTitle("选择城市")
														.setItems(
																cities,
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		cityid = cityList
																				.get(which)
																				.getCityid();
																		work_location
																				.setText(cities[which]);
																	}
																}).show();
											}
										}
									});
						} else {
							// Picking "不限" as the province drops the city filter.
							cityid = -1;
							work_location.setText(location[which]);
						}
					}
				}).show();

	}

	/**
	 * One handler serves every view registered in iniView, dispatched by id. The filter cases only
	 * record choices; the btn_select case is what sends them.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_return_button:
				onBackPressed();
				break;
			case R.id.btn_txtclc:
				search_text.setText("");
				break;
			case R.id.work_category:
				// Touching any filter reveals the select button; a successful filtered or
				// unfiltered reload hides it again.
				btn_select.setVisibility(View.VISIBLE);
				// First-level kinds are fetched once and cached. A null response shows no dialog,
				// so the next click fetches again.
				if (jobkind1list == null) {
					LoadingGet(toUrl("/user/job/jobkind1"),
							new TypeToken<BaseObject<jobkind1List>>() {
							}.getType(), new DataCallBack<jobkind1List>() {
								@Override
								public void callbackRight(jobkind1List data) {
									if (data != null) {
										jobkind1list = data.getJobkind1();
										showWorkCategoryDialog();
									}
								}
							});
				} else {
					showWorkCategoryDialog();
				}
				break;
			case R.id.work_property:
				btn_select.setVisibility(View.VISIBLE);
				new AlertDialog.Builder(mContext).setTitle("工作性质")
						.setItems(property, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								if (i == 0) {
									sproperty = -1;
								} else {
									// Property keeps the dialog index, as the rows index property[]
									// with: "全职" (i=1) sends 1 and "兼职" (i=2) sends 2.
									sproperty = i;
								}
								work_property.setText(property[i]);
							}
						}).show();
				break;
			case R.id.work_price:
				btn_select.setVisibility(View.VISIBLE);
				new AlertDialog.Builder(mContext).setTitle("薪水(元)")
						.setItems(salary, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								if (i == 0) {
									ssalary = -1;
								} else {
									// Like property, the salary filter sends the dialog index:
									// "3000-5000" at index 2 sends salary=2. Experience below
									// works the same way.
									ssalary = i;
								}
								work_salary.setText(salary[i]);
							}
						}).show();
				break;
			case R.id.work_experience:
				btn_select.setVisibility(View.VISIBLE);
				new AlertDialog.Builder(mContext).setTitle("工作经验")
						.setItems(experience, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								if (i == 0) {
									sexperience = -1;
								} else {
									sexperience = i;
								}
								work_experience.setText(experience[i]);
							}
						}).show();
				break;
			case R.id.work_location:
				btn_select.setVisibility(View.VISIBLE);
				// Provinces are refetched on each click until a city list has loaded; after that,
				// the cached provinceList is reused.
				if (cityList == null) {
					LoadingGet(toUrl("/user/province/list"),
							new TypeToken<BaseObject<ProvinceList>>() {
							}.getType(), new DataCallBack<ProvinceList>() {
								@Override
								public void callbackRight(ProvinceList data) {
									if (data != null) {
										provinceList = data.getProvincelist();
										showWorkLocationDialog();
									}
								}
							});
				} else {
					showWorkLocationDialog();
				}
				break;
			case R.id.btn_select:
				// Only fields other than -1 become query parameters.
				List<String> list = new ArrayList<String>();
				if (jobkind2id != -1) {
					list.add("jobkind2id=" + jobkind2id);
				}
				if (sproperty != -1) {
					list.add("property=" + sproperty);
				}
				if (ssalary != -1) {
					list.add("salary=" + ssalary);
				}
				if (sexperience != -1) {
					list.add("experience=" + sexperience);
				}
				if (cityid != -1) {
					list.add("cityid=" + cityid);
				}
				if (!list.isEmpty()) {
					String args = "";
					for (String arg : list) {
						args = args + arg + "&";
					}
					// Each parameter was followed by "&", so the last character is dropped;
					// jobkind2id=5 and cityid=3 give "jobkind2id=5&cityid=3".
					args = args.substring(0, args.length() - 1);
					Log.e("test", "test: args:" + args);
					LoadingGet(toUrl("/user/job/listbyentity?" + args),
							new TypeToken<BaseObject<JobList>>() {
							}.getType(), new DataCallBack<JobList>() {
								@Override
								public void callbackRight(JobList data) {
									// If the first load has not built the adapter, the result is
									// dropped and the select button stays visible.
									if (mAdapter == null) {
										return;
									}
									btn_select.setVisibility(View.GONE);
									joblist.clear();
									joblist.addAll(data.getJoblist());
									mAdapter.notifyDataSetChanged();
								}
							});
				} else {
					// With every filter unset, the select button reloads the full list.
					LoadingGet(toUrl("/user/job/list"),
							new TypeToken<BaseObject<JobList>>() {
							}.getType(), new DataCallBack<JobList>() {
								@Override
								public void callbackRight(JobList data) {
									if (mAdapter == null) {
										return;
									}
									btn_select.setVisibility(View.GONE);
									joblist.clear();
									joblist.addAll(data.getJoblist());
									mAdapter.notifyDataSetChanged();
								}
							});
				}
				break;

			case R.id.recorder:
				startActivity(new Intent(this, ApplyRecordsListActivity.class));
				// The more-menu is hidden once another screen is opened, so it is closed on
				// return.
				mymainLi.setVisibility(View.GONE);
				break;
			case R.id.myintro:
				startActivity(new Intent(this, MyIntroActivity.class));
				mymainLi.setVisibility(View.GONE);
				break;
			case R.id.img_apply_more:
				// Toggles the more-menu between shown and gone; any other visibility state is left
				// as it is.
				if (mymainLi.getVisibility() == View.GONE) {
					mymainLi.setVisibility(View.VISIBLE);
				} else if (mymainLi.getVisibility() == View.VISIBLE) {
					mymainLi.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}
}
