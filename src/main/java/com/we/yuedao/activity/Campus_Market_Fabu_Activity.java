/*
 * Lets the user compose a campus market post from a title, content, a low and a high price, a
 * phone number, a sale-or-other choice and one to five gallery pictures. Pressing the add button
 * starts a gallery pick, and onActivityResult decodes the reply scaled down toward 350x350. It
 * shows the picture in the slot picked by how many pictures imagesVector already holds, then
 * appends the picture's string to imagesVector. A long press on a slot hides it, drops one entry
 * and moves later pictures up. The commit button validates the fields in order, joins the picture
 * strings with commas and posts everything to /user/market/add; it stays disabled until a failure
 * reply re-enables it, and a success closes the activity.
 */
package com.we.yuedao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.we.yuedao.base.BaseActivity;
import com.we.yuedao.tools.Tools;

import dyy.volley.entity.BaseObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Campus_Market_Fabu_Activity extends BaseActivity implements View.OnLongClickListener
{
	private Button imgAdd;
	private TextView head_info;
	private TextView title,content;
	private TextView textPhone,textHigh, textLow;
	private ImageView imageView1,imageView2,imageView3,imageView4,imageView5;
	/**
	 * Holds the string for each accepted picture in slot order; its size picks the slot for the
	 * next picture, so it must stay in step with the slots that are shown.
	 */
	private Vector<String> imagesVector = new Vector<String>(5);
	private RadioGroup rgType;
	/**
	 * Both bounds are passed to showLocalBitmap, so a picked picture is sampled down until both
	 * sides come close to 350 pixels.
	 */
	private int MAX_HEIGHT=350;//定义图片显示时的最大高度,单位像素
	private int MAX_WIDTH=350;//定义图片显示时的最大宽度,单位像素
	private Button btn_back;
	private ImageView imgCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_fabu);
		iniViews();
		iniData();

		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// The reply arrives in onActivityResult, which handles any RESULT_OK reply the same way
		// without looking at the request code 1.
		imgAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, 1);
			}
		});
	}

	private void iniViews()
	{
		head_info = (TextView) findViewById(R.id.header_info_tv);
		head_info.setVisibility(View.VISIBLE);
		rgType = (RadioGroup)findViewById(R.id.rg_type);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		textLow = (TextView) findViewById(R.id.text_low_price);
		textHigh = (TextView) findViewById(R.id.text_high_price);
		textPhone = (TextView) findViewById(R.id.text_phone);

		btn_back = (Button) findViewById(R.id.top_return_button);
		btn_back.setVisibility(View.VISIBLE);
		imgAdd = (Button) findViewById(R.id.btn_addpic);

		imageView1 = (ImageView) findViewById(R.id.img_show1);
		imageView2 = (ImageView) findViewById(R.id.img_show2);
		imageView3 = (ImageView) findViewById(R.id.img_show3);
		imageView4 = (ImageView) findViewById(R.id.img_show4);
		imageView5 = (ImageView) findViewById(R.id.img_show5);

		imageView1.setOnLongClickListener(Campus_Market_Fabu_Activity.this);
		imageView2.setOnLongClickListener(Campus_Market_Fabu_Activity.this);
		imageView3.setOnLongClickListener(Campus_Market_Fabu_Activity.this);
		imageView4.setOnLongClickListener(Campus_Market_Fabu_Activity.this);
		imageView5.setOnLongClickListener(Campus_Market_Fabu_Activity.this);

		imgCommit = (ImageView)findViewById(R.id.btn_fabu_commit);
		imgCommit.setImageResource(R.drawable.commit_orange);
		imgCommit.setClickable(true);
		imgCommit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String contentStr = content.getText().toString();
				String titleStr = title.getText().toString();
				String phoneStr = textPhone.getText().toString();
				String low=textLow.getText().toString().trim();
				String high=textHigh.getText().toString().trim();
				final int saleFlag ;

				// saleFlag is 1 when the sale button is checked and 0 for any other choice;
				// iniData checks the sale button at start, so 1 is the default.
				if(rgType.getCheckedRadioButtonId()==R.id.rb_sale)
				{
					saleFlag=1;
				}
				else
				{
					saleFlag=0;
				}
				// The checks run in this order and stop at the first one that fails, each showing
				// its message in a dialog and sending nothing.
				if (titleStr == null || titleStr.isEmpty())
				{
					ShowSureDlg("请输入发布的标题");
					return;
				}
				if (contentStr == null || contentStr.isEmpty())
				{
					ShowSureDlg("请输入发布的内容");
					return;
				}
				if( TextUtils.isEmpty(low))
				{
					ShowSureDlg("请输入最低价格");
					return;
				}
				if( TextUtils.isEmpty(high))
				{
					ShowSureDlg("请输入最高价格");
					return;
				}
				// More than 7 characters is rejected before parsing, which keeps the number inside
				// int range: "12345678" has 8 characters, so the field is cleared, while 9999999
				// still parses.
				if(low.length()>7)
				{
					ShowSureDlg("最低价格过高!");
					textLow.setText("");
					return;
				}
				if(high.length()>7)
				{
					ShowSureDlg("最高价格过高!");
					textHigh.setText("");
					return;
				}

				// The low price must be strictly below the high price, so low 50 with high 50 is
				// rejected just like low 80 with high 50.
				if(Integer.parseInt(low)>=Integer.parseInt(high))
				{
					ShowSureDlg("最低价格超出最高价格!");
					return;
				}
				if(TextUtils.isEmpty(phoneStr))
				{
					ShowSureDlg("请输入联系方式!");
					return;
				}

				if(imagesVector.isEmpty())
				{
					ShowSureDlg("至少添加一张图片");
					return;
				}

				Map<String, String> params = new HashMap<String, String>();
				params.put("topic", titleStr);
				params.put("content", contentStr);
				params.put("minprice",low);
				params.put("maxprice",high);
				params.put("contactname",getapp().getMyinfo().getNickname());
				params.put("phone", phoneStr);
				params.put("unit",getapp().getMyinfo().getSchoolname());
				params.put("saleflag", String.valueOf(saleFlag));

				if (imagesVector.size() != 0)
				{
					// Three pictures a, b and c are sent as the single value "a,b,c" under the key
					// images[].
					StringBuffer joinedImages = new StringBuffer(imagesVector.get(0));
					for (int i = 1; i < imagesVector.size(); i++)
					{
						joinedImages.append("," + imagesVector.get(i));
					}
					params.put("images[]", joinedImages.toString());
				}

				// The button stays disabled and grey while the post runs; only callbackWrong
				// restores it, because a success closes the activity.
				imgCommit.setEnabled(false);
				LoadingPostForm("/user/market/add", new TypeToken<BaseObject<String>>()
				{
				}.getType(), params, new DataCallBack<String>()
				{
					@Override
					public void callbackRight(String data)
					{
						Toast.makeText(Campus_Market_Fabu_Activity.this, "发布成功!", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void callbackWrong(String message)
					{
						super.callbackWrong(message);
						imgCommit.setImageResource(R.drawable.commit_orange);
						imgCommit.setEnabled(true);
						imgCommit.setClickable(true);
					}
				});
				// These run after LoadingPostForm returns, turning the button grey and unclickable
				// until callbackWrong sets it back.
				imgCommit.setImageResource(R.drawable.commit_grey);
				imgCommit.setClickable(false);
			}
		});
	}

	private void iniData()
	{
		rgType.check(R.id.rb_sale);
		head_info.setText("发布校园大集");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// bitmap stays null on a cancelled pick, on a failed decode and in the default case, so
		// nothing is appended below.
		Bitmap bitmap = null;
		if(RESULT_OK==resultCode)
		{
			Uri uri = data.getData();

			// The current count picks the free slot: with two pictures held, case 2 fills
			// imageView3. Case 4 fills the fifth slot and hides the add button, because no slot is
			// left.
			switch (imagesVector.size()){
				case 0:
					bitmap = showLocalBitmap(uri, this, MAX_WIDTH, MAX_HEIGHT);
					imageView1.setImageBitmap(bitmap);
					imageView1.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
					break;
				case 1:
					bitmap = showLocalBitmap(uri, this, MAX_WIDTH, MAX_HEIGHT);
					imageView2.setImageBitmap(bitmap);
					imageView2.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
					break;
				case 2:
					bitmap = showLocalBitmap(uri, this, MAX_WIDTH, MAX_HEIGHT);
					imageView3.setImageBitmap(bitmap);
					imageView3.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
					break;
				case 3:
					bitmap = showLocalBitmap(uri, this, MAX_WIDTH, MAX_HEIGHT);
					imageView4.setImageBitmap(bitmap);
					imageView4.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
					break;
				case 4:
					bitmap = showLocalBitmap(uri, this, MAX_WIDTH, MAX_HEIGHT);
					imageView5.setImageBitmap(bitmap);
					imgAdd.setVisibility(View.GONE);
					imageView5.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
					break;
				// With five pictures already held, the reply is not decoded and the add button is
				// hidden.
				default:
					imgAdd.setVisibility(View.GONE);
					break;
			}
		}
		// A picture is counted and its slot shown only when it decoded; a cancelled pick or an
		// unreadable URI leaves the list and the slots unchanged.
		if(bitmap!=null)
		{
			imagesVector.add(Tools.bitmaptoBase64(bitmap));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onLongClick(View v)
	{
		//根据点击控件ID判断是那个控件长按
		switch(v.getId()){
			case R.id.img_show1:
				imageView1.setVisibility(View.GONE);
				// Removal goes by list position, which matches the slot because the slots are
				// moved up below after every removal.
				if(imagesVector.size()>=1){
					imagesVector.remove(0);
				}
				break;
			case R.id.img_show2:
				imageView2.setVisibility(View.GONE);
				if(imagesVector.size()>=2){
					imagesVector.remove(1);
				}else {
					// With fewer than two entries, the second slot's press removes the first entry
					// instead.
					imagesVector.remove(0);
				}
				break;
			case R.id.img_show3:
				imageView3.setVisibility(View.GONE);
				if(imagesVector.size()>=3){
					imagesVector.remove(2);
				}else {
					// With fewer than three entries, the last entry is removed.
					imagesVector.remove(imagesVector.size()-1);
				}
				break;
			case R.id.img_show4:
				imageView4.setVisibility(View.GONE);
				if(imagesVector.size()>=4){
					imagesVector.remove(3);
				}else {
					imagesVector.remove(imagesVector.size()-1);
				}
				break;
			case R.id.img_show5:
				imageView5.setVisibility(View.GONE);
				if(imagesVector.size()>=5){
					imagesVector.remove(4);
				}else {
					imagesVector.remove(imagesVector.size()-1);
				}
				break;
			default:
				break;
		}
		// Later pictures move up into the freed slot.
		Tools.moveUpShownImages(imageView1, imageView2, imageView3, imageView4, imageView5);
		// The list never holds more than five entries, so this shows the add button again after
		// every long press.
		if(imagesVector.size()<6){
			imgAdd.setVisibility(View.VISIBLE);
		}
		// Returning true consumes the long press, so no click is also delivered to the slot.
		return true;
	}

	//按最大宽高加载本地图片,仅调用了本类中的decodeBitmapByRatioSize方法
	public Bitmap showLocalBitmap(Uri uri, Context appContext, int maxWidth, int maxHeigth) {
		// Returns null when the uri or context is null or when the content cannot be opened;
		// callers treat null as a failed pick.
		Bitmap bitmap = null;
		if (uri != null && appContext != null) {
			try {
				bitmap = decodeBitmapByRatioSize(appContext, maxWidth, maxHeigth, uri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	//本方法将被showLocalBitmap方法调用
	public Bitmap decodeBitmapByRatioSize(Context context, int outWidth,int outHeight, Uri file) throws FileNotFoundException {
		if (context == null || file == null) {
			throw new FileNotFoundException("context is null or file is null!!!");
		}
		// Two streams are opened because the bounds-only pass reads through the first one, and the
		// second is then decoded for pixels.
		InputStream is1 = context.getContentResolver().openInputStream(file);
		InputStream is2 = context.getContentResolver().openInputStream(file);
		return decodeBitmapByRatioSize(outWidth, outHeight, is1, is2);
	}

	//本方法将被decodeBitmapByRatioSize(Context context, int outWidth,int outHeight, Uri file) 方法调用
	private Bitmap decodeBitmapByRatioSize(int outWidth, int outHeight, InputStream is1, InputStream is2) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
		// allocates no pixels.
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is1, null, bmpFactoryOptions);
		//1.inJustDecodeBounds设置为true，即伪解析，这个步骤是获取图片的真实宽高
		int mOutHeight = bmpFactoryOptions.outHeight;
		int mOutWidth = bmpFactoryOptions.outWidth;
		//2.计算压缩比例
		int mRatioHeight = (int) Math.ceil(mOutHeight / (float) outHeight);
		int mRatioWidth = (int) Math.ceil(mOutWidth / (float) outWidth);
		//3.以下是对取样器的一些基本属性设置
		bmpFactoryOptions.inDither = false;
		bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bmpFactoryOptions.inSampleSize = 1;
		//4.压缩的实际比例
		if (mRatioHeight > 1 && mRatioWidth > 1) {
			if (mRatioHeight > mRatioWidth) {
				bmpFactoryOptions.inSampleSize = mRatioHeight;
			} else {
				bmpFactoryOptions.inSampleSize = mRatioWidth;
			}
		}
		//5.用压缩的实际比例再次解析,仍使用BitmapFactory.decodeStream()方法,传入BitmapFactory.Options 对象
		// 设置false，表示使用上面的规则来进行图片压缩
		bmpFactoryOptions.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(is2, null, bmpFactoryOptions);
		// Both streams are closed after decoding; a failed close is printed and the decoded bitmap
		// is still returned.
		try {
			is1.close();
			is2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
