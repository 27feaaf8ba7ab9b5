package com.rennenix.rennenix.pay;

/**
 * Parses the Alipay result string "resultStatus={...};memo={...};result={...}". A part that is
 * missing stays null.
 */
public class PayResult {
	public String resultStatus;
	public String memo;
	public String result;

	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		resultStatus = valueOf(raw, "resultStatus");
		memo = valueOf(raw, "memo");
		result = valueOf(raw, "result");
	}

	/**
	 * The text between "key={" and the next "};" (or the last "}" for the final part).
	 */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
		if (start < 0) {
			return null;
		}
		int valueStart = raw.indexOf(prefix, start) + prefix.length();
		int end = raw.indexOf("};", valueStart);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		if (end < valueStart) {
			return null;
		}
		return raw.substring(valueStart, end);
	}
}
