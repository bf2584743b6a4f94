/*
 * Collects a new discussion group's name, description and note from three text fields, a member
 * limit from a spinner, a category chosen on another screen and a picture picked from device
 * content. Text watchers copy each field into a string field after every edit, and the complete
 * button checks those strings in the order name, description, note. When all three are filled, it
 * shows a dialog, then after 700 ms closes it and opens GroupInfoActivity. Results from the
 * category and picture screens come back through onActivityResult, which branches on the result
 * code.
 */
package com.we.yuedao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.we.yuedao.base.BaseActivity;

import java.io.FileNotFoundException;

public class CreatGroupActivity extends BaseActivity implements
		View.OnClickListener {
	private Button top_return_button;
	private EditText groupname, groupdeset, grouptipet;
	private RelativeLayout selectgroupcat, uploadpic;
	private TextView selectgroup, completebutton;
	private Dialog menuDialog;
	private Spinner numlimit;
	private ArrayAdapter<String> adapter_numlimit;
	/**
	 * Choices shown in the member-limit spinner; the last entry is an option label, not a number.
	 */
	private final static String[] adapter_numlimitstring = { "50", "100",
			"150", "200", "其他" };
	/**
	 * Copies of the three text fields that the watchers keep current; initdatas seeds them, so
	 * they are never null when the complete button reads them.
	 */
	private String groupnamestring,grouptipsetstring,groupdesetstring;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_group);
		// initviews must run first because initdatas reads the EditTexts it looks up, and both
		// must finish before the listeners below use those views.
		initviews();
		initdatas();
		setTitleInfo("新建讨论群");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		top_return_button.setOnClickListener(this);
		completebutton.setOnClickListener(this);
		selectgroupcat.setOnClickListener(this);
		uploadpic.setOnClickListener(this);
		groupname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Re-reads the whole field after each edit, so the string always equals the
				// current text, including after a deletion that empties it.
				groupnamestring=groupname.getText().toString();
			}
		});
		groupdeset.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				groupdesetstring=groupdeset.getText().toString();
				
			}
		});
		grouptipet.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				grouptipsetstring=grouptipet.getText().toString();
				
			}
		});
	}

	/**
	 * Starts the three strings from whatever text the layout already holds, usually empty, so
	 * validation works before the user types.
	 */
	private void initdatas() {
		groupnamestring=groupname.getText().toString();
		grouptipsetstring=grouptipet.getText().toString();
		groupdesetstring=groupdeset.getText().toString();
	}

	private void initviews() {
		top_return_button = (Button) findViewById(R.id.top_return_button);
		groupname = (EditText) findViewById(R.id.groupname);
		groupdeset = (EditText) findViewById(R.id.groupdeset);
		grouptipet = (EditText) findViewById(R.id.grouptipet);
		selectgroupcat = (RelativeLayout) findViewById(R.id.selectgroupcat);
		uploadpic = (RelativeLayout) findViewById(R.id.uploadpic);
		completebutton = (TextView) findViewById(R.id.completebutton);
		selectgroup = (TextView) findViewById(R.id.selectgroup);
		numlimit = (Spinner) findViewById(R.id.numlimit);
		// Binds the fixed limit choices to the spinner with the platform's stock item and
		// drop-down layouts.
		adapter_numlimit = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, adapter_numlimitstring);

		adapter_numlimit
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numlimit.setAdapter(adapter_numlimit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectgroupcat:
			Intent selectgroupcatintent = new Intent();
			selectgroupcatintent.setClass(this, SelectGroupCatActivity.class);
			// Request code 1 marks the category picker; its answer is read in onActivityResult by
			// result code.
			startActivityForResult(selectgroupcatintent, 1);
			break;
		case R.id.uploadpic:
			Intent uploadpicintent = new Intent();
			// Asks any app that handles GET_CONTENT for content of the given type, with request
			// code 2; the chosen Uri arrives in onActivityResult.
			uploadpicintent.setType("image/");
			uploadpicintent.setAction("android.intent.action.GET_CONTENT");
			startActivityForResult(uploadpicintent, 2);
			break;
		case R.id.completebutton:
			 // Checks run in a fixed order, and only the first empty field is reported, so an
			 // empty name hides a missing description. Whitespace-only text counts as filled
			 // because only equality with an empty string is tested.
			 if(groupnamestring.equals("")){
				Toast.makeText(this, "请输入群组名字", Toast.LENGTH_SHORT).show();
				break;
			 }else if(groupdesetstring.equals("")){
				 Toast.makeText(this, "请输入群组简介", Toast.LENGTH_SHORT).show();
				break;
			 }else if(grouptipsetstring.equals("")){
				 Toast.makeText(this, "请输入群组备注", Toast.LENGTH_SHORT).show();
					break;
			 }
			// Both runnables use the same 700 ms delay, so the dialog closes at about the moment
			// the group info screen is started; menuDialog is the dialog that showdialog just
			// created.
			showdialog();
			new Handler().postDelayed(new Runnable() {
			    public void run() {
			        menuDialog.dismiss();
			    }
			}, 700);
			new Handler().postDelayed(new Runnable() {
			    public void run() {
			    	startActivity(new Intent(CreatGroupActivity.this, GroupInfoActivity.class));
			    }
			}, 700);
			break;
		case R.id.top_return_button:
			finish();
			break;
		}
	}

	/**
	 * Builds a fresh dialog on each call and stores it in menuDialog. Its size is half the screen
	 * height and 55% of the width, so a 1920×1080 display gives 960 by 594 pixels. The transparent
	 * window background lets the inflated layout define the visible shape.
	 */
	private void showdialog() {
		View view = getLayoutInflater().inflate(
				R.layout.activity_creategroup_dialog, null);
		menuDialog = new Dialog(this);
		menuDialog.setContentView(view);
		menuDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = menuDialog.getWindow();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = (int) (display.getHeight() * 0.5);
		params.width = (int) (display.getWidth() * 0.55);
		window.setAttributes(params);
		menuDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code. Any RESULT_OK is treated as a picked
		// image: its Uri is decoded into a bitmap and shown. Code 6 carries a "groupstring" extra
		// that is shown as the chosen category.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Uri uri = data.getData();
			Log.e("uri", uri.toString());
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(uri));
				ImageView imageView = (ImageView) findViewById(R.id.ic_back);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				Log.e("Exception", e.getMessage(), e);
			}
			break;
		case 6:
			String groupstring = data.getStringExtra("groupstring");
			selectgroup.setText(groupstring);
			break;

		default:
			break;
		}
	}
}
