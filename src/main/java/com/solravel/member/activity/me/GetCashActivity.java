/*
 * Lets a signed-in user withdraw money to a bank card: it shows the balance, loads the banks and
 * then the user's saved card to prefill the form, checks the amount and posts the withdrawal. On
 * start, getBankList fills bankList and the code-to-name map bankMAp, and only on a non-empty
 * reply calls getBankData, which needs that map to turn the saved bank code into a name. The bank
 * row opens a pop-up over bankList, and a BANK_CHOOSE event received while resumed sets bank_code
 * and the shown name. The submit button runs checkEmpty, which fills name, card_number and
 * get_money, and then mention sends them.
 */
package com.solravel.member.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solravel.member.R;
import com.solravel.member.activity.base.BaseActivity;
import com.solravel.member.events.ServiceEvent;
import com.solravel.member.models.BankModel;
import com.solravel.member.models.BaseListModel;
import com.solravel.member.utils.DeviceUtil;
import com.solravel.member.utils.SystemUtils;
import com.solravel.member.utils.ToastUtils;
import com.solravel.member.utils.httphelper.GetListHelper;
import com.solravel.member.utils.httphelper.SimpleHelper;
import com.solravel.member.widget.FButton;
import com.solravel.member.widget.popwindow.BankPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCashActivity extends BaseActivity {
    @Bind(R.id.tv_money)
    TextView tv_money;
    /**
     * The value is copied from userModel when the screen opens. checkEmpty compares the typed
     * amount against it, and the success callback subtracts from it without writing the result
     * back here.
     */
    private double balance;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_card_number)
    EditText et_bank_id;
    @Bind(R.id.tv_bank)
    TextView tv_bank;
    @Bind(R.id.rl_select_bank)
    RelativeLayout rl_select_bank;
    @Bind(R.id.et_withdraw_money)
    EditText et_money;
    @Bind(R.id.btn_get_cash)
    FButton btn_get_cash;

    private String name;
    private String card_number;
    /**
     * It is set only by checkEmpty when the form passes, as a float parse of the typed amount.
     * mention sends it, and the success callback subtracts it from balance.
     */
    private float get_money = 0;
    private String withdraw_money;
    /**
     * It is filled from the saved card in getBankData or by a BANK_CHOOSE event; checkEmpty tests
     * only the bank name shown in tv_bank, not this code.
     */
    private String bank_code;
    private String bank_name;
    private SimpleHelper getCashHelper;

    private BankPopWindow bankPopWindow;
    private List<BankModel> bankList = new ArrayList<>();

    private GetListHelper<BankModel> bankListHelper;
    private GetListHelper<BankModel> bankDataHelper;
    /**
     * Maps bank_code to bank_name; it is built from each bank-list reply and read by getBankData
     * to label the saved card's bank, and a repeated code keeps the last name.
     */
    HashMap<String, String> bankMAp;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_get_cash);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        initTitle(R.string.ask_get_cash);
        if (userModel != null) {
            balance = userModel.balance;
            // The raw double goes through string concatenation, so 20.0 shows as "20.0" inside the
            // price format, unlike the formatted value shown after a withdrawal.
            tv_money.setText(getResources().getString(R.string.price_with_value, "" + balance));
        }

        // The map must exist before getBankList runs, because its success callback writes into it.
        bankMAp = new HashMap<>();
        getBankList();
    }

    @OnClick({R.id.rl_select_bank, R.id.btn_get_cash})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_bank:
                showBankList();
                break;
            case R.id.btn_get_cash:
                // mention runs only when every field passes; otherwise checkEmpty has already
                // shown the toast for the first check that failed.
                if (checkEmpty())
                    mention();
                break;
            default:
                break;
        }
    }


    private void showBankList() {
        if (bankPopWindow == null) {
            // The pop-up is built with the list reference held at that moment; when the bank list
            // arrives, getBankList drops it so that the next tap builds it with the new list.
            bankPopWindow = new BankPopWindow(mContext, bankList);
        }
        // The pop-up is shown centred in the window, and the title view serves only as the anchor
        // into that window.
        bankPopWindow.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
        // This dims the screen behind the pop-up. The dismiss listener set below restores full
        // opacity, and it is set again on each show.
        SystemUtils.setAlpha(mContext, 0.5f);
        bankPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SystemUtils.setAlpha(mContext, 1f);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while the activity is resumed; a bank choice posted while it is
        // paused does not reach onEventMainThread.
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }


    private void mention() {
        // The dialog stays up until one of the two callbacks stops it.
        ToastUtils.startProgressDialog(mContext, R.string.str_waiting);
        // The helper and its callbacks are built on the first submit and reused for later ones.
        if (getCashHelper == null) {
            getCashHelper = new SimpleHelper(mContext) {
                @Override
                public void rightCallBack(JSONObject resultJson) throws Exception {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, R.string.get_cash_success, 2000);
                    // For example, balance 20.0 and get_money 12.5 give 7.5, which is stored in
                    // userModel and shown formatted, while the balance field keeps 20.0.
                    double money = balance - get_money;
                    userModel.setBalance(money);
                    tv_money.setText(getResources().getString(R.string.price_with_value, DeviceUtil.formatFeeFloat(money)));//余额更新
                    // This tells listeners on the bus that a withdrawal went through.
                    eventBus.post(new ServiceEvent(ServiceEvent.GET_CASH_SUCCESS));
                    // The screen waits 2000 ms, as long as the success toast, before closing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);

                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.stopProgressDialog();
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }

        String url = "https://member.clinic.example/api/account/mention";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getToken());
        params.put("realname", name);
        params.put("bank_code", bank_code);
        params.put("card_number", card_number);
        // String.valueOf is applied to the float, so 12.5 is sent as "12.5" and 10 as "10.0".
        params.put("money", String.valueOf(get_money));
        getCashHelper.excute(url, params);
    }


    /**
     * Loads the user's saved cards and prefills name, card number and bank from the first one. It
     * is called only from getBankList's success, so bankMAp already holds the bank names.
     */
    private void getBankData() {
        if (bankDataHelper == null) {
            bankDataHelper = new GetListHelper<BankModel>(mContext, BankModel.class) {
                public void onSuccess(BaseListModel<BankModel> baseListModel, JSONObject resultJson) {
                    // This local list shadows the bankList field, so the field and the pop-up are
                    // left as they were.
                    List<BankModel> bankList = baseListModel.data;
                    if (bankList != null && bankList.size() > 0) {
                        BankModel bankModel = bankList.get(0);
                        if (bankModel != null) {
                            et_name.setText(bankModel.realname);
                            et_bank_id.setText(bankModel.bank_card);
                            bank_code = bankModel.bank_code;
                            if (!TextUtils.isEmpty(bank_code)) {
                                // A code that is absent from bankMAp yields a null name.
                                bank_name = bankMAp.get(bank_code);
                                tv_bank.setText(bank_name);
                            }
                        }
                    }
                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        String url = "https://member.clinic.example/api/account/list-bankcard";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getToken());
        bankDataHelper.excute(url, params);
    }

    /**
     * Fetches all banks. Each reply replaces bankList, adds code-to-name pairs to bankMAp and, if
     * the list is non-empty, chains to getBankData for the prefill.
     */
    private void getBankList() {
        if (bankListHelper == null) {
            bankListHelper = new GetListHelper<BankModel>(mContext, BankModel.class) {
                public void onSuccess(BaseListModel<BankModel> baseListModel, JSONObject resultJson) {
                    bankList = baseListModel.data;
                    // A pop-up built before this reply holds the old list: the next tap builds it anew.
                    bankPopWindow = null;
                    // An empty or null reply skips the prefill, so the user types every field and
                    // picks a bank by hand.
                    if (bankList != null && bankList.size() > 0) {
                        for (BankModel bank : bankList) {
                            bankMAp.put(bank.bank_code, bank.bank_name);
                        }
                        getBankData();
                    }

                }

                @Override
                public void errCallBack(String errMsg) {
                    ToastUtils.show(mContext, errMsg);
                }
            };
        }
        String url = "https://member.clinic.example/api/bank/list";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getToken());
        bankListHelper.excute(url, params);
    }


    /**
     * The event bus calls this on the main thread for each ServiceEvent while the activity is
     * registered. Only BANK_CHOOSE with a non-null bank changes state; other types are ignored.
     */
    public void onEventMainThread(ServiceEvent serviceEvent) {
        int type = serviceEvent.type;
        BankModel bankModel = serviceEvent.bankModel;
        switch (type) {
            case ServiceEvent.BANK_CHOOSE:
                if (bankModel != null) {
                    bank_code = bankModel.bank_code;
                    // checkEmpty reads the bank name back from this view, so setting it here is
                    // what lets the form pass the bank check.
                    tv_bank.setText(bankModel.bank_name);
                }
                break;
        }
    }


    /**
     * Reads and normalises every field, then tests them in order and stops at the first failure
     * with its own toast. Only a full pass sets get_money and returns true.
     */
    private boolean checkEmpty() {
        boolean canmention = false;
        name = et_name.getText().toString().trim();
        // Spaces anywhere in the card number are removed, so "6222 0000" becomes "62220000".
        card_number = et_bank_id.getText().toString().trim().replaceAll(" ", "");
        withdraw_money = et_money.getText().toString().trim();
        bank_name = tv_bank.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mContext, R.string.real_name_null);
        } else if (TextUtils.isEmpty(card_number)) {
            ToastUtils.show(mContext, R.string.bank_number_0);
        } else if (TextUtils.isEmpty(bank_name)) {
            ToastUtils.show(mContext, R.string.choose_bank);
        } else if (TextUtils.isEmpty(withdraw_money) || !withdraw_money.matches("\\d+\\.?\\d*|\\.\\d+")) {
            // A lone "." (the decimal keyboard allows it) is no amount.
            ToastUtils.show(mContext, R.string.input_getcash_money);
        } else if (Double.parseDouble(withdraw_money) < 10) {
            // This is reached when the amount is under 10: exactly 10 passes, and so does exactly
            // 5000 in the next test.
            ToastUtils.show(mContext, R.string.getcash_money_10);
        } else if (Double.parseDouble(withdraw_money) > 5000) {
            ToastUtils.show(mContext, R.string.getcash_money_5000);
        } else if (((Double.parseDouble(withdraw_money) - balance) > 0) || (balance < 0)) {
            // For example, with balance 20, an amount of 25 gives 25 - 20 = 5 > 0 and lands here,
            // while 20 gives 0 and passes. A negative balance fails whatever the amount.
            ToastUtils.show(mContext, R.string.not_enough_balance);
        } else {
            // The amount is stored as a float for the request, while the checks above used a
            // double parse of the same text.
            get_money = Float.parseFloat(withdraw_money);
            canmention = true;
        }

        return canmention;
    }
}
