/*
 * Sends the section id and service to /v1/content/section, reports to the callback, and returns
 * itself.
 */
package flipboard.service;

// Fetches the package (the items) of one section.
final class SectionPackageRequest extends FlapRequest {
  SectionPackageRequest(FlapService flap, User user) {
    super(flap, user);
  }

  SectionPackageRequest fetch(String service, String sectionId, long updatedTime, ResponseCallback cb) {
    get(cb, "/v1/content/section", "section", sectionId, "service", service);
    return this;
  }
}
