/*
 * Shows one job posting, loaded by the id passed in the intent, and lets the user apply to it or
 * withdraw an application. onCreate binds the views first, then iniData requests /user/job/info.
 * Its callback fills the text fields, sets applyed from the apply flag and stores state. A click
 * on the apply button branches on applyed and state, asks for confirmation in a dialog, then calls
 * apply or unapply and redraws the button through changeApplyImg. A successful withdrawal sets
 * cancleApply, so onBackPressed hands RESULT_OK back to the caller.
 */
package com.we.yuedao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

import dyy.volley.entity.BaseObject;
import dyy.volley.entity.JobInfo;

public class ApplyJobDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView jobImage;
	private TextView jobname;
	private TextView publishtime;
	private TextView kindname;
	private TextView property;
	private TextView salary;
	private TextView experience;
	private TextView keyword;
	private TextView content;
	private TextView companynam;
	private TextView companysize;
	private TextView companyproperty;
	private TextView companyperson;
	private TextView companyphone;
	private TextView companyurl;
	private TextView companyinfo;
	private ImageView applyjob;

	private Context context;
	private int jobid;
	/**
	 * Whether the user has applied: it picks the button image and decides which dialog a click
	 * opens.
	 */
	private boolean applyed = false;
	/**
	 * Stays -1 until the info request returns; only the value 0 lets an application be withdrawn.
	 */
	private int state = -1;
	/**
	 * Set only after a successful unapply and read only by onBackPressed.
	 */
	private boolean cancleApply = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_job_detail);
		context = this;
		// iniView has to run before iniData, because the info callback writes into the views bound
		// there.
		iniView();
		iniData();
	}

	private void iniView() {
		setTitleInfo("招聘详情");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		jobImage = (ImageView) findViewById(R.id.apply_job_imageurl);
		jobname = (TextView) findViewById(R.id.apply_job_jobname);
		publishtime = (TextView) findViewById(R.id.apply_job_publishtime);
		kindname = (TextView) findViewById(R.id.apply_job_kindname);
		property = (TextView) findViewById(R.id.apply_job_property);
		salary = (TextView) findViewById(R.id.apply_job_salary);
		experience = (TextView) findViewById(R.id.apply_job_experience);
		keyword = (TextView) findViewById(R.id.apply_job_keyword);
		content = (TextView) findViewById(R.id.apply_job_content);
		companynam = (TextView) findViewById(R.id.apply_job_companynam);
		companysize = (TextView) findViewById(R.id.apply_job_companysize);
		companyproperty = (TextView) findViewById(R.id.apply_job_companyproperty);
		companyperson = (TextView) findViewById(R.id.apply_job_companyperson);
		companyphone = (TextView) findViewById(R.id.apply_job_companyphone);
		companyurl = (TextView) findViewById(R.id.apply_job_companyurl);
		companyinfo = (TextView) findViewById(R.id.apply_job_companyinfo);
		applyjob = (ImageView) findViewById(R.id.btn_apply_job);
		applyjob.setOnClickListener(this);
	}

	private void iniData() {
		// Falls back to 0 when the extra is absent, and that 0 is then sent as the jobid in every
		// request.
		jobid = getIntent().getIntExtra(YueDaoApplyActivity.JOB_ID, 0);
		String url = "/user/job/info?jobid=" + jobid;
		LoadingGet(toUrl(url), new TypeToken<BaseObject<JobInfo>>() {
		}.getType(), new DataCallBack<JobInfo>() {
			@Override
			public void callbackRight(JobInfo data) {
				if (data != null) {
					Tools.setImageViewUrl(data.getImageurl(), jobImage);
					jobname.setText(data.getJobname());
					// Only the text before the first space is shown: for example, "day time" is
					// displayed as "day".
					String t = data.getPublishtime();
					publishtime.setText("发布时间："
							+ t.substring(0, t.indexOf(" ")));
					kindname.setText("职位类别：" + data.getKindname());
					// The property, salary and experience codes are used as indexes into the
					// arrays on YueDaoApplyActivity, so each code must lie within its array's
					// range.
					property.setText("工作性质：" + YueDaoApplyActivity.property[data.getProperty()]);
					salary.setText(YueDaoApplyActivity.salary[data.getSalary()]);
					experience.setText(YueDaoApplyActivity.experience[data.getExperience()]);
					// strip the enclosing brackets from the list's text form
					t = data.getKeyword().toString();
					keyword.setText("职位特色："+t.substring(1, t.length() - 1));
					content.setText("工作内容：" + data.getContent());
					companynam.setText("公司名称：" + data.getCompanynam());
					companysize.setText("公司规模：" + data.getCompanysize());
					companyproperty.setText("公司类型："
							+ data.getCompanyproperty());
					companyperson.setText("联系人：" + data.getCompanyperson());
					companyphone.setText("联系方式：" + data.getCompanyphone());
					companyurl.setText("公司网站：" + data.getCompanyurl());
					companyinfo.setText("公司简介：" + data.getCompanyinfo());
					// Any nonzero apply flag counts as already applied.
					if (data.getApply() == 0) {
						applyed = false;
					} else {
						applyed = true;
					}
					changeApplyImg();
					// state is stored after the image is updated because it only matters on later
					// clicks.
					state = data.getState();
				}
			}
		});
	}

	/**
	 * Shows the cancel image while applied and the apply image otherwise; call it after each
	 * change to applyed so the button stays in step.
	 */
	private void changeApplyImg() {
		if (applyed) {
			applyjob.setImageResource(R.drawable.apply_cancle);
		} else {
			applyjob.setImageResource(R.drawable.apply_now);
		}
	}

	@Override
	public void onBackPressed() {
		// Only a withdrawal sets a result; ApplyRecordsListActivity reloads its list when it
		// receives RESULT_OK for its request.
		if (cancleApply) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply_job:
			if (applyed) {
				// Only state 0 allows withdrawal. Any other value, including -1 before the info
				// has loaded, shows a message instead of the dialog.
				if (state == 0) {
					new AlertDialog.Builder(this).setTitle("确认取消投递吗？")
							.setNegativeButton("返回", null)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									LoadingGet(
											toUrl("/user/job/unapply?jobid="
													+ jobid),
											new TypeToken<BaseObject>() {
											}.getType(),
											new DataCallBack<BaseObject>() {

												@Override
												public void callbackRight(
														BaseObject data) {
													// The flags change only after the server confirms,
													// so a failed request leaves the button as it was.
													applyed = false;
													changeApplyImg();
													cancleApply = true;
													SayShort("取消投递成功");
												}

											});
								}
							}).show();
				} else {
					SayShort("投递已处理，无法取消");
				}
			} else {
				new AlertDialog.Builder(this).setTitle("确认投递吗？")
						.setNegativeButton("返回", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								LoadingGet(toUrl("/user/job/apply?jobid="
										+ jobid), new TypeToken<BaseObject>() {
								}.getType(), new DataCallBack<BaseObject>() {

									@Override
									public void callbackRight(BaseObject data) {
										applyed = true;
										changeApplyImg();
										SayShort("投递成功");
									}

									@Override
									public void callbackWrong(String message) {
										// On an apply error the user is taken to MyIntroActivity,
										// and the error text is not shown.
										startActivity(new Intent(
												ApplyJobDetailActivity.this,
												MyIntroActivity.class));
									}

								});
							}
						}).show();
			}
			break;

		default:
			break;
		}
	}
}
