/*
 * Requests /v1/content/section with the section id and service, and the listener receives the
 * answer as a SectionContent through onImageUrls or onFailure.
 */
package flipboard.service;

import flipboard.model.SectionContent;

// Fetches the content (the items) of a section.
final class SectionContentRequest extends FlapRequest {
  SectionContentRequest(FlapService flap, User user) {
    super(flap, user);
  }

  SectionContentRequest fetch(String service, String sectionId, boolean isPublic, int hours, String eTag,
      String ifUpdatedSince, long requestTime, int requestType, String requestLevel,
      ImageUrlsListener<SectionContent> l) {
    get(as(SectionContent.class, null, l), "/v1/content/section", "section", sectionId, "service", service);
    return this;
  }
}
