/*
 * Binds withdrawal records of TixianItem into wd_item_txjilu rows, caching the row's views in a
 * ViewHolder. Each row shows the account type, bank name and card tail, the amount to two
 * decimals, and the finish time as hour and minute. fundStatus drives the status text, colours,
 * icon and strike-through. As in the income list, a date header appears only when the finish date
 * differs from the previous row's date, and the flag is stored on the item.
 */
package com.zensavan.superbossmb.wangdian.shouru.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.shouru.bean.TixianItem;

/**
 * 文 件 名: TixianAdapter
 * 文件描述:  提现列表 的 适配器
 */

public class TixianAdapter<T> extends AdapterBase<T> {
    /**
     * Kept so that colours can be read from this activity's resources when styling rows.
     */
    private Activity act;

    public TixianAdapter(Activity act) {
        super(act);
        this.act = act;
    }

    @Override
    protected View getExView(int position, View convertView,
                             ViewGroup parent, LayoutInflater inflater) {

        // A new row is inflated only when there is no view to recycle, and its child views are
        // stored in a ViewHolder attached with setTag. A recycled view returns its holder through
        // getTag, so every field set below must be reset on each bind.
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.wd_item_txjilu, null);
            vh.tv_txjl_item_topdate = (TextView) convertView
                    .findViewById(R.id.tv_txjl_item_topdate);
            vh.tv_txjl_item_money = (TextView) convertView.findViewById(R.id.tv_txjl_item_money);
            vh.tv_txjl_money = (TextView) convertView.findViewById(R.id.tv_txjl_money);
            vh.tv_txjl_item_date = (TextView) convertView.findViewById(R.id.tv_txjl_item_date);
            vh.tv_txjl_item_type = (ImageView) convertView.findViewById(R.id.tv_txjl_item_type);
            vh.tv_txjl_result = (TextView) convertView.findViewById(R.id.tv_txjl_result);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final TixianItem actSignLog = (TixianItem) getItem(position);
        TixianItem i = null;
        if (position > 0) {
            i = (TixianItem) getItem(position - 1);
        } else {
            actSignLog.setSelect(true);
        }
        String bankNo = "";
        String bankName = "";
        // Both a null bankName and the literal text "null" show the no-account label.
        if (actSignLog.bankName == null) {
            bankName = "无账号";
        } else if (actSignLog.bankName.equals("null")) {
            bankName = "无账号";
        } else {
            bankName = actSignLog.bankName;
        }
        String wei = "";
        // Only the last four characters of bankCardNo are shown after the tail label, so
        // "6222001234" yields "1234". The card number must therefore be at least four characters
        // long. When it is empty, both the label and the digits stay empty.
        if (actSignLog.bankCardNo != null && !actSignLog.bankCardNo.equals("")) {
            wei = "尾号";
            bankNo = actSignLog.bankCardNo.substring(actSignLog.bankCardNo.length() - 4, actSignLog.bankCardNo.length());
        }

        // publicTag "N" selects the personal-account prefix and "Y" the company prefix. Null or
        // any other value selects the combined personal-and-company prefix.
        if (actSignLog.publicTag != null && actSignLog.publicTag.equals("N")) {
            vh.tv_txjl_item_money.setText("个人账户  " + bankName + wei + bankNo);
        } else if (actSignLog.publicTag != null && actSignLog.publicTag.equals("Y")) {
            vh.tv_txjl_item_money.setText("公司账户  " + bankName + wei + bankNo);
        } else {
            vh.tv_txjl_item_money.setText("个人和公司账户  " + bankName + wei + bankNo);
        }
        // amount must be a numeric string; "100" is shown as "100.00".
        vh.tv_txjl_money.setText(String.format("%.2f", Double.valueOf(actSignLog.amount)));

