/*
 * Bottom sheet offering two choices, take a photo or choose one, and forwarding the tap to an
 * OnChooseListener set by the caller. onCreate sets the layout, fills the window and wires the
 * three views. The close icon reports a c_pu event, tagged with the name, id and type given to the
 * constructor, and then dismisses the sheet.
 */
package com.jl.module_camera.funnypic.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jl.module_camera.R;

import datareport.BigDataReportV2Help;

import java.util.Objects;

public class BottomDialog extends BottomSheetDialog {

    private LinearLayout mTakePic;

    private LinearLayout mChoosePic;

    private ImageView mDismissIv;

    private OnChooseListener mOnChooseListener;


    // 大数据
    private String mName = "";
    /**
     * Passed unchanged to the report sent when the sheet is closed.
     */
    private String mId = "";
    private String mType = "";

    public BottomDialog(Context context, String name, String id, String type) {
        super(context);
        this.mName = name;
        this.mId = id;
        this.mType = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_sheet);
        // A tap outside does not close the sheet; the close icon dismisses it.
        setCanceledOnTouchOutside(false);
        // Set after setContentView so that the window spans the full screen width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        mTakePic = findViewById(R.id.dialog_take_pic_ll);
        mChoosePic = findViewById(R.id.dialog_choose_pic_ll);
        mDismissIv = findViewById(R.id.dialog_dismiss_iv);

        mTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws a NullPointerException if no listener was set through setOnChooseListener
                // before the tap.
                Objects.requireNonNull(mOnChooseListener, "MyDialog -> OnChooseListener is null !");
                mOnChooseListener.takePic();
            }
        });

        mChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(mOnChooseListener, "MyDialog -> OnChooseListener is null !");
                mOnChooseListener.choosePic();
            }
        });

        mDismissIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //大数据
                BigDataReportV2Help.INSTANCE.reportHLXMF("c_pu", "",mName,mId,mType);
                dismiss();
            }
        });
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        // A null argument is ignored, so any earlier listener stays in place.
        if(onChooseListener!=null) {
            mOnChooseListener = onChooseListener;
        }
    }

    public interface OnChooseListener {
        void takePic();
        void choosePic();
    }
}
