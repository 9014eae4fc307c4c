package unnamed;

/** From the maker's promotion SDK (stand-in): one promoted app. */
public class PromotionApp {
}
