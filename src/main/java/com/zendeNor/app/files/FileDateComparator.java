package com.zendeNor.app.files;

import java.io.File;
import java.util.Comparator;

/**
 * Compares File objects by their lastModified values, the newest first; listReports uses it to
 * sort.
 */
final class FileDateComparator implements Comparator {
	@Override
	public int compare(Object first, Object second) {
		File f1 = (File)first;
		File f2 = (File)second;
		return Long.compare(f2.lastModified(), f1.lastModified());
	}
}
