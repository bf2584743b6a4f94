/*
 * Lets the user edit a list of interest tags that the caller passes in as the "mdatas" extra.
 * Tapping one of fifteen preset tag labels, or pressing Done in the free-text field, appends a tag
 * to a working copy that the grid shows; tags already in the list are not added again. Both add
 * controls return the working copy with result code 8. The return button and the back key return
 * the original list, also with code 8.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.we.yuedao.R;
import com.we.yuedao.base.BaseActivity;

import java.util.ArrayList;

public class ChangeInteresetActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The fifteen preset tag labels come in three groups of five; the visible text of each label
	 * is the value appended when it is tapped.
	 */
	private TextView frfc, frsc, frtc, frfoc, frfic, srfc, srsc, srtc, srfoc,
			srfic, trfc, trsc, trtc, trfoc, trfic;
	private ImageButton addmyinterestpic;
	private Button top_return_button;
	private TextView addmyinterest;
	private GridView myinterestgridview;
	private EditText selfdesigntag;
	/**
	 * Holds the label text of the last tapped preset tag; it is only read inside the same onClick
	 * case that sets it.
	 */
	private String mstring;
	/**
	 * molddatas is the list received from the caller and goes back unchanged on cancel; mnewdatas
	 * is the working copy that every add goes into and that the grid adapter displays.
	 */
	private ArrayList<String> molddatas, mnewdatas;
	private String edittextstring;
	private ArrayAdapter<String> madapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_intereset);
		setTitleInfo("更改兴趣");
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		// initviews must run first, because initdatas reads selfdesigntag, which is null until it
		// is found.
		initviews();
		initdatas();
		// The caller must supply an "mdatas" list extra: if it is absent this yields null, and the
		// copy on the next line throws.
		molddatas = getIntent().getStringArrayListExtra("mdatas");
		// work on a copy so that returning without saving hands back the untouched list
		mnewdatas = new ArrayList<String>(molddatas);
		// The adapter holds mnewdatas itself, so an add to that list only shows up after
		// notifyDataSetChanged; each item is drawn into the R.id.myinterest text view of the item
		// layout.
		madapter = new ArrayAdapter<String>(this,
				R.layout.activity_addinterestgridview_item, R.id.myinterest,
				mnewdatas);
		myinterestgridview.setAdapter(madapter);

		addmyinterest.setOnClickListener(this);

		top_return_button.setOnClickListener(this);

		addmyinterestpic.setOnClickListener(this);

		frfc.setOnClickListener(this);
		frsc.setOnClickListener(this);
		frtc.setOnClickListener(this);
		frfoc.setOnClickListener(this);
		frfic.setOnClickListener(this);

		srfc.setOnClickListener(this);
		srsc.setOnClickListener(this);
		srtc.setOnClickListener(this);
		srfoc.setOnClickListener(this);
		srfic.setOnClickListener(this);

		trfc.setOnClickListener(this);
		trsc.setOnClickListener(this);
		trtc.setOnClickListener(this);
		trfoc.setOnClickListener(this);
		trfic.setOnClickListener(this);
		selfdesigntag
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the Done action is consumed; any other IME action returns false, so
						// the editor's default handling still runs.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							edittextstring = selfdesigntag.getText().toString();
							// The text is taken as typed, without trimming, and the field is not
							// cleared. Pressing Done twice on "a" adds it once, and the second
							// press is skipped without a toast, unlike the preset tags; " a"
							// counts as a different tag from "a".
							if (!(edittextstring.equals(""))
									&& !(mnewdatas.contains(edittextstring))) {
								mnewdatas.add(edittextstring);
								madapter.notifyDataSetChanged();
							}
							handled = true;
						}
						return handled;
					}
				});
	}

	private void initdatas() {
		// Seeds edittextstring with the field's initial text; the editor listener overwrites it on
		// each Done.
		edittextstring = selfdesigntag.getText().toString();
	}

	private void initviews() {
		myinterestgridview = (GridView) findViewById(R.id.myinterestgridview);
		selfdesigntag = (EditText) findViewById(R.id.selfdesigntag);
		addmyinterestpic = (ImageButton) findViewById(R.id.addmyinterestpic);
		top_return_button = (Button) findViewById(R.id.top_return_button);
		addmyinterest = (TextView) findViewById(R.id.addmyinterest);
		frfc = (TextView) findViewById(R.id.frfc);
		frsc = (TextView) findViewById(R.id.frsc);
		frtc = (TextView) findViewById(R.id.frtc);
		frfoc = (TextView) findViewById(R.id.frfoc);
		frfic = (TextView) findViewById(R.id.frfic);
		srfc = (TextView) findViewById(R.id.srfc);
		srsc = (TextView) findViewById(R.id.srsc);
		srtc = (TextView) findViewById(R.id.srtc);
		srfoc = (TextView) findViewById(R.id.srfoc);
		srfic = (TextView) findViewById(R.id.srfic);
		trfc = (TextView) findViewById(R.id.trfc);
		trsc = (TextView) findViewById(R.id.trsc);
		trtc = (TextView) findViewById(R.id.trtc);
		trfoc = (TextView) findViewById(R.id.trfoc);
		trfic = (TextView) findViewById(R.id.trfic);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both add controls confirm the edit: the working copy, with everything added on this
		// screen, goes back with result code 8.
		case R.id.addmyinterestpic:
		case R.id.addmyinterest:
			Intent newintent = new Intent();
			newintent.putStringArrayListExtra("mdatas", mnewdatas);
			setResult(8, newintent);
			finish();
			break;
		// Each preset case reads the tapped label's text and appends it unless it is already
		// present. For example, tapping frfc twice appends its label on the first tap and only
		// shows the "already chosen" toast on the second.
		case R.id.frfc:
			mstring = frfc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.frsc:
			mstring = frsc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.frtc:
			mstring = frtc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.frfoc:
			mstring = frfoc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.frfic:
			mstring = frfic.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.srfc:
			mstring = srfc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.srsc:
			mstring = srsc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.srtc:
			mstring = srtc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.srfoc:
			mstring = srfoc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.srfic:
			mstring = srfic.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.trfc:
			mstring = trfc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.trsc:
			mstring = trsc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.trtc:
			mstring = trtc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.trfoc:
			mstring = trfoc.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		case R.id.trfic:
			mstring = trfic.getText().toString();
			if (mnewdatas.contains(mstring)) {
				Toast.makeText(this, "您已选择过", Toast.LENGTH_SHORT).show();
			} else {
				mnewdatas.add(mstring);
				madapter.notifyDataSetChanged();
			}
			break;
		// On cancel, the unedited original list goes back under the same result code 8 as the
		// confirm path, so the caller can tell the two apart only by the list contents.
		case R.id.top_return_button:
			Intent intent = new Intent();
			intent.putStringArrayListExtra("mdatas", molddatas);
			setResult(8, intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled; auto-repeat events from a held key have a
		// non-zero repeat count and fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("mdatas", molddatas);
			setResult(8, intent);
			finish();
			// Returning true consumes the key, so the default back handling does not run on top of
			// the finish above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
