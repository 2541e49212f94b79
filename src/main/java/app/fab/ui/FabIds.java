/*
 * Re-exports one resource id as a constant; the private constructor prevents instances.
 */
package app.fab.ui;

import com.welmero.software.successmate.R;

/** Ids of the floating menu: the tag under which a button keeps its label. */
public final class FabIds {
	public static final int fab_label = R.id.fab_label;

	private FabIds() {
	}
}
