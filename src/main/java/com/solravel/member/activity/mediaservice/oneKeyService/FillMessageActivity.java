/*
 * Shows one text field pre-filled with an old value and returns the trimmed new text to the
 * caller. Intent extras set the title, the initial text, a length cap, the number of lines and
 * whether text or digits are typed. These extras are read before the views are built, because
 * setViews applies them. Saving blank text shows a toast and keeps the screen open; otherwise the
 * text goes back under the "info" extra with RESULT_OK.
 */
package com.solravel.member.activity.mediaservice.oneKeyService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.utils.ToastUtils;

public class FillMessageActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Values expected in the "intputType" extra.
	 */
	public static final int INPUT_TYPE_TEXT = 0;
	public static final int INPUT_TYPE_NUM = 1;
	
	private String oldInfo;
	private String title;
	private int maxLength;
	/** 1代表为单行输入框*/
	private int maxLine;
	private int intputType;
	
	private EditText etInput;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_message);
		initIntentData();
		setViews();
	}


	private void initIntentData()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			oldInfo = intent.getStringExtra("oldInfo");
			title = intent.getStringExtra("title");
			// With the default of 1 no length filter is set, since only values above 1 install
			// one.
			maxLength = intent.getIntExtra("maxLength", 1);
			maxLine = intent.getIntExtra("maxLine", 1);
			intputType = intent.getIntExtra("intputType", INPUT_TYPE_TEXT);
		}
	}

	private void setViews()
	{
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvSave = (TextView) findViewById(R.id.ib_ok);
		tvSave.setVisibility(View.VISIBLE);
		tvSave.setOnClickListener(this);
		ImageButton ibtnBack = (ImageButton) findViewById(R.id.ib_back);
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(this);
		etInput = (EditText) findViewById(R.id.et_input);
		etInput.setText(oldInfo);
		etInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{//设置光标显示在字符的最后面
					etInput.setSelection(etInput.getText().length());
				}
			}
		});
		if(maxLength > 1)
		{
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		// A maxLine of 1 or less, including the default, makes the field single-line.
		if(maxLine > 1)
		{
			etInput.setMaxLines(maxLine);
		}else
		{
			etInput.setSingleLine(true);
		}
		// A negative type skips this block and keeps the layout's own input type; numbers above 1
		// reach the default case with the same effect.
		if(intputType >= INPUT_TYPE_TEXT)
		{
			switch(intputType)
			{
			case INPUT_TYPE_TEXT:
				// A type without the multi-line flag would make the field single-line again.
				etInput.setInputType(maxLine > 1 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_CLASS_TEXT);
				break;
			case INPUT_TYPE_NUM:
				etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_ok:
			// Trimming first means input of only spaces counts as empty.
			String content = etInput.getText().toString().trim();
			if(TextUtils.isEmpty(content))
			{
				ToastUtils.show(this, R.string.please_input_msg);
			}else
			{
				Intent intentBack = new Intent();
				intentBack.putExtra("info", content);
				setResult(Activity.RESULT_OK, intentBack);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
