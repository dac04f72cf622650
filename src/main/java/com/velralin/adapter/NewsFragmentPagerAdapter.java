/*
 * Feeds a pager one page per fragment in the given list, with pages in list order.
 */
package com.velralin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments, one page each.
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, so getItem and getCount read the caller's list directly, and it must not
	 * be null.
	 */
	private ArrayList<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
