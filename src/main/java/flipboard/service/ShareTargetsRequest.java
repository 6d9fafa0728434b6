/*
 * Asks /v1/social/shareTargets for one service's targets and has the answer converted to a
 * ResultsPage.
 */
package flipboard.service;

import flipboard.model.ResultsPage;

// Fetches the targets a service can share to, as a ResultsPage.
final class ShareTargetsRequest extends FlapRequest {
  ShareTargetsRequest(FlapService flap, User user) {
    super(flap, user);
  }

  ShareTargetsRequest fetch(String service, final ShareTargetsListener l) {
    get(as(ResultsPage.class, null, new ImageUrlsListener<ResultsPage>() {
      @Override
      public void onImageUrls(ResultsPage page) {
        l.onSuccess(page);
      }

      @Override
      public void onFailure(String error) {
        l.onFailure(error);
      }
    }), "/v1/social/shareTargets", "service", service);
    return this;
  }
}
