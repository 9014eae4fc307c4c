package net.fenvaro.android.xmlparser;

/** From the maker's SDK (stand-in): told when the SDK's exit flow ends. */
public interface ExitListener {
	void ExitListener();
}
