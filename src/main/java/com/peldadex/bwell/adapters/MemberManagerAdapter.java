/*
 * Lists stored user profiles read from UserDao and appends a placeholder "add user" entry with
 * user_id -1 while fewer than ten users exist. getView shows a real user's nickname and photo. A
 * URL photo is loaded with Glide, any other non-empty photo is decoded from Base64, and an empty
 * photo falls back to the default head icon. The placeholder row shows an add icon and the
 * add-user label.
 */
package com.peldadex.bwell.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldadex.bwell.R;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.utils.BitmapUtils;
import com.peldadex.bwell.utils.ViewUtils;

import java.util.List;

public class MemberManagerAdapter extends BaseAdapter {

    private Context context;
    private List<Userinfos> datas;
    public MemberManagerAdapter(Context context) {
        this.context = context;
        displayUserinfos();
    }

    /**
     * Replaces datas with the DAO's result before any placeholder is added, and is called from the
     * constructor, so the DAO must return a non-null list. For example, 9 users give 10 rows with
     * the add entry last, while 10 users give 10 rows and no add entry.
     */
    public void displayUserinfos() {
         datas = UserDao.getAllUserinfos2();
        // 未满10人时在末尾加一个“添加用户”项
        if (datas.size() < 10) {
            Userinfos userinfos = new Userinfos();
            // Marks the placeholder; getView treats any negative user_id as the add entry.
            userinfos.user_id = -1;
            datas.add(userinfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Includes the placeholder when one was added, so positions match the rows shown.
     */
    public List<Userinfos> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        VH vh;
        if (view == null) {
            view = View.inflate(context, R.layout.item_membermanager, null);
            vh = new VH();
            vh.ic = view.findViewById(R.id.item_membermanager_ic_iv);
            vh.name = view.findViewById(R.id.item_membermanager_name_tv);
            view.setTag(vh);
        } else {
            vh = (VH) view.getTag();
        }
        Userinfos sign_Userinfos = datas.get(position);
        if (sign_Userinfos.user_id >= 0) {
            String photo = sign_Userinfos.photo;
            if (TextUtils.isEmpty(photo)) {
                ViewUtils.setImageResource(vh.ic, R.drawable.ic_head);
            } else {
                // A photo starting with "http" is treated as a remote URL; any other non-empty
                // string is decoded as Base64 image data.
                if (photo.startsWith("http")) {
                    Glide.with(context)
                            .load(photo)
                            .placeholder(R.drawable.ic_head)
                            .error(R.drawable.ic_head)
                            .into(vh.ic);
                } else {
                    Bitmap bitmap = BitmapUtils.base64ToBitmap(photo);
                    vh.ic.setImageBitmap(bitmap);
                }
            }
            ViewUtils.setTextViewStr(vh.name, sign_Userinfos.nickName);
        } else {
            ViewUtils.setImageResource(vh.ic, R.drawable.ic_add);
            ViewUtils.setTextViewStr(vh.name, context.getResources().getString(R.string.tjyh));
        }
        return view;
    }


    /**
     * Kept as the row's tag so child lookups happen once per inflated row.
     */
    class VH {
        ImageView ic;
        TextView name;
    }
}
