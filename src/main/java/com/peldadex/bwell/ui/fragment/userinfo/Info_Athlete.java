/*
 * Shows two buttons and passes the user's choice to the host activity. The "no" button sends 0 and
 * the "yes" button sends 1, both through select. initView looks both buttons up by id, so it needs
 * the layout from setLayoutResouceId to be inflated first.
 */
package com.peldadex.bwell.ui.fragment.userinfo;

import android.view.View;
import android.widget.Button;

import com.peldadex.bwell.R;
import com.peldadex.bwell.model.cmd.ICmd;
import com.peldadex.bwell.ui.fragment.BaseFragment;

/**
 * 设置是否是运动员
 *
 */
public class Info_Athlete extends BaseFragment {

    Button role_no_bt_tv;
    Button role_yes_bt_tv;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.info_role;
    }

    @Override
    protected void initView() {

        role_no_bt_tv = findViewById(R.id.role_no_bt_tv);
        role_yes_bt_tv = findViewById(R.id.role_yes_bt_tv);

        role_no_bt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(0);
            }
        });

        role_yes_bt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(1);
            }
        });
    }


    private void select(int position) {
        // A detached fragment drops the click; otherwise the cast needs the host activity to
        // implement ICmd, or it throws ClassCastException.
        if(getActivity()!=null) {
            ICmd cmd = (ICmd) getActivity();
            cmd.cmd(position);
        }
    }
}
