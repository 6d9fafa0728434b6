package flipboard.model;

import java.util.List;

// Device filter of a conditional section; a null list matches every device.
public class ApiPage {
  public List<String> brands, locales, manufacturers, models;
}
