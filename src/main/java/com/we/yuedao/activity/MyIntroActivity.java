/*
 * Shows the signed-in user's resume: basic details plus education, work, project and certificate
 * lists. All of it comes from one server request and is kept in four backing lists that the list
 * adapters read directly. Adding or editing an entry opens a child screen with a request code from
 * 0 to 4. A RESULT_OK reply reloads the resume but refreshes only the matching section. Entries
 * are deleted through a long-press context menu: the server call runs first, and the row is
 * removed locally only in the success callback. Certificates can also be picked from a
 * server-provided catalogue, which is fetched once and then cached.
 */
package com.we.yuedao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;
import com.we.yuedao.tools.Tools;
import com.we.yuedao.ui.ListViewForScrollView;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.Resume;
import dyy.volley.entity.ResumeBasicInfo;
import dyy.volley.entity.ResumeCreInfo;
import dyy.volley.entity.ResumeEduInfo;
import dyy.volley.entity.ResumeProInfo;
import dyy.volley.entity.ResumeWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class MyIntroActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private ImageView picView;
	private ImageView sexView;
	private TextView nameView;
	private Context mContext;
	private TextView cityView;
	private TextView experienceView;
	private TextView phonenumberView;
	private TextView emailView;
	private LinearLayout editmyinfo;
	private ListViewForScrollView educationListView, workListView, projectListView,creListView;
	private CommonAdapternnc eduAdapter, workAdapter, proAdapter,creAdapter;
	private LinearLayout addeducation;
	private LinearLayout addwork;
	private LinearLayout addproject;
	private LinearLayout addcertificate;
	/**
	 * View id of the list that was last long-pressed. onCreateContextMenu sets it, and
	 * onContextItemSelected reads it to pick the matching backing list and adapter.
	 */
	private int menuContextViewId;
	/**
	 * Null until the first successful load, so tapping the basic-info edit button before then
	 * passes a null info to the edit screen.
	 */
	private Resume mResume;
	private ResumeBasicInfo info;
	public static String RESUME_BASIC_INFO = "resume_basic_info";
	/**
	 * Indexed by the degree code stored on each education entry, so code 0 shows the first label
	 * and 4 the last; a code outside 0..4 throws when the row is bound.
	 */
	public static String[] DEGREES = { "大专", "本科", "硕士", "博士", "其他" };
	/**
	 * These lists are created once and only ever cleared and refilled in place. The adapters hold
	 * these same list objects, so assigning new lists would leave the adapters showing stale rows.
	 */
	private List<ResumeEduInfo> edulist = new ArrayList<ResumeEduInfo>();
	private List<ResumeWorkInfo> worklist = new ArrayList<ResumeWorkInfo>();
	private List<ResumeProInfo> prolist = new ArrayList<ResumeProInfo>();
	private List<ResumeCreInfo> crelist = new ArrayList<ResumeCreInfo>();
	/**
	 * Filled on first use of the built-in certificate picker and reused afterwards. sysCreNames is
	 * kept index-for-index with it, so a dialog choice maps back to the right entry.
	 */
	private List<ResumeCreInfo> sysCreList= new ArrayList<ResumeCreInfo>();
	private String sysCreNames[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_intro);
		mContext = this;
		setTitleInfo("我的简历");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		setTitleclickble(false);
		initviews();		//初始化所有view
		// -1 builds every adapter; a later 0..4 reload that finds them not yet built (this load
		// failed) builds them as -1 would, since 1..4 only call notifyDataSetChanged.
		initdatas(-1);		//加载所有数据，并初始化所有的有数据的view
	}
	
	private void setBasicInfoViews() {		//初始化基本信息
		if (info != null) {
			String img=info.getImageurl();
			// With no image URL, no load is started and picView keeps whatever image it already
			// shows.
			if(img!=null&&!img.equals("")){
				Tools.setImageViewUrl(img, picView);	
			}
			nameView.setText(info.getTruename());
			// A flag of 0 shows the male icon; any other value shows the female one.
			if (info.getSexflag() == 0) {
				sexView.setImageResource(R.drawable.male);
			} else {
				sexView.setImageResource(R.drawable.female);
			}
			cityView.setText(info.getLivecity());
			// The experience code is used directly as an index into
			// YueDaoApplyActivity.experience, so it must fall within that array's bounds.
			experienceView
					.setText(YueDaoApplyActivity.experience[info.getExperience()]);
			phonenumberView.setText(info.getContactphone());
			emailView.setText(info.getEmail());
		}
	}

	private void setEduInfoViews(boolean first) {
		// The first call builds the adapter over edulist. Later calls only notify it, because
		// initdatas has already refilled that same list in place.
		if (first) {
			eduAdapter = new CommonAdapternnc<ResumeEduInfo>(mContext, edulist,
					R.layout.item_lv_resume_work) {

				@Override
				public void convert(ViewHolder helper, ResumeEduInfo item) {
					helper.setText(R.id.item_time_range, item.getStarttime()
							+ " 至 " + item.getEndtime());
					helper.setText(R.id.item_work_name,
							"学校：" + item.getSchoolname());
					helper.setText(R.id.item_pos_name,
							"学历：" + DEGREES[item.getDegree()]);
					helper.setText(R.id.item_pos_desc,
							"专业：" + item.getMajor());
				}
			};
			educationListView.setAdapter(eduAdapter);
		} else {
			eduAdapter.notifyDataSetChanged();
		}
	}

	private void setWorkInfoViews(boolean first) {
		if (first) {
			workAdapter = new CommonAdapternnc<ResumeWorkInfo>(mContext,
					worklist, R.layout.item_lv_resume_work) {

				@Override
				public void convert(ViewHolder helper, ResumeWorkInfo item) {
					helper.setText(R.id.item_time_range, item.getStarttime()
							+ " 至 " + item.getEndtime());
					helper.setText(R.id.item_work_name,
							"公司：" + item.getCompanyname());
					helper.setText(R.id.item_pos_name,
							"职位：" + item.getPosname());
					helper.setText(R.id.item_pos_desc,
							"描述：" + item.getContent());
				}
			};
			workListView.setAdapter(workAdapter);
		} else {
			workAdapter.notifyDataSetChanged();
		}
	}

	private void setProInfoViews(boolean first) {
		if (first) {
			proAdapter = new CommonAdapternnc<ResumeProInfo>(mContext,
					prolist, R.layout.item_lv_resume_work) {
				@Override
				public void convert(ViewHolder helper, ResumeProInfo item) {
					helper.setText(R.id.item_time_range, item.getStarttime()
							+ " 至 " + item.getEndtime());
					helper.setText(R.id.item_work_name,
							"项目：" + item.getProjectname());
					helper.setText(R.id.item_pos_name,
							"担任：" + item.getPosname());
					helper.setText(R.id.item_pos_desc,
							"描述：" + item.getContent());
				}
			};
			projectListView.setAdapter(proAdapter);
		} else {
			proAdapter.notifyDataSetChanged();
		}
	}
	private void setCreInfoViews(boolean first) {
		if (first) {
			// Certificates use their own row layout and show only the certificate name, with a
			// leading space.
			creAdapter = new CommonAdapternnc<ResumeCreInfo>(mContext, crelist,
					R.layout.item_lv_resume_cre) {
				
				@Override
				public void convert(ViewHolder helper, ResumeCreInfo item) {					
					helper.setText(R.id.item_time_range, " " +item.getCrename());
				}
			};
			creListView.setAdapter(creAdapter);
		}else {
			creAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * which is -1 for the initial load or a request code 0..4 that limits which views are
	 * refreshed once the adapters exist. All four lists are refilled from the response either
	 * way, so even a partial refresh leaves every list matching the server.
	 */
	private void initdatas(final int which) {
		// One GET returns the whole resume, and the response is parsed as BaseObject<Resume>.
		LoadingGet(toUrl("/user/resume/myresume"),
				new TypeToken<BaseObject<Resume>>() {
				}.getType(), new DataCallBack<Resume>() {
					@Override
					public void callbackRight(Resume data) {
						// A null payload leaves every list and view as it was.
						if (data != null) {
							mResume = data;
							info = mResume.getInfo();
							edulist.clear();
							edulist.addAll(mResume.getEdulist());
							worklist.clear();
							worklist.addAll(mResume.getWorklist());
							prolist.clear();
							prolist.addAll(mResume.getProlist());
							crelist.clear();
							crelist.addAll(mResume.getCrelist());
							// eduAdapter stands in for all four adapters, because the -1 branch is
							// the only place that builds them, and it builds all four together.
							switch (eduAdapter == null ? -1 : which) {
							case -1:	//初始化
								setBasicInfoViews();
								setEduInfoViews(true);
								setWorkInfoViews(true);
								setProInfoViews(true);
								setCreInfoViews(true);
								break;
							case 0:
								setBasicInfoViews();
								break;
							case 1:
								setEduInfoViews(false);
								break;
							case 2:
								setWorkInfoViews(false);
								break;
							case 3:
								setProInfoViews(false);
								break;
							case 4:
								setCreInfoViews(false);
								break;
							default:
								break;
							}
						}
					}

					@Override
					public void callbackWrong(String message) {
						// On a failed load, the server message is shown with an option to create a
						// resume or cancel.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);  
						  builder.setMessage(message);  
						  builder.setPositiveButton("创建简历",new DialogInterface.OnClickListener() {  
						                  public void onClick(DialogInterface dialog, int which) {  
						                		  // Creates an empty resume on the server, then
						                		  // reloads with -1 so the adapters get built if the
						                		  // first load never built them.
						                		  LoadingGet(toUrl("/user/resume/addresume"),
						              					new TypeToken<BaseObject<BaseObject>>() {
						              					}.getType(), new DataCallBack<BaseObject>() {
						              						@Override
						              						public void callbackRight(BaseObject data) {
						              							Log.e("test", "test: create resume succeed");
						              							Toast.makeText(
						              									mContext,
						              									"创建成功，快去填写吧！",
						              									Toast.LENGTH_SHORT).show();
						              							initdatas(-1);
						              						}
						              					});
						                  }  
						              });  
						  builder.setNegativeButton("取消", null);  
						  builder.create().show();  
					}
				});
	}

	private void initviews() {
		this.picView=(ImageView)findViewById(R.id.mypic);
		this.sexView = (ImageView) findViewById(R.id.mysex);
		this.nameView = (TextView) findViewById(R.id.myname);
		this.cityView = (TextView) findViewById(R.id.mylocation);
		this.experienceView = (TextView) findViewById(R.id.myexperience);
		this.phonenumberView = (TextView) findViewById(R.id.myphonenumber);
		this.emailView = (TextView) findViewById(R.id.myemail);
		this.editmyinfo = (LinearLayout) findViewById(R.id.editmyinfo);
		addeducation = (LinearLayout) findViewById(R.id.addeducation);
		addwork = (LinearLayout) findViewById(R.id.addjob);
		addproject = (LinearLayout) findViewById(R.id.addproject);
		addcertificate = (LinearLayout) findViewById(R.id.addcre);
		
		
		educationListView = (ListViewForScrollView) findViewById(R.id.list_view_education);
		workListView = (ListViewForScrollView) findViewById(R.id.list_view_job);
		projectListView = (ListViewForScrollView) findViewById(R.id.list_view_project);
		creListView = (ListViewForScrollView) findViewById(R.id.list_view_cre);

		// Registering the lists lets a long press on a row open the edit/delete menu built in
		// onCreateContextMenu.
		registerForContextMenu(educationListView);
		registerForContextMenu(workListView);
		registerForContextMenu(projectListView);
		registerForContextMenu(creListView);
		
		editmyinfo.setOnClickListener(this);
		addeducation.setOnClickListener(this);
		addwork.setOnClickListener(this);
		addproject.setOnClickListener(this);
		addcertificate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editmyinfo:
			Intent editmyinfointent = new Intent();
			Bundle bundle = new Bundle();
			// Request code 0 makes a successful return refresh only the basic-info views.
			bundle.putSerializable(RESUME_BASIC_INFO, info);
			editmyinfointent.putExtras(bundle);
			editmyinfointent.setClass(this, BaseInfoActivity.class);
			startActivityForResult(editmyinfointent, 0);
			break;
		case R.id.addeducation:
			Intent addeducationintent = new Intent();
			addeducationintent.setClass(this, AddEducationActivity.class);
			// Request codes 1 to 4 match the cases in initdatas, so a RESULT_OK return refreshes
			// only that section's list.
			startActivityForResult(addeducationintent, 1);
			break;
		case R.id.addjob:
			Intent addworkintent = new Intent();
			addworkintent.setClass(this, AddWorkActivity.class);
			startActivityForResult(addworkintent, 2);
			break;
		case R.id.addproject:
			Intent addprojectintent = new Intent();
			addprojectintent.setClass(this, AddProjectActivity.class);
			startActivityForResult(addprojectintent, 3);
			break;
		case R.id.addcre:
			// Choice 0 picks from the built-in catalogue; choice 1 opens the custom certificate
			// screen with request code 4.
			new AlertDialog.Builder(this).setItems(new String[] { "选择系统内置证书", "填写自定义证书" },
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								// The catalogue is requested only while the cache is empty. If the
								// server returns an empty list, the request is made again on the
								// next pick.
								if (sysCreList.isEmpty()) {
									LoadingGet(toUrl("/user/resume/crelist"),
											new TypeToken<BaseObject<Resume>>() {
											}.getType(),
											new DataCallBack<Resume>() {
												@Override
												public void callbackRight(
														Resume data) {
													if (data != null) {
														sysCreList.clear();
														sysCreList.addAll(data.getCrelist());
														int size = sysCreList.size();
														// The names array is rebuilt at the catalogue's
														// size, so dialog index i in chooseCer maps to
														// sysCreList entry i.
														sysCreNames = new String[size];
														for (int i = 0; i < size; i++) {
															sysCreNames[i]=sysCreList.get(i).getCrename();
														}
														chooseCer();
													}
												}
											});
								} else {
									chooseCer();
								}
							} else {
								Intent addCreintent = new Intent();
								addCreintent
										.setClass(
												MyIntroActivity.this,
												AddCertificateActivity.class);
								startActivityForResult(addCreintent, 4);
							}
						}
					}).show();
			break;
		}
	}
	
	/**
	 * Precondition: sysCreNames and sysCreList are filled and aligned. The chosen index selects
	 * the creid sent to the server.
	 */
	private void chooseCer(){
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setItems(
				sysCreNames,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LoadingGet(
								toUrl("/user/resume/addcre?creid="
										+ sysCreList.get(which).getCreid()),
								new TypeToken<BaseObject<ResumeCreInfo>>() {
								}.getType(),
								new DataCallBack<ResumeCreInfo>() {
									@Override
									public void callbackRight(
											ResumeCreInfo data) {
										// On success, reloading with code 4 refreshes only the
										// certificate list.
										dialog.dismiss();
										initdatas(4);
										SayShort("新增成功");
									}
								});
					}
				}).show();
	}
	
	// the request code tells which section to reload
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK triggers a reload, with the request code passed as the section selector;
		// a cancelled child screen leaves everything unchanged.
		switch (resultCode) {
		case RESULT_OK:
			initdatas(requestCode);
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		this.menuContextViewId = v.getId();
		// Item id 1 means edit and 2 means delete; onContextItemSelected switches on these ids.
		menu.add(0, 1, 0, "修改");
		menu.add(0, 2, 0, "删除");
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		List list = null;
		CommonAdapternnc adpter = null;
		switch (menuContextViewId) {
		case R.id.list_view_education:
			list = edulist;
			adpter = eduAdapter;
			break;
		case R.id.list_view_job:
			list = worklist;
			adpter = workAdapter;
			break;
		case R.id.list_view_project:
			list = prolist;
			adpter = proAdapter;
			break;
		case R.id.list_view_cre:
			list = crelist;
			adpter = creAdapter;
		}
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The position is used directly as an index into the backing list chosen above.
		int position = menuInfo.position;
		switch (item.getItemId()) {
		case 1:
			jumpToUpdate(list.get(position));
			break;
		case 2:
			deleteItem(list, position, adpter);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void deleteItem(List list, int position, CommonAdapternnc adpter) {
		// The runtime type of the entry selects the delete endpoint and the id parameter sent with
		// it.
		Object obj = list.get(position);
		if (obj instanceof ResumeEduInfo) {
			LoadingGet(toUrl("/user/resume/deleteedu?eduid="
					+ ((ResumeEduInfo) obj).getEduid()),
					new TypeToken<BaseObject<BaseObject>>() {
					}.getType(), new DeleteEduDataCallBack(list, position,
							adpter));
		} else if (obj instanceof ResumeWorkInfo) {
			LoadingGet(toUrl("/user/resume/deletework?workid="
					+ ((ResumeWorkInfo) obj).getWorkid()),
					new TypeToken<BaseObject<BaseObject>>() {
					}.getType(), new DeleteWorkDataCallBack(list, position,
							adpter));
		} else if (obj instanceof ResumeProInfo) {
			LoadingGet(toUrl("/user/resume/deletepro?proid="
					+ ((ResumeProInfo) obj).getProid()),
					new TypeToken<BaseObject<BaseObject>>() {
					}.getType(), new DeleteWorkDataCallBack(list, position,
							adpter));
		} else if (obj instanceof ResumeCreInfo) {
			LoadingGet(toUrl("/user/resume/deletecre?creexid="
					+ ((ResumeCreInfo) obj).getCreid()),
					new TypeToken<BaseObject<BaseObject>>() {
					}.getType(), new DeleteCreDataCallBack(list, position,
							adpter));	
		}
	}
	
	/**
	 * Edit screens get the entry under the same RESUME_BASIC_INFO key and use the same request
	 * codes as the add buttons, so returning from an edit reloads the same section.
	 */
	private void jumpToUpdate(Object obj) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (obj instanceof ResumeEduInfo) {
			bundle.putSerializable(RESUME_BASIC_INFO,
					(ResumeEduInfo) obj);
			intent.putExtras(bundle);
			intent.setClass(this, AddEducationActivity.class);
			startActivityForResult(intent, 1);
		} else if (obj instanceof ResumeWorkInfo) {
			bundle.putSerializable(RESUME_BASIC_INFO,
					(ResumeWorkInfo) obj);
			intent.putExtras(bundle);
			intent.setClass(this, AddWorkActivity.class);
			startActivityForResult(intent, 2);
		} else if (obj instanceof ResumeProInfo) {
			bundle.putSerializable(RESUME_BASIC_INFO,
					(ResumeProInfo) obj);
			intent.putExtras(bundle);
			intent.setClass(this, AddProjectActivity.class);
			startActivityForResult(intent, 3);
		}else if (obj instanceof ResumeCreInfo) {
			bundle.putSerializable(RESUME_BASIC_INFO,
					(ResumeCreInfo) obj);
			intent.putExtras(bundle);
			intent.setClass(this, AddCertificateActivity.class);
			startActivityForResult(intent, 4);
		}
	}
	
	/**
	 * Removes the captured position from its list only after the server confirms the delete, then
	 * refreshes that list's adapter.
	 */
	@SuppressWarnings("rawtypes")
	class DeleteEduDataCallBack extends DataCallBack<BaseObject> {
		List list;
		int position;
		CommonAdapternnc adpter;

		public DeleteEduDataCallBack(List list, int position,
				CommonAdapternnc adpter) {
			this.list = list;
			this.position = position;
			this.adpter = adpter;
		}

		@Override
		public void callbackRight(BaseObject data) {
			// The position was captured when the menu item was chosen; the list is not reloaded
			// before the removal.
			list.remove(position);
			adpter.notifyDataSetChanged();
			SayShort("删除成功");
		}
	}

	@SuppressWarnings("rawtypes")
	class DeleteWorkDataCallBack extends DataCallBack<BaseObject> {
		List list;
		int position;
		CommonAdapternnc adpter;

		public DeleteWorkDataCallBack(List list, int position,
				CommonAdapternnc adpter) {
			this.list = list;
			this.position = position;
			this.adpter = adpter;
		}

		@Override
		public void callbackRight(BaseObject data) {
			list.remove(position);
			adpter.notifyDataSetChanged();
			SayShort("删除成功");
		}
	}

	@SuppressWarnings("rawtypes")
	class DeleteProDataCallBack extends DataCallBack<BaseObject> {
		List list;
		int position;
		CommonAdapternnc adpter;

		public DeleteProDataCallBack(List list, int position,
				CommonAdapternnc adpter) {
			this.list = list;
			this.position = position;
			this.adpter = adpter;
		}

		@Override
		public void callbackRight(BaseObject data) {
			list.remove(position);
			adpter.notifyDataSetChanged();
			SayShort("删除成功");
		}
	}
	@SuppressWarnings("rawtypes")
	class DeleteCreDataCallBack extends DataCallBack<BaseObject> {
		List list;
		int position;
		CommonAdapternnc adpter;

		public DeleteCreDataCallBack(List list, int position,
				CommonAdapternnc adpter) {
			this.list = list;
			this.position = position;
			this.adpter = adpter;
		}

		@Override
		public void callbackRight(BaseObject data) {
			list.remove(position);
			adpter.notifyDataSetChanged();
			SayShort("删除成功");
		}
	}	
}
