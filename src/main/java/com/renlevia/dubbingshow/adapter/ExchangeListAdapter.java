/*
 * Binds exchange items to list rows and passes a tapped item's type, product id and price to a
 * listener. convert picks the icon and price format from the gold type, then attaches a click
 * handler. The handler reads the listener only when tapped, so setListener may be called before or
 * after rows are bound.
 */
package com.renlevia.dubbingshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.modle.pay.ExchangeItem;

import java.util.List;

public class ExchangeListAdapter extends CommonBaseAdapter<ExchangeItem> {

    private IExchangeListener listener;

    public void setListener(IExchangeListener listener) {
        this.listener = listener;
    }

    public ExchangeListAdapter(Context context, List<ExchangeItem> datas) {
        super(context, datas, R.layout.adapter_exchange_gold_list);
    }

    @Override
    public void convert(CommonBaseViewHolder helper, final ExchangeItem item,
                        int position) {
        ImageView icon = (ImageView) helper.getView(R.id.icon);
        TextView countTv = (TextView) helper.getView(R.id.count_tv);
        TextView priceTv = (TextView) helper.getView(R.id.price_tv);

        final String productId = item.getProduct_id();
        final int goldType = item.getGold_type();  //类型 0：钻石 2：人民币

        String price = "";
        // Type 2 shows the price with two decimals, so 6 becomes ￥6.00. Type 0 shows a rounded
        // whole number, so 60 becomes 60钻石. Any other type leaves the price text empty and sets no
        // icon.
        if (goldType == 2) {
            icon.setImageResource(R.drawable.video_gift_icon_diamond);
            price = String.format("￥%.2f", item.getPrice());
        } else if (goldType == 0) {
            icon.setImageResource(R.drawable.video_gift_icon_money);
            price = String.format("%.0f钻石", item.getPrice());
        }

        countTv.setText(item.getGold_count());
        priceTv.setText(price);

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a listener is set; the item's price is read at tap time.
                if (listener != null) {
                    listener.exchange(goldType, productId, item.getPrice());
                }
            }
        });
    }

    /**
     * Receives the tapped item's gold type, product id and price.
     */
    public interface IExchangeListener {
        void exchange(int goldType, String productId, float price);
    }
}
