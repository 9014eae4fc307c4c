package unnamed;

import java.util.ArrayList;

/** From the maker's promotion SDK (stand-in): told of the promoted apps loaded. */
public interface AppsLoadedListener {
	boolean onAppsLoaded(ArrayList<PromotionApp> apps);
}
