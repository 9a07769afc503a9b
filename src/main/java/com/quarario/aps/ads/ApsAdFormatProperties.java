package com.quarario.aps.ads;

import com.quarario.device.ads.DtbConstants;

/**
 * AdFormatProperties is used to provide additional properties to initialize the media and surface
 * based ad formats.
 *
 * <p><b>Player Max Dimension:</b> This property is used to render the media formats at a specific
 * maximum dimension {width, height}.
 */
public class ApsAdFormatProperties {

  private static final String LOGTAG = "ApsAdFormatProperties";
  private int playerHeight;
  private int playerWidth;

  /**
   * Copies the builder's current values, so later builder changes do not affect this instance.
   */
  private ApsAdFormatProperties(Builder builder) {
    playerHeight = builder.playerHeight;
    playerWidth = builder.playerWidth;
  }

  /** @return The max player height */
  public int getPlayerHeight() {

    // defaulting playerMaxHeight if set to 0.
    if (playerHeight == 0) {
      // Zero means the height was never set, so the default player height is returned instead.
      return DtbConstants.DEFAULT_PLAYER_HEIGHT;
    }
    return playerHeight;
  }

  /** @return The max player width */
  public int getPlayerWidth() {
    // defaulting playerWidth if set to 0.
    if (playerWidth == 0) {
      // Zero is treated as unset, giving the default player width; a negative value is
      // returned unchanged.
      return DtbConstants.DEFAULT_PLAYER_WIDTH;
    }
    return playerWidth;
  }

  public static class Builder {
    private int playerHeight;
    private int playerWidth;

    /**
     * set the player Max height, so that the player does not render the media at a dimension more
     * than the given configuration.
     *
     * @param playerHeight
     * @return Builder the Builder object reference
     */
    public Builder setPlayerHeight(int playerHeight) {
      this.playerHeight = playerHeight;
      return this;
    }

    /**
     * set the player Max Width, so that the player does not render the media at a dimension more
     * than the given configuration.
     *
     * @param playerWidth
     * @return Builder the Builder object reference
     */
    public Builder setPlayerWidth(int playerWidth) {
      this.playerWidth = playerWidth;
      return this;
    }

    /** @return Builder builds AdFormatProperties object */
    public ApsAdFormatProperties build() {
      // Each call makes a new instance; unset dimensions stay 0 and fall back in the getters.
      return new ApsAdFormatProperties(this);
    }
  }
}
