/*
 * Holds two password entry fields: initView binds them, a host reads their current text through
 * getPsw1 and getPsw2, and clearPsw blanks both.
 */
package com.peldadex.bwell.ui.fragment.finpsw;

import android.widget.EditText;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.fragment.BaseFragment;

public class Fill_Psw_Fragment extends BaseFragment
{
    @Override
    protected int setLayoutResouceId()
    {
        return R.layout.fill_psw_fly;
    }

    EditText findpsw_ed1;
    EditText findpsw_ed2;

    @Override
    protected void initView()
    {
        findpsw_ed1 = (EditText) findViewById(R.id.et_psw1);
        findpsw_ed2 = (EditText) findViewById(R.id.et_psw2);
    }

    /**
     * Reads the field without a null check, so initView must have run before this or getPsw2 is
     * called.
     */
    public String getPsw1()
    {
        return findpsw_ed1.getText().toString();
    }

    public String getPsw2()
    {
        return findpsw_ed2.getText().toString();
    }
    public void clearPsw()
    {
        // The null checks let clearPsw run safely before initView has bound the fields, in which
        // case it does nothing.
        if (findpsw_ed1 != null)
        {
            findpsw_ed1.setText("");
        }
        if (findpsw_ed2 != null)
        {
            findpsw_ed2.setText("");
        }
    }
}
