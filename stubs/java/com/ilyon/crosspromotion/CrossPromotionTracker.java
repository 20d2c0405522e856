// Stand-in for the maker's own cross-promotion library: the host's listener.
package com.ilyon.crosspromotion;

public interface CrossPromotionTracker {
	void adDissmissed(PromotionalAd ad);
}
