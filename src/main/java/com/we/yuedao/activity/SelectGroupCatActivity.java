/*
 * Category picker: tapping any of the nine category rows returns that row's label text under
 * "groupstring" with result code 6 and closes the screen. The header return button also answers
 * with code 6, but carries a prompt string instead of a category. Views must be bound by initviews
 * before onCreate attaches this activity as the click listener of each row.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.we.yuedao.base.BaseActivity;

public class SelectGroupCatActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout musicre;
	private TextView music;
	private RelativeLayout englishre;
	private TextView english;
	private RelativeLayout gore;
	private TextView go;
	private RelativeLayout climbre;
	private TextView climb;
	private RelativeLayout ridingre;
	private TextView riding;
	private RelativeLayout foodre;
	private TextView food;
	private RelativeLayout singlere;
	private TextView single;
	private RelativeLayout fitnessre;
	private TextView fitness;
	private RelativeLayout otherre;
	/**
	 * One Intent is reused as the result; each click overwrites "groupstring" just before
	 * finishing, so only the last choice is returned.
	 */
	private Intent intent = new Intent();
	private TextView other;
	private String groupstring;
	private Button top_return_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_group_cat);
		// Must run before the setOnClickListener calls below, which would otherwise act on null
		// fields.
		initviews();
		initdatas();
		setTitleInfo("选择群类别");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		musicre.setOnClickListener(this);
		englishre.setOnClickListener(this);
		gore.setOnClickListener(this);
		climbre.setOnClickListener(this);
		ridingre.setOnClickListener(this);
		foodre.setOnClickListener(this);
		singlere.setOnClickListener(this);
		fitnessre.setOnClickListener(this);
		otherre.setOnClickListener(this);
		top_return_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The return button still answers with code 6, carrying the prompt text rather than a
		// category name.
		case R.id.top_return_button:
			groupstring = "请选择讨论群所属类别";
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		// Each row's value is read from its paired TextView, so the label in the layout is exactly
		// what is returned; renaming a label in the layout changes the returned value.
		case R.id.musicre:
			groupstring = music.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		case R.id.englishre:
			groupstring = english.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		case R.id.gore:
			groupstring = go.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		case R.id.climbre:
			groupstring = climb.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		case R.id.ridingre:
			groupstring = riding.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		case R.id.foodre:
			groupstring = food.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		case R.id.singlere:
			groupstring = single.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		case R.id.fitnessre:
			groupstring = fitness.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		case R.id.otherre:
			groupstring = other.getText().toString();
			intent.putExtra("groupstring", groupstring);
			setResult(6, intent);
			finish();
			break;
		// Clicks from any id not listed are ignored, leaving no result set and the screen open.
		default:
			break;
		}
	}

	/**
	 * Does nothing; all category values come from the layout labels.
	 */
	private void initdatas() {
	}

	/**
	 * Each category is a clickable RelativeLayout paired with the TextView that holds its label;
	 * both ids are looked up here.
	 */
	private void initviews() {
		musicre = (RelativeLayout) findViewById(R.id.musicre);
		music = (TextView) findViewById(R.id.music);
		englishre = (RelativeLayout) findViewById(R.id.englishre);
		english = (TextView) findViewById(R.id.english);
		gore = (RelativeLayout) findViewById(R.id.gore);
		go = (TextView) findViewById(R.id.go);
		climbre = (RelativeLayout) findViewById(R.id.climbre);
		climb = (TextView) findViewById(R.id.climb);
		ridingre = (RelativeLayout) findViewById(R.id.ridingre);
		riding = (TextView) findViewById(R.id.riding);
		foodre = (RelativeLayout) findViewById(R.id.foodre);
		food = (TextView) findViewById(R.id.food);
		singlere = (RelativeLayout) findViewById(R.id.singlere);
		single = (TextView) findViewById(R.id.single);
		fitnessre = (RelativeLayout) findViewById(R.id.fitnessre);
		fitness = (TextView) findViewById(R.id.fitness);
		otherre = (RelativeLayout) findViewById(R.id.otherre);
		other = (TextView) findViewById(R.id.other);
		top_return_button = (Button) findViewById(R.id.top_return_button);
	}

}
