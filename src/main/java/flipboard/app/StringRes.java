/*
 * Maps each string resource the app uses to a constant, so code writes StringRes rather than
 * R.string. Each value is an Android resource id, turned into text with getString, and a renamed
 * or deleted resource fails the build here.
 */
package flipboard.app;

/**
 * String resource ids under the names the code uses.
 */
public final class StringRes {
  public static final int app_name = R.string.app_name;
  /**
   * Generic labels for dialog buttons and titles.
   */
  public static final int ok = R.string.ok;
  public static final int cancelButton = R.string.cancelButton;
  public static final int errorTitle = R.string.errorTitle;
  public static final int moreInfoButton = R.string.moreInfoButton;
  /**
   * Shown while the table of contents is built from the first-run choices, and when that build
   * fails.
   */
  public static final int buildingTocMessage = R.string.buildingTocMessage;
  public static final int buildTocFailedMessage = R.string.buildTocFailedMessage;
  /**
   * Messages for when no network is available.
   */
  public static final int noNetworkMessage = R.string.noNetworkMessage;
  public static final int no_network_error = R.string.no_network_error;
  /**
   * Follow and subscribe failures. Each has online and offline variants, chosen by network state.
   */
  public static final int alreadyFollowingTitle = R.string.alreadyFollowingTitle;
  public static final int alreadyFollowingMessage = R.string.alreadyFollowingMessage;
  public static final int followFailedTitle = R.string.followFailedTitle;
  public static final int followFailedMessageOnline = R.string.followFailedMessageOnline;
  public static final int followFailedMessageOffline = R.string.followFailedMessageOffline;
  public static final int subscribeFailedTitle = R.string.subscribeFailedTitle;
  public static final int subscribeFailedMessageOnline = R.string.subscribeFailedMessageOnline;
  public static final int subscribeFailedMessageOffline = R.string.subscribeFailedMessageOffline;
  /**
   * Failure messages for toggled actions, paired as doing and undoing each one.
   */
  public static final int likeFailed = R.string.likeFailed;
  public static final int unlikeFailed = R.string.unlikeFailed;
  public static final int favoriteFailed = R.string.favoriteFailed;
  public static final int unfavoriteFailed = R.string.unfavoriteFailed;
  public static final int starFailed = R.string.starFailed;
  public static final int unstarFailed = R.string.unstarFailed;
  public static final int plusOneFailed = R.string.plusOneFailed;
  public static final int unplusOneFailed = R.string.unplusOneFailed;
  /**
   * Title, message and button for the report-user prompt.
   */
  public static final int reportUserTitle = R.string.reportUserTitle;
  public static final int reportUserMessage = R.string.reportUserMessage;
  public static final int reportButton = R.string.reportButton;
  /**
   * Confirmation text for deleting a magazine, with its two buttons.
   */
  public static final int delete_magazine_title = R.string.delete_magazine_title;
  public static final int delete_magazine_message = R.string.delete_magazine_message;
  public static final int delete_magazine_positive_button = R.string.delete_magazine_positive_button;
  public static final int delete_magazine_negative_button = R.string.delete_magazine_negative_button;
  /**
   * Share failures, with an offline variant.
   */
  public static final int share_error = R.string.share_error;
  public static final int share_error_offline = R.string.share_error_offline;
  /**
   * Progress, success and failure of saving an image.
   */
  public static final int savingImage = R.string.savingImage;
  public static final int imageSaved = R.string.imageSaved;
  public static final int imageSaveFailed = R.string.imageSaveFailed;
  /**
   * Notification texts for the first-run reminder and the survey.
   */
  public static final int first_run_reminder_title = R.string.first_run_reminder_title;
  public static final int first_run_reminder_text = R.string.first_run_reminder_text;
  public static final int survey_notification_title = R.string.survey_notification_title;
  public static final int survey_notification_text = R.string.survey_notification_text;
  /**
   * Google sign-in error messages, one for each cause of failure.
   */
  public static final int googleSignInError = R.string.googleSignInError;
  public static final int googleSignInAuthError = R.string.googleSignInAuthError;
  public static final int googleSignInNetworkError = R.string.googleSignInNetworkError;
  public static final int googleSignInConnectionError = R.string.googleSignInConnectionError;
  /**
   * Button and title labels for the open, follow, subscribe and login prompts.
   */
  public static final int openButton = R.string.openButton;
  public static final int followButton = R.string.followButton;
  public static final int followUserTitle = R.string.followUserTitle;
  public static final int subscribeTitle = R.string.subscribeTitle;
  public static final int subscribeButton = R.string.subscribeButton;
  public static final int loginPromptTitle = R.string.loginPromptTitle;
  public static final int loginButton = R.string.loginButton;
}
