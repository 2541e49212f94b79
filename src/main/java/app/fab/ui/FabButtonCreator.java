package app.fab.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.clans.fab.FloatingActionButton;

public final class FabButtonCreator implements Parcelable.Creator<FloatingActionButton.b_2> {
	@Override
	public FloatingActionButton.b_2 createFromParcel(Parcel source) {
		return new FloatingActionButton.b_2(source);
	}

	@Override
	public FloatingActionButton.b_2[] newArray(int size) {
		return new FloatingActionButton.b_2[size];
	}
}
