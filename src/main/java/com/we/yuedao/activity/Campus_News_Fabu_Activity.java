/*
 * Lets the user write a post in one of three modes chosen by an intent extra, attach up to five
 * downscaled pictures, and send everything as form fields through the base class's LoadingPost.
 * The mode decides which views show, which relative endpoint is used, and whether a title and a
 * category are required. Each picked picture is decoded from its content URI in two passes: the
 * first reads only its size, the second decodes it shrunk to fit the thumbnail box. It is then
 * shown in the next free slot and kept in imagesVector as a Base64 string. Long-pressing a
 * thumbnail removes both the view and its string. On submit the strings are joined into a single
 * "images[]" field.
 */
package com.we.yuedao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

import dyy.volley.entity.BaseObject;
import dyy.volley.form.FormText;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Campus_News_Fabu_Activity extends BaseActivity implements View.OnLongClickListener {

	/**
	 * Endpoint path posted to in news mode; the next two fields serve the caprice and notice
	 * modes.
	 */
	private String newsUrl = "/user/news/add";

	private String capriceUrl = "/user/thinking/add";

	private String noticeUrl = "/user/notice/add";

	private RadioGroup rgType;
	private EditText title;
	private Button btn_back;
	private Button imgAdd;
	private ImageView imageView1, imageView2, imageView3, imageView4,
			imageView5;
	private TextView content;
	private TextView head_info;
	private ImageView imgCommit;

	/**
	 * Set once from the FABU_MODE extra in onCreate; 0 means the extra was absent.
	 */
	private int mMode;

	/**
	 * Callers put one of the three values below under this key, as Campus_NoticeFrag does with the
	 * notice value.
	 */
	public static final String FABU_MODE = "fabu_mode";
	public static final int FABU_MODE_NEWS_VALUE = 10;
	public static final int FABU_MODE_CAPRICE_VALUE = 11;
	public static final int FABU_MODE_NOTICE_VALUE = 12;

	/**
	 * Base64 strings of the attached pictures, kept in the same order as the visible thumbnail
	 * slots.
	 */
	private Vector<String> imagesVector = new Vector<String>(5);

	/**
	 * Target box for a decoded picture, in pixels; a picture is only shrunk when both its sides
	 * exceed this box.
	 */
	private int MAX_HEIGHT = 350;
	private int MAX_WIDTH = 350;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu);
		mMode = getIntent().getIntExtra(FABU_MODE, 0);
		if (mMode == 0) {
			finish();
		}
		// iniViews must run after mMode is read because it branches on the mode, and before the
		// listeners below because it assigns btn_back and imgAdd.
		iniViews();
		iniData();
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				// onActivityResult checks only the result code, so request code 1 is not compared
				// there.
				startActivityForResult(intent, 1);
			}
		});

	}

	private void iniViews() {
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);

		rgType = (RadioGroup) findViewById(R.id.rg_type);
		
		title = (EditText) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		// News and caprice modes hide the title field; any other mode is treated as notice mode
		// and shows the category group.
		if (mMode == FABU_MODE_NEWS_VALUE) {
			head_info.setText("发布内容");
			content.setHint("发布内容");
			title.setVisibility(View.GONE);
		} else if (mMode == FABU_MODE_CAPRICE_VALUE) {
			head_info.setText("分享内容");
			title.setVisibility(View.GONE);
			content.setHint("分享内容");
		} else {
			head_info.setText("发布公告");
			rgType.setVisibility(View.VISIBLE);
			content.setHint("发布公告");
		}
		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);

		imgAdd = (Button) findViewById(R.id.btn_addpic);
		imageView1 = (ImageView) findViewById(R.id.img_show1);
		imageView2 = (ImageView) findViewById(R.id.img_show2);
		imageView3 = (ImageView) findViewById(R.id.img_show3);
		imageView4 = (ImageView) findViewById(R.id.img_show4);
		imageView5 = (ImageView) findViewById(R.id.img_show5);
		imageView1.setOnLongClickListener(this);
		imageView2.setOnLongClickListener(this);
		imageView3.setOnLongClickListener(this);
		imageView4.setOnLongClickListener(this);
		imageView5.setOnLongClickListener(this);

		imgCommit = (ImageView) findViewById(R.id.btn_fabu_commit);

		imgCommit.setImageResource(R.drawable.commit_orange);
		imgCommit.setClickable(true);
		imgCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String title = null;
				String contentStr = content.getText().toString();
				title = Campus_News_Fabu_Activity.this.title.getText()
						.toString();
				if (mMode == FABU_MODE_NOTICE_VALUE) {
					if (title == null || title.isEmpty()) {
						ShowSureDlg("请输入发布的标题");
						return;
					}
				}else {

					// The "topic" field is always sent, so the modes with no title get this fixed
					// placeholder text instead.
					title = "新鲜事/随想 取消标题";
				}
				if (contentStr == null || contentStr.isEmpty()) {
					ShowSureDlg("请输入发布的内容");
					return;
				}
				int kindid = -1;
				String url = null;
				List<FormText> formData = new ArrayList<FormText>();
				// The strings are joined with commas into one field: pictures A, B and C become
				// "A,B,C".
				if (Campus_News_Fabu_Activity.this.imagesVector.size() != 0) {
					StringBuffer values = new StringBuffer(
							Campus_News_Fabu_Activity.this.imagesVector.get(0));
					for (int i = 1; i < Campus_News_Fabu_Activity.this.imagesVector
							.size(); i++) {
						values.append("," + Campus_News_Fabu_Activity.this.imagesVector.get(i));
					}
					formData.add(new FormText("images[]", values
							.toString()));
				}
				if (mMode == FABU_MODE_NEWS_VALUE) {
					url = newsUrl;
				} else if (mMode == FABU_MODE_CAPRICE_VALUE) {
					url = capriceUrl;
				} else {
					url = noticeUrl;
					// The checked radio button maps to kindid 0 to 3. If none is checked, kindid
					// stays -1 and the submit stops below.
					switch (rgType.getCheckedRadioButtonId()) {
					case R.id.rb_school:
						kindid = 0;
						// This category overwrites whatever the user typed with fixed text, and
						// that text becomes the topic.
						Campus_News_Fabu_Activity.this.title.setText("❤表白️");
						title = Campus_News_Fabu_Activity.this.title.getText().toString();
						break;
					case R.id.rb_exam:
						kindid = 1;
						break;
					case R.id.rb_lecture:
						kindid = 2;
						break;
					case R.id.rb_other:
						kindid = 3;
						break;
					default:
						break;
					}
					if (kindid == -1) {
						ShowSureDlg("请选择发布的类别!");
						return;
					}
					formData.add(new FormText("kindid", String.valueOf(kindid)));
				}
				formData.add(new FormText("topic", title));
				formData.add(new FormText("content", contentStr));

				// The TypeToken tells LoadingPost to parse the response as BaseObject<String>. On
				// success a toast is shown and the screen closes. On failure the commit button is
				// made usable again.
				LoadingPost(url, new TypeToken<BaseObject<String>>() {
				}.getType(), formData, new DataCallBack<String>() {
					@Override
					public void callbackRight(String data) {
						Toast.makeText(Campus_News_Fabu_Activity.this, "发布成功!", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void callbackWrong(String str) {
						super.callbackWrong(str);
						imgCommit.setImageResource(R.drawable.commit_orange);
						imgCommit.setClickable(true);
					}
				});

				// Greys out and disables the button once the request has been started, so it can't
				// be sent twice; callbackWrong restores it.
				imgCommit.setImageResource(R.drawable.commit_grey);
				imgCommit.setClickable(false);
			}
		});
	}

	private void iniData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Bitmap bitmap = null;
			// The slot is picked by how many pictures are stored. With two stored, case 2 fills
			// imageView3. The fifth picture fills imageView5 and hides the add button.
			switch (imagesVector.size()) {
			case 0:
				bitmap = showLocalBitmap(uri,
						Campus_News_Fabu_Activity.this, MAX_WIDTH, MAX_HEIGHT);
				imageView1.setImageBitmap(bitmap);
				imageView1.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
				break;
			case 1:
				bitmap = showLocalBitmap(uri,
						Campus_News_Fabu_Activity.this, MAX_WIDTH, MAX_HEIGHT);
				imageView2.setImageBitmap(bitmap);
				imageView2.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
				break;
			case 2:
				bitmap = showLocalBitmap(uri,
						Campus_News_Fabu_Activity.this, MAX_WIDTH, MAX_HEIGHT);
				imageView3.setImageBitmap(bitmap);
				imageView3.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
				break;
			case 3:
				bitmap = showLocalBitmap(uri,
						Campus_News_Fabu_Activity.this, MAX_WIDTH, MAX_HEIGHT);
				imageView4.setImageBitmap(bitmap);
				imageView4.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
				break;
			case 4:
				bitmap = showLocalBitmap(uri,
						Campus_News_Fabu_Activity.this, MAX_WIDTH, MAX_HEIGHT);
				imageView5.setImageBitmap(bitmap);
				imgAdd.setVisibility(View.GONE);
				imageView5.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
				break;
			default:
				imgAdd.setVisibility(View.GONE);
				break;
			}
			// A decode that failed returns null. Nothing is stored then, and the slot view stays
			// hidden.
			if (bitmap != null) {
				this.imagesVector.add(Tools.bitmaptoBase64(bitmap));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onLongClick(View v) {
		// 长按删除图片
		switch (v.getId()) {
		// Each thumbnail removes its own index, which matches the stored order because the slots
		// are moved up below after every removal.
		case R.id.img_show1:

			imageView1.setVisibility(View.GONE);
			if (imagesVector.size() >= 1) {
				imagesVector.remove(0);
			}
			break;
		case R.id.img_show2:
			imageView2.setVisibility(View.GONE);
			if (imagesVector.size() >= 2) {
				imagesVector.remove(1);
			} else {
				imagesVector.remove(0);
			}
			break;
		case R.id.img_show3:
			imageView3.setVisibility(View.GONE);
			if (imagesVector.size() >= 3) {
				imagesVector.remove(2);
			} else {
				// When fewer strings are stored than this slot's position, the last string is
				// removed instead. For example, with two stored, pressing slot 3 removes index 1.
				imagesVector.remove(imagesVector.size() - 1);
			}
			break;
		case R.id.img_show4:
			imageView4.setVisibility(View.GONE);
			if (imagesVector.size() >= 4) {
				imagesVector.remove(3);
			} else {
				imagesVector.remove(imagesVector.size() - 1);
			}
			break;
		case R.id.img_show5:
			imageView5.setVisibility(View.GONE);
			if (imagesVector.size() >= 5) {
				imagesVector.remove(4);
			} else {
				imagesVector.remove(imagesVector.size() - 1);
			}
			break;
		}
		// Later pictures move up into the freed slot.
		Tools.moveUpShownImages(imageView1, imageView2, imageView3, imageView4, imageView5);
		// Shows the add button again after any removal, since at least one slot is now free.
		if (imagesVector.size() < 6) {
			imgAdd.setVisibility(View.VISIBLE);
		}
		return true;
	}

	/**
	 * 加载本地图片
	 */
	public Bitmap showLocalBitmap(Uri uri, Context appContext,
			int maxWidth, int maxHeight) {
		// Returns null when the URI or context is null or the stream can't be opened, and never
		// throws.
		Bitmap mBitmap = null;
		if (uri != null && appContext != null) {
			try {
				mBitmap = decodeBitmapByRatioSize(appContext,
						maxWidth, maxHeight, uri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return mBitmap;
	}

	/**
	 * 根据比例压缩图片
	 * 
	 * @param context
	 * @param maxWidthPixels
	 *            最大宽度
	 * @param maxHeightPixels
	 *            最大高度
	 * @param mUri
	 *            图片uri 只读取uri，不对uri的存在性进行判断
	 * @return
	 * @throws FileNotFoundException
	 */
	public Bitmap decodeBitmapByRatioSize(Context context,
			int maxWidthPixels, int maxHeightPixels, Uri mUri)
			throws FileNotFoundException {
		// This exception is caught by showLocalBitmap, so the picture comes back as null.
		if (context == null || mUri == null)
			throw new FileNotFoundException(
					"context is null or file is null!!!");
		// Two streams are needed because the bounds pass reads through the first one, and the real
		// decode needs a fresh stream.
		InputStream inputStream1 = context.getContentResolver()
				.openInputStream(mUri);
		InputStream inputStream2 = context.getContentResolver()
				.openInputStream(mUri);
		return decodeBitmapByRatioSize(maxWidthPixels, maxHeightPixels,
				inputStream1, inputStream2);
	}

	/**
	 * 利用BitmapFactory.Options对图片进行压缩
	 * 
	 * @param maxWidthPixels
	 * @param maxHeightPixels
	 * @param inputStream1
	 *            用于读取图片尺寸
	 * @param inputStream2
	 *            用于解码图片
	 * @return
	 */
	private Bitmap decodeBitmapByRatioSize(int maxWidthPixels,
			int maxHeightPixels, InputStream inputStream1,
			InputStream inputStream2) {
		Bitmap bitmap = null;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

		// 当值为true的时候，并不给Bitmap的每一个像素分配内存，但是可以获得一些解码边界信息即图像大小和类型
		bmpFactoryOptions.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeStream(inputStream1, null,
				bmpFactoryOptions);
		// decodeStream 直接根据流来解析
		int mOutHeight = bmpFactoryOptions.outHeight;
		int mOutWidth = bmpFactoryOptions.outWidth;
		// 用原始的文件尺寸除以希望生成的尺寸;ceil()为只要有小数就向大取整
		// 计算缩放比例
		int mRatioHeight = (int) Math.ceil((float) mOutHeight
				/ (float) maxHeightPixels);
		int mRatioWidth = (int) Math.ceil((float) mOutWidth
				/ (float) maxWidthPixels);

		bmpFactoryOptions.inDither = false; // 不使用抖动
		bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bmpFactoryOptions.inSampleSize = 1;

		// Worked example: a 1200x800 picture gives ratios ceil(800/350)=3 and ceil(1200/350)=4, so
		// it is sampled at 4. A 1000x300 picture has a height ratio of 1, so it stays at sample
		// size 1 and is decoded at full size.
		if (mRatioHeight > 1 && mRatioWidth > 1) {
			// 宽高都超出时，取较大的压缩比
			if (mRatioHeight > mRatioWidth) {
				bmpFactoryOptions.inSampleSize = mRatioHeight;
			} else {
				bmpFactoryOptions.inSampleSize = mRatioWidth;
			}
		}
		bmpFactoryOptions.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeStream(inputStream2, null,
				bmpFactoryOptions);

		try {
			inputStream1.close();
			inputStream2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
