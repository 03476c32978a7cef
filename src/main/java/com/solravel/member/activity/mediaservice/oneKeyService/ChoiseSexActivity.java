/*
 * Lets the user pick male or female, marks the choice with a checkbox drawable and hands it back
 * to the caller. The starting value comes from the "sex" extra and defaults to 1. Tapping either
 * option stores it, returns it under the same "sex" key with RESULT_OK and finishes. The back
 * button finishes without setting a result.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;

public class ChoiseSexActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tvMale;
	private TextView tvFemale;
	/**
	 * 1 means male; any other value is shown as female.
	 */
	private int sex;
	private Drawable drawableSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choise_sex);
		initIntentData();
		setViews();
	}

	private void initIntentData()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			sex = intent.getIntExtra("sex", 1);
		}
	}

	private void setViews()
	{
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_choise_sex);
		ImageButton ibtnBack = (ImageButton) findViewById(R.id.ib_back);
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(this);
		tvMale = (TextView) findViewById(R.id.tv_male);
		tvFemale = (TextView) findViewById(R.id.tv_female);
		tvMale.setOnClickListener(this);
		tvFemale.setOnClickListener(this);
		// Bounds must be set by hand because setCompoundDrawables draws a drawable at its own
		// bounds, which start out empty, so without this the checkbox would not show.
		drawableSelected = getResources().getDrawable(R.drawable.checkbox_24);
		drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth(), drawableSelected.getMinimumHeight());
		onSexChanged(sex);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.tv_male:
			onSexChanged(1);
			setBack();
			break;
		case R.id.tv_female:
			onSexChanged(2);
			setBack();
			break;
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void onSexChanged(int sex)
	{
		this.sex = sex;
		// Only one of the two labels gets the checkbox at its right end.
		tvMale.setCompoundDrawables(null, null, sex == 1 ? drawableSelected : null, null);
		tvFemale.setCompoundDrawables(null, null, sex != 1 ? drawableSelected : null, null);
	}

	private void setBack()
	{
		Intent intent = new Intent();
		intent.putExtra("sex", sex);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
