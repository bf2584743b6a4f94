/*
 * Runs a form for making a group: name, intro text, an interest kind chosen from a spinner, and an
 * optional portrait picked from the gallery. Tapping the create button shows a loading dialog and
 * sends one request. It is createGroup when the launching intent carried no "ids" extra, and
 * endInvite with those ids and the invite id when it did. A picked image is downsampled toward
 * 100x100 by a two-pass decode, previewed, and kept as Base64 in imageString so either request can
 * send it. onResponse and onErrorResponse close the dialog and show a toast, and the screen
 * finishes only when the server returns code 1.
 */
package io.rong.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.toolbox.StringRequest;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.we.yuedao.activity.R;
import com.we.yuedao.tools.Tools;

import io.rong.app.DemoContext;
import io.rong.app.model.User;
import io.rong.app.ui.LoadingDialog;
import io.rong.app.ui.WinToast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NewGroupActivity extends BaseApiActivity
{
    private EditText group_name_et;

    /**
     * Position of the selected item in the group_interest array, sent as the group kind; it stays
     * 0 until the spinner reports a selection.
     */
    private int kindflag = 0;
    private EditText jianjie_et;
    /**
     * Comma-free raw value of the "ids" extra; null or empty selects the createGroup path,
     * anything else selects endInvite.
     */
    private String userIds;
    private LoadingDialog mDialog;
    private Spinner spinnerKind;
    /**
     * Read from the "inviteid" extra with default 0 and sent only on the endInvite path.
     */
    private int mInviteId;

    private RelativeLayout layoutPickImage;
    private ImageView imgPortrait;

    /**
     * Request code that ties the gallery pick in initView to the matching case in
     * onActivityResult.
     */
    private final static int START_PICK_IMAGE = 1111;

    /**
     * Base64 of the picked, downsampled portrait; it stays null when no image was picked and is
     * sent as is.
     */
    private String imageString;

    /**
     * Sent with createGroup as given; nothing shown here changes it from 50.
     */
    private int maxnumber = 50;


    private String [] numberSpinner =new String [] {
            "50", "100", "150", "200"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_group);
        getSupportActionBar().setTitle("新建群组");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.de_actionbar_back);
        mDialog = new LoadingDialog(this);
        initView();

        final ImageView add_btn = (ImageView) findViewById(R.id.create_group_btn);

        add_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows the dialog only if it is not already up, so a second tap does not show it
                // twice; onResponse or onErrorResponse dismisses it.
                if(mDialog!=null&&!mDialog.isShowing()){
                    mDialog.show();
                }

                // TextUtils.isEmpty is true for both null and "", so a missing "ids" extra and an
                // empty one both create a plain group.
                if(TextUtils.isEmpty(userIds)){
                    // Flag 1 is passed back to onResponse, which here ignores the flag and treats
                    // any reply as the create result.
                    StringRequest createGroup = DemoContext.getInstance()
                            .getDemoApi()
                            .createGroup(1,group_name_et.getText().toString().trim(),jianjie_et.getText().toString().trim(),"",
                                    kindflag,maxnumber,imageString,NewGroupActivity.this);
                    connection(createGroup);
                }else {
                    // Turns an invite into a group with the invited users; it sends no max member
                    // count, unlike createGroup.
                    StringRequest endInvite = DemoContext.getInstance()
                            .getDemoApi().endInvite(1,mInviteId,
                                    userIds,group_name_et.getText().toString().trim(),jianjie_et.getText().toString().trim(),
                                    "",kindflag,imageString,NewGroupActivity.this);
                    connection(endInvite);

                }



            }
        });
    }



    private void initView()
    {
        group_name_et = (EditText) findViewById(R.id.group_name_et);
        jianjie_et = (EditText) findViewById(R.id.jianjie_et);
        spinnerKind = (Spinner) findViewById(R.id.spinner_kind);

        layoutPickImage = (RelativeLayout) findViewById(R.id.layout_pick_image);
        imgPortrait = (ImageView) findViewById(R.id.img_portrait);


        // Spinner positions line up with the group_interest string array, so the position stored
        // in kindflag indexes that array.
        spinnerKind.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.group_interest)));
        spinnerKind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                kindflag = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {



            }
        });


        layoutPickImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_PICK with an image MIME type lets the user choose a picture; the chosen
                // content Uri comes back in onActivityResult.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(photoPickerIntent, START_PICK_IMAGE);
            }
        });

        // getStringExtra may still return null here, which the create button treats the same as
        // empty.
        if (getIntent() != null)
        {
            userIds = getIntent().getStringExtra("ids");
            mInviteId = getIntent().getIntExtra("inviteid",0);
        }
        else
        {
            userIds = "";
        }

    }


    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj)
    {


    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e)
    {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, and the item is still handed to the superclass
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(int flag, Object response) {
        if(mDialog!=null){
            mDialog.dismiss();
        }

        // The reply body is parsed as a User only to read its code and reason; code 1 means
        // success.
        User user = gson.fromJson(response.toString(), User.class);
        if (user.getCode() == 1) {
            WinToast.toast(this, "创建群组成功！");

            // Closes the screen only on success; on failure the form stays filled so the user can
            // retry.
            finish();

        }else {
            WinToast.toast(this, user.getReason() );
        }

    }

    @Override
    public void onErrorResponse(int flag, String response) {
        if(mDialog!=null){
            mDialog.dismiss();
        }
        // Any transport failure gets this one generic message, whichever request was sent.
        WinToast.toast(this, "创建失败");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        super.onActivityResult(requestCode, resultCode, result);

        // A cancelled pick usually delivers no Intent, so returning here leaves the current
        // preview and imageString unchanged.
        if (null == result)
        {
            return;
        }

        switch (requestCode)
        {
            case START_PICK_IMAGE:
                if (resultCode == RESULT_OK && result != null && result.getData() != null)
                {
                    Uri originalUri = result.getData();
                    // Target size 100x100 is a lower bound for the sample calculation, not an
                    // exact output size.
                    Bitmap bitmap = showLocalBitmap(originalUri, this, 100, 100);

                    Log.d("zzz", "pick:" + originalUri);
                    if (bitmap != null)
                    {
                        imgPortrait.setImageBitmap(bitmap);
                        // Only a successfully decoded bitmap replaces imageString; a failed decode
                        // keeps the previous picture.
                        imageString = Tools.bitmaptoBase64(bitmap);
                    }
                }
                break;
        }
    }


    /**
     * Returns null when either argument is null or the Uri cannot be opened, since the
     * FileNotFoundException is caught and only logged.
     */
    public Bitmap showLocalBitmap(Uri data, Context context, int width, int height)
    {
        Bitmap bitmap = null;
        if (data != null && context != null)
        {
            try
            {
                bitmap = decodeBitmapByRatioSize(context, width, height, data);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Throws FileNotFoundException for null arguments and also when the content resolver cannot
     * open the Uri.
     */
    public Bitmap decodeBitmapByRatioSize(Context context, int width, int height, Uri data) throws FileNotFoundException
    {
        if (context == null || data == null)
        {
            throw new FileNotFoundException("context is null or file is null!!!");
        }

        // One stream is consumed by the bounds pass, the other by the actual decode
        InputStream stream1 = context.getContentResolver().openInputStream(data);
        InputStream stream2 = context.getContentResolver().openInputStream(data);

        return decodeBitmapByRatioSize(width, height, stream1, stream2);
    }


    private Bitmap decodeBitmapByRatioSize(int width, int height, InputStream stream1, InputStream stream2)
    {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // inJustDecodeBounds makes this first decode fill only outWidth and outHeight without
        // allocating pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream1, null, bmpFactoryOptions);

        int mOutHeight = bmpFactoryOptions.outHeight;

        int mOutWidth = bmpFactoryOptions.outWidth;

        // For a 1000x800 image and a 100x100 target, mRatioHeight = ceil(800/100) = 8 and
        // mRatioWidth = ceil(1000/100) = 10.
        int mRatioHeight = (int) Math.ceil((float) mOutHeight / (float) height);
        int mRatioWidth = (int) Math.ceil((float) mOutWidth / (float) width);
        bmpFactoryOptions.inDither = false;
        // ARGB_8888 keeps 4 bytes per pixel, which is why shrinking before decoding matters.
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bmpFactoryOptions.inSampleSize = 1;
        // Downsampling happens only when both sides exceed the target; the larger ratio wins, so
        // 1000x800 decodes with sample size 10, though the decoder may round it down to a power of
        // two. A 150x80 image gives ratios 2 and 1, so it is decoded full size.
        if (mRatioHeight > 1 && mRatioWidth > 1)
        {
            if (mRatioHeight > mRatioWidth)
            {
                bmpFactoryOptions.inSampleSize = mRatioHeight;
            }
            else
            {
                bmpFactoryOptions.inSampleSize = mRatioWidth;
            }
        }
        // The second pass must clear the bounds-only flag to get real pixels, reusing the sample
        // size computed above.
        bmpFactoryOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, bmpFactoryOptions);

        // Both streams are closed after decoding; a failure to close is only logged and the bitmap
        // is still returned.
        try
        {
            stream1.close();
            stream2.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

}
