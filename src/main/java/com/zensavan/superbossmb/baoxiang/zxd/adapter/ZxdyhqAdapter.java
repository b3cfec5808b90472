/*
 * Binds each voucher entry to a freshly inflated row. It turns the item's fields into labelled
 * text and picks the status display for the row. The getExView override casts every item to
 * YhqList whatever T is, so the adapter must hold only YhqList objects. A null field leaves that
 * view with the layout's default text.
 */
package com.zensavan.superbossmb.baoxiang.zxd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.estewardslib.base.AdapterBase;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.baoxiang.zxd.bean.YhqList;

public class ZxdyhqAdapter<T> extends AdapterBase<T> {
    public ZxdyhqAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected View getExView(int position, View view, ViewGroup viewGroup, LayoutInflater inflater) {
        // The passed-in view is ignored and a new row is inflated on every call, so nothing set
        // for one position carries over to another.
        view = inflater.inflate(R.layout.list_zxdyhq, null);
        YhqList result = (YhqList) getItem(position);

        TextView tv_doscount=(TextView)view.findViewById(R.id.tv_doscount);
        TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
        TextView tv_quanhao=(TextView)view.findViewById(R.id.tv_quanhao);
        TextView tv_changjing=(TextView)view.findViewById(R.id.tv_changjing);
        TextView tv_guize=(TextView)view.findViewById(R.id.tv_guize);
        TextView tv_qixian=(TextView)view.findViewById(R.id.tv_qixian);
        TextView tv_use=(TextView)view.findViewById(R.id.tv_use);
        ImageView iv_guoqi=(ImageView)view.findViewById(R.id.iv_guoqi);
        // Only two-character values are rendered. "85" becomes "8.5" plus the suffix, and any
        // value containing a zero, such as "80", keeps just its first digit, "8". Values of any
        // other length leave the text unset.
        if(result.getDoscount()!=null&&result.getDoscount().length()==2){
            if (result.getDoscount().contains("0")){
                tv_doscount.setText(result.getDoscount().substring(0,1)+"折");
            }else{
                tv_doscount.setText(result.getDoscount().substring(0,1)+"."+result.getDoscount().substring(1)+"折");
            }
        }
        if(result.getVoucherName()!=null){
            tv_name.setText(result.getVoucherName());
        }
        if(result.getUserVoucherId()!=null){
            // IDs longer than 20 characters are cut to their first 20 and followed by "...", so a
            // 25-character ID shows 20 characters plus the dots.
            if (result.getUserVoucherId().length()>20){
                tv_quanhao.setText("券号:"+result.getUserVoucherId().substring(0,20)+"...");
            }else{
                tv_quanhao.setText("券号:"+result.getUserVoucherId());
            }

        }
        if(result.getUseScene()!=null){
            tv_changjing.setText("场景:"+result.getUseScene());
        }
        if(result.getUseRules()!=null){
            tv_guize.setText("规则:"+result.getUseRules());
        }
        if(result.getUseDate()!=null){
            tv_qixian.setText("有效使用期限:"+result.getUseDate());
        }
        // With expStatus "y", the image is shown and the text view is hidden. With "n", useStatus
        // "use" gives a grey text view, while useStatus "n" with canUse "y" gives an orange one.
        // Any other combination keeps the layout defaults.
        if(result.getExpStatus()!=null){
            if(result.getExpStatus().equals("y")){
                tv_use.setText("已过期");
                tv_use.setVisibility(View.GONE);
                iv_guoqi.setVisibility(View.VISIBLE);
            }else if(result.getExpStatus().equals("n")){
                // Putting the constant first means a null useStatus simply fails the comparison
                // instead of throwing.
                if("use".equals(result.getUseStatus())){
                    tv_use.setText("已使用");
                    tv_use.setVisibility(View.VISIBLE);
                    iv_guoqi.setVisibility(View.GONE);
                    tv_use.setBackgroundResource(R.drawable.sb20_shape_gray_cc);
                }else if("n".equals(result.getUseStatus())){
                    if(result.getCanUse()!=null&&result.getCanUse().equals("y")){
                        tv_use.setText("可使用");
                        tv_use.setVisibility(View.VISIBLE);
                        iv_guoqi.setVisibility(View.GONE);
                        tv_use.setBackgroundResource(R.drawable.shape_orange);
                    }
                }

            }
        }
        return view;
    }
}
