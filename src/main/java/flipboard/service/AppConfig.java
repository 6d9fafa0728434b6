/*
 * Gson fills these public fields from the server config in FlipboardManager.loadConfig.
 */
package flipboard.service;

import flipboard.model.ApiStatus;
import flipboard.model.ConfigService;
import flipboard.model.SectionChoices;

import java.util.List;

/**
 * The app config the server serves as config.json.
 */
public final class AppConfig {
  public String alertUrl;
  public String surveyUrl;
  public List<ApiStatus> conditionalSections;
  public SectionChoices sectionChoices;
  public List<ConfigService> services;

  public boolean isLoggedIn() {
    // Needs FlipboardManager.instance to be set; true whenever the current user is not anonymous.
    return !FlipboardManager.instance.getUser().isAnonymous();
  }
}
