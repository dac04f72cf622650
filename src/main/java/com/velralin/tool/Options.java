package com.velralin.tool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader display options shared by the list adapters.
 */
public class Options {

	/** 列表图片: cached in memory and on disk */
	public static DisplayImageOptions getListOptions() {
		// Each call builds a new options object, so no caller shares one.
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
}
