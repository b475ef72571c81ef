package com.squareup.picasso;

/**
 * Reaches Picasso's package-private memory cache.
 */
public final class PicassoTools {

  /**
   * Empties the memory cache of the given Picasso.
   */
  public static void clearCache(Picasso picasso) {
    picasso.cache.clear();
  }
}
