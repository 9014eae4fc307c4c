package unnamed;

/** From the maker's ad SDK (stand-in): told when ads are removed. */
public interface RemoveAdsListener {
	void onAdsRemoved();
}
