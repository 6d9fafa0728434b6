/*
 * Enumerates section kinds; account constructors choose AccountHome or MyFlipboardAccount.
 */
package flipboard.service;

public enum SectionType {
    Undefined,
    GeneralSection,
    Magazine,
    AccountHome,
    MyFlipboardAccount,
    ConfigService;
}
