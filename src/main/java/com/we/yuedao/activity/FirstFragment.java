/*
 * Fragment that shows one introduction image as its background, chosen by the resource id passed
 * to newInstance. Only the page for welcome4 marks the introduction as seen and makes its start
 * image open WelcomeActivity and close the host activity.
 */
package com.we.yuedao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.we.yuedao.tools.SharedPrefsUtil;

public class FirstFragment extends Fragment {

    private ImageView imgStart;
    private RelativeLayout layoutBackground;

    /**
     * The id is stored in the arguments bundle so it is still available when the platform
     * recreates the fragment; onCreateView reads it back.
     */
    public static FirstFragment newInstance(int resId) {
        Bundle b = new Bundle();
        b.putInt("resId", resId);
        FirstFragment f = new FirstFragment();
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_first, container, false);
        imgStart = (ImageView) v.findViewById(R.id.img_start);
        layoutBackground = (RelativeLayout) v.findViewById(R.id.layout_background);

        int resId = getArguments().getInt("resId");
        layoutBackground.setBackgroundResource(resId);

        // The flag is written when the last page's view is created, not when the start image is
        // tapped. ViewPager also builds the page next to the visible one, so reaching the third
        // page can already create this view.
        if (resId ==R.drawable.welcome4) {
            SharedPrefsUtil.putValue(getActivity(), "isFirst", false);
            imgStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(getActivity(), WelcomeActivity.class));
                    getActivity().finish();
                }
            });
        }
        return v;
    }
}
