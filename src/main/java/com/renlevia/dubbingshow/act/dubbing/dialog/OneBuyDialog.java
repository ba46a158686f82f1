/*
 * Shows a quantity picker for an OneBuyItem, with the diamond total and a confirm button that
 * either confirms the purchase or leads to recharging. onCreate binds the views and calls
 * initView. initView dismisses the dialog if no signed-in user data is present; otherwise it works
 * out how many units remain, starts the quantity at 1, reads the diamond balance and attaches the
 * text watcher. The watcher and the less/more buttons both end in setOrder or setCount, which
 * rewrite the total and switch the confirm label between its confirm and recharge texts. onClick
 * later reads that label to choose between calling the listener with the quantity and opening
 * PayListActivity.
 */
package com.renlevia.dubbingshow.act.dubbing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.pay.PayListActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.dubbing.OneBuyItem;
import com.evsavio.appsdk.modle.user.UserWrapper;

public class OneBuyDialog extends Dialog {

    private Context mContext;
    private IBalancePayDialogListener listener;

    @Bind(R.id.all_count)
    TextView allCount;
    @Bind(R.id.protocol)
    TextView protocol;
    @Bind(R.id.check)
    CheckBox check;
    @Bind(R.id.btnCancel)
    TextView btnCancel;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    @Bind(R.id.less)
    TextView less;
    @Bind(R.id.count)
    EditText count;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.one_order)
    TextView oneOrder;

    /**
     * Supplies the unit price and the total and current counts; it is set once in the constructor.
     */
    private OneBuyItem oneBuyItem;
    /**
     * Diamond balance, assigned only in initView, so purchases made while the dialog is open do
     * not change it.
     */
    private float gold;
    /**
     * Units still available (total minus current), used as the upper bound for the quantity in
     * both the watcher and the more button.
     */
    private int lessCount;

    public OneBuyDialog(Context context, OneBuyItem oneBuyItem) {
        super(context, R.style.Dialog_Translucent_NoTitle);
        mContext = context;
        this.oneBuyItem = oneBuyItem;
    }

    public void setListener(IBalancePayDialogListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_buy);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        UserWrapper wrapper = AppSdk.getInstance().getUserWrapper();
        // Returning right after dismiss leaves gold and lessCount at 0 and the watcher unattached.
        if (wrapper == null || wrapper.getUser() == null || wrapper.getUserExtra() == null || AppSdk.getInstance().getUserid() == 0) {
            dismiss();
            return;
        }
        lessCount = oneBuyItem.getTotal_count() - oneBuyItem.getCur_count();
        // The starting "1" is written before the watcher is added, so it does not trigger the
        // watcher; setOrder draws the quantity-1 total instead.
        count.setText("1");
        count.setSelection(count.getText().length());
        gold = wrapper.getUserExtra().getGold2();
        setOrder();
        count.addTextChangedListener(textWatcher);
    }

    private void setOrder() {
        // A price is whole when truncating it to int loses nothing: 5.0 shows as "5", while 2.5
        // fails the check and shows through float concatenation as "2.5".
        int i = (int) oneBuyItem.getCost_price();
        if (i == oneBuyItem.getCost_price()) {
            oneOrder.setText(i + "钻");
            allCount.setText(i + "钻");
        } else {
            oneOrder.setText(oneBuyItem.getCost_price() + "钻");
            allCount.setText(oneBuyItem.getCost_price() + "钻");
        }
        // Compares the single unit price with the balance, which matches the quantity of 1 that
        // every caller sets just before.
        if (oneBuyItem.getCost_price() <= gold) {
            tvSure.setText("确定");
        } else {
            tvSure.setText("余额不足，去充值");
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A typed 0 is replaced by 1 while units are left. Each setText here runs this watcher again with the new
            // text before the next line executes. An empty field changes nothing, so the total
            // keeps its last value.
            if (!(TextUtil.isEmpty(OneBuyDialog.this.count.getText().toString())) && Integer.parseInt(OneBuyDialog.this.count.getText().toString()) == 0 && lessCount > 0) {
                OneBuyDialog.this.count.setText("1");
                setOrder();
            } else if (!(TextUtil.isEmpty(OneBuyDialog.this.count.getText().toString()))) {
                if (lessCount < Integer.parseInt(OneBuyDialog.this.count.getText().toString())) {
                    OneBuyDialog.this.count.setText(String.valueOf(lessCount));
                }
                setCount(Integer.valueOf(OneBuyDialog.this.count.getText().toString()));
            }
        }
    };
    private CharSequence temp;

    private void setCount(int addCount) {
        // Total is unit price times quantity; 2.5 × 3 = 7.5 has a fraction and is shown with one
        // decimal, while 2.0 × 3 = 6.0 shows as "6".
        float price = oneBuyItem.getCost_price() * addCount;
        int i = (int) price;
        if (price == i) {
            allCount.setText(i + "钻");
        } else {
            String result = String.format("%.1f", price);
            allCount.setText(result + "钻");
        }
        // setText puts the caret back at the start, so it is moved to the end after each rewrite.
        OneBuyDialog.this.count.setSelection(OneBuyDialog.this.count.getText().length());
        if (price <= gold) {
            tvSure.setText("确定");
        } else {
            tvSure.setText("余额不足，去充值");
        }
    }

    /**
     * Empty or zero resets to 1. Otherwise "more" adds one, capped at lessCount (with 4 left, 4
     * stays 4), and "less" subtracts one, floored at 1.
     */
    private void toSetCount(boolean isAdd) {
        if (TextUtil.isEmpty(OneBuyDialog.this.count.getText().toString()) || Integer.parseInt(OneBuyDialog.this.count.getText().toString()) == 0) {
            OneBuyDialog.this.count.setText("1");
            setOrder();
        } else {
            int addCount = Integer.parseInt(OneBuyDialog.this.count.getText().toString());
            if (isAdd) {
                addCount ++;
                if (lessCount < addCount) {
                    addCount = lessCount;
                }
            } else {
                addCount--;
                if (addCount == 0)
                    addCount = 1;
            }
            // This setText runs the watcher, which already calls setCount; the next line then
            // prices the same quantity a second time.
            OneBuyDialog.this.count.setText(String.valueOf(addCount));
            setCount(addCount);
        }
    }


    @OnClick({R.id.more, R.id.tv_sure, R.id.protocol, R.id.less, R.id.btnCancel})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.less:
                toSetCount(false);
                break;
            case R.id.more:
                toSetCount(true);
                break;
            case R.id.btnCancel:
                OneBuyDialog.this.dismiss();
                break;
            case R.id.tv_sure:
                // Checks run in order: agreement ticked, field not empty, quantity not zero. The
                // first failure shows a toast and stops.
                if (!check.isChecked()) {
                    Toast.makeText(mContext, "您尚未勾选一元购协议", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtil.isEmpty(OneBuyDialog.this.count.getText().toString())) {
                    Toast.makeText(mContext, "数量不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (Integer.parseInt(OneBuyDialog.this.count.getText().toString()) == 0) {
                    Toast.makeText(mContext, "数量不能为0", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The choice depends on the exact label text written by setOrder and setCount, so
                // those strings must stay identical. The confirm path keeps the dialog open, and
                // with no listener set it does nothing.
                if (tvSure.getText().toString().equals("确定")) {
                    if (listener != null) {
                        listener.onSureClick(Integer.parseInt(count.getText().toString().trim()));
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, PayListActivity.class));
                    dismiss();
                }
                break;
            case R.id.protocol:
                // Opens the agreement page in AdActivity, passed through the "url" extra.
                Intent intent = new Intent(mContext, AdActivity.class);
                intent.putExtra("url", "http://app-host.example/app/Article/89");
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * 余额支付 dialog 监听器
     */
    public interface IBalancePayDialogListener {

        /**
         * Receives the trimmed, parsed quantity, which the earlier checks guarantee is non-empty
         * and non-zero.
         */
        void onSureClick(int count);

    }


}
