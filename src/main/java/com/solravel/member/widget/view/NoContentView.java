/*
 * Empty-state placeholder made of one image and one line of text: the constructors inflate its
 * layout into this LinearLayout and bind both views, after which callers swap the image and text
 * by resource id through setImg and setTitle.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solravel.member.R;

/**
 * 没有信息 视图
 * 
 */
public class NoContentView extends LinearLayout {
    @Bind(R.id.iv_no_content)
    ImageView iv_no_content;
    
    @Bind(R.id.tv_no_content)
    TextView tv_no_content;
    
    /**
     * 构造方法
     * 
     * @param context
     */
    public NoContentView(Context context) {
        super(context);
        initViews(context);
    }
    
    /**
     * 构造方法
     * 
     * @param context
     * @param attrs
     */
    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 初始化控件
     * 
     * @param context
     */
    private void initViews(Context context) {
        // Inflation must come before ButterKnife.bind, since the bound ids exist only once the
        // layout's children are attached to this view.
        inflate(context, R.layout.view_no_content, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }
    
    /**
     * 设置 图片
     * 
     * @param imgId
     */
    public void setImg(int imgId) {
        iv_no_content.setImageResource(imgId);
    }
    
    /**
     * 设置 标题
     * 
     * @param stringId
     */
    public void setTitle(int stringId) {
        tv_no_content.setText(stringId);
    }
}
