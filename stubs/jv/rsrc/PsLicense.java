package jv.rsrc;

/**
 * Stand-in for the licence of the viewer library. No licence ships with this
 * project, so there is never a licensee: every request is refused.
 */
public final class PsLicense {

	/** @return licensee details of the installed licence; always null, no licence is installed. */
	public static PsAuthorInfo getLicenseeInfo() {
		return null;
	}
}