        // Same time extraction as the income list, applied to finishTime: the first two
        // colon-separated fields after the space.
        if (actSignLog != null && actSignLog.finishTime != null) {
            String[] split = actSignLog.finishTime.split(" ");
            if (split != null && split.length >= 2) {
                String[] split1 = split[1].split(":");
                if (split1 != null && split1.length >= 2) {
                    vh.tv_txjl_item_date.setText(split1[0] + ":" + split1[1]);
                }
            }

        }
        // fundStatus must be non-null. Each branch sets the result text, its colour, the icon, the
        // amount colour and the paint flags together, because the holder may still carry another
        // row's styling. A status outside these five keeps the previous row's styling.
        if (actSignLog.fundStatus.equals("SUCCESS")) {
            vh.tv_txjl_result.setText("提现成功");
            vh.tv_txjl_result.setTextColor(act.getResources().getColor(R.color.gray_text));
            vh.tv_txjl_item_type.setImageResource(R.drawable.icon_tixianchenggong);
            vh.tv_txjl_money.setTextColor(act.getResources().getColor(R.color.black));
            vh.tv_txjl_money.getPaint().setFlags(0);
        } else if (actSignLog.fundStatus.equals("FAIL")) {
            vh.tv_txjl_result.setText("提现失败");
            vh.tv_txjl_result.setTextColor(act.getResources().getColor(R.color.red_E66666));
            vh.tv_txjl_item_type.setImageResource(R.drawable.icon_tixianshibai);
            vh.tv_txjl_money.setTextColor(act.getResources().getColor(R.color.gray_text));
            // The strike-through flag marks failed and closed amounts. The other branches set the
            // flags to 0, which removes a strike-through left on a recycled view.
            vh.tv_txjl_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (actSignLog.fundStatus.equals("CLOSE")) {
            vh.tv_txjl_result.setText("提现关闭");
            vh.tv_txjl_result.setTextColor(act.getResources().getColor(R.color.red_E66666));
            // A closed withdrawal reuses the success icon but takes the failure text colour and
            // strike-through.
            vh.tv_txjl_item_type.setImageResource(R.drawable.icon_tixianchenggong);
            vh.tv_txjl_money.setTextColor(act.getResources().getColor(R.color.gray_text));
            vh.tv_txjl_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (actSignLog.fundStatus.equals("PROCESSING")){
            vh.tv_txjl_result.setText("提现中");
            vh.tv_txjl_result.setTextColor(act.getResources().getColor(R.color.blue));
            vh.tv_txjl_item_type.setImageResource(R.drawable.icon_dengdaifangkuan);
            vh.tv_txjl_money.setTextColor(act.getResources().getColor(R.color.black));
            vh.tv_txjl_money.getPaint().setFlags(0);
        } else if (actSignLog.fundStatus.equals("INIT")) {
            vh.tv_txjl_result.setText("初始状态");
            vh.tv_txjl_result.setTextColor(act.getResources().getColor(R.color.blue));
            vh.tv_txjl_item_type.setImageResource(R.drawable.icon_dengdaifangkuan);
            vh.tv_txjl_money.setTextColor(act.getResources().getColor(R.color.black));
            vh.tv_txjl_money.getPaint().setFlags(0);
        }


        // The first ten characters of finishTime form the date header. A shorter value leaves
        // string empty and the header text unset.
        String string = "";
        if (actSignLog.finishTime != null && actSignLog.finishTime.length() >= 10) {
            string = actSignLog.finishTime.substring(0, 10);
            vh.tv_txjl_item_topdate.setText(string);
        }

        // Consecutive rows with the same date share one header, because only the first of them
        // keeps the select flag. If the previous item lacks a usable date, the flag stays as an
        // earlier bind left it.
        if (i != null && i.finishTime != null && i.finishTime.length() >= 10) {

            String substring = i.finishTime.substring(0, 10);
            if (substring.equals(string)) {
                actSignLog.setSelect(false);
            } else {
                actSignLog.setSelect(true);
            }
        }

        if (actSignLog.isSelect()) {
            vh.tv_txjl_item_topdate.setVisibility(View.VISIBLE);
        } else {
            vh.tv_txjl_item_topdate.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * One instance per inflated row, attached to the row root with setTag and read back with
     * getTag when the row is recycled.
     */
    static class ViewHolder {
        TextView tv_txjl_item_topdate;
        TextView tv_txjl_item_money;
        TextView tv_txjl_money;
        TextView tv_txjl_item_date;
        ImageView tv_txjl_item_type;
        TextView tv_txjl_result;
    }

    /**
     * Empty; all binding for this adapter happens in getExView.
     */
    public void initView(int position, View view) {
    }
}
