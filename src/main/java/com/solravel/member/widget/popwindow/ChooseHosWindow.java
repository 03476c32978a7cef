/*
 * Popup that shows a list, inflated from the choose-doctor layout, fed by the given adapter. The
 * list is sized to a quarter of the screen height while the window matches the parent's width and
 * wraps its height. setChoose moves the list to a given position.
 */
package com.solravel.member.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;
import com.solravel.member.adapter.HosChooseAdapter;
import com.solravel.member.utils.DeviceUtil;

public class ChooseHosWindow extends PopupWindow{

    private int screenWidth;
    private int screenHeight;

    @Bind(R.id.lv_choose)
    ListView lv_choose;

    private View rootView;

    public ChooseHosWindow(Context context, HosChooseAdapter hosChooseAdapter) {
        screenWidth = DeviceUtil.getScreenWidth(context);
        screenHeight = DeviceUtil.getScreenHeight(context);

        // The list must be bound here before it is used below; binding is what fills lv_choose.
        rootView = createView(context);
        // With a null adapter the list is left without one and shows no rows.
        if (hosChooseAdapter != null)
            this.lv_choose.setAdapter(hosChooseAdapter);

        // The list height is fixed at a quarter of the screen, so a 1920 px tall screen gives a
        // 480 px list.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 4);
        lv_choose.setLayoutParams(lp);

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);
    }

    public void setChoose(int choose) {
        // The position is an index into the adapter's rows.
        lv_choose.setSelection(choose);
    }

    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_choose_doctor, null);
        ButterKnife.bind(this, view);
        return view;
    }

}
