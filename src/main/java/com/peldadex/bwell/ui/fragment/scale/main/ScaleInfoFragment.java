/*
 * Supplies the scale info layout and, once its views exist, looks up four image views from it by
 * id; no bundle data or other state is used.
 */
package com.peldadex.bwell.ui.fragment.scale.main;

import android.os.Bundle;
import android.widget.ImageView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.fragment.BaseFragment;

public class ScaleInfoFragment extends BaseFragment {
	ImageView infopic_water;
	ImageView infopic_vfl;
	ImageView infopic_protein;
	ImageView infopic_bmi;

	@Override
	protected int setLayoutResouceId() {
		return R.layout.scale_info_fm;
	}

	/**
	 * The bundle is ignored, so arguments passed to this fragment change nothing shown.
	 */
	@Override
	protected void initData(Bundle bundle) {

	}

	@Override
	protected void initView() {

		findViews();

	}

	/**
	 * Each lookup assumes the matching id exists in the layout returned above.
	 */
	private void findViews() {
		infopic_water = (ImageView) findViewById(R.id.infopic_water);
		infopic_vfl = (ImageView) findViewById(R.id.infopic_vfl);
		infopic_protein = (ImageView) findViewById(R.id.infopic_protein);
		infopic_bmi = (ImageView) findViewById(R.id.infopic_bmi);
	}
	
	
}
