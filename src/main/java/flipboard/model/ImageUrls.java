/*
 * Holds three size variants of one image's url, set together at construction.
 */
package flipboard.model;

// The large, medium and small urls of one image.
public class ImageUrls {
  public String large, medium, small;

  public ImageUrls(String large, String medium, String small) {
    this.large = large;
    this.medium = medium;
    this.small = small;
  }
}
