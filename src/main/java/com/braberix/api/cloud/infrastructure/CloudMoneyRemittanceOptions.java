/*
 * Holds a full name and a country code as public fields and passes both, without checks, into a
 * new MoneyRemittanceOptions on each conversion.
 */
package com.braberix.api.cloud.infrastructure;

import com.braberix.api.shared.CountryCode;
import com.braberix.api.shared.options.MoneyRemittanceOptions;

public class CloudMoneyRemittanceOptions {
    public String fullName;

    public CountryCode countryCode;

    public MoneyRemittanceOptions toInternalMoneyRemittanceOptions() {
        return new MoneyRemittanceOptions(fullName, countryCode);
    }
}
