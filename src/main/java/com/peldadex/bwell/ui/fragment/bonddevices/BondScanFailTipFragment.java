/*
 * Supplies only a layout id; inflation and every lifecycle hook come unchanged from BaseFragment.
 */
package com.peldadex.bwell.ui.fragment.bonddevices;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.fragment.BaseFragment;

public class BondScanFailTipFragment extends BaseFragment {
    @Override
    protected int setLayoutResouceId() {
        return R.layout.bondscanfailuretip_fly;
    }
}
