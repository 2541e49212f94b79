/*
 * Rebuilds FloatingActionButton.SavedState objects from a Parcel and allocates typed arrays of
 * them, the two operations the Android Parcelable.Creator contract requires when saved view state
 * is restored.
 */
package app.fab.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.clans.fab.FloatingActionButton;

public final class FabButtonCreator implements Parcelable.Creator<FloatingActionButton.SavedState> {
	@Override
	public FloatingActionButton.SavedState createFromParcel(Parcel source) {
		return new FloatingActionButton.SavedState(source);
	}

	@Override
	public FloatingActionButton.SavedState[] newArray(int size) {
		return new FloatingActionButton.SavedState[size];
	}
}
