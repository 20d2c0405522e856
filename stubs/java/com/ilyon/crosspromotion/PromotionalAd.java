// Stand-in for the maker's own cross-promotion library: an ad it promotes.
package com.ilyon.crosspromotion;

public class PromotionalAd {
}
