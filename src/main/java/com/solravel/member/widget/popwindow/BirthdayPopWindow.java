/*
 * Birthday picker popup with year, month and day wheels and a zodiac lookup. The constructor reads
 * today's date into the *_current fields before building the wheels, because the year range of
 * current year minus 100 up to the current year depends on them. Wheels start at the date in
 * formatDateString, or today when it does not parse. Listeners rebuild the day wheel when the year
 * or month changes. OK formats the picked date as yyyy-MM-dd, looks up its sign, and sends both to
 * the caller's Handler in a Bundle with what set to RESULTCODE.
 */
package com.solravel.member.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.StringUtil;
import com.solravel.member.widget.wheel.NumericWheelAdapter;
import com.solravel.member.widget.wheel.OnWheelChangedListener;
import com.solravel.member.widget.wheel.OnWheelScrollListener;
import com.solravel.member.widget.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BirthdayPopWindow extends PopupWindow implements View.OnClickListener {

	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.first)
	WheelView first;
	@Bind(R.id.second)
	WheelView second;
	@Bind(R.id.third)
	WheelView third;
	@Bind(R.id.bt_cancel)
	Button bt_cancel;
	@Bind(R.id.spilt)
	View spilt;
	@Bind(R.id.bt_ok)
	Button bt_ok;

	/** The minimum age. */
	private static final int OFFSET_MIN_AGE = 0;
	/** The maximum age. */
	private static final int OFFSET_MAX_AGE = 100;

	/**
	 * Today's date; month is kept 1-based.
	 */
	private int year_current;
	private int month_current;
	private int day_current;

	private Handler selectHandler;
	private Context context;

	private View menuView;

	/**
	 * 将12星座与12个月进行匹配.
	 */
	private static final int[] dayArr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
	private static final String[] constellationArr = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
			"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

	/**
	 * 获取星座.
	 * 
	 * @param month
	 *            月份
	 * @param day
	 *            日期
	 */
	public static String getConstellation(int month, int day) {
		// Month must be 1 to 12. A day before the month's cutoff gives the sign at month-1,
		// otherwise the one at month. For example, month 1 day 19 gives index 0 and day 20 gives
		// index 1. The array has 13 entries, so month 12 on or after day 22 reads index 12, which
		// holds the same string as index 0.
		return day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
	}

	private String formatDateString;

	/**
	 * Used as Message.what on the message sent to selectHandler.
	 */
	public static final int RESULTCODE = 200;

	public BirthdayPopWindow(Context context, Handler selectHandler, String formatDateString) {
		super(context);
		this.context = context;
		this.selectHandler = selectHandler;
		this.formatDateString = formatDateString;
		menuView = createView();
		setCalendar();

		initViews();
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
	}

	private void setCalendar() {
		Date dateStart = new Date();
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(dateStart);
		year_current = calendar.get(Calendar.YEAR);
		month_current = calendar.get(Calendar.MONTH) + 1;
		day_current = calendar.get(Calendar.DAY_OF_MONTH);
		LogUtils.d("SCDebug", "----EditUserInfo---month_curren:" + month_current + ",month_day"
				+ day_current + ",year_current" + year_current);
	}

	private void initViews() {
		spilt.setVisibility(View.GONE);
		tv_title.setText(context.getString(R.string.birthday));

		initWheel(first, 1);
		initWheel(second, 2);
		initWheel(third, 3);

	}

	private void initWheel(WheelView wheel, int id) {

		wheel.setVisibility(View.VISIBLE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			// A null formatDateString turns into "null 00:00", which fails to parse, so the wheels
			// fall back to today.
			date = sdf.parse(formatDateString + " 00:00");
		} catch (ParseException e) {
			date = new Date();
		}
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(date);
		wheel.setVisibleItems(3);
		switch (id) {
			case 1:
				int year = calendar.get(Calendar.YEAR);
				LogUtils.d("SCDebug", "---EditUserInfo.initWheel()---year_wheel:" + year);
				// The year wheel has 101 items, and an item's index is its year minus
				// (year_current - 100). Item 70 is therefore 30 years before the current year.
				wheel.setAdapter(new NumericWheelAdapter(year_current - OFFSET_MAX_AGE, year_current
						+ OFFSET_MIN_AGE, "%d"));
				if (TextUtils.isEmpty(formatDateString)) {
					wheel.setCurrentItem(70);
				} else {
					wheel.setCurrentItem(year - (year_current - OFFSET_MAX_AGE));
				}
				break;
			case 2:

				wheel.setAdapter(new NumericWheelAdapter(1, 12, "%d"));
				// Calendar.MONTH is 0-based, so it is already the index into the 1 to 12 adapter.
				wheel.setCurrentItem(calendar.get(Calendar.MONTH));
				break;
			case 3:
				// As many days as the initial date's month has, like updateStatus after a change.
				wheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
				// Days start at 1 while indexes start at 0.
				wheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
				break;
		}
		// The listeners are added after the starting item is set, so that first selection has no
		// listener to notify.
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);// 是否可循环滑动
		wheel.setInterpolator(new AnticipateOvershootInterpolator());// 设置滑动弹出效果

	}

	/**
	 * True while any wheel is scrolling. changedListener skips updates then, and
	 * onScrollingFinished runs a single update when the scroll stops.
	 */
	private boolean wheelScrolled = false;

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateStatus(wheel);
			}
		}
	};

	// Scrolling listeners
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateStatus(wheel);
		}
	};

	private void sendMsg() {
		// The picked date is stored back into formatDateString.
		formatDateString = getAllCode();
		// Splitting yyyy-02-05 on "-" gives parts 1 and 2, month 2 and day 5, for the sign lookup.
		String constellation = getConstellation(StringUtil.toInt(getAllCode().split("-")[1]),
				StringUtil.toInt(getAllCode().split("-")[2]));
		Bundle bundle = new Bundle();
		// The caller reads "data" for the date string and "data1" for the sign. The Bundle travels
		// as the message's obj.
		bundle.putString("data", formatDateString);
		bundle.putString("data1", constellation);
		LogUtils.d("SCDebug", "---" + formatDateString);
		Message msg = selectHandler.obtainMessage(RESULTCODE, bundle);
		selectHandler.sendMessage(msg);
	}

	private View createView() {
		// Uses the same layout as the bank picker, so both popups bind the same ids.
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_bank_list, null);
		ButterKnife.bind(this, view);
		return view;
	}

	// Resets the day wheel to the number of days in the selected month
	private void updateStatus(WheelView wheel) {
		// Only year or month changes reach here, since day changes cannot alter the month length.
		// The day wheel is always reset to its first item.
		if (wheel == second || wheel == first) {
			int month = second.getCurrentItem() + 1;
			if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10
					|| month == 12) {
				third.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			} else if (month == 2) {
				// Leap years are divisible by 4 but not by 100, or divisible by 400. So 1900 gets
				// 28 days in February and 2000 gets 29.
				int year = first.getCurrentItem() + (year_current - OFFSET_MAX_AGE);
				LogUtils.d("SCDebug", "---" + getClass().getName() + "---updateStatus-- year=" + year
						+ ",month=" + month);
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
					third.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
				} else {
					third.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			} else {
				third.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
			}
			third.setCurrentItem(0);
		}
	}

	@OnClick({R.id.bt_cancel, R.id.bt_ok})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_cancel:
				dismiss();
				break;
			case R.id.bt_ok: // 确认
				sendMsg();
				dismiss();
				break;
		}
	}

	/**
	 * Pads to two digits: 5 becomes "05" and 12 stays "12".
	 */
	private String fromatString(int currentItem) {
		String format = "";
		if (currentItem >= 10) {
			format = format + currentItem;
		} else {
			format = "0" + currentItem;
		}
		return format;
	}

	private String getAllCode() {
		StringBuilder sb = new StringBuilder();
		// The year is the wheel index plus the base year. Month and day are index plus 1,
		// zero-padded.
		sb.append(String.valueOf(this.first.getCurrentItem() + (year_current - OFFSET_MAX_AGE)));
		sb.append("-");
		sb.append(fromatString(second.getCurrentItem() + 1));
		sb.append("-");
		sb.append(fromatString(third.getCurrentItem() + 1));
		LogUtils.d("SCDebug", "---EditUserInfo---getAllcode:" + sb.toString());
		return sb.toString();
	}

}
