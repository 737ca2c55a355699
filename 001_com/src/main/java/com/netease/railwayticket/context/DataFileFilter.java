/*
 * Accepts data files whose names end in an underscore and digits before .json, .sqlite, .js or
 * .dsl: city_12.json passes, city.json does not.
 */
package com.netease.railwayticket.context;

import java.io.File;
import java.io.FilenameFilter;

class DataFileFilter implements FilenameFilter {
	final NTESTicketApp app;

	DataFileFilter(NTESTicketApp app) {
		this.app = app;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.matches(".+_\\d+\\.json")
				|| filename.matches(".+_\\d+\\.sqlite")
				|| filename.matches(".+_\\d+\\.js")
				|| filename.matches(".+_\\d+\\.dsl");
	}

}
