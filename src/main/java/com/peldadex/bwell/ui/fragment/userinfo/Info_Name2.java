/*
 * Fragment that shows an editable name field, prefilled from the UserInitInfo held by the host
 * activity, blocks emoji input through EmojiExcludeFilter, and hands the edited name back through
 * getName.
 */
package com.peldadex.bwell.ui.fragment.userinfo;

import android.text.InputFilter;
import android.widget.EditText;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.user.UserInitInfo;
import com.peldadex.bwell.model.cmd.ICmd;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.ui.view.EmojiExcludeFilter;
import com.peldadex.bwell.utils.ViewUtils;

/**
 * 修改用户名
 *
 */
public class Info_Name2 extends BaseFragment {

    EditText et_name_adduser;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.info_name2;
    }

    @Override
    protected void initView() {
        et_name_adduser = (EditText) findViewById(R.id.et_name_adduser);
        // setFilters replaces every filter set earlier on the field, so after this line only the
        // emoji filter applies.
        et_name_adduser.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        if (getActivity() != null) {
            // The host activity must implement ICmd and keep a UserInitInfo at parameter index 0;
            // otherwise the cast fails.
            UserInitInfo info = (UserInitInfo) ((ICmd) getActivity()).getParameter(0);
            ViewUtils.setTextViewStr(et_name_adduser, info.name);
        }
        // Puts the cursor after the prefilled text, e.g. position 4 for "Anna".
        et_name_adduser.setSelection(et_name_adduser.getText().length());
    }

    public String getName() {
        // Strips surrounding whitespace, e.g. "  Bo " gives "Bo"; input of only spaces gives an
        // empty string.
        return et_name_adduser.getText().toString().trim();
    }
}
