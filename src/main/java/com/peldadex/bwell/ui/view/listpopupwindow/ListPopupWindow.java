/*
 * Shows a full-width, white, focusable popup that lists stored user records as avatar-and-name
 * rows, with an extra add row when there are fewer than ten users. The list stays empty until
 * updateUsers loads records from UserDao and refreshes the adapter. Tapping a row passes that
 * row's record to the callback set through setClickcallback. Releasing a touch above the list
 * layout dismisses the popup.
 */
package com.peldadex.bwell.ui.view.listpopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldadex.bwell.R;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.utils.BitmapUtils;
import com.peldadex.bwell.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPopupWindow extends PopupWindow {

    ListView listView;
    /**
     * Shared by the adapter and the item click listener, so list positions map one-to-one onto
     * these records, including the trailing add-row record.
     */
    List<Userinfos> datas = new ArrayList<>();
    ListPopupWindowAdapter adapter;
    private Context context;


    public void setClickcallback(ICallback clickcallback) {
        this.clickcallback = clickcallback;
    }

    ICallback clickcallback;

    public ListPopupWindow(Context context) {
        super(context);
        this.context = context;
        View content = View.inflate(context, R.layout.listpopupwindow, null);
        listView = content.findViewById(R.id.listppw_lv);
        adapter = new ListPopupWindowAdapter();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add row is delivered here too, as a record whose user_id is -1, so the
                // callback must check user_id < 0 to tell it apart from a real user.
                if (clickcallback != null)
                    clickcallback.selectItem(datas.get(position));
            }
        });

        setContentView(content);
        /* 设置弹出窗体的宽 */
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 设置弹出窗体的高 */
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /* 设置弹出窗体可点击 */
        setFocusable(true);
        /* 设置弹出窗体的背景 */
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        this.setBackgroundDrawable(dw);
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取列表布局的top值
                int top = content.findViewById(R.id.listppw_ll).getTop();
                // y is measured within the content view and compared with the top edge of the list
                // layout. For example, with top 200, a release at y 150 dismisses the popup and a
                // release at y 250 does not.
                int y = (int) event.getY();
                //如果点击位置在列表布局的top值的上方
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        //隐藏窗口
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, not only the releases
                // that dismiss.
                return true;
            }
        });

    }

    public void updateUsers(long user_id) {
        // The field is replaced rather than filled, and the adapter reads the field on each call,
        // so notifyDataSetChanged below makes it show the new list.
        datas = UserDao.getAllUserinfos2();


        // With 3 users the list holds 4 records, the last being the add row. With 10 or more users
        // no add row is appended.
        if (datas.size() < 10) {
            Userinfos userinfos = new Userinfos();
            userinfos.user_id = -1L;
            datas.add(userinfos);
        }
        adapter.notifyDataSetChanged();
    }


    public interface ICallback {
        void selectItem(Userinfos userinfos);
    }

    class ListPopupWindowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list, reporting zero rows.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            VH vh = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_membermanager2, null);
                vh = new VH();
                vh.ic = (ImageView) convertView.findViewById(R.id.item_membermanager_ic_iv);
                vh.name = (TextView) convertView.findViewById(R.id.item_membermanager_name_tv);
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
            }
            Userinfos userinfos = datas.get(position);
            // A negative id marks the add row, which shows the add icon and a string resource
            // instead of user data.
            if (userinfos.user_id < 0) {//不是用户,显示一个添加图标
                Glide.with(context).load(R.drawable.ic_add).into(vh.ic);
                ViewUtils.setTextViewStr(vh.name, context.getResources().getString(R.string.tjyh));
            } else {
                String picStr = userinfos.photo;
                if (TextUtils.isEmpty(picStr)) {
                    ViewUtils.setImageResource(vh.ic, R.drawable.ic_head);
                } else {
                    // A photo starting with "http" is loaded as a URL through Glide, with the
                    // default head image as placeholder and on error. Any other non-empty value is
                    // decoded as base64 into a bitmap.
                    if (picStr.startsWith("http"))
                        Glide.with(context).load(picStr).placeholder(R.drawable.ic_head).error(R.drawable.ic_head).into(vh.ic);
                    else
                        vh.ic.setImageBitmap(BitmapUtils.base64ToBitmap(picStr));
                }
                ViewUtils.setTextViewStr(vh.name, userinfos.nickName);
            }
            return convertView;
        }
    }

    class VH {
        ImageView ic;
        TextView name;
    }
}
