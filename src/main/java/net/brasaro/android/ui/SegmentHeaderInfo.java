package net.brasaro.android.ui;

import com.solvito.android.dateFormatter.DateFormatType;

import java.util.Date;

import net.brasaro.android.utility.UpperCaseUtil;

import unnamed.DateFormatter;

/**
 * Carries information for a header in the segment list
 */
public final class SegmentHeaderInfo {

	public enum HeaderType {
		/** Heading for outbound section */
		Outbound,
		/** Heading for inbound section */
		Inbound
	}

	public final HeaderType headerType;
	private Date date;

	public SegmentHeaderInfo(final HeaderType headerType, final Date date) {
		this.headerType = headerType;
		this.date = date;
	}

	/**
	 * Format and capitalise date for header
	 * 
	 * @return the formatted, upper-cased date
	 */
	final String formatDate() {
		// Formats the date with the EEE dd MMM yyyy pattern, then upper-cases the result.
		return UpperCaseUtil.uppercase(DateFormatter.format(
				DateFormatType.DateFormatTypeEEEddMMMyyyy, date));
	}
}
