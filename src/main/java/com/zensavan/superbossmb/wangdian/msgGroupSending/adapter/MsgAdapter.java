/*
 * Binds one group-message send record to each list row. initView looks up the row's views by id
 * and stores them in shared fields, and initData reads the MsgBeanItem at that position and fills
 * those fields. initData relies on initView having run for the same row first, since otherwise the
 * fields are null or hold another row's views. Text is set only for non-null bean fields. The
 * target code and the send status decide which views are shown.
 */
package com.zensavan.superbossmb.wangdian.msgGroupSending.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.adapter.BaseAdapter;
import com.example.estewardslib.base.adapter.ViewHolder;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.wangdian.msgGroupSending.bean.MsgBeanItem;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseAdapter {
    /**
     * Same list handed to the base class; initData casts each element to MsgBeanItem, so any other
     * element type throws ClassCastException.
     */
    private List<Object> msgList = new ArrayList<>();
    /**
     * These view fields hold only the most recently bound row's views, since each initView call
     * overwrites them.
     */
    private TextView tv_msg_content, tv_sum_num, tv_success_num, tv_failed_num;
    private TextView tv_send_date, tv_send_target, tv_send_state;
    private ImageView iv_auto_icon;
    private View line_fenge, line_fenge_first;


    public MsgAdapter(Activity activity, List<Object> msgList) {
        super(activity, msgList);
        this.msgList = msgList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msg_group_sending;
    }

    @Override
    public void initView(int position, View convertView) {
        line_fenge = ViewHolder.get(convertView, R.id.line_fenge);
        line_fenge_first = ViewHolder.get(convertView, R.id.line_fenge_first);
        tv_send_date = ViewHolder.get(convertView, R.id.tv_send_date);
        tv_send_target = ViewHolder.get(convertView, R.id.tv_send_target);
        iv_auto_icon = ViewHolder.get(convertView, R.id.iv_auto_icon);
        tv_send_state = ViewHolder.get(convertView, R.id.tv_send_state);

        tv_msg_content = ViewHolder.get(convertView, R.id.tv_msg_content);
        tv_sum_num = ViewHolder.get(convertView, R.id.tv_sum_num);
        tv_success_num = ViewHolder.get(convertView, R.id.tv_success_num);
        tv_failed_num = ViewHolder.get(convertView, R.id.tv_failed_num);

    }

    @Override
    public void setListener(int position, View convertView) {
    }

    @Override
    public void initData(int position, View convertView) {
        // An empty list returns early; a non-empty list still needs position within range for get.
        if (msgList.size() == 0)
            return;
        MsgBeanItem bean = (MsgBeanItem) msgList.get(position);
        if (bean == null)
            return;
        // A null field skips setText, leaving whatever text the view already showed.
        if (bean.operatetime != null)
            tv_send_date.setText(bean.operatetime);

        // Maps target codes 0 to 8 to labels; any other code, such as "9", leaves str empty and
        // clears the target text.
        if (bean.tosend != null) {
            String str = "";
            if ("0".equals(bean.tosend)) {
                str = "自定义";
            } else if ("1".equals(bean.tosend)) {
                str = "本店所有粉丝";
            } else if ("2".equals(bean.tosend)) {
                str = "本月新粉丝";
            } else if ("3".equals(bean.tosend)) {
                str = "未交易粉丝";
            } else if ("4".equals(bean.tosend)) {
                str = "交易超过1次未达到3次";
            } else if ("5".equals(bean.tosend)) {
                str = "交易超过3次未达到5次";
            } else if ("6".equals(bean.tosend)) {
                str = "交易超过5次";
            } else if ("7".equals(bean.tosend)) {
                str = "有欠款的粉丝";
            } else if ("8".equals(bean.tosend)) {
                str = "本月生日粉丝";
            }
            tv_send_target.setText(str);
        }


        // The icon is visible only for code 8 and is hidden with GONE for every other or null
        // code.
        if (bean.tosend != null && "8".equals(bean.tosend)) {
            iv_auto_icon.setVisibility(View.VISIBLE);
        } else {
            iv_auto_icon.setVisibility(View.GONE);
        }


        if (bean.sendstatus != null) {
            tv_send_state.setText(bean.sendstatus);
            // For these two statuses the success, failure and separator views become INVISIBLE,
            // which keeps their space, and the total comes from sendcount; for example sendcount
            // "50" shows "共发送:    50条". Any other status uses alltotal instead, and a null
            // sendstatus changes neither.
            if ("发送中".equals(bean.sendstatus) || "审核中".equals(bean.sendstatus)) {
                tv_success_num.setVisibility(View.INVISIBLE);
                tv_failed_num.setVisibility(View.INVISIBLE);
                line_fenge.setVisibility(View.INVISIBLE);
                line_fenge_first.setVisibility(View.INVISIBLE);
                if (bean.sendcount != null) {
                    tv_sum_num.setText("共发送:    " + bean.sendcount + "条");
                }
            } else {
                tv_success_num.setVisibility(View.VISIBLE);
                tv_failed_num.setVisibility(View.VISIBLE);
                line_fenge.setVisibility(View.VISIBLE);
                line_fenge_first.setVisibility(View.VISIBLE);
                if (bean.alltotal != null) {
                    tv_sum_num.setText("共发送:    " + bean.alltotal + "条");
                }
            }
        }

        if (bean.sendcontent != null)
            tv_msg_content.setText(bean.sendcontent);
        // Success and failure counts are written even while the status branch above has hidden
        // them.
        if (bean.sendsuccesscount != null)
            tv_success_num.setText("成功:    " + bean.sendsuccesscount + "条");
        if (bean.sendfailcount != null)
            tv_failed_num.setText("失败:    " + bean.sendfailcount + "条");

    }

}
