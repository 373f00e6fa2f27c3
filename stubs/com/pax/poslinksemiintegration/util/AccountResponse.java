// Stand-in for the PAX POSLink account response: the vendor SDK is not served; the card fields the app reads.
package com.pax.poslinksemiintegration.util;

import com.pax.poslinksemiintegration.constant.CardType;
import com.pax.poslinksemiintegration.constant.EntryMode;

public class AccountResponse {
    private String account;
    private CardType cardType;
    private EntryMode entryMode;

    public String account() { return account; }

    public CardType cardType() { return cardType; }

    public EntryMode entryMode() { return entryMode; }
}
