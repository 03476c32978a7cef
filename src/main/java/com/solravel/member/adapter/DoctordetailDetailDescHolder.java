/*
 * Shows a doctor's details under three tabs, with the text collapsed to four lines and a toggle to
 * expand it. setInfo stores the model, shows the comment count and an empty-comments notice, then
 * redraws the current tab. Tapping a tab goes through changeShowInfo, which recolours the tabs and
 * loads that tab's text into the LineCountTextView. Once that view reports its line count, the
 * toggle is shown for more than four lines, and expansionOrCloseText applies the collapsed or
 * expanded limit. Tapping the toggle flips isClose and reapplies it.
 */
package com.solravel.member.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.models.ExtraDoctorModel;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.widget.view.LineCountTextView;

public class DoctordetailDetailDescHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Resources resources;
    private Context context;

    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;

    private TextView no_comment;
    private LineCountTextView tvContent;
    private TextView tvEC;
    private ImageView ivEC;
    private TextView tvCommentCount;
    private RelativeLayout rlEC;

    /**
     * Starts as item1, so the first setInfo shows the first tab. Later setInfo calls keep
     * whichever tab was chosen.
     */
    private int currentSelectedItemId;
    private ExtraDoctorModel extraDoctorModel;
    /**
     * Shared by all three tabs and not reset on a tab change, so text that was expanded stays
     * expanded after switching.
     */
    private boolean isClose = true;

    public DoctordetailDetailDescHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.resources = context.getResources();
        init();
    }

    private void init() {
        tvItem1 = (TextView) itemView.findViewById(R.id.item1);
        tvItem2 = (TextView) itemView.findViewById(R.id.item2);
        tvItem3 = (TextView) itemView.findViewById(R.id.item3);
        no_comment = (TextView) itemView.findViewById(R.id.no_comment);
        tvItem1.setOnClickListener(DoctordetailDetailDescHolder.this);
        tvItem2.setOnClickListener(DoctordetailDetailDescHolder.this);
        tvItem3.setOnClickListener(DoctordetailDetailDescHolder.this);
        
        tvContent = (LineCountTextView) itemView.findViewById(R.id.tv_content);
        tvContent.setLineCountChangedListener(new LineCountTextView.IOnLineCountChangedListener() {
            @Override
            public void onLineCountGet(int lineCount) {
                LogUtils.d("DoctordetailDetailDescHolder", "lineCount===" + lineCount);
                // More than four lines shows the toggle; four or fewer hides it. Either way, the
                // current collapse state is then applied to the new text.
                rlEC.setVisibility(lineCount > 4 ? View.VISIBLE : View.GONE);
                expansionOrCloseText();
            }
        });
        tvEC = (TextView) itemView.findViewById(R.id.tv_expansion_or_close);
        tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
        rlEC = (RelativeLayout) itemView.findViewById(R.id.rl_expansion_or_close);
        ivEC = (ImageView) itemView.findViewById(R.id.iv_expansion_or_close_arrow);

        currentSelectedItemId = R.id.item1;

        rlEC.setOnClickListener(DoctordetailDetailDescHolder.this);
    }

    /**
     * Must be called before any tab is tapped, since changeShowInfo reads the stored model.
     */
    public void setInfo(ExtraDoctorModel extraDoctorModel) {
        this.extraDoctorModel = extraDoctorModel;

        int commentcounts = extraDoctorModel.commentcounts;
        if (commentcounts == 0) {
            no_comment.setVisibility(View.VISIBLE);
        } else {
            no_comment.setVisibility(View.GONE);
        }
        // The count fills the tiao_comment format resource; a count of zero also shows the
        // no-comment notice.
        tvCommentCount.setText(resources.getString(R.string.tiao_comment, commentcounts));
        changeShowInfo(currentSelectedItemId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_expansion_or_close:
            	isClose = !isClose;
            	expansionOrCloseText();
            	break;
            default:
            	// Any other click comes from one of the three tabs, the only other views given
            	// this listener.
            	changeShowInfo(v.getId());
            	break;
        }
    }
    
    private void changeShowInfo(int selectedItemId) {
    	int colorSelected = resources.getColor(R.color.text_color_black1B);
        int colorUnSelected = resources.getColor(R.color.line_light_gray);
        
        tvItem1.setTextColor(selectedItemId == R.id.item1 ? colorSelected : colorUnSelected);
        tvItem2.setTextColor(selectedItemId == R.id.item2 ? colorSelected : colorUnSelected);
        tvItem3.setTextColor(selectedItemId == R.id.item3 ? colorSelected : colorUnSelected);
        // Only a real tab change resets the line count tag and raises the limit to 200 lines, so
        // the new text is not held to the previous tab's collapsed limit. Re-showing the same tab
        // skips this step.
        if (selectedItemId != currentSelectedItemId) {
        	tvContent.resertLineCountTag(true);
        	tvContent.setMaxLines(200);
        }
        
        switch (selectedItemId) {
            case R.id.item1:
                currentSelectedItemId = R.id.item1;
                // A literal "null" string is turned into an empty string and written back into the
                // model; a real null is left as it is. The other two tabs do the same.
                extraDoctorModel.superioritys = extraDoctorModel.superioritys != null && extraDoctorModel.superioritys.equals("null") ? "" : extraDoctorModel.superioritys;
                tvContent.setText(extraDoctorModel.superioritys);
                break;
            case R.id.item2:
                currentSelectedItemId = R.id.item2;
                extraDoctorModel.descriptions = extraDoctorModel.descriptions != null && extraDoctorModel.descriptions.equals("null") ? "" : extraDoctorModel.descriptions;
                tvContent.setText(extraDoctorModel.descriptions);
                break;
            case R.id.item3:
                currentSelectedItemId = R.id.item3;
                extraDoctorModel.winning = extraDoctorModel.winning != null && extraDoctorModel.winning.equals("null") ? "" : extraDoctorModel.winning;
                tvContent.setText(extraDoctorModel.winning);
                break;
        }
    }
    
    /**
     * 展开或者收缩
     */
    private void expansionOrCloseText() {
    	// Collapsed means four lines; expanded uses the view's getExtreLineCount value as the
    	// limit.
    	tvContent.setMaxLines(isClose ? 4 : tvContent.getExtreLineCount());
    	tvEC.setText(isClose ? R.string.expansion : R.string.shrink);
    	ivEC.setImageResource(isClose ? R.drawable.lvsejiantou : R.drawable.top);
    }
}
