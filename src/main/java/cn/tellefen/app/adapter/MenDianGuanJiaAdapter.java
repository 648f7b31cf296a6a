/*
 * Lists MenDianGuanJiaItem entries by avatar and name, and lets the user tap a contact label to
 * open a WeChat mini program for that entry. setData copies the given items into a list the
 * adapter owns and does not notify the list view. getView rebinds the name, the avatar and the
 * click handler on each call. The click handler captures the row's item, so it is replaced on
 * every bind.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.mendian.MenDianGuanJiaItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MenDianGuanJiaAdapter extends BaseAdapter{
    private List<MenDianGuanJiaItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public MenDianGuanJiaAdapter(Context mContext, List<MenDianGuanJiaItem> list){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<MenDianGuanJiaItem> lists){
        list.clear();
        if(lists!=null) {
            list.addAll(lists);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MenDianGuanJiaItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenDianGuanJiaItem item = list.get(position);
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_list_guanjia, null);
        }
        OvalImageView img_header = ViewHolder.get(convertView,R.id.img_header);
        TextView title = ViewHolder.get(convertView,R.id.txt_title);
        TextView txt_lianxi = ViewHolder.get(convertView,R.id.txt_lianxi);

        ZUtil.setTextOfTextView(title,item.getName());
        ImageUtil.setImageNormal(mContext,img_header,item.getAvatar_url());

        // A new listener is set on every bind so that a recycled row launches the mini program for
        // its current item, not for the item it was first built with.
        txt_lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMingPian(item.getWxapp_id(), item.getUrl());
            }
        });

        return convertView;
    }

    Bitmap thumbBmp, bitmap;

    /**
     * 调起微信
     */
    private void shareMingPian(String appid, String path) {
        // Proceeds only when the WeChat package is installed. Otherwise it shows a toast and sends
        // no request.
        if(ZUtil.isPackageInstalled(mContext,"com.tencent.mm")) {
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appid; // 填小程序原始id
            // The page inside the mini program to open, taken from the item's url.
            req.path = path;
            // Targets the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }else{
            DialogFactory.showToast(mContext,"请先安装微信后进行操作!");
        }
    }
}
