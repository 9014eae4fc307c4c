package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/** From the maker's SDK (stand-in): told of the promoted apps loaded. */
public interface LoadAppInfoListener {
	void onAppInfoLoaded(ArrayList<GiftEntity> result);
}
