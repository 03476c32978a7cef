/*
 * Lets the user choose one of three price filters, coded 0, 1 and 2, and returns the choice to the
 * caller. The code from the intent decides which row shows the check drawable. Tapping a row
 * updates the marks through onTypeChanged and returns the new code at once with RESULT_OK through
 * setBack. The back button finishes without a result, so the caller keeps its previous value.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;

/**
 * Description: 选择一键急救费用类别
 */

public class SelectPriceTypeActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvNoLimit, tvOnlyFree, tvOnlyCost;
	/**
	 * Defaults to 0 when the intent lacks the extra; a value outside 0 to 2 marks no row.
	 */
	private int currentSelectedPriceType;
	private Drawable drawableSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quck_advisory_select_price);

		initIntentData();
		setViews();
	}

	/** 初始化android Intent data */
	private void initIntentData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			currentSelectedPriceType = mIntent.getIntExtra("priceType", 0);
		}
	};

	/** 设置视图 */
	private void setViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.choise_price);
		ImageButton ibtnBack = (ImageButton) findViewById(R.id.ib_back);
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(this);

		tvNoLimit = (TextView) findViewById(R.id.tv_price_no_limit);
		tvNoLimit.setOnClickListener(this);
		tvOnlyFree = (TextView) findViewById(R.id.tv_price_only_free);
		tvOnlyFree.setOnClickListener(this);
		tvOnlyCost = (TextView) findViewById(R.id.tv_price_only_cost);
		tvOnlyCost.setOnClickListener(this);

		drawableSelected = getResources().getDrawable(R.drawable.checkbox_24);
		// setCompoundDrawables needs explicit bounds; using the minimum width and height draws the
		// icon at its own size.
		drawableSelected.setBounds(0, 0,drawableSelected.getMinimumWidth(), drawableSelected.getMinimumHeight());

		// Called only after the drawable is ready, because onTypeChanged reads drawableSelected.
		onTypeChanged(currentSelectedPriceType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_price_no_limit:
			onTypeChanged(0);
			setBack();
			break;
		case R.id.tv_price_only_free:
			onTypeChanged(1);
			setBack();
			break;
		case R.id.tv_price_only_cost:
			onTypeChanged(2);
			setBack();
			break;
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void onTypeChanged(int type) {
		currentSelectedPriceType = type;
		// Each row gets the drawable on its right side only when its code matches, so at most one
		// row is marked and the others are cleared.
		tvNoLimit.setCompoundDrawables(null, null, currentSelectedPriceType == 0 ? drawableSelected : null, null);
		tvOnlyFree.setCompoundDrawables(null, null, currentSelectedPriceType == 1 ? drawableSelected : null, null);
		tvOnlyCost.setCompoundDrawables(null, null, currentSelectedPriceType == 2 ? drawableSelected : null, null);
		
	}

	private void setBack() {
		Intent intent = new Intent();
		intent.putExtra("priceType", currentSelectedPriceType);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		if (drawableSelected!=null) {
			// Clears the drawable's reference back to the view that last displayed it before the
			// field is dropped.
			drawableSelected.setCallback(null);
			drawableSelected = null;
		}
		super.onDestroy();
	}
}
