package net.fenvaro.android.xmlparser;

/** From the maker's SDK (stand-in): one promoted app. */
public class GiftEntity {
}
