/*
 * Popup that lets the user pick one bank from a wheel. The constructor stores the list, inflates
 * and binds the layout, sets up the first wheel with an adapter over that list, and makes the
 * popup full width and focusable. OK is disabled while the wheel scrolls; once enabled, it posts a
 * BANK_CHOOSE ServiceEvent with the selected model on the default EventBus and closes the popup.
 */
package com.solravel.member.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.solravel.member.adapter.BankListAdapter;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.models.BankModel;
import com.solravel.member.widget.wheel.OnWheelScrollListener;
import com.solravel.member.widget.wheel.WheelView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BankPopWindow extends PopupWindow{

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

	private View menuView;
	private Context context;
	private List<BankModel> bankList;
	private BankListAdapter bankListAdapter;
	private BankModel bankModel;

	// Scrolling listeners
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			bt_ok.setEnabled(false);
		}

		public void onScrollingFinished(WheelView wheel) {
			bt_ok.setEnabled(true);
		}
	};

	public BankPopWindow(Context context, List<BankModel> bankList) {
		super();
		this.context = context;
		// Order matters: the list must be set before initViews builds the adapter, and createView
		// must run first because binding fills the wheel fields.
		setBankList(bankList);
		menuView = createView();
		initViews();
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Alpha 0 makes the window's own background fully transparent.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
	}

	private void initViews() {
		bankListAdapter = new BankListAdapter(bankList);
		first.setVisibleItems(5);
		first.setAdapter(bankListAdapter);
		first.addScrollingListener(scrolledListener);
		first.setValueColor(context.getResources().getColor(R.color.green_22ac38));
		// Cyclic scrolling wraps from the last bank back to the first.
		first.setCyclic(true);
		first.setInterpolator(new AnticipateOvershootInterpolator());
		first.setCurrentItem(0);
	}

	/**
	 * A null list becomes an empty one, so the isEmpty check in onClick never meets null.
	 */
	public void setBankList(List<BankModel> bankList){
		if(bankList != null){
			this.bankList = bankList;
		}else{
			this.bankList = new ArrayList<BankModel>();
		}
	}

	private View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_bank_list, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@OnClick({R.id.bt_cancel, R.id.bt_ok})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_cancel:
				dismiss();
				break;
			case R.id.bt_ok: // 确认
				// With an empty list the wheel has no item to select, so OK only closes the popup.
				if (!bankList.isEmpty()) {
					// The wheel index maps straight into bankList because the adapter was built
					// from that same list.
					BankModel bankModel = bankList.get(first.getCurrentItem());

					EventBus.getDefault().post(new ServiceEvent(ServiceEvent.BANK_CHOOSE, bankModel));
				}
				dismiss();
				break;
		}
	}
}
